/*
 * Customer runs one seated restaurant guest through a visit: start() picks a dish and sends the
 * guest from the door to a desk, update(delta) fades, walks, times and animates them, and
 * draw/drawOverhead render the chicken, the order bubble, the eating plate and the smiley. Seats 0
 * to 2 differ only in route and offsets: seat 0 walks straight to its desk, while seats 1 and 2
 * pass the checkpoint both ways. Each instance owns a kinematic hourglass body and dynamic sand
 * balls in rest.world, built once in the constructor and reused across visits. update must run
 * before drawing each frame because it stores the delta that move, setAlpha, the crumbles and draw
 * all read.
 */
package com.briladex.rooms.restaurant;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.briladex.chicken2.Chicken;
import com.briladex.utils.Colors;
import com.briladex.utils.shop.Prices;

import java.util.Random;

public class Customer
{
	/**
	 * Balls get half this as radius and are stacked half a diameter apart in createBalls.
	 */
	final static float BALL_DIAMETER = 4.5f;
	final static int BALLS_TO_CREATE = 25;

	Random gen = new Random();
	boolean readyToPay;
	boolean leaving;
	boolean eatingDish;
	float eatDishT = 0;
	float coinX;
	float coinY;
	float coinFloatY;
	float coinAlpha;
	int dishPrepared;

	boolean usingAppliance;
	boolean cuttingUsed;
	/**
	 * Grows only while atOrderDesk; chargeCustomer turns it into the smile level.
	 */
	float timeWaited;
	/**
	 * setAlpha moves alpha toward targetAlpha at one unit per second; 0 is invisible and 1 fully
	 * shown.
	 */
	float alpha;
	float targetAlpha;
	int index;
	int customerTexture;
	int frame;
	int dishToOrder;
	/**
	 * Index into rest.player.applianceUsed that leave releases when usingAppliance is set.
	 */
	int applianceSlot;
	boolean atOrderDesk;
	boolean waitingToOrder;
	boolean waitingForFood;
	boolean drawSmiley;
	/**
	 * Index into rest.smileyR, from 0 to 2.
	 */
	int smile;
	int step; // which step of the order we're on

	Restaurant rest;
	/**
	 * Seat 0 gets -10, seat 2 gets +10 and seat 1 keeps 0, shifting the plate and crumbs.
	 */
	float plateOffset;
	Vector2 pos = new Vector2();
	Vector2 target = new Vector2();
	Vector2 dir = new Vector2();
	/**
	 * Set once the guest reaches the checkpoint inbound; start clears it, and leave reads it to
	 * decide whether to route back through the checkpoint.
	 */
	boolean checkpointComplete;
	/**
	 * Stays between 0.5 and 1; update dims the order bubble of guests the player is not serving.
	 */
	float overheadAlpha;
	Chicken chicken;
	/**
	 * Frame time saved by update so the helpers and Crumble can use it without a parameter.
	 */
	float delta;
	Body hourGlass;
	Body[] balls = new Body[BALLS_TO_CREATE];
	/**
	 * Starts at 4 so the first hourglass turn begins 4 seconds after construction; later pauses
	 * are 2 seconds.
	 */
	float hourGlassHoldTimer = 4;
	float hgRot;
	float hgCD;
	
	//used for dish crumbles as they eat
	float crumbleCD;
	/**
	 * Food particle thrown up from the plate, then pulled down until it falls 50 units below where
	 * it started.
	 */
	private class Crumble
	{
		private Vector2 pos = new Vector2();
		private Vector2 vel = new Vector2();
		boolean active = true;
		private int type = gen.nextInt(3);
		private float originY;
		
		Crumble(float x, float y)
		{
			pos.set(x,y);
			originY = y;
			
			// Horizontal speed is 35 to 115 in a random direction; vertical speed is 120 to 200
			// upward.
			vel.x = 35.0f + gen.nextFloat() * 80;
			if(gen.nextInt(2) == 0) vel.x *= -1;
			vel.y = 120 + gen.nextFloat() * 80;
		}
		
