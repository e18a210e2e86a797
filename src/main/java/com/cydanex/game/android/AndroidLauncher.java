package com.cydanex.game.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.cydanex.game.ShadowGame;

/**
 * Android start: the activity runs the game, with Google Play as its store. The resolver comes
 * after initialize, since gdx-pay picks the platform's store from Gdx.app.
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShadowGame game = new ShadowGame();
        initialize(game, new AndroidApplicationConfiguration());
        game.setPlatformResolver(new GooglePlayResolver(game));
    }
}
