package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.connect;
import static com.nortator.tvmgr.net2.TvLinkTest.dropLink;
import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.TvBox;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlActivityTest {
	private TvBox box;

	@After
	public void tearDown() throws Exception {
		dropLink();
		if (box != null) {
			box.stop();
		}
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void padKeysAndPowerOffReachTheTv() throws Exception {
		RemoteControlActivity activity = Robolectric.buildActivity(RemoteControlActivity.class).setup().visible().get();
		View pad = activity.findViewById(R.id.remoteControlIV);
		float centre = pad.getWidth() / 2f;
		tap(pad, centre, centre);
		waitFor(() -> activity.getString(R.string.remotecontrol_message).equals(ShadowToast.getTextOfLatestToast()));

		box = new TvBox("letv_test");
		box.start();
		TvApplication.adbCommand = "adb";
		connect();
		waitFor(() -> box.received.contains("60:60:"));
		TvApplication.pausedFlag = true;

		tap(pad, centre, centre);
		waitFor(() -> box.received.contains("5::CL"));
		// A touch in the upper sector, off the axis, is the up key; one outside the ring sends nothing.
		tap(pad, centre + 10, centre / 3);
		waitFor(() -> box.received.contains("5::DT"));
		tap(pad, 0, 0);

		activity.findViewById(R.id.shutdownImgBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> box.received.contains("5::PO"));
		assertFalse(dialog.isShowing());
		assertTrue(box.received.stream().filter(s -> s.startsWith("5:")).count() == 3);
	}
}
