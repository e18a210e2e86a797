package com.cydanex.game.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.TextureManager;

import java.util.Random;

public class FinalDeviceControl extends EntityControl
{
	/*
	 * This class contains the control for the final puzzle device in the final room, which shows a glyph
	 * puzzle for the user to unlock the exit
	 */
	
	/*
	 * Defines class defaults
	 */
	protected EntityControl parentControl;
	protected Image deviceImage;
	protected Array<ButtonControl> glyphSwitches;
	
	/*
	 * Constructor for the class that receives the scene position and the parent control
	 */
	public FinalDeviceControl(Vector2 pos,EntityControl parentControl)
	{
		position = pos;
		alpha = 1.0f;//no fading
		this.parentControl = parentControl;
		setPosition(pos.x,pos.y);
		deviceImage = new Image(TextureManager.getTextureAsset(TextureManager.LOCKMECHANISM));
		deviceImage.setPosition(0, 0);
		deviceImage.setSize(deviceImage.getWidth()*GameDataManager.scaleFactor, deviceImage.getHeight()*GameDataManager.scaleFactor);
		addActor(deviceImage);
		glyphSwitches = new Array<ButtonControl>();
		// The control takes the scaled image size, so getItemBounds covers exactly the drawn
		// device.
		setSize(deviceImage.getWidth(),deviceImage.getHeight());
		constructNumberControl();
	}
	//end constructor
	
