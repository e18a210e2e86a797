/*
 * Runs one room of a point-and-click game as a scene2d Stage, rebuilt from the persisted
 * "CurrentLevelID" preference and the GameDataManager tables. It builds the room background, four
 * transparent direction hotspots, the top-right exit, mute and inventory buttons, and the room's
 * music. Touch handlers send a drag either to the enlarged inventory item, which checkLockMatch
 * tests against locks when dropped, or to horizontal panning of a background wider than the
 * screen. Child controls call back through handleTouchDown with command strings and through
 * handleItemTouch with item type codes. goToRoom fades the room out, rewrites "CurrentLevelID",
 * rebuilds background, hotspots and music, then fades back in.
 */
package com.cydanex.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.cydanex.game.DefaultsManager;
import com.cydanex.game.FontManager;
import com.cydanex.game.GameDataManager;
import com.cydanex.game.RoomDirectionBounds;
import com.cydanex.game.RoomDirections;
import com.cydanex.game.RoomItemProperties;
import com.cydanex.game.ShadowGame;
import com.cydanex.game.TextureManager;
import com.cydanex.game.camera.OrthoCamera;
import com.cydanex.game.entity.ButtonControl;
import com.cydanex.game.entity.EntityManager;
import com.cydanex.game.entity.FinalPuzzleOverlayControl;
import com.cydanex.game.entity.InteractionOverlayControl;
import com.cydanex.game.entity.InventoryControl;
import com.cydanex.game.entity.ItemControl;
import com.cydanex.game.entity.LowerTextAreaControl;
import com.cydanex.game.entity.MainInventoryItemControl;
import com.cydanex.game.entity.NarrativeControl;
import com.cydanex.game.entity.PasscodeOverlayControl;
import com.cydanex.game.entity.SecretRoomOverlay;
import com.cydanex.game.entity.ShadowBackground;
import com.cydanex.game.entity.TutorialOverlayControl;

import java.util.Random;

/**
 * Serves as both the actor root and the input processor, overriding the touch callbacks to add
 * item dragging and panning before the normal actor dispatch.
 */
public class GameScreen extends Stage{
	/**
	 * Stage x of the last pan sample; 0 means no anchor yet. It is set on touch down or on the
	 * first drag event and reset to 0 on touch up.
	 */
	private float previousX=0;
	private Random randomNum;
	/**
	 * Full-screen cover faded in before leaving for the menu; it is nulled once the menu screen is
	 * set.
	 */
	private Image loadingImage;
	private OrthoCamera camera;
	private EntityManager entityManager;
	
	/**
	 * Overlay opened for "R" items other than the secret room terminal; nulled again by
	 * "RemoveOverlayItem".
	 */
	private InteractionOverlayControl currentOverlayDisplayed;
	private PasscodeOverlayControl passcodeOverlay;
	/**
	 * While non-null, goToRoom ignores every navigation request.
	 */
	private SecretRoomOverlay secretRoomConsole;
	private FinalPuzzleOverlayControl finalPuzzleOverlay;
	private InventoryControl inventoryArea;
	private NarrativeControl endNarrative;
	
	/**
	 * Replaced by each setBackground call. The direction hotspots and the room items are its
	 * children, so they pan with it.
	 */
	private ShadowBackground currentRoomImage;
	
	/**
	 * Track the screen treats as current, compared in goToRoom so an unchanged track keeps playing
	 * across rooms; "none" means silence and leaves backgroundMusic null.
	 */
	private String musicName;
	private Music backgroundMusic;
	
	/**
	 * Neighbour room IDs for each direction of the current room, with "none" where there is no
	 * exit.
	 */
	private RoomDirections currentRoomDirections;
	private ButtonControl forwardButton;
	private ButtonControl leftButton;
	private ButtonControl rightButton;
	private ButtonControl backButton;
	
	/**
	 * Enlarged view of the selected inventory item; its itemKey is "nothing" when no item is
	 * selected.
	 */
	private MainInventoryItemControl mainInventoryItem; 
	private LowerTextAreaControl bottomTextArea;
	private TutorialOverlayControl tutorialLayer;
	private ButtonControl exitButton;
	private ButtonControl muteButton;
	private ButtonControl inventoryButton;
	
	/**
	 * Read every frame in act, which sets the music volume to 0 while it is true.
	 */
	private Boolean isMute;
	private Skin uiSkin;
	private String previousRoomImage;
    
