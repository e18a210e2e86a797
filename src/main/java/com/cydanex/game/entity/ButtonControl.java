/*
 * A tap target built on a scene2d Image. Each touch-down forwards the button's command string to
 * its GameScreen, or to its EntityControl when no screen is set. It also briefly changes the
 * actor's alpha as feedback and plays a sound chosen by buttonType. The first constructor makes an
 * invisible overlay from the TEMPCOLOR texture that flashes to 0.2; the second shows a given
 * texture that dims to 0.5. clearButton detaches both targets, and the red-symbol methods swap
 * between the two inventory icons.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.TextureManager;
import com.cydanex.game.screen.GameScreen;

public class ButtonControl extends Image{

	public String command;
	
	protected EntityControl control;
	Vector2 position;
	protected float alpha;
	protected GameScreen currStage;
	public String buttonType;
	public boolean clickable;
	public boolean redSymbolDisplayed;
	
	@Override
	public void act(float delta) {        
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		super.draw(batch, parentAlpha);
	}
	
	public ButtonControl(Vector2 pos, EntityControl entity, String command, GameScreen currentStage) {
		// getTextureAsset does not load anything, so TextureManager's queued assets must be
		// finished before this constructor runs.
		super(TextureManager.getTextureAsset(TextureManager.TEMPCOLOR));
		setName("Button");
		this.command = command;
		control = entity;
		position = pos;
		currStage = currentStage; 
		this.clickable = true;
		this.redSymbolDisplayed = false;
		this.setAlpha(0f);
		
        setBounds(getX(), getY(),
            getWidth(), getHeight());
        setPosition(pos.x, pos.y);
        setTouchable(Touchable.enabled);
		buttonType = "Menu";
        addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                        int pointer, int button) {
                	
            		// A screen takes precedence over an entity. With both null, as after
            		// clearButton, the tap still flashes and plays its sound.
            		if(currStage != null){
            			currStage.handleTouchDown(ButtonControl.this.command);
            		} 
            		else if(control != null){
            			control.handleTouchDown(ButtonControl.this.command);   
            		}

            		if(clickable){
            			setAlpha(0.2f);
            		}

            		// A tap sets alpha to 0.2 and schedules a reset to 0 after 0.1 s. A second tap
            		// within that time sets 0.2 again but adds no action because one is pending,
            		// and the pending action still does the reset.
            		if(!hasActions() && clickable){
            			addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable(){
							@Override
							public void run() {
		            			setAlpha(0.0f);
							}
            			})));
            		}
            		GameDataManager.playSoundEffect(buttonType);
                    // InputListener.touchDown returns false, so this listener receives no touchUp
                    // or drag events for the touch.
                    return super.touchDown(event, x, y, pointer, button);
                }

            });

    }
    
	public ButtonControl(Texture tempTexture, Vector2 pos, EntityControl entity, String command, GameScreen currentStage) {
		super(tempTexture);
		setName("Button");
		this.command = command;
		control = entity;
		position = pos;
		currStage = currentStage; 
		this.clickable = true;
		// Only the field is set here; the actor's colour alpha keeps its default of 1, and
		// redSymbolDisplayed stays at its field default of false.
		this.alpha = 1.0f;
		
        setBounds(getX(), getY(),
            getWidth(), getHeight());
        setPosition(pos.x, pos.y);
        setTouchable(Touchable.enabled);
		buttonType = "Menu";
        addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                        int pointer, int button) {
                	
            		if(currStage != null){
            			currStage.handleTouchDown(ButtonControl.this.command);
            		} 
            		else if(control != null){
            			control.handleTouchDown(ButtonControl.this.command);  
            		}
            		
            		if(clickable){
	            		setAlpha(0.5f);
            		}
            		if(!hasActions() && clickable){
            			addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable(){
							@Override
							public void run() {
		            			setAlpha(1.0f);
							}
            			})));
            		}
            		GameDataManager.playSoundEffect(buttonType);
                    return super.touchDown(event, x, y, pointer, button);
                }

            });
    }
	
	@Override
	protected void positionChanged() {
		// Actor.setPosition calls positionChanged only when the coordinates differ, so this call
		// with the same values does not recurse.
		position = new Vector2(getX(),getY());
		setPosition(getX(), getY());
		super.positionChanged();
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;

		Color col = getColor();
		col.a = this.alpha;
		setColor(col);
	}


	public void clearButton(){
		this.control = null;
		this.currStage = null;
	}
	
	public void addRedSymbol(){
		if(!this.redSymbolDisplayed){
			this.redSymbolDisplayed = true;
			// The icon is fetched through loadRoom, which loads it if needed and also records it
			// as TextureManager.currentRoom. The flag keeps repeated calls from rebuilding the
			// drawable.
			this.setDrawable(new TextureRegionDrawable(new TextureRegion(TextureManager.loadRoom(TextureManager.INVENTORYICONDOT))));
		}
	}
	
	public void removeRedSymbol(){
		if(this.redSymbolDisplayed){
			this.redSymbolDisplayed = false;
			this.setDrawable(new TextureRegionDrawable(new TextureRegion(TextureManager.loadRoom(TextureManager.INVENTORYICON))));
		}
	}
}
