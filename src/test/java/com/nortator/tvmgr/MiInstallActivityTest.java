package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nortator.tvmgr.adb.model.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Servers;
import standin.TvBox;

@RunWith(RobolectricTestRunner.class)
public class MiInstallActivityTest {
	private TvBox box;
	private Servers servers;

	@Before
	public void start() throws Exception {
		box = new TvBox("mibox");
		box.start();
		box.startMi();
		servers = new Servers(new File("stubs/data"), 8360);
		servers.start();
	}

	@After
	public void stop() {
		servers.stop();
		box.stop();
	}

	@Test
	public void helperIsUploadedWithTheCodeShownOnTheTv() throws Exception {
		DeviceInfo device = new DeviceInfo();
		device.setAddress("127.0.0.1");
		device.setConnectionType("mi");
		Intent intent = new Intent().putExtra("device", device);
		MiInstallActivity activity = Robolectric.buildActivity(MiInstallActivity.class, intent).setup().get();

		activity.codeInput.setText("35");
		activity.installButton.performClick();
		assertEquals(activity.getString(R.string.dialog_msg_miinstall), ShadowToast.getTextOfLatestToast());

		activity.codeInput.setText("111");
		activity.installButton.performClick();
		waitFor(() -> activity.installButton.isEnabled() && box.received.contains("mi:install:tv_apk.apk:48"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("3位数"));

		activity.codeInput.setText("357");
		activity.installButton.performClick();
		waitFor(() -> activity.confirmDialog.isShowing());
		assertEquals("tv_apk", box.apps.get(box.apps.size() - 1).packageName);

		activity.confirmDialog.findViewById(R.id.btn_ok_miinstall).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
