/*
 * Adds the store key under the "GooglePlay" parameter of the game's shared PurchaseManagerConfig,
 * then starts in-app purchase setup through the base class with the game's purchase observer.
 */
package com.cydanex.game.android;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.cydanex.game.PlatformResolver;
import com.cydanex.game.ShadowGame;

public class GooglePlayResolver extends PlatformResolver {
	

	 private static final String GOOGLEKEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	 static final int RC_REQUEST = 10001;
    
    public GooglePlayResolver(ShadowGame game) {
    	super(game);

        PurchaseManagerConfig thePurchaseConfig = game.purchaseManagerConfig; 
       
        thePurchaseConfig.addStoreParam("GooglePlay", GOOGLEKEY);
        
        initializeIAP(null, game.purchaseObserver, thePurchaseConfig);
    }
    
    
}
