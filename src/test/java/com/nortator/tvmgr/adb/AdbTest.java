package com.nortator.tvmgr.adb;

import static com.nortator.tvmgr.net2.TvLinkTest.dropLink;
import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.UninstallCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.data.AppInfo2;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.net2.TvConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.TvBox;

/**
 * The TV helper installed over adb, the SDK check, and an uninstall with its fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class AdbTest {
	private TvBox box;
	private DeviceInfo tv;
	private final List<String> results = new CopyOnWriteArrayList<String>();
	private final UninstallCallback callback = new UninstallCallback() {
		public void onStart2() {
			results.add("start");
		}

		public void onSuccess2(DeviceInfo info) {
			results.add("success");
		}

		public void onFailure2() {
			results.add("failure");
		}
	};

	@Before
	public void startTv() throws Exception {
		box = new TvBox("letv_test");
		box.start();
		tv = new DeviceInfo();
		tv.setAddress("127.0.0.1");
	}

	@After
	public void stopTv() throws Exception {
		dropLink();
		new MessageHub().removeHandler(30);
		box.stop();
	}

	@Test
	public void helperInstallsOverAdbAndTheSdkIsRead() throws Exception {
		File apk = File.createTempFile("tv_apk", ".apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[1234]);
		out.close();

		AdbInstallThread install = new AdbInstallThread(tv, apk.getPath(), callback);
		install.start();
		install.join(20000);

		assertEquals("[start, success]", results.toString());
		assertEquals(1234, box.apps.get(box.apps.size() - 1).size);
		AdbClient client = new AdbClient();
		assertTrue(client.isDeviceReachable("127.0.0.1"));
		String sdk = ProcessUtil.execForValue("adb -s 127.0.0.1:5555 shell cat /system/build.prop", "ro.build.version.sdk");
		assertEquals("19", sdk);
		assertFalse(client.verifySdk("127.0.0.1", sdk));
		assertTrue(client.verifySdk("127.0.0.1", "10"));
	}

	@Test
	public void uninstallRemovesTheAppOrFallsBackToTheTv() throws Exception {
		final List<Integer> toasts = new CopyOnWriteArrayList<Integer>();
		new MessageHub().registerHandler(30, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				toasts.add(msg.what);
			}
		});
		TvApplication.connection = new TvConnection(InetAddress.getLoopbackAddress(), TvBox.FRAME_PORT, null, 0);
		TvApplication.connection.connect(null);
		waitFor(() -> box.isPhoneConnected());

		UninstallThread uninstall = new UninstallThread(new AppInfo2(), tv, "com.nortator.filemanager", callback);
		uninstall.start();
		uninstall.join(20000);
		assertEquals("[start, success]", results.toString());
		assertEquals(1, box.apps.size());

		results.clear();
		uninstall = new UninstallThread(new AppInfo2(), tv, "com.android.settings", callback);
		uninstall.start();
		uninstall.join(20000);
		assertEquals("[start, failure]", results.toString());
		waitFor(() -> box.received.contains("17:17:com.android.settings") && toasts.contains(1314));
	}
}
