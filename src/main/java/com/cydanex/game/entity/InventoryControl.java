/*
 * Runs a five-slot horizontal carousel over the shared GameDataManager.currentInventory, drawn
 * over a dimmed full-screen backdrop with a description label. rebuildInventory lays out the slots
 * from scratch with no animation. handleTouchDown receives a slot's command string from
 * InventoryItem touches and animates every slot one place right or left. It retires the item that
 * leaves one edge and creates a new one at the other edge. inventoryImageItems stays in
 * left-to-right slot order, and the centre slot (index 2, command InventoryTouch2) is pushed to
 * the GameScreen as the main item and shown in the label. isActionActive locks input from the
 * start of a scroll until the retiring item's removal runnable runs.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cydanex.game.FontManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.TextureManager;
import com.cydanex.game.screen.GameScreen;

public class InventoryControl extends EntityControl
{
	/**
	 * Screen that receives the centre item through updateMainInventoryItem and the close request;
	 * it is set once in the constructor.
	 */
	protected GameScreen currStage;
	private Skin uiSkin;
	
	/**
	 * True from the start of a scroll until the retiring slot's runnable clears it, about 0.4 s
	 * later (a 0.3 s slide plus a 0.1 s delay). While it is true, handleTouchDown ignores every
	 * command, so a second tap cannot start a scroll over one still running. The close listener
	 * also clears it.
	 */
	protected boolean isActionActive;
	
	public Image backgroundImage;
	public Label textLabel;
	/**
	 * Slot actors in left-to-right order: index 0 at x 503, 1 at 650, 2 the 200-wide centre at
	 * 851, 3 at 1085, 4 at 1281 (each times scaleFactorX). The scroll code depends on this order,
	 * and during a scroll the array briefly holds six entries.
	 */
	public Array<InventoryItem> inventoryImageItems;
	
	@Override
	public void handleTouchDown(String command)
	{
		if (isActionActive == false)
		{
			//scroll right and bring a new item in from the left
			if (command.equals("InventoryTouch1") || command.equals("InventoryTouch0"))
			{
				String newItemName = "";
				isActionActive = true;
				for (int i = 0; i < inventoryImageItems.size; i++)
				{
					final InventoryItem inventoryImage = inventoryImageItems.get(i);
					inventoryImage.command = "";
					if (i == 0)
					{
						// With more than five items the slots show a window of the list that
						// wraps, so the item entering on the left is the one before the current
						// leftmost. Example with 7 items showing 4,5,6,0,1: the leftmost is 4, so
						// 3 enters; if the leftmost were 0, the index wraps to 6.
						if (GameDataManager.currentInventory.size > 5)
						{
							int tempIndex = Integer.valueOf(inventoryImage.getName());
							if (tempIndex == 0) tempIndex = GameDataManager.currentInventory.size - 1;
							else tempIndex -= 1;
							newItemName = Integer.toString(tempIndex);
						}
						inventoryImage.addAction(Actions.sizeTo(169 * GameDataManager.scaleFactorX, 169 * GameDataManager.scaleFactorX, 0.3f));
						inventoryImage.addAction(Actions.moveTo(650 * GameDataManager.scaleFactorX, 202 * GameDataManager.scaleFactor, 0.3f));
						inventoryImage.command = "InventoryTouch1";
					}
					else if (i == 1)
					{
						inventoryImage.addAction(Actions.sizeTo(200 * GameDataManager.scaleFactorX, 200 * GameDataManager.scaleFactorX, 0.3f));
						inventoryImage.addAction(Actions.moveTo(851 * GameDataManager.scaleFactorX, 187 * GameDataManager.scaleFactor, 0.3f));
						inventoryImage.addAction(Actions.fadeIn(0.3f));
						// The new centre item drives the screen's main item and the description
						// text.
						currStage.updateMainInventoryItem(inventoryImage.itemID);
						textLabel.setText(inventoryImage.itemDescription);
						inventoryImage.command = "InventoryTouch2";
					}
					else if (i == 2)
					{
						inventoryImage.addAction(Actions.sizeTo(169 * GameDataManager.scaleFactorX, 169 * GameDataManager.scaleFactorX, 0.3f));
						inventoryImage.addAction(Actions.moveTo(1085 * GameDataManager.scaleFactorX, 202 * GameDataManager.scaleFactor, 0.3f));
						// fadeOut with its target overridden to 0.3 animates down to the dim
						// side-slot alpha rather than to zero.
						AlphaAction fadeOutAction = Actions.fadeOut(0.3f);
						fadeOutAction.setAlpha(0.3f);
						inventoryImage.addAction(fadeOutAction );
						inventoryImage.command = "InventoryTouch3";
					}
					else if (i == 3)
					{
						inventoryImage.addAction(Actions.sizeTo(123 * GameDataManager.scaleFactorX, 123 * GameDataManager.scaleFactorX, 0.3f));
						inventoryImage.addAction(Actions.moveTo(1281 * GameDataManager.scaleFactorX, 224 * GameDataManager.scaleFactor, 0.3f));
						inventoryImage.command = "InventoryTouch4";
					}
					else if (i == 4)
					{
						// With five or fewer items every slot rotates, empty ones included, so the
						// item leaving on the right re-enters on the left under the same name (a
						// list index or "empty").
						if (GameDataManager.currentInventory.size <= 5)
						{
							newItemName = inventoryImage.getName();
						}
						inventoryImage.addAction(Actions.fadeOut(0.3f));
						// Removal waits until the slide ends, so the indices and size the loop
						// reads stay fixed during this pass. The runnable then drops the actor
						// from the group and the array and releases the input lock.
						inventoryImage.addAction(Actions.sequence(
								Actions.moveBy(100f, 0f, 0.3f),
								Actions.delay(0.1f),
								Actions.run(new Runnable()
								{
									@Override
						            public void run () {
										inventoryImage.remove();
										inventoryImageItems.removeValue(inventoryImage, true);
										isActionActive = false;
						        	}
								})));
					}
				}
				
				InventoryItem inventoryImage;
				// The entering slot is named by a list index, or "empty" for a placeholder with no
				// item. It starts transparent 100 pixels left of the leftmost slot, then slides in
				// over 0.3 s while fading up to 0.3 alpha.
				if (newItemName.equals("empty") == false)
				{
					int tempInt = Integer.valueOf(newItemName);
					inventoryImage = new InventoryItem(TextureManager.getTextureAsset(TextureManager.INVENTORYPLACEHOLDER), new Vector2(0, 0), this, "InventoryTouch0", GameDataManager.currentInventory.get(tempInt));
				}
				else
				{
					inventoryImage = new InventoryItem(TextureManager.getTextureAsset(TextureManager.INVENTORYPLACEHOLDER), new Vector2(0, 0), this, "InventoryTouch0", null);
				}
				inventoryImage.getColor().a = 0f;
				inventoryImage.setName(newItemName);
				
				addActor(inventoryImage);
				inventoryImage.setPosition(503 * GameDataManager.scaleFactorX - 100f, 224 * GameDataManager.scaleFactor);
				inventoryImage.setSize(123 * GameDataManager.scaleFactorX, 123 * GameDataManager.scaleFactorX);
				AlphaAction fadeInAction = Actions.fadeIn(0.3f);
				fadeInAction.setAlpha(0.3f);
				inventoryImage.addAction(fadeInAction);
				inventoryImage.addAction(Actions.moveBy(100f, 0f, 0.3f));
				// Inserting at the front keeps the array in slot order once the runnable above
				// removes the old rightmost actor.
				inventoryImageItems.insert(0, inventoryImage);
			}
			else if (command.equals("InventoryTouch3") || command.equals("InventoryTouch4"))
			{
				String newItemName = "";
				isActionActive = true;
				for (int i = 0; i < inventoryImageItems.size; i++)
				{
					final InventoryItem inventoryImage = inventoryImageItems.get(i);
					inventoryImage.command = "";
					if (i == 0)
					{
						// With five or fewer items the leftmost slot's name re-enters on the
						// right, mirroring the right scroll.
						if (GameDataManager.currentInventory.size <= 5)
						{
							newItemName = inventoryImage.getName();
						}
						inventoryImage.addAction(Actions.fadeOut(0.3f));
						inventoryImage.addAction(Actions.sequence(
								Actions.moveBy(-100f, 0f, 0.3f),
								Actions.delay(0.1f),
								Actions.run(new Runnable()
								{
									@Override
						            public void run () {
										inventoryImage.remove();
										inventoryImageItems.removeValue(inventoryImage, true);
										isActionActive = false;
						        	}
								})));
					}
					else if (i == 1)
					{
						inventoryImage.addAction(Actions.sizeTo(123 * GameDataManager.scaleFactorX, 123 * GameDataManager.scaleFactorX, 0.3f));
						inventoryImage.addAction(Actions.moveTo(503 * GameDataManager.scaleFactorX, 224 * GameDataManager.scaleFactor, 0.3f));
						inventoryImage.command = "InventoryTouch0";
					}
					else if (i == 2)
					{
						inventoryImage.addAction(Actions.sizeTo(169 * GameDataManager.scaleFactorX, 169 * GameDataManager.scaleFactorX, 0.3f));
						inventoryImage.addAction(Actions.moveTo(650 * GameDataManager.scaleFactorX, 202 * GameDataManager.scaleFactor, 0.3f));
						
						AlphaAction fadeOutAction = Actions.fadeOut(0.3f);
						fadeOutAction.setAlpha(0.3f);
						inventoryImage.addAction(fadeOutAction );
						inventoryImage.command = "InventoryTouch1";
					}
					else if (i == 3)
					{
						inventoryImage.addAction(Actions.sizeTo(200 * GameDataManager.scaleFactorX, 200 * GameDataManager.scaleFactorX, 0.3f));
						inventoryImage.addAction(Actions.moveTo(851 * GameDataManager.scaleFactorX, 187 * GameDataManager.scaleFactor, 0.3f));
						inventoryImage.addAction(Actions.fadeIn(0.3f));
						currStage.updateMainInventoryItem(inventoryImage.itemID);
						textLabel.setText(inventoryImage.itemDescription);
						inventoryImage.command = "InventoryTouch2";
					}
					else if (i == 4)
					{
						inventoryImage.addAction(Actions.sizeTo(169 * GameDataManager.scaleFactorX, 169 * GameDataManager.scaleFactorX, 0.3f));
						inventoryImage.addAction(Actions.moveTo(1085 * GameDataManager.scaleFactorX, 202 * GameDataManager.scaleFactor, 0.3f));
						inventoryImage.command = "InventoryTouch3";

						// The wrapped successor of the rightmost item enters. Example with 7 items
						// showing 4,5,6,0,1: the rightmost is 1, so 2 enters; if it were 6, the
						// index wraps to 0.
						if (GameDataManager.currentInventory.size > 5)
						{
							int tempIndex = Integer.valueOf(inventoryImage.getName());
							if (tempIndex == GameDataManager.currentInventory.size - 1) tempIndex = 0;
							else tempIndex += 1;
							newItemName = Integer.toString(tempIndex);
						}
					}
				}
				
				InventoryItem inventoryImage;
				if (newItemName.equals("empty") == false)
				{
					int tempInt = Integer.valueOf(newItemName);
					inventoryImage = new InventoryItem(TextureManager.getTextureAsset(TextureManager.INVENTORYPLACEHOLDER), new Vector2(0, 0), this, "InventoryTouch4", GameDataManager.currentInventory.get(tempInt));
				}
				else
				{
					inventoryImage = new InventoryItem(TextureManager.getTextureAsset(TextureManager.INVENTORYPLACEHOLDER), new Vector2(0, 0), this, "InventoryTouch4", null);
				}
				inventoryImage.getColor().a = 0f;
				inventoryImage.setName(newItemName);
				
				addActor(inventoryImage);
				inventoryImage.setPosition(1281 * GameDataManager.scaleFactorX + 100f, 224 * GameDataManager.scaleFactor);
				inventoryImage.setSize(123 * GameDataManager.scaleFactorX, 123 * GameDataManager.scaleFactorX);
				AlphaAction fadeInAction = Actions.fadeIn(0.3f);
				fadeInAction.setAlpha(0.3f);
				inventoryImage.addAction(fadeInAction);
				inventoryImage.addAction(Actions.moveBy(-100f, 0f, 0.3f));
				// Appending puts the new actor in slot 4, and the leaving leftmost entry is
				// removed from index 0 by its runnable, which restores five entries in order.
				inventoryImageItems.insert(inventoryImageItems.size, inventoryImage);
			}
		}
	}
	
	/**
	 * Stops all pending slot animations and runnables when the inventory is closed.
	 */
	private void resetInventoryImageItems()
	{
		for (InventoryItem tempButton : inventoryImageItems)
		{
			tempButton.clearActions();
		}
	}
	
	/**
	 * Discards all slot actors and lays out five new ones from the current list. Loop index i
	 * counts back from the end of the list: i=0 is the centre, i=1 and 2 step left, and i=3 and 4
	 * sit on the right. Slot i below n shows item n-1-i, except that with n>5 the right slots take
	 * items 1 and 0, giving 4,5,6,0,1 for 7 items. With 4 items the result is 1,2,3,empty,0,
	 * because slots from n on get no item and the name "empty".
	 */
	public void rebuildInventory()
	{
		//remove inventory buttons and stop any actions
		for (InventoryItem tempButton : inventoryImageItems)
		{
			// Actions are cleared first so that no pending removal runnable fires on an actor
			// dropped here.
			tempButton.clearActions();
			tempButton.clearButton();
			tempButton.remove();
		}
		inventoryImageItems.clear();
		
		//add items to the inventory
		for (int i = 0; i < 5; i++)
		{
			String itemID = null;
			int index = i;
			if (i < GameDataManager.currentInventory.size) 
			{	
				int tempSize = GameDataManager.currentInventory.size;
				if (GameDataManager.currentInventory.size > 5)
				{
					if (i == 3)
					{
						index = 1;
						itemID = GameDataManager.currentInventory.get(1);
					}
					else if (i == 4)
					{
						index = 0;
						itemID = GameDataManager.currentInventory.get(0);
					}
					else
					{
						index = tempSize - 1 - i;
						itemID = GameDataManager.currentInventory.get(tempSize - 1 - i);
					}
				}
				else
				{
					index = tempSize - 1 - i;
					itemID = GameDataManager.currentInventory.get(tempSize - 1 - i);
				}
			}
			final InventoryItem inventoryImage = new InventoryItem(TextureManager.getTextureAsset(TextureManager.INVENTORYPLACEHOLDER), new Vector2(0, 0), this, "InventoryTouch" + i, itemID);
			if (index < GameDataManager.currentInventory.size) inventoryImage.setName("" + index);
			else inventoryImage.setName("empty");
			// Side slots are dimmed to 0.3 alpha, and only the centre keeps full alpha.
			if (i == 2)
			{
				inventoryImage.command = "InventoryTouch0";
				inventoryImage.setSize(123 * GameDataManager.scaleFactorX, 123 * GameDataManager.scaleFactorX);
				inventoryImage.setPosition(503 * GameDataManager.scaleFactorX, 224 * GameDataManager.scaleFactor);
				inventoryImage.setAlpha(0.3f);
			}
			else if (i == 1)
			{
				inventoryImage.command = "InventoryTouch1";
				inventoryImage.setSize(169 * GameDataManager.scaleFactorX, 169 * GameDataManager.scaleFactorX);
				inventoryImage.setPosition(650 * GameDataManager.scaleFactorX, 202 * GameDataManager.scaleFactor);
				inventoryImage.setAlpha(0.3f);
			}
			else if (i == 0)
			{
				inventoryImage.command = "InventoryTouch2";
				currStage.updateMainInventoryItem(inventoryImage.itemID);
				inventoryImage.setSize(200 * GameDataManager.scaleFactorX, 200 * GameDataManager.scaleFactorX);
				inventoryImage.setPosition(851 * GameDataManager.scaleFactorX, 187 * GameDataManager.scaleFactor);
			}
			else if (i == 4)
			{
				inventoryImage.command = "InventoryTouch3";
				inventoryImage.setSize(169 * GameDataManager.scaleFactorX, 169 * GameDataManager.scaleFactorX);
				inventoryImage.setPosition(1085 * GameDataManager.scaleFactorX, 202 * GameDataManager.scaleFactor);
				inventoryImage.setAlpha(0.3f);
			}
			else if (i == 3)
			{
				inventoryImage.command = "InventoryTouch4";
				inventoryImage.setSize(123 * GameDataManager.scaleFactorX, 123 * GameDataManager.scaleFactorX);
				inventoryImage.setPosition(1281 * GameDataManager.scaleFactorX, 224 * GameDataManager.scaleFactor);
				inventoryImage.setAlpha(0.3f);
			}
			if (inventoryImage.command.equals("InventoryTouch2")) textLabel.setText(inventoryImage.itemDescription);
			//add the inventory button to the scroller as an actor
			addActor(inventoryImage);
			inventoryImage.setTouchable(Touchable.enabled);
			//add the inventory button as an object in an array
			//add 1 and 2 at the front because of the way that this mini inventory is set up.
			if (i == 1 || i == 2)
			{
				// Inserting 1 and 2 at the front and 4 at index 3 turns creation order 0..4 into
				// slot order. After the loop the array holds i=2,1,0,4,3, which is left to right.
				inventoryImageItems.insert(0, inventoryImage);
			}
			else if (i == 4)
			{
				inventoryImageItems.insert(3,inventoryImage);
			}
			else
			{
				inventoryImageItems.add(inventoryImage);
			}
		}
	}
	
	/**
	 * Builds the backdrop and label, fills the slots, and leaves the whole group at alpha 0.
	 */
	public InventoryControl(GameScreen currentStage)
	{
		currStage = currentStage;
        uiSkin = new Skin(Gdx.files.internal("uiskin.json"));
        
        isActionActive = false;
		uiSkin.add("default-font", FontManager.menuFont50, BitmapFont.class);
		
		backgroundImage = new Image(TextureManager.getTextureAsset(TextureManager.TEMPCOLOR));
		backgroundImage.setColor(Color.BLACK);
		backgroundImage.getColor().a = 0.4f;
		backgroundImage.setPosition(0, 0);
		// The backdrop spans the whole screen, so touches anywhere hit this group and reach the
		// close listener.
		backgroundImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		textLabel = new Label("TempText", uiSkin, "default");
		textLabel.setAlignment(Align.center);
		textLabel.setSize(backgroundImage.getWidth(), 170f);
		textLabel.setPosition(0f, 10f);
		// The label is created with the skin's default font, then its style font is swapped to
		// menuFont30.
		Label.LabelStyle labelStyle = textLabel.getStyle();
		labelStyle.font = FontManager.menuFont30;
		textLabel.setStyle(labelStyle);
		
		addActor(backgroundImage);
		addActor(textLabel);
		
		inventoryImageItems = new Array<InventoryItem>();
		
		getColor().a = 0f;
		rebuildInventory();
		
		addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				hit(x, y, false);
				//close the inventory when the touch lands outside the items and the scroll area
				boolean contained = false;
				// Coordinates are in this group's space, the same space as each slot's position,
				// so slot bounds are tested directly. A touch on a slot, anywhere in the scroll
				// strip, or on the screen's main item keeps the inventory open.
				for (InventoryItem item: inventoryImageItems)
				{
					if (item.getItemBounds().contains(x, y))
					{
						contained = true;
						break;
					}
				}
				if (getScrollBounds().contains(x, y))
				{
					contained = true;
				}
				if (currStage.pointContainedInMainItem(x, y)) contained = true;
				if (contained) return super.touchDown(event, x, y, pointer, button);
				else
				{
					// Any other touch closes the inventory: it detaches the group, stops slot
					// animations, asks the screen to drop the main item, hides the group, and
					// releases the input lock in case a scroll was cut short.
					remove();
					resetInventoryImageItems();
					currentStage.handleTouchDown("RemoveMainInventoryItem");
					getColor().a = 0f;
					isActionActive = false;
					return super.touchDown(event, x, y, pointer, button);
				}
			}
		});
	}

	/**
	 * Hit strip around the five slots, rebuilt on each call. It starts 15 units left of the
	 * leftmost slot (488 vs 503) and 15 units below the centre slot (172 vs 187). Its height,
	 * 200*scaleFactorX + 30*scaleFactor, is the centre slot's height plus 15 above and 15 below.
	 * Its width of 977 reaches 1465, past the rightmost slot's right edge at 1281+123=1404.
	 */
	public Rectangle getScrollBounds()
	{
		Rectangle temp = new Rectangle();
		temp.setX(488 * GameDataManager.scaleFactorX);
		temp.setY(172 * GameDataManager.scaleFactor);
		temp.setWidth(977 * GameDataManager.scaleFactorX);
		temp.setHeight(200 * GameDataManager.scaleFactorX + 30 * GameDataManager.scaleFactor);
		return temp;
	}
}
