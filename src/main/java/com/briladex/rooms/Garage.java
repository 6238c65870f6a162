/*
 * Runs the garage screen, where the player browses six cars, picks one of four terrains, and
 * spends coins on unlocks and on three upgrades of eight levels each. The constructor restores
 * saved state from preferences. load() queues the item atlas, and update() then polls it through
 * updateAssets until every region is assigned; only after that does it handle touches and the back
 * key. Each purchase goes through one sliding prompt whose tweened value is 0 when hidden and 530
 * when fully shown. Before opening the prompt, callers set promptCategory and coinCost, and both
 * drawPromptPurchase and unlockItem read them. saveData writes the same preference keys that
 * loadData reads.
 */
package com.briladex.rooms;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.briladex.chicken2.Game;
import com.briladex.chicken2.MyFreeType;
import com.briladex.handlers.AppHandler;
import com.briladex.misc.Language;
import com.briladex.utils.Tools;
import com.briladex.utils.Tweenable;

public class Garage extends AppHandler {


    /**
     * Horizontal distance of each arrow from the screen centre x of 400, which puts the left arrow
     * at x 245 and the right one at x 555.
     */
    static float ARROW_GAP = 155;
    static final boolean PORTRAIT = false;
    /**
     * Virtual screen size, used for the full-screen dimming overlay and as the target width that
     * centres text across the screen.
     */
    static final int WIDTH = 800, HEIGHT = 480;

    float delta;
    int coinCost;

    float x, y;
    boolean isTouched, justTouched;

    /**
     * Prefix for every preference key, so the equipped car is stored under "garage_car".
     */
    static final String save_prep = "garage_";

    /**
     * car and terrain are the equipped indices. Each upgrade level runs from 0 to 8, and 8 means
     * maxed because upgradeCost holds eight prices indexed by the current level.
     */
    public int car, terrain, levelEngine, levelWheels, levelSuspension;
    /**
     * previewCar is the car shown on the stand, which can differ from the equipped car.
     * terrainToUnlock holds the terrain row the open prompt is selling.
     */
    int previewCar, terrainToUnlock;

    public static final int CARS_MADE = 6;
    /**
     * Codes for promptCategory. After a CAR or TERRAIN purchase the prompt closes; after an
     * upgrade it stays open to sell the next level.
     */
    static final int TERRAIN = 1, CAR = 0;
    static final int UPGRADE_SUSPENSION = 4, UPGRADE_WHEELS = 3, UPGRADE_ENGINE = 2;

    int promptCategory;

    float lampDeg;
    static final float PROMPT_OFFSET_X = 0, PROMPT_OFFSET_Y = 0, PROMPT_DST = 0;

    TextureAtlas atlas;
    TextureRegion lampR, padlockR, playR, promptR, promptEngineR,
    promptTireR, promptSuspensionR, backgroundR, upgEngineR, upgTireR, upgSuspensionR, equippedR;
    TextureRegion wheelR [] = new TextureRegion[CARS_MADE], carR [] = new TextureRegion[CARS_MADE],
    landscapeR [] = new TextureRegion[4];

    // What do I cost!?
    int carCost [] = new int [] {0, 5000, 7500, 12500, 15000, 20000}, terrainCost [] = new int [] {0, 3000, 5000,  7000, 10000};
    /**
     * upgradeCost[level] is the price of the next level, so from level 3 the next upgrade costs
     * 1500; levels 0 to 7 can be bought.
     */
    int upgradeCost [] = new int [] {200, 500, 1000, 1500, 2500, 4000, 6000, 9000};

    // Are we unlocked?
    boolean [] terrainUnlocked = new boolean [] {true, false, false, false}, carUnlocked = new boolean [] {true, false, false, false, false, false};

