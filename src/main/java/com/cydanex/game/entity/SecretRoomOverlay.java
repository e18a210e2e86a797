/*
 * Shows a modal console over a full-screen dimmed backdrop. If the "ConsoleUnlocked" event has not
 * been recorded, it first shows a username/password form with a Verify button. A successful check
 * records that event and calls authenticationNavigate, which swaps the form for the scrollable
 * note that displayConsole builds. A touch listener on the group closes the overlay for taps
 * outside the console image and tells the GameScreen. isUnlocked records which set of widgets
 * exists, and clearOverlay relies on it to release them and dispose the skin.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.cydanex.game.DefaultsManager;
import com.cydanex.game.FontManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.RoomItemProperties;
import com.cydanex.game.TextureManager;
import com.cydanex.game.screen.GameScreen;

public class SecretRoomOverlay extends EntityControl {
	
	public Label noteLabel;
	public ScrollPane scrollArea;
	/**
	 * Each overlay loads its own skin, so clearOverlay disposes it when the overlay is cleared.
	 */
	private Skin uiSkin = new Skin(Gdx.files.internal("uiskin.json"));
	public Image backgroundImage;
	
	public RoomItemProperties itemProperties;
	public String itemID;
	protected boolean isActionActive;
	protected GameScreen currStage;
	
	public Image mainDisplayImage;
	
	/**
	 * When false, the login widgets exist and the console widgets do not; when true, the reverse
	 * holds. clearOverlay branches on this.
	 */
	private boolean isUnlocked;
	public Label usernameLabel;
	public Label passwordLabel;
	public Image usernameFieldBackground;
	private TextField usernameField;
	public Image passwordFieldBackground;
	private TextField passwordField;
	public TextButton verificationButton;
	
	public SecretRoomOverlay(RoomItemProperties itemProperties, final String itemID, final GameScreen currentStage, int overlayType) {
		
		// The shared menu font must be registered before any widget is built from the skin, and
		// clearOverlay takes it out again before disposal.
		uiSkin.add("default-font", FontManager.menuFont50, BitmapFont.class);
		
		backgroundImage = new Image(TextureManager.getTextureAsset(TextureManager.TEMPCOLOR));
		backgroundImage.setPosition(0,0);
		backgroundImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		backgroundImage.setColor(Color.BLACK);
		// Black at 0.4 alpha dims the scene behind the overlay without hiding it.
		backgroundImage.getColor().a = 0.4f;
		
		this.itemProperties = itemProperties;
		this.itemID = itemID;
		this.currStage = currentStage;
		
		addActor(backgroundImage);
		
		mainDisplayImage = new Image(TextureManager.getTextureAsset(TextureManager.COMPUTERCONSOLE));
		// The console art is scaled by scaleFactor, centred on the screen and then raised 50
		// pixels.
		mainDisplayImage.setSize(mainDisplayImage.getWidth() * GameDataManager.scaleFactor, mainDisplayImage.getHeight() * GameDataManager.scaleFactor);
		mainDisplayImage.setPosition(Gdx.graphics.getWidth()/2 - mainDisplayImage.getWidth()/2,
				Gdx.graphics.getHeight()/2 - mainDisplayImage.getHeight()/2 + 50);
		addActor(mainDisplayImage);
		
		// This is read once at construction, so an unlock recorded by an earlier overlay makes
		// every later overlay open straight into console mode.
		isUnlocked = GameDataManager.eventsContains("ConsoleUnlocked");
		
		if (isUnlocked) {
			displayConsole();
		} else {
			//Authentication login
			int originx = (int)mainDisplayImage.getX() + (int)(135 * GameDataManager.scaleFactorX);
			// Both labels share this row, 140 scaled pixels below the console's top edge; the
			// username column starts 135 scaled pixels in from the left.
			int originy = (int)mainDisplayImage.getY() + (int)mainDisplayImage.getHeight() - (int)(140 * GameDataManager.scaleFactor);	
			
			usernameLabel = new Label("UserName", uiSkin, "default");
			usernameLabel.setAlignment(Align.left);
			
			usernameLabel.setSize(100 * GameDataManager.scaleFactorX, 20 * GameDataManager.pixelScaleFactor);
			usernameLabel.setPosition(originx, originy);
			// getStyle returns the style object the label is using. Changing its font and handing
			// the same object to passwordLabel gives both labels the console font.
			LabelStyle labelStyle = usernameLabel.getStyle();
			labelStyle.font = FontManager.consoleFont;
			usernameLabel.setStyle(labelStyle);
			
			addActor(usernameLabel);
			
			// The password column starts 120 scaled pixels right of the console's horizontal
			// centre.
			originx = (int)mainDisplayImage.getX() + (int)(mainDisplayImage.getWidth()/2) + (int)(120 * GameDataManager.scaleFactorX);
			
			passwordLabel = new Label("Password", uiSkin, "default");
			passwordLabel.setAlignment(Align.left);
			
			passwordLabel.setSize(100 * GameDataManager.scaleFactorX, 20 * GameDataManager.pixelScaleFactor);
			passwordLabel.setPosition(originx, originy);
			passwordLabel.setStyle(labelStyle);
			
			addActor(passwordLabel);
			
			// The input row sits 30 scaled pixels below the label row.
			originy -= 30 * GameDataManager.pixelScaleFactor;
			originx = (int)mainDisplayImage.getX() + (int)(135 * GameDataManager.scaleFactorX);
			
			usernameFieldBackground = new Image(TextureManager.getTextureAsset(TextureManager.TEMPCOLOR));
			usernameFieldBackground.setColor(new Color(47.0f / 255.0f, 141.0f / 255.0f, 9.0f / 255.0f, 0.2f));
			usernameFieldBackground.setSize(240 * GameDataManager.scaleFactorX, 24 * GameDataManager.pixelScaleFactor);
			// The tinted backing is 24 units tall against the field's 22 and starts 1 pixel lower,
			// so it frames the field.
			usernameFieldBackground.setPosition(originx, originy - 1);
			
			addActor(usernameFieldBackground);
			
			usernameField = new TextField("", uiSkin, "default");
			usernameField.setSize(240 * GameDataManager.scaleFactorX, 22 * GameDataManager.pixelScaleFactor);
			usernameField.setAlignment(Align.left);
			
			TextFieldStyle txtStyle = usernameField.getStyle();
			txtStyle.font = FontManager.consoleFont;

			// Input is capped at 9 characters; passwordField uses the same cap.
			usernameField.setMaxLength(9);
			usernameField.setStyle(txtStyle);
			usernameField.setPosition(originx, originy);
			
			addActor(usernameField);
			
			// Focus goes to the username field so typed keys land there immediately, and the
			// on-screen keyboard is requested for touch devices.
			currentStage.setKeyboardFocus(usernameField);
			Gdx.input.setOnscreenKeyboardVisible(true); 
			
			originx = (int)mainDisplayImage.getX() + (int)(mainDisplayImage.getWidth()/2) + (int)(120 * GameDataManager.scaleFactorX);
			
			passwordFieldBackground = new Image(TextureManager.getTextureAsset(TextureManager.TEMPCOLOR));
			passwordFieldBackground.setColor(new Color(47.0f / 255.0f, 141.0f / 255.0f, 9.0f / 255.0f, 0.2f));
			passwordFieldBackground.setSize(240 * GameDataManager.scaleFactorX, 24 * GameDataManager.pixelScaleFactor);
			passwordFieldBackground.setPosition(originx, originy - 1);
			
			addActor(passwordFieldBackground);
			
			passwordField = new TextField("", uiSkin, "default");
			passwordField.setSize(240 * GameDataManager.scaleFactorX, 22 * GameDataManager.pixelScaleFactor);
			passwordField.setAlignment(Align.left);
			
			passwordField.setMaxLength(9);
			passwordField.setStyle(txtStyle);
			passwordField.setPosition(originx, originy);
			
			addActor(passwordField);
			
			verificationButton = new TextButton("Verify", uiSkin, "clear");
			TextButtonStyle buttonStyle = verificationButton.getStyle();
			buttonStyle.font = FontManager.consoleFont30;
			verificationButton.setStyle(buttonStyle);
			verificationButton.setSize(150 * GameDataManager.scaleFactorX, 35 * GameDataManager.pixelScaleFactor);
			// The button is centred horizontally and placed 200 scaled pixels above the screen
			// centre.
			verificationButton.setPosition(Gdx.graphics.getWidth()/2 - verificationButton.getWidth()/2,
									Gdx.graphics.getHeight()/2 - verificationButton.getHeight()/2 + 200 * GameDataManager.scaleFactor);
			
			addActor(verificationButton);
			
			verificationButton.addListener(new ClickListener()
			{		
				public boolean touchDown(InputEvent event, float x, float y,
						   int pointer, int button) {
					return super.touchDown(event, x, y, pointer, button);	
				}
				
				public void clicked(InputEvent event, float x, float y) {
					// The expected code is read from preferences on every click, so the current
					// stored value is always the one compared.
					String consoleCode = DefaultsManager.getPreferenceString("ConsoleCode");
					if (usernameField.getText().equals("root_drx") && passwordField.getText().equals(consoleCode)) {
						// Recording the event is what lets later overlays skip the login (see the
						// isUnlocked check). The widgets are then swapped and the keyboard hidden.
						GameDataManager.addEventsItem("ConsoleUnlocked", new Json());
						authenticationNavigate();
						Gdx.input.setOnscreenKeyboardVisible(false); 
					}
					else {
						// A mismatch only plays the deny sound and leaves both fields as typed.
						GameDataManager.playSoundEffect("DenySound");
					}
					super.clicked(event, x, y);
				}
				
			});
			
		}
	      
		// Touching outside the console (and not on a button or inventory item) closes the overlay
		InputListener listener = new InputListener()
		{		
			public boolean touchDown(InputEvent event, float x, float y,
					   int pointer, int button) {
				// x and y are in this group's coordinates, the same space as mainDisplayImage's
				// position, so the rectangle test needs no conversion.
				boolean isDisplayImageTouched = false;
				// Passing false to hit finds actors regardless of their touchable setting.
				Actor hitActor = hit(x,y, false);
				Rectangle displayBounds = new Rectangle();
				displayBounds.setX(mainDisplayImage.getX());
				displayBounds.setY(mainDisplayImage.getY());
				displayBounds.setWidth(mainDisplayImage.getWidth());
				displayBounds.setHeight(mainDisplayImage.getHeight());
				if (displayBounds.contains(x,y)) {
					isDisplayImageTouched = true;
				}
				// Touches inside the console, or on a ButtonControl or MainInventoryItemControl,
				// pass through and keep the overlay open.
				if (isDisplayImageTouched || hitActor instanceof ButtonControl || hitActor instanceof MainInventoryItemControl) {
					return super.touchDown(event, x, y, pointer, button);
				}
				
				// The overlay is removed first, then the captured screen is told so it can drop
				// its shadow overlay. This uses the constructor argument, not the currStage field
				// that clearOverlay nulls.
				remove();
				if (currentStage != null) {
					Gdx.input.setOnscreenKeyboardVisible(false); 
					currentStage.handleTouchDown("RemoveShadowOverlayItem");
					getColor().a = 0;
				}
				
				return super.touchDown(event, x, y, pointer, button);

			}};
			
			addListener(listener);
			
	}
	
	/**
	 * This runs only after a successful Verify. isUnlocked is set first so that a later
	 * clearOverlay takes the console branch, because every login widget is removed and nulled
	 * here.
	 */
	private void authenticationNavigate() {

		isUnlocked = true;
		
		usernameField.remove();
		usernameField = null;
		usernameLabel.remove();
		usernameLabel = null;
		
		usernameFieldBackground.remove();
		usernameFieldBackground = null;
		
		passwordField.remove();
		passwordField = null;
		
		passwordLabel.remove();
		passwordLabel = null;
		
		passwordFieldBackground.remove();
		passwordFieldBackground = null;
		
		verificationButton.remove();
		verificationButton =null;
		
		displayConsole();
		
	}

	private void displayConsole() {
		// The note text comes from notetextMap under "ConsoleRoomDocument1"; the label is inset 30
		// units from each edge of this group's size.
		noteLabel = new Label(GameDataManager.notetextMap.get("ConsoleRoomDocument1"), uiSkin, "default");
		noteLabel.setWrap(true);
		noteLabel.setAlignment(Align.left);
		noteLabel.setSize(this.getWidth() - 60, this.getHeight() - 60);
		noteLabel.setPosition(30, 30);
		noteLabel.setZIndex(300);
		
		LabelStyle noteStyle = noteLabel.getStyle();
		noteStyle.font = FontManager.consoleFont;
		noteLabel.setStyle(noteStyle);
		scrollArea = new ScrollPane(noteLabel, uiSkin, "default2");
		// The pane is inset 85 scaled pixels on the left and 90 at the bottom. Subtracting 170 and
		// 180 gives the same insets on the right and top.
		scrollArea.setPosition(mainDisplayImage.getX() + 85 * GameDataManager.scaleFactor, mainDisplayImage.getY() + 90 * GameDataManager.scaleFactor);
		scrollArea.setSize(mainDisplayImage.getWidth() - 170 * GameDataManager.scaleFactor, mainDisplayImage.getHeight() - 180 * GameDataManager.scaleFactor);
		// The same tint as the login field backings, but at 0.7 alpha.
		scrollArea.setColor(new Color(47.0f / 255.0f, 141.0f / 255.0f, 9.0f / 255.0f, 0.7f));
		
		addActor(scrollArea);
	}
	
	@Override
	public void handleTouchDown(String command) {
		if (isActionActive) return;

	}
	
	/**
	 * Drops the screen reference and releases whichever widget set isUnlocked says exists. It then
	 * disposes this overlay's skin, so the overlay must not be used afterwards.
	 */
	public void clearOverlay() {
		
		currStage = null;
		if (!isUnlocked) {
			usernameField.remove();
			usernameField = null;
			usernameLabel.remove();
			usernameLabel = null;
			
			usernameFieldBackground.remove();
			usernameFieldBackground = null;
			
			passwordField.remove();
			passwordField = null;
			
			passwordLabel.remove();
			passwordLabel = null;
			
			passwordFieldBackground.remove();
			passwordFieldBackground = null;
			
			verificationButton.remove();
			verificationButton =null;
		}
		else {
			// In console mode only the scroll pane's children are cleared; the references are then
			// dropped.
			scrollArea.clearChildren();
			scrollArea = null;
			noteLabel = null;
		}
		// menuFont50 belongs to FontManager and is shared, so it leaves the skin before the skin
		// disposes its own atlas and font.
		uiSkin.remove("default-font", BitmapFont.class);
		uiSkin.dispose();
	}
}
