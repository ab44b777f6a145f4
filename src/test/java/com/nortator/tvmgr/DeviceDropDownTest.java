package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.view.DropDownLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;

import standin.Servers;
import standin.TvBox;

/**
 * The TV link as the main screen's device drop-down runs it, with the TV stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDropDownTest {
	private ActivityController<MainActivity> controller;
	private TvBox box;
	private MainActivity main;

	@After
	public void leave() throws Exception {
		MainActivityTest.closeApp(controller);
		if (box != null) {
			box.stop();
		}
	}

	private void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	private String topText() {
		return ((TextView) main.findViewById(R.id.tv_device_toplayout)).getText().toString();
	}

	private ListView deviceList() {
		return (ListView) main.findViewById(R.id.lv_rescan_droplayout_layout03);
	}

	/** Wi-Fi up, with this machine's loopback as the phone's address. */
	private static void onWifi() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	@Test
	public void startFindsTheTvConnectsToItAndShowsItsState() throws Exception {
		box = new TvBox("letv_x60");
		box.storageAvail = box.storageTotal / 25;
		box.start();
		launch();
		waitFor(() -> TvApplication.pausedFlag && box.received.contains("1::"));
		assertTrue(box.received.contains("60:60:"));
		assertEquals(1, deviceList().getAdapter().getCount());
		assertEquals("乐视TV", ((DropDownLayout) main.findViewById(R.id.dropdownlayout_toplayout)).getSelectedName());
		assertEquals("adb", TvApplication.adbCommand);
		assertTrue(ShadowToast.showedToast("连接成功"));
		waitFor(() -> ShadowToast.showedToast(main.getString(R.string.low_space)));

		Thread.sleep(5200);
		waitFor(() -> "乐视TV".equals(topText()));
		assertEquals(3, ((ViewFlipper) main.findViewById(R.id.viewflipper_scanview)).getDisplayedChild());
		// The TV asks for a manual install.
		box.push(19, "");
		waitFor(() -> ShadowToast.showedToast("请打开遥控器手动安装！"));
	}

	@Test
	public void noAnswerShowsTheFailedStateAndTheEmptyTextRescansToAMiBox() throws Exception {
		launch();
		Thread.sleep(5200);
		waitFor(() -> "未连接".equals(topText()));
		assertEquals(1, ((ViewFlipper) main.findViewById(R.id.viewflipper_scanview)).getDisplayedChild());

		box = new TvBox("mibox");
		box.start();
		box.startMi();
		TextView empty = (TextView) main.launchFragment.getView().findViewById(R.id.textview_empty);
		assertEquals(main.getString(R.string.click_rescan), empty.getText().toString());
		empty.performClick();
		waitFor(() -> TvApplication.pausedFlag);
		assertEquals("mi", TvApplication.adbCommand);
	}

	@Test
	public void tappingATvChecksWifiThenConnectsAndATvThatGoesAwayShowsNotConnected() throws Exception {
		// The first TV of this process was connected before, so none connects by itself.
		DropDownLayout.autoConnected = true;
		box = new TvBox("letv_x60");
		box.start();
		launch();
		waitFor(() -> deviceList().getAdapter().getCount() == 1);
		Thread.sleep(5200);
		waitFor(() -> "扫描到1台设备".equals(topText()));
		deviceList().performItemClick(null, 0, 0);
		assertTrue(ShadowToast.showedToast("请检查您的wifi是否已连接"));
		assertFalse(TvApplication.pausedFlag);

		onWifi();
		deviceList().performItemClick(null, 0, 0);
		waitFor(() -> TvApplication.pausedFlag);
		box.stop();
		DropDownLayout dropDown = (DropDownLayout) main.findViewById(R.id.dropdownlayout_toplayout);
		waitFor(() -> !TvApplication.pausedFlag && "未连接".equals(dropDown.getSelectedName()));
		assertTrue(ShadowToast.showedToast("服务端连接断开！"));
	}

	@Test
	public void aTvWithoutTheHelperGetsItOverAdbAndIsConnected() throws Exception {
		box = new TvBox("letv_x60");
		box.helperRunning = false;
		box.sdkVersion = "10";
		box.start();
		Servers servers = new Servers(new File("stubs/data"), 8360);
		servers.start();
		try {
			onWifi();
			launch();
			Thread.sleep(5200);
			waitFor(() -> deviceList().getAdapter().getCount() == 1);
			DeviceInfo tv = TvApplication.serviceInfoByKey.get("127.0.0.1");
			assertEquals(-1, tv.getPort());
			assertEquals("adb", tv.getConnectionType());

			deviceList().performItemClick(null, 0, 0);
			// Each adb command starts the adb program anew, so this path takes some seconds.
			waitFor(() -> box.received.contains("adb:install tv_apk.apk 48"), 20000);
			// The connect waits 3 s on the main looper, whose clock moves only when told.
			waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return TvApplication.pausedFlag;
			}, 20000);
			assertTrue(ShadowToast.showedToast("安装成功, 连接设备"));
		} finally {
			servers.stop();
		}
	}

	@Test
	public void aMiBoxWithoutTheHelperOpensTheCodeScreenWhoseSuccessRescans() throws Exception {
		box = new TvBox("mibox");
		box.helperRunning = false;
		box.start();
		box.startMi();
		onWifi();
		launch();
		Thread.sleep(5200);
		waitFor(() -> deviceList().getAdapter().getCount() == 1);
		deviceList().performItemClick(null, 0, 0);
		Intent code = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MiInstallActivity.class.getName(), code.getComponent().getClassName());
		assertEquals("127.0.0.1", ((DeviceInfo) code.getSerializableExtra("device")).getAddress());

		box.helperRunning = true;
		shadowOf(main).receiveResult(code, Activity.RESULT_OK, null);
		waitFor(() -> TvApplication.pausedFlag);
	}
}
