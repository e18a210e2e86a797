/*
 * A touchable inventory slot that stacks a background image and an optional item picture at the
 * same size, and forwards its current command string to the owning control when touched. The
 * item's description and picture name are looked up by itemID in GameDataManager's maps; a null
 * itemID or a missing entry leaves an empty description and no picture. setSize and setAlpha keep
 * the children in step with the slot, and clearButton detaches them and the control so that later
 * touches do nothing.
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

public class InventoryItem extends EntityControl
{
	public String itemID;
	/**
	 * Read when a touch happens, so the control can reassign it as the slot moves between
	 * positions.
	 */
	public String command;
	protected EntityControl control;
	Vector2 position;
	protected float alpha;
	public String itemDescription;
	
	public Image backgroundImage;
	public Image itemImage;
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Both images are children drawn with this actor's alpha, so setAlpha and alpha actions on
		// the slot fade the background and the item together.
		batch.setColor(getColor());
		super.draw(batch, parentAlpha);
	}
	
	public InventoryItem(Texture tempTexture, Vector2 pos, EntityControl entity, String command, String itemID)
	{
		this.itemID = itemID;
		this.command = command;
		control = entity;
		position = pos;
		alpha = 1f;
		
		setBounds(getX(), getY(), getWidth(), getHeight());
		setPosition(pos.x, pos.y);
		setTouchable(Touchable.enabled);
		
		itemDescription = "";
		
		backgroundImage = new Image(tempTexture);
		backgroundImage.setPosition(0, 0);
		addActor(backgroundImage);
		
		// The slot takes the texture's pixel size, and the owner resizes it afterwards.
		setSize(backgroundImage.getWidth(), backgroundImage.getHeight());
		
		if (itemID != null)
		{
			RoomItemProperties itemProperties = GameDataManager.itemPropertyMap.get(itemID);
			if (itemProperties != null)
			{
				itemDescription = itemProperties.text;
			}
			String itemImageName = GameDataManager.itemImageMap.get(itemID);
			if (itemImageName != null)
			{
				// The item picture is sized to cover the background exactly.
				itemImage = new Image(TextureManager.getTextureAsset("Items/big/" + itemImageName + ".png"));
				itemImage.setSize(getWidth(), getHeight());
				itemImage.setPosition(0, 0);
				addActor(itemImage);
			}
		}
		
		addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// control is null after clearButton, so a released slot forwards nothing.
				if (control != null) control.handleTouchDown(InventoryItem.this.command);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}
	
	@Override
	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
		Color color = getColor();
		color.a = this.alpha;
		setColor(color);
		backgroundImage.getColor().a = this.alpha;
		if (itemImage != null) itemImage.getColor().a = this.alpha;
	}
	
	/**
	 * Overridden so that any resize, including sizeTo actions that call setSize on each frame,
	 * also resizes both images. backgroundImage must already exist, which is why the constructor
	 * creates it before its own setSize call.
	 */
	@Override
	public void setSize(float width, float height)
	{
		if (itemImage != null) itemImage.setSize(width, height);
		backgroundImage.setSize(width, height);
		super.setSize(width, height);
	}
	
	public void clearButton()
	{
		backgroundImage.remove();
		backgroundImage = null;
		
		if (itemImage != null)
		{
			itemImage.remove();
			itemImage = null;
		}
		
		control = null;
	}
	
	/**
	 * Bounds in the parent's coordinates, taken from the current and possibly mid-animation
	 * position and size, as a new rectangle on each call.
	 */
	public Rectangle getItemBounds()
	{
		Rectangle temp = new Rectangle();
		temp.setX(getX());
		temp.setY(getY());
		temp.setWidth(getWidth());
		temp.setHeight(getHeight());
		return temp;
	}
}
