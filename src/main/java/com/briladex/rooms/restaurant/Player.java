/*
 * Runs the player chicken in the restaurant mini-game. Each frame, update turns a touch into a
 * target station, and move walks the chicken toward that station's standing spot until
 * arrivedAtTarget fires. On arrival, the player takes orders, collects ingredients, hands dishes
 * to appliance timers and serves finished dishes. The customer field holds the dish being carried,
 * and customer.step counts how far along its DISHES recipe it is. draw stacks a plate or finished
 * dish on the chicken's head to match that progress, and getDishToOrder picks random dishes while
 * tracking which appliances are already taken.
 */
package com.briladex.rooms.restaurant;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;

import java.util.ArrayList;
import java.util.Random;

public class Player {
    Restaurant rest;
    SpriteBatch sb;
    Bone platePosBone;

    public Player(Restaurant r) {
        rest = r;
        sb = r.sb;
        // The plate bone's world position is read each draw so carried items follow the chicken's
        // head animation.
        platePosBone = r.game.chicken.spine.getSkel().findBone("Restaurant_plate");
    }

    Random gen = new Random();
    private float delta;
    /**
     * The customer whose dish the player is carrying. It is null when empty-handed, and cleared
     * when the dish goes to an appliance or is served.
     */
    Customer customer;

    /**
     * Indexed by location, with one entry for each of the eight locations.
     */
    protected static final float[] LOCATION_ANGLE = new float[]{90,90,90,180,0,180,270,270};
    int[] location0Stations = new int[]{0, 7, 11, 13, 10, 12};
    int[] location1Stations = new int[]{4, 8};
    int[] location2Stations = new int[]{3, 9, 14};
    int[] location3Stations = new int[]{1};
    int[] location4Stations = new int[]{6};
    int[] location5Stations = new int[]{2};
    int[] location6Stations = new int[]{5};
    int[] location7Stations = new int[]{15,16, 17};
    /**
     * Row i lists the station numbers whose standing spot is locations[i]. Several stations can
     * share one spot.
     */
    int[][] locationStations = new int[][]{location0Stations, location1Stations, location2Stations, location3Stations, location4Stations, location5Stations, location6Stations, location7Stations};
    private int targetLocation;
    private int targetStation;

    /**
     * Returns the row of locationStations that contains the station. For example, station 9
     * (PASTA) is found in row 2, so the chicken walks to (635, 184). A station in no row falls
     * back to location 0.
     */
    private int getLocation(int station){
        for(int i = 0; i < locationStations.length; i++)
            for(int j = 0; j < locationStations[i].length; j++)
                if(station == locationStations[i][j])
                    return i;
        return 0;

    }

    /**
     * Stations 0–2 are the customer desks. Delivering a carried, finished dish takes priority over
     * handling whoever is waiting at the desk. Setting step to -1 makes draw stop showing the
     * dish.
     */
    private void serveCustomer(int station){
        if(customer!= null) {
            // The dish counts as finished once step has passed every recipe entry, and it is
            // accepted only at the desk of the customer who ordered it.
            if (customer.step == DISHES[customer.dishToOrder].length && customer.index == station) {
                customer.step = -1;
                customer.eatDish();
                customer = null;
            } else if (rest.customer[station].atOrderDesk && rest.customer[station].waitingToOrder) {
                rest.customer[station].waitingToOrder = false;
                rest.game.playSound(rest.scribbleS);
            } else if (rest.customer[station].atOrderDesk && rest.customer[station].readyToPay) {
                rest.customer[station].leave();
                rest.customer[station].chargeCustomer();
            }
        }
        else{
            // When empty-handed, a desk customer either has an order taken (waitingToOrder
            // cleared) or pays and leaves. Both need the customer to be at the desk.
            Customer cust = rest.customer[station];
            if(cust.atOrderDesk){
                if(cust.waitingToOrder){
                    cust.waitingToOrder = false;
                    rest.game.playSound(rest.scribbleS);
                }
                else if(cust.readyToPay){
                    cust.leave();
                    cust.chargeCustomer();
                }
            }
        }
    }