    // Areas for touch
    Circle exitCirc = new Circle(752, 383, 40), upEngineCirc = new Circle(610, 256, 45),
            upWheelsCirc = new Circle(555, 134, 45), upSuspensionCirc = new Circle(240, 169, 45), playCirc = new Circle(747, 50, 50);
    /**
     * Tap areas for the four terrain rows along the left edge, filled in by the constructor.
     */
    Rectangle [] terrainRect = new Rectangle [4];

    /**
     * Centred on x 400 (293 + 214 / 2), with its vertical centre at 50.5, which the two arrows
     * below reuse.
     */
    Rectangle purchaseBounds = new Rectangle(293, 24, 214, 53);
    Circle
    leftArrow = new Circle(400 - ARROW_GAP, purchaseBounds.y + purchaseBounds.height / 2, 50),
    rightArrow = new Circle(400 + ARROW_GAP, purchaseBounds.y + purchaseBounds.height / 2, 50),
    promptDeclineCirc = new Circle(541, 348, 45),
    promptCoinsCirc = new Circle(396, 86, 50);
    ParticleEffect smoke;

    ShapeRenderer renderer, debug;
    /**
     * Its value drives both the slide offset and the fade of the purchase prompt.
     */
    Tweenable promptTween;

    // Loading stuff
    AssetManager manager;

    public Garage(Game game) {
        super(game);

        smoke = new ParticleEffect();
        smoke.load(Gdx.files.internal("particles/garageSmoke"), Gdx.files.internal("particles"));

        // Rows step down by about 85 pixels, matching the landscape tiles that draw() places at
        // 296 - i * 85.
        terrainRect[0] = new Rectangle(0, 262, 78, 75);
        terrainRect[1] = new Rectangle(0, 173, 78, 75);
        terrainRect[2] = new Rectangle(0, 91, 78, 75);
        terrainRect[3] = new Rectangle(0, 5, 78, 75);

        renderer = new ShapeRenderer();

        promptTween = new Tweenable();

        debug = new ShapeRenderer();
        manager = new AssetManager();

        landscape = !PORTRAIT;
        // Reads only preference state; texture regions stay unset until updateAssets finishes
        // loading.
        loadData();

    }

    @Override
    public void dispose() {
        manager.clear();
    }

