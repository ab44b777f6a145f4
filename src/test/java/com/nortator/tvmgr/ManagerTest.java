package com.nortator.tvmgr;

import static com.nortator.tvmgr.StoreTest.row;
import static com.nortator.tvmgr.StoreTest.text;
import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.tvmgr.data.AppInfo2;
import com.nortator.tvmgr.download.DownloadInfo;
import com.lidroid.xutils.http.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Servers;
import standin.TvBox;

/** The launcher tab and the app manager against the TV and store stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private TvBox box;
	@Rule
	public final ServersRule stand = new ServersRule();
	private final Servers servers = stand.servers;

	@Before
	public void standIns() throws Exception {
		box = new TvBox("letv_x60");
		// Usage counts 2, 1 and 0: often, occasionally and rarely; the store has a newer file manager.
		box.apps.clear();
		box.apps.add(new TvBox.App("文件管理", "com.nortator.filemanager", "com.nortator.filemanager.activity.MainActivity",
				"3", "1.2", 2 * 1024 * 1024, 1, "1"));
		box.apps.get(0).newVersionCode = "4";
		box.apps.get(0).newVersionName = "1.3";
		box.apps.get(0).appSuiteId = "101";
		box.apps.add(new TvBox.App("设置", "com.android.settings", "com.android.settings.Settings", "19", "4.4", 512000, 2, "0"));
		box.apps.add(new TvBox.App("天气预报", "com.example.weather", "com.example.weather.Main", "7", "1.7", 600L * 1024 * 1024, 0, "1"));
		box.start();
	}

	@After
	public void leave() throws Exception {
		MainActivityTest.closeApp(controller);
		box.stop();
	}

	private MainActivity start() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		main = controller.get();
		waitFor(() -> TvApplication.pausedFlag && TvApplication.itemList != null && TvApplication.itemList.size() == 3);
		return main;
	}

	@Test
	public void launcherGridOpensAppsOnTheTvAndTheBadgeCountsUpdates() throws Exception {
		start();
		GridView grid = (GridView) main.launchFragment.getView().findViewById(R.id.lanchGV);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		// Icons come from the TV (type 2).
		View cell = grid.getAdapter().getView(0, null, grid);
		waitFor(() -> box.received.stream().anyMatch(r -> r.startsWith("2::com.nortator.filemanager:3:")));
		waitFor(() -> ((ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.appImgIV)).getDrawable() instanceof BitmapDrawable);
		assertEquals("文件管理", text(cell, R.id.appNameTV));

		grid.performItemClick(cell, 2, 2);
		waitFor(() -> box.received.contains("7::com.example.weather:com.example.weather.Main"));
		waitFor(() -> "已在电视上打开天气预报".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(RemoteControlActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(cell, 2, 2);
		waitFor(() -> ShadowToast.getTextOfLatestToast().equals(String.format(main.getString(R.string.open_app_already_message), "天气预报")));

		// One TV app has a newer version in the store: the badge counts it; the apps button opens the manager.
		main.updateDownloadBadge();
		TextView badge = (TextView) main.findViewById(R.id.btn_appcanfresh_num_toplayout);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		main.findViewById(R.id.imgview_apps_toplayout).performClick();
		Intent manager = shadowOf(main).getNextStartedActivity();
		assertEquals(ManagerActivity.class.getName(), manager.getComponent().getClassName());
		assertEquals(MainActivity.TAB_STORE, manager.getIntExtra("type", -1));
	}

	/** The manager as the top bar's apps button opens it. */
	private ManagerActivity openManager() throws Exception {
		start();
		main.updateDownloadBadge();
		main.findViewById(R.id.imgview_apps_toplayout).performClick();
		ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().visible().get();
		return manager;
	}

	@Test
	public void managerListsTheTvAppsWithUsageAndUpdatesShowsStorageAndSorts() throws Exception {
		ManagerActivity manager = openManager();
		ListView list = (ListView) manager.findViewById(R.id.appLV);
		waitFor(() -> list.getAdapter().getCount() == 3 && ((AppInfo2) list.getAdapter().getItem(0)).getPackageName().equals("com.nortator.filemanager"));
		View fileManager = row(list, "com.nortator.filemanager");
		assertEquals("文件管理", text(fileManager, R.id.appNameTV));
		assertEquals("V1.2", text(fileManager, R.id.versionNameTV));
		assertEquals("V1.3", text(fileManager, R.id.newVersionNameTV));
		assertEquals("2.00MB", text(fileManager, R.id.sizeTV));
		assertEquals(View.VISIBLE, fileManager.findViewById(R.id.updateIV).getVisibility());
		assertEquals(manager.getString(R.string.update), text(fileManager, R.id.install_to_tv_btn));
		View settings = row(list, "com.android.settings");
		assertEquals(View.GONE, settings.findViewById(R.id.updateIV).getVisibility());
		assertEquals(manager.getString(R.string.uninstall), text(settings, R.id.install_to_tv_btn));
		waitFor(() -> box.received.stream().anyMatch(r -> r.startsWith("2::com.android.settings:19:")));

		// Storage: the TV's free and total space.
		waitFor(() -> box.received.contains("6::"));
		waitFor(() -> "剩余4.00G".equals(text(manager.getWindow().getDecorView(), R.id.tv_avail_size_tv_manager)));
		assertEquals("总空间8.00G", text(manager.getWindow().getDecorView(), R.id.tv_total_size_tv_manager));

		// By usage: ascending, labelled against the code's bounds.
		manager.findViewById(R.id.imageview_sort).performClick();
		assertTrue(manager.sortMenuPopup.isShowing());
		manager.sortMenuPopup.getContentView().findViewById(R.id.linearlayout_frequency).performClick();
		waitFor(() -> ((AppInfo2) list.getAdapter().getItem(0)).getPackageName().equals("com.example.weather")
				&& ((AppInfo2) list.getAdapter().getItem(2)).getPackageName().equals("com.android.settings"));
		assertEquals("几乎不用", text(row(list, "com.example.weather"), R.id.frequencyTV));
		assertEquals("偶尔使用", text(row(list, "com.nortator.filemanager"), R.id.frequencyTV));
		assertEquals("经常使用", text(row(list, "com.android.settings"), R.id.frequencyTV));
		assertEquals(View.VISIBLE, row(list, "com.example.weather").findViewById(R.id.frequencyTV).getVisibility());
		// By state: updatable first.
		manager.findViewById(R.id.imageview_sort).performClick();
		manager.sortMenuPopup.getContentView().findViewById(R.id.linearlayout_state).performClick();
		waitFor(() -> ((AppInfo2) list.getAdapter().getItem(0)).getPackageName().equals("com.nortator.filemanager"));

		// The item menu opens the app on the TV.
		row(list, "com.example.weather").findViewById(R.id.moreIV).performClick();
		assertTrue(manager.appMenuPopup.isShowing());
		assertEquals(View.GONE, manager.appMenuPopup.getContentView().findViewById(R.id.linearlayout_uninstall).getVisibility());
		manager.appMenuPopup.getContentView().findViewById(R.id.linearlayout_open).performClick();
		waitFor(() -> box.received.contains("7::com.example.weather:com.example.weather.Main"));
	}

	@Test
	public void uninstallAsksFirstRefusesSystemAppsAndFallsBackToTheRemoteOnFailure() throws Exception {
		ManagerActivity manager = openManager();
		ListView list = (ListView) manager.findViewById(R.id.appLV);
		waitFor(() -> list.getAdapter().getCount() == 3);
		waitFor(() -> "剩余4.00G".equals(text(manager.getWindow().getDecorView(), R.id.tv_avail_size_tv_manager)));

		// A system app ("0") cannot be uninstalled.
		row(list, "com.android.settings").findViewById(R.id.install_to_tv_btn).performClick();
		Dialog refused = ShadowDialog.getLatestDialog();
		assertEquals(manager.getString(R.string.message_cannot_uninstalled), text(refused.findViewById(android.R.id.content), R.id.messageTV));
		refused.findViewById(R.id.btn_ok).performClick();
		assertFalse(refused.isShowing());

		// Confirmed: adb uninstalls it; the TV's report updates the list and the free space.
		row(list, "com.example.weather").findViewById(R.id.install_to_tv_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2, 15000);
		assertTrue(box.received.contains("adb:uninstall com.example.weather"));
		waitFor(() -> "卸载成功!".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> "剩余4.59G".equals(text(manager.getWindow().getDecorView(), R.id.tv_avail_size_tv_manager)));

		// adb refused: frame 17 asks the TV, and the user is told to use the remote.
		box.adbAllowed = false;
		row(list, "com.nortator.filemanager").findViewById(R.id.moreIV).performClick();
		manager.appMenuPopup.getContentView().findViewById(R.id.linearlayout_uninstall).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> box.received.contains("17:17:com.nortator.filemanager"), 15000);
		waitFor(() -> "请打开遥控器手动卸载！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void updateDownloadsFromTheStoreInstallsOnTheTvAndTheDownloadsTabStopsResumesDeletes() throws Exception {
		StoreTest.freshProcess();
		servers.apkDelayMillis = 40;
		ManagerActivity manager = openManager();
		ListView list = (ListView) manager.findViewById(R.id.appLV);
		waitFor(() -> list.getAdapter().getCount() == 3);
		row(list, "com.nortator.filemanager").findViewById(R.id.install_to_tv_btn).performClick();
		waitFor(() -> servers.received.contains("PUT /3/tv/api/app/getBySuiteId/101"));

		// The downloads tab lists the task; a tap stops it, another resumes it.
		manager.findViewById(R.id.download_managerTV).performClick();
		ListView downloads = (ListView) manager.findViewById(R.id.downloadLV);
		waitFor(() -> downloads.getAdapter() != null && downloads.getAdapter().getCount() == 1);
		DownloadInfo task = (DownloadInfo) downloads.getAdapter().getItem(0);
		assertEquals("com.nortator.filemanager4", task.getPkgName() + task.getVersionCode());
		waitFor(() -> task.getProgress() > 0);
		downloads.getAdapter().getView(0, null, downloads).findViewById(R.id.loadProgressBar).performClick();
		waitFor(() -> task.getState() == HttpHandler.State.CANCELLED);
		// A pending download puts the download icon in the top bar's badge instead of the count.
		main.updateDownloadBadge();
		TextView badge = (TextView) main.findViewById(R.id.btn_appcanfresh_num_toplayout);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("", badge.getText().toString());
		View paused = downloads.getAdapter().getView(0, null, downloads);
		assertEquals(manager.getString(R.string.resume), text(paused, R.id.install_to_tv_btn));
		paused.findViewById(R.id.install_to_tv_btn).performClick();

		// Done: it installs on the TV by itself, which now runs version 4.
		waitFor(() -> box.apps.stream().anyMatch(a -> a.packageName.equals("com.nortator.filemanager") && a.versionCode.equals("4")), 20000);
		assertTrue(box.received.stream().anyMatch(r -> r.startsWith("adb:install com.nortator.filemanager4.apk")));

		// Not while installing; then the record and its file go, and the empty page leads to the store.
		waitFor(() -> !TvApplication.installsByKey.containsKey("com.nortator.filemanager4"));
		downloads.getAdapter().getView(0, null, downloads).findViewById(R.id.cancel).performClick();
		waitFor(() -> downloads.getAdapter().getCount() == 0);
		assertFalse(new File(task.getFileSavePath()).exists());
		manager.findViewById(R.id.goToStoreLL).performClick();
		waitFor(manager::isFinishing);
		assertEquals(22, shadowOf(manager).getResultCode());
		shadowOf(main).receiveResult(new Intent(main, ManagerActivity.class), 22, shadowOf(manager).getResultIntent());
		waitFor(() -> main.currentFragment == main.storeFragment);
	}
}
