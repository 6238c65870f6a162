/*
 * Manages a three-room scene (kitchen, bathroom, bedroom): which item each room's wall, floor,
 * left and right parts show, the textures for those items, and the animated slide from one room to
 * another. Touch reaches it in two ways: a gesture detector that forwards taps to the current room
 * and turns flings into room changes, and update(), which copies touch state and checks the three
 * room buttons. changeRoom loads the target room into the new* regions and tweens roomTween from 0
 * to ±1; onRoomChanged then swaps the regions in, frees the old textures and sets room. Setters
 * such as setFloor reload one part in place, and saveData/loadData persist the choices and the
 * gift timer.
 */
package com.briladex.chicken2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.briladex.utils.BaseClass;
import com.briladex.utils.Gift;
import com.briladex.utils.Tools;
import com.briladex.utils.Tweenable;
import com.briladex.utils.shop.Prices;

public class MainRoom extends BaseClass {
    /**
     * Part indices into each room's interior row; the part decides which texture setter and which
     * size table apply.
     */
    public final static int WALL = 0, FLOOR = 1, LEFT = 2, RIGHT = 3;
    /**
     * Room indices, also the rows of interior. Their order sets the slide direction: moving to a
     * higher index slides the scene left.
     */
    public final static int KITCHEN = 0, BATHROOM = 1, BEDROOM = 2;

    final static String savePrep = "mainroom_";
    /**
     * Item count per room, taken from the length of that room's floor price table.
     */
    public final static int KITCHEN_ASSETS = Prices.KITCHEN_FLOOR.length, BATHROOM_ASSETS = Prices.BATHROOM_FLOOR.length, BEDROOM_ASSETS = Prices.BEDROOM_FLOOR.length;
    public final static int[] ROOM_ASSETS = {KITCHEN_ASSETS, BATHROOM_ASSETS, BEDROOM_ASSETS};

    public int room;
    /**
     * Item index chosen for every room and part, read as interior[room][part]; saveData stores
     * each one under "interior" followed by both digits.
     */
    public int[][] interior = {new int[4], new int[4], new int[4]};
    /**
     * Target room while changingRoom is true; room is only overwritten with it in onRoomChanged.
     */
    public int newRoom;
    public boolean changingRoom;
    final static int UNCHANGED = -1;
    TextureRegion wallR, floorR, newWallR, newFloorR;
    Texture wallT, floorT;
    TextureRegion kitchenLeftR, bathroomRightR, bedroomLeftR, bedroomRightR, bathroomRightOnR, bedroomLeftOnR;
    Texture kitchenLeftT, bathroomRightT, bedroomLeftT, bedroomRightT, bathroomRightOnT, bedroomLeftOnT;
    /**
     * Slide progress: 0 when still, moving toward -1 or 1 during a change. The draw methods
     * multiply it by 580 to get the x offset.
     */
    Tweenable roomTween = new Tweenable();
    Gift gift;
    public float giftT;
    /**
     * Threshold that elapseTime compares giftT against before activating the gift.
     */
    final static float GIFT_CD = 43200;

    /**
     * Pixel size of the region cut from the top-left of each item texture, indexed by item index.
     * The stored index must be below the array length: 10 for kitchen and bathroom, 9 for bedroom.
     */
    final static int[] KITCHEN_LEFT_WIDTH = {239, 208, 252, 226, 239, 239, 232, 248, 268, 291};
    final static int[] KITCHEN_LEFT_HEIGHT = {305, 320, 323, 294, 305, 305, 231, 346, 359, 313};
    final static int[] BATHROOM_RIGHT_WIDTH = {168, 178, 188, 175, 127, 168, 180, 197, 254, 197};
    final static int[] BATHROOM_RIGHT_HEIGHT = {172, 161, 295, 190, 185, 189, 250, 167, 188, 174};
    final static int[] BEDROOM_LEFT_WIDTH = {145, 185, 70, 98, 130, 186, 187, 81, 118};
    final static int[] BEDROOM_LEFT_HEIGHT = {285, 281, 192, 220, 213, 255, 252, 256, 178};
    final static int[] BEDROOM_RIGHT_WIDTH = {366, 366, 366, 366, 370, 366, 370, 366, 365};
    final static int[] BEDROOM_RIGHT_HEIGHT = {157, 157, 157, 157, 143, 157, 143, 157, 156};

