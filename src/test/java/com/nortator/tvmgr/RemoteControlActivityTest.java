package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.connect;
import static com.nortator.tvmgr.net2.TvLinkTest.dropLink;
import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortator.tvmgr.utils.SettingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.TvBox;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlActivityTest {
	private TvBox box;

	@Before
	public void freshSettings() throws Exception {
		new AppStartActivityTest().freshSettings();
	}

	@After
	public void tearDown() throws Exception {
		dropLink();
		if (box != null) {
			box.stop();
		}
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** The TV stand-in up and linked, marked connected as the device list does after the handshake. */
	private void linkTv() throws Exception {
		box = new TvBox("letv_test");
		box.start();
		TvApplication.adbCommand = "adb";
		connect();
		waitFor(() -> box.received.contains("60:60:"));
		TvApplication.pausedFlag = true;
	}

	private long keys(String key) {
		return box.received.stream().filter(s -> s.equals("5::" + key)).count();
	}

	private static ActivityController<RemoteControlActivity> open() {
		return Robolectric.buildActivity(RemoteControlActivity.class).setup().visible();
	}

	@Test
	public void padKeysAndPowerOffReachTheTv() throws Exception {
		RemoteControlActivity activity = open().get();
		View pad = activity.findViewById(R.id.remoteControlIV);
		float centre = pad.getWidth() / 2f;
		for (View v : new View[] {pad, activity.findViewById(R.id.menuImgBtn)}) {
			ShadowToast.reset();
			if (v == pad) tap(pad, centre, centre); else v.performClick();
			waitFor(() -> activity.getString(R.string.remotecontrol_message).equals(ShadowToast.getTextOfLatestToast()));
		}

		linkTv();
		tap(pad, centre, centre);
		waitFor(() -> box.received.contains("5::CL"));
		// A touch in the upper sector, off the axis, is the up key; one outside the ring sends nothing.
		tap(pad, centre + 10, centre / 3);
		waitFor(() -> box.received.contains("5::DT"));
		tap(pad, 0, 0);
		activity.findViewById(R.id.menuImgBtn).performClick();
		activity.findViewById(R.id.homeImgBtn).performClick();
		activity.findViewById(R.id.backImgBtn).performClick();
		waitFor(() -> keys("MENU") == 1 && keys("HOME") == 1 && keys("BACK") == 1);

		activity.findViewById(R.id.shutdownImgBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> box.received.contains("5::PO"));
		assertFalse(dialog.isShowing());
		assertEquals(6, box.received.stream().filter(s -> s.startsWith("5:")).count());
	}

	@Test
	public void volumeTapSendsOneStepAHoldOneMoreAfterASecondAndThePhoneKeysDriveTheTv() throws Exception {
		RemoteControlActivity activity = open().get();
		linkTv();
		View volume = activity.findViewById(R.id.volumeIV);
		float right = volume.getRight() * 3 / 4f;
		tap(volume, right, 5);
		waitFor(() -> keys("VO+") == 1);
		// Held for a second: one step then, one more on release.
		touch(volume, MotionEvent.ACTION_DOWN, 1, 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		Thread.sleep(300);
		assertEquals(0, keys("VO-"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitFor(() -> keys("VO-") == 1);
		touch(volume, MotionEvent.ACTION_UP, 1, 5);
		waitFor(() -> keys("VO-") == 2);
		// A release that was cancelled early sends nothing, and no late step follows.
		touch(volume, MotionEvent.ACTION_DOWN, right, 5);
		touch(volume, MotionEvent.ACTION_CANCEL, right, 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		waitFor(() -> keys("VO+") == 2 && keys("VO-") == 3);
	}

	@Test
	public void modePopupSwitchesAndIsRestoredGesturesPassAQuarterOfTheScreenAndTheCursorTakesDigits() throws Exception {
		ActivityController<RemoteControlActivity> controller = open();
		RemoteControlActivity activity = controller.get();
		linkTv();
		activity.findViewById(R.id.imgview_moving_toplayout).performClick();
		assertTrue(activity.popupWindow.isShowing());
		activity.gestureModeLayout.performClick();
		assertFalse(activity.popupWindow.isShowing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gestureRL).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.buttonFL).getVisibility());
		assertEquals(2, SettingUtils.getInstance(activity).getRcModel());
		controller.pause().stop().destroy();

		activity = open().get();
		View gesture = activity.findViewById(R.id.gestureRL);
		assertEquals(View.VISIBLE, gesture.getVisibility());
		int quarter = RemoteControlActivity.screenMetrics.widthPixels / 4;
		// Up to a quarter of the width is too short; past it, the direction goes and its arrow shows.
		touch(gesture, MotionEvent.ACTION_DOWN, 10, 200);
		touch(gesture, MotionEvent.ACTION_MOVE, 10 + quarter, 200);
		touch(gesture, MotionEvent.ACTION_UP, 10 + quarter, 200);
		touch(gesture, MotionEvent.ACTION_DOWN, 10, 200);
		touch(gesture, MotionEvent.ACTION_MOVE, 11 + quarter, 205);
		touch(gesture, MotionEvent.ACTION_UP, 11 + quarter, 205);
		waitFor(() -> box.received.contains("5::DR"));
		ImageView arrow = (ImageView) activity.findViewById(R.id.directionIV);
		assertNotNull(arrow.getDrawable());
		assertEquals(255, arrow.getImageAlpha());
		tap(gesture, 50, 50);
		waitFor(() -> box.received.contains("5::CL"));

		// While the finger is down, the cursor under it takes the number keys.
		touch(gesture, MotionEvent.ACTION_DOWN, 50, 50);
		View cursor = ((ViewGroup) activity.findViewById(R.id.ll)).getChildAt(0);
		assertTrue(cursor.hasFocus());
		cursor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
		touch(gesture, MotionEvent.ACTION_UP, 50, 50);
		waitFor(() -> box.received.contains("5::7"));
		assertEquals(1, box.received.stream().filter(s -> s.matches("5::D[TBLR]")).count());
	}

	@Test
	public void mousePointerShowsMovesByTheDeltaClicksAndIsDismissedOnLeaving() throws Exception {
		SettingUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setRcModel(3);
		ActivityController<RemoteControlActivity> controller = open();
		RemoteControlActivity activity = controller.get();
		linkTv();
		View mouse = activity.findViewById(R.id.mouseRL);
		assertEquals(View.VISIBLE, mouse.getVisibility());
		touch(mouse, MotionEvent.ACTION_DOWN, 100, 100);
		// The pointer task reads the press's place when it runs, so the next press waits for it.
		waitFor(() -> box.received.contains("25::{\"type\":\"show\",\"x\":100,\"y\":100}"));
		touch(mouse, MotionEvent.ACTION_MOVE, 104, 104);
		touch(mouse, MotionEvent.ACTION_MOVE, 130, 120);
		touch(mouse, MotionEvent.ACTION_UP, 130, 120);
		tap(mouse, 60, 60);
		controller.pause().stop().destroy();
		// Each frame goes on a thread of its own, so they may come in any order.
		waitFor(() -> box.received.containsAll(java.util.Arrays.asList("25::{\"type\":\"dismiss\",\"x\":0,\"y\":0}",
				"25::{\"type\":\"move\",\"x\":30,\"y\":20}", "25::{\"type\":\"click\",\"x\":60,\"y\":60}")));
		assertEquals(1, box.received.stream().filter(s -> s.contains("\"move\"")).count());
		assertEquals(1, box.received.stream().filter(s -> s.contains("\"click\"")).count());
	}

	@Test
	public void aMiBoxGetsTheKeysOverHttp() throws Exception {
		RemoteControlActivity activity = open().get();
		linkTv();
		box.startMi();
		TvApplication.adbCommand = "mi";
		activity.findViewById(R.id.homeImgBtn).performClick();
		activity.findViewById(R.id.shutdownImgBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> box.received.contains("mi:action=keyevent&keycode=home")
				&& box.received.contains("mi:action=keyevent&keycode=power"));
		assertEquals(0, box.received.stream().filter(s -> s.startsWith("5:")).count());
	}
}