    /**
     * Every arrival goes through this method exactly once, because setting atTarget stops move
     * from calling it again.
     */
    ArrayList<Integer> stationsVisited = new ArrayList<>();
    void arrivedAtTarget(){
        atTarget = true;
        // Desk stations are handled before any recipe check, so a carried dish never advances at a
        // desk.
        if(targetStation == 0 || targetStation == 1 || targetStation == 2){
            serveCustomer(targetStation);
        }
        else
        if(customer != null && customer.step < DISHES[customer.dishToOrder].length){
            // Only the next entry of the recipe counts, so ingredients must be collected in order.
            // Visiting any other station does nothing.
            if(targetStation == DISHES[customer.dishToOrder][customer.step]){
                // Appliance stations 3–6 map to timers 0–3. Handing the customer to the timer
                // frees the player's hands until that timer completes.
                if(targetStation >= POT && targetStation <= CUTTING){
                    rest.timer[targetStation - POT].startTimer(customer);
                    customer = null;
                }
                else
                    customer.step++;
            }

        }
        else if(customer == null && targetStation >= POT && targetStation <= CUTTING && rest.timer[targetStation - POT].completed){
            customer = rest.timer[targetStation - POT].releaseCustomer();
            customer.step++;
        }
        else if(customer == null) {
            // Starts a new dish. The player takes the first of the three desk customers who has
            // ordered, has not started (step 0), and whose recipe begins with this station.
            for (int i = 0; i < 3; i++) {
                if (rest.customer[i].atOrderDesk && !rest.customer[i].waitingToOrder && rest.customer[i].step == 0)
                    if(targetStation == DISHES[rest.customer[i].dishToOrder][rest.customer[i].step]) {
                        customer = rest.customer[i];
                        customer.step++;
                        break;
                    }
            }
        }
    }
    private float[] sleepZY = new float[]{500f, 566.6f, 633.19995f};
    private float[] sleepZDeg = new float[]{0, 120, 240};

    public void draw() {
        // The skeleton color carries the player's fade alpha, so the chicken fades with the rest
        // of the scene.
        rest.game.chicken.spine.getSkel().setColor(new Color(1, 1, 1, rest.alpha[Restaurant.PLAYER]));
        rest.game.chicken.setSize(.45f);
        // While rest.shopOpen() is true, the animation time passed is zero, so the walk and eye
        // motion hold still. Only the walk slows down with the player near the target.
        rest.game.chicken.draw(pos.x, pos.y, delta * (atTarget ? 1 : walkMultiplier) * (rest.shopOpen() ? 0 : 1));
        rest.game.chicken.moveEyesRandomly(delta * (rest.shopOpen() ? 0 : 1));

        // Nothing is carried at step 0, and step is -1 after serving, so the guard step > 0 skips
        // both.
        if(customer != null && customer.step > 0){
            sb.setColor(1, 1, 1, rest.alpha[Restaurant.PLAYER]);
            int[] dish = DISHES[customer.dishToOrder];
            // The head point is the skeleton origin plus the plate bone's world offset.
            float headX = rest.game.chicken.spine.getSkel().getX() + platePosBone.getWorldX();
            float headY = rest.game.chicken.spine.getSkel().getY() + platePosBone.getWorldY();
            // While the dish is in progress, an empty plate is drawn with up to five ingredient
            // slots. Each slot has its own offset and scale.
            if(customer.step < dish.length) {
                sb.draw(rest.moyPlateR, headX - 40, headY);
                drawDishOnHead(0, headX, headY, 1+0, 1 + 10, 1);
                drawDishOnHead(1, headX, headY, 15, 7, .7f);
                drawDishOnHead(2, headX, headY, -10, 6, .7f);
                drawDishOnHead(3, headX, headY, 2, 4, .6f);
                drawDishOnHead(4, headX, headY, 9, 4, .7f);
            }
            else if(customer.step == dish.length) {
                // Once every recipe entry is done, the finished dish image is drawn horizontally
                // centred on the head point.
                sb.draw(rest.dishR[customer.dishToOrder], headX + 1 - rest.sizes.width(rest.dishR[customer.dishToOrder]) / 2, headY + 98 - 105);
            }
            sb.setColor(Color.WHITE);
        }
    }

