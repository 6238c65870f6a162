/*
 * Hosts the libGDX game on Android and implements Communicator, the bridge through which the game
 * asks for platform services: ads, notifications, sharing, dialogs, permissions, orientation and
 * analytics. onCreate builds Main, wires PvP into it, embeds the game view in a RelativeLayout and
 * starts the analytics and ad SDKs; postConstruct later adds the banner unless ads were removed.
 * View and ad work is handed to the UI thread through runOnUiThread or gameView.post, so these
 * methods can be called from the game thread. Notifications are scheduled through AlarmManager for
 * AlarmReceiver, and permission results are routed back into the game objects or the multiplayer
 * connection.
 */
package com.briladex.chicken2;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.briladex.interfaces.Communicator;
import com.briladex.interfaces.ConfirmInterface;
import com.briladex.misc.Language;
import com.briladex.multiplayer.PvP;
import com.briladex.self.plugin.AppActivity;
import com.briladex.self.plugin.AppsActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.adView.BannerAd;
import com.xiaomi.ad.adView.InterstitialAd;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AndroidLauncher extends AndroidApplication implements Communicator {

	/**
	 * Created in onCreate; onRequestPermissionsResult reaches through its g field into kitchen and
	 * paint objects.
	 */
	public Main main;

	/**
	 * Ad position ids are passed to the banner show and interstitial request calls; Appid_ID goes
	 * to AdSdk.initialize.
	 */
	public String inter_POSITION_ID = "YOUR_INTERSTITIAL_POSITION_ID";
	public String banner_id = "YOUR_BANNER_POSITION_ID";
	public static String Appid_ID = "YOUR_XIAOMI_APP_ID";
	public static String splash_id = "YOUR_SPLASH_POSITION_ID";

	boolean displayBannerAds = true;
	boolean displayAdmob;
	boolean followUp;
	boolean readyToPurchase;
	/**
	 * Set by postConstruct; when true no banner is built and onConfigurationChanged skips the
	 * banner re-layout.
	 */
	boolean removedAds;

	static final String[] CONSUMABLES = {"coins0", "coins1", "coins2"};

	/**
	 * Request codes passed to ActivityCompat.requestPermissions; onRequestPermissionsResult
	 * switches on them, so they must stay distinct.
	 */
	private static final int PERM_MIC = 48939593;
	private static final int PERM_STORAGE = 2346124;
	private static final int PERM_MULTIPLE = 68744;

	// Banner ad
	RelativeLayout.LayoutParams adParams;
	/**
	 * Root content view that holds the libGDX game view.
	 */
	RelativeLayout layout;
	/**
	 * Set by setOrientation when it requests a rotation and cleared by changeBannerOrientation, so
	 * a config change re-lays the banner only once per requested rotation.
	 */
	boolean shouldChangeBannerOrientation;
	/**
	 * Application context captured in onCreate and used by showToast.
	 */
	Context context;

	View gameView;
	PvP multiplayer;

	InterstitialAd mInterstitialAd;
	BannerAd mBannerAd;
	/**
	 * Container the banner is drawn into; it stays null until postConstruct's runnable runs, which
	 * is why showBanners checks it.
	 */
	LinearLayout mFloatLayout;

	@Override
	public void openURL(String url) {
		startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
	}

	@Override
	public String getLanguage() {
		// Returns the default locale's language code, for example "en".
		return Locale.getDefault().getLanguage();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reacts only to rotations this class itself requested through setOrientation.
		if(shouldChangeBannerOrientation && !removedAds) {
			changeBannerOrientation();
		}
	}

	@Override
	public boolean exitapp() {
		AppActivity.existByThread();
		return true;
	}

	@Override
	public void cancelNotification() {
		NotificationManager mgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels both ids AlarmReceiver may post under, whatever type was shown.
		mgr.cancel(AlarmReceiver.NOTIF_ID);
		mgr.cancel(AlarmReceiver.NOTIF_GIFT_ID);
	}

	@Override
	public void onDestroy(){
		// 销毁广告
		if(mBannerAd != null){
			// The banner is released before super.onDestroy tears down the activity.
			mBannerAd.recycle();
		}
		super.onDestroy();
	}

	@Override
	public void postConstruct(boolean removedAds) {
		this.removedAds = removedAds;
		// With ads removed nothing is built, so mFloatLayout and mBannerAd stay null; showBanners
		// and onDestroy test for null.
		if (removedAds) return;
		try {
			// Views may only be added on the UI thread, so the banner setup is posted there from
			// whatever thread calls postConstruct.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 显示横幅
					WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
					int screenWidth = wm.getDefaultDisplay().getWidth();
					int screenHeight = wm.getDefaultDisplay().getHeight();
					// Activity容器
					mFloatLayout = new LinearLayout(AndroidLauncher.this);
					// 悬浮窗充满全屏
					RelativeLayout rl = new RelativeLayout(AndroidLauncher.this);
					RelativeLayout.LayoutParams rp = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);// 设置悬浮条的位置
					rl.addView(mFloatLayout,rp);// 把悬浮条放到悬浮窗的顶部一条
					ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					// addContentView layers rl over the existing content, so the banner floats
					// across the top of the game view instead of shrinking it.
					addContentView(rl, layoutParam);// 把悬浮窗加到Activity界面中
					mBannerAd = new BannerAd(getApplicationContext(), mFloatLayout, new BannerAd.BannerListener() {
						@Override
						public void onAdEvent(AdEvent adEvent) {
							if (adEvent.mType == 1) {
								Log.d("a", "ad has been clicked!");
							} else if (adEvent.mType == 2) {
								Log.d("a", "x button has been clicked!");
							} else if (adEvent.mType == 0) {
								Log.d("a", "ad has been showed!");
							}
						}
					});

					mBannerAd.show(banner_id);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();

		layout = new RelativeLayout(this);

		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Main must exist before PvP, which takes it, and setPvPCom runs before initializeForView
		// so the game has its multiplayer link when its view is built.
		main = new Main(this);
		multiplayer = new PvP(this, main);
		main.setPvPCom(multiplayer);
		gameView = initializeForView(main);

		adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		layout.addView(gameView);
		setContentView(layout);

		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(this);
		AppsActivity.init(this);
		AppsActivity.load("com.briladex.chicken2", "1.0.1");
		AppsActivity.start("YOUR_UMENG_APP_KEY", "xiaomi");
		AppActivity.init(this);
		// The ad SDK is initialised before the InterstitialAd is constructed and before any ad
		// request.
		AdSdk.initialize(this, Appid_ID);

		mInterstitialAd = new InterstitialAd(getApplicationContext(), getWindow().getDecorView());

		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// At launch an interstitial is shown only if one is already loaded; otherwise
					// one is requested so a later showInterstitial call can show it.
					if (mInterstitialAd.isReady()) {
						mInterstitialAd.show();
					} else {
						// Request a new ad if ad is not loaded, load ad for next show
						mInterstitialAd.requestAd(inter_POSITION_ID, new AdListener() {
							public void onAdLoaded() {
								//AD load success.
							}

							public void onViewCreated(View view) {
							}

							public void onAdEvent(AdEvent adEvent) {
								switch (adEvent.mType) {
									case 1:
										break;
									case 2:
										// interstitial ad has been closed by user
										break;
									case 0:
										// interstitial ad is presenting

										break;
								}
							}

							@Override
							public void onAdError(AdError error) {
								//AD load error
							}
						});
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking follows the activity lifecycle, so this call must stay paired
		// with the one in onPause.
		UMGameAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}


	@Override
	public void showBanners(final boolean display) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mFloatLayout != null) {
					// GONE also drops the banner's layout space; clearAnimation stops any running
					// animation before the visibility change.
					int visibility = display ? View.VISIBLE : View.GONE;
					mFloatLayout.clearAnimation();
					mFloatLayout.setVisibility(visibility);
				}
			}
		});
	}

	public void changeBannerOrientation() {
		removeBannerView();
		// Clearing the flag stops later config changes from repeating the re-layout until
		// setOrientation sets it again.
		shouldChangeBannerOrientation = false;

	}

	private void removeBannerView() {
	}

	@Override
	public void checkBannerObedience() {
	}


	@Override
	public void showToast(final String message, final boolean longDuration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public int getAPI() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	public String getPackage() {
		return getApplicationContext().getPackageName();
	}

	@Override
	public String[] getListingDetails() {
		return null;
	}

	@Override
	public void purchaseItem(String item) {
	}

	@Override
	public void share(String title, String subject, String message, String filepath) {
		// The image is attached only when the path is non-null and the file exists in external
		// storage; a null path gives a "text/plain" share with no stream.
		boolean image = (filepath != null && Gdx.files.external(filepath).exists());

		Intent share = new Intent(Intent.ACTION_SEND);

		share.setType(image ? "image/png" : "text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, subject);

		if (image) {
			Uri uri = Uri.fromFile(Gdx.files.external(filepath).file());
			share.putExtra(Intent.EXTRA_STREAM, uri);
		}
		share.putExtra(Intent.EXTRA_TEXT, message);

		// The chooser shows the title, so the user picks the target app each time.
		startActivity(Intent.createChooser(share, title));
	}

	@Override
	public void setNotification(String title, String text, int minutes, int type) {
		Calendar calendar = Calendar.getInstance();
		// Trigger time is now plus the given minutes; for example, minutes 60 at 10:15 fires at
		// 11:15, and RTC_WAKEUP wakes the device for it.
		calendar.add(Calendar.MINUTE, minutes);
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		intent.putExtra("type", type);
		// The request code identifies the PendingIntent. With FLAG_UPDATE_CURRENT, a later call
		// with the same code replaces the extras, and AlarmManager.set then replaces the earlier
		// alarm, so type 5 keeps its own pending alarm while all other types share one.
		int reqCode = 6548466;
		if(type == 5) {
			reqCode = 5321548;
		}
		PendingIntent pending = PendingIntent.getBroadcast(this, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
	}

	@Override
	public void confirm(final ConfirmInterface confirmInterface, final String question) {
		// Posting to gameView runs the dialog code on the UI thread, where Android requires
		// dialogs to be built.
		gameView.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.this);
				builder.setMessage(question);
				builder.setPositiveButton(Language.YES, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The game callback runs before the dialog is dismissed; each button calls
						// only its own callback.
						confirmInterface.yes();
						dialog.cancel();
					}
				});
				builder.setNegativeButton(Language.NO, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						confirmInterface.no();
						dialog.cancel();
					}
				});

				builder.create();
				builder.show();
			}
		});
	}

	@Override
	public void requestPermissions() {
		ArrayList<String> list = new ArrayList<String>();
		// Only ungranted permissions are requested. When both are already granted no request is
		// made and onRequestPermissionsResult is never called, so the PERM_MULTIPLE branch does
		// not run from here.
		if (!gotPermission(Manifest.permission.RECORD_AUDIO))
			list.add(Manifest.permission.RECORD_AUDIO);
		if (!gotPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
			list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (list.size() > 0)
			ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), PERM_MULTIPLE);
	}

	@Override
	public void requestPermissionStorage() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERM_STORAGE);
		}
	}

	@Override
	public void requestPermissionMicrophone() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERM_MIC);
		}
	}

	boolean gotPermission(String permission) {
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Looks only at the first result, which matches the single-permission requests;
		// PERM_MULTIPLE ignores it and connects regardless of what was granted.
		boolean consented = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		switch(requestCode) {
			case PERM_MIC:
				if (consented)
					main.g.mainRoom.kitchen.onMicPermissionGranted();
				break;
			case PERM_STORAGE:
				if (consented)
					main.g.paint.onStoragePermissionGranted();
				break;
			case PERM_MULTIPLE:
				multiplayer.connect();
				break;
			default:
				// Request codes not issued by this class are ignored.
				return;
		}
	}

	@Override
	public void sendAnalyticsData(String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		// Every key/value pair is logged under the fixed event id "room" with a count of 1.
		MobclickAgent.onEventValue(this, "room", map, 1);// 统计
	}

	public void sendSelfEvent(String category, String event, String label) {
		Map<String, String> map = new HashMap<String, String>();
		// Same as sendAnalyticsData, but the caller chooses the event id, and the event and label
		// become the map key and value.
		map.put(event, label);
		MobclickAgent.onEventValue(this, category, map, 1);// 统计
	}

	@Override
	public void setOrientation(boolean portrait) {
		int orientation = getResources().getConfiguration().orientation;
		int wantedMode = portrait ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;

		// A rotation is requested only when the current orientation differs, so the banner flag is
		// set only when a config change will follow; sensor landscape allows either landscape
		// direction.
		if (orientation != wantedMode) {
			shouldChangeBannerOrientation = true;
			setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}


	@Override
	public void showInterstitial() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// If no ad is loaded, this call only starts loading one; showing it needs a
					// later call.
					if (mInterstitialAd.isReady()) {
						mInterstitialAd.show();
					} else {
						// Request a new ad if ad is not loaded, load ad for next show
						mInterstitialAd.requestAd(inter_POSITION_ID, new AdListener() {
							public void onAdLoaded() {
								//AD load success.
							}

							public void onViewCreated(View view) {
							}

							public void onAdEvent(AdEvent adEvent) {
								switch (adEvent.mType) {
									case 1:
										break;
									case 2:
										// interstitial ad has been closed by user
										break;
									case 0:
										// interstitial ad is presenting

										break;
								}
							}

							@Override
							public void onAdError(AdError error) {
								//AD load error
							}
						});
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showRewardedVideo() {
	}
}
