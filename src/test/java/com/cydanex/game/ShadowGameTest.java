/*
 * Covers startup and the main menu from a first launch. The @Before method wipes saves, then each
 * test starts to the menu and drives it by taps or by calling the game's purchase observer
 * directly. The volume test restarts midway to check that stored levels are read back. The
 * purchase test feeds failed, foreign and reversed transactions before a valid restore.
 */
package com.cydanex.game;

import static com.cydanex.game.HeadlessGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.cydanex.game.entity.ButtonControl;
import com.cydanex.game.entity.ChalkBars;
import com.cydanex.game.entity.VolumeControl;
import com.cydanex.game.screen.MenuScreen;
import com.cydanex.game.screen.ScreenManager;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Date;

public class ShadowGameTest {

    @Before
    public void firstStart() {
        wipeSaves();
    }

    /**
     * Picks the VolumeControl at that index among those shown, where 0 sets CurrentMusicVol and 1
     * sets CurrentSFXVol as the asserts below show. It returns that control's button with the
     * given command; if none matches, the test fails with the command's name.
     */
    static ButtonControl volumeButton(int control, String command) {
        VolumeControl volume = shown(VolumeControl.class).get(control);
        for (ButtonControl button : findAll(volume, ButtonControl.class))
            if (button.command.equals(command))
                return button;
        throw new AssertionError("no " + command);
    }

    @Test
    public void startShowsSplashThenMenuWithContinueDisabled() {
        startToMenu();
        // Starting writes backgroundImage.png, found here by a path relative to the working
        // directory.
        assertTrue(new File("backgroundImage.png").exists());
        // With saves wiped there is nothing to continue.
        assertEquals(Touchable.disabled, button("Continue").getTouchable());
        assertEquals(Touchable.enabled, button("New Game").getTouchable());
        // not a desktop build, so the full version is for sale
        assertTrue(button("Full Version").ascendantsVisible());
    }

    @Test
    public void optionsArrowsChangeStoredVolumesWhichSurviveARestart() {
        startToMenu();
        tap(button("Options"));
        assertTrue(button("<Back").ascendantsVisible());
        tap(volumeButton(0, "Increment"));
        tap(volumeButton(0, "Increment"));
        tap(volumeButton(0, "Increment"));
        for (int i = 0; i < 3; i++)
            tap(volumeButton(1, "Decrement"));
        assertEquals(3f, DefaultsManager.getPreferenceFloat("CurrentMusicVol"), 0);
        assertEquals(0f, DefaultsManager.getPreferenceFloat("CurrentSFXVol"), 0);
        // each bar is drawn once, the unset ones at half alpha
        for (ChalkBars bar : findAll(shown(VolumeControl.class).get(1), ChalkBars.class))
            assertArrayEquals(new float[] { 0.5f }, drawnAlphas(bar, 1).toArray(), 0);
        tap(button("<Back"));
        assertTrue(button("New Game").ascendantsVisible());
        assertFalse(button("<Back").ascendantsVisible());

        // after a restart the bars start from the stored levels
        startToMenu();
        tap(button("Options"));
        // Music stays at 3 after another increment, so 3 is its top; effects rise from the stored
        // 0 to 1.
        tap(volumeButton(0, "Increment"));
        tap(volumeButton(1, "Increment"));
        assertEquals(3f, DefaultsManager.getPreferenceFloat("CurrentMusicVol"), 0);
        assertEquals(1f, DefaultsManager.getPreferenceFloat("CurrentSFXVol"), 0);
    }

    static Transaction bought(String identifier) {
        // Sets an identifier and a purchase time but no reversal time.
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setPurchaseTime(new Date());
        return transaction;
    }

    @Test
    public void onlyAPurchaseOrRestoreOfTheOfferUnlocksTheFullVersion() {
        ShadowGame game = startToMenu();
        // A cancel, an error, another identifier, and a restore of the offer carrying a reversal
        // time each leave IsFullVersion at no.
        game.purchaseObserver.handlePurchaseCanceled();
        game.purchaseObserver.handlePurchaseError(new RuntimeException("declined"));
        game.purchaseObserver.handlePurchase(bought("another offer"));
        Transaction refunded = bought(ShadowGame.FULL_VERSION_OFFER);
        refunded.setReversalTime(new Date());
        game.purchaseObserver.handleRestore(new Transaction[] { refunded });
        assertEquals("no", DefaultsManager.getPreferenceString("IsFullVersion"));
        assertTrue(button("Restore Purchase").ascendantsVisible());

        // An unreversed restored transaction for FULL_VERSION_OFFER sets yes, hides both store
        // buttons and keeps the menu showing.
        game.purchaseObserver.handleRestore(new Transaction[] { bought(ShadowGame.FULL_VERSION_OFFER) });
        assertEquals("yes", DefaultsManager.getPreferenceString("IsFullVersion"));
        assertFalse(button("Full Version").ascendantsVisible());
        assertFalse(button("Restore Purchase").ascendantsVisible());
        assertTrue(ScreenManager.getCurrentScreen() instanceof MenuScreen);
    }
}
