/*
 * Checks the full-version gate with a store defined in this test. A LivingRoom save is started to
 * the menu and the game's resolver is given the TestStore. The menu buttons and the Forward move
 * out of the living room then ask it for the offer. TestStore records each request in order and,
 * depending on paid, answers through the game's observer with a cancel or a completed transaction.
 */
package com.cydanex.game.android;

import static com.cydanex.game.HeadlessGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.cydanex.game.DefaultsManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.PlatformResolver;
import com.cydanex.game.ShadowGame;
import com.cydanex.game.screen.GameScreen;

import org.junit.Test;

import java.util.Date;

/** The purchase gate through the screens, headless, with a store among the tests alone. */
public class FullVersionTest {

    /** Records what the game asks for; only when paid does it sell the offer. */
    static class TestStore implements PurchaseManager {
        /**
         * Chooses whether purchase completes or cancels.
         */
        final boolean paid;
        /**
         * Holds each purchase identifier, and each restore as "restore", in call order.
         */
        final Array<String> asked = new Array<String>();
        PurchaseObserver observer;

        TestStore(boolean paid) {
            this.paid = paid;
        }

        public String storeName() { return "Test"; }
        public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
            this.observer = observer;
            observer.handleInstall();
        }
        /**
         * True once install has stored the observer.
         */
        public boolean installed() { return observer != null; }
        public void dispose() { }
        public Information getInformation(String identifier) { return Information.UNAVAILABLE; }

        public void purchase(String identifier) {
            asked.add(identifier);
            if (!paid) {
                observer.handlePurchaseCanceled();
                return;
            }
            Transaction transaction = new Transaction();
            transaction.setIdentifier(identifier);
            transaction.setPurchaseTime(new Date());
            observer.handlePurchase(transaction);
        }

        public void purchaseRestore() {
            asked.add("restore");
            // A restore reports no transactions, so it unlocks nothing.
            observer.handleRestore(new Transaction[0]);
        }
    }

    /** A save in LivingRoom with its front door opened, started to the menu with the store. */
    static TestStore startBeforeTheGate(boolean paid) {
        continueIn("LivingRoom", "LivingRoomFrontDoor");
        GameDataManager.unlockRoom("HallwayEntrance");
        ShadowGame game = startToMenu();
        TestStore store = new TestStore(paid);
        // An empty anonymous subclass gives the game a fresh resolver, and initializeIAP then
        // installs the TestStore with the game's observer and config.
        game.setPlatformResolver(new PlatformResolver(game) { });
        game.getPlatformResolver().initializeIAP(store, game.purchaseObserver, game.purchaseManagerConfig);
        return store;
    }

    static void continueAndGoForward() {
        tap(button("Continue"));
        renderUntil(GameScreen.class);
        go("Forward");
    }

    @Test
    public void unpaidTheMenuAndTheGateAskForThePurchaseAndThePlayerStays() {
        TestStore store = startBeforeTheGate(false);
        tap(button("Full Version"));
        tap(button("Restore Purchase"));
        assertTrue(button("Full Version").ascendantsVisible());
        continueAndGoForward();
        // Full Version and Restore Purchase ask from the menu; the second offer request comes from
        // the gate when going forward, and the player stays in the living room.
        assertEquals(new Array<String>(new String[] { ShadowGame.FULL_VERSION_OFFER, "restore",
                ShadowGame.FULL_VERSION_OFFER }), store.asked);
        assertEquals("LivingRoom", DefaultsManager.getPreferenceString("CurrentLevelID"));
        assertFalse(GameDataManager.eventsContains("Hub2"));
    }

    @Test
    public void aPaidPurchaseHidesBothButtonsAndOpensTheGate() {
        startBeforeTheGate(true);
        tap(button("Full Version"));
        assertEquals("yes", DefaultsManager.getPreferenceString("IsFullVersion"));
        assertFalse(button("Full Version").ascendantsVisible());
        assertFalse(button("Restore Purchase").ascendantsVisible());
        continueAndGoForward();
        // After a paid purchase the gate lets the player through to HallwayEntrance.
        assertEquals("HallwayEntrance", DefaultsManager.getPreferenceString("CurrentLevelID"));
        assertTrue(GameDataManager.eventsContains("Hub2"));
    }
}
