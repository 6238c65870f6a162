/*
 * Static integer tables with the same names, nesting and row order as Level, indexed by item
 * number. CLOTHES rows follow Helper's clothing codes 0-5, AQUARIUM rows its aquarium codes 0-3,
 * and MAIN_ROOM selects room, surface and item. FOOD stands alone, with no Level counterpart and
 * no place in a nested table. Nested tables share the row objects, so an element written through
 * either path is seen through both.
 */
package com.briladex.utils.shop;

public class Prices {

	/**
	 * AQUARIUM lists left, right, sand and fish, so AQUARIUM[3][2] is FISH[2], which is 350. These
	 * rows are not final, and reassigning one would leave AQUARIUM holding the old array.
	 */
	public static int[] FISH = {250,300,350,750,1250,500,2000,2500,3500};
	public static int[] AQ_LEFT = {0,250,750,500,750,1000,1250,1500,1500,1500};
	public static int[] AQ_RIGHT = {0,250,500,1000,750,2000,2000,2500,3000,3250,3250,3250};
	public static int[] AQ_SAND = {0,200,350,450,450};
	public static int[][] AQUARIUM = {AQ_LEFT,AQ_RIGHT,AQ_SAND,FISH};
		
	/**
	 * CLOTHES[5][3] resolves to BEARD[3], which is 750.
	 */
	public static final int[] SHIRT = {200,200,500,500,750,800,900,1100,1300,1300,
		1500,1800,1900,2100,2300,2500,2700,2800,2900,3000,
	3000,3200,3200,3250,3500,4000};
	public static final int[] HAT = {200,500,750,900,1200,1300,1450,1450,1600,1600,
		1900,1900,2200,2200,2400,2500,2500,2700,2750,2750,
	3000,3000,3100,3500,4000};
	public static final int[] GLASSES = {250,750,500,1000,1250,1250,1750,2500,2500,2500,2700,2700};
	public static final int[] PUPILS = {0,200,500,500,750,750,1200,1200,1500,1500,1500,1700,
		1700,1750,1750,2000,2000,2000,2200,2200};
	public static final int[] SKIN = {0,3000,5000,6000};
	public static final int[] BEARD = {200,500,750,750,1000,1250,1250,1500,1500,1750,1750};
	public static final int[][] CLOTHES = {SHIRT,HAT,GLASSES,PUPILS,SKIN,BEARD};
	
	/**
	 * Nineteen entries, reached only by direct index since no nested table includes this row.
	 */
	public static final int[] FOOD = {65,60,50,70,55,80,60,80,80,60,90,90,60,50,80,50,55,70,50};

	/**
	 * Five entries, matching the length of Level.OUTDOOR_THEME. Not final and not part of a nested
	 * table.
	 */
	public static int[] OUTDOOR_THEME = {0,2000,5000,10000,15000};
	
	/**
	 * Every room row ends in 0. The first entry does not follow the rising values after it;
	 * KITCHEN_FLOOR, for example, opens at 1300, then 400.
	 */
	public static final int[] KITCHEN_FLOOR = {1300,400,700,600,1600,2500,3000,4000,5000,0};
	public static final int[] KITCHEN_WALL = {1000,400,700,1300,1600,2500,3000,4000,5000,0};
	public static final int[] KITCHEN_LEFT = {800,300,500,1100,1400,2100,2800,3400,4200,0};
	public static final int[] KITCHEN_RIGHT = {300,700,500,1100,1400,2100,2800,3400,4200,0};

	public static final int[] BATHROOM_FLOOR = {1500,400,700,1300,1600,2500,3000,4000,4500,0};
	public static final int[] BATHROOM_WALL = {1500,400,700,1300,1600,2500,3000,4000,4500,0};
	public static final int[] BATHROOM_LEFT = {700,300,500,1100,1400,2100,2800,3400,3800,0};
	public static final int[] BATHROOM_RIGHT = {700,300,500,1100,1400,2100,2800,3400,3800,0};

	/**
	 * The bedroom declares WALL before FLOOR. Here these two rows hold identical values, as do the
	 * bathroom floor and wall rows.
	 */
	public static final int[] BEDROOM_WALL = {1000,400,700,1300,1600,2500,3000,3600,0};
	public static final int[] BEDROOM_FLOOR = {1000,400,700,1300,1600,2500,3000,3600,0};
	public static final int[] BEDROOM_LEFT = {800,300,500,1100,1400,2100,2800,3400,0};
	public static final int[] BEDROOM_RIGHT = {800,300,500,1100,1400,2100,2800,3400,0};

	/**
	 * Rooms take WALL as surface 0, so MAIN_ROOM[0][1][0] is KITCHEN_FLOOR[0], which is 1300.
	 */
	public static final int[][] KITCHEN = {KITCHEN_WALL,KITCHEN_FLOOR,KITCHEN_LEFT,KITCHEN_RIGHT};
	public static final int[][] BATHROOM = {BATHROOM_WALL,BATHROOM_FLOOR,BATHROOM_LEFT,BATHROOM_RIGHT};
	public static final int[][] BEDROOM = {BEDROOM_WALL,BEDROOM_FLOOR,BEDROOM_LEFT,BEDROOM_RIGHT};
	
	public static final int[][][] MAIN_ROOM = {KITCHEN,BATHROOM,BEDROOM};
	
}
