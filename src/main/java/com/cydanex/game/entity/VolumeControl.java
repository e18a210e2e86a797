/*
 * Builds a three-bar volume selector flanked by decrement and increment buttons. It loads its
 * starting level from a stored preference and saves each change back. The buttons route their
 * "Increment" and "Decrement" commands to handleTouchDown. That method keeps the level between 0
 * and 3, persists it and reshades the bars.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.cydanex.game.DefaultsManager;
import com.cydanex.game.TextureManager;

public class VolumeControl extends EntityControl {

	protected ButtonControl incrementButton;
	protected ButtonControl decrementButton;
	/**
	 * Number of lit bars. The buttons keep it within 0 to 3.
	 */
	protected int volumeLevel;
	protected ChalkBars[] chalkBarArray;
	protected String volumeControlType;

	public VolumeControl(String controlType, Vector2 pos) {
		position = pos;
		alpha = 1.0f;
		volumeControlType = controlType;

		// The preference key is built from the control type, so each type keeps its own level. The
		// float is truncated to an int.
		Float prefValue = DefaultsManager.getPreferenceFloat("Current"
				+ controlType + "Vol");
		volumeLevel = prefValue.intValue();

		constructVolumeControl();
	}

	private void constructVolumeControl() {
		incrementButton = new ButtonControl(
				TextureManager
						.getTextureAsset(TextureManager.RIGHTSELECTION),
				new Vector2(265.0f, 0f), this, "Increment", null);

		this.addActor(incrementButton);

		// Three bars sit at x 55, 125 and 195, between the decrement button at 0 and the increment
		// button at 265.
		chalkBarArray = new ChalkBars[3];
		chalkBarArray[0] = new ChalkBars(
				TextureManager
						.getTextureAsset(TextureManager.CHALKBAR),
				new Vector2(55f, 0f));
		chalkBarArray[1] = new ChalkBars(
				TextureManager
						.getTextureAsset(TextureManager.CHALKBAR),
				new Vector2(125f, 0f));
		chalkBarArray[2] = new ChalkBars(
				TextureManager
						.getTextureAsset(TextureManager.CHALKBAR),
				new Vector2(195f, 0f));

		this.addActor(chalkBarArray[0]);
		this.addActor(chalkBarArray[1]);
		this.addActor(chalkBarArray[2]);

		shadeChalkBars();

		decrementButton = new ButtonControl(
				TextureManager
						.getTextureAsset(TextureManager.LEFTSELECTION),
				new Vector2(0f, 0f), this, "Decrement", null);

		this.addActor(decrementButton);
	}

	// Bars below the current volume level are fully opaque, the rest dimmed
	private void shadeChalkBars() {
		// For example, level 2 lights bars 0 and 1 and dims bar 2, while level 0 dims all three.
		for (int i = 0; i < chalkBarArray.length; i++) {
			ChalkBars tempBar = chalkBarArray[i];
			if (i < volumeLevel) {
				tempBar.setAlpha(1);
			} else {
				tempBar.setAlpha(0.5f);
			}
		}
	}

	public void act(float delta) {
		super.act(delta);
	}

	public void draw(Batch spriteBatch, float parentAlpha) {
		// Tints the batch with this control's color, including any alpha from setAlpha, before
		// children draw.
		spriteBatch.setColor(getColor());
		super.draw(spriteBatch, parentAlpha);
	}

	@Override
	protected void positionChanged() {
		super.positionChanged();
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
		Color color = getColor();
		color.a = this.alpha;
		setColor(color);
	}

	@Override
	public void handleTouchDown(String controlCommand) {
		// A tap at a limit, such as Increment at level 3, changes nothing and writes no
		// preference.
		if (controlCommand.equals("Increment")) {
			if (volumeLevel < 3) {
				volumeLevel++;

				DefaultsManager.setPreferenceFloat("Current"
						+ volumeControlType + "Vol", (float) volumeLevel);
				shadeChalkBars();
			}
		} else if (controlCommand.equals("Decrement")) {
			if (volumeLevel > 0) {
				volumeLevel--;
				DefaultsManager.setPreferenceFloat("Current"
						+ volumeControlType + "Vol", (float) volumeLevel);
				shadeChalkBars();
			}
		}
	}
}
