/*
 * Runs a four-player bomber arena on a 9 by 9 tile grid, played offline against bots or online
 * through the PvPCommunicator. update() drives each frame in a fixed order: asset loading, then
 * the menu, or the match step (queued network actions, the death timer, countdown, bots, input,
 * crates, power-ups, bombs and players). Network messages are int arrays whose first value picks
 * the action. Level-changing ones are queued in onMessageReceived and applied in update. The host,
 * given by hostIndex, builds the random layout in reset(). Other players request it with message
 * 57, and the host replies with 44, 54 and 45 messages.
 */
package com.briladex.rooms.bomber;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.esotericsoftware.spine.SkeletonData;
import com.briladex.chicken2.Game;
import com.briladex.chicken2.MyFreeType;
import com.briladex.handlers.AppHandler;
import com.briladex.interfaces.PvPCommunicator;
import com.briladex.interfaces.TransitionListener;
import com.briladex.misc.Language;
import com.briladex.utils.CoinManager;
import com.briladex.utils.Colors;
import com.briladex.utils.SpineObject;
import com.briladex.utils.Tools;
import com.briladex.utils.Transition;
import com.briladex.utils.multiplayer.BomberEncoding;

import java.util.Comparator;

public class Bomber extends AppHandler{

	/**
	 * Victory coin batches still to pay out: set to 10 on a local win, and update pays one batch
	 * of 5 coins every 0.4 s, so 50 coins over about 4 seconds.
	 */
	int victoryCoinCount;
	float victoryCoinT;
	/**
	 * Seconds until the match runs. reset() sets it to 3, or 0 while searching. While it is above
	 * 0, incoming position, bomb and speed messages are ignored.
	 */
	float startCountdown;
	SkeletonData charBackD,charFrontD,charSideD;
	/**
	 * Local player's bombs on the field; dropBomb compares it with bombLimit, and reset() zeroes
	 * it.
	 */
	int bombsActive;

	float magDeg;
	int searchStringDots;
	float searchStringT;
	boolean playingVsFriends;
	boolean acceptedInvitation;
	boolean inMultiplayerRoom;
	public boolean multiplayerSearch;
	PvPCommunicator pvp;
	boolean multiplayer;
	/**
	 * Frame countdown between location broadcasts; update decrements it once per running frame.
	 */
	int broadcastLocF=0;
	/**
	 * Count of peer-connected (4) messages since onConnectionEstablished.
	 */
	int peersConnected;
	public boolean invitationQueued;
	boolean playerIndexSet;
	/**
	 * Index of the player who generates the layout, answers layout requests (57) and handles reset
	 * requests (52).
	 */
	int hostIndex=DEFAULT_HOST_INDEX;//the first player is the host by default
	SpineObject[]menuChar=new SpineObject[4];
	int bombLimit = DEFAULT_BOMB_LIMIT;
	Vector2 joystickCenter=new Vector2(100,100);
	int playerSkin=0;

	Sort sorter;
	CoinManager coinManager;
	boolean online;
	boolean matchEnded;
	boolean menu;
	/**
	 * Walkability per tile, indexed [tileX][tileY]; reset() clears it, removeCrate unblocks a
	 * tile, and tileEmpty and dropBomb read it.
	 */
	boolean[][] tileBlocked=new boolean[9][9];

	AssetManager manager;
	ShapeRenderer debug;

	float x,y;

	float placeBombCD;
	float delta;
	float walkAngle;

	String victoryMessage=Language.Someonewon;
	Player player;

	static final int
	WIDTH=800,HEIGHT=480,MUSIC=21;
	public static final float VICTORY_SCREEN_DURATION=0;
	static final int DEFAULT_HOST_INDEX=0;
	
	static final int DEFAULT_BOMB_LIMIT = 1;
	
	protected static final String folder="bomber";
	
	/**tiles kept free of crates, as x,y pairs (spawn corners)*/
	static final int[]RESERVED_TILES = {
		0,0,//bottom left corner
		1,0,
		0,1,
		0,6,//top left corner
		0,7,
		1,7,
		7,0,//bottom right corner
		8,0,
		8,1,
		8,6,//top right corner
		8,7,
		7,7,
	};

	static final float TICKRATE=0;
	float playerDeathT;
	/**
	 * Builds four players and three bots, makes player 0 local, and runs reset() once before any
	 * assets are loaded. The saved skin is read only after that reset.
	 */
	public Bomber(Game g) {
		super(g);
		// Menu skin slots sit 109.578 apart, so slot 3 starts at x = 194 + 328.734 = 522.734.
		for(int i=0;i<characterRect.length;i++)characterRect[i]=new Rectangle(194+109.578f*i,65,82,89);

		pvp=m.pvp;
		coinManager = new CoinManager(g);
		manager=new AssetManager();
		debug = new ShapeRenderer();
		sorter=new Sort();
		resetTransition = new Transition(g,resetListener);
		landscape=true;
		for(int i=0;i<4;i++){
			players.add(new Player(this,i));
		}
		// Bots wrap players 1 to 3; player 0 is never bot-controlled.
		for(int i=1;i<4;i++){
			bots.add(new Bot(this, players.get(i)));
		}
		player = players.get(0);player.active=true;
		reset();
		
		//load last player skin
		playerSkin = prefs.getInteger("bomber_playerSkin",0);
	}
	void addBomb(int tileX, int tileY,int playerIndex, int power) {
		bombs.add(new Bomb(this,tileX,tileY,playerIndex,power));
	}
	void addCoins(int coins,float x,float y){
		g.playSound(a.coinS);	g.addCoins(coins);
		// Particle count is only visual: 25 coins give 10 particles, and 3 coins still give 5.
		int lootCount= MathUtils.clamp(coins, 5, 10);//between 5 and 10 coin particles
		coinManager.addCoins(lootCount, x,y,0.8f);
	}

