/*
 * Shows a splash image while assets load, then hands off to the menu. Two queued run actions on
 * the image pick a blurred background from the saved level preferences, then set the scale factor,
 * fonts, sound effects and texture loading; being actions, they execute during act, not in the
 * constructor. draw then polls TextureManager.allAssets each frame. The first time loading reports
 * done, it fades the image for one second and installs a new MenuScreen through ScreenManager,
 * which disposes this stage.
 */
package com.cydanex.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.cydanex.game.DefaultsManager;
import com.cydanex.game.FontManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.ShadowGame;
import com.cydanex.game.TextureManager;
import com.cydanex.game.camera.OrthoCamera;

public class SplashScreen extends Stage {

    private OrthoCamera camera;

    private Image backgroundImage;
    /**
     * Set once loading finishes, so the fade and screen switch are queued only once while update()
     * keeps returning true.
     */
    private boolean loadComplete = false;

    private Music backgroundMusic;

    public SplashScreen(ScreenViewport screenViewport) {
        super(screenViewport);

        // Standard OrthoCameras
        camera = new OrthoCamera();

        createBackground();
    }

    public void createBackground()
    {
        backgroundImage = new Image(new Texture(Gdx.files.internal("splashscreen.png")));

        backgroundImage.setName("background");

        backgroundImage.setZIndex(100);

        // Fits the image to the screen width. For example, a 1024-wide image on a 1920 screen gets
        // a factor of 1.875.
        float scaleFactor = determineScaleFactor(backgroundImage.getWidth(), backgroundImage.getHeight());

        // Stretch the image vertically to fill any remaining screen height
        float diff = Gdx.graphics.getHeight() - (backgroundImage.getHeight() * scaleFactor);
        // An image already taller than the screen keeps its scaled height and is not shrunk.
        if(diff < 0)
            diff = 0;

        backgroundImage.setSize(backgroundImage.getWidth() * scaleFactor, backgroundImage.getHeight() * scaleFactor + diff);

        float xPosition = (Gdx.graphics.getWidth() - backgroundImage.getWidth()) / 2;
        backgroundImage.setPosition(xPosition, 0);

        addActor(backgroundImage);

        backgroundImage.addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                // If the player never started a game, use the bedroom background
                if(DefaultsManager.getPreferenceString("CurrentLevelID").equals("none"))
                    TextureManager.remakeBlurBackground("Bedroom");
                else if(!DefaultsManager.getPreferenceString("LastRoomVisited").equals(DefaultsManager.getPreferenceString("CurrentLevelID")))
                    TextureManager.remakeBlurBackground(DefaultsManager.getPreferenceString("CurrentLevelID"));
                else
                    TextureManager.setBlurBackground();
            }
        }), Actions.run(new Runnable() {
            @Override
            public void run() {
                //Determine scale factor
                GameDataManager.defineScaleFactor();

                //Defines the default fonts
                FontManager.defineFonts();

                GameDataManager.loadSFX();

                TextureManager.reloadAssets();
            }
        })));
    }

    /**
     * Returns the screen width divided by the image width, so the fit depends on width alone.
     */
    private float determineScaleFactor(float width, float height)
    {
        float scaleFactorX = Gdx.graphics.getWidth() / width;

        return scaleFactorX;
    }

    @Override
    public void draw () {
        super.draw();

        // Polling is skipped while allAssets is null.
        if(TextureManager.allAssets != null) {
            // Once all assets are loaded, fade out and switch to the menu
            if(TextureManager.allAssets.update()) {
                if(!loadComplete) {
                    loadComplete = true;

                    backgroundImage.addAction(Actions.sequence(Actions.fadeOut(1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            backgroundImage.remove();

                            backgroundImage = null;

                            // setScreen disposes this splash stage before storing the menu.
                            ScreenManager.setScreen(new MenuScreen(new ScreenViewport()));
                            InputMultiplexer im = new InputMultiplexer(ScreenManager.getCurrentScreen(), (ShadowGame)Gdx.app.getApplicationListener());
                            Gdx.input.setInputProcessor(im);
                        }
                    })));
                }
            }
        }
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