    @Override
    public void draw() {
        b.begin();

        // The background is drawn opaque first, and blending is turned back on for everything
        // drawn over it.
        b.disableBlending();
        b.draw(backgroundR, 0, 0);
        b.enableBlending();

        smoke.setPosition(600, 395);
        smoke.draw(b, delta);

        // lampDeg grows by 40 degrees per second, and cosDeg * 10 swings the lamp between -10 and
        // +10 degrees about its top centre.
        lampDeg += delta * 40;
        b.draw(lampR, 100, 280, a.w(lampR) / 2, a.h(lampR), a.w(lampR), a.h(lampR), 1, 1, MathUtils.cosDeg(lampDeg) * 10);

        g.chicken.lookAt(x, y);
        g.chicken.setSize(0.8f);
        // Each car has its own seat position, indexed by previewCar, so both arrays need CARS_MADE
        // entries.
        g.chicken.draw(new float[] {365, 365, 355, 345, 380, 395}[previewCar], new float[] {210, 210, 245, 245, 230, 215}[previewCar], delta);

        // Per-car wheel x offsets; wheelY is all zeros here, while the prompt uses its own nonzero
        // table.
        float [] wheelX = new float [] {0, 0, -17, -18, -3, 7}, wheelY = new float [CARS_MADE];
        b.draw(carR[previewCar], 400 - a.w(carR[previewCar]) / 2, 150);

        // Both wheels are centred on x 306 and x 484, shifted by the car's offset.
        b.draw(wheelR[previewCar], 306 + wheelX[previewCar] - a.w(wheelR[previewCar]) / 2, 106 + wheelY[previewCar]);
        b.draw(wheelR[previewCar], 484 + wheelX[previewCar] - a.w(wheelR[previewCar]) / 2, 106 + wheelY[previewCar]);

        m.drawTexture(a.shopPurchaseBkR, 400, 50);

        // A locked car shows its price and a coin icon; an unlocked one shows whether it is the
        // equipped car.
        if (!carUnlocked[previewCar]) {
            a.font.getData().setScale(0.5f);
            a.font.setColor(Color.WHITE);
            a.font.draw(b, Integer.toString(carCost[previewCar]), 0, 63 + 0, WIDTH, Align.center, false);

            m.drawTexture(a.shopCoinR, 400 + 95, 50 + 20);
        } else
            m.drawTexture(car == previewCar ? a.shopEquippedR : a.shopUnequippedR, 400, 50);

        m.drawTexture(a.arrowLeftR, leftArrow.x, leftArrow.y);
        m.drawTexture(a.arrowRightR, rightArrow.x, rightArrow.y);

        // Draw landscape selection
        for (int i = 0; i < 4; i++) {

            // Tiles are centred at x 40.5, and their y values run 296, 211, 126 and 41 for rows 0
            // to 3.
            m.drawTexture(landscapeR[i], 80 / 2 + 0.5f, 296 - i * 85 + 0.5f);
            TextureRegion stateRegion = null;

            // The padlock is checked first, so a locked row never shows the equipped mark.
            if (!terrainUnlocked[i])                stateRegion = padlockR;
            else if (i == terrain)                  stateRegion = equippedR;

            if (stateRegion != null) m.drawTexture(stateRegion, 130 / 2, 325 + 0 - i * 85, 0.75f, 0);

        }

        m.drawTexture(playR, 748 + 0, 50);

        // Each level arc is drawn before its icon, so the icon sits on top of the arc.
        drawUpgradeLevel(611 + 0, 252, levelEngine);
        m.drawTexture(upgEngineR, 611 + 0, 254);

        drawUpgradeLevel(557 + 0, 132, levelWheels);
        m.drawTexture(upgTireR, 557 + 0, 134);

        drawUpgradeLevel(242 + 0, 166, levelSuspension);
        m.drawTexture(upgSuspensionR, 242 + 0, 168);

        b.draw(a.button_exitR, exitCirc.x - a.w(a.button_exitR) / 2, exitCirc.y - a.h(a.button_exitR) / 2);

        // The prompt is drawn after the screen items so that its dimming overlay covers them.
        drawPromptPurchase();
        g.drawCoins(0, -105);

        b.end();

    }

    @Override
    public void leave() {
        g.appTransition.start(1);
    }

    @Override
    public void load() {
        g.m.setOrientation(PORTRAIT);
        g.app = this;
        loadAssets();

    }

    /**
     * Entries for index 0 are written too, although loadData never reads them back.
     */
    public void saveData() {
        prefs.putInteger(save_prep + "car", car);
        prefs.putInteger(save_prep + "terrain", terrain);
        prefs.putInteger(save_prep + "levelEngine", levelEngine);
        prefs.putInteger(save_prep + "levelWheels", levelWheels);
        prefs.putInteger(save_prep + "levelSuspension", levelSuspension);

        for (int i = 0; i < CARS_MADE; i++)
            prefs.putBoolean(save_prep + "carUnlocked" + i, carUnlocked[i]);

        for (int i = 0; i < 4; i++)
            prefs.putBoolean(save_prep + "terrainUnlocked" + i, terrainUnlocked[i]);
    }

