/*
 * Lists of item indices for categories 0, 1, 2 and 5, returned by Helper.getColoredItemsArray.
 */
package com.briladex.utils.shop;

public class Colored {

	public static final int SHIRT[] = {1};
	public static final int HAT[] = {0,1,2,3,6,10,19};
	public static final int GLASSES[] = {0};
	public static final int BEARD[] = {0,1,2,3,4,5,6,7,8,9,10};
	
}
