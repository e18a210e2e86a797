/*
 * Builds the title menu as a scene2d Stage: a faded background, a centered table of buttons, a
 * hidden options table in the same spot, and looping menu music whose volume follows the stored
 * music preference. New Game resets preferences, fades the background and then starts the intro
 * narrative with its own music. handleTouchDown("RemoveNarrative") later tears that down and
 * switches ScreenManager to a fresh GameScreen. Continue reads saved progress and opens a
 * GameScreen directly, Options and Back toggle which table is visible, and the purchase buttons
 * forward to the platform resolver. The shared backgroundMusic field is stopped, disposed and
 * replaced at these transitions.
 */
package com.cydanex.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.cydanex.game.DefaultsManager;
import com.cydanex.game.FontManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.ShadowGame;
import com.cydanex.game.TextureManager;
import com.cydanex.game.camera.OrthoCamera;
import com.cydanex.game.entity.NarrativeControl;
import com.cydanex.game.entity.ShadowBackground;
import com.cydanex.game.entity.VolumeControl;

public class MenuScreen extends Stage
{
    private OrthoCamera camera;
    private ShadowBackground currentBackground;
    /**
     * Built by constructOptions and hidden until Options is clicked; it shares menuTable's
     * position, so the two tables are shown one at a time.
     */
    private Table optionTable;
    /**
     * Stays null until the New Game fade-out finishes; handleTouchDown removes it and sets it back
     * to null.
     */
    private NarrativeControl introNarrative;
    /**
     * The shared menuFont50 is added to this skin under "default-font" and removed again in
     * dispose.
     */
    private Skin uiSkin = new Skin(Gdx.files.internal("uiskin.json"));
    private Table menuTable;
    private TextButton startButton;
    private Image titleLabel;
    private Image menuLine;
    private TextButton continueButton;
    private TextButton optionButton;
    /**
     * Created only when IsFullVersion is "no"; this also holds for restoreButton.
     */
    TextButton fullVersionButton;
    TextButton restoreButton;
    private Label copyrightLabel;
    /**
     * Holds the menu track first, then the intro track after New Game. It is null while no track
     * is loaded, which act checks before touching it.
     */
    private Music backgroundMusic;

