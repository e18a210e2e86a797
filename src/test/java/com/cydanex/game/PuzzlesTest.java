/*
 * Solves the passcode door, the secret-room console and the glyph puzzle, and cycles the pocket
 * radio, all through the headless game. Each test opens a save with continueIn, acts by taps,
 * drags and typed keys, and renders frames so overlays can open and close. It then reads level
 * locks, events, sounds and shown actors. Sounds are cleared just before the deciding input, so a
 * later check matches only a sound that input caused.
 */
package com.cydanex.game;

import static com.cydanex.game.HeadlessGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.cydanex.game.entity.ButtonControl;
import com.cydanex.game.entity.FinalPuzzleOverlayControl;
import com.cydanex.game.entity.NumberSwitchControl;
import com.cydanex.game.entity.PasscodeOverlayControl;
import com.cydanex.game.entity.SecretRoomOverlay;
import com.cydanex.game.screen.ScreenManager;

import org.junit.Test;

/** The passcode door, the secret rooms' console and radio, and the glyph puzzle. */
public class PuzzlesTest {

    /**
     * Taps every button of the wheel whose command matches, times times each; with times 0 nothing
     * is tapped.
     */
    static void turn(NumberSwitchControl wheel, String command, int times) {
        for (ButtonControl button : findAll(wheel, ButtonControl.class))
            if (button.command.equals(command))
                for (int i = 0; i < times; i++)
                    tap(button);
    }

    @Test
    public void thePasscodeDoorOpensOnItsCodeAlone() {
        continueIn("LivingRoom");
        // Pans the living room fully toward its right edge before the rear door is tapped;
        // RoomsTest shows that such leftward drags stop at that edge.
        RoomsTest.drag(1200, 100);
        tap(item("LivingRoomRearDoor"));
        render(0.3f);
        Array<NumberSwitchControl> wheels = shown(NumberSwitchControl.class);
        turn(wheels.get(0), "Decrement", 1);
        turn(wheels.get(1), "Increment", 4);
        turn(wheels.get(2), "Increment", 1);
        turn(wheels.get(3), "Increment", 3);
        // With three increments on the fourth wheel the door is still locked, and one more unlocks
        // it, so the lock is checked again after each turn.
        assertEquals("locked", GameDataManager.levelLock.get("Backyard"));
        sounds.clear();
        turn(wheels.get(3), "Increment", 1);
        assertEquals("unlocked", GameDataManager.levelLock.get("Backyard"));
        assertTrue(sounds.contains("ConfirmationBeep.mp3", false));
        assertEquals(Touchable.enabled, control("Right").getTouchable());
        render(0.6f);
        assertEquals(0, shown(PasscodeOverlayControl.class).size);
        assertNull(item("LivingRoomRearDoor"));
        go("Right");
        assertEquals("Backyard", DefaultsManager.getPreferenceString("CurrentLevelID"));
    }

    static void type(TextField field, String text) {
        // Keys go through the current stage, so only the field with keyboard focus receives them;
        // the tap gives focus only when the field lacks it.
        Stage stage = ScreenManager.getCurrentScreen();
        if (stage.getKeyboardFocus() != field)
            tap(field);
        for (char c : text.toCharArray())
            stage.keyTyped(c);
    }

    @Test
    public void theConsoleOpensForRootWithTheGeneratedCodeAndStaysOpen() {
        continueIn("SecretRoom1", "Hub3");
        int textures = Texture.getNumManagedTextures();
        tap(item("SecretRoomTerminal"));
        render(0.3f);
        Array<TextField> fields = shown(TextField.class);
        type(fields.get(0), "root_drx");
        String code = DefaultsManager.getPreferenceString("ConsoleCode");
        // The stored code has 9 characters, as StoryTest checks, so this keeps the first 8 and
        // puts '?' in place of the ninth, which Verify must deny.
        type(fields.get(1), code.substring(0, 8) + "?");
        sounds.clear();
        tap(button("Verify"));
        assertEquals("denysfx.mp3", sounds.peek());
        assertEquals("root_drx", fields.get(0).getText());
        assertFalse(GameDataManager.eventsContains("ConsoleUnlocked"));

        // The backspace removes the '?', and substring(8) appends the true ninth character,
        // completing the code in the same field.
        type(fields.get(1), "\b" + code.substring(8));
        tap(button("Verify"));
        assertTrue(GameDataManager.eventsContains("ConsoleUnlocked"));
        SecretRoomOverlay console = shown(SecretRoomOverlay.class).first();
        assertEquals(GameDataManager.notetextMap.get("ConsoleRoomDocument1"), console.noteLabel.getText().toString());

        tapStage(10, 10);
        assertEquals(0, shown(SecretRoomOverlay.class).size);
        // the closed console leaves no skin texture behind
        assertEquals(textures, Texture.getNumManagedTextures());
        // Reopened after the unlock, the terminal goes straight to the note with no login fields.
        tap(item("SecretRoomTerminal"));
        assertNotNull(shown(SecretRoomOverlay.class).first().noteLabel);
        assertEquals(0, shown(TextField.class).size);
    }

    @Test
    public void theRadioCyclesItsThreeTracks() {
        continueIn("SecretRoom2", "Hub3");
        // The room starts silent; each tap on the radio moves to the next track, and the fourth
        // tap wraps back to the first.
        assertNull(playing());
        for (String track : new String[] { "radio1.mp3", "radio2.mp3", "radio3.mp3", "radio1.mp3" }) {
            tap(item("SecretRoom2PocketRadio"));
            assertEquals(track, playing().name);
        }
    }

    static void setGlyphs(Array<ButtonControl> glyphs, int... values) {
        // For each position, taps the glyph until its name equals the wanted value, so each value
        // must be one that glyph reaches by tapping; positions past values.length are left as they
        // are.
        for (int i = 0; i < values.length; i++)
            while (!glyphs.get(i).getName().equals(String.valueOf(values[i])))
                tap(glyphs.get(i));
    }

    @Test
    public void onlyAMagicSquareOfGlyphsUnlocksTheExit() {
        continueIn("MentInst3FHallway", "NecklaceIn3F", "MentInst3FHallwayDoor");
        assertEquals(Touchable.disabled, control("Forward").getTouchable());
        tap(item("MentInst3FHallwayDoorDeviceOpen"));
        render(0.3f);
        FinalPuzzleOverlayControl puzzle = shown(FinalPuzzleOverlayControl.class).first();
        Array<ButtonControl> glyphs = findAll(puzzle.finalDevicePuzzle, ButtonControl.class);
        // every row sums to 15, but not the columns
        setGlyphs(glyphs, 1, 5, 9, 6, 7, 2, 8, 3, 4);
        assertEquals("locked", GameDataManager.levelLock.get("Exit"));

        sounds.clear();
        // Read row by row as 2 7 6, 9 5 1, 4 3 8, every row, every column and both diagonals sum
        // to 15, for example 2+9+4 down the first column and 6+5+4 on a diagonal.
        setGlyphs(glyphs, 2, 7, 6, 9, 5, 1, 4, 3, 8);
        assertEquals("unlocked", GameDataManager.levelLock.get("Exit"));
        assertTrue(sounds.contains("final_door_unlock.mp3", false));
        assertEquals(Touchable.enabled, control("Forward").getTouchable());
        render(0.7f);
        assertEquals(0, shown(FinalPuzzleOverlayControl.class).size);
        assertNull(item("MentInst3FHallwayDoorDeviceOpen"));
    }
}
