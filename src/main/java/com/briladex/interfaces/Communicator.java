/*
 * Declares the calls game code makes into its host; most return nothing, so answers such as a
 * dialog's come back through callbacks.
 */
package com.briladex.interfaces;

/**
 * What the game asks of its host (AndroidLauncher on Android): ads, reminders, permissions,
 * sharing, dialogs and analytics.
 */
public interface Communicator {
	void cancelNotification();
	void checkBannerObedience();
	/**
	 * The answer arrives later through confirmInterface, not as a return value.
	 */
	void confirm(ConfirmInterface confirmInterface, String question);
	boolean exitapp();
	int getAPI();
	String getLanguage();
	String[] getListingDetails();
	String getPackage();
	void openURL(String url);
	void postConstruct(boolean removedAds);
	void purchaseItem(String item);
	void requestPermissionMicrophone();
	void requestPermissions();
	void requestPermissionStorage();
	void sendAnalyticsData(String key, String value);
	void setNotification(String title, String text, int minutes, int type);
	void setOrientation(boolean portrait);
	/**
	 * Paint passes one title as both title and subject, with the path it just saved.
	 */
	void share(String title, String subject, String message, String filepath);
	void showBanners(boolean display);
	void showInterstitial();
	void showRewardedVideo();
	void showToast(String message, boolean longDuration);
}
