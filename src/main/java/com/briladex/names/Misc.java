/*
 * Float constants gathered as public static finals so other classes read them directly without an
 * instance.
 */
package com.briladex.names;

public class Misc {

    public static final float INSTR_CLOSE_X = 0.0F;
    public static final float INSTR_CLOSE_X_LAND = 0.0F;
    public static final float INSTR_Y = 0.0F;
    public static final float INSTR_RAD = 0.0F;
    public static final float INSTR_Y_LAND = 0.0F;
    public static final float INSTR_PLAY_X = 0.0F;
    public static final float INSTR_PLAY_X_LAND = 0.0F;
    public static final float COIN_CD = 0.04f;
    public static final float DIAMOND_CD = 0.07f;
}
