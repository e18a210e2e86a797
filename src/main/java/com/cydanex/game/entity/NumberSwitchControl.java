/*
 * A single digit wheel that steps a value from 0 to 9 with an up button and a down button and
 * shows it in numberLabel. Each change is reported to the parent control as "process", and the
 * parent reads the digit back from numberLabel's text.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.cydanex.game.FontManager;
import com.cydanex.game.TextureManager;

public class NumberSwitchControl extends EntityControl {

	protected ButtonControl decrementButton;
	protected ButtonControl incrementButton;
	protected String volumeControlType;
	public Label numberLabel;
	protected int numberValue;
	private Skin uiSkin;
	/**
	 * Receives the process command after each change; while it has actions running, touches are
	 * ignored.
	 */
	protected EntityControl parentControl;
    
    public NumberSwitchControl(Vector2 pos, EntityControl parentControl) {
    	this.position = pos;
    	this.alpha = 1f;
    	this.parentControl = parentControl;
        setPosition(pos.x, pos.y);
    	// Each switch has its own skin, which clearItem disposes.
    	uiSkin = new Skin(Gdx.files.internal("uiskin.json"));
    	
    	constructNumberControl();
    }
    
    /**
     * Stacks the parts vertically in local coordinates: increment button at y 350, the digit label
     * from y 115 to 320, decrement button at y 0. The command strings given to the buttons are the
     * ones handleTouchDown tests for.
     */
    private void constructNumberControl() {
    	incrementButton = new ButtonControl(TextureManager.getTextureAsset(TextureManager.NUMPADUP), new Vector2(0,350), this, "Increment", null);	
    	incrementButton.buttonType = "PasswordInput";
        addActor(incrementButton);
        
        numberValue = 0;
        
        numberLabel = new Label(String.valueOf(numberValue), uiSkin, "default");
       	numberLabel.setAlignment(Align.center);
       	LabelStyle numberLabelStyle = numberLabel.getStyle();
       	numberLabelStyle.font = FontManager.passcodeFont;
       	numberLabel.setStyle(numberLabelStyle);
       	numberLabel.setPosition(0, 115);
       	numberLabel.setSize(incrementButton.getWidth(), 205);
       	addActor(numberLabel);
    	
    	decrementButton = new ButtonControl(TextureManager.getTextureAsset(TextureManager.NUMPADDOWN), new Vector2(0,0), this, "Decrement", null);
    	decrementButton.buttonType = "PasswordInput";
        addActor(decrementButton);
        
    }
    
	@Override
	public void act(float delta) {
		super.act(delta);
		
		
	}

	@Override
    public void draw(Batch batch, float parentAlpha) {
		// Tints the batch with the actor colour so the alpha set by setAlpha applies to drawing.
		batch.setColor(getColor());
		super.draw(batch, parentAlpha);
		
    }
	
	@Override
	protected void positionChanged() {
		super.positionChanged();	
	}
	
    @Override
    public void setAlpha(final float alpha) {
        this.alpha = alpha;
        final Color color = getColor();
        color.a = this.alpha;
        setColor(color);
    }
    
    @Override
    public void handleTouchDown(String controlCommand) {
    	// Touches are dropped while the parent has actions running.
    	if(parentControl.hasActions()) {
			return;
    	}
    	// Digits wrap around between 0 and 9
    	if(controlCommand.equals("Increment")) {
    		if(numberValue == 9) {
    			numberValue = 0;	
    		}else {	
    			numberValue++;
    		}
    		// The label is updated before the parent is notified, because the parent builds the
    		// code from these label texts.
    		numberLabel.setText(String.valueOf(numberValue));
			parentControl.handleTouchDown("process");
    	}else if(controlCommand.equals("Decrement")) {
    		if(numberValue == 0) {
    			numberValue = 9;
    		}else {
        		numberValue--;	
    		}
    		numberLabel.setText(String.valueOf(numberValue));
    		parentControl.handleTouchDown("process");
    	}
    }

	/**
	 * Removes the children and disposes the skin; the fields are nulled, so call this once, after
	 * the switch is no longer used.
	 */
	public void clearItem() {
		numberLabel.remove();
		numberLabel = null;
		
		decrementButton.remove();
		decrementButton = null;
		
		incrementButton.remove();
		incrementButton = null;
		
		parentControl = null;
		uiSkin.dispose();
	}
}
