/*
 * Shows a full-screen tutorial overlay of four stacked labels over a translucent black backdrop,
 * and steps through tip pages on each tap. The constructor builds every actor. It picks the
 * opening texts and the starting page from whether the "BeatGame" event is recorded. The touch
 * listener advances the shared touchcount counter. On the final tap it removes the overlay and
 * sends "CloseTutorial" to the GameScreen. clearOverlay detaches the actors and disposes the skin,
 * and must run after the overlay is no longer shown.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.cydanex.game.FontManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.RoomItemProperties;
import com.cydanex.game.TextureManager;
import com.cydanex.game.screen.GameScreen;

public class TutorialOverlayControl extends EntityControl {
	protected GameScreen currStage;
	protected boolean isActionActive;
	public Image mainDisplayImage;
	public Image backgroundImage;
	private Skin uiSkin;
	public Label titleLabel;
	public Label subTitleLabel;
	public Label subTitleLabel2;
	public Label textLabel;
	public RoomItemProperties itemProperties;
	public String itemID;
	/**
	 * Page index for the tap sequence: 0 to 3 select the next tip page, and any value of 4 or more
	 * makes the next tap close the overlay.
	 */
	public int touchcount;

	public TutorialOverlayControl(GameScreen currentStage) {
		// The skin's default font is swapped for the shared menuFont50, which clearOverlay takes
		// back out before disposing the skin.
		uiSkin = new Skin(Gdx.files.internal("uiskin.json"));
		uiSkin.add("default-font", FontManager.menuFont50,
				BitmapFont.class);

		backgroundImage = new Image(
				TextureManager.getTextureAsset(TextureManager.TEMPCOLOR));
		backgroundImage.setPosition(0, 0);
		// The backdrop size is read once here, so it covers the screen as it was when the overlay
		// was built.
		backgroundImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		backgroundImage.setColor(Color.BLACK);
		backgroundImage.getColor().a = 0.6f;

		currStage = currentStage;

		// The x and y origins scale by different factors, and the label steps further down use
		// pixelScaleFactor instead.
		int xStartPoint = (int) (GameDataManager.scaleFactorX * 790.0f);
		int yStartPoint = (int) (GameDataManager.scaleFactor * 300.0f);

		textLabel = new Label(
				"The various areas are designed\nto instill a sense of mystery and curiousity.\nTake your time scouting\naround at your own pace.",
				uiSkin, "default");
		if (GameDataManager.eventsContains("BeatGame")) {
			textLabel.setText("Congratulations on beating Trail of Shadows:Origin\nfor the first time! Try playing it again\nwhile looking out for other secrets!");
		}
		// Every label's text is left-aligned at the shared x.
		textLabel.setAlignment(Align.left);
		textLabel.setSize(380.0f * GameDataManager.scaleFactor,
				180.0f * GameDataManager.scaleFactor);
		textLabel.setPosition(xStartPoint, yStartPoint);
		Label.LabelStyle textLabelStyle = textLabel.getStyle();
		// The body text uses the smaller menuFont23.
		textLabelStyle.font = FontManager.menuFont23;
		textLabel.setStyle(textLabelStyle);

		// Labels stack upward from the body text, since y grows upward. With both factors at 1,
		// the body sits at 300, "Explore." at 490, the tips line at 530 and the title at 570. The
		// int target truncates each step.
		yStartPoint += (190.0f * GameDataManager.scaleFactor);

		subTitleLabel2 = new Label("Explore.", uiSkin, "default");
		if (GameDataManager.eventsContains("BeatGame")) {
			subTitleLabel2.setText("Secrets.");
		}
		subTitleLabel2.setAlignment(Align.left);
		subTitleLabel2.setSize(30.0f * GameDataManager.pixelScaleFactor,
				100.0f * GameDataManager.pixelScaleFactor);
		subTitleLabel2.setPosition(xStartPoint, yStartPoint);
		Label.LabelStyle subStyle = subTitleLabel2.getStyle();
		subStyle.font = FontManager.menuFont30;
		subTitleLabel2.setStyle(subStyle);

		yStartPoint += 40.0f * GameDataManager.pixelScaleFactor;

		subTitleLabel = new Label("Here's a few tips.", uiSkin, "default");
		subTitleLabel.setAlignment(Align.left);
		subTitleLabel.setSize(30.0f * GameDataManager.pixelScaleFactor,
				180.0f * GameDataManager.pixelScaleFactor);
		subTitleLabel.setPosition(xStartPoint, yStartPoint);
		// Reuses subTitleLabel2's style object, so both subtitles draw in menuFont30.
		subTitleLabel.setStyle(subStyle);

		yStartPoint += 40.0f * GameDataManager.pixelScaleFactor;

		titleLabel = new Label("Welcome to Trail of Shadows.", uiSkin, "default");
		if (GameDataManager.eventsContains("BeatGame")) {
			titleLabel.setText("Welcome Back to Trail of Shadows.");
		}
		titleLabel.setAlignment(Align.left);
		titleLabel.setSize(35.0f * GameDataManager.pixelScaleFactor,
				200.0f * GameDataManager.pixelScaleFactor);
		titleLabel.setPosition(xStartPoint, yStartPoint);
		Label.LabelStyle titleStyle = titleLabel.getStyle();
		titleStyle.font = FontManager.menuFont35;
		titleLabel.setStyle(textLabelStyle);

		// Added first so the backdrop draws beneath the labels.
		this.addActor(backgroundImage);
		this.addActor(textLabel);
		this.addActor(titleLabel);
		this.addActor(subTitleLabel);
		this.addActor(subTitleLabel2);
		
		// Players who have beaten the game skip straight to the final tap that closes the overlay
		if (GameDataManager.eventsContains("BeatGame")) {
			touchcount = 4;
		} else {
			touchcount = 0;
		}
		
		// Each tap either swaps in the next tip page or closes the overlay. For example, a
		// first-time player taps four times through "Inspect.", "Navigate.", "Listen." and
		// "Enjoy.", and the fifth tap closes it.
		this.addListener(new InputListener() {
	        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	        	if (touchcount == 0) {
	        		touchcount++;
	        		subTitleLabel2.setText("Inspect.");
	        		textLabel.setText("Nothing is as it seems\nthe second time you visit it.\nMake sure you often check\nyour surroundings\nand the items you collect.");
	        	} else if(touchcount == 1) {
	        		touchcount++;
	        		subTitleLabel2.setText("Navigate.");
	        		textLabel.setText("Touch the edges of the rooms to\nfind your way around.\nOther times it's as simple\nas touching a door.\nTouch and drag on the screen\nto pan the room on some devices.");
	        	} else if(touchcount == 2) {
	        		touchcount++;
	        		subTitleLabel2.setText("Listen.");
	        		textLabel.setText("Sometimes the quietest of sounds\nunravel a greater mystery\nthan the loudest of roars.\nIt is highly advisable\nto have headphones on.");
	        	} else if(touchcount == 3) {
	        		touchcount++;
	        		subTitleLabel2.setText("Enjoy.");
	        		textLabel.setText(" ");
	        	} else {
	                // Closing uses the constructor's currentStage parameter rather than the
	                // currStage field, so nulling that field in clearOverlay does not stop this
	                // notification.
	                remove();
	                if (currentStage != null) {
	                	currentStage.handleTouchDown("CloseTutorial");
	                }
	        	} 
	            return super.touchDown(event, x, y, pointer, button);
	        }
	    });
	}

	@Override
	public void handleTouchDown(String controlCommand) {
		if (isActionActive) {
		}
	}
	
	/**
	 * Every field is nulled after its actor is removed, so a second call would dereference null.
	 * Call this once only.
	 */
	public void clearOverlay()
	{
		currStage = null;
		
		textLabel.remove();
		textLabel = null;
		titleLabel.remove();
		titleLabel = null;
		subTitleLabel2.remove();
		subTitleLabel2 = null;
		subTitleLabel.remove();
		subTitleLabel = null;
		
		backgroundImage.remove();
		backgroundImage = null;
		// menuFont50 belongs to FontManager and is shared, so it leaves the skin before the skin
		// disposes its own atlas and font.
		uiSkin.remove("default-font", BitmapFont.class);
		uiSkin.dispose();
	}
}
