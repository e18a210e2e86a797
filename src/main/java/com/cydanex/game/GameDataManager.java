package com.cydanex.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;
import java.util.Random;

/**
 * Static game state. The lookup maps are filled by loadDirections, and the progress lists by
 * readProgress or createInventory; using them earlier fails with a NullPointerException.
 */
public class GameDataManager {

    /**
     * Stays 1.0 until defineScaleFactor runs.
     */
    public static float scaleFactor = 1.0f;
    public static float pixelScaleFactor = 1.0f;
    public static float scaleFactorX = 1.0f;

    //Current Inventory, usedItems, and events
    public static Array<String> currentInventory;
    public static Array<String> currentUsedItems;
    public static Array<String> currentEvents;

    //Hashmap for Locked Levels
    public static HashMap<String, String> levelLock;

    //HashMap for the current room and all it's directions
    public static HashMap<String,RoomDirections> roomMap;

    //HashMap for the bounds of the items in a room's direction
    public static HashMap<String, RoomDirectionBounds> roomDirBoundsMap;

    //HashMap for the properties of each room item (image,text,availability)
    public static HashMap<String, RoomItemProperties> itemPropertyMap;

    //HashMap which maps which items a room contains to list of items that correspond with said items properties in the other hashmap.
    public static HashMap<String, Array<String>> roomItemMap;

    //HashMap which maps a key item to its lock item
    public static HashMap<String, String> keyItemMap;

    //HashMap for mapping item to its asset image
    public static HashMap<String, String> itemImageMap;

    //Map for listing items to the items to unlock/reveal from them
    public static HashMap<String, String> itemUnlockMap;

    //HashMap for the text of notes and documents
    public static HashMap<String, String> notetextMap;

    //Map for room music
    public static HashMap<String, String> musicMap;

    //Map for intro text
    public static HashMap<String, String> introSequence;

    //Map for ending text
    public static HashMap<String, String> endSequence;

    //Map for special room directional ambient sounds
    public static HashMap<String, String> roomdirectionsounds;

    //SFX Sounds
    private static Sound radioChange;
    private static Sound confirmSound;
    private static Sound denySound;
    private static Sound doorLocked;
    private static Sound doorOpen;
    private static Sound passwordPadInput;
    private static Sound noteDocTouch;
    private static Sound lockerLocked;
    private static Sound sealedBoxOpen;
    private static Sound lockerUnlock;
    private static Sound passcodeBeep;
    private static Sound cryingGirl;
    private static Sound finalDoorSound;
    private static Sound pickupSound;
    private static Sound footSteps1;
    private static Sound footSteps2;
    private static Sound footSteps3;
    private static Sound woodBreak;

    public static boolean isCrying = false;

    //Write locks
    public static void writeLocks(Json json){
        FileHandle file = Gdx.files.local("currentlocks.json");
        json.toJson(levelLock,file);
    }

    //Get locks
    public static void readLocks(Json json){
        FileHandle file = Gdx.files.local("currentlocks.json");
        // Replaces levelLock wholesale with a raw HashMap holding whatever the file contains.
        levelLock = json.fromJson(HashMap.class, file);
    }

    //Unlock Room
    public static void unlockRoom(String room){
        // Each unlock is written to disk at once, so it persists even if the game exits right
        // after. levelLock must already be loaded.
        levelLock.put(room,"unlocked");

        Json myjson = new Json();
        writeLocks(myjson);
    }

    //Set Locks to Default
    public static void setLevelLocks(Json json){
        // Internal assets are read-only, so the defaults are copied to a writable local file that
        // later unlocks modify.
        FileHandle defaultLocks = Gdx.files.internal("JSON/roomlocks.json");
        FileHandle file = Gdx.files.local("currentlocks.json");

        //Read the default locks, write the same info to the local file
        levelLock = json.fromJson(HashMap.class, defaultLocks);
        json.toJson(levelLock, file);
    }

