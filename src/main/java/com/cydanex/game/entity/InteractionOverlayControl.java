package com.cydanex.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.cydanex.game.DefaultsManager;
import com.cydanex.game.FontManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.RoomItemProperties;
import com.cydanex.game.TextureManager;
import com.cydanex.game.screen.GameScreen;

public class InteractionOverlayControl extends EntityControl
{
	/*
	 * This class handles the display of an item overlay, which shows the item text and, if one exists, the
	 * large item image atop a grey transparent background.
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
	protected boolean isActionActive;
	public Image mainDisplayImage;
	public int touchcount;
	
	/*
	 * Constructor for the class that receives the item properties (holding the text to show), the item id
	 * (used to look up the item image), the current game screen and an overlay type.
	 */
	public InteractionOverlayControl(RoomItemProperties itemProperties, String itemID, GameScreen currentStage,int overlayType)
	{
		uiSkin = new Skin(Gdx.files.internal("uiskin.json"));
		// This font becomes the skin default, but the label's style is later switched to
		// menuFont30.
		uiSkin.add("default-font", FontManager.menuFont50, BitmapFont.class);
		
		//make background element that covers the whole screen
		backgroundImage = new Image(TextureManager.getTextureAsset(TextureManager.TEMPCOLOR));
		backgroundImage.setPosition(0, 0);
		backgroundImage.setSize(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		backgroundImage.setColor(Color.BLACK);
		backgroundImage.getColor().a = 0.4f;
		
		this.itemProperties = itemProperties;//set item properties
		this.itemID = itemID;
		currStage = currentStage;
		
		textLabel = new Label(itemProperties.text, uiSkin, "default");
		
		//customize text to show random code on the BedroomPoster
		if (itemID.equals("BedroomPoster"))//show random code on poster
		{
			String tempText = textLabel.getText().toString();
			// The stored "ConsoleCode" must hold at least three characters, or substring throws.
			String temp = DefaultsManager.getPreferenceString("ConsoleCode").substring(0,3);// we only want leading 3 characters
			tempText = tempText+temp;
			textLabel.setText(tempText);
		}//end if for BedroomPoster
		
		textLabel.setAlignment(Align.center);
		textLabel.setSize(backgroundImage.getWidth(), backgroundImage.getHeight()*0.2f);
		textLabel.setPosition(0, 0);
		
		//change text font to the default at a particular scale
		Label.LabelStyle labelStyle = textLabel.getStyle();
		labelStyle.font = FontManager.menuFont30;
		textLabel.setStyle(labelStyle);
		
		//place and add overlay elements
		addActor(backgroundImage);
		addActor(textLabel);
		
		//make main item image
		String imageName = GameDataManager.itemImageMap.get(itemID);
		touchcount = 0;
		if (imageName!=null)//if image found for item
		{
			mainDisplayImage = new Image(TextureManager.getTextureAsset("Items/big/"+imageName+".png"));
			mainDisplayImage.setSize(mainDisplayImage.getWidth()*GameDataManager.scaleFactor, mainDisplayImage.getHeight()*GameDataManager.scaleFactor);
			// The image is centred on screen, then raised by 50 unscaled pixels so it clears the
			// text band.
			mainDisplayImage.setPosition((Gdx.graphics.getWidth()/2)-(mainDisplayImage.getWidth()/2), (Gdx.graphics.getHeight()/2)-(mainDisplayImage.getHeight()/2)+50);
			addActor(mainDisplayImage);
		}
		
		//add listener that kills the overlay when tapped
		addListener(new InputListener()
		{	
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				//don't accept touch if it's within an interaction button within current overlay
				Actor hitActor = hit(x, y, false);				
				// Taps on buttons or inventory items inside the overlay are left to those actors
				// and do not close it.
				if (hitActor instanceof ButtonControl||hitActor instanceof MainInventoryItemControl)
				{
					return super.touchDown(event, x, y, pointer, button);
				}//end if
				
				// The key is offered only while it is neither held nor used, so it can be picked
				// up just once.
				if(itemID.equals("LivingRoomGirlPhoto")&&!GameDataManager.inventoryContains("LivingRoomSmallKey")&&!GameDataManager.usedItemsContains("LivingRoomSmallKey"))// pickup small key on second tap
				{
					// The first tap only reveals the key and keeps the overlay open. The second
					// adds the key and then falls through to close the overlay.
					if(touchcount==0)
					{
						textLabel.setText("Upon further inspection, the photo rear reveals a Small key");
						touchcount=1;
						return super.touchDown(event, x, y, pointer, button);
					}
					if(touchcount==1)
					{
						// add small key to inventory
						currentStage.notifyInventory();
						GameDataManager.playSoundEffect("pickupSound");
						GameDataManager.addInventoryItem("LivingRoomSmallKey");
					}
				}
				
				 
				//remove this class's visual item from the layer
				remove();
				
				//remove the overlay item from the layer
				if (currentStage!=null)
				{
					// The screen removes the overlay. Hiding it here avoids a visible frame before
					// that.
					currentStage.handleTouchDown("RemoveOverlayItem");//tell room to remove overlay
					getColor().a = 0.0f;//hide overlay image until removed at the end of tick
				}//end if
				return super.touchDown(event, x, y, pointer, button);
			}//end touch down method
		});
		
	}//end constructor
	
	/**
	 * The overlay takes no commands from child controls, so this handler does nothing.
	 */
	@Override
	public void handleTouchDown(String command)
	{
		/*
		 * This method handles all touch events, which are passed along from any classes in this stage that have
		 * their own touch handling methods.  As parameters, this method receives a string command from the handling
		 * class that represents the action it should take.
		 */

		//no actions
		if (isActionActive)
		{
			//no specific commands
		}//end if
	}//end on click method
	
	public void clearOverlay()
	{
		currStage = null;
		textLabel.remove();
		textLabel = null;
		backgroundImage.remove();
		backgroundImage = null;
		// menuFont50 belongs to FontManager and is shared, so it leaves the skin before the skin
		// disposes its own atlas and font.
		uiSkin.remove("default-font", BitmapFont.class);
		uiSkin.dispose();
	}//end clear overlay

}
