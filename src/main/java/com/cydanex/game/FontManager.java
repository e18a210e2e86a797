/*
 * Builds every bitmap font the game draws with, rasterising five font files through FreeType and
 * storing each result in a public static field that other code reads directly. Point sizes are
 * multiplied by GameDataManager.pixelScaleFactor, except the passcode font, which uses
 * GameDataManager.scaleFactor. GameDataManager.defineScaleFactor should therefore run before
 * defineFonts; otherwise both factors keep their initial 1.0 and fonts come out at base size. One
 * generator serves several fonts from the same file, and every generator is released once all
 * fonts are made. The fields stay null until defineFonts has run.
 */
package com.cydanex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

public class FontManager {
    /**
     * Menu fonts are named by their nominal size, but menuFont19 is built from a base size of 18.
     */
    public static BitmapFont menuFont50;
    public static BitmapFont menuFont70;
    public static BitmapFont menuFont35;
    public static BitmapFont menuFont19;
    public static BitmapFont menuFont23;
    public static BitmapFont menuFont30;
    public static BitmapFont noteFont;
    public static BitmapFont noteFont2;
    public static BitmapFont passcodeFont;
    public static BitmapFont documentFont;
    public static BitmapFont consoleFont;
    public static BitmapFont consoleFont30;
    public static BitmapFont creditsFont1;
    public static BitmapFont creditsFont2;
    public static BitmapFont creditsFont3;

    /**
     * Generating a font creates GPU textures, so call this only after the libGDX application and
     * its graphics context are running.
     */
    public static void defineFonts(){
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("DINPro/DINPro-Light.ttf"));
        FreeTypeFontGenerator noteGenerator = new FreeTypeFontGenerator(Gdx.files.internal("DINPro/rabiohead.ttf"));
        FreeTypeFontGenerator passcodeGenerator = new FreeTypeFontGenerator(Gdx.files.internal("DINPro/LCDM2U__.TTF"));
        FreeTypeFontGenerator documentGenerator = new FreeTypeFontGenerator(Gdx.files.internal("DINPro/lekton005_l.otf"));
        FreeTypeFontGenerator consoleGenerator = new FreeTypeFontGenerator(Gdx.files.internal("DINPro/EnvyCodeR.ttf"));

        FreeTypeFontParameter parameter50 = new FreeTypeFontParameter();
        parameter50.color = Color.WHITE;
        parameter50.shadowColor = Color.BLACK;
        // The shadow offset is a fixed 2 pixels and does not scale with density, so the shadow
        // looks relatively smaller on large fonts.
        parameter50.shadowOffsetX = 2;
        parameter50.shadowOffsetY = 2;
        // Math.round takes the scaled size to a whole pixel count: at pixelScaleFactor 1.8, 50 ×
        // 1.8 gives 90; at 1.25, 62.5 rounds up to 63.
        parameter50.size = Math.round(50.0f * GameDataManager.pixelScaleFactor);

        menuFont50 = generator.generateFont(parameter50);

        FreeTypeFontParameter parameter35 = new FreeTypeFontParameter();
        parameter35.color = Color.WHITE;
        parameter35.shadowColor = Color.BLACK;
        parameter35.shadowOffsetX = 2;
        parameter35.shadowOffsetY = 2;
        parameter35.size = Math.round(35.0f * GameDataManager.pixelScaleFactor);

        menuFont35 = generator.generateFont(parameter35);

        FreeTypeFontParameter parameter70 = new FreeTypeFontParameter();
        parameter70.color = Color.WHITE;
        parameter70.shadowColor = Color.BLACK;
        parameter70.shadowOffsetX = 2;
        parameter70.shadowOffsetY = 2;
        parameter70.size = Math.round(70.0f * GameDataManager.pixelScaleFactor);

        menuFont70 = generator.generateFont(parameter70);

        FreeTypeFontParameter parameter19 = new FreeTypeFontParameter();
        parameter19.color = Color.WHITE;
        parameter19.shadowColor = Color.BLACK;
        parameter19.shadowOffsetX = 2;
        parameter19.shadowOffsetY = 2;
        // The base size here is 18, so at pixelScaleFactor 1.5 this font is 27 pixels, not 29.
        parameter19.size = Math.round(18.0f * GameDataManager.pixelScaleFactor);

        menuFont19 = generator.generateFont(parameter19);

        FreeTypeFontParameter parameter23 = new FreeTypeFontParameter();
        parameter23.color = Color.WHITE;
        parameter23.shadowColor = Color.BLACK;
        parameter23.shadowOffsetX = 2;
        parameter23.shadowOffsetY = 2;
        parameter23.size = Math.round(23.0f * GameDataManager.pixelScaleFactor);

        menuFont23 = generator.generateFont(parameter23);

