/*
 * Tests first and later starts of DefaultsManager.definePreferences. A first start fills every
 * default and writes currentlocks.json. A later start keeps saved progress, and a missing lock
 * file resets progress again.
 */
package com.cydanex.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;

import org.junit.Before;
import org.junit.Test;

public class DefaultsManagerTest {

    @Before
    public void firstStart() {
        // Saves are wiped before install, so each test begins as a player's first start.
        HeadlessGame.wipeSaves();
        HeadlessGame.install(new ShadowGame());
    }

    @Test
    public void firstStartDefinesEveryPreferenceAndTheLockFile() throws Exception {
        DefaultsManager.definePreferences();
        assertEquals("none", DefaultsManager.getPreferenceString("CurrentLevelID"));
        assertEquals("no", DefaultsManager.getPreferenceString("BeatGame"));
        assertEquals("no", DefaultsManager.getPreferenceString("IsFullVersion"));
        assertEquals("9414", DefaultsManager.getPreferenceString("LivingRoomRearDoor"));
        assertEquals("Bedroom", DefaultsManager.getPreferenceString("LastRoomVisited"));
        assertEquals(1f, DefaultsManager.getPreferenceFloat("CurrentSFXVol"), 0);
        assertEquals(1f, DefaultsManager.getPreferenceFloat("CurrentMusicVol"), 0);
        assertTrue(Gdx.files.local("currentlocks.json").exists());
        assertEquals("locked", GameDataManager.levelLock.get("HallwayEntrance"));
        assertNotNull(GameDataManager.roomMap.get("Bedroom"));
    }

    @Test
    public void laterStartKeepsProgressUnlessTheLockFileIsGone() throws Exception {
        DefaultsManager.definePreferences();
        DefaultsManager.setPreferenceString("CurrentLevelID", "LivingRoom");
        DefaultsManager.setPreferenceString("IsFullVersion", "yes");
        DefaultsManager.setPreferenceFloat("CurrentMusicVol", 2f);
        // Progress, the purchase flag, a volume and an unlocked room are all changed, so the
        // second call can be seen to keep them.
        GameDataManager.unlockRoom("HallwayEntrance");

        DefaultsManager.definePreferences();
        assertEquals("LivingRoom", DefaultsManager.getPreferenceString("CurrentLevelID"));
        assertEquals("yes", DefaultsManager.getPreferenceString("IsFullVersion"));
        assertEquals("unlocked", GameDataManager.levelLock.get("HallwayEntrance"));

        // Removing the lock file makes the next call reset progress and the full-version flag to
        // their defaults, while the music volume of 2 survives.
        Gdx.files.local("currentlocks.json").delete();
        DefaultsManager.definePreferences();
        assertEquals("none", DefaultsManager.getPreferenceString("CurrentLevelID"));
        assertEquals("no", DefaultsManager.getPreferenceString("IsFullVersion"));
        assertEquals(2f, DefaultsManager.getPreferenceFloat("CurrentMusicVol"), 0);
        assertEquals("locked", GameDataManager.levelLock.get("HallwayEntrance"));
    }
}
