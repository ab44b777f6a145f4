package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.client.upgrade.core.dialog.UpgradeDialog;
import com.letv.android.client.upgrade.core.upgrade.download.NotificationDownloadTask;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import standin.Servers;

/** The upgrade check the main screen runs when it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAtStartTest {
	private ActivityController<MainActivity> controller;
	@Rule
	public final ServersRule stand = new ServersRule();
	private final Servers servers = stand.servers;

	@After
	public void leave() throws Exception {
		MainActivityTest.closeApp(controller);
	}

	@Test
	public void aNewerReleaseIsOfferedWithItsRelatedAppsAndCancelClosesIt() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(servers.description, ((TextView) offer.findViewById(R.id.upgrade_desc_tv)).getText().toString());
		ListView related = (ListView) offer.findViewById(R.id.upgrade_related_app_list);
		android.view.View row = related.getAdapter().getView(0, null, related);
		assertEquals("文件管理", ((TextView) row.findViewById(R.id.upgrade_apk_name)).getText().toString());
		assertTrue(((CheckBox) row.findViewById(R.id.upgrade_select_cb)).isChecked());
		offer.findViewById(R.id.upgrade_cancel).performClick();
		assertFalse(offer.isShowing());
	}

	@Test
	public void noNewerReleaseShowsNothing() throws Exception {
		servers.latestVersion = "3.1";
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		waitFor(() -> servers.received.stream().anyMatch(r -> r.startsWith("POST /upgrade") || r.startsWith("GET /upgrade")));
		// The check is over once the upgrade manager no longer checks.
		java.lang.reflect.Field checking = com.letv.android.client.upgrade.core.upgrade.UpgradeManager.class.getDeclaredField("checking");
		checking.setAccessible(true);
		waitFor(() -> !checking.getBoolean(com.letv.android.client.upgrade.core.upgrade.UpgradeManager.getInstance()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
	}

	/** The main screen's offer of a 256 KB APK sent 8 KB a step, confirmed with room on the phone. */
	private MainActivity confirmTheOffer(int stepMillis) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 100000, 100000);
		servers.apkPath = "/store/apk/101.apk";
		servers.apkDelayMillis = stepMillis;
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_confirm).performClick();
		return controller.get();
	}

	@Test
	public void aConfirmedReleaseDownloadsInTheNotificationWithItsProgressThenTheInstallerOpens() throws Exception {
		MainActivity main = confirmTheOffer(40);
		waitFor(() -> progress(main).matches("[1-9][0-9]?%"), 10000);
		Intent install = null;
		long end = System.currentTimeMillis() + 20000;
		while (install == null && System.currentTimeMillis() < end) {
			waitFor(() -> true);
			Intent next = shadowOf(main).getNextStartedActivity();
			install = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(servers.apkSize, apk.length());
		assertTrue(java.nio.file.Files.getPosixFilePermissions(apk.toPath()).contains(java.nio.file.attribute.PosixFilePermission.OTHERS_READ));
		assertEquals(main.getString(R.string.upgrade_update_finish_install), progress(main));
	}

	@Test
	public void leavingTheMainScreenStopsADownloadUnderWay() throws Exception {
		MainActivity main = confirmTheOffer(400);
		waitFor(() -> progress(main).endsWith("%"), 10000);
		MainActivityTest.closeApp(controller);
		controller = null;
		waitFor(() -> NotificationDownloadTask.downloadState == NotificationDownloadTask.STATE_NOT_STARTED);
		assertEquals("", progress(main));
		assertTrue(new File(main.getDir("updata", Context.MODE_PRIVATE), "LetvAndroidChient.apk").length() < servers.apkSize);
	}

	@Test
	public void aMainScreenLeftBeforeTheCheckAnswersShowsNoOffer() throws Exception {
		servers.upgradeDelayMillis = 4000;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause().stop().destroy();
		controller = null;
		waitFor(() -> servers.received.stream().anyMatch(r -> r.contains("/upgrade")));
		Thread.sleep(4500);
		waitFor(() -> true);
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
		MainActivityTest.closeApp(null);
	}

	/** The download notification's progress text, "" while there is none. */
	private static String progress(MainActivity main) {
		Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(NotificationDownloadTask.NOTIFICATION_ID);
		if (notification == null) {
			return "";
		}
		View view = notification.contentView.apply(main, null);
		return ((TextView) view.findViewById(R.id.upgrade_progress_text)).getText().toString();
	}
}
