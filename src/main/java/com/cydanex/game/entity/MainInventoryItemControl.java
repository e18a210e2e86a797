/*
 * Shows one inventory item as a group: an image that fills the group, with optional note text, a
 * scrolling document or a finger hint icon laid over it. The constructor places the item and, when
 * an item key is given, looks up its unlock value and may add the finger hint. scaleAndCenterAt
 * animates the item down to half size at a point and drops the hint. resetScaleAndPosition snaps
 * it back to full size near the screen centre. setLabelNote and setDocumentText add text children
 * that clearLabel removes again.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.cydanex.game.DefaultsManager;
import com.cydanex.game.FontManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.RoomItemProperties;
import com.cydanex.game.TextureManager;

public class MainInventoryItemControl extends Group
{
	public Image itemImage;	
	public ScrollPane scrollArea;
	/**
	 * Group coordinates, refreshed by positionChanged after each move.
	 */
	public Vector2 position;
	protected float alpha;
	public boolean isSelected;
	public Label noteLabel;
	public String itemKey;
	/**
	 * Looked up from keyItemMap only when itemKey is non-null; otherwise it stays unset.
	 */
	public String itemUnlockValue;
	public RoomItemProperties itemProperties;
	public Image fingerImage;

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// The group's colour alpha, set through setAlpha, is multiplied into what its children
		// draw, so fading the group fades the image and any text.
		batch.setColor(this.getColor());
		super.draw(batch, parentAlpha);
	}
	
	public MainInventoryItemControl(Texture image, Vector2 pos, RoomItemProperties itemProperties, String itemKey)
	{		
		// itemImage is created first because the setSize and setOrigin overrides below reach into
		// it.
		itemImage = new Image(image );
		itemImage.setPosition(0,0);		
		
		//Add the controls to our group
        addActor(itemImage);
        
        this.setSize(itemImage.getWidth(), itemImage.getHeight());

		position = pos;
		this.setAlpha(1.0f);
        this.setBounds(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        this.setPosition(pos.x , pos.y);
        this.setTouchable(Touchable.enabled);
        // Sets a fixed origin on both group and image; reScaleOrigin later moves it to the centre.
        this.setOrigin(200, 200);
        this.isSelected = false;
        this.itemProperties = itemProperties;
        this.itemKey = itemKey;
        if (itemKey != null)
        {
        	this.itemUnlockValue = GameDataManager.keyItemMap.get(itemKey);
        	// The hint is placed from the current size, so it must come after setSize.
        	determineFingerImage();
        } 
	}

	@Override
    protected void positionChanged()
    {
        position = new Vector2(getX(), getY());
        this.setPosition(getX(), getY());
        super.positionChanged();
    }

	
	public void setAlpha(float alpha) 
	{
		this.alpha = alpha;

		Color color = this.getColor();
		color.a = this.alpha;
		this.setColor(color);

	}
	
	
    /**
     * Keeps the image the same size as the group so it fills the group's bounds.
     */
    @Override
    public void setSize(float width, float height) 
    {
        itemImage.setSize(width, height);  // Resize the underlying image
        super.setSize(width, height);  // Resize the container group
    }

  
    @Override
    public void setOrigin(float originX, float originY) 
    {
        itemImage.setOrigin(originX, originY);
        super.setOrigin(originX, originY);
    }
    
	/**
	 * This method scales the item and centers it at the given coordinates.
	 */
	public void scaleAndCenterAt(float x, float y)
	{
		// Drops the finger hint before shrinking. The move target uses the unscaled size: an 800
		// by 600 item centred at (960, 540) moves its corner to (560, 240). With the origin at the
		// centre, as reScaleOrigin sets it, the half-size image is then centred on that point.
		// Scaling and moving run one after the other, 0.2 s each.
		if (this.fingerImage != null)
		{
			this.fingerImage.remove();
			this.fingerImage = null;
		}
		// Apply scaling and moving actions to the MainInventoryItemControl
		this.addAction(
				Actions.sequence(
						Actions.scaleTo(0.5f, 0.5f, 0.2f), // Scale down to 0.5 over 0.2 seconds
						Actions.moveTo(
								x - this.getWidth() / 2,  // Center horizontally
								y - this.getHeight() / 2, // Center vertically
								0.2f // Move over 0.2 seconds
								)
						)
				);
		
	}


	/**
	 * This method resets the scale and position of the item after scaleAndCenterAt was called.
	 */
	public void resetScaleAndPosition() 
	{
		setScale(1); // Reset to original scale
		setAlpha(1); // Reset to original alpha
		// Screen size is an int, so halving truncates. A 1920 by 1080 screen and an 800 by 600
		// item give (560, 340), which puts the item's centre 100 above the screen centre.
		float centerX = (Gdx.graphics.getWidth() / 2) - this.getWidth() / 2;
		float centerY = (Gdx.graphics.getHeight() / 2) - this.getHeight() / 2 + 100; // 100 above the screen center
		setPosition(centerX, centerY); // Centered horizontally, shifted up by 100
	
	}
	
	public void reScaleOrigin()
	{
		// Centres the origin on the current size so later scaling shrinks toward the item's
		// middle; call it again after a resize.
		setOrigin(this.getWidth() / 2, this.getHeight() / 2);		
	}

	public Rectangle getItemBounds()
	{
		// Reports the unscaled size even while scaleAndCenterAt has the item at half scale.
		Rectangle temp = new Rectangle();
		temp.setX(this.getX());
		temp.setY(this.getY());
		temp.setWidth(this.getWidth());
		temp.setHeight(this.getHeight());
		
		return temp;
	}
	
	public void setLabelNote(String itemID, Skin uiSkin)
	{		
		//! Special cases for notes that should not have labels
		if (!itemID.equals("BedroomNote7")) 
		{
		
			// Text comes from notetextMap by item ID. No label is created for BedroomNote7, and
			// noteLabel is left as it was.
			noteLabel = new Label(GameDataManager.notetextMap.get(itemID), uiSkin, "default");
			if (itemID.equals("DiningRoomNote2"))
			{
				String tempText = noteLabel.getText().toString();
				String consoleCode = DefaultsManager.getPreferenceString("ConsoleCode");
				// Appends the characters at indices 6 to 8 of the stored ConsoleCode preference;
				// that string must be at least 9 characters long or substring throws.
				tempText = tempText + consoleCode.substring(6,9);				
				noteLabel.setText(tempText);
			}
			
			noteLabel.setWrap(true);
			
			Label.LabelStyle labelStyle = noteLabel.getStyle();
			
			//Suicide notes use a separate font
			if (itemID.contains("Suicide"))
			{
				labelStyle.font = FontManager.noteFont2;
			}
			else
			{
				labelStyle.font = FontManager.noteFont;
			}
			
	
			noteLabel.setStyle(labelStyle);
			
			noteLabel.setAlignment(Align.center);
	
			// Leaves a 50-pixel margin on every side: an 800 by 600 item gets a 700 by 500 label
			// at (50, 50).
			noteLabel.setSize(this.getWidth()-100, this.getHeight()-100);
			noteLabel.setPosition(50,50);		
			noteLabel.setZIndex(300);
			this.addActor(noteLabel);
		}
	}
	
	/**
	 * Sets note text in documentFont, left aligned, inside a ScrollPane so long text can scroll.
	 * The label is 60 pixels narrower than the item, and the pane sits 30 in from the left and
	 * reaches the bottom edge.
	 */
	public void setDocumentText(String itemID, Skin uiSkin)
	{		
		noteLabel = new Label(GameDataManager.notetextMap.get(itemID), uiSkin, "default");
		noteLabel.setWrap(true);					
		noteLabel.setAlignment(Align.left);
		noteLabel.setSize(this.getWidth()-60, this.getHeight()-60);
		noteLabel.setPosition(30,30);		
		noteLabel.setZIndex(300);
		
		Label.LabelStyle labelStyle = noteLabel.getStyle();
		labelStyle.font = FontManager.documentFont;
		noteLabel.setStyle(labelStyle);		
		
		scrollArea = new ScrollPane(noteLabel, uiSkin);
		scrollArea.setSize(this.getWidth()-60, this.getHeight()-30);
		scrollArea.setPosition(30,0);
		
		this.addActor(scrollArea);
	}
	
	/**
	 * Each child is removed from the group and its field nulled, so a second call does nothing and
	 * the setters can add fresh children.
	 */
	public void clearLabel()
	{
		if (noteLabel != null)
		{
			noteLabel.remove();
			noteLabel = null;
		}
		
		if (scrollArea != null)
		{
			scrollArea.remove();
			scrollArea = null;
		}
		
		if (fingerImage != null)
		{
			fingerImage.remove();
			fingerImage = null;
		}

	}
	
	public void determineFingerImage()
	{
		// Only items whose key is in keyItemMap get the hint. It is half transparent and 100 units
		// square, scaled by scaleFactor. It is centred horizontally and sits 100 scaled units
		// below centre, so at scaleFactor 1 on an 800 by 600 item it is placed at (350, 150).
		if (GameDataManager.keyItemMap.keySet().contains(itemKey))
		{
			fingerImage = new Image(TextureManager.getTextureAsset("fingericon.png"));
			fingerImage.setSize(100* GameDataManager.scaleFactor, 100* GameDataManager.scaleFactor);
			fingerImage.setPosition(this.getWidth()/2 - fingerImage.getWidth()/2 , (this.getHeight()/2 - fingerImage.getHeight()/2)-100* GameDataManager.scaleFactor);
			fingerImage.getColor().a = .5f;
			this.addActor(fingerImage);
		}
	}
}