	public GameScreen(ScreenViewport view, String hideTutorial){
		super(view);
		this.randomNum=new Random();
		this.camera = new OrthoCamera();
        this.entityManager = new EntityManager(10,camera);
		this.isMute=false;
		this.uiSkin= new Skin(Gdx.files.internal("uiskin.json"));
		this.previousRoomImage="";
        // Has to run before the direction hotspots are made, because they are added as children of
        // the background it creates.
        setBackground();
        
        this.loadingImage= new Image(TextureManager.getTextureAsset("loadingscreen1.png"));
        loadingImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        loadingImage.setPosition(0,0);
        
        // Registers FontManager's shared font as the skin's default font; dispose takes it back
        // out before disposing the skin.
        uiSkin.add("default-font", FontManager.menuFont50, BitmapFont.class);
		// Each top button is scaled by pixelScaleFactor and placed 75 scaled units below the top
		// edge. Exit sits 75 units from the right edge, inventory 160 and mute 245, so with a
		// factor of 1 on a 1280-wide screen they start at x 1205, 1125 and 1035.
		this.exitButton = new ButtonControl(TextureManager.getTextureAsset(TextureManager.EXITICON), new Vector2(0f,0f), null, "Exit", this);
		exitButton.setSize(exitButton.getWidth()*GameDataManager.pixelScaleFactor, exitButton.getHeight()*GameDataManager.pixelScaleFactor);
		exitButton.setPosition(Gdx.graphics.getWidth()-(75*GameDataManager.pixelScaleFactor), Gdx.graphics.getHeight()-(75*GameDataManager.pixelScaleFactor));
		exitButton.setZIndex(200);
		this.muteButton = new ButtonControl(TextureManager.getTextureAsset(TextureManager.MUTEICON), new Vector2(0f,0f), null, "Mute", this);
		muteButton.setSize(muteButton.getWidth()*GameDataManager.pixelScaleFactor, muteButton.getHeight()*GameDataManager.pixelScaleFactor);
		muteButton.setPosition(Gdx.graphics.getWidth()-(245*GameDataManager.pixelScaleFactor), Gdx.graphics.getHeight()-(75*GameDataManager.pixelScaleFactor));
		muteButton.setZIndex(200);

		this.inventoryButton = new ButtonControl(TextureManager.getTextureAsset(TextureManager.INVENTORYICON), new Vector2(0f,0f), null, "Inventory", this);
		inventoryButton.setSize(inventoryButton.getWidth()*GameDataManager.pixelScaleFactor, inventoryButton.getHeight()*GameDataManager.pixelScaleFactor);
		inventoryButton.setPosition(Gdx.graphics.getWidth()-(160*GameDataManager.pixelScaleFactor), Gdx.graphics.getHeight()-(75*GameDataManager.pixelScaleFactor));
		inventoryButton.setZIndex(200);
		// Centred origin makes the pickup pulse in handleItemTouch grow the icon from its middle
		// instead of from a corner.
		inventoryButton.setOrigin(inventoryButton.getWidth()/2, inventoryButton.getHeight()/2);

		addActor(exitButton);
		addActor(muteButton);
		addActor(inventoryButton);
		

		// Once the "NecklaceIn3F" event is recorded, every room except the two secret rooms plays
		// paradigm.mp3; otherwise the track comes from musicMap. goToRoom repeats the same rule.
		if(GameDataManager.eventsContains("NecklaceIn3F") && !DefaultsManager.getPreferenceString("CurrentLevelID").equals("SecretRoom1") && !DefaultsManager.getPreferenceString("CurrentLevelID").equals("SecretRoom2")){
			this.musicName="paradigm.mp3";
		}
		else{
			this.musicName=GameDataManager.musicMap.get(DefaultsManager.getPreferenceString("CurrentLevelID"));
		}
		if(!musicName.equals("none")){
			this.backgroundMusic=Gdx.audio.newMusic(Gdx.files.internal("Music/" + musicName));
			backgroundMusic.setLooping(true);
			float volValue=DefaultsManager.getPreferenceFloat("CurrentMusicVol");
			// The stored volume is divided by 3 everywhere music is started or updated, so a
			// stored 0.9 plays at 0.3.
			backgroundMusic.setVolume(volValue/3);
			backgroundMusic.play();
		}
		
		this.currentRoomDirections=GameDataManager.roomMap.get(DefaultsManager.getPreferenceString("CurrentLevelID"));
		// These sizes and positions are placeholders; repositionAndSizeDirection overwrites them
		// for every direction whose target is not "none".
		this.forwardButton=new ButtonControl(new Vector2(0,0), null,"Forward",this);
		forwardButton.setSize(100,50);
		forwardButton.setPosition(700,400);
		forwardButton.setZIndex(120);
		forwardButton.buttonType="none";
		currentRoomImage.addActor(forwardButton);
		
		this.leftButton=new ButtonControl(new Vector2(0,0), null,"Left",this);
		leftButton.setSize(50,100);
		leftButton.setPosition(5,100);
		leftButton.setZIndex(120);
		leftButton.buttonType="none";
		currentRoomImage.addActor(leftButton);
		
		this.rightButton=new ButtonControl(new Vector2(0,0), null,"Right",this);
		rightButton.setSize(50,100);
		rightButton.setPosition(700,100);
		rightButton.setZIndex(120);
		rightButton.buttonType="none";
		currentRoomImage.addActor(rightButton);
		
		this.backButton=new ButtonControl(new Vector2(0,0), null,"Back",this);
		backButton.setSize(100,50);
		backButton.setPosition(700,10);
		backButton.setZIndex(120);
		backButton.buttonType="none";
		currentRoomImage.addActor(backButton);
		
		repositionAndSizeDirection();
         
		// Same rule for each direction: "none" hides the hotspot. Otherwise it is shown at alpha 0
		// as an invisible hit area, and disabled while its target is "locked" until an unlock
		// re-enables it. levelLock needs an entry for every neighbour ID named here, because its
		// value is dereferenced.
		if(currentRoomDirections.Back.equals("none")){
			backButton.setVisible(false);
		}
		else{
			if(GameDataManager.levelLock.get(currentRoomDirections.Back).equals("locked")){
				backButton.setTouchable(Touchable.disabled);
			}
			else{
				backButton.setTouchable(Touchable.enabled);
			}
			backButton.setAlpha(0);
			backButton.setVisible(true);
		}
		if(currentRoomDirections.Forward.equals("none")){
			forwardButton.setVisible(false);
		}
		else{
			if(GameDataManager.levelLock.get(currentRoomDirections.Forward).equals("locked")){
				forwardButton.setTouchable(Touchable.disabled);
			}
			else{
				forwardButton.setTouchable(Touchable.enabled);
			}
			forwardButton.setAlpha(0);
			forwardButton.setVisible(true);
		}
		if(currentRoomDirections.Left.equals("none")){
			leftButton.setVisible(false);
		}
		else {
			if(GameDataManager.levelLock.get(currentRoomDirections.Left).equals("locked")){
				leftButton.setTouchable(Touchable.disabled);
			}
			else{
				leftButton.setTouchable(Touchable.enabled);
			}
			leftButton.setAlpha(0);
			leftButton.setVisible(true);
		}
		if(currentRoomDirections.Right.equals("none")){
			rightButton.setVisible(false);
		}
		else {
			if(GameDataManager.levelLock.get(currentRoomDirections.Right).equals("locked")){
				rightButton.setTouchable(Touchable.disabled);
			}
			else{
				rightButton.setTouchable(Touchable.enabled);
			}
			rightButton.setAlpha(0);
			rightButton.setVisible(true);
		}
		// Items are populated after the hotspots are added, so they come later in the background's
		// child list and win hit tests over the hotspots.
		currentRoomImage.populateRoomItems();
		
		// In the Backyard after "Hub3", removing and re-adding the forward hotspot moves it to the
		// end of the child list, so it is drawn above and hit before the items that were just
		// populated.
		if(DefaultsManager.getPreferenceString("CurrentLevelID").equals("Backyard") && GameDataManager.eventsContains("Hub3")){
			forwardButton.remove();
			currentRoomImage.addActor(forwardButton);
		}
		
		// Created once and reused for every description; handleItemTouch adds it to the stage only
		// while a line of text is showing.
		bottomTextArea= new LowerTextAreaControl("");
		bottomTextArea.setZIndex(150);
		
		constructInventory();
		if(hideTutorial.equals("no")){
			tutorialLayer= new TutorialOverlayControl(this);
        	tutorialLayer.setZIndex(250);
			addActor(tutorialLayer);
		}
	}
	/**
	 * Builds the enlarged item view and the inventory panel without adding either; the "Inventory"
	 * command adds them. A 400x400 view on a 1280x720 screen lands at (440, 260), centred and then
	 * raised by 100.
	 */
	private void constructInventory(){
		this.mainInventoryItem= new MainInventoryItemControl(TextureManager.getTextureAsset(TextureManager.INVENTORYPLACEHOLDER), new Vector2(0f,0f), null, "Hello");
		mainInventoryItem.setSize(400f,400f);
		mainInventoryItem.setPosition((Gdx.graphics.getWidth()/2)-(200), (Gdx.graphics.getHeight()/2)-(200)+100);
		mainInventoryItem.setZIndex(250);
		this.inventoryArea= new InventoryControl(this);
		inventoryArea.setZIndex(200);
	}
	/**
	 * Converts the touch to stage coordinates and may start a drag of the enlarged item or set the
	 * pan anchor before the actors receive the event.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector2 coord=screenToStageCoordinates(new Vector2(screenX,screenY));
		hit(coord.x, coord.y, false);
		// While the lower text area is showing, a tap only dismisses it. The same tap reaches no
		// actor, so it cannot touch an item or hotspot, start an item drag or set the pan anchor.
		if(bottomTextArea != null && bottomTextArea.hasParent()){
           bottomTextArea.clearActions();
           bottomTextArea.remove();
           return true;
		}
		else{
			// A drag starts only when the touch is inside the enlarged item, the inventory panel
			// is shown and not mid-fade, and the item is a key item in keyItemMap. Notes and other
			// non-key items cannot be dragged. The panel fades out and removes itself while the
			// item is recentred under the finger.
			if(mainInventoryItem.getItemBounds().contains(coord.x, coord.y) && inventoryArea.hasParent() && !inventoryArea.hasActions() && GameDataManager.keyItemMap.keySet().contains(mainInventoryItem.itemKey)){
				inventoryArea.addAction(
		        		Actions.sequence(
		        		Actions.fadeOut(0.2f),
		        		Actions.run(new Runnable(){
		                @Override
		                    public void run(){
				        	inventoryArea.remove();
							}
		        		})));
				mainInventoryItem.isSelected=true;
				mainInventoryItem.scaleAndCenterAt(coord.x, coord.y);

			}
			// Keeps an anchor that is already set, so only the first touch of a gesture defines
			// it.
			if(previousX==0){
				previousX=coord.x;
			}
		}
		// Actor dispatch still runs after the drag setup, so buttons and items under the finger
		// get the touch as usual.
		return super.touchDown(screenX, screenY, pointer, button);
	}
	/**
	 * Moves a selected item when one is being dragged. Otherwise it pans a background wider than
	 * the screen, but only while the inventory panel is closed.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		Vector2 coord=screenToStageCoordinates(new Vector2(screenX,screenY));
		hit(coord.x, coord.y, false);
		if(mainInventoryItem.isSelected && mainInventoryItem.hasParent()){
			mainItemMoved(coord.x,coord.y); 
		}else{
		if(currentRoomImage.getWidth()<= Gdx.graphics.getWidth()){
			return super.touchDragged(screenX, screenY, pointer);
		}
		else if(! (inventoryArea != null && inventoryArea.hasParent())){
			// Leftmost allowed background x. A 1600-wide background on a 1280-wide screen gives
			// -320, so x stays between -320 and 0.
			float xPosition= Gdx.graphics.getWidth()-currentRoomImage.getWidth();
		    float xDiff= coord.x - previousX;
		    // The first drag event without an anchor only records one and does not move the
		    // background.
		    if(previousX==0){
			previousX=coord.x;
			}
		    else if(currentRoomImage.getX() <0 && currentRoomImage.getX()> xPosition){
			currentRoomImage.setPosition(currentRoomImage.getX()+xDiff , currentRoomImage.getY());
			previousX=coord.x;
		 	}
		    else if(currentRoomImage.getX()>= 0 && xDiff < 0 && currentRoomImage.getWidth() > Gdx.graphics.getWidth()){
		    currentRoomImage.setPosition(currentRoomImage.getX()+xDiff , currentRoomImage.getY());
		    previousX=coord.x;
		    }
		    else if(currentRoomImage.getX()<= xPosition && xDiff > 0 && currentRoomImage.getWidth() > Gdx.graphics.getWidth()){
		    currentRoomImage.setPosition(currentRoomImage.getX()+xDiff , currentRoomImage.getY());
		    previousX=coord.x;
		        	}
		        // Clamps any overshoot back into range; x -10 dragged by +30 reaches 20 and is set
		        // back to 0. Both clamps also reset y to 0.
		        if(currentRoomImage.getX()> 0){
			currentRoomImage.setPosition(0 , 0);}
		    else if(currentRoomImage.getX()< xPosition){
		    	currentRoomImage.setPosition(xPosition , 0);
		    	}
			}
		return super.touchDragged(screenX, screenY, pointer);
		}
		return super.touchDragged(screenX, screenY, pointer);

	}
	/**
	 * Drops a dragged item at the release point, where checkLockMatch tests it against the locks.
	 * Clearing previousX ends any pan, so the next gesture sets a fresh anchor.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Vector2 coord=screenToStageCoordinates(new Vector2(screenX,screenY));
		hit(coord.x, coord.y, false);
	    if(mainInventoryItem.isSelected && mainInventoryItem.hasParent()){
	    	mainInventoryItem.clearActions();
	    	mainInventoryItem.remove();
			mainInventoryItem.isSelected=false;
			checkLockMatch(coord.x,coord.y);
	    }
		previousX=0;
		return super.touchUp(screenX, screenY, pointer, button);
	}
	/**
	 * Moves are ignored while the item still has actions running. Otherwise the item is centred
	 * under the finger and each room item is re-tinted for the current point.
	 */
	private void mainItemMoved(float x, float y){
		if(!mainInventoryItem.hasActions()){
			mainInventoryItem.setPosition(x-(mainInventoryItem.getWidth()/2), y-(mainInventoryItem.getHeight()/2));
			for(ItemControl item: currentRoomImage.currentRoomItems){
				Rectangle itemBounds=item.getItemBounds();
				// Item bounds are in background-local coordinates, so the background x is added to
				// compare them with the stage point. A bound at x 500 on a background at x -200 is
				// tested at 300.
				itemBounds.setX(itemBounds.getX()+currentRoomImage.getX());
				// Only the lock whose itemID equals the dragged key's unlock value is dimmed to
				// 0.3 as a drop hint. Others go back to alpha 0 for hotspots without an image
				// ("none") or alpha 1 for drawn items.
				if(itemBounds.contains(x,y) && mainInventoryItem.itemUnlockValue.equals(item.itemID)){
					/*dim the matching lock */
					item.setAlpha(.3f);
				}
				else{
					if(item.imageName.equals("none")){
						item.setAlpha(0f);
					}
					else{
						item.setAlpha(1f);
					}
				}
			}
		}
	}
	/**
	 * Consumes the dragged key on the first matching lock under the drop point. The unlock target
	 * is itemUnlockMap[unlockValue]. A target listed in levelLock is unlocked as a room, and its
	 * hotspot is enabled if it is a neighbour of this room. Any other target is recorded as an
	 * event and the room is redrawn through updateRoom.
	 */
	private void checkLockMatch(float x, float y){
		ItemControl temp=null;
		for(ItemControl item: currentRoomImage.currentRoomItems){
			Rectangle itemBounds=item.getItemBounds();
			itemBounds.setX(itemBounds.getX()+currentRoomImage.getX());
			if(itemBounds.contains(x,y) && (mainInventoryItem.itemUnlockValue.equals(item.itemID))){
				temp=item;
				temp.remove();
				String roomUnlock=GameDataManager.itemUnlockMap.get(mainInventoryItem.itemUnlockValue);
				if(GameDataManager.levelLock.keySet().contains(roomUnlock)){
					GameDataManager.unlockRoom(roomUnlock);
					if(currentRoomDirections.Back.equals(roomUnlock)){
						backButton.setTouchable(Touchable.enabled);
					}
					else if(currentRoomDirections.Forward.equals(roomUnlock)){
						forwardButton.setTouchable(Touchable.enabled);
					}
					else if(currentRoomDirections.Right.equals(roomUnlock)){
						rightButton.setTouchable(Touchable.enabled);
					}
					else if(currentRoomDirections.Left.equals(roomUnlock)){
						leftButton.setTouchable(Touchable.enabled);
					}
					playUnlockMusic(roomUnlock);
				}
				else{
					GameDataManager.addEventsItem(roomUnlock, new Json());
					currentRoomImage.updateRoom(roomUnlock);
					playUnlockMusic(roomUnlock);
				}

				// The key leaves the inventory and is recorded as used; break stops after one
				// lock, so a drop never opens two.
				GameDataManager.removeInventory(mainInventoryItem.itemKey);
				GameDataManager.addUsedItemsItem(mainInventoryItem.itemKey);
				break;
			}
		}
		// Removal from currentRoomItems waits until after the loop so the list is not changed
		// while it is being iterated. The lock's own ID is recorded as an event as well.
		if(temp != null){
			currentRoomImage.currentRoomItems.removeValue(temp, true);
			GameDataManager.addEventsItem(temp.itemID, new Json());
		}
	}
	
