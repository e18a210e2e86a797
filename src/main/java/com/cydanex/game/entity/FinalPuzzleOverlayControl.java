package com.cydanex.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.cydanex.game.FontManager;
import com.cydanex.game.RoomItemProperties;
import com.cydanex.game.TextureManager;
import com.cydanex.game.screen.GameScreen;

public class FinalPuzzleOverlayControl extends EntityControl
{
	/*
	 * This class handles the display of the final puzzle overlay, which shows the item text and the glyph
	 * puzzle device atop a grey transparent background.
	 */
	
	/*
	 * Defines class defaults
	 */
	
	private Skin uiSkin; 
	public Image backgroundImage;
	public RoomItemProperties itemProperties;
	public String itemID;
	protected GameScreen currStage;
	public Label textLabel;
	public FinalDeviceControl finalDevicePuzzle;
	
	/*
	 * Constructor for the class that receives the item properties (holding the text to show), the item id,
	 * and the current game screen.
	 */
	public FinalPuzzleOverlayControl(RoomItemProperties itemProperties, String itemID, GameScreen currentStage)
	{
		uiSkin = new Skin(Gdx.files.internal("uiskin.json"));
		
		//make background element that covers the whole screen
		backgroundImage = new Image(TextureManager.getTextureAsset(TextureManager.TEMPCOLOR));
		backgroundImage.setPosition(0, 0);
		// The background spans the whole screen, so any tap outside the device still lands on this
		// overlay.
		backgroundImage.setSize(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		backgroundImage.setColor(Color.BLACK);
		// An alpha of 0.4 leaves the room dimly visible behind the black layer.
		backgroundImage.getColor().a = 0.4f;
		
		this.itemProperties = itemProperties;//set item properties
		this.itemID = itemID;
		currStage = currentStage;
		
		textLabel = new Label(itemProperties.text, uiSkin, "default");
		textLabel.setAlignment(Align.center);
		// The text band is the bottom fifth of the screen, full width.
		textLabel.setSize(backgroundImage.getWidth(), backgroundImage.getHeight()*0.2f);
		textLabel.setPosition(0, 0);
		
		//change text font to the default at a particular scale
		Label.LabelStyle labelStyle = textLabel.getStyle();
		labelStyle.font = FontManager.menuFont30;
		textLabel.setStyle(labelStyle);
		
		//place and add overlay elements
		addActor(backgroundImage);
		addActor(textLabel);
		
		//make the puzzle device in the screen center
		finalDevicePuzzle = new FinalDeviceControl(new Vector2(0, 0), this);
		// This centres the device using the size it took from its scaled image. Screen width and
		// height are ints, so halving truncates, for example 1081 to 540.
		finalDevicePuzzle.setPosition((Gdx.graphics.getWidth()/2)-(finalDevicePuzzle.getWidth()/2), (Gdx.graphics.getHeight()/2)-(finalDevicePuzzle.getHeight()/2));
		addActor(finalDevicePuzzle);
		
		//add listener that kills the overlay when tapped
		addListener(new InputListener()
		{	
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				/*
				 * For this overlay, we only want to dismiss the overlay if the touch occurred somewhere besides
				 * the center puzzle.
				 */
				if (finalDevicePuzzle.getItemBounds().contains(x,y))//if we are touching the center puzzle
				{
					// Taps on the device never dismiss the overlay. The glyph buttons handle them
					// themselves.
					return super.touchDown(event, x, y, pointer, button);
				}
				else//we are not touching the center puzzle
				{
					//remove the overlay item from the layer
					if (currentStage!=null)
					{
						currentStage.handleTouchDown("RemoveFinalPuzzle");//tell room to remove overlay
						// Zero alpha hides the overlay at once, while its removal happens later
						// through the screen.
						getColor().a = 0.0f;//hide overlay image until removed at the end of tick
					}//end if
					return super.touchDown(event, x, y, pointer, button);
				}//end else
			}//end touch down method
		});
		
	}
	//end constructor
	
	public void clearOverlay()
	{
		currStage = null;
		textLabel.remove();
		textLabel = null;
		backgroundImage.remove();
		backgroundImage = null;
		// clearItem runs before remove so the device frees its buttons while still attached.
		finalDevicePuzzle.clearItem();
		finalDevicePuzzle.remove();
		finalDevicePuzzle = null;
		uiSkin.dispose();
	}//end clear overlay
	
	
	@Override
	public void handleTouchDown(String command)
	{
		/*
		 * This method handles all touch events, which are passed along from any classes in this stage that have
		 * their own touch handling methods.  As parameters, this method receives a string command from the handling
		 * class that represents the action it should take.
		 */

		if (!hasActions())//no current actions, so process updates
		{
			// Only "UnlockExit" is forwarded to the screen, and every other command is ignored.
			if (command.equals("UnlockExit"))//unlock door
			{
				//allow the room to handle the unlocking
				currStage.handleTouchDown(command);
			}//end if
			
		}//end if no current actions
	}
	//end handleTouchDown method

}
