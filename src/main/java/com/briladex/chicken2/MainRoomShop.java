package com.briladex.chicken2;

import com.briladex.utils.BaseClass;

/** The shop for the house's walls, floors and furniture (menu button 0). */
public class MainRoomShop extends BaseClass {

	public boolean active, tweenActive;
	public int currentIndex;

	public MainRoomShop(Game g) {
		super(g);
	}

	public int getOrderFromItem(int item) {
		return item;
	}

	public void toggle() {
	}

	public void update(float delta) {
	}

	public void draw() {
	}

	public void saveData() {
	}
}
