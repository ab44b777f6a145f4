package com.nortator.tvmgr.adb;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.ScanCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.TvBox;

@RunWith(RobolectricTestRunner.class)
public class DeviceScannerTest {

	@Test
	public void scanFindsTheTvAndEndsAfterFiveSeconds() throws Exception {
		TvBox box = new TvBox("letv_x60");
		box.start();
		final List<String> events = new CopyOnWriteArrayList<String>();
		try {
			DeviceScanner scanner = new DeviceScanner(RuntimeEnvironment.getApplication(), new ScanCallback() {
				public void onDeviceFound(String ip) {
					events.add("found " + ip);
				}

				public void onScanStart() {
					events.add("start");
				}

				public void onScanFinish() {
					events.add("finish");
				}

				public void onScanFailed() {
					events.add("failed");
				}
			});
			assertFalse(scanner.isRunning());
			scanner.start();
			assertTrue(scanner.isRunning());
			waitFor(() -> events.contains("found 127.0.0.1"));
			DeviceInfo tv = TvApplication.serviceInfoByKey.get("127.0.0.1");
			assertEquals("letv_x60", tv.getModel());
			assertEquals(53719, tv.getPort());
			assertEquals("start", events.get(0));

			Thread.sleep(5200);
			assertTrue(events.contains("finish"));
			assertFalse(scanner.isRunning());
		} finally {
			box.stop();
		}
	}
}
