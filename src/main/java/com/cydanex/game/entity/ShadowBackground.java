/*
 * Holds a room's background image, scaled by scaleFactor, together with the ItemControls placed in
 * that room. populateRoomItems reads the current level ID from preferences and looks up its item
 * IDs in roomItemMap. It adds each item that passes the event, availability, used-item and
 * inventory checks. updateRoom changes the background for three unlock names and adds the items
 * whose availability equals that unlock. currentRoomItems mirrors the item children, so removeItem
 * and clearRoom can take them out again.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.cydanex.game.DefaultsManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.RoomItemProperties;
import com.cydanex.game.TextureManager;

public class ShadowBackground extends EntityControl{
	
	public Image backgroundImage;
	
	Vector2 position;
	
	public Array<ItemControl> currentRoomItems;
	/**
	 * Mirrors the group colour's alpha; setAlpha writes both together.
	 */
	protected float alpha;
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// The group colour's alpha reaches the background image and the items through
		// parentAlpha, so setAlpha fades them all.
		batch.setColor(getColor());
		super.draw(batch, parentAlpha);	
	}
	
	public ShadowBackground(Texture tempTexture, Vector2 pos) {
		
		backgroundImage = new Image(tempTexture);
		backgroundImage.setSize(backgroundImage.getWidth()*GameDataManager.scaleFactor, backgroundImage.getHeight()*GameDataManager.scaleFactor);
		backgroundImage.setPosition(0, 0);
		this.addActor(backgroundImage);
		position = pos;
		setPosition(pos.x, pos.y);
		currentRoomItems = new Array<ItemControl>();
		alpha = 1;
		// The bounds match the scaled image, so touches anywhere on the background hit this group.
		setBounds(getX(), getY(), backgroundImage.getWidth(), backgroundImage.getHeight());
		
		setTouchable(Touchable.enabled);
	}
	
	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		Color color = getColor();
		color.a = this.alpha;
		setColor(color);
	}
	
	public void addRoomItem(RoomItemProperties roomItem) {
	}
	
	public void clearRoom() {
		// Each item is detached and its actions cleared before the list is emptied; the background
		// image stays.
		for (int x = 0; x < currentRoomItems.size; x++) {
			ItemControl prevItem = currentRoomItems.get(x);
			prevItem.remove();
			prevItem.clearActions();
		}
		currentRoomItems.clear();
	}
	
	public void populateRoomItems() {
		String id = DefaultsManager.getPreferenceString("CurrentLevelID");
		Array<String> itemList = GameDataManager.roomItemMap.get(id);
		// A "none" entry ends the scan, so any IDs after it are never placed.
		for (int i = 0; i < itemList.size; i++) {
			String itemID = itemList.get(i);
			if (itemID.equals("none"))
				break;
			else {
				RoomItemProperties itemProperties = GameDataManager.itemPropertyMap.get(itemID);
				// An item is skipped if its own ID is a recorded event or it has no properties.
				// The two doors are also hidden once "Hub3" or "NecklaceIn3F" is recorded,
				// respectively.
				if (!GameDataManager.eventsContains(itemID) && itemProperties != null && 
						!(itemID.equals("MainHallwayOfficeComplexDoor") && GameDataManager.eventsContains("Hub3")) && 
						!(itemID.equals("MentInst3FHallwayDoor") && GameDataManager.eventsContains("NecklaceIn3F"))) {
					// Availability is either "always" or the name of an event that must already be
					// recorded.
					if (itemProperties.availability.equals("always") || GameDataManager.eventsContains(itemProperties.availability)) {
						// Items already used or held in the inventory are not placed again.
						if (!GameDataManager.usedItemsContains(itemID) && !GameDataManager.inventoryContains(itemID)) {
							final ItemControl roomItem;
							// An image of "none" builds the item without a texture; otherwise the
							// path is "Items/small/" + image + "small.png".
							if (itemProperties.image.equals("none")) {
								roomItem = new ItemControl(itemProperties, "", itemID);
							}
							else {
								roomItem = new ItemControl(TextureManager.getTextureAsset("Items/small/" + itemProperties.image + "small.png"), itemProperties, "", itemID);
							}
							roomItem.setZIndex(120);
							addActor(roomItem);
							currentRoomItems.add(roomItem);
							
						}
					}
				}
			}
		}
	}
	
	/**
	 * Only the first item with a matching itemID is removed, matched by identity in the list; an
	 * unknown ID does nothing.
	 */
	public void removeItem(String itemID) {
		ItemControl temp = null;
		for (ItemControl item : currentRoomItems) {
			if (item.itemID.equals(itemID)) {
				temp = item;
				break;
			}
		}
		if (temp != null) {
			temp.remove();
			currentRoomItems.removeValue(temp, true);
		}
	}
	
	/**
	 * Only "LockerOpen", "SealedBoxOpen" and "NecklaceIn3F" change the background, each with its
	 * own sound. Other names only add items.
	 */
	public void updateRoom(String roomUnlock) {
		if (roomUnlock.equals("LockerOpen")) {
			GameDataManager.playSoundEffect("LockerUnlocked");
			backgroundImage.setDrawable(new TextureRegionDrawable(new TextureRegion(TextureManager.loadRoom("RoomImages/LockerRoom_open.png"))));
			TextureManager.replacePrevious();
		}
		else if (roomUnlock.equals("SealedBoxOpen")) {
			GameDataManager.playSoundEffect("SealedBoxOpen");
			backgroundImage.setDrawable(new TextureRegionDrawable(new TextureRegion(TextureManager.loadRoom("RoomImages/HallwayOffice_boxopen.png"))));
			TextureManager.replacePrevious();
		}
		else if (roomUnlock.equals("NecklaceIn3F")) {
			GameDataManager.playSoundEffect("LockerLocked");
			backgroundImage.setDrawable(new TextureRegionDrawable(new TextureRegion(TextureManager.loadRoom("RoomImages/MentInst3FHallway_open.png"))));
			TextureManager.replacePrevious();
		}

		String id = DefaultsManager.getPreferenceString("CurrentLevelID");
		Array<String> itemList = GameDataManager.roomItemMap.get(id);
		// Unlike populateRoomItems, this scan has no "none" stop and no door exceptions. It only
		// adds items whose availability exactly equals roomUnlock, so "always" items are not added
		// a second time.
		for (int i = 0; i < itemList.size; i++) {
			String itemID = itemList.get(i);
			RoomItemProperties itemProperties = GameDataManager.itemPropertyMap.get(itemID);
			if (!GameDataManager.eventsContains(itemID) && itemProperties != null) {
				if (itemProperties.availability.equals(roomUnlock)) {
					if (!GameDataManager.usedItemsContains(itemID) && !GameDataManager.inventoryContains(itemID)) {
						final ItemControl roomItem;
						if (itemProperties.image.equals("none")) {
							roomItem = new ItemControl(itemProperties, "", itemID);
						}
						else {
							roomItem = new ItemControl(TextureManager.getTextureAsset("Items/small/" + itemProperties.image + "small.png"), itemProperties, "", itemID);
						}
						roomItem.setZIndex(120);
						addActor(roomItem);
						currentRoomItems.add(roomItem);
						
					}
				}
			}
		}
	}	
}
