/*
 * Abstract scene2d Group for game entities that tracks its position in a Vector2 and exposes touch
 * hooks. ButtonControl calls handleTouchDown with its command when it has no GameScreen.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class EntityControl extends Group{

	public Vector2 position;
	protected float alpha;
	
	@Override
	public void act(float delta) {        
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		super.draw(batch, parentAlpha);
	}
	
	@Override
	protected void positionChanged() {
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

	/**
	 * These hooks do nothing by default; subclasses override them to react.
	 */
	public void handleTouchDown(String command) {

	}
	public void handleItemTouch(String itemID, String itemType, String description) {
		
	}
}