    public Kitchen kitchen;
    public Bathroom bathroom;
    public Bedroom bedroom;

    /**
     * Item index of the part being previewed, saved before a change so restoreOriginal can put it
     * back.
     */
    int original;
    GestureDetector detector;
    /**
     * The three room buttons, each 86 by 86 and spaced 120 apart along x; checkForRoomChange tests
     * them in this order.
     */
    Rectangle kitchenBounds = new Rectangle(20, 40, 86, 86), bathroomBounds = new Rectangle(140, 40, 86, 86), bedroomBounds = new Rectangle(260, 40, 86, 86);

    GestureDetector.GestureAdapter gestureAdapter = new GestureDetector.GestureAdapter() {
        final static float FLING_THRESHOLD = 1200;

        @Override
        public boolean tap(float x, float y, int count, int button) {

            // Taps are forwarded to the room in the room field, so during a slide they still reach
            // the outgoing room.
            switch (room) {
                case KITCHEN:
                    kitchen.tap();
                    break;
                case BATHROOM:
                    bathroom.tap();
                    break;
                case BEDROOM:
                    bedroom.tap();
                    break;
            }
            return false;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            // The horizontal speed is divided by Tools.Sx before it is compared with 1200; the
            // vertical speed is ignored.
            velocityX /= Tools.Sx;
            // A leftward fling (negative x) goes to the next room index and a rightward one to the
            // previous. The index is clamped, so a left fling from BEDROOM gives 2 again, and
            // changeRoom refuses it as the same room.
            if (velocityX < -FLING_THRESHOLD) {
                int tempRoom = room + 1;
                if (!(tempRoom <= BEDROOM)) {
                    tempRoom = BEDROOM;
                }
                changeRoom(tempRoom, true);
            } else if (velocityX > FLING_THRESHOLD) {
                int tempRoom = room - 1;
                if (!(tempRoom >= KITCHEN)) {
                    tempRoom = KITCHEN;
                }
                changeRoom(tempRoom, true);
            }
            return false;
        }
    };

    MainRoom(Game game) {
        super(game);
        kitchen = new Kitchen(game);
        bathroom = new Bathroom(game);
        bedroom = new Bedroom(game);
        detector = new GestureDetector(gestureAdapter);
        gift = new Gift(game);
        loadData();
        // During the introduction no textures are loaded and input is not claimed; activate does
        // both later.
        if (!m.introduction) {
            loadTextures(0);
            setInputProcessor();
        }
    }

