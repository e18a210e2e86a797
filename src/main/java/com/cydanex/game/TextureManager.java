/*
 * Keeps one static libGDX AssetManager, the asset paths used across screens, and a blurred room
 * background cached in local storage. reloadAssets must run first: it replaces the manager, queues
 * the fixed UI images, the glyphs and the item images named in a JSON map, and resets room
 * tracking. getTextureAsset can fetch a queued texture only once the manager has finished loading
 * it. loadRoom and loadTextureAsset instead load on demand and block until done, and
 * replacePrevious unloads the room recorded before the current one. The blur methods share
 * BACKGROUND2 and the local backgroundImage.png file.
 */
package com.cydanex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

public class TextureManager {

	public static String LOGOTYPEWHITE;
	public static String MENULINE;
	public static String SHADOWGRADIENT;
	
	public static String LEFTSELECTION;
	public static String RIGHTSELECTION;
	public static String CHALKBAR;
	
	public static String PASSCODESCREEN;
	public static String NUMPADUP;
	public static String NUMPADDOWN;
	
	public static String GLYPH1;
	public static String GLYPH2;
	public static String GLYPH3;
	public static String GLYPH4;
	public static String GLYPH5;
	public static String GLYPH6;
	public static String GLYPH7;
	public static String GLYPH8;
	public static String GLYPH9;
	
	public static String TEMPCOLOR;
	
	public static String UNMUTEICON;
	public static String MUTEICON;
	public static String EXITICON;
	public static String INVENTORYICON;
	public static String INVENTORYICONDOT;
	public static String INVENTORYPLACEHOLDER;
	
	public static String COMPUTERCONSOLE;
	public static String LOCKMECHANISM;
	
	/**
	 * This texture is not managed by allAssets, so its GPU memory is freed only by the dispose
	 * calls in remakeBlurBackground and setBlurBackground.
	 */
	public static Texture BACKGROUND2;
	
	public static AssetManager allAssets;
	/**
	 * These hold room texture paths and are empty when there is none. loadRoom writes currentRoom,
	 * and replacePrevious moves it into previousRoom after unloading the older room.
	 */
	public static String previousRoom;
	public static String currentRoom;
	
	
	/**
	 * If backgroundImage.png exists in local storage, the blurred image from an earlier run is
	 * reused. Otherwise the Bedroom image is blurred, uploaded and cached, so later calls take the
	 * first branch.
	 */
	public static void createdBlurBackground(){
		if (Gdx.files.local("backgroundImage.png").exists()) {
			BACKGROUND2 = new Texture (Gdx.files. local("backgroundImage.png"));
		}
		else{
			Pixmap blurred = BlurUtils.blur(new Pixmap( Gdx.files. internal("RoomImages/Bedroom.png")), 40, 2, true) ;
			BACKGROUND2 = new Texture(blurred) ;
			FileHandle temp = Gdx.files. local("backgroundImage.png") ;
			PixmapIO.writePNG(temp, blurred) ;
	
			// The Texture has been built from the pixmap and the PNG has been written, so the
			// CPU-side pixels are no longer needed.
			blurred.dispose() ;
		}
	}
	
	/**
	 * path is a bare room name, so "Bedroom" reads RoomImages/Bedroom.png. The result replaces
	 * both BACKGROUND2 and the cached PNG, and the name is saved as the LastRoomVisited
	 * preference.
	 */
	public static void remakeBlurBackground(String path){
		Pixmap blurred = BlurUtils.blur(new Pixmap( Gdx.files. internal("RoomImages/"+path+".png")), 40, 2, true) ;
		// The field is null on the first call; otherwise the old texture's GPU memory would stay
		// allocated once the field is overwritten.
		if (BACKGROUND2 != null) BACKGROUND2.dispose();
		BACKGROUND2 = new Texture(blurred) ;
		FileHandle temp = Gdx.files. local("backgroundImage.png") ;
		PixmapIO.writePNG(temp, blurred) ;
		blurred.dispose() ;
		DefaultsManager.setPreferenceString("LastRoomVisited", path);
	}
	