    //Load in all the directions data
    public static void loadDirections(){
        Json myjson = new Json();

        //Grab current map from roomdirections
        FileHandle directions = Gdx.files.internal("JSON/roomdirections.json");
        // A class tag must be registered on this Json before parsing any file that names it. Tags
        // stay registered for every later read on the same instance.
        myjson.addClassTag("RoomDirections", RoomDirections.class);
        roomMap = myjson.fromJson(HashMap.class,directions);

        //Grab from music
        FileHandle music = Gdx.files.internal("JSON/roommusic.json");
        musicMap = myjson.fromJson(HashMap.class, music);

        //Grab items from room directions
        myjson.addClassTag("RoomDirectionBounds", RoomDirectionBounds.class);
        FileHandle itemLocations = Gdx.files.internal("JSON/roomdirectionbounds.json");
        roomDirBoundsMap = myjson.fromJson(HashMap.class,itemLocations);

        //Grab details of room items
        myjson.addClassTag("RoomItemProperties", RoomItemProperties.class);
        FileHandle itemDetails = Gdx.files.internal("JSON/itempropertylist.json");
        itemPropertyMap = myjson.fromJson(HashMap.class,itemDetails);

        //Grab map of room to items within it
        FileHandle itemList = Gdx.files.internal("JSON/roomitemmap.json");
        roomItemMap = myjson.fromJson(HashMap.class,itemList);

        //Grab map of locks to their key items
        FileHandle keyItemMapFile = Gdx.files.internal("JSON/keytolockmap.json");
        keyItemMap = myjson.fromJson(HashMap.class,keyItemMapFile);

        FileHandle itemImageMapFile = Gdx.files.internal("JSON/itemimagemap.json");
        itemImageMap = myjson.fromJson(HashMap.class,itemImageMapFile);

        FileHandle itemUnlockMapFile = Gdx.files.internal("JSON/itemtounlock.json");
        itemUnlockMap = myjson.fromJson(HashMap.class,itemUnlockMapFile);

        FileHandle notetextMapFile = Gdx.files.internal("JSON/notetext.json");
        notetextMap = myjson.fromJson(HashMap.class,notetextMapFile);

        FileHandle introSequenceFile = Gdx.files.internal("JSON/IntroSequence.json");
        introSequence = myjson.fromJson(HashMap.class,introSequenceFile);

        FileHandle endSequenceFile = Gdx.files.internal("JSON/EndingSequence.json");
        endSequence = myjson.fromJson(HashMap.class, endSequenceFile);

        FileHandle dirSoundsFile = Gdx.files.internal("JSON/roomdirectionsounds.json");
        roomdirectionsounds = myjson.fromJson(HashMap.class, dirSoundsFile);
    }

    //Inventory Functions

    //Create a new list of inventory items and write to file
    public static void createInventory(Json myjson){
        // Each list is written out empty so that later reads find a file.
        FileHandle file = Gdx.files.local("currentinventory.json");
        currentInventory = new Array<String>();
        myjson.toJson(currentInventory, file);

        file = Gdx.files.local("currentuseditems.json");
        currentUsedItems = new Array<String>();
        myjson.toJson(currentUsedItems, file);

        file = Gdx.files.local("currentevents.json");
        currentEvents = new Array<String>();
        myjson.toJson(currentEvents, file);
    }

    /* Read in player inventory from file */
    public static void readInventory(Json myjson){
        FileHandle file = Gdx.files.local("currentinventory.json");
        // Replaces the in-memory list with the file's contents.
        currentInventory = myjson.fromJson(Array.class, file);
    }

    //Add an item to the current inventory
    public static void addInventoryItem(String item){
        Json myjson = new Json();
        // Duplicates are not checked. Every add rewrites the whole file.
        currentInventory.add(item);
        FileHandle file = Gdx.files.local("currentinventory.json");
        myjson.toJson(currentInventory, file);
    }

    //Search to see if an item is in the array
    public static boolean inventoryContains(String item){
        // Linear scan by equals. A null item gives false, but a null entry in the list throws.
        for(String temp: currentInventory){
            if(temp.equals(item)){
                return true;
            }
        }
        return false;
    }

    //Remove an item from current inventory
    public static void removeInventory(String item){
        Json myjson = new Json();
        // With identity false, matching uses equals, and only the first match is removed.
        currentInventory.removeValue(item, false);
        FileHandle file = Gdx.files.local("currentinventory.json");
        myjson.toJson(currentInventory, file);
    }