	/**
	 * Hotspot rectangles come from roomDirBoundsMap under the room ID plus the direction, such as
	 * "BackyardForward", and are multiplied by scaleFactor. An entry must exist for every
	 * direction that is not "none".
	 */
	private void repositionAndSizeDirection(){
		float scaleFactor = GameDataManager.scaleFactor;
		RoomDirectionBounds bounds;
        if(!currentRoomDirections.Back.equals("none")){
        	bounds=GameDataManager.roomDirBoundsMap.get(DefaultsManager.getPreferenceString("CurrentLevelID")+"Back");
        	backButton.setSize(bounds.width*scaleFactor, bounds.height*scaleFactor);
    		backButton.setPosition(bounds.x*scaleFactor, bounds.y*scaleFactor);
         }
         if(!currentRoomDirections.Forward.equals("none")){
        	bounds=GameDataManager.roomDirBoundsMap.get(DefaultsManager.getPreferenceString("CurrentLevelID")+"Forward");
        	forwardButton.setSize(bounds.width*scaleFactor, bounds.height*scaleFactor);
        	forwardButton.setPosition(bounds.x*scaleFactor, bounds.y*scaleFactor);
         }
         if(!currentRoomDirections.Left.equals("none")){
        	 bounds=GameDataManager.roomDirBoundsMap.get(DefaultsManager.getPreferenceString("CurrentLevelID")+"Left");
        	 leftButton.setSize(bounds.width*scaleFactor, bounds.height*scaleFactor);
        	 leftButton.setPosition(bounds.x*scaleFactor, bounds.y*scaleFactor);
         }
         if(!currentRoomDirections.Right.equals("none")){
        	 bounds=GameDataManager.roomDirBoundsMap.get(DefaultsManager.getPreferenceString("CurrentLevelID")+"Right");
        	 // A right hotspot spanning the full design height is shortened by 75 scaled units.
        	 // That keeps its top clear of the band where the exit, inventory and mute buttons
        	 // sit.
        	 if(bounds.y==0 && bounds.height==ShadowGame.HEIGHT){
        		 rightButton.setSize(bounds.width*scaleFactor, (bounds.height*scaleFactor)-(75*GameDataManager.pixelScaleFactor));
        	 }
        	 else{
        		 rightButton.setSize(bounds.width*scaleFactor, bounds.height*scaleFactor);
        	 }
        	 rightButton.setPosition(bounds.x*scaleFactor, bounds.y*scaleFactor);
         }
	}
	/**
	 * Navigation is ignored while the background or the text area is animating, or while the
	 * secret room console is open. The sound is keyed by the previous room plus the direction and
	 * plays before the direction is checked.
	 */
	public void goToRoom(String direction){
		if(!currentRoomImage.hasActions() && !bottomTextArea.hasActions() && secretRoomConsole ==null){
			final String previousRoom=DefaultsManager.getPreferenceString("CurrentLevelID");
			determineNavSoundEffect(previousRoom+direction);

			// Writes the neighbour into "CurrentLevelID"; a direction that is unknown or leads to
			// "none" returns without changing anything.
			if(direction.equals("Left") && !currentRoomDirections.Left.equals("none")){
				DefaultsManager.setPreferenceString("CurrentLevelID", currentRoomDirections.Left);
			}
			else if(direction.equals("Right") && !currentRoomDirections.Right.equals("none")){
				DefaultsManager.setPreferenceString("CurrentLevelID", currentRoomDirections.Right);
			}
			else if(direction.equals("Forward") && !currentRoomDirections.Forward.equals("none")){
				DefaultsManager.setPreferenceString("CurrentLevelID", currentRoomDirections.Forward);
			}
			else if(direction.equals("Back") && !currentRoomDirections.Back.equals("none")){
				DefaultsManager.setPreferenceString("CurrentLevelID", currentRoomDirections.Back);
			}
			else {
				return;
			}
			// When "IsFullVersion" is "no", entering HallwayEntrance asks the platform resolver
			// for a purchase and restores the previous room, so the player stays put.
			if(DefaultsManager.getPreferenceString("IsFullVersion").equals("no")){
				if(DefaultsManager.getPreferenceString("CurrentLevelID").equals("HallwayEntrance")){
					ShadowGame game= ((ShadowGame)Gdx.app.getApplicationListener());
					game.getPlatformResolver().requestPurchase("shadoworiginfullversion");
					DefaultsManager.setPreferenceString("CurrentLevelID", previousRoom);
					return;}}
			// Reaching "Exit" restores the previous room ID, so the saved level stays a real room,
			// and sets "BeatGame". It then tears down the room and plays the ending narrative at Z
			// index 2000 over shadow.mp3.
			if(DefaultsManager.getPreferenceString("CurrentLevelID").equals("Exit")){
				DefaultsManager.setPreferenceString("CurrentLevelID", previousRoom);
				DefaultsManager.setPreferenceString("BeatGame", "yes");
				cleanUpScreen();
		        currentRoomImage.clearRoom();
		        currentRoomImage.setVisible(false);

		         this.endNarrative= new NarrativeControl("Ending");
		         endNarrative.setZIndex(2000);
		         addActor(endNarrative);
		         endNarrative.startNarrative();
		         
		         backgroundMusic=Gdx.audio.newMusic(Gdx.files.internal("Music/shadow.mp3"));
				 backgroundMusic.setLooping(true);
				 float volValue=DefaultsManager.getPreferenceFloat("CurrentMusicVol");
				 backgroundMusic.setVolume(volValue/3);
				 backgroundMusic.play();
			}
			else{
				// The top buttons and room items go first, then the background waits 0.1 s and
				// fades out for 0.5 s before the runnable rebuilds everything for the new room.
				exitButton.remove();
				muteButton.remove();
				inventoryButton.remove();
				currentRoomImage.clearRoom();
		        currentRoomImage.addAction(
		        		Actions.sequence(
		        		Actions.delay(0.1f),
			        	Actions.fadeOut(.5f),
			        	Actions.run(new Runnable(){
		                @Override
		                    public void run(){
				        leftButton.remove();
				        rightButton.remove();
			         	forwardButton.remove();
			        	backButton.remove();
			        	// setBackground replaces currentRoomImage, so the code below, including
			        	// the fade-in, acts on the new background. Its alpha is set to 0 first so
			        	// it appears only through that fade.
			        	setBackground();
			        	currentRoomImage.setAlpha(0);
						currentRoomDirections=GameDataManager.roomMap.get(DefaultsManager.getPreferenceString("CurrentLevelID"));
						
						// "Hub2" and "Hub3" are recorded on the first entry to their rooms; "Hub3"
						// also unlocks both secret rooms.
						if(DefaultsManager.getPreferenceString("CurrentLevelID").equals("HallwayEntrance") && !GameDataManager.eventsContains("Hub2")){
							GameDataManager.addEventsItem("Hub2", new Json());
						}
						if(DefaultsManager.getPreferenceString("CurrentLevelID").equals("MentInst2FMainHallway") && !GameDataManager.eventsContains("Hub3")){
							GameDataManager.addEventsItem("Hub3", new Json());
							GameDataManager.unlockRoom("SecretRoom1");
							GameDataManager.unlockRoom("SecretRoom2");
						}
						String tempName;
						if(GameDataManager.eventsContains("NecklaceIn3F") && !DefaultsManager.getPreferenceString("CurrentLevelID").equals("SecretRoom1") && !DefaultsManager.getPreferenceString("CurrentLevelID").equals("SecretRoom2")){
							tempName="paradigm.mp3";
						}
						else{
							tempName=GameDataManager.musicMap.get(DefaultsManager.getPreferenceString("CurrentLevelID"));
						}
	                	// Music restarts only when the chosen track differs from musicName, so
	                	// neighbouring rooms that share a track play on without a break.
	                	if(!tempName.equals(musicName)){
	                		musicName=tempName;
	                		if(backgroundMusic != null && backgroundMusic.isPlaying()){
								backgroundMusic.stop();
								backgroundMusic.dispose();
								backgroundMusic=null;
	                		}
	                		if(!musicName.equals("none")){
	                			backgroundMusic=Gdx.audio.newMusic(Gdx.files.internal("Music/" + musicName));
								backgroundMusic.setLooping(true);
								float volValue=DefaultsManager.getPreferenceFloat("CurrentMusicVol");
								backgroundMusic.setVolume(volValue/3);
								backgroundMusic.play();
	                		}
	                	}

						if(currentRoomDirections.Back.equals("none")){
							backButton.setVisible(false);
						}
						else{
							if(GameDataManager.levelLock.get(currentRoomDirections.Back).equals("locked")){
								backButton.setTouchable(Touchable.disabled);
							}
							else{
								backButton.setTouchable(Touchable.enabled);
							}
							backButton.setAlpha(0);
							backButton.setVisible(true);
						}
						if(currentRoomDirections.Forward.equals("none")){
							forwardButton.setVisible(false);
						}
						else{
							if(GameDataManager.levelLock.get(currentRoomDirections.Forward).equals("locked")){
								forwardButton.setTouchable(Touchable.disabled);
							}
							else{
								forwardButton.setTouchable(Touchable.enabled);
							}
							forwardButton.setAlpha(0);
							forwardButton.setVisible(true);

						}
						if(currentRoomDirections.Left.equals("none")){
							leftButton.setVisible(false);
						}
						else {
							if(GameDataManager.levelLock.get(currentRoomDirections.Left).equals("locked")){
								leftButton.setTouchable(Touchable.disabled);
							}
							else{
								leftButton.setTouchable(Touchable.enabled);
							}
							leftButton.setAlpha(0);
							leftButton.setVisible(true);
						}
						if(currentRoomDirections.Right.equals("none")){
							rightButton.setVisible(false);
						}
						else {
							if(GameDataManager.levelLock.get(currentRoomDirections.Right).equals("locked")){
								rightButton.setTouchable(Touchable.disabled);
							}
							else{
								rightButton.setTouchable(Touchable.enabled);
							}
							rightButton.setAlpha(0);
							rightButton.setVisible(true);
						}

						repositionAndSizeDirection();
						currentRoomImage.addAction(Actions.fadeIn(0.5f));
						// The buttons and hotspots are added again after the fade-in is queued,
						// and populateRoomItems runs after the hotspots for the same hit order as
						// in the constructor.
						addActor(exitButton);
						addActor(muteButton);
						addActor(inventoryButton);
						currentRoomImage.addActor(leftButton);
						currentRoomImage.addActor(rightButton);
						currentRoomImage.addActor(forwardButton);
						currentRoomImage.addActor(backButton);
						currentRoomImage.populateRoomItems();
						
						if(DefaultsManager.getPreferenceString("CurrentLevelID").equals("Backyard") && GameDataManager.eventsContains("Hub3")){
							forwardButton.remove();
							currentRoomImage.addActor(forwardButton);
						}
		                }
			        	})));
			}
		}
	}
	/**
	 * Plays a navigation sound only when roomdirectionsounds has an entry for this room and
	 * direction key; other moves are silent.
	 */
	private void determineNavSoundEffect(String roomKey){
		if(GameDataManager.roomdirectionsounds.keySet().contains(roomKey)){
			GameDataManager.playSoundEffect(GameDataManager.roomdirectionsounds.get(roomKey));
		}
	}
	/**
	 * Swaps in a new background for the current "CurrentLevelID". Four rooms get a different image
	 * once an event has changed them; every other room loads RoomImages/<id>.png.
	 */
	public void setBackground(){
		if(currentRoomImage != null){
			currentRoomImage.remove();
			currentRoomImage=null;
		}
		String temp=DefaultsManager.getPreferenceString("CurrentLevelID");
		Texture imageTexture;
		if(temp.equals("LockerRoom") && GameDataManager.eventsContains("LockerOpen")){
			 	imageTexture = TextureManager.loadRoom("RoomImages/LockerRoom_open.png");
		}
		else if(temp.equals("HallwayOffice") && GameDataManager.eventsContains("SealedBoxOpen")){
			 imageTexture = TextureManager.loadRoom("RoomImages/HallwayOffice_boxopen.png");
		}
		else if(GameDataManager.eventsContains("NecklaceIn3F") && temp.equals("MentInst3FHallway")){
			 imageTexture = TextureManager.loadRoom("RoomImages/MentInst3FHallway_open.png");
		}
		else if(GameDataManager.eventsContains("Hub3") && temp.equals("Backyard")){
			 imageTexture = TextureManager.loadRoom("RoomImages/BackyardSoil.png");
		}
		else{
			 imageTexture = TextureManager.loadRoom("RoomImages/"+DefaultsManager.getPreferenceString("CurrentLevelID")+".png");
		}
		TextureManager.replacePrevious();
		currentRoomImage=new ShadowBackground(imageTexture, new Vector2(0f,0f));
	    currentRoomImage.setName("background");
	    currentRoomImage.setZIndex(100);
		addActor(currentRoomImage);
	    // Centres the background horizontally. A 1600-wide image on a 1280-wide screen starts at x
	    // -160, the middle of the pan range.
	    float xPosition= (Gdx.graphics.getWidth()-currentRoomImage.getWidth())/2;
		currentRoomImage.setPosition(xPosition, 0);
		setKeyboardFocus(currentRoomImage);
	}
	/**
	 * Advances the camera and entity manager. This path is separate from the Stage's own act and
	 * draw.
	 */
	public void update(){
		camera.update();
        entityManager.update();
	}
	
