/*
 * Starts the Android launcher activity under Robolectric and checks that it hosts the game as the
 * libGDX application, with Google Play as its purchase store. The shadow in the config answers the
 * OpenGL ES 2.0 check, and instrumentedPackages lets Robolectric apply it to the libGDX Android
 * backend.
 */
package com.cydanex.game.android;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.cydanex.game.DefaultsManager;
import com.cydanex.game.ShadowGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    static AndroidLauncher launch() {
        // setup() takes the activity through its start lifecycle, so the game is running before
        // the asserts.
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @Test
    public void theActivityRunsTheGameWithGooglePlayAsItsStore() {
        AndroidLauncher launcher = launch();
        assertSame(launcher, Gdx.app);
        assertEquals(Application.ApplicationType.Android, Gdx.app.getType());
        ShadowGame game = (ShadowGame) Gdx.app.getApplicationListener();
        assertEquals(launcher.getString(R.string.app_name), launcher.getTitle().toString());
        assertEquals(R.style.GdxTheme, launcher.getApplicationInfo().theme);
        assertTrue(game.getPlatformResolver() instanceof GooglePlayResolver);
        assertEquals("GooglePlay", PurchaseSystem.storeName());
        assertTrue(PurchaseSystem.installed());
    }

    @Test
    public void buyingTheFullVersionLeavesItUnpaid() throws Exception {
        launch();
        DefaultsManager.definePreferences();
        ShadowGame game = (ShadowGame) Gdx.app.getApplicationListener();
        // The Google Play manager registered on this class path has no billing, so the purchase
        // ends cancelled and IsFullVersion stays no; the restore below finds nothing for the same
        // reason.
        game.getPlatformResolver().requestPurchase("shadoworiginfullversion");
        assertEquals("no", DefaultsManager.getPreferenceString("IsFullVersion"));
    }

    @Test
    public void restoringThePurchaseFindsNothing() throws Exception {
        launch();
        DefaultsManager.definePreferences();
        ShadowGame game = (ShadowGame) Gdx.app.getApplicationListener();
        game.getPlatformResolver().requestPurchaseRestore();
        assertEquals("no", DefaultsManager.getPreferenceString("IsFullVersion"));
    }
}
