package com.nortator.tvmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import standin.TvBox;

import static com.nortator.tvmgr.net2.TvLinkTest.connect;
import static com.nortator.tvmgr.net2.TvLinkTest.dropLink;
import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;

@RunWith(RobolectricTestRunner.class)
public class WirelessInputActivityTest {
	private TvBox box;

	@After
	public void tearDown() throws Exception {
		dropLink();
		if (box != null) {
			box.stop();
		}
	}

	@Test
	public void typedTextDeleteAndDoneReachTheTv() throws Exception {
		WirelessInputActivity activity = Robolectric.buildActivity(WirelessInputActivity.class).setup().get();
		activity.inputView.setText("a");
		waitFor(() -> activity.getString(R.string.remotecontrol_message).equals(ShadowToast.getTextOfLatestToast()));

		box = new TvBox("letv_test");
		box.start();
		connect();
		waitFor(() -> box.received.contains("60:60:"));
		// The device list marks the link as up once the handshake is done.
		TvApplication.pausedFlag = true;

		activity.inputView.append("bc");
		activity.inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		activity.inputView.onEditorAction(EditorInfo.IME_ACTION_DONE);

		waitFor(() -> box.received.size() >= 4);
		assertEquals("22::{\"type\":0,\"text\":\"bc\"}", box.received.get(1));
		assertTrue(box.received.contains("22::{\"type\":1,\"text\":\"del\"}"));
		assertTrue(box.received.contains("22::{\"type\":1,\"text\":\"done\"}"));
	}
}