	public void broadcastPlayerLocation(int playerIndex){
		if(broadcastLocF<=0){
			// Throttles to about ten messages per second: at 60 fps the counter reloads to 6
			// frames. If the frame rate reads 0, ceil gives 0 and a message goes out on every
			// call.
			broadcastLocF=MathUtils.ceil(Gdx.graphics.getFramesPerSecond()/10f);
			// Message 40 is [40, index, x, y], with the position truncated to whole pixels.
			sendUnreliableMsg(new int[]{40,playerIndex,(int)player.pos.x,(int)player.pos.y});
		}
	}
	void arrangeDrawOrder() {
		sorter.sort(entities, new Comparator<Entity>() {
			@Override
			public int compare(Entity o1, Entity o2) {
				// higher entities are drawn first
				return (int)(o2.comparableY - o1.comparableY);
			}
		});
	}

	/**
	 * Ends the match at most once, through the matchEnded guard, when fewer than two active
	 * players are alive. That includes the case where none are alive.
	 */
	void checkForVictory(){

		if(getPlayersAlive()<2&&!matchEnded){
			matchEnded=true;
			g.playSound(victoryS);

			if(!player.dead){
				victoryMessage=Language.Youwon;
				victoryCoinCount=10;
				victoryCoinT=0;
			}
			else {
				victoryMessage=getLastPlayerName()+Language.Someonewon2;
			}
		}
	}

	/**
	 * While a search is still running, the communicator is told to leave the room as soon as it is
	 * created. Then the menu is shown.
	 */
	public void disconnectFromCurrentGame(){
		pvp.disconnect();
		if(multiplayerSearch){
			pvp.setLeaveOnRoomCreated();
		}

		if(acceptedInvitation){
			multiplayerSearch=false;
		}
		setMenuActive();
	}
	@Override
	public void dispose() {
		pvp.disconnect();
		manager.clear();
	}

	/**
	 * Draw order is background, depth-sorted entities, front wall, coins, controls, texts, menu
	 * and buttons. The transition is drawn after the batch ends, so it covers everything.
	 */
	@Override
	public void draw() {
		b.begin();
		// The background is drawn opaque; blending is turned back on for everything after it.
		b.disableBlending();
		b.draw(backgroundR,0,0);
		b.enableBlending();

		// The entity list is rebuilt from the four lists every frame, so it never holds removed
		// objects.
		entities.clear();
		entities.addAll(players);
		entities.addAll(bombs);
		entities.addAll(powerups);
		entities.addAll(blocks);

		arrangeDrawOrder();

		for(Object e:entities){
			if(e instanceof Player){
				if(!menu&&((Player)e).active)//~ don't draw players who aren't in game
					((Player)e).draw();
			}else {
				((Entity)e).draw();
			}
		}

		m.drawTexture(wallFrontR, 400, -2.5f);
		
		coinManager.draw();
		//in-game drawings
		if(!menu){
			// Parsed as (online && !multiplayerSearch) || !player.dead, so a dead player in an
			// online match still sees the joystick, but not the fire button.
			if(online&&!multiplayerSearch||!player.dead){
				//draw mobile controls
				m.drawTexture(joystickBkR, 100, 100);
				m.drawTexture(joystickR, joystick.x, joystick.y);
				if(!player.dead){
					m.drawTexture(fireR, 700, 100);
				}
			}
		}
		player.drawArrow(delta);

		if(multiplayerSearch){
			drawMultiplayerSearch();
		}
		a.font.getData().setScale(0.45f);
		a.font.setColor(Color.WHITE);
		if(startCountdown>0){
			MyFreeType.font.getData().setScale(1);
			MyFreeType.font.setColor(Color.WHITE);
			// The countdown is rounded up: 2.1 seconds left shows as 3.
			MyFreeType.font.draw(b,Language.StartingIn+" "+MathUtils.ceil(startCountdown),0,270,WIDTH,1,false);
		}
		
		if(matchEnded){
			MyFreeType.font.draw(b,victoryMessage,0,270,WIDTH,1,false);
			MyFreeType.font.getData().setScale(0.6f);
			MyFreeType.font.setColor(Color.WHITE);
			MyFreeType.font.draw(b,Language.Newgame+"...",0,210,WIDTH,1,false);
		}
		
		g.drawCoins(0,-58);

		//draw menu
		if(menu){
			m.drawOverlay(Colors.OVERLAY_GREEN, 0.6f);
			
			m.drawTexture(menuR, 400,220);
			// Only the selected skin's preview is advanced, so the other previews stay frozen.
			for(int i=0;i<4;i++){
				menuChar[i].setPosition(characterRect[i].x+characterRect[i].width/2,characterRect[i].y+7.5f);
				if(playerSkin==i){
					menuChar[i].update(delta);
					m.drawTexture(charHighlightR,characterRect[i].x+characterRect[i].width/2+0.5f,characterRect[i].y+characterRect[i].height/2);
				}
				menuChar[i].draw();
			}
		}

		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y);
		// The return button appears in a match only when connected, searching or offline.
		if(!menu&&(multiplayer||multiplayerSearch||!online)){
			m.drawTexture(a.button_returnR, disconnectCirc.x, disconnectCirc.y);
		}

		b.end();

