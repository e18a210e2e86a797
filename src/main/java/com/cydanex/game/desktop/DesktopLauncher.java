/*
 * Launches the game in a 1280x720 window titled Shadow Game.
 */
package com.cydanex.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.cydanex.game.ShadowGame;

/**
 * Desktop start: a 1280x720 window running the game.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Shadow Game");
        config.setWindowedMode(1280, 720);
        // No platform resolver is set here, so getPlatformResolver returns null on desktop.
        new Lwjgl3Application(new ShadowGame(), config);
    }
}
