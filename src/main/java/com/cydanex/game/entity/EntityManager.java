/*
 * Keeps entities in an Array sized by capacity; update() steps each one by the frame's delta, and
 * render() draws each one in the Array's order through the camera.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.cydanex.game.camera.OrthoCamera;

/**
 * Entities drawn outside a stage, through the given camera.
 */
public class EntityManager {

    private final Array<EntityControl> entities;
    private final OrthoCamera camera;

    public EntityManager(int capacity, OrthoCamera camera) {
        this.entities = new Array<EntityControl>(capacity);
        this.camera = camera;
    }

    public void update() {
        for (EntityControl entity : entities)
            entity.act(Gdx.graphics.getDeltaTime());
    }

    public void render(SpriteBatch sb) {
        // The projection is set before drawing, so entities are placed in the camera's coordinates
        // and drawn at full parent alpha.
        sb.setProjectionMatrix(camera.combined);
        for (EntityControl entity : entities)
            entity.draw(sb, 1f);
    }
}
