/*
 * Plays the inventory as a player would, on a headless game continued in a chosen room, with items
 * put straight into the inventory through GameDataManager. slot taps a carousel slot and returns
 * the centre item's key once the scroll has played out. dragMainItemTo presses the centre item and
 * releases it over another actor, using raw stage touches. The tests cover carousel order and
 * wrapping, how notes and documents are shown, closing on an outside tap, and keys used up only on
 * their own lock.
 */
package com.cydanex.game;

import static com.cydanex.game.HeadlessGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cydanex.game.entity.InventoryControl;
import com.cydanex.game.entity.InventoryItem;
import com.cydanex.game.entity.MainInventoryItemControl;
import com.cydanex.game.screen.ScreenManager;

import org.junit.Test;

/** The inventory carousel and keys dragged out of it onto locks. */
public class InventoryTest {

    static MainInventoryItemControl mainItem() {
        return shown(MainInventoryItemControl.class).first();
    }

    /**
     * Items added after continueIn appear in the inventory without being picked up in a room.
     */
    static void carry(String... items) {
        for (String item : items)
            GameDataManager.addInventoryItem(item);
    }

    static void openInventory() {
        tap(control("Inventory"));
        // Rendering 0.6 seconds lets the inventory finish opening before anything is read from it.
        render(0.6f);
    }

    /** Taps a carousel slot (0 and 1 left of the centre, 3 and 4 right) and waits out the scroll. */
    static String slot(int slot) {
        for (InventoryItem item : shown(InventoryItem.class))
            if (item.command.equals("InventoryTouch" + slot)) {
                tap(item);
                render(0.5f);
                // Reads the key after the scroll; an empty slot in the centre gives "nothing", as
                // the first test shows.
                return mainItem().itemKey;
            }
        throw new AssertionError("no slot " + slot);
    }

    static Vector2 screenPoint(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return ScreenManager.getCurrentScreen().stageToScreenCoordinates(point);
    }

    /** Drags the centre item out of the open inventory and lets it go over the target. */
    static void dragMainItemTo(Actor target) {
        Stage stage = ScreenManager.getCurrentScreen();
        Vector2 from = screenPoint(mainItem());
        Vector2 to = screenPoint(target);
        // Frames are rendered between the press and the drag, as during a player's hold, and again
        // after the release, so the drop's effects have run before the test asserts.
        stage.touchDown((int) from.x, (int) from.y, 0, 0);
        render(0.5f);
        stage.touchDragged((int) to.x, (int) to.y, 0);
        stage.touchUp((int) to.x, (int) to.y, 0, 0);
        render(0.2f);
    }

    @Test
    public void fewItemsScrollBothWaysAndShowNotesAndDocuments() {
        continueIn("Bedroom");
        carry("LivingRoomSuicideNote", "HallwayEntranceBloodNote", "BedroomNote7", "MainHallwayDocument");
        openInventory();
        InventoryControl inventory = shown(InventoryControl.class).first();
        // The centre starts on the last item carried, and each tap moves one item toward the
        // tapped side.
        assertEquals("MainHallwayDocument", mainItem().itemKey);
        assertEquals("A patient report.", inventory.textLabel.getText().toString());
        assertNotNull(mainItem().scrollArea);

        assertEquals("BedroomNote7", slot(1));
        assertNull(mainItem().noteLabel);
        assertEquals("HallwayEntranceBloodNote", slot(1));
        // Widths are compared as design pixels times scaleFactor, within half a pixel.
        assertEquals(1429 * GameDataManager.scaleFactor, mainItem().getWidth(), 0.5f);
        assertEquals(GameDataManager.notetextMap.get("HallwayEntranceBloodNote"), mainItem().noteLabel.getText().toString());
        assertSame(FontManager.noteFont, mainItem().noteLabel.getStyle().font);
        assertEquals("LivingRoomSuicideNote", slot(0));
        assertSame(FontManager.noteFont2, mainItem().noteLabel.getStyle().font);
        assertEquals(665 * GameDataManager.scaleFactor, mainItem().getWidth(), 0.5f);
        // past the last item come the empty slots, then the items again
        assertEquals("nothing", slot(0));
        assertEquals("LivingRoomSuicideNote", slot(3));

        MainInventoryItemControl shown = mainItem();
        // Stage y runs upward, so this tap lands 20 units from the top-left corner; it removes
        // both the inventory and its centre item.
        tapStage(20, HEIGHT - 20);
        assertFalse(inventory.hasParent());
        assertFalse(shown.hasParent());
    }