    @Override
    public void update(float delta) {

        this.delta = delta;
        // Input is copied once per frame, so every check below sees the same touch.
        isTouched = m.isTouched; justTouched = m.justTouched;
        x = m.xLand; y = m.yLand;

        // No input is handled until the atlas has finished loading.
        if (loadingAssets) {
            updateAssets();
        } else {

            // An exact 530 means the opening tween has finished, so taps during the slide are
            // ignored. When coins fall short, a tap on the coin button does nothing.
            if (justTouched && promptTween.getValue() == 530) {
                if (promptCoinsCirc.contains(x, y) && g.coins >= coinCost) {

                    g.coins -= coinCost;
                    unlockItem();
                    g.playSound(a.purchaseS);
                    // Upgrades keep the prompt open; unlockItem either sets the next price or
                    // closes the prompt at level 8.
                    if (promptCategory == CAR || promptCategory == TERRAIN)
                        togglePromptPurchase();

                } else if (promptDeclineCirc.contains(x, y))
                    togglePromptPurchase();
            }

            // Back key
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) && g.backInputT < 0) {
                // isKeyPressed reports a held key on every frame, so the check on backInputT and
                // this reset stop one press from acting repeatedly.
                g.backInputT = 0.5f;
                if (promptTween.getValue() == 530)                  togglePromptPurchase();
                else                                                leave();
            }

