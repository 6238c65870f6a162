/*
 * Runs AndroidLauncher's host calls inside an activity that Robolectric builds anew for each test.
 * Robolectric shadows stand in for alarms, notifications, dialogs, toasts, permissions and started
 * activities. Work the launcher posts to the main looper only runs once idle drains it, so most
 * checks come after an idle call. Permission tests answer onRequestPermissionsResult by hand,
 * using the code and permissions the shadow recorded. Some tests first replace the launcher's
 * multiplayer or its game with Mockito mocks to see where calls are routed.
 */
package com.briladex.chicken2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.briladex.interfaces.ConfirmInterface;
import com.briladex.misc.Language;
import com.briladex.multiplayer.PvP;
import com.briladex.rooms.Paint;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** AndroidLauncher's Communicator calls, each through the activity Robolectric builds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

	/**
	 * The activity under test, rebuilt by launch before each test.
	 */
	AndroidLauncher l;
	/**
	 * The shadow of l, which records the intents it starts and the permissions it requests.
	 */
	ShadowActivity activity;

	@Before
	public void launch() {
		// setup takes the activity through create, start and resume, so onCreate has already wired
		// main and multiplayer.
		l = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		activity = shadowOf(l);
	}

	/** Runs what was posted to the UI thread. */
	void idle() {
		// Runnables posted to the main looper run here, so checks on dialogs, toasts, banners and
		// finishing follow a call to this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onCreateHandsPvPToMain() {
		// onCreate makes the launcher main's host and hands main the same PvP object it keeps.
		assertSame(l, l.main.com);
		assertNotNull(l.multiplayer);
		assertSame(l.multiplayer, l.main.pvp);
	}

	@Test
	public void notificationsArePostedWhenTheirAlarmsFireAndCancelledTogether() {
		// The time is taken before scheduling, and integer division by 60000 drops the
		// milliseconds spent since. Each trigger therefore comes out at a whole 30 or 60 minutes.
		long before = System.currentTimeMillis();
		l.setNotification("Hungry", "Feed me", 30, 1);
		l.setNotification("Gift", "Open it", 60, 5);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) l.getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			long minutes = (alarm.getTriggerAtMs() - before) / 60000;
			assertTrue(minutes == 30 || minutes == 60);
			// Firing each alarm delivers its broadcast; the idle below lets it end as a posted
			// notification.
			alarms.fireAlarm(alarm);
		}
		idle();
		NotificationManager mgr = (NotificationManager) l.getSystemService(Context.NOTIFICATION_SERVICE);
		// The two notifications use separate ids. Code 1 lands under NOTIF_ID with icon notif1,
		// and code 5 under NOTIF_GIFT_ID with notif_logo.
		Notification regular = shadowOf(mgr).getNotification(AlarmReceiver.NOTIF_ID);
		assertEquals("Hungry", regular.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Feed me", regular.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.notif1, regular.getSmallIcon().getResId());
		Notification gift = shadowOf(mgr).getNotification(AlarmReceiver.NOTIF_GIFT_ID);
		assertEquals("Gift", gift.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.drawable.notif_logo, gift.getSmallIcon().getResId());

		// One cancel call removes both.
		l.cancelNotification();
		assertEquals(0, shadowOf(mgr).size());
	}

	@Test
	public void shareAttachesTheImageOnlyWhenTheFileExists() {
		// For a missing file the share is still started, as plain text with the message and no
		// stream, wrapped under EXTRA_INTENT.
		l.share("Share", "Subject", "Look", "missing.png");
		Intent send = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		FileHandle file = Gdx.files.external("shot.png");
		// Writing any content makes the external file exist. That switches the share to image/png
		// inside a chooser, with the file's Uri as the stream.
		file.writeString("png", false);
		l.share("Share", "Subject", "Look", "shot.png");
		Intent chooser = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.fromFile(file.file()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void confirmButtonsAnswerYesAndNo() {
		ConfirmInterface answer = mock(ConfirmInterface.class);
		l.confirm(answer, "Quit?");
		idle();
		// The show is posted, so the dialog is only found after idle. A click's callback is
		// verified only after a further idle.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Language.YES, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		verify(answer).yes();

		l.confirm(answer, "Quit?");
		idle();
		// Each confirm builds a new dialog, so the latest one is fetched again before pressing No.
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Language.NO, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		verify(answer).no();
	}

	@Test
	public void requestPermissionsAsksWhatIsMissingAndItsAnswerConnects() {
		// A mocked multiplayer lets the connect that follows the permission answer be verified.
		l.multiplayer = mock(PvP.class);
		// With RECORD_AUDIO already granted, only WRITE_EXTERNAL_STORAGE is left to ask for. Even
		// a denial still leads to connect.
		shadowOf(l.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		l.requestPermissions();
		ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		l.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		verify(l.multiplayer).connect();
	}

	@Test
	public void grantedMicAndStorageAnswersReachKitchenAndPaint() {
		// A mocked Game whose kitchen and paint are mocks too shows where each permission answer
		// is routed.
		Game g = mock(Game.class);
		g.mainRoom = mock(MainRoom.class);
		g.mainRoom.kitchen = mock(Kitchen.class);
		g.paint = mock(Paint.class);
		l.main.g = g;

		l.requestPermissionMicrophone();
		ShadowActivity.PermissionsRequest mic = activity.getLastRequestedPermission();
		// The mic request's code is answered twice: a denial must not reach the kitchen, and a
		// grant must.
		l.onRequestPermissionsResult(mic.requestCode, mic.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		verify(g.mainRoom.kitchen, never()).onMicPermissionGranted();
		l.onRequestPermissionsResult(mic.requestCode, mic.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		verify(g.mainRoom.kitchen).onMicPermissionGranted();

		l.requestPermissionStorage();
		ShadowActivity.PermissionsRequest storage = activity.getLastRequestedPermission();
		// Each answer carries the code of its own request, and the storage code sends a grant to
		// the paint room.
		l.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		verify(g.paint).onStoragePermissionGranted();
	}

	@Test
	public void toastUrlAndAnalyticsReachAndroid() {
		// true asks for a long toast, shown once idle runs the posted call.
		l.showToast("Saved", true);
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// The string is passed through unchanged as the VIEW intent's data.
		l.openURL("https://example.com/");
		Intent view = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/"), view.getData());

		l.sendAnalyticsData("Bomber", "opened");
		// The last recorded event has the id room. Its map holds the second argument under the
		// first as key.
		Object[] event = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
		assertEquals("room", event[0]);
		assertEquals("opened", ((Map<?, ?>) event[1]).get("Bomber"));
	}

	@Test
	public void showBannersTogglesTheContainerPostConstructBuilt() {
		// With true, postConstruct builds no layout, so mFloatLayout stays null. A later false
		// call builds it and attaches it to the window.
		l.postConstruct(true); // ads removed: no banner
		idle();
		assertNull(l.mFloatLayout);
		l.postConstruct(false);
		idle();
		assertTrue(l.mFloatLayout.isAttachedToWindow());
		// showBanners then only switches that container between GONE and VISIBLE.
		l.showBanners(false);
		idle();
		assertEquals(View.GONE, l.mFloatLayout.getVisibility());
		l.showBanners(true);
		idle();
		assertEquals(View.VISIBLE, l.mFloatLayout.getVisibility());
	}

	@Test
	public void exitappFinishesTheActivity() {
		// The check follows idle so that any posted finish has run.
		l.exitapp();
		idle();
		assertTrue(l.isFinishing());
	}
}
