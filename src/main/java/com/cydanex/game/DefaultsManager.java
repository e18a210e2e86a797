package com.cydanex.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.io.IOException;

/**
 * Static helpers over the single "shadowPreferences" store. Every getter and setter reopens it by
 * name, and each setter flushes straight away.
 */
public class DefaultsManager {

    //Define the Preferences for a new player
    public static void definePreferences() throws IOException{
        Preferences prefs = Gdx.app.getPreferences("shadowPreferences");

        FileHandle lockFile = Gdx.files.local("currentlocks.json");
        // A missing currentlocks.json counts as a fresh start, so the first three keys below are
        // reset even when older preferences are still there.
        boolean levelsFileExists = lockFile.exists();

        //Current Level
        if( !prefs.contains("CurrentLevelID") || !levelsFileExists){
            prefs.putString("CurrentLevelID", "none");
        }

        //Beat Game Boolean
        if( !prefs.contains("BeatGame") || !levelsFileExists){
            prefs.putString("BeatGame", "no");
        }

        //Get if this game is full version or demo
        if( !prefs.contains("IsFullVersion") || !levelsFileExists){
            // Desktop builds default to the full version; every other platform type defaults to
            // "no".
            if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                prefs.putString("IsFullVersion", "yes");
            }else {
                prefs.putString("IsFullVersion", "no");
            }
        }

        //Put default value for door code for living room door.
        prefs.putString("LivingRoomRearDoor", "9414");

        //Get the SFX volume. Default is 1.
        if( !prefs.contains("CurrentSFXVol") ){
            prefs.putFloat("CurrentSFXVol", 1.0f);
        }

        //Get current music volume
        //Default is 1;
        if( !prefs.contains("CurrentMusicVol") ){
            prefs.putFloat("CurrentMusicVol", 1.0f);
        }

        //Get last room visited
        if( !prefs.contains("LastRoomVisited") ){
            prefs.putString("LastRoomVisited", "Bedroom");
        }

        //Flush Settings;
        prefs.flush();

        // Runs after the flush. It recreates currentlocks.json when missing, so on the next launch
        // the reset above does not repeat.
        readLockLevel();

    }

    public static void setPreferenceString(String key, String data){

        Preferences prefs = Gdx.app.getPreferences("shadowPreferences");
        prefs.putString(key,data);
        prefs.flush();

    }

    public static String getPreferenceString(String key){

        Preferences prefs = Gdx.app.getPreferences("shadowPreferences");
        return prefs.getString(key);

    }

    public static void setPreferenceFloat(String key, Float data){

        Preferences prefs = Gdx.app.getPreferences("shadowPreferences");
        prefs.putFloat(key,data);
        prefs.flush();

    }

    /**
     * A key that was never set reads back as 0, so call definePreferences first or sound effects
     * play silently.
     */
    public static Float getPreferenceFloat(String key){

        Preferences prefs = Gdx.app.getPreferences("shadowPreferences");
        return prefs.getFloat(key);

    }

    /**
     * Only CurrentLevelID is changed here; volumes and other keys are kept. Progress files and the
     * lock file are overwritten with empty or default contents.
     */
    public static void resetPreferences(){
        Preferences prefs = Gdx.app.getPreferences("shadowPreferences");
        prefs.putString("CurrentLevelID", "Bedroom");

        Json myjson = new Json();

        //Create new inventory, usedItems, and event part files.
        GameDataManager.createInventory(myjson);

        //Reset level locks to default state
        GameDataManager.setLevelLocks(myjson);

        prefs.flush();

    }

    //Check if current room locks file exists
    //If no, generate it using default room locks, if it exists, read it
    public static void readLockLevel(){
        FileHandle lockFile = Gdx.files.local("currentlocks.json");
        boolean levelsFileExists = lockFile.exists();

        if(!levelsFileExists){
            Json myjson = new Json();
            GameDataManager.setLevelLocks(myjson);
        }else{
            Json myjson = new Json();
            GameDataManager.readLocks(myjson);
        }

        GameDataManager.loadDirections();
    }

}