		resetTransition.draw();
	}
	/**Return crate in an occupied tile [tileX,tileY] or null if no crate is found*/
	public Block getCrate(int tileX,int tileY){
		for(int i=0;i<blocks.size;i++){
			Block e=blocks.get(i);
			if(e.type==1&&e.tileX==tileX&&e.tileY==tileY){return e;}//type 1 is a crate
		}
		return null;
	}
	/**
	 * Tiles are 50 px wide starting at x 200, so tile 8 maps to 600.
	 */
	float getX(int tileX){
		return tileX*50+200;
	}
	/**
	 * Tiles are 50 px high starting at y 40, so tile 8 maps to 440.
	 */
	float getY(int tileY){
		return tileY*50+40;
	}
	
	@Override
	public void leave() {
		pvp.disconnect();
		if(multiplayerSearch){
			pvp.setLeaveOnRoomCreated();
		}
		g.appTransition.start(1);
	}

	@Override
	public void load() {
		g.m.setOrientation(false);
		com.showBanners(false);
		g.app = this;

		loadAssets();
		reset();
		setMenuActive();
	}
	public void onConnectionEstablished(){
		// Clearing these lets the next peer-connected message choose the local player again.
		peersConnected=0;
		playerIndexSet=false;
	}
	/**
	 * Dispatches on msg[0]. Messages 44, 54 and 45 carry an addressee in msg[1] and are ignored
	 * unless it is the local index. Crate, bomb, power-up and reset actions are queued for
	 * executeQueuedMultiplayerActions instead of changing the level here.
	 */
	public void onMessageReceived(int[]msg){
		if(msg[0]==4){//peer connected
			peersConnected++;
			g.playSound(a.roomConnectS,1f);//~ play connect sound for each peer
			// The first peer message binds the local player to the communicator's index and
			// deactivates the others until their name messages arrive.
			if(!playerIndexSet){
				playerIndexSet=true;
				hostIndex = DEFAULT_HOST_INDEX;
				establishPlayerIndex();
			}

			//start game when all players are found
			if(player.index == 0&&peersConnected>=pvp.getPlayersConnected()-1){
				sendReliableMessage(new int[]{43});
				reset();
			}

			//initialize the multiplayer game on the first connection only
			boolean laterPeer=peersConnected>1;
			if(!laterPeer){
				//initialize multiplayer game
				resetTransition.reset();
				online=true;menu=false;
				inMultiplayerRoom=true;multiplayer=true;multiplayerSearch=false;
				player.setSkin(playerSkin);
				player.name=g.name;
				
				player.active=true;player.score=0;
				sendReliableMessage(new int[]{42,player.index,playerSkin});//send player skin

				//send player name
				String playerName = g.name.replaceAll("[^\\x00-\\x7F]", "");//keep only ASCII characters
				int nameMessage[] = new int[playerName.length()+2];
				nameMessage[0]=51;
				nameMessage[1]=player.index;
				for(int i=2;i<nameMessage.length;i++){
					nameMessage[i]=playerName.charAt(i-2);
				}
				sendReliableMessage(nameMessage);
			}
		}else if(msg[0]==58){//reset everyone
			multiplayerQueue.clear();multiplayerQueue.add(new MQueue(58));
		}else if(msg[0]==51){//receive player name
			String playerName="";
			for(int i=2;i<msg.length;i++){
				playerName+=(char)msg[i];
			}
			for(int i=0;i<4;i++){
				Player p=players.get(i);if(p==player)continue;//avoid re-naming this player
				// Every remote player's score is zeroed on any name message, not only the named
				// one.
				p.score=0;
				if(p.index==msg[1]){
					p.name=playerName;
					p.active=true;
				}
			}
		}else if(msg[0]==42){//receive player skin
			for(int i=0;i<4;i++){
				Player e=players.get(i);
				if(e.index==msg[1]){
					e.setSkin(msg[2]);
				}
			}
		}else if(msg[0]==40){//receive player location
			if(startCountdown>0||matchEnded)return;//ignore while the match isn't running
			for(int i=0;i<4;i++){
				Player e=players.get(i);
				if(e.index==msg[1]){
					// Remote players get a target position rather than a direct one; Player moves
					// toward it.
					e.setTargetPosition(msg[2],msg[3]);

				}
			}
		}else if(msg[0]==41){//receive add bomb message
			if(startCountdown>0||matchEnded)return;//ignore while the match isn't running
			if(msg.length<5||!tileInLevel(msg[1],msg[2]))return;//ignore bombs outside the level
			multiplayerQueue.add(new MQueue(41,msg[1],msg[2],msg[3],msg[4]));
		}else if(msg[0]==3){//receive disconnected message
			onDisconnected();
		}else if(msg[0]==7){//receive invitation canceled message //~ acts as a disconnected message
			onDisconnected();
		}else if(msg[0]==43){//start a new game
			multiplayerQueue.clear();
			multiplayerQueue.add(new MQueue(43));

		}else if(msg[0]==44&&msg[1]==player.index){//host removed a crate
			multiplayerQueue.add(new MQueue(44,msg[2],msg[3]));
		}else if(msg[0]==54&&msg[1]==player.index){//host turned a crate into a block
			multiplayerQueue.add(new MQueue(54,msg[2],msg[3]));
		}else if(msg[0]==45&&msg[1]==player.index){//host assigned a power-up to a crate
			// Power-up assignments apply at once instead of being queued. A missing crate is
			// skipped.
			Block crate=getCrate(msg[2],msg[3]);if(crate!=null)crate.powerupToDrop=msg[4];
		}else if(msg[0]==46){//receives when someone collected a power-up
			multiplayerQueue.add(new MQueue(46,msg[1],msg[2]));
		}else if(msg[0]==57){//a peer requests the level layout
			// Only the host replies. It replays every removed crate, converted block and crate
			// power-up to the index given in msg[1].
			if(player.index!=hostIndex)return;
			int addressee = msg[1];
			for(int i=0;i<removedCrates.size;i++){
				Tile t=removedCrates.get(i);
				sendReliableMessage(new int[]{44,addressee,t.tileX,t.tileY});
			}
			for(int i=0;i<createdBlocks.size;i++){
				Tile t=createdBlocks.get(i);
				sendReliableMessage(new int[]{54,addressee,t.tileX,t.tileY});
			}
			for(int i=0;i<cratePowerUp.size;i++){
				Tile t=(Tile)cratePowerUp.get(i);
				sendReliableMessage(new int[]{45,addressee,t.tileX,t.tileY,t.powerup});
			}
		}else if(msg[0]==47){//receive player speed
			if(startCountdown>0||matchEnded)return;//ignore while the match isn't running
			for(int i=0;i<4;i++){
				Player e=players.get(i);
				if(e.index==msg[1]){
					e.speed=msg[2];
				}
			}
		}else if(msg[0]==48){//receive player death
			// After the match ends, late death messages are dropped. msg[2] names the killer; a
			// local killer earns 25 coins.
			if(matchEnded)return;
			for(int i=0;i<4;i++){
				Player e=players.get(i);
				if(e.index==msg[1]){
					e.died();
					break;
				}
			}
			//add coins if you killed a player
			if(player.index==msg[2]){
				addCoins(25,player.pos.x,player.pos.y);
			}
			checkForVictory();
		}else if(msg[0]==53){//receive player disconnect message
			int playerIndex = msg[1];
			for(int i=0;i<4;i++){
				Player e=players.get(i);
				if(e.index==playerIndex){
					e.active=false;
					//assign host
					if(e.index==hostIndex)assignNewHost();
				}
			}
			checkForVictory();
		}else if(msg[0]==52&&hostIndex==player.index){//~ request to reset everyone, handled on host
			multiplayerQueue.add(new MQueue(52));
		}else if(msg[0]==55){//visual buff on
			for(int i=0;i<4;i++){
				Player e=players.get(i);
				if(e.index==msg[1]){
					e.setVisualBuff(msg[2], true);
				}
			}
		}else if(msg[0]==56){//visual buff off
			for(int i=0;i<4;i++){
				Player e=players.get(i);
				if(e.index==msg[1]){
					e.setVisualBuff(msg[2], false);
				}
			}
		}
	}

	/**
	 * The local player plays alone in a fresh level while waiting. Because multiplayerSearch is
	 * set first, reset() skips the countdown.
	 */
	private void onStartedMultiplayerSearch(){
		menu = false;
		multiplayerSearch=true;
		online=true;
		hostIndex = DEFAULT_HOST_INDEX;//~ by default the player is the host
		player=players.first();
		player.setSkin(playerSkin);
		reset();
		player.active=true;
		for(Player p:players)if(p!=player)p.active=false;
	}

	public void onVsFriendsGameInitiated(){
		// Ignored unless this game is the running app.
		if(g.app==this){
			playingVsFriends=true;
			onStartedMultiplayerSearch();
		}
	}

	public void saveData(){
		prefs.putInteger("bomber_playerSkin", playerSkin);
	}

	public void sendReliableMessage(int[]msg){
		// Nothing is sent until multiplayer is set by the first peer. During a search, bombs and
		// layout requests stay local.
		if(multiplayer)pvp.sendReliableMsg(BomberEncoding.encodeMessage(msg));
	}
	public void sendUnreliableMsg(int[]msg){
		if(multiplayer)pvp.sendUnreliableMsg(BomberEncoding.encodeMessage(msg));
	}

	@Override
	public void update(float delta) {this.delta=delta;
		//
		this.isTouched=m.isTouched;this.justTouched=m.justTouched;this.x=m.xLand;this.y=m.yLand;
		//

		if(loadingAssets){
			updateAssets();
		}else{
			//also check for invitation
			if(invitationQueued){
				invitationQueued=false;
				onAcceptedInvitation();
				pvp.onInvitationAccepted();//notify PvPCommunicator
			}else{

				if(justTouched){
					if(exitCirc.contains(x,y)){
						leave();
					}else if(!menu&&disconnectCirc.contains(x,y)){
						g.playSound(a.menuButton1S);
						disconnectFromCurrentGame();
					}

				}

				//back button leaves the game or the app
				if(Gdx.input.isKeyPressed(Keys.BACK)&&g.backInputT<0){g.backInputT=0.5f;//enforces minimum time between back button presses
					if(!menu){
						disconnectFromCurrentGame();
					}
					else leave();
				}

				if(menu){
					updateMenu();
				}else{
					coinManager.update(delta);

					resetTransition.update(delta);

					executeQueuedMultiplayerActions();
					updatePlayerDeath();

					//update coin spawner
					if(matchEnded){
						if(victoryCoinCount>0){
							// One batch every 0.4 s: 10 batches of 5 coins pay out 50 coins.
							victoryCoinT+=delta;if(victoryCoinT<0.4f){
								//do nothing because time hasn't passed
							}else{
								victoryCoinCount--;
								victoryCoinT=0;
								addCoins(5,player.pos.x,player.pos.y);
							}
						}
					}
					else{
						if(startCountdown>0){
							// The countdown pauses while the reset transition plays, so the 3
							// seconds start after the screen clears.
							if(!resetTransition.active()) startCountdown-=delta;
						}else{
							updateBots();

							broadcastLocF--;
							placeBombCD-=delta;
							handlePlayerInput();

							//destroyed destroyable blocks
							for(int i=blocks.size-1;i>=0;i--){
								Block block = blocks.get(i);
								if(block.destroyed){
									spawnPowerup(block.tileX,block.tileY,block.powerupToDrop);
									removeCrate(block.tileX,block.tileY);
								}
							}
							//update power-ups and remove collected ones
							for(int i=powerups.size-1;i>=0;i--){
								PowerUp powerUp = powerups.get(i);
								powerUp.update(delta);
								if(powerUp.collected){
									//remove power-up from level
									powerups.removeIndex(i);
									// Peers remove the same power-up by tile through message 46
									// and removePowerup.
									sendReliableMessage(new int[]{46,powerUp.tileX,powerUp.tileY});
								}
							}

							//iterate thru bombs
							for(int i=bombs.size-1;i>=0;i--){
								Bomb bomb = bombs.get(i);
								bomb.update(delta);
								if(!bomb.active){
									bombs.removeIndex(i);
								}
							}

							//restart the level while searching once all crates are gone
							if(multiplayerSearch){
								// While searching, the solo level restarts through the transition
								// once every crate is gone.
								if(cratesActive()==0)resetTransition.start();
							}

							//update players
							for(Player p:players){
								if(!p.active)continue;
								p.update(delta);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Counts only crates (type 1); walls are excluded.
	 */
	int cratesActive(){
		int c=0;
		for(int i=0;i<blocks.size;i++){
			if(blocks.get(i).type==1)c++;}
		return c;
	}

	/**
	 * Returns the first active living player's name, "Player n" when the name is empty, or
	 * "unknown" when nobody is left.
	 */
	String getLastPlayerName(){
		for(int i=0;i<4;i++){
			Player e =players.get(i);if(!e.active||e.dead)continue;
			return e.name!=null&&e.name.length()>0?e.name:"Player "+e.index;}
		return "unknown";
	}

	/**
	 * Adjusts only bot counters; the local player's count lives in bombsActive.
	 */
	void reduceBombsActive(int playerIndex){
		for(Bot bot:bots){
			if(bot.p.index==playerIndex)bot.bombsActive--;
		}
	}

	/**
	 * Removes every block on the tile whatever its type, and marks the tile walkable.
	 */
	void removeCrate(int tileX,int tileY){
		for(int i=blocks.size-1;i>=0;i--){
			Block block=blocks.get(i);
			if(block.tileX==tileX&&block.tileY==tileY){
				tileBlocked[tileX][tileY]=false;
				blocks.removeIndex(i);
			}
		}
	}

	/**true if the tile is inside the level and walkable (bombs are walkable while the local player's god walk is active)*/
	boolean tileEmpty(int tileX,int tileY){
		return tileX<=8&&tileY<=8&&tileX>=0&&tileY>=0
				&&(!tileBlocked[tileX][tileY]||player.godWalkT>0&&tileIsBomb(tileX,tileY));
	}

	/**
	 * Bounds come from the array itself: 0 to 8 on both axes for the 9 by 9 grid.
	 */
	private boolean tileInLevel(int tileX,int tileY){
		return tileX>=0&&tileY>=0&&tileX<tileBlocked.length&&tileY<tileBlocked[tileX].length;
	}

	boolean tileIsBomb(int tileX,int tileY){
		for(int i=0;i<bombs.size;i++){
			Bomb bomb=bombs.get(i);
			if(bomb.tileX==tileX&&bomb.tileY==tileY)return true;
		}
		return false;
	}

	/**
	 * Takes the first active entry in the list. If the local player becomes host, the death timer
	 * is restarted, so updatePlayerDeath re-checks the match and resets it. If nobody is active,
	 * hostIndex is kept.
	 */
	private void assignNewHost(){
		//first active player becomes the host
		for(int i=0;i<4;i++){
			if(!players.get(i).active)continue;
			hostIndex=i;
			if(player.index==hostIndex){
				playerDeathT=matchEnded?2:4;
			}
			break;
		}
	}

	/**
	 * Only the type changes, so the tile stays blocked. It returns false when no crate is there,
	 * including a tile already converted.
	 */
	private boolean convertCrateToBlock(int tileX,int tileY){
		Block crate=getCrate(tileX,tileY);
		if(crate!=null){
			crate.type=0;//type 0 is an indestructible block
			return true;
		}
		return false;
	}

	/**
	 * Picks tiles in x 1 to 7 and y 1 to 6 until 8 to 16 conversions succeed. A converted tile is
	 * no longer a crate, so it is never counted twice. It runs before removeRandomCrates, so
	 * removals only hit remaining crates.
	 */
	private void createBlocks(){
		createdBlocks.clear();
		int count=MathUtils.random(8,16);
		while(count>0){
			int tileX=MathUtils.random(1,7);
			int tileY=MathUtils.random(1,6);
			if(!reservedTile(tileX,tileY)&&convertCrateToBlock(tileX,tileY)){
				createdBlocks.add(new Tile(tileX,tileY));
				count--;
			}
		}
	}

	/**
	 * Draws the player's bounds and bomb explosion areas in translucent red. GL blending is
	 * enabled only around this pass.
	 */
	private void drawDebug(){
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.getProjectionMatrix().setToOrtho2D(0,0,WIDTH,HEIGHT);
		debug.updateMatrices();
		debug.setColor(Color.RED.r,Color.RED.g,Color.RED.b,0.6f);
		debug.begin(ShapeRenderer.ShapeType.Filled);
		debug.rect(player.bounds.x,player.bounds.y,player.bounds.width,player.bounds.height);
		for(Bomb bomb:bombs){
			bomb.drawExplosionDebug();
		}
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	private void drawMultiplayerSearch(){
		m.drawTexture(globeR,400,420);
		// The magnifier orbits the globe on a 10 px radius at 150 degrees per second.
		magDeg-=delta*150;
		m.drawTexture(magnifyGlassR,MathUtils.cosDeg(magDeg)*10+400,415+MathUtils.sinDeg(magDeg)*10);
		a.font.getData().setScale(0.3f);
		a.font.setColor(Color.WHITE);
		//animate the dots after the search text
		searchStringT-=delta;
		// The dot count cycles 0, 1, 2, 3 and back, one step every 0.55 s.
		if(searchStringT<0){
			searchStringT=0.55f;
			searchStringDots++;
			if(searchStringDots>3)searchStringDots=0;
		}
		int playersConnected=pvp.getPlayersConnected();
		String searchString;
		// Shows "Connecting" for friend games or once all 4 players are present, otherwise
		// "Searching".
		if(!playingVsFriends&&playersConnected!=4){
			searchString="Searching";
		}else{
			searchString="Connecting";
		}
		for(int i=0;i<searchStringDots;i++){
			searchString+=".";
		}
		a.font.draw(b,searchString,325,382);
		if(!playingVsFriends){
			a.font.draw(b,"Players Found: "+playersConnected+"/4",0,470,WIDTH,1,false);
		}
	}

	private void dropBomb(){
		int tileX=player.tileX;
		int tileY=player.tileY;
		// Only one bomb per tile, up to bombLimit, and not while constipatedT runs.
		// Message 41 carries tile x, tile y, owner index and power.
		if(bombsActive<bombLimit&&!tileBlocked[tileX][tileY]&&player.constipatedT<=0){
			bombsActive++;
			g.playSound(placeBombS);
			// The bomb is placed locally first; peers queue the same bomb from message 41.
			addBomb(tileX,tileY,player.index,player.bombPower);
			sendReliableMessage(new int[]{41,tileX,tileY,player.index,player.bombPower});
		}
	}

	/**
	 * The local player becomes the entry whose index matches the communicator's. All others are
	 * deactivated until their name arrives.
	 */
	private void establishPlayerIndex(){
		for(int i=0;i<4;i++){
			Player p=players.get(i);
			if(p.index==pvp.getPlayerIndex()){
				player=p;
			}else{
				p.active=false;
			}
		}
	}

	/**
	 * Drains peer actions on the update thread, once per frame, so crates, bombs and resets from
	 * the network never change the level in the middle of a draw. The queue is emptied after the
	 * loop; a reset (43) empties it at once, so the entries behind it are dropped.
	 */
	private void executeQueuedMultiplayerActions(){
		for(Object o:multiplayerQueue){
			MQueue q=(MQueue)o;
			if(q.type==44){
				removeCrate(q.data[0],q.data[1]);
			}else if(q.type==46){
				removePowerup(q.data[0],q.data[1]);
			}else if(q.type==41){
				addBomb(q.data[0],q.data[1],q.data[2],q.data[3]);
			}else if(q.type==43){
				reset();
			}else if(q.type==58){
				resetTransition.start();
			}else if(q.type==52){
				sendReliableMessage(new int[]{58});
				resetTransition.start();
			}else if(q.type==54){
				convertCrateToBlock(q.data[0],q.data[1]);
			}
		}
		multiplayerQueue.clear();
	}

	/**
	 * Counts active players not marked dead; inactive slots never count.
	 */
	private int getPlayersAlive(){
		int alive=0;
		for(int i=0;i<4;i++){
			Player p=players.get(i);
			if(!p.dead&&p.active)alive++;
		}
		return alive;
	}

	/**
	 * Polls up to five pointers in the 800 by 480 virtual space. The knob is clamped to a 30 px
	 * radius: a touch at (160,100) gives angle 0 and distance 60, so the knob sits at (130,100).
	 * Dead players in an online match can still steer but cannot drop bombs.
	 */
	private void handlePlayerInput() {final float joyR=30;
		joystick.x=joystickCenter.x;joystick.y=joystickCenter.y;
		if(!player.dead||(online&&!multiplayerSearch)){

			boolean joystickTouched=false;
			for(int i=0;i<5;i++){
				float x=Gdx.input.getX(i)*WIDTH/Gdx.graphics.getWidth();
				// The y axis is flipped because screen input counts from the top. On a 960 px tall
				// screen, a touch at y 0 maps to 480.
				float y=(Gdx.graphics.getHeight()-Gdx.input.getY(i))*HEIGHT/Gdx.graphics.getHeight();

				if(Gdx.input.isTouched(i)){
					if(joystickBounds.contains(x,y)){
						joystickTouched=true;
						joystick.x=x;joystick.y=y;walkAngle=Tools.getAngle(joystickCenter.x,joystickCenter.y,joystick.x,joystick.y);
						float joystickDst=Vector2.dst(joystickCenter.x, joystickCenter.y, joystick.x, joystick.y);if(joystickDst>joyR){
							joystick.x=joystickCenter.x+MathUtils.cosDeg(walkAngle)*joyR;
							joystick.y=joystickCenter.y+MathUtils.sinDeg(walkAngle)*joyR;
						}
						player.moveInDirection(walkAngle);
					}
					// justTouched is global, so any new touch lets every pointer inside the fire
					// circle drop a bomb.
					if(!player.dead&&Gdx.input.justTouched()){
						if(fireBounds.contains(x,y)){
							dropBomb();
						}
					}
				}
			}
			// Idle plays whenever no pointer is on the joystick this frame.
			if(!joystickTouched)player.charActive.setAnimation("idle",true);
		}
	}
	/**
	 * Only queues the loads; updateAssets polls the manager each frame until everything is ready.
	 */
	private void loadAssets(){
		loadingAssets=true;
		Tools.setupLoadingScreen(g.chicken);

		manager.load("music/music"+MUSIC+".mp3",Music.class);
		manager.load("bomber/items.atlas",TextureAtlas.class);
		manager.load("bomber/char_back/skeleton.atlas",TextureAtlas.class);
		manager.load("bomber/char_side/skeleton.atlas",TextureAtlas.class);
		manager.load("bomber/char_front/skeleton.atlas",TextureAtlas.class);

		manager.load("bomber/crateExplosion.mp3",Sound.class);
		manager.load("bomber/curse.mp3",Sound.class);
		manager.load("bomber/death.mp3",Sound.class);
		manager.load("bomber/explosion.mp3",Sound.class);
		manager.load("bomber/placeBomb.mp3",Sound.class);
		manager.load("bomber/powerup.mp3",Sound.class);
		manager.load("bomber/explosion1.mp3",Sound.class);
		manager.load("bomber/explosion2.mp3",Sound.class);
		manager.load("bomber/victory.mp3",Sound.class);
	}
	private void onAcceptedInvitation(){
		playingVsFriends=true;
		acceptedInvitation=true;
		onStartedMultiplayerSearch();
	}
	private void onDisconnected(){
		multiplayer=false;inMultiplayerRoom=false;multiplayerSearch=false;setMenuActive();
		// arrowT is zeroed so the arrow over the player disappears on the menu.
		player.arrowT=0;//~ don't show arrow when disconnected
	}
	/**
	 * Makes all four players active. The bot that would share the chosen skin takes skin 0
	 * instead: if the player picks 2, bots 1, 2 and 3 get skins 1, 0 and 3.
	 */
	private void onStartOfflineGame(){
		hostIndex = 0;
		player=players.first();//~ this assumes player is first
		player.setSkin(playerSkin);
		player.arrowT=5;//show arrow only for 5 seconds
		reset();

		//bots take the remaining skins, the one chosen by the player is swapped for skin 0
		for(int i=0;i<4;i++){Player p=players.get(i);p.active=true;if(i>0){int botSkin;if(i==this.playerSkin)botSkin=0;else botSkin=i;p.setBotName(botSkin);p.setSkin(botSkin);}}

		//set game states
		online=false;menu=false;
	}
	/**
	 * Needs charFrontD, so it must run after updateAssets builds the skeleton data.
	 */
	private void onTexturesLoaded(){
		for(int i=0;i<4;i++){
			players.get(i).loadSpineData();
			menuChar[i]=new SpineObject(g,charFrontD,"idle");
			menuChar[i].setSkin("character"+i);
		}
	}

	private void removePowerup(int tileX,int tileY){
		for(int i=powerups.size-1;i>=0;i--){
			if(powerups.get(i).tileX==tileX&&powerups.get(i).tileY==tileY){
				powerups.removeIndex(i);
			}
		}
	}

	/**
	 * Picks 5 to 10 times from the remaining blocks. A pick that lands on a wall block is skipped,
	 * so fewer crates may go.
	 */
	private void removeRandomCrates(){
		// The picked tiles are recorded so the host can replay them to peers who send 57.
		removedCrates.clear();
		for(int i=MathUtils.random(5,10);i>0;i--){
			Block t=blocks.get(MathUtils.random(blocks.size-1));
			if(t.type==1){
				removedCrates.add(new Tile(t.tileX,t.tileY));
				removeCrate(t.tileX,t.tileY);
			}
		}
	}

	/**
	 * Linear scan over the x,y pairs.
	 */
	private boolean reservedTile(int tileX,int tileY){
		for(int i=0;i<RESERVED_TILES.length;i+=2){
			if(RESERVED_TILES[i]==tileX&&RESERVED_TILES[i+1]==tileY)return true;
		}
		return false;
	}
	/**
	 * Order matters: tiles are cleared before resetBlocks rebuilds the full crate grid, and only
	 * then does the host randomise it. Non-hosts keep the full grid until the host's 44, 54 and 45
	 * replies arrive and change it.
	 */
	private void reset(){
		for(int i=0;i<9;i++)for(int j=0;j<9;j++)tileBlocked[i][j]=false;
		for(int i=0;i<4;i++)players.get(i).reset();
		for(Bot bot:bots)bot.reset();
		victoryCoinCount = 0;coinManager.clear();
		matchEnded=false;
		multiplayerQueue.clear();
		joystick.set(joystickCenter.x, joystickCenter.y);
		startCountdown=multiplayerSearch?0:3;
		playerDeathT=0;
		

		bombsActive = 0;//~ no bombs at start of level
		if(multiplayer)player.arrowT=5;
		powerups.clear();
		bombs.clear();

		resetBlocks();
		
		bombLimit = DEFAULT_BOMB_LIMIT;

		//the host places random blocks, other players request the layout
		if(player.index==hostIndex){
			createBlocks();
			removeRandomCrates();
		}else sendReliableMessage(new int[]{57,player.index});
	}

	/**
	 * The top row (y 8) becomes 9 walls. The other 8 rows get crates except on the 12 reserved
	 * tiles, so 72 - 12 = 60 crates and 69 blocks in total.
	 */
	private void resetBlocks(){
		blocks.clear();
		cratePowerUp.clear();
		for(int y=0;y<9;y++){
			for(int x=0;x<9;x++){
				if(y==8){
					blocks.add(new Block(this,x,y,0));//top row of blocks
				}else if(!reservedTile(x,y)){
					blocks.add(new Block(this,x,y,1));//crate
				}
			}
		}
	}
	/**
	 * Returning to the menu also clears acceptedInvitation and cancels any running reset
	 * transition.
	 */
	private void setMenuActive(){
		resetTransition.reset();
		acceptedInvitation=false;
		menu=true;
	}

	/**
	 * -1 means the block drops nothing.
	 */
	private void spawnPowerup(int tileX,int tileY,int type){
		if(type!=-1)
			powerups.add(new PowerUp(this,tileX,tileY,type));
	}

	private void updateAssets(){
		loadingProgress=manager.getProgress();
		// AssetManager.update returns true only once every queued asset has loaded; until then,
		// only progress is recorded.
		if(manager.update()){
			a.setMusic(manager.get("music/music"+MUSIC+".mp3",Music.class));
			TextureAtlas atlas=manager.get("bomber/items.atlas",TextureAtlas.class);

			backgroundR=atlas.findRegion("background");
			bombR=atlas.findRegion("bomb");
			fireR=atlas.findRegion("fire");

			joystickR=atlas.findRegion("joystick");
			joystickBkR=atlas.findRegion("joystickBk");

			menuR=atlas.findRegion("menu");
			tombstoneR=atlas.findRegion("tombstone");
			wallFrontR=atlas.findRegion("wallFront");
			cloudR=atlas.findRegion("cloud");
			shieldR=atlas.findRegion("shield");
			speedBoostR=atlas.findRegion("speedBoost");

			charHighlightR=atlas.findRegion("charHighlight");
			globeR=atlas.findRegion("globe");
			disconnectR=atlas.findRegion("disconnect");
			magnifyGlassR=atlas.findRegion("magnifyGlass");
			arrowR=atlas.findRegion("arrow");

			leaveGameR=atlas.findRegion("leaveGame");

			ghostFrontR=atlas.findRegion("ghostFront");
			ghostSideR=atlas.findRegion("ghostSide");
			ghostBackR=atlas.findRegion("ghostBack");

			Tools.loadArray(atlas,powerupR,"powerup");
			Tools.loadArray(atlas,blockR,"block");
			Tools.loadArray(atlas,crateR,"crate");
			Tools.loadArray(atlas,explosionR,"exp");
			Tools.loadArray(atlas,poisonR,"poison");

			//load skeleton data
			TextureAtlas atlas2,atlas3;
			atlas2=manager.get("bomber/char_side/skeleton.atlas",TextureAtlas.class);

			atlas3=manager.get("bomber/char_back/skeleton.atlas",TextureAtlas.class);
			charFrontD=a.createSkeletonData(manager.get("bomber/char_front/skeleton.atlas",TextureAtlas.class),"bomber/char_front",1f);
			charSideD=a.createSkeletonData(atlas2,"bomber/char_side",1f);
			charBackD=a.createSkeletonData(atlas3,"bomber/char_back",1f);

			//load sounds
			crateExplosionS=manager.get("bomber/crateExplosion.mp3",Sound.class);
			curseS=manager.get("bomber/curse.mp3",Sound.class);
			deathS=manager.get("bomber/death.mp3",Sound.class);
			explosionS=manager.get("bomber/explosion.mp3",Sound.class);
			placeBombS=manager.get("bomber/placeBomb.mp3",Sound.class);
			powerupS=manager.get("bomber/powerup.mp3",Sound.class);
			explosion1S=manager.get("bomber/explosion1.mp3",Sound.class);
			explosion2S=manager.get("bomber/explosion2.mp3",Sound.class);
			victoryS=manager.get("bomber/victory.mp3",Sound.class);

			// Cleared before onTexturesLoaded, so the next update already runs menu or match
			// logic.
			loadingAssets=false;
			onTexturesLoaded();
		}
	}

	private void updateBots() {
		//~ bots only update if you're alone
		if(!online){
			for(Bot bot:bots){
				bot.update(delta);
			}
		}
	}

	private void updateMenu(){
		if(justTouched){

			// Online buttons work only outside any online session. Without a connection, a tap
			// only starts connecting, so it must be tapped again once connected.
			if(!multiplayer&&!multiplayerSearch&&!inMultiplayerRoom){
				if(quickmatchCirc.contains(x,y)){
					if(pvp.isConnected()){
						g.playSound(a.menuButtonS);
						pvp.searchForQuickGame(3, 2);
						playingVsFriends=false;
						onStartedMultiplayerSearch();
					}else{
						pvp.connect();
					}
				}else if(vsFriendsCirc.contains(x,y)){
					if(pvp.isConnected()){
						g.playSound(a.menuButtonS);
						pvp.inviteFriends(3, 2);
					}
					else{
						pvp.connect();
					}
				}
			}
			// Offline play can be started from the menu at any time.
			if(vsComputerCirc.contains(x,y)){
				g.playSound(a.menuButtonS);
				onStartOfflineGame();
			}
			
			for(int i=0;i<4;i++){
				if(characterRect[i].contains(x, y)&&playerSkin!=i){
					g.playSound(a.menuButton1S);
					playerSkin=i;
					break;
				}
			}
			
		}
	}

	private void updatePlayerDeath() {
		// When the timer runs out offline, the level resets if the local player is dead or fewer
		// than two are alive. Online, the host broadcasts 58 and resets, and others ask the host
		// with 52.
		if(playerDeathT>0){
			playerDeathT-=delta;if(playerDeathT<=0){
				if(!multiplayer){
					if(player.dead||getPlayersAlive()<2){
						resetTransition.start();
					}
				}

				else if(getPlayersAlive()<2){
					if(player.index==hostIndex){
						sendReliableMessage(new int[]{58});
						resetTransition.start();
					}else{
						sendReliableMessage(new int[]{52});//request host to reset
					}
				}
			}
		}
	}

	static final boolean DEBUG=false,PORTRAIT=false;
	
	TextureRegion[]blockR=new TextureRegion[3],crateR=new TextureRegion[2];
	Rectangle[]characterRect=new Rectangle[4];
	/**
	 * Hit areas for the menu buttons and the exit and return buttons, in 800 by 480 virtual
	 * coordinates.
	 */
	Circle vsFriendsCirc=new Circle(595,273,65),vsComputerCirc=new Circle(400,271,82),quickmatchCirc=new Circle(204,273,65),exitCirc=new Circle(770,450,40),disconnectCirc=new Circle(680,450,40);
	Vector2 joystick=new Vector2(100,100);
	/**
	 * The joystick accepts touches anywhere in the 280 by 280 bottom-left square, not only on the
	 * drawn pad.
	 */
	Circle fireBounds=new Circle(700,100,75);Rectangle joystickBounds=new Rectangle(0,0,280,280);
	TextureRegion leaveGameR;
	TextureRegion fireR;
	TextureRegion menuR;
	TextureRegion arrowR;
	TextureRegion joystickBkR;
	TextureRegion joystickR;

	TextureRegion backgroundR;
	TextureRegion bombR;
	TextureRegion[]explosionR=new TextureRegion[7];
	TextureRegion[]poisonR=new TextureRegion[3];

	TextureRegion[]powerupR=new TextureRegion[6];

	//sounds
	Sound explosionS;
	Sound crateExplosionS;
	Sound explosion1S;
	Sound explosion2S;
	Sound deathS;
	Sound placeBombS;
	Sound curseS;
	Sound powerupS;

	Sound victoryS;

	//ghost
	TextureRegion ghostFrontR;
	TextureRegion ghostSideR;
	TextureRegion ghostBackR;

	TextureRegion tombstoneR;
	TextureRegion charHighlightR;
	TextureRegion speedBoostR;
	TextureRegion cloudR;
	TextureRegion globeR;
	TextureRegion disconnectR;
	TextureRegion magnifyGlassR;
	TextureRegion wallFrontR;
	TextureRegion shieldR;

	/**entities in the level*/
	Array entities = new Array();
	//player input
	boolean justTouched,isTouched;

	Array<Player> players=new Array<Player>();
	/**crates and blocks in the level*/
	Array<Block> blocks=new Array<Block>();
	Array<Bomb> bombs=new Array<Bomb>();
	Array<PowerUp> powerups=new Array<PowerUp>();
	/**actions received from peers, executed on the next update*/
	Array multiplayerQueue=new Array();
	/**supports up to three bots in the level*/
	Array<Bot> bots=new Array<Bot>();
	Array<Tile> createdBlocks=new Array<Tile>(),removedCrates=new Array<Tile>();
	/**power-ups assigned to crates, sent to peers on request*/
	Array cratePowerUp=new Array();
	
	Transition resetTransition;
	/**
	 * Every completed reset transition rebuilds the level through reset().
	 */
	TransitionListener resetListener=new TransitionListener(){
		@Override
		public void transitionDone(int reference) {
			reset();
		}
	};
}
