/*
 * Shows a four-digit passcode entry over the game screen: a dimmed backdrop, the item's text along
 * the bottom, a passcode panel and four NumberSwitchControls on it. Each digit change calls
 * handleTouchDown with process, which joins the digits and compares them with the preference
 * stored under itemID. A match plays a confirmation sound and sends passcodeunlock to the
 * GameScreen. A touch outside the panel removes the overlay and sends RemovePasscodeScreen, and
 * clearOverlay then releases the actors and skins.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cydanex.game.DefaultsManager;
import com.cydanex.game.FontManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.RoomItemProperties;
import com.cydanex.game.TextureManager;
import com.cydanex.game.screen.GameScreen;

public class PasscodeOverlayControl extends EntityControl {

	protected boolean isActionActive;
	private Skin uiSkin = new Skin(Gdx.files.internal("uiskin.json"));
	public Image backgroundImage = new Image(TextureManager.getTextureAsset(TextureManager.TEMPCOLOR));
	public Label textLabel;
	public RoomItemProperties itemProperties;
	/**
	 * Preference key whose stored string is the expected code.
	 */
	public String itemID;
	protected GameScreen currStage;
	public Image passcodeDisplayImage;
	protected Array<NumberSwitchControl> numberSwitches;
    
    public PasscodeOverlayControl(RoomItemProperties itemProperties, String itemID, GameScreen currentStage) {
    	
    	backgroundImage.setPosition(0, 0);
    	backgroundImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    	backgroundImage.setColor(Color.BLACK);
    	backgroundImage.getColor().a = 0.4f;
    	
    	this.itemProperties = itemProperties;
    	this.itemID = itemID;
    	this.currStage = currentStage;
    	
    	textLabel = new Label(itemProperties.text, uiSkin, "default");
       	textLabel.setAlignment(Align.center);
      	// Fills the bottom fifth of the screen across its full width.
      	textLabel.setSize(backgroundImage.getWidth(), (backgroundImage.getHeight() * (0.2f)));
      	textLabel.setPosition(0, 0);   
    	LabelStyle labelStyle = textLabel.getStyle();
       	labelStyle.font = FontManager.menuFont30;
       	textLabel.setStyle(labelStyle);
       	
       	addActor(backgroundImage);
       	addActor(textLabel);
       	
       	passcodeDisplayImage = new Image(TextureManager.getTextureAsset(TextureManager.PASSCODESCREEN));
       	// Centred on screen, then raised by 50 pixels.
       	passcodeDisplayImage.setPosition(Gdx.graphics.getWidth()/2 - passcodeDisplayImage.getWidth()/2, Gdx.graphics.getHeight()/2 - passcodeDisplayImage.getHeight()/2 + 50f);
       	addActor(passcodeDisplayImage);

       	constructNumberSwitches();
       	
       	// A touch outside the passcode panel closes the overlay
       	this.addListener(new InputListener() {
    		@Override
    		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
    			
    			// The listener sits on the overlay itself, so x and y arrive in its local
    			// coordinates, the same ones the panel's position is expressed in.
    			Rectangle touchArea = new Rectangle(passcodeDisplayImage.getX(), passcodeDisplayImage.getY(), passcodeDisplayImage.getWidth(), passcodeDisplayImage.getHeight());
    			if (touchArea.contains(x, y)) {   				
    				return super.touchDown(event, x, y, pointer, button);
    			} else {
    				PasscodeOverlayControl.this.remove();
    				if(currentStage != null) {
						currentStage.handleTouchDown("RemovePasscodeScreen");
						PasscodeOverlayControl.this.getColor().a = 0f;
					}
    				return super.touchDown(event, x, y, pointer, button);
    			}
    		}
        });
    }
    
	private void constructNumberSwitches() {
		numberSwitches = new Array<NumberSwitchControl>();
		// Switches sit 110 pixels apart, starting 160 from the panel's left edge (x offsets 160,
		// 270, 380, 490), and 105 above its bottom. Array order is left to right, which is the
		// digit order of the code.
		float xposition = 160; 
		NumberSwitchControl numSwitch;
		for(int i =0; i < 4; i++) {
			numSwitch = new NumberSwitchControl(new Vector2(passcodeDisplayImage.getX() + xposition, passcodeDisplayImage.getY() + 105), this);
			addActor(numSwitch);
			numberSwitches.add(numSwitch);
			xposition = xposition + 110;
		}	
	}
    
    @Override
    public void handleTouchDown(String command) {
    	// Ignored while the overlay has actions running or isActionActive is set.
    	if(this.hasActions() || isActionActive) {
			return;
    	}
    	if(command.equals("process")) {
    		String combinedCode = "";
    		for(NumberSwitchControl numSwitch : numberSwitches) {
    			// Digits are joined left to right, so switches showing 1, 0, 4 and 7 give "1047".
    			// A missing preference never matches, and a wrong code does nothing.
    			combinedCode = combinedCode + numSwitch.numberLabel.getText().toString();		
    		}
    		String key = DefaultsManager.getPreferenceString(itemID);
    		if(key != null && combinedCode.equals(key)) {
        		GameDataManager.playSoundEffect("PasscodeConfirmation");
				currStage.handleTouchDown("passcodeunlock");	
    		}
    	}
    }
    
    /**
     * Releases everything. Fields are nulled without null checks, so call it only once. Each
     * switch disposes its own skin in clearItem before this skin is disposed.
     */
    public void clearOverlay() {
		currStage = null;
		
		textLabel.remove();
		textLabel = null;
		
		backgroundImage.remove();
		backgroundImage = null;
		
		passcodeDisplayImage.remove();
		passcodeDisplayImage = null;
		
		for(NumberSwitchControl control : numberSwitches) {
			control.clearItem();
			control.remove();		
		}
		numberSwitches.clear();
		numberSwitches = null;
		uiSkin.dispose();
	}
}
