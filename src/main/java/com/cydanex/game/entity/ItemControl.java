/*
 * Places a touchable room item on the stage and passes touches on to the game screen. One
 * constructor draws a given texture at scaled size. The other builds an invisible hotspot from a
 * placeholder texture at zero alpha, sized by the item's width and height properties. Both scale
 * the stored x and y by GameDataManager.scaleFactor. On touch, both play a lock sound for items
 * keyed in itemUnlockMap, then hand the ID, type and text to GameScreen.handleItemTouch. The
 * position field tracks every move through positionChanged.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.RoomItemProperties;
import com.cydanex.game.TextureManager;
import com.cydanex.game.screen.GameScreen;
import com.cydanex.game.screen.ScreenManager;

public class ItemControl extends Image
{

	public String command;
	public String itemID;
	public String itemType;
	public String description;
	public String imageName;
	/**
	 * Scaled item coordinates, replaced in positionChanged whenever the actor moves, so they match
	 * getX and getY.
	 */
	Vector2 position;
	/**
	 * Last value given to setAlpha; the alpha actually drawn lives in the actor colour.
	 */
	protected float alpha;
	

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Image.draw takes the actor colour times parentAlpha, so the alpha set by setAlpha and the
		// parent's fade both apply to this drawing.
		batch.setColor(this.getColor());
		super.draw(batch, parentAlpha);
	}
	
	public ItemControl(Texture imageTexture, RoomItemProperties properties, String command, String itemID)
	{
		super(imageTexture);
        this.command = command;
        this.itemID = itemID;
        this.itemType = properties.type;
        this.description = properties.text;
        this.imageName = properties.image;
        // Room coordinates are unscaled: x 100 with scaleFactor 1.5 places the item at 150.
        float adjustedX = properties.x * GameDataManager.scaleFactor;
        float adjustedY = properties.y * GameDataManager.scaleFactor;
        position = new Vector2(adjustedX, adjustedY);
        this.setAlpha(1.0f);
        this.setBounds(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        this.setPosition(position.x , position.y);
        // Visible items take their size from the texture, so a 200 by 120 texture at scaleFactor
        // 0.5 becomes 100 by 60.
        this.setSize(imageTexture.getWidth() * GameDataManager.scaleFactor, imageTexture.getHeight() * GameDataManager.scaleFactor);
        this.setTouchable(Touchable.enabled);
		
		this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
            	    		
            	// Items listed in itemUnlockMap sound locked before the screen handles the touch.
            	if (GameDataManager.itemUnlockMap.keySet().contains(ItemControl.this.itemID))
            	{            		
            		if (ItemControl.this.itemID.equals("LockerRoomRightLocker"))
            		{
            			GameDataManager.playSoundEffect("LockerLocked");
            		}
            		else
            		{
            			GameDataManager.playSoundEffect("DoorLock");
            		}
            	}
    			// An exact class match, so a subclass of GameScreen or any other screen gets no
    			// callback, and the touch only plays sounds.
    			if (ScreenManager.getCurrentScreen().getClass().equals(GameScreen.class)) {
    				GameScreen currentStage = (GameScreen) ScreenManager.getCurrentScreen();
    				currentStage.handleItemTouch(ItemControl.this.itemID, itemType, description);
    			}
                // The base InputListener returns false here, so this listener does not receive the
                // touchUp or drags for the same press.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
	}

	public ItemControl(RoomItemProperties properties, String command, String itemID)
	{
		
		// The placeholder texture only gives the hotspot something to draw; alpha 0 below keeps it
		// invisible while it can still be hit.
		super(TextureManager.getTextureAsset(TextureManager.TEMPCOLOR));
		
        this.command = command;
        this.itemID = itemID;
        this.itemType = properties.type;
        this.description = properties.text;
        this.imageName = properties.image;
        float adjustedX = properties.x * GameDataManager.scaleFactor;
        float adjustedY = properties.y * GameDataManager.scaleFactor;
        position = new Vector2(adjustedX, adjustedY);
        this.setAlpha(0.0f);

		this.setBounds(this.getX(), this.getY(), this.getWidth(), this.getHeight());

		this.setPosition(position.x , position.y);
		// Hotspots have no image size of their own, so width and height come from the item
		// properties, scaled like the position.
		this.setSize(properties.width * GameDataManager.scaleFactor, properties.height * GameDataManager.scaleFactor);
		this.setTouchable(Touchable.enabled);

		this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
            	if (GameDataManager.itemUnlockMap.keySet().contains(ItemControl.this.itemID))
            	{            		
            		if (ItemControl.this.itemID.equals("LockerRoomRightLocker"))
            		{
            			GameDataManager.playSoundEffect("LockerLocked");
            		}
            		else
            		{
            			GameDataManager.playSoundEffect("DoorLock");
            		}
            	}
            	
            	// This door plays DoorLock whether or not it is in itemUnlockMap; if it is also
            	// listed there, the sound plays twice.
            	if (ItemControl.this.itemID.equals("MainHallwayOfficeComplexDoor"))
            	{
            		
        			GameDataManager.playSoundEffect("DoorLock");
            	}
            	
            	
    			if (ScreenManager.getCurrentScreen().getClass().equals(GameScreen.class)) {
    				GameScreen currentStage = (GameScreen) ScreenManager.getCurrentScreen();
    				currentStage.handleItemTouch(ItemControl.this.itemID, itemType, description);
    			}
                return super.touchDown(event, x, y, pointer, button);
            }
        });
	}

	@Override
    protected void positionChanged()
    {
        // Runs after any change to x or y, including moves made by actions. Calling setPosition
        // with the coordinates it already has changes nothing, so it does not fire this method
        // again.
        position = new Vector2(getX(), getY());
        this.setPosition(getX(), getY());
        super.positionChanged();
    }

	
	public void setAlpha(float alpha) 
	{
		this.alpha = alpha;

		// getColor returns the actor's own Color, so writing its alpha affects every later draw of
		// this item.
		Color color = this.getColor();
		color.a = this.alpha;
		this.setColor(color);
	}
	
	public Rectangle getItemBounds()
	{
		// Builds a new Rectangle on each call, in parent coordinates, so callers may keep or
		// change it without moving the item.
		Rectangle temp = new Rectangle();
		temp.setX(this.getX());
		temp.setY(this.getY());
		temp.setWidth(this.getWidth());
		temp.setHeight(this.getHeight());
		
		return temp;
	}
}