	private void constructNumberControl()
	{
		/*
		 * This code generates a random number (1-9) for each of the glyph buttons, and creates the buttons
		 * using this random number to determine which glyph shows on each button
		 */
		float originx = 492*GameDataManager.scaleFactor;
		float originy = 515*GameDataManager.scaleFactor;
		Random random = new Random();
		
		for (int i=0;i<9;i++)
		{
			//generate random number 1-9
			int randomNum = random.nextInt(999)%9;
			// nextInt(999) yields 0 to 998, and 999 is 9 times 111, so each remainder 0 to 8 is
			// equally likely and the +1 shifts it to 1 to 9. Values are drawn independently, so
			// the starting grid can hold duplicates.
			randomNum ++;
			// The button index i, from 0 to 8, is the command string that handleTouchDown parses
			// back into an index into glyphSwitches. The glyph number only selects the texture.
			ButtonControl glyphButton = new ButtonControl(TextureManager.getTextureAsset("Items/glyph"+randomNum+".png"), new Vector2(originx,originy), this, String.valueOf(i), null);
			glyphButton.setSize(glyphButton.getWidth()*GameDataManager.scaleFactor, glyphButton.getHeight()*GameDataManager.scaleFactor);
			// The actor name holds the glyph value "1" to "9". handleTouchDown reads it back,
			// cycles it and rebuilds the texture path from it, so it must stay a single digit with
			// a matching glyph file.
			glyphButton.setName(String.valueOf(randomNum));
			addActor(glyphButton);
			glyphSwitches.add(glyphButton);
			// Buttons are laid out row-major in a 3 by 3 grid. Indices 0 to 2 form the top row, 3
			// to 5 the middle and 6 to 8 the bottom, each column 146 and each row 119 scaled units
			// apart. The sum checks in handleTouchDown depend on this order.
			if (i==2)//new row
			{
				originx = 492*GameDataManager.scaleFactor;
				originy -= 119*GameDataManager.scaleFactor;
			}//end if for new row
			else if (i==5)//new row
			{
				originx = 492*GameDataManager.scaleFactor;
				originy -= 119*GameDataManager.scaleFactor;
			}//end if for second row
			else
			{
				originx += 146*GameDataManager.scaleFactor;
			}//end else no new row
			
		}//end for loop
	}
	//end construct number control
	

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}
	//end act method
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{		
		/*
		 * This method contains all drawing code. To set opacity,  the code below uses the color of the control, as 
		 * this contains the current opacity as set by setAlpha
		 */
		
		batch.setColor(getColor());		
		super.draw(batch, parentAlpha);
	}
	//end draw method
	
	@Override
	protected void positionChanged()
	{
		super.positionChanged();
	}
	@Override
	public void setScale(float scaleXY)
	{
		// The group transform scales the image and every glyph button with it.
		super.setScale(scaleXY);
	}
	//end set scale
	

	/*
	 * This method is called to set the current opacity, to allow for faded drawing.
	 */
	@Override
	public void setAlpha(float alpha)
	{
		// The alpha is written into the actor colour, and draw() pushes that colour to the batch.
		this.alpha = alpha;
		Color color = getColor();
	    color.a = this.alpha;
	    setColor(color);
	}
	//end setAlpha method

	@Override
	public void handleTouchDown(String controlCommand)
	{
		/*
		 * This method handles all touch events, which are passed along from the glyph buttons in this control.
		 * As parameter, this method receives a string command holding the index of the tapped button.
		 */
		
		//ignore touch events if currently moving
		if (!parentControl.hasActions())
		{	
			// Integer.valueOf throws on a non-numeric command, and get throws on an index outside
			// 0 to 8.
			int buttonNumber = Integer.valueOf(controlCommand);//set number of the number item tapped, from 0-8
			ButtonControl glyphButton = glyphSwitches.get(buttonNumber);
			int numericValue = Integer.valueOf(glyphButton.getName());
			// Each tap advances the glyph one step in a loop, for example 3 to 4 and 9 back to 1.
			if (numericValue==9)//set back to 1 if 9
			{
				numericValue = 1;
			}//end if for 9
			else //add 1
			{
				numericValue++;
			}//end else non-9 numeric
			glyphButton.setName(String.valueOf(numericValue));//set numeric value of button as its name
			//update button image
			glyphButton.setDrawable(new TextureRegionDrawable(new TextureRegion(TextureManager.getTextureAsset("Items/glyph"+glyphButton.getName()+".png"))));
			//now evaluate if we have all required numbers
			String finalCode = "";//collects button names into string for final answer
			boolean containsDuplicate = false;//defaults to false
			for (int i = 0;i<glyphSwitches.size;i++)
			{
				ButtonControl glyphSwitch = glyphSwitches.get(i);
				// A substring search on the concatenated names only works as a duplicate test
				// because every name is one digit. For example, "3" is found in "713".
				if (finalCode.contains(glyphSwitch.getName()))
				{
					containsDuplicate = true;
					break;
				}//end if
				else
				{
					finalCode = finalCode+glyphSwitch.getName();//append number
				}//end else
			}//end loop for glyph switches
			
			//now check that every row, column and diagonal adds up to 15
			if (!containsDuplicate)//must be no duplicates
			{
				// With nine distinct values from 1 to 9 the total is 45, so every row, column and
				// both diagonals must each sum to 15. That is a 3 by 3 magic square.
				int val123 = Integer.valueOf(glyphSwitches.get(0).getName())+Integer.valueOf(glyphSwitches.get(1).getName())+Integer.valueOf(glyphSwitches.get(2).getName());
				int val456 = Integer.valueOf(glyphSwitches.get(3).getName())+Integer.valueOf(glyphSwitches.get(4).getName())+Integer.valueOf(glyphSwitches.get(5).getName());
				int val789 = Integer.valueOf(glyphSwitches.get(6).getName())+Integer.valueOf(glyphSwitches.get(7).getName())+Integer.valueOf(glyphSwitches.get(8).getName());
				int val147 = Integer.valueOf(glyphSwitches.get(0).getName())+Integer.valueOf(glyphSwitches.get(3).getName())+Integer.valueOf(glyphSwitches.get(6).getName());
				int val258 = Integer.valueOf(glyphSwitches.get(1).getName())+Integer.valueOf(glyphSwitches.get(4).getName())+Integer.valueOf(glyphSwitches.get(7).getName());
				int val369 = Integer.valueOf(glyphSwitches.get(2).getName())+Integer.valueOf(glyphSwitches.get(5).getName())+Integer.valueOf(glyphSwitches.get(8).getName());
				int val159 = Integer.valueOf(glyphSwitches.get(0).getName())+Integer.valueOf(glyphSwitches.get(4).getName())+Integer.valueOf(glyphSwitches.get(8).getName());
				int val753 = Integer.valueOf(glyphSwitches.get(6).getName())+Integer.valueOf(glyphSwitches.get(4).getName())+Integer.valueOf(glyphSwitches.get(2).getName());
				
				if (val123==15&&val456==15&&val789==15&&val147==15&&val258==15&&val369==15&&val159==15&&val753==15)//puzzle solved
				{
					// Returning right after the unlock keeps any further code in this method from
					// running on a solved puzzle.
					parentControl.handleTouchDown("UnlockExit");
					return;
				}//end if
			}//end if no duplicates
			
		}//end if to avoid reaction to taps when objects are moving
		
	}
	//end handleTouchDown method
	
	public void clearItem()
	{
		// After this, deviceImage and glyphSwitches are null, so handleTouchDown must not be called
		// again.
		parentControl = null;
		deviceImage.remove();
		deviceImage = null;
		for (ButtonControl temp:glyphSwitches)
		{
			temp.clearButton();
			temp.remove();
		}		
		glyphSwitches.clear();
		glyphSwitches = null;
	}
	//end clear item method
	
	public Rectangle getItemBounds()
	{
		// A new rectangle is built in the parent's coordinates. The overlay tests its own local
		// touch point against it.
		Rectangle temp = new Rectangle();
		temp.setX(getX());
		temp.setY(getY());
		temp.setWidth(getWidth());
		temp.setHeight(getHeight());
		return temp;
	}
	

}
