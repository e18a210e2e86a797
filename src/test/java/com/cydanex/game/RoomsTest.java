/*
 * Checks room play through the headless game: panning a room wider than the window, moving through
 * edge hotspots with their footsteps and music, and stepping through examined text. It also covers
 * taking items into the inventory, drawing at a faded alpha, mute, and leaving to the menu. Tests
 * reach rooms with continueIn, act with taps and stage drags, and read the outcome from
 * preferences, GameDataManager, the sound list and the playing track.
 */
package com.cydanex.game;

import static com.cydanex.game.HeadlessGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.FloatArray;
import com.cydanex.game.entity.InteractionOverlayControl;
import com.cydanex.game.entity.ItemControl;
import com.cydanex.game.entity.LowerTextAreaControl;
import com.cydanex.game.screen.MenuScreen;
import com.cydanex.game.screen.ScreenManager;

import org.junit.Test;

/** Moving between rooms, examining and collecting items, and the buttons above the room. */
public class RoomsTest {

    /**
     * Returns characters from up to to, end exclusive, of the stored nine-character console code,
     * the slices that the grave and the poster show.
     */
    static String code(int from, int to) {
        return DefaultsManager.getPreferenceString("ConsoleCode").substring(from, to);
    }

    /** A drag along the top of the room, clear of its items. */
    static void drag(int fromX, int toX) {
        Stage stage = ScreenManager.getCurrentScreen();
        stage.touchDown(fromX, 100, 0, 0);
        // Moves in 20-pixel steps toward toX; the gap must be a multiple of 20, as 200, 600 and
        // 1100 are here, or x steps past toX and the loop does not stop.
        for (int x = fromX; x != toX;)
            stage.touchDragged(x += fromX < toX ? 20 : -20, 100, 0);
        stage.touchUp(toX, 100, 0, 0);
    }

    @Test
    public void edgeHotspotsLeadToOpenRoomsWithTheirSoundsMusicAndPanning() {
        continueIn("LivingRoom");
        assertEquals(Touchable.disabled, control("Forward").getTouchable());
        assertEquals("shadow.mp3", playing().name);
        HeadlessGame.Track livingRoomTrack = playing();

        // the living room is wider than the window: dragging pans it, up to its edges
        float start = room().getX();
        drag(640, 440);
        assertEquals(start - 200, room().getX(), 1);
        // A further 600-pixel drag would pass the right edge, so x stops at WIDTH minus the room's
        // width; the 1100-pixel drag back stops at 0.
        drag(640, 40);
        assertEquals(WIDTH - room().getWidth(), room().getX(), 0);
        drag(100, 1200);
        assertEquals(0, room().getX(), 0);

        sounds.clear();
        go("Left");
        assertEquals("DiningRoom", DefaultsManager.getPreferenceString("CurrentLevelID"));
        assertTrue(sounds.first().startsWith("footsteps"));
        // The same track object keeps playing from the living room into the dining room, so this
        // move does not restart the music.
        assertSame(livingRoomTrack, playing());
        // a right edge of full height stops below the top buttons
        assertEquals(HEIGHT - 75, control("Right").getHeight(), 0.5f);
        assertEquals(Touchable.disabled, control("Left").getTouchable());

        go("Right");
        assertEquals("LockerRoom", DefaultsManager.getPreferenceString("CurrentLevelID"));
        // The locker room has no music; coming back to the living room starts a new track of the
        // same file.
        assertNull(playing());
        go("Back");
        assertEquals("shadow.mp3", playing().name);
        assertNotSame(livingRoomTrack, playing());
    }