        FreeTypeFontParameter parameter30 = new FreeTypeFontParameter();
        parameter30.color = Color.WHITE;
        parameter30.shadowColor = Color.BLACK;
        parameter30.shadowOffsetX = 2;
        parameter30.shadowOffsetY = 2;
        parameter30.size = Math.round(30.0f * GameDataManager.pixelScaleFactor);

        menuFont30 = generator.generateFont(parameter30);


        FreeTypeFontParameter parameter29 = new FreeTypeFontParameter();
        // Both note fonts turn off the shadow explicitly and use the same opaque dark blue,
        // written as RGB 7, 0, 90 out of 255.
        parameter29.shadowColor = null;
        parameter29.shadowOffsetX = 0;
        parameter29.shadowOffsetY = 0;
        parameter29.color = new Color(7.0f / 255.0f, 0.0f / 255.0f, 90.0f / 255.0f, 1.0f);
        parameter29.size = Math.round(29.0f * GameDataManager.pixelScaleFactor);

        noteFont = noteGenerator.generateFont(parameter29);

        FreeTypeFontParameter parameter28 = new FreeTypeFontParameter();
        parameter28.shadowColor = null;
        parameter28.shadowOffsetX = 0;
        parameter28.shadowOffsetY = 0;
        parameter28.color = new Color(7.0f / 255.0f, 0.0f / 255.0f, 90.0f / 255.0f, 1.0f);
        parameter28.size = Math.round(28.0f * GameDataManager.pixelScaleFactor);

        noteFont2 = noteGenerator.generateFont(parameter28);

        FreeTypeFontParameter parameter150 = new FreeTypeFontParameter();
        parameter150.color = new Color(116.0f / 255.0f, 179.0f / 255.0f, 140.0f / 255.0f, 1.0f);
        // The size follows scaleFactor, the ratio of screen height to ShadowGame.HEIGHT, rather
        // than pixel density. For example, a ratio of 0.75 gives round(112.5) = 113 pixels.
        parameter150.size = Math.round(150.0f * GameDataManager.scaleFactor);

        passcodeFont = passcodeGenerator.generateFont(parameter150);


        FreeTypeFontParameter parameter18 = new FreeTypeFontParameter();
        parameter18.color = Color.BLACK;
        parameter18.size = Math.round(18.0f * GameDataManager.pixelScaleFactor);

        documentFont = documentGenerator.generateFont(parameter18);

        FreeTypeFontParameter parameterConsole = new FreeTypeFontParameter();

        // consoleFont and consoleFont30 share one green colour and differ only in base size, 20
        // versus 30.
        parameterConsole.color = new Color(47.0f / 255.0f, 141.0f / 255.0f, 9.0f / 255.0f, 1.0f);
        parameterConsole.size = Math.round(20.0f * GameDataManager.pixelScaleFactor);
        consoleFont = consoleGenerator.generateFont(parameterConsole);


        FreeTypeFontParameter parameterConsole30 = new FreeTypeFontParameter();

        parameterConsole30.color = new Color(47.0f / 255.0f, 141.0f / 255.0f, 9.0f / 255.0f, 1.0f);
        parameterConsole30.size = Math.round(30.0f * GameDataManager.pixelScaleFactor);
        consoleFont30 = consoleGenerator.generateFont(parameterConsole30);


        //Font for credits menu

        FreeTypeFontParameter parameterCredits1 = new FreeTypeFontParameter();
        // The credits fonts reuse the DINPro-Light generator and set no shadow, so they keep the
        // library's default shadow settings.
        parameterCredits1.color = Color.BLACK;
        parameterCredits1.size = Math.round(20.0f * GameDataManager.pixelScaleFactor);

        creditsFont1 = generator.generateFont(parameterCredits1);


        FreeTypeFontParameter parameterCredits2 = new FreeTypeFontParameter();
        parameterCredits2.color = Color.BLACK;
        parameterCredits2.size = Math.round(25.0f * GameDataManager.pixelScaleFactor);

        creditsFont2 = generator.generateFont(parameterCredits2);


        FreeTypeFontParameter parameterCredits3 = new FreeTypeFontParameter();
        parameterCredits3.color = Color.BLACK;
        parameterCredits3.size = Math.round(40.0f * GameDataManager.pixelScaleFactor);

        creditsFont3 = generator.generateFont(parameterCredits3);

        // Dispose the generators only after the last generateFont call, because a disposed
        // generator cannot produce more fonts. Any new font must be generated above this point.
        // Fonts already generated keep their own textures and stay usable.
        generator.dispose();
        noteGenerator.dispose();
        passcodeGenerator.dispose();
        documentGenerator.dispose();
        consoleGenerator.dispose();


    }
}