		public void draw()
		{
			// Fades linearly across the 40 units after a 10-unit drop: at originY - 30, a = 1 -
			// 20/40 = 0.5.
			if(pos.y < originY - 10)
			{
				float a = 1.0f - ((originY-10) - pos.y) / 40.0f;
				a = a < 0 ? 0 : a;
				a = a > 1 ? 1 : a;
				rest.b.setColor(1,1,1,a);
			}
			
			// Drawn centred on pos at the region's own size with no rotation.
			rest.b.draw(rest.foodCrumbR[type], pos.x - rest.a.w(rest.foodCrumbR[type])/2f, pos.y - rest.a.h(rest.foodCrumbR[type])/2f,
					rest.a.w(rest.foodCrumbR[type])/2,rest.a.h(rest.foodCrumbR[type])/2,
					rest.a.w(rest.foodCrumbR[type]),rest.a.h(rest.foodCrumbR[type]),
					1,1,0);
			
			// Restores full opacity so the fade does not tint later draws.
			rest.b.setColor(1,1,1,1);
		}
		
		public void update()
		{
			// Gravity is 540 units/s², with falling speed capped at 600.
			vel.y -= 60 * (9 * delta);
			if(vel.y < -600) vel.y = -600;
			if(pos.y < originY - 50) active = false;
			
			pos.x += vel.x * delta;
			pos.y += vel.y * delta;
		}

	}
	
	/**
	 * Spawn point and final exit point; reaching it while leaving starts the fade-out.
	 */
	float[] door = { 12, 175 };

	/**
	 * Waypoint used by seats 1 and 2 on the way in and on the way out.
	 */
	float[] checkpoint = { 0, 0 + 85 };
	Array<Crumble> crumble = new Array<Crumble>();

	Customer(Restaurant rest, int index)
	{
		this.rest = rest;
		this.index = index;

		if (index == 0) plateOffset = -10;
		if (index == 2) plateOffset = 10;

		{
			chicken = new Chicken(rest.g, false);
			chicken.setAnimation("idle0", true);
			chicken.setSize(0.6f);
		}

		randomizeAppearance();

		pos.set(door[0], door[1]);
		
		//create hourglass
		float x = 165;
		float y = 184;
		if (this.index == 1) {
			x = 130;
			y = 96;
		} else if (this.index == 2) {
			x = 96;
			y = 10;
		}
		// Seat bases match the desk targets in start and move, shifted by (65,110); seat 1 gets
		// (195,206).
		x += 65;
		y += 110;
		
		{
			BodyDef def = new BodyDef();
			// Kinematic, so only the angular velocity set in update turns it, and the balls inside
			// cannot push it.
			def.type = BodyDef.BodyType.KinematicBody;
			def.position.set(x,y);
			hourGlass = rest.world.createBody(def);
			PolygonShape shape = new PolygonShape();
			// Two 37x10 caps at ±27.5 and six wall pieces that narrow to a neck at x = ±5.2 form a
			// closed hourglass around the balls.
			shape.setAsBox(18.5f, 5.0f,new Vector2(0,-27.5f),0);//bottom
			FixtureDef fd = new FixtureDef();
			fd.shape = shape;
			fd.friction = 1.0f;
			fd.restitution = 0.8f;
			hourGlass.createFixture(fd);
			shape.setAsBox(18.5f, 5.0f,new Vector2(0,27.5f),0);//top
			hourGlass.createFixture(fd);
			shape.set(new float[]{ 18.5f,-22.5f, 18.5f,-8.8f, 14.2f,-8.8f });//bottom right
			hourGlass.createFixture(fd);
			shape.set(new float[]{ -18.5f,-22.5f, -18.5f,-8.8f, -14.2f,-8.8f });//bottom left
			hourGlass.createFixture(fd);
			shape.set(new float[]{ 18.5f,22.5f, 18.5f,8.8f, 14.2f,8.8f });//top right
			hourGlass.createFixture(fd);
			shape.set(new float[]{ -18.5f,22.5f, -18.5f,8.8f, -14.2f,8.8f });//top left
			hourGlass.createFixture(fd);
			shape.set(new float[]{ 18.5f,-8.8f, 18.5f,8.8f, 14.2f,8.8f,5.2f,0,14.2f,-8.8f });//right
			hourGlass.createFixture(fd);
			shape.set(new float[]{ -18.5f,-8.8f, -14.2f,-8.8f, -5.2f,0, -14.2f,8.8f, -18.5f,8.8f });//left
			hourGlass.createFixture(fd);
			// The one shape can be reset and disposed here because Box2D copies it into each
			// fixture.
			shape.dispose();
		}
		
		createBalls(x,y);
	}

