/*
 * Builds a caption bar at the bottom of the screen. A shadow gradient image is stretched to the
 * screen width, and a centred, wrapping label is laid over it. The label takes the lower three
 * quarters of the bar's height and draws with menuFont30.
 */
package com.cydanex.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.cydanex.game.FontManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.TextureManager;

public class LowerTextAreaControl extends Group
{
    public Image backgroundImage;
    public Label textLabel;
    public int currentTextLocation;
    public String textAreaID;
    private Skin uiSkin;
    
    /**
     * Each instance loads its own Skin from uiskin.json and registers menuFont50 as its default
     * font before the label is built from that skin.
     */
    public LowerTextAreaControl(String text)
    {
        //Load the UI skin
        uiSkin = new Skin(Gdx.files.internal("uiskin.json"));
        
        //Set the font in the skin
        uiSkin.add("default-font", FontManager.menuFont50, BitmapFont.class);

        //Create the background image
        backgroundImage = new Image(TextureManager.getTextureAsset(TextureManager.SHADOWGRADIENT));
        
        //Position and set the sizes of the images
        backgroundImage.setPosition(0, 0);
        // Width follows the screen; only the height is scaled, so a 200-pixel gradient at
        // scaleFactor 1.5 gives a 300-pixel bar.
        backgroundImage.setSize(Gdx.graphics.getWidth(), backgroundImage.getHeight() * GameDataManager.scaleFactor);
        
        textLabel = new Label(text, uiSkin, "default");
        textLabel.setAlignment(Align.center);
        textLabel.setWrap(true);
        textLabel.setSize(backgroundImage.getWidth(), backgroundImage.getHeight() * 0.75f);
        textLabel.setPosition(0, 0);
        
        Label.LabelStyle labelStyle = textLabel.getStyle();
        // Overrides the font taken from the skin, so the caption draws in menuFont30 rather than
        // the menuFont50 registered above.
        labelStyle.font = FontManager.menuFont30;
        textLabel.setStyle(labelStyle);
    
        currentTextLocation = 0;
        textAreaID = "";
        //Add the controls to our group
        this.addActor(backgroundImage);
        // Added after the background so the text draws on top of it.
        this.addActor(textLabel);
    }
}
