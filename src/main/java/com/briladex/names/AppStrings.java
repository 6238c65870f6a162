/*
 * Fixed user-facing text and store links shared across the app as public constants, used for the
 * pet's display name, notification title and the titles, prompts and descriptions of shared
 * pictures and gifts.
 */
package com.briladex.names;

public class AppStrings {

    public static final String PetName = "Chicken";
    public static final String facebook = "";
    /**
     * Two forms of the same store listing: a market scheme link for the store app and a web
     * address for browsers.
     */
    public static final String gameMarket = "market://details?id=com.briladex.chicken2";
    public static final String gameWeb = "http://play.google.com/store/apps/details?id=com.briladex.chicken2";
    public static final String share_pic_description = "I made this beautiful drawing with My Chicken 2 - Virtual Pet!";
    public static final String share_pic_title = "My Chicken Drawing";
    public static final String gift_description = "Can you find it? ;)";
    public static final String gift_title = "Gift for your Chicken!";
    public static final String notif_title = "Chicken 2";
    public static final String share_description = "You can also get your own cute pet by downloading My Chicken 2 - Virtual Pet! ";
    public static final String share_prompt = "Share your Chicken!";
    public static final String share_title = "Here's a picture of my Chicken!";

}