	public void render(SpriteBatch sb){
		sb.setProjectionMatrix(camera.combined);
        sb.begin();
        entityManager.render(sb);
        sb.end();
	}
	/**
	 * The width and height arguments are not passed on; the camera resizes itself.
	 */
	public void resize(int width,int height){
		camera.resize();
	}
	@Override
	public void dispose(){
		// menuFont50 belongs to FontManager and is shared, so it leaves the skin before the skin
		// disposes its own atlas and font.
		uiSkin.remove("default-font", BitmapFont.class);
		uiSkin.dispose();
		super.dispose();
	}
	/**
	 * Reapplies the volume every frame while music plays, so a change to "CurrentMusicVol" or to
	 * the mute flag takes effect on the next frame.
	 */
	@Override
	public void act(float delta){
		super.act(delta);
		if(backgroundMusic != null && backgroundMusic.isPlaying()){
			float volValue=DefaultsManager.getPreferenceFloat("CurrentMusicVol");
			if(!isMute){
				backgroundMusic.setVolume(volValue/3);
			}
			else{
				backgroundMusic.setVolume(0);
			}
		}
	}
	public void pause() {
	}

	public void resume () {
	}
	/**
	 * Dispatches the command strings sent by child controls. Each "Remove…" command requires its
	 * overlay field to be non-null, and clears it after removing the overlay.
	 */
	public void handleTouchDown(String controlCommand){
		if(controlCommand.equals("Exit")){
			// Stops the music, removes the top buttons and clears the room, then fades the loading
			// image in for 0.4 s before switching screens inside the runnable.
			cleanUpScreen();
			currentRoomImage.clearRoom();
			loadingImage.setZIndex(2000);
			loadingImage.getColor().a=0;
			addActor(loadingImage);
			loadingImage.addAction(
	        		Actions.sequence(
			        Actions.fadeIn(.4f),
			        Actions.run(new Runnable(){
                    @Override
                    public void run(){
                    	currentRoomImage.remove();
                    	currentRoomImage=null;
                    	TextureManager.replacePrevious();
                    	TextureManager.currentRoom="";
                    	TextureManager.previousRoom="";
                    	// The blurred background is regenerated only when "LastRoomVisited"
                    	// differs from the current room. The new menu screen then receives input
                    	// first, followed by the application listener.
                    	if(!DefaultsManager.getPreferenceString("LastRoomVisited").equals(DefaultsManager.getPreferenceString("CurrentLevelID"))){
                    	TextureManager.remakeBlurBackground(DefaultsManager.getPreferenceString("CurrentLevelID"));}
                    	loadingImage.remove();
                    	loadingImage=null;
	                    ScreenManager.setScreen(new MenuScreen(new ScreenViewport()));
		      
						InputMultiplexer im= new InputMultiplexer(ScreenManager.getCurrentScreen(),((ShadowGame)Gdx.app.getApplicationListener()));
						Gdx.input.setInputProcessor(im);}
			      		})));
		}
		else if(controlCommand.equals("Inventory")){
			// The enlarged item is reset and added only after the panel's 0.5 s fade ends. Until
			// then touchDown sees the panel with actions and will not start a drag.
			inventoryButton.removeRedSymbol();
			inventoryArea.rebuildInventory();
			addActor(inventoryArea);
			inventoryArea.addAction(
	        		Actions.sequence(
			        Actions.fadeIn(.5f),
			        Actions.run(new Runnable(){
                    @Override
                    public void run(){
                    	mainInventoryItem.resetScaleAndPosition();
						addActor(mainInventoryItem);}
			      		})));
		}
		else if(controlCommand.equals("Mute")){
			// The icon shows the state a tap would switch to; act applies the flag to the volume.
			if(isMute){
				isMute=false;
				muteButton.setDrawable(new TextureRegionDrawable(new TextureRegion(TextureManager.getTextureAsset(TextureManager.MUTEICON))));
			}
			else{
				isMute=true;
				muteButton.setDrawable(new TextureRegionDrawable(new TextureRegion(TextureManager.getTextureAsset(TextureManager.UNMUTEICON))));
			}
		}
		else if(controlCommand.equals("Forward") || controlCommand.equals("Back") || controlCommand.equals("Left") || controlCommand.equals("Right")){
			goToRoom(controlCommand);
		}
		else if(controlCommand.equals("RemoveMainInventoryItem")){
			mainInventoryItem.remove();
		}
		else if(controlCommand.equals("RemoveOverlayItem")){
			currentOverlayDisplayed.remove();
			currentOverlayDisplayed.clearOverlay();
			currentOverlayDisplayed=null;
		}
		else if(controlCommand.equals("RemovePasscodeScreen")){
			passcodeOverlay.remove();
			passcodeOverlay.clearOverlay();
			passcodeOverlay=null;
		}
		else if(controlCommand.equals("RemoveShadowOverlayItem")){
			secretRoomConsole.remove();
			secretRoomConsole.clearOverlay();
			secretRoomConsole=null;
		}
		else if(controlCommand.equals("RemoveFinalPuzzle")){
			finalPuzzleOverlay.remove();
			finalPuzzleOverlay.clearOverlay();
			finalPuzzleOverlay=null;
		}
		else if(controlCommand.equals("passcodeunlock")){
			// The passcode and final-puzzle overlays carry the ID of the room item they were
			// opened from.
			unlockRoom(passcodeOverlay.itemID);
		}
		else if(controlCommand.equals("UnlockExit")){
			unlockExit(finalPuzzleOverlay.itemID);
		}
		else if(controlCommand.equals("CloseTutorial")){
			tutorialLayer.remove();
			tutorialLayer.clearOverlay();
			tutorialLayer=null;
		}
		else if(controlCommand.equals("RemoveNarrative")){
			// Closes the ending narrative shown by goToRoom's Exit branch and returns to the menu
			// through the same teardown as "Exit", with a shorter 0.2 s fade. The music must be
			// non-null here, which holds because the Exit branch always starts shadow.mp3.
			endNarrative.remove();
			endNarrative.clearOverlay();
			endNarrative=null;
			backgroundMusic.stop();
			backgroundMusic.dispose();
			backgroundMusic=null;
			loadingImage.setZIndex(2000);
			loadingImage.getColor().a=0;
			addActor(loadingImage);
			loadingImage.addAction(
	        		Actions.sequence(
			        Actions.fadeIn(.2f),
			        Actions.run(new Runnable(){
                    @Override
                    public void run(){
                    	currentRoomImage.remove();
                    	currentRoomImage=null;
                    	TextureManager.replacePrevious();
                    	TextureManager.currentRoom="";
                    	TextureManager.previousRoom="";
                    	if(!DefaultsManager.getPreferenceString("LastRoomVisited").equals(DefaultsManager.getPreferenceString("CurrentLevelID"))){
                    	TextureManager.remakeBlurBackground(DefaultsManager.getPreferenceString("CurrentLevelID"));}
                    	loadingImage.remove();
                    	loadingImage=null;
	                    ScreenManager.setScreen(new MenuScreen(new ScreenViewport()));
		      
						InputMultiplexer im= new InputMultiplexer(ScreenManager.getCurrentScreen(),((ShadowGame)Gdx.app.getApplicationListener()));
						Gdx.input.setInputProcessor(im);}
			      		})));
		}
	}
	/**
	 * Finds the room item with this ID and unlocks its target. If the item has a keyItemMap value,
	 * the target is itemUnlockMap[value]; otherwise it is itemUnlockMap[itemID]. The overlay stays
	 * up for 0.6 s before it is removed.
	 */
	private void unlockExit(String itemID){
		String itemUnlockValue=GameDataManager.keyItemMap.get(itemID);
		ItemControl temp=null;
		for(ItemControl item: currentRoomImage.currentRoomItems){
			if(item.itemID.equals(itemID)){
				temp=item;
				temp.remove();
				String roomUnlock;
				if(itemUnlockValue != null){
					roomUnlock=GameDataManager.itemUnlockMap.get(itemUnlockValue);
				}
				else {
					roomUnlock=GameDataManager.itemUnlockMap.get(itemID);
				}
				if(GameDataManager.levelLock.keySet().contains(roomUnlock)){
					GameDataManager.unlockRoom(roomUnlock);
					if(currentRoomDirections.Back.equals(roomUnlock)){
						backButton.setTouchable(Touchable.enabled);
					}
					else if(currentRoomDirections.Forward.equals(roomUnlock)){
						forwardButton.setTouchable(Touchable.enabled);
					}
					else if(currentRoomDirections.Right.equals(roomUnlock)){
						rightButton.setTouchable(Touchable.enabled);
					}
					else if(currentRoomDirections.Left.equals(roomUnlock)){
						leftButton.setTouchable(Touchable.enabled);
					}
				}
				GameDataManager.addEventsItem(itemID, new Json());
				finalPuzzleOverlay.addAction(
		        		Actions.sequence(
				        Actions.delay(0.6f),
				        Actions.run(new Runnable(){
	                    @Override
	                    public void run(){
	                    	finalPuzzleOverlay.remove();
	    					finalPuzzleOverlay.clearOverlay();
	    					finalPuzzleOverlay=null;
			      		}})));
				playUnlockMusic(roomUnlock);
				break;
			}
		}
		if(temp != null){
			currentRoomImage.currentRoomItems.removeValue(temp, true);
		}
	}
	/**
	 * Works the same way as unlockExit but closes the passcode overlay after 0.5 s. The target is
	 * enabled as a hotspot only if it is one of this room's neighbours.
	 */
	private void unlockRoom(String itemID){
		String itemUnlockValue=GameDataManager.keyItemMap.get(itemID);
		ItemControl temp=null;
		for(ItemControl item: currentRoomImage.currentRoomItems){
			if(item.itemID.equals(itemID)){
				temp=item;
				temp.remove();
				String roomUnlock;
				if(itemUnlockValue != null){
					roomUnlock=GameDataManager.itemUnlockMap.get(itemUnlockValue);
				}
				else {
					roomUnlock=GameDataManager.itemUnlockMap.get(itemID);
				}
				if(GameDataManager.levelLock.keySet().contains(roomUnlock)){
					GameDataManager.unlockRoom(roomUnlock);
					if(currentRoomDirections.Back.equals(roomUnlock)){
						backButton.setTouchable(Touchable.enabled);
					}
					else if(currentRoomDirections.Forward.equals(roomUnlock)){
						forwardButton.setTouchable(Touchable.enabled);
					}
					else if(currentRoomDirections.Right.equals(roomUnlock)){
						rightButton.setTouchable(Touchable.enabled);
					}
					else if(currentRoomDirections.Left.equals(roomUnlock)){
						leftButton.setTouchable(Touchable.enabled);
					}
				}
				GameDataManager.addEventsItem(itemID, new Json());
				passcodeOverlay.addAction(
		        		Actions.sequence(
				        Actions.delay(0.5f),
				        Actions.run(new Runnable(){
	                    @Override
	                    public void run(){
	                    	passcodeOverlay.remove();
	    					passcodeOverlay.clearOverlay();
	    					passcodeOverlay=null;
			      		}})));
				playUnlockMusic(roomUnlock);
				break;
			}
		}
		if(temp != null){
			currentRoomImage.currentRoomItems.removeValue(temp, true);
		}
	}
	/**
	 * The sound depends on the target: Exit, Bathroom, or radioChange for anything else. Music
	 * changes only for HallwayEntrance, MentInst2FMainHallway and the "NecklaceIn3F" event; any
	 * other target returns with the current track still playing.
	 */
	private void playUnlockMusic(String roomUnlock){
		if(roomUnlock.equals("Exit")){
			GameDataManager.playSoundEffect("finalDoorUnlock");
		}	
		else if(roomUnlock.equals("Bathroom")){
			GameDataManager.playSoundEffect("WoodBreak");
		}
		else{
			GameDataManager.playSoundEffect("radioChange");
		}
		if(roomUnlock.equals("HallwayEntrance")){
			musicName="focus.mp3";
		}
		else if(roomUnlock.equals("MentInst2FMainHallway")){
			musicName="disturbance.mp3";
		}
		else if(roomUnlock.equals("NecklaceIn3F")){
			musicName="paradigm.mp3";
		}
		else{return;}

		// The old track is stopped and disposed only if it is playing, and the field is cleared
		// before the new track is loaded.
		if(backgroundMusic != null && backgroundMusic.isPlaying()){
			backgroundMusic.stop();
			backgroundMusic.dispose();
			backgroundMusic=null;
		}
		if(!musicName.equals("none")){
			backgroundMusic=Gdx.audio.newMusic(Gdx.files.internal("Music/" + musicName));
			backgroundMusic.setLooping(true);
			float volValue=DefaultsManager.getPreferenceFloat("CurrentMusicVol");
			backgroundMusic.setVolume(volValue/3);
			backgroundMusic.play();
		}
	}
	/**
	 * Leaves the background and its items in place; callers clear or remove them afterwards.
	 */
	private void cleanUpScreen(){
		if(backgroundMusic != null){
			backgroundMusic.stop();
			backgroundMusic.dispose();
			backgroundMusic=null;
		}
		exitButton.remove();
		muteButton.remove();
		inventoryButton.remove();
	}
	/**
	 * True only when the enlarged item exists, is visible and contains the point.
	 */
	public boolean pointContainedInMainItem(float x, float y){
		if(mainInventoryItem != null && mainInventoryItem.getItemBounds().contains(x,y) && mainInventoryItem.isVisible()){
		     return true;}
		else{return false;}
	}
	/**
	 * Handles a tap on a room item according to its type code. "NR" shows text or opens a puzzle
	 * overlay, "R" opens an interaction overlay, and "C" and "K" move the item into the inventory.
	 */
	public void handleItemTouch(String itemID, String itemType, String description){
		if(itemType.equals("NR")){
			// A tap while the text area is showing does nothing here; touchDown removes the text
			// area on that same tap.
			if(!bottomTextArea.hasParent()){
				if(itemID.equals("SecretRoom2PocketRadio")){
					changeMusic();
				}
				else{
				if(itemID.equals("BackyardRightGrave")){
					// Adds characters 3 to 5 of the "ConsoleCode" preference to the text, so the
					// stored code must be at least six characters long.
					String temp=DefaultsManager.getPreferenceString("ConsoleCode").substring(3, 6);
					description+=temp;
				}
				// GameDataManager.isCrying blocks a replay for the 10 s the stage-level action
				// waits before clearing it.
				if(itemID.equals("MentInst2FTestingRoomShadow") && !GameDataManager.isCrying){
					GameDataManager.isCrying=true;
					addAction(
			        	Actions.sequence(
			        	Actions.delay(10),
			        	Actions.run(new Runnable(){
		                 @Override
		                     public void run(){
		                	 GameDataManager.isCrying=false;
		                    }
			        		})));
					GameDataManager.playSoundEffect("crying");
				}
				if(itemID.equals("MentInst3FHallwayDoorDeviceOpen")){
					RoomItemProperties itemProperties=GameDataManager.itemPropertyMap.get(itemID);
					this.finalPuzzleOverlay= new FinalPuzzleOverlayControl(itemProperties,itemID, this);
					finalPuzzleOverlay.setZIndex(250);
					finalPuzzleOverlay.setAlpha(0);
					addActor(finalPuzzleOverlay);
					finalPuzzleOverlay.addAction(Actions.fadeIn(0.2f));
				}
				else if(itemID.equals("LivingRoomRearDoor")){
					RoomItemProperties itemProperties=GameDataManager.itemPropertyMap.get(itemID);
					this.passcodeOverlay= new PasscodeOverlayControl(itemProperties,itemID, this);
					passcodeOverlay.setZIndex(250);
					passcodeOverlay.setAlpha(0);
					addActor(passcodeOverlay);
					passcodeOverlay.addAction(Actions.fadeIn(0.2f));
				}
				else{
				// Each line of the description is shown on its own. textAreaID survives the text
				// area's removal, so later taps on the same item step through the lines and wrap.
				// With three lines, taps show 0, 1, 2, 0, and a different item starts again at 0.
				String[] split= description.split("\\r?\\n");
				if(bottomTextArea.textAreaID.equals(itemID)){
					bottomTextArea.currentTextLocation++;
					if(bottomTextArea.currentTextLocation==split.length){bottomTextArea.currentTextLocation=0;}
				}
				else{
					bottomTextArea.textAreaID=itemID;
					bottomTextArea.currentTextLocation=0;
				}
				String temp=split[bottomTextArea.currentTextLocation];
				if(itemID.equals("BackyardMiddleGrave") && GameDataManager.eventsContains("Hub3")){
					temp="Somebody seems to have profaned this grave…";
				}
				bottomTextArea.textLabel.setText(temp);
				addActor(bottomTextArea);
				// fadeOut(0) makes the text transparent at once, so every showing fades in over
				// 0.3 s, holds for 4 s, fades out over 0.3 s and then removes itself.
				bottomTextArea.addAction(
		        Actions.sequence(
		        	       Actions.fadeOut(0f),
			               Actions.fadeIn(0.3f),
			        	   Actions.delay(4f),
			               Actions.fadeOut(0.3f),
			               Actions.run(new Runnable(){
		                   @Override
		                       public void run(){
			        	       bottomTextArea.remove();
			                   }
			        		})));
				}}}
		}
		else if(itemType.equals("R")){
			// Interaction overlays do not open while text is showing. The terminal console sits at
			// Z index 350, above the 250 used for other overlays.
			if(bottomTextArea != null && bottomTextArea.hasParent()){
				return;}
			RoomItemProperties itemProperties=GameDataManager.itemPropertyMap.get(itemID);
			if(itemID.equals("SecretRoomTerminal")){
				this.secretRoomConsole= new SecretRoomOverlay(itemProperties,itemID, this,0);
				secretRoomConsole.setZIndex(350);
				secretRoomConsole.setAlpha(0);
				addActor(secretRoomConsole);
				secretRoomConsole.addAction(Actions.fadeIn(0.2f));
			}
			else{
			this.currentOverlayDisplayed= new InteractionOverlayControl(itemProperties ,itemID, this,0);
			currentOverlayDisplayed.setZIndex(250);
			currentOverlayDisplayed.setAlpha(0);
			addActor(currentOverlayDisplayed);
			currentOverlayDisplayed.addAction(Actions.fadeIn(0.2f));
			}
		}
		else if(itemType.equals("C")){
			// Items whose ID contains "note", "Note", "Doc" or "doc" get the paper sound; all
			// other collected items get the pickup sound.
			if(itemID.contains("note") || itemID.contains("Note") || itemID.contains("Doc")|| itemID.contains("doc")){
				GameDataManager.playSoundEffect("NoteDocCollect");
			}
			else{
				GameDataManager.playSoundEffect("pickupSound");
			}
			GameDataManager.addInventoryItem(itemID);
			inventoryButton.addRedSymbol();
			// The pulse is added only when the icon is idle, so quick pickups do not stack scale
			// actions.
			if(!inventoryButton.hasActions()){
				inventoryButton.addAction(Actions.sequence(
					    Actions.scaleTo(1.2f,1.2f,0.2f),
					    Actions.scaleTo(1.0f,1.0f,0.2f)));	}
			currentRoomImage.removeItem(itemID);
		}
		else if(itemType.equals("K")){
			GameDataManager.playSoundEffect("pickupSound");
			inventoryButton.addRedSymbol();
			if(!inventoryButton.hasActions()){
				inventoryButton.addAction(Actions.sequence(
					    Actions.scaleTo(1.2f,1.2f,0.2f),
					    Actions.scaleTo(1.0f,1.0f,0.2f)));}
			GameDataManager.addInventoryItem(itemID);
			currentRoomImage.removeItem(itemID);
		}
	}
	/**
	 * Cycles radio1, radio2, radio3 and back to radio1. Any other current track, such as the
	 * room's own music, switches to radio1.
	 */
	private void changeMusic(){
		GameDataManager.playSoundEffect("radioChange");
		if(musicName.equals("radio1.mp3")){
			musicName="radio2.mp3";}
		else if(musicName.equals("radio2.mp3")){
				musicName="radio3.mp3";}
		else{musicName="radio1.mp3";}
		if(backgroundMusic != null && backgroundMusic.isPlaying()){
			backgroundMusic.stop();
			backgroundMusic.dispose();
			backgroundMusic=null;
		}
		if(!musicName.equals("none")){
			backgroundMusic=Gdx.audio.newMusic(Gdx.files.internal("Music/" + musicName));
			backgroundMusic.setLooping(true);
			float volValue=DefaultsManager.getPreferenceFloat("CurrentMusicVol");
			backgroundMusic.setVolume(volValue/3);
			backgroundMusic.play();
		}
	}
	/**
	 * Loads the enlarged view for an inventory entry. A null ID or an ID without an image shows
	 * the hidden placeholder with the key "nothing".
	 */
	public void updateMainInventoryItem(String itemID){
		mainInventoryItem.clearLabel();
		mainInventoryItem.setVisible(true);
		if(itemID==null){
			mainInventoryItem.itemImage.setDrawable(new TextureRegionDrawable(new TextureRegion(TextureManager.getTextureAsset(TextureManager.INVENTORYPLACEHOLDER))));
			mainInventoryItem.setSize(400f, 400f);
			mainInventoryItem.setPosition((Gdx.graphics.getWidth()/2)-(200), (Gdx.graphics.getHeight()/2)-(200)+100);
			mainInventoryItem.itemKey="nothing";
			mainInventoryItem.setVisible(false);
		}
		else{
			String imageName=GameDataManager.itemImageMap.get(itemID);
			if(imageName==null){
				mainInventoryItem.itemImage.setDrawable(new TextureRegionDrawable(new TextureRegion(TextureManager.getTextureAsset(TextureManager.INVENTORYPLACEHOLDER))));
				mainInventoryItem.setSize(400f, 400f);
				mainInventoryItem.setPosition((Gdx.graphics.getWidth()/2)-(200), (Gdx.graphics.getHeight()/2)-(200)+100);
				mainInventoryItem.itemKey="nothing";
				mainInventoryItem.setVisible(false);
				}
			else{
			Texture temp= TextureManager.getTextureAsset("Items/big/"+imageName+".png");
			mainInventoryItem.itemImage.setDrawable(new TextureRegionDrawable(new TextureRegion(temp)));
			// Notes and documents are sized from their image dimensions times scaleFactor and get
			// their text label; other items stay 400x400 without scaling. Either way the view is
			// centred and raised by 100.
			if(imageName.contains("Note")){
				if(imageName.contains("blood")){
					mainInventoryItem.setSize(1429f*GameDataManager.scaleFactor, 676f*GameDataManager.scaleFactor);}
				else{
					mainInventoryItem.setSize(665f*GameDataManager.scaleFactor, 470f*GameDataManager.scaleFactor);}
				mainInventoryItem.setLabelNote(itemID,uiSkin);}
			else if(imageName.contains("document")){
				mainInventoryItem.setSize(769f*GameDataManager.scaleFactor, 400f*GameDataManager.scaleFactor);
				mainInventoryItem.setDocumentText(itemID,uiSkin);
			}
			else{
				mainInventoryItem.setSize(400f, 400f);
			}
			mainInventoryItem.setPosition((Gdx.graphics.getWidth()/2)-(mainInventoryItem.getWidth()/2), (Gdx.graphics.getHeight()/2)-(mainInventoryItem.getHeight()/2)+100);
			mainInventoryItem.itemKey= itemID;
			// Stays null for items without a keyItemMap entry. touchDown only starts a drag for
			// keys in keyItemMap, which keeps such items away from the drag code that compares
			// this value.
			mainInventoryItem.itemUnlockValue= GameDataManager.keyItemMap.get(itemID);
			}
		}
		mainInventoryItem.determineFingerImage();
	}
	/**
	 * Only adds the red marker to the inventory icon, without the pulse or sound that
	 * handleItemTouch plays.
	 */
	public void notifyInventory(){
		inventoryButton.addRedSymbol();
	}
}