    public MenuScreen(ScreenViewport screenViewport)
    {
        super(screenViewport);

        // Standard OrthoCameras
        camera = new OrthoCamera();

        createMenuBackground();

        menuTable = new Table();

        // The table is half the screen wide; with x at a quarter of the width it is centered. For
        // example, at 1920 wide it is 960 wide and spans 480 to 1440. The x value uses integer
        // division of the int width.
        menuTable.setWidth(screenViewport.getScreenWidth() / 2.0f);
        menuTable.align(Align.center);

        menuTable.setPosition(Gdx.graphics.getWidth() / 4, Gdx.graphics.getHeight() * .5f);

        uiSkin.add("default-font", FontManager.menuFont50, BitmapFont.class);

        startButton = new TextButton("New Game", uiSkin, "clear");
        // Any stored BeatGame value other than "no" relabels the button.
        if(!DefaultsManager.getPreferenceString("BeatGame").equals("no"))
            startButton.setText("Play Again");
        // getStyle returns the skin's "clear" style object itself, so setting its font also
        // affects later buttons built from "clear".
        TextButton.TextButtonStyle startStyle = startButton.getStyle();
        startStyle.font = FontManager.menuFont35;
        startButton.setStyle(startStyle);

        // Ratio of the actual height to the design height, used to scale vertical padding. On a
        // screen twice the design height, a 100 pad becomes 200.
        float tempScaleFactorHeight = (float) Gdx.graphics.getHeight() / ShadowGame.HEIGHT;

        titleLabel = new Image(TextureManager.getTextureAsset(TextureManager.LOGOTYPEWHITE));
        menuLine = new Image(TextureManager.getTextureAsset(TextureManager.MENULINE));

        /* ******* Set Event Listeners for Menu Items ********* */

        // Create onClick event for the start button
        startButton.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            // Removing the table first keeps the buttons from being clicked again during the fade.
            // The menu music is stopped and released before the intro track is loaded into the
            // same field.
            public void clicked(InputEvent event, float x, float y)
            {
                GameDataManager.playSoundEffect("Menu");

                menuTable.remove();

                backgroundMusic.stop();

                backgroundMusic.dispose();

                backgroundMusic = null;

                DefaultsManager.resetPreferences();

                // The narrative and its music start only after the one-second fade-out completes,
                // through the Runnable at the end of the sequence.
                currentBackground.addAction(Actions.sequence(Actions.fadeOut(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        introNarrative = new NarrativeControl("Intro");

                        introNarrative.setZIndex(2000);

                        addActor(introNarrative);

                        introNarrative.startNarrative();

                        // Loaded into the same field, so act keeps its volume in sync and
                        // handleTouchDown stops it.
                        backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("Music/rise_intro.mp3"));

                        // Start playing intro music
                        backgroundMusic.setLooping(true);
                        float volValue = DefaultsManager.getPreferenceFloat("CurrentMusicVol");
                        // Playback volume is the stored value divided by three. For example, a
                        // stored 0.9 plays at 0.3.
                        backgroundMusic.setVolume(volValue / 3);
                        backgroundMusic.play();
                    }
                })));

                super.clicked(event, x, y);
            }
        });

        // The logo's width and height are both scaled by the width ratio, which keeps its 715:134
        // aspect. At twice the design width it is 1430 by 268.
        menuTable.add(titleLabel).padTop(100 * tempScaleFactorHeight).width(715 * ((float)Gdx.graphics.getWidth() / ShadowGame.WIDTH)).height(134 * ((float)Gdx.graphics.getWidth() / ShadowGame.WIDTH)).padBottom(100 * tempScaleFactorHeight);
        menuTable.row();
        menuTable.add(startButton).width(200).padBottom(25 * tempScaleFactorHeight);
        menuTable.row();

        // Continue button is only usable if there is a saved level
        if(DefaultsManager.getPreferenceString("CurrentLevelID").equals("none"))
        {
            continueButton = new TextButton("Continue", uiSkin, "gray");
            continueButton.setTouchable(Touchable.disabled);
        }
        else
        {
            continueButton = new TextButton("Continue", uiSkin, "clear");
            continueButton.setTouchable(Touchable.enabled);
        }
        TextButton.TextButtonStyle continueStyle = continueButton.getStyle();
        continueStyle.font = FontManager.menuFont35;
        continueButton.setStyle(continueStyle);

        optionButton = new TextButton("Options", uiSkin, "clear");

        continueButton.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            public void clicked(InputEvent event, float x, float y)
            {
                GameDataManager.playSoundEffect("Menu");

                backgroundMusic.stop();

                backgroundMusic.dispose();

                menuTable.remove();

                // After the fade, saved progress is read before the GameScreen is built.
                // GameScreen gets "yes" here and "no" on the New Game path.
                currentBackground.addAction(Actions.sequence(Actions.fadeOut(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameDataManager.readProgress();
                        // setScreen disposes the current screen, which is this menu stage, before
                        // storing the new GameScreen.
                        ScreenManager.setScreen(new GameScreen(new ScreenViewport(), "yes"));
                        // Input is reset to go to the new screen first and then to the application
                        // listener, since the old processor was this disposed stage.
                        InputMultiplexer im = new InputMultiplexer(ScreenManager.getCurrentScreen(), (ShadowGame)Gdx.app.getApplicationListener());
                        Gdx.input.setInputProcessor(im);
                    }
                })));
            }
        });

        menuTable.add(continueButton).width(200).padBottom(25 * tempScaleFactorHeight);
        menuTable.row();

        optionButton.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            public void clicked(InputEvent event, float x, float y)
            {
                GameDataManager.playSoundEffect("Menu");

                menuTable.setVisible(false);
                optionTable.setVisible(true);

                super.clicked(event, x, y);
            }
        });

        // With the full version, 270 scaled units fill the space the two purchase buttons would
        // take. Otherwise 25 is used because those buttons follow. At scale 1 this is 270 versus
        // 25.
        int finalPadding = 270;
        if(DefaultsManager.getPreferenceString("IsFullVersion").equals("no"))
            finalPadding = 25;

        menuTable.add(optionButton).width(200).padBottom(finalPadding * tempScaleFactorHeight);
        menuTable.row();

        // The purchase and restore buttons exist only while IsFullVersion is "no".
        if(DefaultsManager.getPreferenceString("IsFullVersion").equals("no"))
        {
            fullVersionButton = new TextButton("Full Version", uiSkin, "clear");

            // Create onClick event for the full version button
            fullVersionButton.addListener(new ClickListener()
            {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                {
                    return super.touchDown(event, x, y, pointer, button);
                }

                public void clicked(InputEvent event, float x, float y)
                {
                    GameDataManager.playSoundEffect("Menu");
                    ShadowGame game = (ShadowGame)Gdx.app.getApplicationListener();
                    // Passes this product id string to the platform resolver, which handles the
                    // purchase.
                    game.getPlatformResolver().requestPurchase("shadoworiginfullversion");

                    super.clicked(event, x, y);
                }
            });

            menuTable.add(fullVersionButton).width(200).padBottom(25 * tempScaleFactorHeight);
            menuTable.row();

            restoreButton = new TextButton("Restore Purchase", uiSkin, "clear");

            // Create onClick event for the restore purchase button
            restoreButton.addListener(new ClickListener()
            {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                {
                    return super.touchDown(event, x, y, pointer, button);
                }

                public void clicked(InputEvent event, float x, float y)
                {
                    GameDataManager.playSoundEffect("Menu");
                    ShadowGame game = (ShadowGame)Gdx.app.getApplicationListener();
                    game.getPlatformResolver().requestPurchaseRestore();

                    super.clicked(event, x, y);
                }
            });

            menuTable.add(restoreButton).width(200).padBottom(50 * tempScaleFactorHeight);
            menuTable.row();
        }

        // Create a line above copyright area
        menuTable.add(menuLine).height(6).width(1400);
        menuTable.row();
        copyrightLabel = new Label("Copyright Northwind Interactive 2014-2016. All Rights Reserved.", uiSkin, "default");
        copyrightLabel.setAlignment(Align.center);
        Label.LabelStyle copyrightStyle = copyrightLabel.getStyle();
        copyrightStyle.font = FontManager.menuFont19;
        copyrightLabel.setStyle(copyrightStyle);
        menuTable.add(copyrightLabel).height(28).width(1000);

        // Added after the background, so it draws above it.
        addActor(menuTable);

        // Start playing main screen music
        backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("Music/zero.mp3"));
        backgroundMusic.setLooping(true);
        float volValue = DefaultsManager.getPreferenceFloat("CurrentMusicVol");
        backgroundMusic.setVolume(volValue / 3);
        backgroundMusic.play();

        // Construct option menu
        constructOptions();
    }

    // Method for creating/defining options menu
    private void constructOptions()
    {
        // Setup option table
        optionTable = new Table();

        // Uses the same geometry as menuTable, so the options sit in the same centered spot.
        optionTable.setWidth(Gdx.graphics.getWidth() / 2.0f);

        optionTable.align(Align.center);

        optionTable.setVisible(false);

        optionTable.setPosition(Gdx.graphics.getWidth() / 4, Gdx.graphics.getHeight() * .5f);

        // Set up labels and sliders for music and sound effects
        Label optionTitle = new Label("Options", uiSkin, "default");
        optionTitle.setAlignment(Align.center);
        Label.LabelStyle labelStyle = optionTitle.getStyle();
        labelStyle.font = FontManager.menuFont50;
        optionTitle.setStyle(labelStyle);

        optionTable.add(optionTitle).height(70).width(400).padBottom(70);
        optionTable.row();

        Label musicLabel = new Label("Music", uiSkin, "default");
        musicLabel.setAlignment(Align.center);
        labelStyle = musicLabel.getStyle();
        labelStyle.font = FontManager.menuFont35;
        musicLabel.setStyle(labelStyle);

        optionTable.add(musicLabel).height(40).width(400);
        optionTable.row();

        // The control keyed "Music" sits in the options table. act rereads CurrentMusicVol every
        // frame, so a changed volume preference is heard at once.
        VolumeControl musicVolume = new VolumeControl("Music", new Vector2(0, 0));

        optionTable.add(musicVolume).width(313).height(50).padBottom(60);
        optionTable.row();

        Label sfxLabel = new Label("SFX", uiSkin, "default");
        sfxLabel.setAlignment(Align.center);
        labelStyle = sfxLabel.getStyle();
        labelStyle.font = FontManager.menuFont35;
        sfxLabel.setStyle(labelStyle);

        optionTable.add(sfxLabel).height(40).width(400);
        optionTable.row();

        VolumeControl sfxVolume = new VolumeControl("SFX", new Vector2(0, 0));

        optionTable.add(sfxVolume).width(313).height(50);
        optionTable.row();

        // Create back button
        TextButton backButton = new TextButton("<Back", uiSkin, "clear");
        TextButton.TextButtonStyle backStyle = backButton.getStyle();
        backStyle.font = FontManager.menuFont35;
        backButton.setStyle(backStyle);

        // Create onClick event for back button
        backButton.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            // Reverses the Options click by hiding the options and showing the main menu again.
            public void clicked(InputEvent event, float x, float y)
            {
                GameDataManager.playSoundEffect("Menu");
                optionTable.setVisible(false);
                menuTable.setVisible(true);

                super.clicked(event, x, y);
            }
        });

        optionTable.add(backButton).width(400).height(70).padTop(90);
        optionTable.row();

        addActor(optionTable);
    }

    /**
     * Draws the backdrop at 0.6 alpha, centered horizontally, and gives it keyboard focus.
     */
    public void createMenuBackground()
    {
        currentBackground = new ShadowBackground(TextureManager.BACKGROUND2, new Vector2(0, 0));
        currentBackground.setAlpha(0.6f);

        currentBackground.setName("background");

        currentBackground.setZIndex(100);

        addActor(currentBackground);

        // Centers the background even when it is wider than the screen. For example, a 2048-wide
        // image on a 1920 screen gets x = -64, which crops it evenly on both sides.
        float xPosition = (Gdx.graphics.getWidth() - currentBackground.getWidth()) / 2;
        currentBackground.setPosition(xPosition, 0);
        setKeyboardFocus(currentBackground);
    }

    /**
     * Runs after the actors update. The null and isPlaying checks cover the span between New Game
     * and the end of its fade, and the time after the narrative is removed.
     */
    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Keep the music volume in sync with the stored preference
        if(backgroundMusic != null && backgroundMusic.isPlaying())
        {
            float volValue = DefaultsManager.getPreferenceFloat("CurrentMusicVol");
            backgroundMusic.setVolume(volValue / 3);
        }
    }

    @Override
    public void dispose() {
        // menuFont50 belongs to FontManager and is shared, so it leaves the skin before the skin
        // disposes its own atlas and font.
        uiSkin.remove("default-font", BitmapFont.class);
        uiSkin.dispose();
        super.dispose();
    }


    /**
     * Only "RemoveNarrative" is acted on; other commands do nothing. controlCommand must be
     * non-null, and introNarrative must exist, which is true only after the New Game fade has
     * finished.
     */
    public void handleTouchDown(String controlCommand)
    {
        if(controlCommand.equals("RemoveNarrative"))
        {
            introNarrative.remove();

            // The narrative's overlay is cleared along with removing the actor itself.
            introNarrative.clearOverlay();

            introNarrative = null;

            // The intro track is released before the screen switch, since setScreen disposes this
            // stage.
            backgroundMusic.stop();

            backgroundMusic.dispose();

            backgroundMusic = null;

            GameDataManager.generateNewConsolePasscode();

            // When BeatGame is not "no", a BeatGame event is recorded with a new Json instance
            // before the game screen opens.
            if(!DefaultsManager.getPreferenceString("BeatGame").equals("no"))
                GameDataManager.addEventsItem("BeatGame", new Json());

            // "no" marks a fresh game, in contrast to the "yes" passed by Continue.
            ScreenManager.setScreen(new GameScreen(new ScreenViewport(), "no"));
            InputMultiplexer im = new InputMultiplexer(ScreenManager.getCurrentScreen(), (ShadowGame)Gdx.app.getApplicationListener());
            Gdx.input.setInputProcessor(im);
        }
    }

    /**
     * Hides and disables both purchase buttons. Their table cells stay in place, so the layout
     * does not shift. Both buttons exist only when the menu was built with IsFullVersion "no".
     */
    public void clearFullVersionButton()
    {
        fullVersionButton.setVisible(false);
        fullVersionButton.setTouchable(Touchable.disabled);
        restoreButton.setVisible(false);
        restoreButton.setTouchable(Touchable.disabled);
    }
}