    void drawDishOnHead(int index, float headX, float headY, float offsetX, float offsetY, float scale){
        // A slot is drawn only after its recipe entry has been collected (index < step).
        if(index < customer.step && index <= DISHES[customer.dishToOrder].length){
            // Ingredient stations 7–17 map to image indices 0–10. For example, MEAT (7) gives 0
            // and COLOR (17) gives 10. Appliance entries 3–6 give negative values and draw
            // nothing, so in DISH4 slot 1 (CUTTING → -1) stays empty.
            int ingredientIndex = DISHES[customer.dishToOrder][index] - MEAT;
            if(ingredientIndex < 0 || ingredientIndex > 10) return;
            // Entries before dishPrepared use the prepared image, and later ones use the raw
            // ingredient image.
            if(index < customer.dishPrepared) {
                // The origin is the image centre, so the scale shrinks each item around its own
                // middle.
                sb.draw(rest.ingredientPreparedR[ingredientIndex], headX + offsetX - rest.sizes.width(rest.ingredientPreparedR[ingredientIndex]) / 2, headY + offsetY, rest.sizes.width(rest.ingredientPreparedR[ingredientIndex]) / 2, rest.sizes.height(rest.ingredientPreparedR[ingredientIndex]) / 2, rest.sizes.width(rest.ingredientPreparedR[ingredientIndex]), rest.sizes.height(rest.ingredientPreparedR[ingredientIndex]), scale, scale, 0);
            }
            else
                sb.draw(rest.ingredientR[ingredientIndex], headX + offsetX - rest.sizes.width(rest.ingredientR[ingredientIndex]) / 2, headY + offsetY, rest.sizes.width(rest.ingredientR[ingredientIndex]) / 2, rest.sizes.height(rest.ingredientR[ingredientIndex]) / 2, rest.sizes.width(rest.ingredientR[ingredientIndex]), rest.sizes.height(rest.ingredientR[ingredientIndex]), scale, scale, 0);
        }
    }



    /**
     * Station numbers are indices into the stations circle array: 0–2 are desks, 3–6 are
     * appliances and 7–17 are ingredients.
     */
    protected static final int POT = 3;
    protected static final int FRYING = 4;
    protected static final int BLENDING = 5;
    protected static final int CUTTING = 6;

    protected static final int MEAT = 7;
    protected static final int POTATO = 8;
    protected static final int PASTA = 9;
    protected static final int TOMATO = 10;
    protected static final int FISH = 11;
    protected static final int ONION = 12;
    protected static final int EGG = 13;
    protected static final int SALAD = 14;

    protected static final int SUGAR = 15;
    protected static final int CHOCOLATE = 16;
    protected static final int COLOR = 17;


    /**
     * Each recipe is the sequence of stations to visit in order. An appliance entry in the middle
     * of a recipe, such as CUTTING, must finish its timer before the rest of the recipe can
     * continue.
     */
    protected static final int[] DISH0 = new int[]{EGG, TOMATO, FRYING};
    protected static final int[] DISH1 = new int[]{MEAT, EGG, FRYING};
    protected static final int[] DISH2 = new int[]{SALAD, TOMATO, ONION, CUTTING};
    protected static final int[] DISH3 = new int[]{EGG, SUGAR, FRYING};
    protected static final int[] DISH4 = new int[]{POTATO, CUTTING, FRYING};
    protected static final int[] DISH5 = new int[]{MEAT, TOMATO, SALAD, FRYING};
    protected static final int[] DISH6 = new int[]{POTATO, SALAD, CUTTING, MEAT, FRYING};
    protected static final int[] DISH7 = new int[]{POTATO, MEAT, TOMATO, SALAD, FRYING};
    protected static final int[] DISH8 = new int[]{FISH, SALAD, POTATO, FRYING};
    protected static final int[] DISH9 = new int[]{ONION, TOMATO, FISH, SALAD, FRYING};
    protected static final int[] DISH10 = new int[]{PASTA, TOMATO, POT};
    protected static final int[] DISH11 = new int[]{MEAT, CUTTING, PASTA, POT};
    protected static final int[] DISH12 = new int[]{FISH, CUTTING, PASTA, POT};
    protected static final int[] DISH13 = new int[]{SALAD, ONION, POT};
    protected static final int[] DISH14 = new int[]{ONION, SALAD, TOMATO, CUTTING, POT};
    protected static final int[] DISH15 = new int[]{FISH, MEAT, POT};

    /** Blender dishes */
    protected static final int[] DISH16 = new int[]{SUGAR, COLOR, BLENDING};
    protected static final int[] DISH17 = new int[]{EGG, COLOR, SUGAR, BLENDING};
    protected static final int[] DISH18 = new int[]{SUGAR, CHOCOLATE, BLENDING};
    protected static final int[] DISH19 = new int[]{SUGAR, CHOCOLATE, COLOR, BLENDING};
    protected static final int[] DISH20 = new int[]{COLOR, SUGAR, BLENDING};
    protected static final int[] DISH21 = new int[]{SUGAR, COLOR, BLENDING};
    protected static final int[] DISH22 = new int[]{CHOCOLATE, SUGAR, EGG, BLENDING};
    protected static final int[] DISH23 = new int[]{SUGAR, COLOR, BLENDING};

