/*
 * Plays the story paths through the menu as a player would: a new game, skipping the intro,
 * continuing a save and finishing at the exit. Each test sets up a save with continueIn or
 * wipeSaves and leaves to the menu through the Exit control. It then taps menu buttons and renders
 * until the wanted screen shows, checking stored progress, music and tutorial overlays.
 */
package com.cydanex.game;

import static com.cydanex.game.HeadlessGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.cydanex.game.entity.NarrativeControl;
import com.cydanex.game.entity.TutorialOverlayControl;
import com.cydanex.game.screen.GameScreen;
import com.cydanex.game.screen.MenuScreen;
import com.cydanex.game.screen.ScreenManager;

import org.junit.Test;

/** New game, continue and the ending, through the menu as a player goes. */
public class StoryTest {

    /**
     * Returns the tutorial overlays now shown; an empty result means none is open.
     */
    static Iterable<TutorialOverlayControl> tutorials() {
        return shown(TutorialOverlayControl.class);
    }

    static void leaveToMenu() {
        tap(control("Exit"));
        renderUntil(MenuScreen.class);
    }

    @Test
    public void newGameResetsProgressPlaysTheIntroToItsEndAndOpensTheBedroomTutorial() {
        // Progress of several kinds is set up first, so the asserts after New Game show each kind
        // reset.
        continueIn("LivingRoom", "Hub2");
        GameDataManager.addInventoryItem("BathroomFrontDoorKey");
        GameDataManager.unlockRoom("HallwayEntrance");
        leaveToMenu();

        tap(button("New Game"));
        // After 1.5 seconds the intro narrative shows with its own music; rendering on until the
        // game screen plays the intro to its end.
        render(1.5f);
        assertEquals(1, shown(NarrativeControl.class).size);
        assertEquals("rise_intro.mp3", playing().name);
        renderUntil(GameScreen.class);

        assertEquals("Bedroom", DefaultsManager.getPreferenceString("CurrentLevelID"));
        assertEquals(0, GameDataManager.currentInventory.size);
        assertFalse(GameDataManager.eventsContains("Hub2"));
        assertEquals("locked", GameDataManager.levelLock.get("HallwayEntrance"));
        assertEquals(9, DefaultsManager.getPreferenceString("ConsoleCode").length());
        TutorialOverlayControl tutorial = tutorials().iterator().next();
        assertEquals("Explore.", tutorial.subTitleLabel2.getText().toString());
        // The tutorial has five pages starting at Explore; each tap in the middle of the stage
        // turns one page, and the tap after Enjoy closes it.
        for (String page : new String[] { "Inspect.", "Navigate.", "Listen.", "Enjoy." }) {
            tapStage(WIDTH / 2, HEIGHT / 2);
            assertEquals(page, tutorial.subTitleLabel2.getText().toString());
        }
        tapStage(WIDTH / 2, HEIGHT / 2);
        assertFalse(tutorials().iterator().hasNext());
    }

    @Test
    public void skippingTheIntroStartsTheGameAtOnce() {
        wipeSaves();
        startToMenu();
        tap(button("New Game"));
        render(1.5f);
        tap(button("Skip >>"));
        assertTrue(ScreenManager.getCurrentScreen() instanceof GameScreen);
        assertTrue(tutorials().iterator().hasNext());
    }

    @Test
    public void continueReopensTheSavedRoomWithItsProgressAndNoTutorial() {
        continueIn("Bedroom");
        assertFalse(tutorials().iterator().hasNext());
        tap(item("BedroomNote7"));
        GameDataManager.unlockRoom("HallwayEntrance");
        go("Forward");
        leaveToMenu();

        assertEquals(Touchable.enabled, button("Continue").getTouchable());
        continueGame();
        assertEquals("LivingRoom", DefaultsManager.getPreferenceString("CurrentLevelID"));
        assertTrue(GameDataManager.inventoryContains("BedroomNote7"));
        // With the HallwayEntrance unlock saved, Forward is enabled here, while RoomsTest finds it
        // disabled in a living room save without that unlock.
        assertEquals(Touchable.enabled, control("Forward").getTouchable());
        assertFalse(tutorials().iterator().hasNext());
    }

    @Test
    public void theExitPlaysTheEndingBackToAMenuThatOffersToPlayAgain() {
        continueIn("MentInst3FHallway", "NecklaceIn3F", "MentInst3FHallwayDoor", "MentInst3FHallwayDoorDeviceOpen");
        GameDataManager.unlockRoom("Exit");
        // Continuing again reopens the hallway after Exit was unlocked.
        continueGame();
        // Going forward marks BeatGame but keeps the current level in the hallway, with the ending
        // narrative and shadow.mp3 playing.
        go("Forward");
        assertEquals("yes", DefaultsManager.getPreferenceString("BeatGame"));
        assertEquals("MentInst3FHallway", DefaultsManager.getPreferenceString("CurrentLevelID"));
        assertEquals("shadow.mp3", playing().name);
        NarrativeControl ending = shown(NarrativeControl.class).first();
        render(8f);
        assertEquals("The game developers", ending.nameLabel.getText().toString());

        renderUntil(MenuScreen.class);
        tap(button("Play Again"));
        render(1.5f);
        tap(button("Skip >>"));
        // Play Again keeps the BeatGame event, and its one-page tutorial welcomes the player back.
        assertTrue(GameDataManager.eventsContains("BeatGame"));
        TutorialOverlayControl tutorial = tutorials().iterator().next();
        assertEquals("Welcome Back to Trail of Shadows.", tutorial.titleLabel.getText().toString());
        tapStage(WIDTH / 2, HEIGHT / 2);
        assertFalse(tutorials().iterator().hasNext());
    }
}
