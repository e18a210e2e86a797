package com.cydanex.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Json;
import com.cydanex.game.entity.ButtonControl;
import com.cydanex.game.entity.ItemControl;
import com.cydanex.game.entity.ShadowBackground;
import com.cydanex.game.screen.GameScreen;
import com.cydanex.game.screen.MenuScreen;
import com.cydanex.game.screen.ScreenManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Runs the real game on libGDX's headless backend, driven frame by frame from the test thread.
 * The headless backend has no GL, so a GL20 stand-in that reports every shader compiled and
 * linked is handed in, with a 1280x720 Graphics.
 */
public class HeadlessGame {

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    public static float delta = 0.1f;

    /** The game under test, and the sounds and music tracks it has played. */
    public static ShadowGame game;
    public static final Array<String> sounds = new Array<String>();
    public static final Array<Track> tracks = new Array<Track>();

    /** A music track that remembers whether it plays and at what volume. */
    public static class Track implements Music {
        public final String name;
        public boolean playing;
        public float volume = 1;

        Track(String name) { this.name = name; }
        public void play() { playing = true; }
        public void pause() { playing = false; }
        public void stop() { playing = false; }
        public boolean isPlaying() { return playing; }
        public void setLooping(boolean isLooping) { }
        public boolean isLooping() { return true; }
        public void setVolume(float volume) { this.volume = volume; }
        public float getVolume() { return volume; }
        public void setPan(float pan, float volume) { }
        public void setPosition(float position) { }
        public float getPosition() { return 0; }
        public void dispose() { }
        public void setOnCompletionListener(OnCompletionListener listener) { }
    }

    /** The track that plays now, or null in silence. */
    public static Track playing() {
        Track current = null;
        for (Track track : tracks)
            if (track.playing)
                current = track;
        return current;
    }

    /** Wipes preferences and progress files: the next start is a player's first. */
    public static void wipeSaves() {
        deleteTree(new File(System.getProperty("user.home"), ".prefs"));
        for (String name : new String[] { "currentlocks.json", "currentinventory.json", "currentuseditems.json",
                "currentevents.json", "backgroundImage.png" })
            new File(name).delete();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteTree(child);
        file.delete();
    }

    /** Installs the headless application around the listener without running its loop. */
    public static void install(ApplicationListener listener) {
        new HeadlessApplication(listener, new HeadlessApplicationConfiguration()) {
            @Override
            protected void mainLoop() {
            }
        };
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                        ((IntBuffer) args[2]).put(0, (int) args[1] == GL20.GL_COMPILE_STATUS
                                || (int) args[1] == GL20.GL_LINK_STATUS ? 1 : 0);
                    Class<?> type = method.getReturnType();
                    if (type == int.class)
                        return name.startsWith("glGen") || name.startsWith("glCreate") ? ++glNames : 0;
                    if (type == boolean.class)
                        return false;
                    return type == String.class ? "" : null;
                });
        tracks.clear();
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[] { Audio.class },
                (proxy, method, args) -> {
                    String name = ((FileHandle) args[0]).name();
                    if (method.getName().equals("newMusic")) {
                        Track track = new Track(name);
                        tracks.add(track);
                        return track;
                    }
                    return Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[] { Sound.class },
                            (sound, call, callArgs) -> {
                                if (call.getName().equals("play"))
                                    sounds.add(name);
                                return call.getReturnType() == long.class ? 1L : null;
                            });
                });
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return WIDTH; }
            public int getHeight() { return HEIGHT; }
            public int getBackBufferWidth() { return WIDTH; }
            public int getBackBufferHeight() { return HEIGHT; }
            public float getDeltaTime() { return delta; }
            public float getDensity() { return 1f; }
        };
    }

    private static int glNames;

    /** Starts the game the way a launcher does and renders until the main menu stands. */
    public static ShadowGame startToMenu() {
        game = new ShadowGame();
        install(game);
        // as in a new process, where the splash screen finds no asset manager yet
        TextureManager.allAssets = null;
        game.create();
        renderUntil(MenuScreen.class);
        return game;
    }

    public static void render(float seconds) {
        for (float t = 0; t < seconds; t += delta)
            game.render();
    }

    public static <T extends Stage> T renderUntil(Class<T> screen) {
        long deadline = System.currentTimeMillis() + 60000;
        while (!screen.isInstance(ScreenManager.getCurrentScreen())) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("never reached " + screen.getSimpleName());
            game.render();
        }
        return screen.cast(ScreenManager.getCurrentScreen());
    }

    /** A player's tap on the middle of the actor, sent through the current screen. */
    public static void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tapStage(point.x, point.y);
    }

    /** A tap at a stage point (y up), sent as screen coordinates (y down). */
    public static void tapStage(float x, float y) {
        Stage stage = ScreenManager.getCurrentScreen();
        Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
        stage.touchDown((int) screen.x, (int) screen.y, 0, 0);
        stage.touchUp((int) screen.x, (int) screen.y, 0, 0);
    }

    public static TextButton button(String text) {
        for (TextButton button : shown(TextButton.class))
            if (button.getText().toString().equals(text))
                return button;
        throw new AssertionError("no button " + text);
    }

    /** Restarts the game on a save that stands in the room with the events, and continues it. */
    public static GameScreen continueIn(String room, String... events) {
        wipeSaves();
        startToMenu();
        DefaultsManager.resetPreferences();
        GameDataManager.generateNewConsolePasscode();
        DefaultsManager.setPreferenceString("CurrentLevelID", room);
        for (String event : events)
            GameDataManager.addEventsItem(event, new Json());
        return continueGame();
    }

    public static GameScreen continueGame() {
        startToMenu();
        tap(button("Continue"));
        return renderUntil(GameScreen.class);
    }

    public static ShadowBackground room() {
        return shown(ShadowBackground.class).first();
    }

    public static ButtonControl control(String command) {
        for (ButtonControl button : shown(ButtonControl.class))
            if (button.command.equals(command))
                return button;
        throw new AssertionError("no control " + command);
    }

    /** Taps the room's edge hotspot and waits out the room fade. */
    public static void go(String direction) {
        tap(control(direction));
        render(1.2f);
    }

    public static ItemControl item(String itemID) {
        for (ItemControl item : room().currentRoomItems)
            if (item.itemID.equals(itemID))
                return item;
        return null;
    }

    /** The batch alpha of each image that the actor draws at the parent alpha, in drawing order. */
    public static FloatArray drawnAlphas(Actor actor, float parentAlpha) {
        FloatArray alphas = new FloatArray();
        actor.draw(new SpriteBatch() {
            public void draw(TextureRegion region, float x, float y, float width, float height) {
                alphas.add(getColor().a);
            }

            public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
                    float height, float scaleX, float scaleY, float rotation) {
                alphas.add(getColor().a);
            }
        }, parentAlpha);
        return alphas;
    }

    /** Every actor of the type on the current screen, in drawing order. */
    public static <T extends Actor> Array<T> shown(Class<T> type) {
        return findAll(ScreenManager.getCurrentScreen().getRoot(), type);
    }

    /** Every actor of the type under the root, in drawing order. */
    public static <T extends Actor> Array<T> findAll(Group root, Class<T> type) {
        Array<T> found = new Array<T>();
        for (Actor child : root.getChildren()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Group)
                found.addAll(findAll((Group) child, type));
        }
        return found;
    }
}
