package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.tvmgr.data.AppInfo;
import com.nortator.tvmgr.data.AppInfo2;
import com.nortator.tvmgr.download.DownloadInfo;
import com.nortator.tvmgr.download.DownloadService;
import com.nortator.tvmgr.view.XListView;
import com.lidroid.xutils.http.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import standin.Servers;
import standin.TvBox;

/** The store tab against the store and TV stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private TvBox box;
	@Rule
	public final ServersRule stand = new ServersRule();
	private final Servers servers = stand.servers;

	/** As in a new process, the download manager reads its tasks anew. */
	static void freshProcess() throws Exception {
		Field manager = DownloadService.class.getDeclaredField("downloadManager");
		manager.setAccessible(true);
		manager.set(null, null);
	}

	@Before
	public void standIns() throws Exception {
		freshProcess();
		box = new TvBox("letv_x60");
		box.start();
	}

	@After
	public void leave() throws Exception {
		MainActivityTest.closeApp(controller);
		box.stop();
	}

	/** The app started, linked to the TV, on the store tab. */
	private XListView openStore() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		main = controller.get();
		waitFor(() -> TvApplication.pausedFlag && TvApplication.itemByKey.containsKey("com.android.settings"));
		main.findViewById(R.id.relativelayout_store).performClick();
		waitFor(() -> main.storeFragment != null && main.storeFragment.getView() != null);
		return (XListView) main.storeFragment.getView().findViewById(R.id.storeLV);
	}

	private static int apps(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row of a store app or a TV app as the list draws it. */
	static View row(ListView list, String packageName) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			String listed = item instanceof AppInfo ? ((AppInfo) item).getPackageName()
					: item instanceof AppInfo2 ? ((AppInfo2) item).getPackageName() : null;
			if (packageName.equals(listed)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError(packageName + " not listed");
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rankingPagesWithCountsAndButtonsScrollRefreshAndFailure() throws Exception {
		servers.storeFailing = true;
		XListView list = openStore();
		waitFor(() -> main.getString(R.string.connect_server_failure).equals(ShadowToast.getTextOfLatestToast()));
		View empty = main.storeFragment.getView().findViewById(R.id.textview_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		servers.storeFailing = false;
		empty.performClick();
		waitFor(() -> apps(list) == 20);
		assertEquals(View.GONE, main.storeFragment.getView().findViewById(R.id.relativelayout_loading).getVisibility());
		assertTrue(servers.received.contains("PUT /3/tv/api/app/getRank/1?start=0&size=20"));

		// The TV has an older file manager, the same settings and no video app.
		View fileManager = row(list, "com.nortator.filemanager");
		assertEquals("文件管理", text(fileManager, R.id.appNameTV));
		assertEquals("8万人安装", text(fileManager, R.id.installCountTV));
		assertEquals("2.1MB", text(fileManager, R.id.sizeTV));
		assertEquals(main.getString(R.string.update), text(fileManager, R.id.install_to_tv_btn));
		assertEquals("3120人安装", text(row(list, "com.android.settings"), R.id.installCountTV));
		assertEquals(main.getString(R.string.open), text(row(list, "com.android.settings"), R.id.install_to_tv_btn));
		assertEquals(main.getString(R.string.download), text(row(list, "com.example.tvvideo"), R.id.install_to_tv_btn));

		// Stopping on the last row loads the next page from the number shown; the last page adds none.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> apps(list) == 22);
		assertTrue(servers.received.contains("PUT /3/tv/api/app/getRank/1?start=20&size=20"));
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> servers.received.contains("PUT /3/tv/api/app/getRank/1?start=22&size=20"));

		// Pull to refresh: page 0 again, and the refresh time is kept.
		String before = main.getSharedPreferences("SETTING_PREFERENCE", Context.MODE_PRIVATE).getString("FRESH_TIME", "");
		Thread.sleep(1100);
		list.startRefresh();
		waitFor(() -> apps(list) == 20);
		String saved = main.getSharedPreferences("SETTING_PREFERENCE", Context.MODE_PRIVATE).getString("FRESH_TIME", "");
		assertTrue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(saved).after(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(before)));

		servers.storeFailing = true;
		ShadowToast.reset();
		list.startRefresh();
		waitFor(() -> main.getString(R.string.connect_server_failure).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aDownloadPausesResumesAfterARestartInstallsOnTheTvAndOpensThere() throws Exception {
		servers.apkDelayMillis = 40;
		XListView list = openStore();
		waitFor(() -> apps(list) == 20);
		String key = "com.example.tvvideo12";
		row(list, "com.example.tvvideo").findViewById(R.id.install_to_tv_btn).performClick();
		DownloadInfo task = DownloadService.getDownloadManager(main).getDownloadInfo(key);
		waitFor(() -> task.getProgress() > 0);
		View loading = row(list, "com.example.tvvideo");
		assertEquals(View.VISIBLE, loading.findViewById(R.id.loadProgressBar).getVisibility());
		loading.findViewById(R.id.loadProgressBar).performClick();
		waitFor(() -> task.getState() == HttpHandler.State.CANCELLED);
		long part = new File(task.getFileSavePath()).length();
		assertTrue(part > 0 && part < servers.apkSize);

		// The app starts again: the download is still listed, paused, and goes on from where it was.
		MainActivityTest.closeApp(controller);
		freshProcess();
		XListView again = openStore();
		waitFor(() -> apps(again) == 20);
		DownloadInfo kept = DownloadService.getDownloadManager(main).getDownloadInfo(key);
		assertEquals(HttpHandler.State.CANCELLED, kept.getState());
		View paused = row(again, "com.example.tvvideo");
		assertEquals(main.getString(R.string.resume), text(paused, R.id.install_to_tv_btn));
		paused.findViewById(R.id.install_to_tv_btn).performClick();
		waitFor(() -> kept.getState() == HttpHandler.State.SUCCESS, 15000);
		assertTrue(servers.received.stream().anyMatch(r -> r.contains("/store/apk/103.apk Range: bytes=" + part + "-")));
		assertEquals(servers.apkSize, new File(kept.getFileSavePath()).length());
		assertTrue(new String(Files.readAllBytes(new File(kept.getFileSavePath()).toPath()), "UTF-8")
				.startsWith("package: name='com.example.tvvideo' versionCode='12'"));

		// It installs on the TV by itself; the TV's report turns the button into Open.
		waitFor(() -> main.getString(R.string.installing).equals(text(row(again, "com.example.tvvideo"), R.id.install_to_tv_btn)));
		waitFor(() -> main.getString(R.string.open).equals(text(row(again, "com.example.tvvideo"), R.id.install_to_tv_btn)), 15000);
		assertTrue(box.received.stream().anyMatch(r -> r.startsWith("adb:install com.example.tvvideo12.apk")));
		row(again, "com.example.tvvideo").findViewById(R.id.install_to_tv_btn).performClick();
		waitFor(() -> box.received.contains("7::com.example.tvvideo"));
		waitFor(() -> "已在电视上打开电视视频".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(RemoteControlActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void appSearchShowsHotAppsFindsByKeywordOffersRetryAndInstallsAndOpensOnTheTv() throws Exception {
		XListView list = openStore();
		waitFor(() -> apps(list) == 20);
		main.findViewById(R.id.imgview_search_toplayout).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(20, request.requestCode);
		SearchAppActivity search = Robolectric.buildActivity(SearchAppActivity.class, request.intent).setup().visible().get();
		GridView hot = (GridView) search.findViewById(R.id.searchHostAppGV);
		waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 20);
		assertTrue(servers.received.contains("PUT /3/tv/api/app/getHotSeachApp?start=0&size=20"));
		assertEquals("电视视频", text(hot.getAdapter().getView(0, null, hot), R.id.appNameTV));

		// Letters and digits only; a keyword with no match shows the hot apps under the not-found text.
		search.searchEdit.setText("音乐");
		search.findViewById(R.id.searchImg).performClick();
		assertEquals(search.getString(R.string.number_alpha), ShadowToast.getTextOfLatestToast());
		TextView tip = (TextView) search.findViewById(R.id.tip);
		search.searchEdit.setText("zzz");
		search.findViewById(R.id.searchImg).performClick();
		// A second tap while the first search loads: once both have answered the spinner stays still.
		search.findViewById(R.id.searchImg).performClick();
		waitFor(() -> tip.getText().toString().startsWith("抱歉，没有找到相关内容！"));
		assertEquals(View.VISIBLE, hot.getVisibility());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		int level = search.loadingDrawable.getLevel();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(level, search.loadingDrawable.getLevel());

		// A refusal from the server offers a retry.
		servers.storeCode = "500";
		search.searchEdit.setText("music");
		search.findViewById(R.id.searchImg).performClick();
		waitFor(() -> search.progressDialog != null && search.progressDialog.isShowing());
		servers.storeCode = "200";
		search.progressDialog.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "共找到1个应用".equals(tip.getText().toString()));
		GridView results = (GridView) search.findViewById(R.id.searchAppGV);
		assertEquals(View.VISIBLE, results.getVisibility());

		// Download asks the store for the address first, then installs on the TV and opens there.
		results.getAdapter().getView(0, null, results).findViewById(R.id.install_to_tv_btn).performClick();
		waitFor(() -> servers.received.contains("PUT /3/tv/api/app/getBySuiteId/105"));
		waitFor(() -> search.getString(R.string.open).equals(text(results.getAdapter().getView(0, null, results), R.id.install_to_tv_btn)), 15000);
		assertTrue(box.received.stream().anyMatch(r -> r.startsWith("adb:install com.example.music21.apk")));
		results.getAdapter().getView(0, null, results).findViewById(R.id.install_to_tv_btn).performClick();
		waitFor(() -> search.isFinishing());
		assertTrue(box.received.contains("7::com.example.music"));
		assertEquals(21, shadowOf(search).getResultCode());
		shadowOf(main).receiveResult(request.intent, 21, shadowOf(search).getResultIntent());
		waitFor(() -> "已在电视上打开音乐盒".equals(ShadowToast.getTextOfLatestToast()));
	}
}
