/*
 * A scene2d Image shown at a given position. A Vector2 copy of its coordinates is refreshed
 * whenever the actor moves, and setAlpha writes the alpha of the actor's colour.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ChalkBars extends Image{

	Vector2 position;
	protected float alpha;
	
	@Override
	public void act(float delta) {        
		super.act(delta);
		// Only the alpha field is reset each frame; the colour alpha set by setAlpha is untouched,
		// so drawing still uses it.
		alpha = 1.0f;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		super.draw(batch, parentAlpha);
	}

	public ChalkBars(Texture tempTexture, Vector2 pos) {

		super(tempTexture);
		
		position = pos;
		alpha = 1.0f;
		
        setBounds(getX(), getY(),
            getWidth(), getHeight());
        setPosition(pos.x, pos.y);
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

}
