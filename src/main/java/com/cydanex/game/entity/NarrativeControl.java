/*
 * Plays a scripted intro or ending as a full-screen overlay, reading scenes keyed Scene1, Scene2
 * and so on from GameDataManager's endSequence or introSequence. startNarrative fades the
 * background in and calls goToNarrative for the first scene. Each scene schedules a scene2d action
 * whose final Runnable increments sceneCount and calls goToNarrative again, so the chain drives
 * itself until a key is missing or an entry is malformed. Scenes show credit text in the two
 * labels, wait on a blank screen, or fade in or crossfade a picture, and updateMainImage completes
 * each crossfade. The skip button or the end of the chain removes the overlay and notifies the
 * current screen, while clearOverlay stops pending actions and frees the textures and the skin.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.cydanex.game.FontManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.TextureManager;
import com.cydanex.game.screen.GameScreen;
import com.cydanex.game.screen.MenuScreen;
import com.cydanex.game.screen.ScreenManager;

public class NarrativeControl extends EntityControl {
	
	
	protected boolean isActionActive;
	/**
	 * Each instance loads its own skin; the shared menuFont50 is added as its default font and
	 * taken out again in clearOverlay before disposal.
	 */
	private Skin uiSkin = new Skin(Gdx.files.internal("uiskin.json"));
	public Image backgroundImage;
	public Label textLabel;
	public Label nameLabel;
	/**
	 * One-based index of the scene being played; goToNarrative looks up the key "Scene" plus this
	 * number.
	 */
	public int sceneCount;
	/**
	 * Set once a scene key is missing and never reset, so any later goToNarrative call only
	 * navigates away.
	 */
	private boolean goBackToMenu;
	public Image mainDisplayImage;
	public Image secDispImg;
	/**
	 * Asset path of the texture loaded for mainDisplayImage, or empty when none is held; this is
	 * what a blank screen, a picture swap or clearOverlay unloads.
	 */
	public String previousImage;
	public TextButton skipButton;
	/**
	 * "Ending" selects endSequence and a white background; any other value reads introSequence
	 * over black, and "Intro" also picks the larger skip-button font.
	 */
	public String narrativeType;
    
    public NarrativeControl(String narrativeType) {
    	uiSkin.add("default-font", FontManager.menuFont50, BitmapFont.class);
    	goBackToMenu = false;
    	previousImage = "";
    	
    	backgroundImage = new Image(TextureManager.getTextureAsset(TextureManager.TEMPCOLOR));
    	backgroundImage.setPosition(0, 0);
    	backgroundImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    	if(narrativeType.equals("Ending")) {
    		backgroundImage.setColor(Color.WHITE); 
    	}else {
    		backgroundImage.setColor(Color.BLACK);	
    	}
    	// The background starts fully transparent so that startNarrative can fade it in.
    	backgroundImage.getColor().a = 0;
    	
    	this.narrativeType = narrativeType;
    	
    	textLabel = new Label("", uiSkin, "default");
       	textLabel.setAlignment(Align.center);
      	textLabel.setSize(300*GameDataManager.pixelScaleFactor, (20*GameDataManager.pixelScaleFactor));  
    	
      	// Centred on screen, then raised by 18 scaled pixels so it sits above nameLabel.
      	textLabel.setPosition(Gdx.graphics.getWidth()/2 - textLabel.getWidth()/2, Gdx.graphics.getHeight()/2 - textLabel.getHeight()/2 + (18*GameDataManager.pixelScaleFactor));       	
       	LabelStyle textLabelStyle = textLabel.getStyle();
    	textLabelStyle.font = FontManager.creditsFont1;
    	textLabel.setStyle(textLabelStyle);
       	
       	textLabel.getColor().a = 0;
    	
    	nameLabel = new Label("", uiSkin, "default");
       	nameLabel.setAlignment(Align.center);
      	nameLabel.setSize(330*GameDataManager.pixelScaleFactor, (25*GameDataManager.pixelScaleFactor));  
    	
      	// Placed 25 scaled pixels below centre using textLabel's width and height; SHOWCREDITS
      	// scenes later reposition it from its own size.
      	nameLabel.setPosition(Gdx.graphics.getWidth()/2 - textLabel.getWidth()/2, Gdx.graphics.getHeight()/2 - textLabel.getHeight()/2 - (25*GameDataManager.pixelScaleFactor));       	
       	LabelStyle nameLabelStyle = nameLabel.getStyle();
       	nameLabelStyle.font = FontManager.creditsFont2;
       	nameLabel.setStyle(nameLabelStyle);
       	
       	nameLabel.getColor().a = 0;

    	// The background is added first, so it draws behind the labels and behind any scene
    	// pictures added later.
    	addActor(backgroundImage);
    	addActor(nameLabel);
    	addActor(textLabel);
    	
    	sceneCount = 1;
    	
    	skipButton = new TextButton("Skip >>", uiSkin, "clear");
    	TextButtonStyle buttonStyle = skipButton.getStyle();
    	if(narrativeType.equals("Intro")) {
    		buttonStyle.font = FontManager.menuFont35;	
    	}else {
    		buttonStyle.font = FontManager.creditsFont3;
    	}
    	skipButton.setStyle(buttonStyle);
    	skipButton.addListener(
    			new ClickListener() {
    				// Skipping fires on touch down rather than on a completed click, so pressing
    				// the button ends the narrative at once.
    				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {	
    					GameDataManager.playSoundEffect("Menu");
    		    		navigateAway();		    		
    		            return super.touchDown(event, x, y, pointer, button);
    		        }
    		        public void clicked (InputEvent event, float x, float y) {
    		            super.clicked(event, x, y);   		          
    		        }
    		   });
    	skipButton.setSize(120 * GameDataManager.pixelScaleFactor , 40 * GameDataManager.pixelScaleFactor);
    	skipButton.setPosition(Gdx.graphics.getWidth() - (125 * GameDataManager.pixelScaleFactor), 10);
    	addActor(skipButton);
    }
    
    /**
     * Removes the overlay from its parent, then sends RemoveNarrative to the current screen if it
     * is a MenuScreen or GameScreen; any other stage gets only the removal. Both the skip button
     * and the end of the sequence use it.
     */
    private void navigateAway() {
    	this.remove();
    	Stage currentStage = ScreenManager.getCurrentScreen();
    	if(currentStage instanceof MenuScreen) {
    		((MenuScreen)currentStage).handleTouchDown("RemoveNarrative");
		}else if (currentStage instanceof GameScreen){
			((GameScreen)currentStage).handleTouchDown("RemoveNarrative");
		}
    }
    
    /**
     * Fades the background in over 0.4 s and only then starts Scene1, resetting sceneCount so the
     * script begins at the first scene.
     */
    public void startNarrative() {
    	backgroundImage.addAction(Actions.sequence(Actions.fadeIn(0.4f), Actions.run(new Runnable() {
			public void run() {			
				sceneCount = 1;	
				goToNarrative("Scene" + 1);				
			}
		})));
    }
    
    /**
     * Plays one scene and, through the Runnable at the end of its action sequence, the next one. A
     * scene key absent from the chosen map ends the narrative, so the script stops at the first
     * gap in numbering: with Scene1 to Scene5 present, the lookup of Scene6 triggers navigateAway.
     */
    private void goToNarrative(String scene) {
    	String sequenceCommandString = "";
    	if(narrativeType.equals("Ending")) {
			if(GameDataManager.endSequence.keySet().contains(scene)) {
				sequenceCommandString = GameDataManager.endSequence.get(scene);
			}else {
				goBackToMenu = true;
			}
    	}else {
    		if(GameDataManager.introSequence.keySet().contains(scene)) {
    			sequenceCommandString = GameDataManager.introSequence.get(scene);
			}else {
				goBackToMenu = true;
			}
    	}
		
		if(goBackToMenu) {
			navigateAway();
		}else {

			// Scene entries have the form command|text1|text2|duration
			String[] parts = sequenceCommandString.split("\\|");
				// An entry that doesn't split into exactly four parts schedules nothing, so the
				// chain halts with the overlay still shown. split drops trailing empty strings, so
				// an entry ending in empty fields also lands here. A duration that is not a number
				// makes Float.valueOf throw.
				if(parts.length == 4) {
					String command = parts[0];
					String text1 = parts[1];
					String text2 = parts[2];
					String duration = parts[3];
					float durationSeconds = Float.valueOf(duration);
					
					// A hands03 picture is skipped until the BeatGame event is recorded: its text
					// and duration are ignored, and the next scene starts after a fixed 3 s timed
					// on mainDisplayImage, which must already exist.
					if(command.contains("hands03") && !GameDataManager.eventsContains("BeatGame")){							
						mainDisplayImage.addAction(Actions.sequence(Actions.delay(3), Actions.run(new Runnable() {
						    public void run() {	
							sceneCount++;
							goToNarrative("Scene" + sceneCount);
						}
						})));	
																
					}else if(command.equals("SHOWCREDITS")) {
						
						// A newline in text2 means two lines, so the label is made 46 instead of
						// 25 scaled pixels tall.
						if(text2.contains("\n")) {
							nameLabel.setSize(330*GameDataManager.pixelScaleFactor, (46*GameDataManager.pixelScaleFactor));
						}else {
							nameLabel.setSize(330*GameDataManager.pixelScaleFactor, (25*GameDataManager.pixelScaleFactor));
						}
						// A text1 of "E" shows only the name, centred; otherwise the name sits one
						// of its own heights lower and text1 appears in textLabel above it.
						if(text1.equals("E")) {
							nameLabel.setPosition(Gdx.graphics.getWidth()/2 - nameLabel.getWidth()/2, Gdx.graphics.getHeight()/2 - nameLabel.getHeight()/2);	
						}else {
							nameLabel.setPosition(Gdx.graphics.getWidth()/2 - nameLabel.getWidth()/2, Gdx.graphics.getHeight()/2 - nameLabel.getHeight()/2 - nameLabel.getHeight());
							textLabel.setText(text1);	
							textLabel.addAction(Actions.sequence(Actions.fadeIn(1), Actions.delay(durationSeconds), Actions.fadeOut(1)));
						}
						
						nameLabel.setText(text2);						
						// Only nameLabel's sequence advances the script, so a credit scene lasts
						// its duration plus 2.1 s: with duration 3, a 1 s fade in, 3 s hold, 1 s
						// fade out and 0.1 s pause give 5.1 s.
						nameLabel.addAction(Actions.sequence(Actions.fadeIn(1), Actions.delay(durationSeconds), Actions.fadeOut(1), Actions.delay(0.1f), Actions.run(new Runnable() {
						    public void run() {	
							sceneCount++;
							goToNarrative("Scene" + sceneCount);
						}
						})));								
					}else if(command.equals("BLANKSCREEN")) {
						
						// With a picture visible, it fades out over the duration, and after 1.5 s
						// more it is removed and its texture unloaded; with none, the scene is
						// only a wait of that duration, timed on the background.
						if(mainDisplayImage != null && mainDisplayImage.getColor().a > 0) {
							mainDisplayImage.addAction(Actions.sequence(Actions.fadeOut(durationSeconds), Actions.delay(1.5f), Actions.run(new Runnable() {
							    public void run() {	
								mainDisplayImage.remove();
								mainDisplayImage = null;
								if(previousImage != null && !previousImage.equals("")) {
									TextureManager.unloadTextureAsset(previousImage);
									previousImage = "";
								}
								sceneCount++;
								goToNarrative("Scene" + sceneCount);	
							}
							})));
						}else{
							backgroundImage.addAction(Actions.sequence(Actions.delay(durationSeconds), Actions.run(new Runnable() {
							    public void run() {	
								sceneCount++;
								goToNarrative("Scene" + sceneCount);
							}
							})));
						}

					}else {
						// Any other command names a texture at narrativeType/command. The skip
						// button is taken out here and added back at the end, making it the last
						// child so it draws above the new picture.
						skipButton.remove();
						// A visible picture is crossfaded: the new one fades in as secDispImg
						// while mainDisplayImage fades out over the same duration, then after 1.5
						// s updateMainImage moves the new texture into mainDisplayImage.
						if(mainDisplayImage != null && mainDisplayImage.getColor().a > 0) {
							secDispImg = new Image(TextureManager.loadTextureAsset(narrativeType + "/" + command));
							secDispImg.setSize(secDispImg.getWidth() * GameDataManager.scaleFactor, secDispImg.getHeight() * GameDataManager.scaleFactor);
							secDispImg.setPosition(Gdx.graphics.getWidth()/2 - secDispImg.getWidth()/2, Gdx.graphics.getHeight()/2 - secDispImg.getHeight()/2);
							secDispImg.getColor().a = 0;
							// Names containing hand are pinned to the bottom edge instead of being
							// centred vertically.
							if(command.contains("hand")) {
								secDispImg.setY(0);
							}
							addActor(secDispImg);
							
							secDispImg.addAction(Actions.sequence(Actions.fadeIn(durationSeconds)));
							
							mainDisplayImage.addAction(Actions.sequence(Actions.fadeOut(durationSeconds), Actions.delay(1.5f), Actions.run(new Runnable() {
							    public void run() {	
								updateMainImage(narrativeType + "/" + command);	
								sceneCount++;
								goToNarrative("Scene" + sceneCount);	
							}
							})));			
						}else {
							// With no visible picture, the new one becomes mainDisplayImage
							// directly, its path is recorded for unloading, and after fading in it
							// holds 1.5 s before the next scene.
							mainDisplayImage = new Image(TextureManager.loadTextureAsset(narrativeType + "/" + command));
							mainDisplayImage.setSize(mainDisplayImage.getWidth() * GameDataManager.scaleFactor, mainDisplayImage.getHeight() * GameDataManager.scaleFactor);
							mainDisplayImage.setPosition(Gdx.graphics.getWidth()/2 - mainDisplayImage.getWidth()/2, Gdx.graphics.getHeight()/2 - mainDisplayImage.getHeight()/2);
							mainDisplayImage.getColor().a = 0;
							addActor(mainDisplayImage);
							previousImage = narrativeType + "/" + command;
							if(command.contains("hand")) {
								mainDisplayImage.setY(0);
							}
							
							mainDisplayImage.addAction(Actions.sequence(Actions.fadeIn(durationSeconds), Actions.delay(1.5f), Actions.run(new Runnable() {
							    public void run() {	
							    	sceneCount++;
								goToNarrative("Scene" + sceneCount);	
							}
							})));	
						}
						addActor(skipButton);
					}
				}

		}
    }
    
    /**
     * Completes a crossfade by giving mainDisplayImage the texture, size and position of
     * secDispImg and dropping secDispImg, so one picture stays on stage. Alpha returns to 1
     * because the fade-out left mainDisplayImage transparent.
     */
    private void updateMainImage(String name) {
		mainDisplayImage.setDrawable(new TextureRegionDrawable(new TextureRegion(TextureManager.getTextureAsset(name))));
		mainDisplayImage.setSize(secDispImg.getWidth(), secDispImg.getHeight());
		mainDisplayImage.setPosition(secDispImg.getX(), secDispImg.getY());
		secDispImg.remove();
		secDispImg  = null;
		
		mainDisplayImage.getColor().a = 1;
		// When a texture is recorded, it is unloaded and name takes its place, so a later blank
		// screen, swap or clearOverlay frees the picture now shown.
		if(previousImage != null && !previousImage.equals("")) {
			TextureManager.unloadTextureAsset(previousImage);
			previousImage = name;
		}
	}
    
    /**
     * Tears the overlay down. Actions are cleared first because a pending Runnable would otherwise
     * call goToNarrative after these fields are nulled. The null checks cover pictures that were
     * never created or were already removed.
     */
    public void clearOverlay() {
    	if(textLabel != null) {
			textLabel.clearActions();
			textLabel.remove();
			textLabel = null;

		}
		
		if(nameLabel != null) {
			nameLabel.clearActions();
			nameLabel.remove();
			nameLabel = null;
		}
		
		if(backgroundImage != null) {
			backgroundImage.clearActions();
			backgroundImage.remove();
			backgroundImage = null;
		}
		
		if(mainDisplayImage != null) {
			mainDisplayImage.clearActions();
			mainDisplayImage.remove();
			mainDisplayImage = null;
		}
		
		if(secDispImg != null) {
			secDispImg.clearActions();
			secDispImg.remove(); 
			secDispImg = null;	
		}
		
		if(skipButton != null) {
			skipButton.clearActions();
			skipButton.remove();
			skipButton = null;	
		}
		
		if(previousImage != null && !previousImage.equals("")) {
			TextureManager.unloadTextureAsset(previousImage);
			previousImage = "";
		}
		// menuFont50 belongs to FontManager and is shared, so it leaves the skin before the skin
		// disposes its own atlas and font.
		uiSkin.remove("default-font", BitmapFont.class);
		uiSkin.dispose();
    }
}