    @Test
    public void manyItemsWrapRoundBothWays() {
        continueIn("Bedroom");
        carry("BedroomNote7", "LivingRoomSuicideNote", "DiningRoomNote2", "HallwayEntranceBloodNote", "MainHallwayDocument",
                "LivingRoomSmallKey", "BathroomFrontDoorKey");
        openInventory();
        assertEquals("BathroomFrontDoorKey", mainItem().itemKey);
        // the centre item and a slot's frame and item are each drawn once
        assertEquals(2, drawnAlphas(mainItem(), 1).size);
        assertEquals(2, drawnAlphas(shown(InventoryItem.class).get(3), 1).size);
        // With seven items the carousel wraps: one step right from the last item lands on the
        // first, and one step left from the first lands on the last.
        assertEquals("BedroomNote7", slot(3));
        assertEquals("LivingRoomSuicideNote", slot(4));
        assertTrue(mainItem().noteLabel.getText().toString().contains("9414"));
        assertEquals("DiningRoomNote2", slot(3));
        // The note ends with characters 6 to 8 of the console code that continueIn generated
        // afresh.
        assertTrue(mainItem().noteLabel.getText().toString()
                .endsWith(DefaultsManager.getPreferenceString("ConsoleCode").substring(6, 9)));
        assertEquals("LivingRoomSuicideNote", slot(1));
        assertEquals("BedroomNote7", slot(0));
        assertEquals("BathroomFrontDoorKey", slot(1));
        assertEquals("LivingRoomSmallKey", slot(0));
    }

    @Test
    public void aKeyDroppedOnItsLockOpensItAndKeepsItElsewhere() {
        continueIn("LockerRoom");
        carry("LivingRoomSmallKey");
        openInventory();
        assertNotNull(mainItem().fingerImage);
        // Dropping the key on something other than its lock leaves it in the inventory.
        dragMainItemTo(control("Back"));
        assertTrue(GameDataManager.inventoryContains("LivingRoomSmallKey"));

        openInventory();
        sounds.clear();
        // On its locker, the key moves to used items, records LockerOpen, swaps the locker for a
        // crowbar, plays the unlock sound and shows the open room image.
        dragMainItemTo(item("LockerRoomRightLocker"));
        assertFalse(GameDataManager.inventoryContains("LivingRoomSmallKey"));
        assertTrue(GameDataManager.usedItemsContains("LivingRoomSmallKey"));
        assertTrue(GameDataManager.eventsContains("LockerOpen"));
        assertNull(item("LockerRoomRightLocker"));
        assertNotNull(item("LockerRoomCrowbar"));
        assertTrue(sounds.contains("Unlock03.mp3", false));
        Texture shown = ((TextureRegionDrawable) room().backgroundImage.getDrawable()).getRegion().getTexture();
        assertSame(TextureManager.getTextureAsset("RoomImages/LockerRoom_open.png"), shown);

        tap(item("LockerRoomCrowbar"));
        go("Back");
        // The Left control stays disabled until the Bathroom is unlocked by dropping the crowbar
        // on the boards.
        assertEquals(Touchable.disabled, control("Left").getTouchable());
        openInventory();
        sounds.clear();
        dragMainItemTo(item("DiningRoomBoards"));
        assertEquals("unlocked", GameDataManager.levelLock.get("Bathroom"));
        assertEquals(Touchable.enabled, control("Left").getTouchable());
        assertTrue(sounds.contains("BreakingWood01.mp3", false));
        // Going left now reaches the Bathroom and saves it as the current level.
        go("Left");
        assertEquals("Bathroom", DefaultsManager.getPreferenceString("CurrentLevelID"));
    }
}