            // Check for purchase options
            if (justTouched && !promptPurchase()) {
                if (exitCirc.contains(x, y))                        leave();
                else if (leftArrow.contains(x, y)) {
                    // The preview wraps around, so going left from car 0 shows car 5.
                    if (--previewCar < 0)                           previewCar = CARS_MADE - 1;
                } else if (rightArrow.contains(x, y)) {
                    if (++previewCar >= CARS_MADE)                  previewCar = 0;
                } else if (purchaseBounds.contains(x, y)) {
                    // Tapping an owned car equips it; a locked car opens the prompt at that car's
                    // price.
                    if (carUnlocked[previewCar])                    car = previewCar;
                    else {
                        promptCategory = CAR;
                        coinCost = carCost[previewCar];
                        togglePromptPurchase();
                    }
                } else if (playCirc.contains(x, y)) {
                    g.appTransition.start(2);
                    g.appToLoad = g.appLoader.hillClimb;
                    g.appLoader.hillClimb.setGarageExit();
                } else if (upEngineCirc.contains(x, y)) {
                    // The cap at 8 also keeps the index inside upgradeCost's eight entries.
                    if (levelEngine < 8) {
                        coinCost = upgradeCost[levelEngine];
                        promptCategory = UPGRADE_ENGINE;
                        togglePromptPurchase();
                    }
                } else if (upWheelsCirc.contains(x, y)) {
                    if (levelWheels < 8) {
                        coinCost = upgradeCost[levelWheels];
                        promptCategory = UPGRADE_WHEELS;
                        togglePromptPurchase();
                    }
                } else if (upSuspensionCirc.contains(x, y)) {
                    if (levelSuspension < 8) {
                        coinCost = upgradeCost[levelSuspension];
                        promptCategory = UPGRADE_SUSPENSION;
                        togglePromptPurchase();
                    }
                }

                // This loop runs after the else-if chain, not as part of it; break stops at the
                // first row that contains the tap.
                for (int i = 0; i < 4; i++)
                    if (terrainRect[i].contains(x, y)) {

                        if (!terrainUnlocked[i]) {
                            terrainToUnlock = i;
                            coinCost = terrainCost[i];
                            promptCategory = TERRAIN;
                            togglePromptPurchase();
                        } else
                            terrain = i;

                        break;
                    }
            }

        }

    }

    /**
     * Must be called between b.begin and b.end, because it pauses b to draw a filled arc and then
     * restarts it. The arc starts at 90 degrees (the top) and sweeps clockwise by level / 8 of a
     * circle, so level 4 gives -180 degrees, a half circle of radius 37.
     */
    void drawUpgradeLevel(float x, float y, int level) {
        b.end();
        renderer.setProjectionMatrix(b.getProjectionMatrix());
        renderer.begin(ShapeType.Filled);
        renderer.setColor(0.6f, 0.203922f, 1f, 1);
        renderer.arc(x, y, 37, 90, -360 * (level / 8f), 20);
        renderer.end();
        b.begin();
    }

    /**
     * Keys never saved read back as 0 or false, so a fresh install starts on car 0 and terrain 0
     * with every upgrade at level 0.
     */
    void loadData() {
        car = previewCar = prefs.getInteger(save_prep + "car");
        terrain = prefs.getInteger(save_prep + "terrain");
        levelEngine = prefs.getInteger(save_prep + "levelEngine");
        levelWheels = prefs.getInteger(save_prep + "levelWheels");
        levelSuspension = prefs.getInteger(save_prep + "levelSuspension");

        // The loops start at 1, so car 0 and terrain 0 keep their initial unlocked state whatever
        // is saved.
        for (int i = 1; i < CARS_MADE; i++) {
            carUnlocked[i] = prefs.getBoolean(save_prep + "carUnlocked" + i);
        }

        for (int i = 1; i < 4; i++)
            terrainUnlocked[i] = prefs.getBoolean(save_prep + "terrainUnlocked" + i);
    }

    private void drawDebug() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
        debug.updateMatrices();
        debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.6f);
        debug.begin(ShapeType.Filled);

        debug.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    private void drawPromptPurchase() {

        if (promptPurchase()) {

            // offsetY runs from -530 when hidden to 0 when shown; at a value of 265 the prompt
            // sits 265 pixels low and the overlay alpha is 0.25.
            float offsetY = promptTween.getValue() - 530;
            b.setColor(1, 1, 1, 0.5f * (promptTween.getValue() / 530));

            b.draw(a.blackR, 0, 0, WIDTH, HEIGHT);
            b.setColor(Color.WHITE);

            m.drawTexture(promptR, 400, 200 + offsetY, false, false, 1, 0);

            a.font.getData().setScale(0.4f);
            a.font.setColor(Color.WHITE);
            // A target width of 800 with centre alignment centres the text across the full screen
            // width.
            a.font.draw(b, Integer.toString(coinCost), 0, 306 + 0 + offsetY - 150, WIDTH, Align.center, false);

            // Unlike draw(), wheelY carries nonzero offsets here, and both tables are halved along
            // with the half-scale car.
            float [] wheelX = new float [] {0, 0, -17, -18, -3, 7}, wheelY = new float [] {0, 0, -28, -28, -35, -27};

            switch (promptCategory) {

                case CAR:

                    m.drawTexture(carR[previewCar], 400, 260 + offsetY, false, false, 0.5f, 0);

                    m.drawTexture(wheelR[previewCar], 405 + wheelX[previewCar] * 0.5f - a.w(wheelR[previewCar]) / 2, 230 + wheelY[previewCar] * 0.5f + offsetY, false, false, 0.5f, 0);
                    m.drawTexture(wheelR[previewCar], 494 + wheelX[previewCar] * 0.5f - a.w(wheelR[previewCar]) / 2, 230 + wheelY[previewCar] * 0.5f + offsetY, false, false, 0.5f, 0);

                    break;

                case TERRAIN:
                    m.drawTexture(landscapeR[terrainToUnlock], 400, 260 - 8 + offsetY, false, false, 1.3f, 0);

                    break;

                default:

                    if (promptCategory == UPGRADE_ENGINE)  {
                        m.drawTexture(promptEngineR, 400, 260 + offsetY);
                        MyFreeType.font.getData().setScale(0.6f);
                        MyFreeType.font.setColor(Color.WHITE);
                        // Shows the level being bought, one above the current level.
                        MyFreeType.font.draw(b, Language.engine + " " + (levelEngine + 1), 0, 260 + 0 + offsetY - 28, WIDTH, Align.center, false);
                    } else if (promptCategory == UPGRADE_WHEELS){
                        m.drawTexture(promptTireR, 400, 260 + offsetY);
                        MyFreeType.font.getData().setScale(0.6f);
                        MyFreeType.font.setColor(Color.WHITE);
                        MyFreeType.font.draw(b, Language.wheels + " " + (levelWheels + 1), 0, 260 + 0 + offsetY - 28, WIDTH, Align.center, false);
                    } else if (promptCategory == UPGRADE_SUSPENSION) {
                        m.drawTexture(promptSuspensionR, 400, 260 + offsetY);
                        MyFreeType.font.getData().setScale(0.6f);
                        MyFreeType.font.setColor(Color.WHITE);
                        MyFreeType.font.draw(b, Language.suspension + " " + (levelSuspension + 1), 0, 260 + 0 + offsetY - 28, WIDTH, Align.center, false);
                    }

                    break;
            }
        }

    }

    private void loadAssets() {
        loadingAssets = true;

        Tools.setupLoadingScreen(g.chicken);

        // Queues the load only; updateAssets finishes it and collects the regions.
        manager.load("garage/items.atlas", TextureAtlas.class);
    }

    /**
     * True for any value above 0, which includes both slide directions.
     */
    private boolean promptPurchase() {
        return promptTween.getValue() > 0;
    }

    /**
     * The direction comes from the current value: any value above 0 slides the prompt shut, even
     * partway open, and 0 opens it. The Back easings overshoot slightly on each 0.6-second slide.
     */
    private void togglePromptPurchase() {

        g.playSound(a.swoshS, 1f);

        boolean promptShown = promptPurchase();
        Tween.to(promptTween, 0, 0.6f).target(promptShown ? 0 : 530).ease(promptShown ? TweenEquations.easeInBack : TweenEquations.easeOutBack).start(m.tweenManager);
    }

    /**
     * Called after coins are already deducted. It applies the purchase for promptCategory and, for
     * upgrades, prepares the next price.
     */
    private void unlockItem() {

        switch (promptCategory) {

            case CAR:
                car = previewCar;
                carUnlocked[car] = true;
                break;

            case TERRAIN:
                terrain = terrainToUnlock;
                terrainUnlocked[terrain] = true;

                break;

            case UPGRADE_ENGINE:

                levelEngine++;

                // Reaching level 8 closes the prompt, because no ninth price exists.
                if (levelEngine == 8)
                    togglePromptPurchase();
                else {
                    g.unlockAchievement("CgkInaS23LoBEAIQCw");
                    coinCost = upgradeCost[levelEngine];
                }

                break;

            case UPGRADE_WHEELS:

                levelWheels++;

                if (levelWheels == 8)
                    togglePromptPurchase();
                else {
                    g.unlockAchievement("CgkInaS23LoBEAIQCw");
                    coinCost = upgradeCost[levelWheels];
                }

                break;

            case UPGRADE_SUSPENSION:

                levelSuspension++;

                if (levelSuspension == 8)
                    togglePromptPurchase();
                else {
                    g.unlockAchievement("CgkInaS23LoBEAIQCw");
                    coinCost = upgradeCost[levelSuspension];
                }

                break;
        }

    }

    /**
     * getProgress is read before update(), and the regions are assigned only on the call where
     * update() first returns true.
     */
    private void updateAssets() {
        loadingProgress = manager.getProgress();

        if (manager.update()) {

            TextureAtlas atlas = manager.get("garage/items.atlas", TextureAtlas.class);

            upgEngineR = atlas.findRegion("engine");
            upgTireR = atlas.findRegion("tire");
            upgSuspensionR = atlas.findRegion("suspension");
            equippedR = atlas.findRegion("equipped");
            backgroundR = atlas.findRegion("background");
            lampR = atlas.findRegion("lamp");
            padlockR = atlas.findRegion("padlock");
            playR = atlas.findRegion("play");
            promptR = atlas.findRegion("prompt");
            promptEngineR = atlas.findRegion("promptEngine");
            promptTireR = atlas.findRegion("promptTire");
            promptSuspensionR = atlas.findRegion("promptSuspension");

            Tools.loadArray(atlas, carR, "car");
            Tools.loadArray(atlas, landscapeR, "landscape");
            Tools.loadArray(atlas, wheelR, "wheel");

            // Cleared last, so update starts handling input only once every region is set.
            loadingAssets = false;
        }
    }
}