    /**
     * Dish indices grouped by the appliance used last. cuttingDishes lists every dish that visits
     * CUTTING at any point.
     */
    protected static final int[] fryingDishes = {0, 1, 3, 4, 5, 6, 7, 8, 9};
    protected static final int[] potDishes = {10, 11, 12, 13, 14, 15};
    protected static final int[] blenderDishes = {16, 17, 18, 19, 20, 21, 22, 23};
    protected static final int[] cuttingDishes = {2, 4, 6, 11, 12, 14};

    protected static final int[][] DISHES = new int[][]{DISH0, DISH1, DISH2, DISH3, DISH4, DISH5, DISH6, DISH7, DISH8, DISH9, DISH10, DISH11, DISH12, DISH13, DISH14, DISH15,
    DISH16, DISH17, DISH18, DISH19, DISH20, DISH21, DISH22, DISH23};

    /**
     * Slots 0, 1 and 2 are pot, frying and blender, matching the appliance numbers picked below.
     * Slot 3 is the cutting board.
     */
    boolean[] applianceUsed = new boolean[4];
    /**
     * Returns {dish index, appliance, cutting flag}, where the flag is 1 when the dish needs the
     * cutting board.
     */
    int[] getDishToOrder(){
        int appliance = gen.nextInt(3);
        int[] dish = new int[3];

        //Just cutting board and plate dishes
        if(gen.nextFloat() < .05f && !applianceUsed[3]){
            dish[0] = 2;
            dish[1] = 3;
            dish[2] = 1;
            applianceUsed[3] = true;
        }
        else {
            // Rerolls until an unused appliance comes up. At least one of slots 0–2 must be false,
            // or this loop does not terminate.
            while (applianceUsed[appliance])
                appliance = gen.nextInt(3);
            dish[1] = appliance;
            applianceUsed[appliance] = true;
            switch (appliance) {
                case 0: //Pot dishes
                    dish[0] = potDishes[gen.nextInt(potDishes.length)];
                    // While the cutting board is taken, this rerolls to a dish that avoids it.
                    // Blender dishes never use the board, and pot and frying each have dishes that
                    // don't.
                    while (applianceUsed[3] && usesCuttingBoard(dish[0])) { //No cutting board use choose another dish
                        dish[0] = potDishes[gen.nextInt(potDishes.length)];
                    }
                    break;
                case 1://Frying dishes
                    dish[0] = fryingDishes[gen.nextInt(fryingDishes.length)];
                    while (applianceUsed[3] && usesCuttingBoard(dish[0])) { //No cutting board use choose another dish
                        dish[0] = fryingDishes[gen.nextInt(fryingDishes.length)];
                    }
                    break;
                case 2://Blender dishes
                    dish[0] = blenderDishes[gen.nextInt(blenderDishes.length)];
                    while (applianceUsed[3] && usesCuttingBoard(dish[0])) { //No cutting board use choose another dish
                        dish[0] = blenderDishes[gen.nextInt(blenderDishes.length)];
                    }
                    break;
            }

            if (usesCuttingBoard(dish[0])) {
                applianceUsed[3] = true; //Mark cutting board as used
                dish[2] = 1; //Flag cutting board use
            }
        }

        return dish;
    }

    /**
     * Linear search of cuttingDishes. It returns true, for example, for dish 11 {MEAT, CUTTING,
     * PASTA, POT}.
     */
    boolean usesCuttingBoard(int dish){
        boolean found = false;
        for(int i = 0; i < cuttingDishes.length; i++)
            if(dish == cuttingDishes[i]){
                found = true;
                break;
            }
        return found;
    }

    private float walkMultiplier;
    /**
     * Speed is 200 units per second, scaled down linearly inside 25 units. At a distance of 10 the
     * multiplier is 0.4, giving 80 units per second.
     */
    void move(){
        rest.game.chicken.spine.setAnimation("restaurant_walking", true);
        walkMultiplier = 1;
        if(pos.dst(target) < 25)
            walkMultiplier = pos.dst(target)/25;
        // The 3-unit stop radius also keeps len well above zero, so the division below never
        // divides by zero. pos is not snapped onto the target.
        if(pos.dst(target) > 3){
            dir.x = target.x - pos.x;
            dir.y = target.y - pos.y;
            float len = (float) Math.sqrt(dir.x * dir.x + dir.y * dir.y);
            dir.x/= len;
            dir.y /= len;
            pos.x = (pos.x + dir.x * delta * 200 * walkMultiplier);
            pos.y = (pos.y + dir.y * delta * 200 * walkMultiplier);

        }
        else
            arrivedAtTarget();

    }