    @Test
    public void examinedTextStepsThroughItsLinesAndOverlaysShowTheItem() {
        continueIn("Backyard");
        ItemControl grave = item("BackyardRightGrave");
        tap(grave);
        LowerTextAreaControl text = shown(LowerTextAreaControl.class).first();
        assertEquals("An old grave.", text.textLabel.getText().toString());
        // while the text shows, a tap only takes it away
        tap(grave);
        assertFalse(text.hasParent());
        // The tap after the dismissal shows the grave's next line, which carries code characters 3
        // to 5.
        tap(grave);
        assertEquals("Beneath the name someone carved: " + code(3, 6), text.textLabel.getText().toString());
        // Back while the text shows only dismisses it: after a second of frames the level is still
        // Backyard.
        tap(control("Back"));
        assertFalse(text.hasParent());
        render(1f);
        assertEquals("Backyard", DefaultsManager.getPreferenceString("CurrentLevelID"));
        // The lines start again from the first one, and without taps the text leaves within five
        // seconds of frames.
        tap(grave);
        assertEquals("An old grave.", text.textLabel.getText().toString());
        render(5f);
        assertFalse(text.hasParent());

        continueIn("Bedroom");
        tap(item("BedroomPoster"));
        InteractionOverlayControl poster = shown(InteractionOverlayControl.class).first();
        assertTrue(poster.textLabel.getText().toString().endsWith(code(0, 3)));
        assertNotNull(poster.mainDisplayImage);
        tapStage(20, 20);
        assertFalse(poster.hasParent());
    }

    @Test
    public void thePhotoGivesItsKeyOnTheSecondTap() {
        continueIn("LivingRoom");
        tap(item("LivingRoomGirlPhoto"));
        // The first tap on the open overlay shows text naming the small key without giving it; the
        // second tap adds the key to the inventory and marks the inventory button.
        tapStage(20, 20);
        assertFalse(GameDataManager.inventoryContains("LivingRoomSmallKey"));
        assertTrue(shown(InteractionOverlayControl.class).first().textLabel.getText().toString().contains("Small key"));
        tapStage(20, 20);
        assertTrue(GameDataManager.inventoryContains("LivingRoomSmallKey"));
        assertTrue(control("Inventory").redSymbolDisplayed);

        // looked at again, the photo keeps its key
        tap(item("LivingRoomGirlPhoto"));
        tapStage(20, 20);
        // One item after the second look shows that the key was not added twice.
        assertEquals(1, GameDataManager.currentInventory.size);
    }

    @Test
    public void collectedItemsLeaveTheRoomForTheInventoryForGood() {
        continueIn("Bedroom");
        sounds.clear();
        tap(item("BedroomNote7"));
        assertNull(item("BedroomNote7"));
        assertTrue(GameDataManager.inventoryContains("BedroomNote7"));
        assertTrue(control("Inventory").redSymbolDisplayed);
        assertEquals("CrinklePieceofPapper.mp3", sounds.first());

        tap(control("Exit"));
        // Leaving through the menu and continuing reloads the save, and the note stays collected.
        renderUntil(MenuScreen.class);
        continueGame();
        assertNull(item("BedroomNote7"));
        assertTrue(GameDataManager.inventoryContains("BedroomNote7"));
    }

    @Test
    public void aFadingRoomDrawsItsBackgroundItemsAndHotspotsOnceAtTheFadedAlpha() {
        continueIn("Bedroom");
        // background, forward hotspot, poster and note
        FloatArray alphas = drawnAlphas(room(), 0.5f);
        assertEquals(4, alphas.size);
        for (float alpha : alphas.toArray())
            assertTrue(alpha <= 0.5f);
    }

    @Test
    public void muteSilencesTheMusicAndExitLeavesForTheBlurredLastRoom() {
        continueIn("LivingRoom");
        // Music starts at a third of full volume; each Mute tap toggles it after a short render.
        assertEquals(1 / 3f, playing().getVolume(), 0.001f);
        tap(control("Mute"));
        render(0.1f);
        assertEquals(0, playing().getVolume(), 0);
        tap(control("Mute"));
        render(0.1f);
        assertEquals(1 / 3f, playing().getVolume(), 0.001f);

        // Returns the pan to x 0 before going left, as the first test does.
        drag(100, 1200);
        go("Left");
        Texture blurredBefore = TextureManager.BACKGROUND2;
        tap(control("Exit"));
        renderUntil(MenuScreen.class);
        assertEquals("DiningRoom", DefaultsManager.getPreferenceString("LastRoomVisited"));
        // The earlier blurred background has texture handle 0, so it was released by the time the
        // menu showed.
        assertEquals(0, blurredBefore.getTextureObjectHandle());
        // the living room image is wider than the dining room's
        assertEquals(1920, TextureManager.BACKGROUND2.getWidth());
    }
}