	public static void reloadAssets(){
		// A new manager is created on each call, so textures obtained from an earlier manager are
		// not tracked by this one.
		allAssets = new AssetManager();
		
		LOGOTYPEWHITE = "logotype_white.png";
		MENULINE = "line.png";
		SHADOWGRADIENT = "shadow_gradient.png";
		LEFTSELECTION = "Options/leftSelection.png";
		RIGHTSELECTION = "Options/rightSelection.png";
		CHALKBAR = "Options/whitechalk.png";
		PASSCODESCREEN = "Items/Password_pad_nobuttons.png";
		NUMPADUP = "Items/button_up.png";
		NUMPADDOWN = "Items/button_down.png";
		TEMPCOLOR = "whiteblock.png";
		MUTEICON = "audioicon.png";
		UNMUTEICON = "audioiconmute.png";
		EXITICON = "exiticon.png";
		INVENTORYICON = "inventoryicon.png";
		INVENTORYICONDOT = "inventoryicon_dot.png";
		INVENTORYPLACEHOLDER = "inventoryslot.png";
		COMPUTERCONSOLE = "Items/computerconsole.png";
		LOCKMECHANISM = "Items/lockmechanism.png";

		allAssets.load(LOGOTYPEWHITE, Texture.class);
		allAssets.load(MENULINE, Texture.class);
		allAssets.load(SHADOWGRADIENT, Texture.class);
		
		allAssets.load(LEFTSELECTION, Texture.class);
		allAssets.load(RIGHTSELECTION, Texture.class);
		allAssets.load(CHALKBAR, Texture.class);
		
		allAssets.load(PASSCODESCREEN, Texture.class);
		allAssets.load(NUMPADUP, Texture.class);
		allAssets.load(NUMPADDOWN, Texture.class);
		allAssets.load(TEMPCOLOR, Texture.class);
		allAssets.load(MUTEICON, Texture.class);
		allAssets.load(UNMUTEICON, Texture.class);
		allAssets.load(EXITICON, Texture.class);
		allAssets.load(INVENTORYICON, Texture.class);
		allAssets.load(INVENTORYICONDOT, Texture.class);
		allAssets.load(INVENTORYPLACEHOLDER, Texture.class);
		allAssets.load(COMPUTERCONSOLE, Texture.class);
		allAssets.load(LOCKMECHANISM, Texture.class);
		allAssets.load("Items/glyph1.png", Texture.class);
		allAssets.load("Items/glyph2.png", Texture.class);
		allAssets.load("Items/glyph3.png", Texture.class);
		allAssets.load("Items/glyph4.png", Texture.class);
		allAssets.load("Items/glyph5.png", Texture.class);
		allAssets.load("Items/glyph6.png", Texture.class);
		allAssets.load("Items/glyph7.png", Texture.class);
		allAssets.load("Items/glyph8.png", Texture.class);
		allAssets.load("Items/glyph9.png", Texture.class);
		
		// Empty strings make the first replacePrevious call skip its unload.
		previousRoom = "";
		currentRoom = "";
		
		// now load the item sprites
		Json temp = new Json();
		// Only the map's values are used: each names an item image, and several keys may share
		// one, which is why the paths are deduplicated below.
		HashMap<String,String> itemImageMapping = temp.fromJson(HashMap.class, Gdx.files. internal("JSON/itemimagemap.json"));
		
		Array<String> tempArray = new Array<String>();
		for(String s : itemImageMapping.keySet()){
			String item = itemImageMapping.get(s);
			// For a value X this checks Items/big/X.png and Items/small/Xsmall.png, and adds each
			// one only if the file exists and is not already listed with an equal string.
			if(Gdx.files. internal("Items/big/"+item+".png").exists()){
				if(!tempArray.contains("Items/big/"+item+".png",false)){
					tempArray.add("Items/big/"+item+".png");
				}
			}
			if(Gdx.files. internal("Items/small/"+item+"small.png").exists()){
				if(!tempArray.contains("Items/small/"+item+"small.png",false)){
					tempArray.add("Items/small/"+item+"small.png");
				}
			}
		}
		
		// manually add small item images not covered by the mapping
		
		tempArray.add("Items/small/Bathroom_notesmall.png");	
		tempArray.add("Items/small/Bedroom_notesmall.png");		
		tempArray.add("Items/small/DiningRoom_boardssmall.png");
		tempArray.add("Items/small/DiningRoom_notesmall.png");
		tempArray.add("Items/small/LivingRoom_notesmall.png");
		tempArray.add("Items/small/LockerRoom_notesmall.png");
		tempArray.add("Items/small/HallwayEntranceLeft_notesmall.png");		
		tempArray.add("Items/small/SecretRoom_documentsmall.png");
		tempArray.add("Items/small/SecretRoom_notesmall.png");
		tempArray.add("Items/small/MentInst3FReception_notesmall.png");
		tempArray.add("Items/small/MentInst2FStairwayTop_keysmall.png");
		tempArray.add("Items/small/MentInst2FTestingRoom_emaildocumentsmall.png");
		tempArray.add("Items/small/MentInst2FTestingRoom_shadowsmall.png");
		
		tempArray.add("Items/small/Bathroom_glyphsmall.png");
		tempArray.add("Items/small/LivingRoom_glyphsmall.png");
		tempArray.add("Items/small/HallwayEntranceLeft_glyphsmall.png");
		tempArray.add("Items/small/HallwayExit_glyphsmall.png");
		tempArray.add("Items/small/MentInst2FTestingRoom_glyphsmall.png");
		tempArray.add("Items/small/MainHallway_glyphsmall.png");
		
		tempArray.add("fingericon.png");
		tempArray.add("loadingscreen1.png");
		
		// Queue the item thumbnails for loading
		for(String s : tempArray){
			allAssets.load(s, Texture.class);	
		}
		
		tempArray.clear(); 
	}
	