    /* Current UsedItems */

    //Read in used item list
    public static void readUsedItems(Json myjson){
        FileHandle file = Gdx.files.local("currentuseditems.json");
        currentUsedItems = myjson.fromJson(Array.class, file);
    }

    /* Add an item to the list */
    public static void addUsedItemsItem(String item){
        Json myjson = new Json();
        currentUsedItems.add(item);
        FileHandle file = Gdx.files.local("currentuseditems.json");
        myjson.toJson(currentUsedItems, file);
    }

    public static boolean usedItemsContains(String item){
        for(String temp: currentUsedItems){
            if(temp.equals(item)){
                return true;
            }
        }
        return false;
    }

    /* Current Events */

    //Read in events list
    public static void readEvents(Json myjson){
        FileHandle file = Gdx.files.local("currentevents.json");
        currentEvents = myjson.fromJson(Array.class, file);
    }

    //Add item to events list.
    public static void addEventsItem(String item, Json myjson){
        // Unlike the other adders, this one uses the caller's Json instance to write the file.
        currentEvents.add(item);
        FileHandle file = Gdx.files.local("currentevents.json");
        myjson.toJson(currentEvents, file);
    }


    public static boolean eventsContains(String event){
        for(String temp: currentEvents){
            if(temp.equals(event)){
                return true;
            }
        }
        return false;
    }


    /* Utility Functions */

    //Get scale factors of the screen
    public static void defineScaleFactor(){
        // The reference resolution is 1920x1080. A 1280x720 screen gives scaleFactor and
        // scaleFactorX of about 0.667.
        scaleFactor = (float)Gdx.graphics.getHeight()/ShadowGame.HEIGHT;
        scaleFactorX = (float)Gdx.graphics.getWidth()/ShadowGame.WIDTH;

        // Density is clamped to the range 1.0 to 1.8. High-density small screens are capped at
        // scaleFactor * 1.8 instead. For example, density 3.0 at height 720 gives 0.667 * 1.8 =
        // 1.2.
        pixelScaleFactor = Gdx.graphics.getDensity();

        if(pixelScaleFactor < 1.0f){
            pixelScaleFactor = 1.0f;
        }

        if(pixelScaleFactor > 1.8f && scaleFactor < 1.0f){
            pixelScaleFactor = scaleFactor * 1.8f;
        }else if(pixelScaleFactor > 1.8f){
            pixelScaleFactor = 1.8f;
        }

        //If iOS and lower screen size, scale down the density
        if(Gdx.app.getType() == Application.ApplicationType.iOS && scaleFactor < 1.0f){
            // This runs after the clamp, so the result can fall below 1.0. For example, 1.2 * 0.7
            // = 0.84.
            pixelScaleFactor = pixelScaleFactor * 0.7f;
        }

    }


    /* JSON File Functions */

    public static void readProgress(){
        // The three files must already exist, for example from createInventory. One Json instance
        // serves all three reads.
        Json myJson = new Json();

        readUsedItems(myJson);
        readInventory(myJson);
        readEvents(myJson);
    }

    /* Passcode Generating Functions */
    public static void generateNewConsolePasscode(){
        String characters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        String password = "";
        Random random = new Random();

        for(int i=0; i < 9; i++){
            // 62000 is exactly 62 * 1000, so the modulo keeps all 62 characters equally likely.
            // Nine draws give 62^9 possible codes.
            int characterPosition = random.nextInt(62000) % characters.length();
            char newChar = characters.charAt(characterPosition);
            password = password+newChar;
        }

        // Stored and flushed at once, replacing any earlier code.
        DefaultsManager.setPreferenceString("ConsoleCode",password);

    }

