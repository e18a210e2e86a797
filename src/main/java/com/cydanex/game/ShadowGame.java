/*
 * Starts the game and owns its in-app purchase wiring. The constructor registers the full-version
 * entitlement in purchaseManagerConfig. A platform resolver later installs that config with
 * purchaseObserver, whose purchase and restore callbacks both pass through unlockFullVersion.
 * create loads preferences before the splash screen is built, then puts that screen ahead of this
 * listener for input. render and resize always work on whichever stage ScreenManager holds at that
 * moment.
 */
package com.cydanex.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.cydanex.game.screen.MenuScreen;
import com.cydanex.game.screen.ScreenManager;
import com.cydanex.game.screen.SplashScreen;

import java.io.IOException;

/**
 * The game's ApplicationListener. It starts on the splash screen, renders whatever stage
 * ScreenManager holds, and stands second in every screen's InputMultiplexer.
 */
public class ShadowGame implements ApplicationListener, InputProcessor {

    //Design size that every scale factor is measured against
    public static final int WIDTH = 1920;
    public static final int HEIGHT = 1080;

    /**
     * Identifier that is registered as the entitlement offer and that every unlocking transaction
     * must carry.
     */
    public static final String FULL_VERSION_OFFER = "shadoworiginfullversion";

    // Built with the game, so a platform resolver can add its store parameters before create().
    public PurchaseManagerConfig purchaseManagerConfig;

    // A bought or restored full version unlocks the game; cancels and errors change nothing.
    public PurchaseObserver purchaseObserver = new PurchaseObserver() {
        // Nothing to do once installed; purchases are started later through
        // PlatformResolver.requestPurchase.
        @Override
        public void handleInstall() {
        }

        @Override
        public void handleInstallError(Throwable e) {
            Gdx.app.error("IAP", "Purchase manager could not be installed", e);
        }

        @Override
        public void handleRestore(Transaction[] transactions) {
            // A restore may bring several transactions, and unlockFullVersion filters each one, so
            // transactions for other products or ones already applied change nothing.
            for (Transaction transaction : transactions) {
                unlockFullVersion(transaction);
            }
        }

        @Override
        public void handleRestoreError(Throwable e) {
            Gdx.app.error("IAP", "Restore failed", e);
        }

        @Override
        public void handlePurchase(Transaction transaction) {
            unlockFullVersion(transaction);
        }

        @Override
        public void handlePurchaseError(Throwable e) {
            Gdx.app.error("IAP", "Purchase failed", e);
        }

        @Override
        public void handlePurchaseCanceled() {
        }
    };

    /**
     * AndroidLauncher sets this right after initialize; DesktopLauncher sets none, so it stays
     * null there.
     */
    private PlatformResolver platformResolver;

    public ShadowGame() {
        purchaseManagerConfig = new PurchaseManagerConfig();
        // An ENTITLEMENT is bought once and can be restored, which is why restored transactions
        // unlock the game just as purchases do.
        purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(FULL_VERSION_OFFER));
    }

    private void unlockFullVersion(Transaction transaction) {
        // Returns early unless the transaction is purchased, is for FULL_VERSION_OFFER, and the
        // game is not yet unlocked, so repeated callbacks do no repeat work.
        if (!transaction.isPurchased() || !FULL_VERSION_OFFER.equals(transaction.getIdentifier())
                || DefaultsManager.getPreferenceString("IsFullVersion").equals("yes"))
            return;
        DefaultsManager.setPreferenceString("IsFullVersion", "yes");
        // Only a showing menu is updated here; any other screen sees only the stored preference.
        if (ScreenManager.getCurrentScreen() instanceof MenuScreen)
            ((MenuScreen) ScreenManager.getCurrentScreen()).clearFullVersionButton();
    }

    public PlatformResolver getPlatformResolver() {
        return platformResolver;
    }

    public void setPlatformResolver(PlatformResolver platformResolver) {
        this.platformResolver = platformResolver;
    }

    @Override
    public void create() {
        try {
            DefaultsManager.definePreferences();
        } catch (IOException e) {
            // create cannot throw a checked exception, so a failed preference load is rethrown
            // unchecked and stops startup.
            throw new GdxRuntimeException(e);
        }
        // The multiplexer takes the screen object present at this moment, so the splash screen
        // must be set first; it stands before this listener and sees every event first.
        ScreenManager.setScreen(new SplashScreen(new ScreenViewport()));
        Gdx.input.setInputProcessor(new InputMultiplexer(ScreenManager.getCurrentScreen(), this));
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // A screen may hand over to the next one while acting, so the current one is read again.
        ScreenManager.getCurrentScreen().act(Gdx.graphics.getDeltaTime());
        ScreenManager.getCurrentScreen().draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera on the viewport's world, keeping the stage framed after
        // the window changes size.
        ScreenManager.getCurrentScreen().getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    /**
     * Every input method returns false and handles nothing, so events the screen leaves unhandled
     * end here without effect.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
