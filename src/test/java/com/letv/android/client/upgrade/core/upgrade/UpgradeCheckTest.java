package com.letv.android.client.upgrade.core.upgrade;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.letv.android.client.upgrade.bean.UpgradeResponse;
import com.letv.android.client.upgrade.core.dialog.UpgradeDialog;
import com.nortator.tvmgr.R;
import com.nortator.tvmgr.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Servers;

/**
 * The upgrade check as the app's upgrade wrapper runs it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
	private Servers servers;
	private Activity activity;
	private final List<String> events = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		servers = new Servers(new File("stubs/data"), 8360);
		servers.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		UpgradeManager.getInstance().cancel();
		servers.stop();
	}

	private void check(int option) {
		UpgradeManager manager = UpgradeManager.getInstance();
		manager.init(activity, "010110313", true, "key", R.layout.upgrade_dialog_view, R.style.upgrade_dialog_style);
		manager.check(new UpgradeCallback() {
			public void onDownloadProgress(UpgradeResponse info, int value, int max) {
				events.add("progress:" + max);
			}

			public void onError(int errorCode) {
				events.add("error:" + errorCode);
			}

			public void onProgress(int value, int max) {
			}

			public void onStart() {
				events.add("start");
			}

			public void onUpgradeInfo(UpgradeResponse info) {
				events.add("info:" + info.getStatus());
			}
		}, CheckMode.CHECK_BY_SELF, option);
	}

	@Test
	public void aForcedNewerReleaseIsOfferedAndItsApkDownloaded() throws Exception {
		servers.forced = true;
		check(1);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Faster scan\nNew remote",
				((TextView) dialog.findViewById(R.id.upgrade_desc_tv)).getText().toString());
		assertEquals(activity.getString(R.string.upgrade_exit),
				((TextView) dialog.findViewById(R.id.upgrade_cancel)).getText().toString());

		dialog.findViewById(R.id.upgrade_confirm).performClick();
		File apk = new File(activity.getDir("updata", Context.MODE_PRIVATE), "LetvAndroidChient.apk");
		waitFor(() -> apk.length() == 48 && shadowOf(activity).getNextStartedActivityForResult() != null);
		assertTrue(events.contains("info:1"));
		assertTrue(events.contains("progress:200"));
	}

	@Test
	public void settingsCheckSaysThereIsNoNewerReleaseAndCancellingAForcedOneExits() throws Exception {
		servers.latestVersion = "3.1";
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_row_update).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

		servers.latestVersion = "4.0";
		servers.forced = true;
		check(1);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_cancel).performClick();
		waitFor(() -> events.contains("start"));
	}

	@Test
	public void confirmingWithNoNetworkOrLittleRoomOnlySaysSo() throws Exception {
		ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = net.getActiveNetworkInfo();
		check(1);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
		shadowOf(net).setActiveNetworkInfo(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_confirm).performClick();
		assertEquals(activity.getString(R.string.upgrade_net_null), ShadowToast.getTextOfLatestToast());

		// 50 MB is the least room a download starts with.
		shadowOf(net).setActiveNetworkInfo(network);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 12799, 12799);
		Dialog first = ShadowDialog.getLatestDialog();
		check(1);
		waitFor(() -> ShadowDialog.getLatestDialog() != first);
		ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_confirm).performClick();
		assertEquals(activity.getString(R.string.upgrade_toast_sdcard_lower), ShadowToast.getTextOfLatestToast());
		assertTrue(servers.received.stream().noneMatch(r -> r.contains(servers.apkPath)));
	}
}
