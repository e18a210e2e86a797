package com.cydanex.game.screen;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class ScreenManager
{
    private static Stage currentScreen;

    /**
     * Disposes the outgoing stage before storing the new one, so callers build the next screen
     * first.
     */
    public static void setScreen(Stage screen)
    {
        //If current screen used, dispose of it
        if(currentScreen != null)
            currentScreen.dispose();

        //Assign new screen
        currentScreen = screen;
    }

    public static Stage getCurrentScreen()
    {
        return currentScreen;
    }
}