    /**
     * The start position is shared by pos, target and startPos as separate copies.
     */
    Vector2 pos = new Vector2(515, 120);
    Vector2 target = new Vector2(pos.cpy());
    Vector2 dir = new Vector2();
    private boolean atTarget = true;
    Vector2 startPos = new Vector2(pos.cpy());
    /**
     * The stove circles and the extra customer circles are hit areas checked before the stations
     * array. The stations array's order defines the station numbers.
     */
    Circle stove0Circ = new Circle(522, 261, 46);
    Circle stove1Circ = new Circle(634, 261, 46);
    Circle customer0Circle = new Circle(308, 250, 60);
    Circle customer1Circle = new Circle(285, 158, 60);
    Circle customer2Circle = new Circle(255, 48, 60);
    Circle cust0ExtraCircle = new Circle(228, 259, 50);
    Circle cust1ExtraCircle = new Circle(192, 169, 50);
    Circle cust2ExtraCircle = new Circle(161, 75, 50);
    Circle potCircle = new Circle(635, 326, 45);
    Circle fryingPanCircle = new Circle(523, 322, 45);
    Circle blenderCircle = new Circle(546, 83, 50);
    Circle preparationCircle = new Circle(752, 199, 45);
    Circle ingredient0Circle = new Circle(416, 446, 27);
    Circle ingredient1Circle = new Circle(522, 450, 27);
    Circle ingredient2Circle = new Circle(625, 449, 27);
    Circle ingredient3Circle = new Circle(308, 449, 27);
    Circle ingredient4Circle = new Circle(416, 385, 27);
    Circle ingredient5Circle = new Circle(308, 388, 27);
    Circle ingredient6Circle = new Circle(415, 326, 27);
    Circle ingredient7Circle = new Circle(731, 324, 27);
    Circle ingredient8Circle = new Circle(749, 112, 27);
    Circle ingredient9Circle = new Circle(642, 47, 27);
    Circle ingredient10Circle = new Circle(750, 45, 27);
    /**
     * stations[i] is the tap area for station i, so its order must stay in step with the station
     * constants and locationStations.
     */
    Circle[] stations = new Circle[] {customer0Circle, customer1Circle, customer2Circle, potCircle, fryingPanCircle, blenderCircle,
            preparationCircle, ingredient0Circle, ingredient1Circle, ingredient2Circle, ingredient3Circle,
            ingredient4Circle, ingredient5Circle, ingredient6Circle, ingredient7Circle, ingredient8Circle,
            ingredient9Circle, ingredient10Circle};

    void moveToStation(int station){
        targetStation = station;
        targetLocation = getLocation(targetStation);
        // target refers to the shared location vector itself, so nothing may modify target in
        // place.
        target = locations[targetLocation];
        float deg = MathUtils.radiansToDegrees * MathUtils.atan2(target.y - pos.y, target.x - pos.x);
        if(deg < 0) deg += 360;
        atTarget = false;
    }

    Vector2 location0 = new Vector2(414, 184);
    Vector2 location1 = new Vector2(523, 184);
    Vector2 location2 = new Vector2(635, 184);
    Vector2 location3 = new Vector2(397, 94);
    Vector2 location4 = new Vector2(653, 120);
    Vector2 location5 = new Vector2(378, 8);
    Vector2 location6 = new Vector2(549, 46);
    Vector2 location7 = new Vector2(649, 46);
    Vector2[] locations = new Vector2[]{location0, location1, location2, location3, location4, location5, location6, location7};

    private boolean justTouched;
    /**
     * x and y must be in the same coordinate space as the circles. A new touch can retarget the
     * chicken mid-walk.
     */
    public void update(float delta, float x, float y, boolean just) {
        justTouched = just;
        this.delta = delta;
        if(justTouched){
            // Touch priority is stoves first, then the extra desk areas, then the stations in
            // index order. The first area that contains the point wins.
            if(stove0Circ.contains(x, y)){
                moveToStation(FRYING);
            }
            else if(stove1Circ.contains(x, y)) {
                moveToStation(POT);
            }
            else if(cust0ExtraCircle.contains(x, y)) {
                moveToStation(0);
            }
            else if(cust1ExtraCircle.contains(x, y)) {
                moveToStation(1);
            }
            else if(cust2ExtraCircle.contains(x, y)) {
                moveToStation(2);
            }
            else {
                for (int i = 0; i < stations.length; i++) {
                    if (stations[i].contains(x, y)) {
                        moveToStation(i);
                        break;
                    }
                }

            }
        }
        // Walking continues every frame until arrival. After that the idle animation plays.
        if(!atTarget)
            move();
        else
            rest.game.chicken.spine.setAnimation("restaurant_idle", true);
    }


}