	/**
	 * This only looks up the texture. AssetManager.get throws if the path has not finished
	 * loading, so callers such as ButtonControl depend on the queue from reloadAssets being
	 * completed first.
	 */
	public static  Texture getTextureAsset(String texture){
		return allAssets.get(texture,Texture.class);
	}
	
	/**
	 * room is recorded as current even when it was already loaded. On a miss it is queued and the
	 * call blocks in finishLoading, which also completes everything else still queued.
	 */
	public static Texture loadRoom(String room){
		currentRoom = room;
		if(allAssets.isLoaded(room)){
			return allAssets.get(room,Texture.class);
		}
		else{
			allAssets.load(room, Texture.class);
			allAssets.finishLoading();
			return allAssets.get(room,Texture.class); 	
		}
	}
	
	/**
	 * Call this after loadRoom. With rooms A then B loaded, the first call only sets previousRoom
	 * to A; the second unloads A and sets previousRoom to B.
	 */
	public static void replacePrevious(){
		if(previousRoom != null && !previousRoom.equals("")){
			allAssets.unload(previousRoom);
		}	
		previousRoom = currentRoom;
	}
	
	/**
	 * BACKGROUND2 is reloaded from the cached PNG; if no cache exists, the current texture is left
	 * unchanged.
	 */
	public static void setBlurBackground(){
		if (Gdx.files.local("backgroundImage.png").exists()) {
			if (BACKGROUND2 != null) BACKGROUND2.dispose();
			BACKGROUND2 = new Texture (Gdx.files. local("backgroundImage.png"));
		}
	}
	
	/**
	 * This is the same on-demand load as loadRoom, but it leaves currentRoom alone.
	 */
	public static Texture loadTextureAsset(String texture){
		if(allAssets.isLoaded(texture)){
			return allAssets.get(texture,Texture.class);
		}
		else{
					allAssets.load(texture, Texture.class);
					allAssets.finishLoading();
					return allAssets.get(texture,Texture.class); 				
		}
	}
	
	/**
	 * AssetManager keeps a reference count per path, so the texture is disposed only when this
	 * call drops the count to zero.
	 */
	public static void unloadTextureAsset(String texture){
		allAssets.unload(texture);
	}
	
	
}
