/*
 * Maps numeric category codes onto the current chicken and aquarium fields, tests whether an item
 * is worn, and sets item colours. Clothing codes 0-5 mean shirt, hat, glasses, pupils, skin and
 * beard. Aquarium codes 0-3 mean left, right, sand and shopFishType. These follow the row order of
 * the CLOTHES and AQUARIUM tables.
 */
package com.briladex.utils.shop;

import com.badlogic.gdx.graphics.Color;
import com.briladex.chicken2.Game;
import com.briladex.utils.BaseClass;

public class Helper extends BaseClass {

	public Helper(Game game) {
		super(game);
	}

	/**
	 * Returns null for codes 3, 4 and any other unlisted code, so callers must check. The array
	 * returned is the shared static one, so writing into it changes Colored itself.
	 */
	public int[] getColoredItemsArray(int category) {
		switch(category) {
		case 0: return Colored.SHIRT;
		case 1: return Colored.HAT;
		case 2: return Colored.GLASSES;
		case 5: return Colored.BEARD;
		}
		return null;
	}

	/**
	 * An unknown type returns 0, which looks the same as item index 0.
	 */
	public int getMoyItemIndex(int type) {
		switch(type) {
		case 0: 
			return game.chicken.shirt;
		case 1: 
			return game.chicken.hat;
		case 2: 
			return game.chicken.glasses;
		case 3: 
			return game.chicken.pupils;
		case 4: 
			return game.chicken.skin;
		case 5: 
			return game.chicken.beard;
		}
		return 0;
	}
	
	/**
	 * Type 3 reads shopFishType, a code that isAquariumItemEquipped has no case for.
	 */
	public int getAquariumIndex(int type) {
		switch(type) {
		case 0: 
			return game.aquarium.left;
		case 1: 
			return game.aquarium.right;
		case 2: 
			return game.aquarium.sand;		
		case 3: 
			return game.aquarium.shopFishType;
		}
		return 0;
	}
	
	/**
	 * Shirt, hat, glasses and beard also need their visible flag, while pupils and skin match on
	 * index alone. For example, with hat 3 but hatVisible false, (1, 3) gives false.
	 */
	public boolean isItemEquipped(int type,int index) {
		switch(type) {
		case 0: 
			if(game.chicken.shirt==index && game.chicken.shirtVisible) return true;
			else return false;
		case 1: 
			if(game.chicken.hat==index && game.chicken.hatVisible) return true;
			else return false;
		case 2: 
			if(game.chicken.glasses==index && game.chicken.glassesVisible) return true;
			else return false;
		case 3: 
			if(game.chicken.pupils==index) return true;
			else return false;
		case 4: 
			if(game.chicken.skin==index) return true;
			else return false;
		case 5: 
			if(game.chicken.beard==index && game.chicken.beardVisible) return true;
			else return false;
		}
		return false;
	}
	
	/**
	 * Type 3 and unknown types always give false.
	 */
	public boolean isAquariumItemEquipped(int type,int index) {
		switch(type) {
		case 0: 
			if(game.aquarium.left==index) return true;
			else return false;
		case 1: 
			if(game.aquarium.right==index) return true;
			else return false;
		case 2: 
			if(game.aquarium.sand==index) return true;
			else return false;
		}
		return false;
	}
	
	/**
	 * Stores the given Color reference, so later changes to that object show on the chicken. Codes
	 * 3, 4 and unknown codes change nothing.
	 */
	public void setItemColor(int type,Color color) {
		switch(type) {
		case 0: 
			game.chicken.shirtColor = color;
			break;
		case 1: 
			game.chicken.hatColor = color;
			break;
		case 2: 
			game.chicken.glassesColor = color;
			break;
		case 5: 
			game.chicken.beardColor = color;
			break;
		}
	}
	
}