    /**
     * Returns false and changes nothing when the target is the current room, a slide is already
     * running, or bathroom.washerActive() or kitchen.fridgeActive() is true.
     */
    private boolean changeRoom(int room, boolean swipe) {
        if (this.room != room && !changingRoom && !bathroom.washerActive() && !kitchen.fridgeActive()) {
            // Only taps on the room buttons get the click sound.
            if (!swipe) {
                g.playSound(a.menuButton1S);
            }
            changingRoom = true;
            if (this.room == BEDROOM) {
                bedroom.onLeaveRoom();
            }
            if (this.room == BATHROOM) {
                bathroom.onLeaveRoom();
            }
            g.menu.forceCloseMenu();
            newRoom = room;
            // newWallR and newFloorR are filled here, not wallR and floorR, because those are already
            // set. The old room keeps drawing with its own regions until the slide ends.
            loadTextures(room);
            // The chicken's animation and sound depend on whether the bedroom is being entered,
            // left, or neither.
            if (newRoom == BEDROOM) {
                g.chicken.setAnimation(MathUtils.randomBoolean() ? "jump_mouth3" : "jump_mouth0", false);
                g.playSound(a.jumpS[MathUtils.random(a.jumpS.length - 1)]);
            } else if (this.room == BEDROOM) {
                g.chicken.setAnimation(MathUtils.randomBoolean() ? "jump_mouth2" : "jump_mouth1", false);
                g.mainRoom.bedroom.leaving();
                g.playSound(a.jumpS[MathUtils.random(a.jumpS.length - 1)]);
            } else {
                g.chicken.setAnimation("walk", true);
                g.playSound(a.changeRoomS);
            }
            // Moving to a higher index tweens roomTween from 0 to -1, so the old room slides left
            // while the new one, drawn 580 to its right, slides in; a lower index uses +1.
            // onRoomChanged runs only on COMPLETE.
            Tween.to(roomTween, 0, 1).target(room > this.room ? -1 : 1).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> baseTween) {
                    if (type == TweenCallback.COMPLETE) {
                        onRoomChanged();
                    }
                }
            }).start(m.tweenManager);
            return true;
        } else {
            return false;
        }
    }

    private void checkForRoomChange() {
        // Only the first frame of a touch counts, and a touch that hits none of the three buttons
        // does nothing.
        if (justTouched) {
            if (kitchenBounds.contains(x, y)) {
                changeRoom(KITCHEN, false);
            } else if (bathroomBounds.contains(x, y)) {
                changeRoom(BATHROOM, false);
            } else if (bedroomBounds.contains(x, y)) {
                changeRoom(BEDROOM, false);
            }
        }
    }

    /**
     * Returns the first item of that room part whose price is 0, or 0 if no item is free; for
     * example, prices {50, 0, 0} give 1. loadData uses it as the default when nothing is saved.
     */
    private int getInitialInterior(int type, int partI) {
        for (int i = 0, itemCount = Prices.MAIN_ROOM[type][partI].length; i < itemCount; i++) {
            if (Prices.MAIN_ROOM[type][partI][i] == 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Loads the plain and "On" washer textures for the stored bathroom right item, both cut to the
     * same size from the bathroom tables.
     */
    private void loadBathroomRight() {
        bathroomRightT = new Texture("main_room/bathroom_right/washer" + interior[BATHROOM][RIGHT] + ".png");
        bathroomRightR = new TextureRegion(bathroomRightT, BATHROOM_RIGHT_WIDTH[interior[BATHROOM][RIGHT]], BATHROOM_RIGHT_HEIGHT[interior[BATHROOM][RIGHT]]);
        bathroomRightOnT = new Texture("main_room/bathroom_right/washerOn" + interior[BATHROOM][RIGHT] + ".png");
        bathroomRightOnR = new TextureRegion(bathroomRightOnT, BATHROOM_RIGHT_WIDTH[interior[BATHROOM][RIGHT]], BATHROOM_RIGHT_HEIGHT[interior[BATHROOM][RIGHT]]);
    }

    private void loadBedroomLeft() {
        bedroomLeftT = new Texture("main_room/bedroom_left/left" + interior[BEDROOM][LEFT] + ".png");
        bedroomLeftR = new TextureRegion(bedroomLeftT, BEDROOM_LEFT_WIDTH[interior[BEDROOM][LEFT]], BEDROOM_LEFT_HEIGHT[interior[BEDROOM][LEFT]]);
        bedroomLeftOnT = new Texture("main_room/bedroom_left/leftOn" + interior[BEDROOM][LEFT] + ".png");
        bedroomLeftOnR = new TextureRegion(bedroomLeftOnT, BEDROOM_LEFT_WIDTH[interior[BEDROOM][LEFT]], BEDROOM_LEFT_HEIGHT[interior[BEDROOM][LEFT]]);
    }

    private void loadBedroomRight() {
        bedroomRightT = new Texture("main_room/bedroom_right/right" + interior[BEDROOM][RIGHT] + ".png");
        bedroomRightR = new TextureRegion(bedroomRightT, BEDROOM_RIGHT_WIDTH[interior[BEDROOM][RIGHT]], BEDROOM_RIGHT_HEIGHT[interior[BEDROOM][RIGHT]]);
    }

    /**
     * giftT uses the "mainroom_" prefix but the interior keys do not, for example "interior21" for
     * the bedroom floor; saveData writes the same keys. A missing gift time reads as 0.
     */
    private void loadData() {
        giftT = prefs.getFloat(savePrep + "giftT");
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                interior[i][j] = prefs.getInteger("interior" + i + j, getInitialInterior(i, j));
            }
        }
        kitchen.loadData();
        bathroom.loadData();
    }

    private void loadKitchenLeft() {
        kitchenLeftT = new Texture("main_room/kitchen_left/left" + interior[KITCHEN][LEFT] + ".png");
        kitchenLeftR = new TextureRegion(kitchenLeftT, KITCHEN_LEFT_WIDTH[interior[KITCHEN][LEFT]], KITCHEN_LEFT_HEIGHT[interior[KITCHEN][LEFT]]);
    }

    private void onRoomChanged() {
        changingRoom = false;
        // Frees the outgoing room's wall and floor through the regions. By this point wallT and
        // floorT already point at the incoming room's textures, which changeRoom loaded, so
        // disposing those fields would free the wrong textures.
        wallR.getTexture().dispose();
        floorR.getTexture().dispose();
        wallR = newWallR;
        g.chicken.setShadowAlpha(1);
        floorR = newFloorR;
        // Resetting the tween to 0 puts the new room, which is now current, at x offset 0.
        roomTween.setValue(0);
        g.chicken.setIdle();
        // disposeOld gets the old index before room is overwritten, so only the outgoing room's
        // side textures are freed.
        disposeOld(room);
        room = newRoom;
        if (room == BEDROOM) {
            bedroom.landed();
        }
    }

    /**
     * Reloads the current room's textures; when disposeAll has cleared wallR and floorR,
     * loadTextures fills them again.
     */
    public void activate() {
        kitchen.fixFoodOrigin();
        bedroom.fixSleeping();
        setInputProcessor();
        loadTextures(room);
    }

    /**
     * Afterwards wallR and floorR are null, so the next loadTextures call makes its regions
     * current.
     */
    public void disposeAll() {
        disposeOld(UNCHANGED);
        wallT.dispose();
        floorT.dispose();
        floorR = null;
        wallR = null;
        kitchenLeftR = null;
        bedroomRightR = null;
        bathroomRightR = null;
    }

    // UNCHANGED disposes the side textures of every room
    public void disposeOld(int oldRoom) {
        if (kitchenLeftT != null && (oldRoom == UNCHANGED || oldRoom == KITCHEN)) {
            kitchenLeftT.dispose();
        }
        if (bedroomRightT != null && (oldRoom == UNCHANGED || oldRoom == BEDROOM)) {
            bedroomRightT.dispose();
        }
        if (bedroomLeftT != null && (oldRoom == UNCHANGED || oldRoom == BEDROOM)) {
            bedroomLeftT.dispose();
        }
        if (bedroomLeftOnT != null && (oldRoom == UNCHANGED || oldRoom == BEDROOM)) {
            bedroomLeftOnT.dispose();
        }
        if (bathroomRightT != null && (oldRoom == UNCHANGED || oldRoom == BATHROOM)) {
            bathroomRightT.dispose();
        }
        if (bathroomRightOnT != null && (oldRoom == UNCHANGED || oldRoom == BATHROOM)) {
            bathroomRightOnT.dispose();
        }
    }

    public void draw() {
        // For example, halfway through a slide to a higher room the value is -0.5, which gives
        // tweenX -290; the old room is drawn at -290 and the new one at 290.
        float tweenX = roomTween.getValue() * 580;
        switch (room) {
            case KITCHEN:
                // Kitchen right and bathroom left are passed as item indices rather than regions;
                // this class loads no texture for them.
                kitchen.draw(tweenX, wallR, floorR, kitchenLeftR, interior[KITCHEN][RIGHT]);
                break;
            case BATHROOM:
                bathroom.draw(tweenX, wallR, floorR, interior[BATHROOM][LEFT], bathroomRightR, bathroomRightOnR);
                break;
            case BEDROOM:
                bedroom.draw(tweenX, wallR, floorR, bedroomLeftR, bedroomLeftOnR);
                break;
        }
        if (changingRoom) {
            boolean roomIsRight = newRoom > room;
            switch (newRoom) {
                case KITCHEN:
                    kitchen.draw(tweenX + (roomIsRight ? 580 : -580), newWallR, newFloorR, kitchenLeftR, interior[KITCHEN][RIGHT]);
                    break;
                case BATHROOM:
                    bathroom.draw(tweenX + (roomIsRight ? 580 : -580), newWallR, newFloorR, interior[BATHROOM][LEFT], bathroomRightR, bathroomRightOnR);
                    break;
                case BEDROOM:
                    bedroom.draw(tweenX + (roomIsRight ? 580 : -580), newWallR, newFloorR, bedroomLeftR, bedroomLeftOnR);
                    break;
            }
            // Back wall piece drawn at the seam between the two rooms: 480 past the offset when
            // the new room is on the right, 100 before it otherwise.
            b.draw(a.wallBkR, tweenX + (roomIsRight ? 480 : -100), 0);
        }
    }

    /**
     * Draws the front layer of the seam wall, only during a slide, at the same x as the back piece
     * drawn in draw.
     */
    public void drawFrontWall() {
        float tweenX = roomTween.getValue() * 580;
        if (changingRoom) {
            boolean roomIsRight = newRoom > room;
            b.draw(a.wallFrontR, tweenX + (roomIsRight ? 480 : -100), 0);
        }
    }

    /**
     * The front layers of both rooms are drawn first, and the seam's front wall last so it covers
     * them.
     */
    void drawInFront() {
        float tweenX = roomTween.getValue() * 580;

        switch (room) {
            case KITCHEN:
                kitchen.drawInFront(tweenX);
                break;
            case BATHROOM:
                bathroom.drawInFront(tweenX);
                break;
            case BEDROOM:
                bedroom.drawInFront(tweenX, bedroomRightR);
                break;
        }
        if (changingRoom) {
            boolean roomIsRight = newRoom > room;
            switch (newRoom) {
                case KITCHEN:
                    kitchen.drawInFront(tweenX + (roomIsRight ? 580 : -580));
                    break;
                case BATHROOM:
                    bathroom.drawInFront(tweenX + (roomIsRight ? 580 : -580));
                    break;
                case BEDROOM:
                    bedroom.drawInFront(tweenX + (roomIsRight ? 580 : -580), bedroomRightR);
                    break;
            }
        }
        drawFrontWall();
    }

    public void elapseTime(int t) {
        // t is multiplied by 60 and added to both timers; for example, t = 720 adds 43200, exactly
        // GIFT_CD.
        float time = t * 60;
        giftT += time;
        bathroom.poopT += time;
        // While a gift is active, giftT keeps growing; it resets to 0 only when a new gift starts.
        if (giftT >= GIFT_CD && !gift.active) {
            giftT = 0;
            gift.activate();
        }
    }

    /**
     * True when index equals the item saved by saveOriginalItem or setOriginal.
     */
    public boolean isItemEquipped(int index) {
        return original == index;
    }

    /**
     * Creates the room's textures into floorT and wallT and the matching regions into newFloorR
     * and newWallR, then loads its side parts. The bathroom floor region starts one pixel in and
     * is 466 high, with a 400-high wall; the other rooms use 380 and 420.
     */
    public void loadTextures(int room) {
        switch (room) {
            case KITCHEN:
                floorT = new Texture("main_room/kitchen_floor/floor" + interior[KITCHEN][FLOOR] + ".png");
                newFloorR = new TextureRegion(floorT, 480, 380);
                wallT = new Texture("main_room/kitchen_wall/wall" + interior[KITCHEN][WALL] + ".png");
                newWallR = new TextureRegion(wallT, 480, 420);
                loadKitchenLeft();
                break;
            case BATHROOM:
                floorT = new Texture("main_room/bathroom_floor/floor" + interior[BATHROOM][FLOOR] + ".png");
                newFloorR = new TextureRegion(floorT, 1, 0, 480, 466);
                wallT = new Texture("main_room/bathroom_wall/wall" + interior[BATHROOM][WALL] + ".png");
                newWallR = new TextureRegion(wallT, 480, 400);
                loadBathroomRight();
                break;
            case BEDROOM:
                floorT = new Texture("main_room/bedroom_floor/floor" + interior[BEDROOM][FLOOR] + ".png");
                newFloorR = new TextureRegion(floorT, 480, 380);
                wallT = new Texture("main_room/bedroom_wall/wall" + interior[BEDROOM][WALL] + ".png");
                newWallR = new TextureRegion(wallT, 480, 420);
                loadBedroomLeft();
                loadBedroomRight();
                break;
        }
        // These are empty only on first load or after disposeAll; in that case the loaded room
        // becomes current at once.
        if (floorR == null) {
            floorR = newFloorR;
        }
        if (wallR == null) {
            wallR = newWallR;
        }
    }

    /**
     * Writes the saved item back into the given part of the current room, then reloads all four
     * parts from interior.
     */
    public void restoreOriginal(int part) {
        interior[room][part] = original;
        setFloor(UNCHANGED);
        setWall(UNCHANGED);
        setLeft(UNCHANGED);
        setRight(UNCHANGED);
    }

    public void saveData() {
        prefs.putFloat(savePrep + "giftT", giftT);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                prefs.putInteger("interior" + i + j, interior[i][j]);
            }
        }
        gift.saveData();
        kitchen.saveData();
        bathroom.saveData();
    }

    public void saveOriginalItem(int part) {
        original = interior[room][part];
    }

    public void setFloor(int floor) {
        // floor is the new item index for the current room, or UNCHANGED to reload the stored one;
        // the old texture is freed before the new one is created.
        floorT.dispose();
        switch (room) {
            case KITCHEN:
                if (floor != UNCHANGED) {
                    interior[KITCHEN][FLOOR] = floor;
                }
                floorT = new Texture("main_room/kitchen_floor/floor" + interior[KITCHEN][FLOOR] + ".png");
                floorR = new TextureRegion(floorT, 480, 380);
                break;
            case BATHROOM:
                if (floor != UNCHANGED) {
                    interior[BATHROOM][FLOOR] = floor;
                }
                floorT = new Texture("main_room/bathroom_floor/floor" + interior[BATHROOM][FLOOR] + ".png");
                floorR = new TextureRegion(floorT, 1, 0, 480, 466);
                break;
            case BEDROOM:
                if (floor != UNCHANGED) {
                    interior[BEDROOM][FLOOR] = floor;
                }
                floorT = new Texture("main_room/bedroom_floor/floor" + interior[BEDROOM][FLOOR] + ".png");
                floorR = new TextureRegion(floorT, 480, 380);
                break;
        }
    }

    public void setInputProcessor() {
        // While the menu's app window is open, input goes to that window instead of the gesture
        // detector.
        if (g.menu != null && g.menu.appWindowOpen) {
            g.menu.setAppWindowInput();
        } else {
            Gdx.input.setInputProcessor(detector);
        }
    }

    /**
     * For the bathroom left part only the index is stored, because draw passes it as an index;
     * kitchen and bedroom reload their textures.
     */
    public void setLeft(int left) {
        switch (room) {
            case KITCHEN:
                if (left != UNCHANGED) {
                    interior[KITCHEN][LEFT] = left;
                }
                kitchenLeftT.dispose();
                loadKitchenLeft();
                break;
            case BATHROOM:
                if (left != UNCHANGED) {
                    interior[BATHROOM][LEFT] = left;
                }
                break;
            case BEDROOM:
                if (left != UNCHANGED) {
                    interior[BEDROOM][LEFT] = left;
                }
                bedroomLeftT.dispose();
                bedroomLeftOnT.dispose();
                loadBedroomLeft();
                break;
        }
    }

    /**
     * Like saveOriginalItem, but it also sets the shop's currentIndex to the position
     * getOrderFromItem returns for that item.
     */
    public void setOriginal(int part) {
        original = interior[room][part];
        g.mainRoomShop.currentIndex = g.mainRoomShop.getOrderFromItem(original);
    }

    /**
     * Kitchen right only stores the index; bathroom reloads both washer textures, and bedroom
     * reloads its right texture.
     */
    public void setRight(int right) {
        switch (room) {
            case KITCHEN:
                if (right != UNCHANGED) {
                    interior[KITCHEN][RIGHT] = right;
                }
                break;
            case BATHROOM:
                if (right != UNCHANGED) {
                    interior[BATHROOM][RIGHT] = right;
                }
                bathroomRightT.dispose();
                bathroomRightOnT.dispose();
                loadBathroomRight();
                break;
            case BEDROOM:
                if (right != UNCHANGED) {
                    interior[BEDROOM][RIGHT] = right;
                }
                bedroomRightT.dispose();
                loadBedroomRight();
                break;
        }
    }

    /**
     * Follows the same pattern as setFloor for the wall, with a 400-high region for the bathroom
     * and 420 for the others.
     */
    public void setWall(int wall) {
        wallT.dispose();
        switch (room) {
            case KITCHEN:
                if (wall != UNCHANGED) {
                    interior[KITCHEN][WALL] = wall;
                }
                wallT = new Texture("main_room/kitchen_wall/wall" + interior[KITCHEN][WALL] + ".png");
                wallR = new TextureRegion(wallT, 480, 420);
                break;
            case BATHROOM:
                if (wall != UNCHANGED) {
                    interior[BATHROOM][WALL] = wall;
                }
                wallT = new Texture("main_room/bathroom_wall/wall" + interior[BATHROOM][WALL] + ".png");
                wallR = new TextureRegion(wallT, 480, 400);
                break;
            case BEDROOM:
                if (wall != UNCHANGED) {
                    interior[BEDROOM][WALL] = wall;
                }
                wallT = new Texture("main_room/bedroom_wall/wall" + interior[BEDROOM][WALL] + ".png");
                wallR = new TextureRegion(wallT, 480, 420);
                break;
        }
    }

    void update(float delta) {
        this.delta = delta;
        // Touch state is copied into the inherited fields before checkForRoomChange reads x, y and
        // justTouched.
        x = m.x;
        y = m.y;
        justTouched = m.justTouched;
        isTouched = m.isTouched;
        // The rooms, gift and room buttons are not updated while the shop is active or the app
        // window tween is above 0.
        if (!g.mainRoomShop.active && !(g.menu.appWindowTween.getValue() > 0)) {
            gift.update(delta);
            switch (room) {
                case KITCHEN:
                    kitchen.update(delta);
                    break;
                case BATHROOM:
                    bathroom.update(delta);
                    break;
                case BEDROOM:
                    bedroom.update(delta);
                    break;
            }
            checkForRoomChange();
        }
    }

    /**
     * Advances both timers by the raw delta, unlike elapseTime, which multiplies by 60; the gift
     * threshold is not checked here.
     */
    public void updateAlways(float delta) {
        bathroom.poopT += delta;
        giftT += delta;
        bathroom.updateAlways(delta);
    }
}