    public static void loadSFX(){
        radioChange = Gdx.audio.newSound(Gdx.files.internal("sfx/PocketRadioInteract.mp3"));
        confirmSound = Gdx.audio.newSound(Gdx.files.internal("sfx/ModernButton01.mp3"));
        denySound = Gdx.audio.newSound(Gdx.files.internal("sfx/denysfx.mp3"));
        doorLocked = Gdx.audio.newSound(Gdx.files.internal("sfx/ClosingEffectSound03.mp3"));
        doorOpen = Gdx.audio.newSound(Gdx.files.internal("sfx/ClosingEffectSound06.mp3"));
        passwordPadInput = Gdx.audio.newSound(Gdx.files.internal("sfx/CashRegisterButton01.mp3"));
        noteDocTouch = Gdx.audio.newSound(Gdx.files.internal("sfx/CrinklePieceofPapper.mp3"));
        lockerLocked = Gdx.audio.newSound(Gdx.files.internal("sfx/Lock01.mp3"));
        sealedBoxOpen = Gdx.audio.newSound(Gdx.files.internal("sfx/SealedBoxOpen.mp3"));
        lockerUnlock = Gdx.audio.newSound(Gdx.files.internal("sfx/Unlock03.mp3"));
        passcodeBeep = Gdx.audio.newSound(Gdx.files.internal("sfx/ConfirmationBeep.mp3"));
        cryingGirl = Gdx.audio.newSound(Gdx.files.internal("sfx/cry.mp3"));
        finalDoorSound = Gdx.audio.newSound(Gdx.files.internal("sfx/final_door_unlock.mp3"));
        pickupSound = Gdx.audio.newSound(Gdx.files.internal("sfx/PickUp.mp3"));
        footSteps1 = Gdx.audio.newSound(Gdx.files.internal("sfx/footsteps1.mp3"));
        footSteps2 = Gdx.audio.newSound(Gdx.files.internal("sfx/footsteps2.mp3"));
        footSteps3 = Gdx.audio.newSound(Gdx.files.internal("sfx/footsteps3.mp3"));
        woodBreak = Gdx.audio.newSound(Gdx.files.internal("sfx/BreakingWood01.mp3"));

        isCrying = false;
    }

    /**
     * loadSFX must have run, or the play calls throw. A null effect throws, and an unknown name
     * plays nothing.
     */
    public static void playSoundEffect(String effect){
        // A missing key reads as 0 and mutes everything. Every effect plays at one third of this
        // value; for example, 1.0 gives about 0.333.
        float sfxVol = DefaultsManager.getPreferenceFloat("CurrentSFXVol");

        if(effect.equals("radioChange")){
            radioChange.play(sfxVol /3);
        }else if(effect.equals("Menu")){
            confirmSound.play(sfxVol /3);
        }else if(effect.equals("DenySound")){
            denySound.play(sfxVol /3);
        }else if(effect.equals("DoorLock")){
            doorLocked.play(sfxVol /3);
        }else if(effect.equals("DoorOpen")){
            doorOpen.play(sfxVol /3);
        }else if(effect.equals("PasswordInput")){
            passwordPadInput.play(sfxVol /3);
        }else if(effect.equals("NoteDocCollect")){
            noteDocTouch.play(sfxVol /3);
        }else if(effect.equals("LockerLocked")){
            lockerLocked.play(sfxVol /3);
        }else if(effect.equals("LockerUnlocked")){
            lockerUnlock.play(sfxVol /3);
        }else if(effect.equals("SealedBoxOpen")){
            sealedBoxOpen.play(sfxVol /3);
        }else if(effect.equals("PasscodeConfirmation")){
            passcodeBeep.play(sfxVol /3);
        }else if(effect.equals("crying")){
            cryingGirl.play(sfxVol /3);
        }else if(effect.equals("finalDoorUnlock")){
            finalDoorSound.play(sfxVol /3);
        }else if(effect.equals("pickupSound")){
            pickupSound.play(sfxVol /3);
        }else if(effect.equals("footsteps")){
            // 999 is 3 * 333, so each footstep sound is equally likely.
            int check = new Random().nextInt(999) %3;
            if(check == 0){
                footSteps1.play(sfxVol /3);
            }else if(check == 1){
                footSteps2.play(sfxVol /3);
            }else{
                footSteps3.play(sfxVol /3);
            }

        }else if(effect.equals("WoodBreak")){
            woodBreak.play(sfxVol /3);
        }

    }

}
