package com.cydanex.game.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.cydanex.game.ShadowGame;

/**
 * Orthographic camera over the 1920x1080 design size, centred on it.
 */
public class OrthoCamera extends OrthographicCamera {

    public OrthoCamera() {
        super(ShadowGame.WIDTH, ShadowGame.HEIGHT);
        position.set(ShadowGame.WIDTH / 2f, ShadowGame.HEIGHT / 2f, 0);
        update();
    }

    // Keeps the design height and widens or narrows the view to the window's aspect ratio.
    public void resize() {
        viewportHeight = ShadowGame.HEIGHT;
        viewportWidth = ShadowGame.HEIGHT * (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        update();
    }
}
