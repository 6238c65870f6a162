// Stand-in for the Android host (AndroidLauncher) on the desktop, where Robolectric can't show a
// GL screen: it runs the real Main in a 480x800 window and answers the host calls plainly.
package com.briladex.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.briladex.chicken2.Main;
import com.briladex.interfaces.Communicator;
import com.briladex.interfaces.ConfirmInterface;

import java.util.Locale;

import org.lwjgl.glfw.GLFW;

public class DesktopLauncher implements Communicator {

	Main main;
	OfflinePvP pvp = new OfflinePvP();

	public static void main(String[] args) {
		DesktopLauncher launcher = new DesktopLauncher();
		launcher.main = new Main(launcher);
		launcher.main.setPvPCom(launcher.pvp);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Chicken 2");
		config.setWindowedMode(480, 800);
		config.setForegroundFPS(60);
		new Lwjgl3Application(launcher.main, config) {
			// Escape stands for the Android back key
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public int getGdxKeyCode(int key) {
						return key == GLFW.GLFW_KEY_ESCAPE ? Keys.BACK : super.getGdxKeyCode(key);
					}
				};
			}
		};
	}

	/** Turns the window: 480 x 800 in portrait, 800 x 480 in landscape. */
	public void setOrientation(boolean portrait) {
		// The window is resized only when its current shape disagrees with the requested
		// orientation.
		if (portrait != Gdx.graphics.getHeight() > Gdx.graphics.getWidth())
			Gdx.graphics.setWindowedMode(portrait ? 480 : 800, portrait ? 800 : 480);
	}

	// Permissions are granted at once, with what AndroidLauncher.onRequestPermissionsResult calls

	public void requestPermissions() {
		pvp.connect();
	}

	public void requestPermissionMicrophone() {
		main.g.mainRoom.kitchen.onMicPermissionGranted();
	}

	public void requestPermissionStorage() {
		main.g.paint.onStoragePermissionGranted();
	}

	/**
	 * Every question is only printed and answered yes at once, so any flow that asks for
	 * confirmation goes ahead without a choice from the user.
	 */
	public void confirm(ConfirmInterface confirmInterface, String question) {
		System.out.println(question);
		confirmInterface.yes();
	}

	public boolean exitapp() {
		Gdx.app.exit();
		return true;
	}

	public void share(String title, String subject, String message, String filepath) {
		System.out.println("share: " + title + " | " + subject + " | " + message + " | " + filepath);
	}

	public void openURL(String url) {
		System.out.println("open: " + url);
	}

	public void showToast(String message, boolean longDuration) {
		System.out.println(message);
	}

	public void setNotification(String title, String text, int minutes, int type) {
		System.out.println("reminder in " + minutes + " min: " + title + " | " + text);
	}

	public void cancelNotification() {
	}

	public void sendAnalyticsData(String key, String value) {
	}

	public void postConstruct(boolean removedAds) {
	}

	public void showBanners(boolean display) {
	}

	public void checkBannerObedience() {
	}

	public void showInterstitial() {
	}

	public void showRewardedVideo() {
	}

	public void purchaseItem(String item) {
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String[] getListingDetails() {
		return null;
	}

	public String getPackage() {
		return "com.briladex.chicken2";
	}

	public int getAPI() {
		return 0;
	}
}