	/**
	 * MathUtils.random(int) is inclusive, hence each length - 1. Shirts and hats show 80% of the
	 * time, glasses 40% and beards 20%; skin and pupils leave index 0 only 20% of the time.
	 */
	private void randomizeAppearance()
	{
		chicken.mood = MathUtils.random(2);
		chicken.shirt = MathUtils.random(Prices.SHIRT.length - 1);
		chicken.shirtColor = Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length - 1)];
		chicken.shirtVisible = MathUtils.randomBoolean(0.8f);
		chicken.hat = MathUtils.random(Prices.HAT.length - 1);
		chicken.hatColor = Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length - 1)];
		chicken.hatVisible = MathUtils.randomBoolean(0.8f);

		chicken.skin = MathUtils.random() < 0.2f ? MathUtils.random(Prices.SKIN.length - 1) : 0;
		chicken.pupils = MathUtils.random() < 0.2f ? MathUtils.random(Prices.PUPILS.length - 1) : 0;

		chicken.glasses = MathUtils.random(Prices.GLASSES.length - 1);
		chicken.glassesVisible = MathUtils.randomBoolean(0.4f);
		chicken.glassesColor = Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length - 1)];

		chicken.beard = MathUtils.random(Prices.BEARD.length - 1);
		chicken.beardVisible = MathUtils.randomBoolean(0.2f);
		chicken.beardColor = Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length - 1)];

		chicken.resetClothes();
	}
	
	/**
	 * Walks backwards so removeIndex does not skip the crumb after a removed one.
	 */
	private void updateCrumbles()
	{
		//update old crumbles
		for(int i=crumble.size-1;i>=0;i--)
		{
			Crumble c = crumble.get(i);
			c.update();
			if(c.active == false) crumble.removeIndex(i);
		}
		
		//create new crumbles
		crumbleCD -= delta;
		// crumbleCD starts at 0, so the first eating frame spawns at once; after that two crumbs
		// appear every 0.3 s within ±10 of the plate point.
		if(crumbleCD < 0)
		{
			crumble.add(new Crumble(pos.x + plateOffset + 160 + (-10+gen.nextFloat()*20),pos.y+87+(-10+gen.nextFloat()*20)));
			crumble.add(new Crumble(pos.x + plateOffset + 160 + (-10+gen.nextFloat()*20),pos.y+87+(-10+gen.nextFloat()*20)));
			crumbleCD = 0.3f;
		}
	}


	/**
	 * Under 60 s waited gives smile 2, under 120 s gives 1, otherwise 0. For 90 s: smile 1,
	 * rest.g.addCoins(16) and rest.coinManager.addCoins(4, ...) at a point offset from pos.
	 */
	void chargeCustomer()
	{
		rest.g.playSound(rest.cashS);

		if (timeWaited < 60) smile = 2;
		else if (timeWaited < 120) smile = 1;
		else smile = 0;

		int coins = 15 + smile;
		rest.g.addCoins(coins);
		rest.coinManager.addCoins((smile + 1) * 2, 65 + pos.x, 100 + pos.y);

		drawSmiley = true;
	}

	/**
	 * The ±0.5 x jitter keeps the column from lining up exactly; y runs from y - 28.125 up to y +
	 * 25.875 in 2.25 steps, so neighbours start overlapping and the solver separates them.
	 */
	void createBalls(float x, float y)
	{
		BodyDef def = new BodyDef();
		{
			def.type = BodyDef.BodyType.DynamicBody;
			def.position.set(x,y);
			def.gravityScale = 3.5f;
		}
		CircleShape shape = new CircleShape();
		{
			shape.setRadius(BALL_DIAMETER/2);
		}
		FixtureDef fd = new FixtureDef();
		{
			fd.restitution = 0.1f;
			fd.friction = 0.2f;
			fd.density = 1.0f;
			fd.shape = shape;
		}

		for(int i=0;i<balls.length;i++)
		{
			def.position.set(MathUtils.random(-0.5f,0.5f) + x, y-((BALL_DIAMETER*balls.length)/2)/2 + i * (BALL_DIAMETER/2));
			balls[i] = rest.world.createBody(def);
			balls[i].createFixture(fd);
		}

		shape.dispose();
	}

	void draw()
	{
		// The skeleton tint carries the fade; while rest.shopOpen() is true the animation and eye
		// motion get 0 delta and stay frozen.
		chicken.spine.getSkel().setColor(new Color(1,1,1,alpha));
		chicken.draw(pos.x + 65, pos.y + 5, rest.shopOpen() ? 0 : delta);
		chicken.moveEyesRandomly(rest.shopOpen() ? 0 : delta);
	}

	/**
	 * Each appliance type has its own offset and scale; the blender region follows the installed
	 * BLENDER interior. Any other type draws nothing.
	 */
	void drawAppliance(int type, float ox, float oy)
	{
		switch(type)
		{
		case Player.POT: rest.b.draw(rest.potR, 69 + pos.x + ox, 132 + pos.y + oy, rest.a.w(rest.potR), rest.a.h(rest.potR));break;
		case Player.FRYING: rest.b.draw(rest.fryingPanR, 64 + pos.x + ox, 143 + pos.y + oy, rest.a.w(rest.fryingPanR) * 0.8f, rest.a.h(rest.fryingPanR) * 0.8f);break;
		case Player.BLENDING: rest.b.draw(rest.blenderR[rest.interior[Restaurant.Category.BLENDER.ordinal()]],84 + pos.x + ox, 128 + pos.y + oy, 
				rest.a.w(rest.blenderR[rest.interior[Restaurant.Category.BLENDER.ordinal()]])* 0.4f, rest.a.h(rest.blenderR[rest.interior[Restaurant.Category.BLENDER.ordinal()]])* 0.4f);
		break;
		case Player.CUTTING: rest.b.draw(rest.cuttingR, 84 + pos.x + ox, 128 + pos.y + oy, rest.a.w(rest.cuttingR) * 0.4f, rest.a.h(rest.cuttingR) * 0.4f);break;
		}
	}

	void drawOverhead()
	{
		// Only one state branch below draws per frame; the smiley check after them runs in every
		// state.
		if (waitingToOrder==true)
		{
			// Positions are scaled by 1.3 to match the wider projection, and y is raised 15 first.
			// The projection is then reset to 800x480 and begin is called again so later drawing
			// keeps working.
			rest.b.end();
			// scaled projection for the hourglass physics
			rest.b.getProjectionMatrix().setToOrtho2D(0, 0, 800 * 1.3f, 480 * 1.3f);

			//balls
			rest.b.begin();
			for(Body b : balls)
			{
				rest.m.drawTexture(rest.ballR,
			(b.getPosition().x*1.3f),
			((b.getPosition().y + 15)*1.3f),
			0.675f, 
			b.getAngle() * MathUtils.radiansToDegrees);
			}

			//hourglass
			rest.m.drawTexture(rest.hourglassExperimentR, 
			(hourGlass.getPosition().x * 1.3f), 
			((hourGlass.getPosition().y + 15)* 1.3f),
			1, hourGlass.getAngle() * MathUtils.radiansToDegrees);
			
			rest.b.end();

			rest.b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
			rest.b.begin();


		}
		else if (!eatingDish && atOrderDesk && !readyToPay)
		{
			float ry = -10;
			float rx = -100;
			rest.b.setColor(1, 1, 1, overheadAlpha);
			rest.b.draw(rest.customerBubbleR, 45 + pos.x + rx, 100 + pos.y + ry);

			// Once step passes the last entry of the dish's steps, the finished dish shows in the
			// bubble.
			int[] steps = Player.DISHES[dishToOrder];
			if (step < steps.length && steps[step] >= Player.MEAT && steps[step] <= Player.COLOR) // ingredient
			{
				rest.b.draw(rest.ingredientR[steps[step] - 7], 98 + pos.x + rx - rest.a.w(rest.ingredientR[steps[step] - 7]) / 2, 
						151 + pos.y + ry - rest.a.h(rest.ingredientR[steps[step] - 7]) / 2, 
						rest.a.w(rest.ingredientR[steps[step] - 7]), rest.a.h(rest.ingredientR[steps[step] - 7]));
			}
			else if (step < steps.length && steps[step] >= Player.POT && steps[step] <= Player.CUTTING) // appliance
			{
				drawAppliance(steps[step],rx,ry);
			}
			else if (!eatingDish) // finished product
			{
				rest.b.draw(rest.dishR[dishToOrder], 98 + pos.x + rx - rest.a.w(rest.dishR[dishToOrder]) / 2, 151 + pos.y + ry - rest.a.h(rest.dishR[dishToOrder]) / 2, 
						rest.a.w(rest.dishR[dishToOrder]), rest.a.h(rest.dishR[dishToOrder]));
			}
			rest.b.setColor(1, 1, 1, 1);
		}
		else if (eatingDish && atOrderDesk)
		{
			rest.b.draw(rest.dishR[dishToOrder], 159 + pos.x + plateOffset - rest.a.w(rest.dishR[dishToOrder]) / 2, 66 + pos.y);
			for(Crumble c : crumble)
				c.draw();
		}
		else if (readyToPay && atOrderDesk)
		{
			if (dishToOrder >= 10 && dishToOrder <= 15) // soups
			{
				rest.b.draw(rest.soupEmptyR, 127 + pos.x + plateOffset, 55 + pos.y, rest.a.w(rest.soupEmptyR), rest.a.h(rest.soupEmptyR));
			}
			else
			{
				rest.b.draw(rest.customerPlateEatenR, 127 + pos.x + plateOffset, 66 + pos.y);
			}
		}

		if (drawSmiley)
		{
			// Uses the guest's alpha so the smiley fades out with them.
			rest.b.setColor(1, 1, 1, alpha);
			rest.b.draw(rest.smileyR[smile], 54 + pos.x, 110 + pos.y, rest.a.w(rest.smileyR[smile]), rest.a.h(rest.smileyR[smile]));
			rest.b.setColor(1, 1, 1, 1);
		}
	}

	/**
	 * updateEatingDish ends this state after 2.86 s and sets readyToPay.
	 */
	void eatDish()
	{
		eatingDish = true;
		chicken.setAnimation("food_chew", false);
	}

	void leave()
	{
		// Each flag is cleared after its release, so calling leave again does not free the slot
		// twice.
		if (usingAppliance)
		{
			rest.player.applianceUsed[applianceSlot] = false;
			usingAppliance = false;
		}

		if (cuttingUsed)
		{
			rest.player.applianceUsed[3] = false;
			cuttingUsed = false;
		}

		leaving = true;
		atOrderDesk = false;
		waitingToOrder = false;
		// Seats 1 and 2 head back to the checkpoint if they reached it; move then sends them on to
		// the door.
		switch(index)
		{
		case 0: target.x = door[0]; target.y = door[1]; break;
		case 1:
			if (checkpointComplete)
			{
				target.x = checkpoint[0]; target.y = checkpoint[1];
			}
			else
			{
				target.x = door[0]; target.y = door[1];
			}
			break;
		case 2:
			if (checkpointComplete)
			{
				target.x = checkpoint[0]; target.y = checkpoint[1];
			}
			else
			{
				target.x = door[0]; target.y = door[1];
			}
			break;
		}
	}

	void move()
	{
		chicken.setAnimation("walk", true);

		// Speed is 150 units/s, scaled linearly within 20 units: 10 units away gives mod 0.5, or
		// 75 units/s. Arrival counts at 3 units.
		float mod = 1;
		if (pos.dst(target) < 20)
		{
			mod = pos.dst(target) / 20;
		}

		if (pos.dst(target) > 3)
		{
			dir.x = target.x - pos.x;
			dir.y = target.y - pos.y;
			float len = (float) Math.sqrt(dir.x * dir.x + dir.y * dir.y);
			dir.x /= len;
			dir.y /= len;
			pos.x += dir.x * delta * 150 * mod;
			pos.y += dir.y * delta * 150 * mod;
		}
		else
		{
			// Reached the door while leaving, so fade out. Seat 0 always goes to the door
			// directly.
			if (leaving && (index == 0 || (target.x == door[0] && target.y == door[1])))
			{
				targetAlpha = 0;
			}
			else if (!leaving && (index == 0 || checkpointComplete))
			{
				atOrderDesk = true;
				waitingForFood = true;
				waitingToOrder = true;
				step = 0;
			}
			else
			{
				// Reached the checkpoint: head for the door when leaving, otherwise to this seat's
				// desk.
				if (leaving)
				{
					target.set(door[0], door[1]);
				}
				else
				{
					if (index == 1)
					{
						target.set(130, 96);
					}
					else
					{
						target.set(96, 10);
					}
				}
				checkpointComplete = true;
			}

			frame = 0;
		}
	}


	void setAlpha()
	{
		if (alpha > targetAlpha)
		{
			alpha -= delta;
			// The decrement runs only when a downward fade finishes, matching the increment in
			// start.
			if (alpha <= targetAlpha)
			{
				alpha = targetAlpha;
				rest.customersActive--;
			}
		}
		if (alpha < targetAlpha)
		{
			alpha += delta;
			if (alpha >= targetAlpha) alpha = targetAlpha;
		}
	}

	void start()
	{
		// Seat 0 walks straight to its desk; seats 1 and 2 go to the checkpoint first.
		switch(index)
		{
		case 0:
			target.set(165, 184);
			break;
		case 1:
			target.set(checkpoint[0], checkpoint[1]);
			break;
		case 2:
			target.set(checkpoint[0], checkpoint[1]);
			break;
		}

		randomizeAppearance();

		rest.customersActive++;
		checkpointComplete = false;

		readyToPay = false;
		leaving = false;
		eatDishT = 0;

		drawSmiley = false;

		// Set so that leave frees applianceSlot; dish[2] == 1 likewise makes leave free slot 3.
		usingAppliance = true;

		alpha = 0;
		dishPrepared = -1;
		timeWaited = 0;
		targetAlpha = 1;
		customerTexture = gen.nextInt(5);

		int[] dish = rest.player.getDishToOrder();
		dishToOrder = dish[0];
		applianceSlot =  dish[1];
		cuttingUsed = (dish[2] == 1 ? true : false);
	}

	void update(float delta)
	{
		this.delta = delta;

		setAlpha();
		
		// A half turn at -π is reset to angle 0 and held 2 s, then spinning resumes at -0.9 rad/s,
		// about 3.5 s per half turn.
		if(hourGlass.getAngle() <= -Math.PI)
		{
			hourGlass.setAngularVelocity(0);
			hourGlass.setTransform(hourGlass.getPosition().x, hourGlass.getPosition().y, 0);
			hourGlassHoldTimer = 2f;
		}
		if(hourGlassHoldTimer > 0)
		{
			hourGlassHoldTimer -= delta;
			if(hourGlassHoldTimer <= 0)
			{
				hourGlass.setAngularVelocity(-0.9f);
			}
		}
		
		if (atOrderDesk) timeWaited += delta;

		if(eatingDish && atOrderDesk) updateCrumbles();

		// The bubble returns to full opacity when the player serves no one or this guest;
		// otherwise it dims to 0.5.
		if (rest.player.customer == null || (rest.player.customer == this))
		{
			if (overheadAlpha < 1)
			{
				overheadAlpha += delta;
				if (overheadAlpha > 1) overheadAlpha = 1;
			}
		}
		else
		{
			if (overheadAlpha > 0.5f)
			{
				overheadAlpha -= delta;
			}
			if (overheadAlpha < 0.5f) overheadAlpha = 0.5f;
		}

		updateHourglass();
		updateEatingDish();

		// Walking waits for alpha to reach exactly 1, so the guest stays still during the
		// one-second fade-in.
		if (alpha == 1 && atOrderDesk == false)
		{
			move();
		}
		else if (eatingDish == false)
		{
			chicken.setAnimation("idle0", true);
		}
	}

	void updateEatingDish()
	{
		if (eatingDish==true)
		{
			eatDishT += delta;
			if (eatDishT >= 2.86f)
			{
				eatingDish = false;
				readyToPay = true;
			}
		}
	}

	void updateHourglass()
	{
		if (waitingToOrder == true)
		{
			if (hgCD>0) hgCD-=delta;
			else hgRot -= 120*delta;
			// hgRot turns 120 degrees per second, so a half turn takes 1.5 s. It
			// then pauses 1.8 s and wraps back by 180 so hgRot stays within (-180, 0].
			if (hgRot<=-180) { hgCD = 1.8f; hgRot +=180f; }
		}
	}
}
