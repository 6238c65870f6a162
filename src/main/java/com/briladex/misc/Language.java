package com.briladex.misc;

/**
 * On-screen words drawn with MyFreeType.font. MyFreeType builds its glyphs from every field here,
 * so each field holds a String.
 */
public class Language {

	public static String YES = "是";
	public static String NO = "否";
	public static String Youwon = "你赢了!";
	public static String Someonewon = "有人赢了!";
	public static String Someonewon2 = " 赢了!";
	public static String StartingIn = "即将开始";
	public static String Newgame = "新游戏";
	public static String engine = "引擎";
	public static String wheels = "轮胎";
	public static String suspension = "悬挂";
	public static String Exit = "退出游戏?";
}
