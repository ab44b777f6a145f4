package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.tvmgr.view.FlowLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.Servers;

/** The detail screen and the star page against the video API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
	@Rule
	public final ServersRule stand = new ServersRule();
	private final Servers servers = stand.servers;

	@Before
	public void emulatedPlayer() throws Exception {
		emulatePlayer();
		org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			try {
				shadow.setDataSource(org.robolectric.shadows.util.DataSource.toDataSource("emulated"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			shadow.setState(org.robolectric.shadows.ShadowMediaPlayer.State.PREPARED);
		});
	}

	@Test
	public void detailLoadsEpisodesAndPlayAddressAndAStarNameOpensTheStarPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
				.putExtra("aid", "1004").putExtra("name", "家和万事兴").putExtra("episodes", "40")
				.putExtra("src", "2").putExtra("source", "letv");
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().visible().get();
		// On a mobile network the warning comes first; going on asks for the play address.
		waitFor(() -> detail.mobileNetworkDialog != null && detail.mobileNetworkDialog.isShowing());
		detail.mobileNetworkDialog.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> servers.received.stream().anyMatch(r -> r.startsWith("GET /video/play/")));
		assertTrue(servers.received.stream().anyMatch(r -> r.startsWith("GET /video/mms?id=newmms_leso_a_1004")));
		assertEquals(40, detail.episodeList.size());
		assertEquals(3, detail.tabTitles.size());

		// The source popup lists the album's sites; another site reloads the episodes from it.
		waitFor(() -> detail.siteList != null && detail.siteList.size() == 2);
		detail.findViewById(R.id.lin_source).performClick();
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		android.widget.ListView sites = (android.widget.ListView) popup.getContentView().findViewById(R.id.lv_source);
		sites.performItemClick(sites.getAdapter().getView(1, null, sites), 1, 1);
		waitFor(() -> servers.received.stream().anyMatch(r -> r.startsWith("GET /video/data?id=newleso_a_1004_youku")));
		waitFor(() -> detail.episodeList.size() == 40 && detail.episodeList.get(0).getWebUrl().endsWith("site=youku"));
		assertTrue(!popup.isShowing());

		// An episode from the grid plays that episode from the chosen site.
		android.widget.GridView episodes = (android.widget.GridView) detail.findViewById(R.id.gv_episodes);
		waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getCount() > 5);
		episodes.performItemClick(episodes.getAdapter().getView(4, null, episodes), 4, 4);
		String fifth = "http://127.0.0.1:8360/video/page/1004/5?site=youku";
		waitFor(() -> servers.received.contains("GET /video/play/" + VideoDetailActivity.md5(fifth)));

		// A related video of the same channel switches the screen to it in place.
		android.widget.GridView related = (android.widget.GridView) detail.findViewById(R.id.gv_relate);
		waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() == 9);
		assertTrue(servers.received.stream().anyMatch(r -> r.startsWith("GET /video/albums?from=tv&cg=2&")));
		related.performItemClick(related.getAdapter().getView(1, null, related), 1, 1);
		waitFor(() -> servers.received.stream().anyMatch(r -> r.startsWith("GET /video/mms?") && r.contains("_a_1005")));
		assertTrue(shadowOf(detail).getNextStartedActivity() == null);

		// The details now are the related album's: its stars' names open the star page.
		waitFor(() -> detail.findViewById(R.id.flow_starring) != null
				&& ((FlowLayout) detail.findViewById(R.id.flow_starring)).getChildCount() > 0
				&& "刘洋".equals(((TextView) ((FlowLayout) detail.findViewById(R.id.flow_starring)).getChildAt(0)).getText().toString()));
		FlowLayout stars = (FlowLayout) detail.findViewById(R.id.flow_starring);
		TextView star = (TextView) ((ViewGroup) stars).getChildAt(0);
		assertEquals("刘洋", star.getText().toString());
		star.performClick();
		Intent starPage = shadowOf(detail).getNextStartedActivity();
		assertEquals(StarInfoActivity.class.getName(), starPage.getComponent().getClassName());
		assertEquals("刘洋", starPage.getStringExtra("starname"));
	}

	@Test
	public void starPageShowsTheProfileAndATabForEachKindOfWorkAndItsSearchAndClose() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarInfoActivity.class)
				.putExtra("starname", "王芳").putExtra("type", com.nortator.tvmgr.utils.AppConfig.TYPE_STAR);
		StarInfoActivity star = Robolectric.buildActivity(StarInfoActivity.class, intent).setup().visible().get();
		waitFor(() -> "王芳".equals(star.nameText.getText().toString()));
		waitFor(() -> star.tabTitles.size() == 2);
		assertEquals(java.util.Arrays.asList("电影", "电视剧"), star.tabTitles);
		star.findViewById(R.id.iv_search).performClick();
		assertEquals(VideoSearchActivity.class.getName(), shadowOf(star).getNextStartedActivity().getComponent().getClassName());
		star.findViewById(R.id.iv_close).performClick();
		assertTrue(star.isFinishing());
	}

	@Test
	public void playResumesTheWatchedEpisodeTakesTheM3u8AddressAndLeavingKeepsTheHistory() throws Exception {
		com.nortator.tvmgr.db.DBOpenHelper db = new com.nortator.tvmgr.db.DBOpenHelper(RuntimeEnvironment.getApplication());
		com.nortator.tvmgr.data.HistoryItem watched = new com.nortator.tvmgr.data.HistoryItem();
		watched.setAid("1004");
		watched.setTitle("家和万事兴");
		watched.setCurrentEpisode("3");
		watched.setPosition(60000);
		watched.setTotalDuration(2700000);
		watched.setPlayTime("1");
		db.insertHistory(watched);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
				.putExtra("aid", "1004").putExtra("name", "家和万事兴").putExtra("episodes", "40")
				.putExtra("src", "2").putExtra("source", "letv");
		org.robolectric.android.controller.ActivityController<VideoDetailActivity> controller =
				Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().visible();
		VideoDetailActivity detail = controller.get();
		waitFor(() -> detail.mobileNetworkDialog != null && detail.mobileNetworkDialog.isShowing());
		detail.mobileNetworkDialog.findViewById(R.id.btn_ok).performClick();
		String page = "http://127.0.0.1:8360/video/page/1004/3?site=letv";
		waitFor(() -> servers.received.contains("GET /video/play/" + VideoDetailActivity.md5(page)));
		waitFor(() -> detail.playerController.mediaPlayer != null);
		assertEquals("http://127.0.0.1:8360/video/media/1004_3.m3u8", detail.m3u8PlayUrl);
		assertEquals(60000, detail.playPosition);

		// Play/pause toggles the phone's player; full screen turns the screen and its back undoes it.
		android.media.MediaPlayer player = detail.playerController.mediaPlayer;
		assertTrue(player.isPlaying());
		detail.findViewById(R.id.ib_play).performClick();
		assertTrue(!player.isPlaying() && detail.pausedByUser);
		detail.findViewById(R.id.ib_play).performClick();
		assertTrue(player.isPlaying());
		// Forward steps 5 s on the phone.
		int at = detail.playPosition;
		detail.findViewById(R.id.ib_forward).performClick();
		assertEquals(at + 5000, detail.playPosition);
		detail.findViewById(R.id.ib_zoom).performClick();
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
		assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.rel_fullscreen_title).getVisibility());

		// Swipes on the playing picture: each step of a sideways swipe seeks by 3 s, up on the
		// right half raises the volume.
		detail.findViewById(R.id.iv_fullscreen_back).performClick();
		detail.onPlayStateChanged();
		android.view.View picture = detail.findViewById(R.id.fl_player);
		int before = detail.playPosition;
		swipe(picture, 200, 100, 100, 100);
		assertEquals(before - 4 * 3000, detail.playPosition);
		android.media.AudioManager audio = (android.media.AudioManager) detail.getSystemService(android.content.Context.AUDIO_SERVICE);
		audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 3, 0);
		swipe(picture, 300, 150, 300, 20);
		assertTrue(audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) > 3);
		// Up on the left half brightens the screen, shown as a percentage.
		swipe(picture, 20, 150, 20, 20);
		assertTrue(((TextView) detail.findViewById(R.id.geture_tv_volume_percentage)).getText().toString().endsWith("%"));
		assertTrue(detail.getWindow().getAttributes().screenBrightness > 0);

		// At the end of an episode the next one follows.
		org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowMediaPlayer>extract(detail.playerController.mediaPlayer)
				.invokeCompletionListener();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
		String next = "http://127.0.0.1:8360/video/page/1004/4?site=letv";
		waitFor(() -> servers.received.contains("GET /video/play/" + VideoDetailActivity.md5(next)));
		waitFor(() -> "4".equals(detail.episodeNo));
		waitFor(() -> detail.playerController.mediaPlayer.isPlaying());
		android.media.MediaPlayer paused = detail.playerController.mediaPlayer;
		detail.findViewById(R.id.ib_play).performClick();

		controller.pause().stop();
		com.nortator.tvmgr.data.HistoryItem kept = db.findHistoryByAid("1004").get(0);
		assertEquals("4", kept.getCurrentEpisode());
		assertEquals("家和万事兴", kept.getTitle());
		// The paused player is released when the screen closes.
		controller.destroy();
		assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END,
				org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowMediaPlayer>extract(paused).getState());
	}

	@Test
	public void projectingSendsTheEpisodeToTheTvWhoseReportsDriveTheScreenUntilItExits() throws Exception {
		standin.TvBox box = new standin.TvBox("letv_x60");
		box.start();
		try {
			com.nortator.tvmgr.net2.TvLinkTest.connect();
			waitFor(() -> TvApplication.receiveEnabled && box.isPhoneConnected());
			TvApplication.pausedFlag = true;
			TvApplication.adbCommand = "adb";
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
					.putExtra("aid", "1001").putExtra("name", "星际旅程").putExtra("episodes", "1")
					.putExtra("src", "2").putExtra("source", "letv");
			VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().visible().get();
			waitFor(() -> detail.mobileNetworkDialog != null && detail.mobileNetworkDialog.isShowing());
			detail.mobileNetworkDialog.findViewById(R.id.btn_ok).performClick();
			waitFor(() -> detail.playerReady);

			detail.findViewById(R.id.ib_project).performClick();
			waitFor(() -> box.received.stream().anyMatch(r -> r.startsWith("122::")
					&& r.contains("\\/video\\/media\\/1001_1.m3u8") && r.contains("\"title\":\"星际旅程\"")));
			assertTrue(detail.isProjecting);
			assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.activity_detail_rl_project_toast).getVisibility());
			box.push(136, "5400000");
			box.push(135, "120000");
			waitFor(() -> detail.playPosition == 120000);
			// While projecting the controls drive the TV: play/pause, forward, rewind.
			detail.findViewById(R.id.ib_play).performClick();
			detail.findViewById(R.id.ib_forward).performClick();
			detail.findViewById(R.id.ib_rewind).performClick();
			waitFor(() -> box.received.contains("125::") && box.received.contains("133::") && box.received.contains("132::"));
			// Dragging the seek bar to the middle seeks the TV there.
			android.widget.SeekBar bar = (android.widget.SeekBar) detail.findViewById(R.id.sb_progress);
			android.widget.SeekBar.OnSeekBarChangeListener seeking = shadowOf(bar).getOnSeekBarChangeListener();
			seeking.onStartTrackingTouch(bar);
			seeking.onProgressChanged(bar, bar.getMax() / 2, true);
			seeking.onStopTrackingTouch(bar);
			waitFor(() -> box.received.contains("121::2700000"));
			// The phone's volume keys drive the TV; the TV's play state shows on the button.
			detail.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP,
					new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP));
			waitFor(() -> box.received.contains("5::VO+"));
			box.push(138, "PAUSE");
			waitFor(() -> shadowOf(detail.findViewById(R.id.ib_play).getBackground()).getCreatedFromResId() == R.drawable.video_play_selector);

			// Ending projection stops the TV and the phone plays on from the TV's position.
			detail.findViewById(R.id.ib_project).performClick();
			waitFor(() -> box.received.contains("124::"));
			assertTrue(!detail.isProjecting);
			assertEquals(120000, detail.playPosition);

			// The TV leaving on its own ends projection too.
			detail.findViewById(R.id.ib_project).performClick();
			waitFor(() -> box.received.stream().filter(r -> r.startsWith("122::")).count() == 2);
			box.push(137, "");
			waitFor(() -> !detail.isProjecting);
		} finally {
			com.nortator.tvmgr.net2.TvLinkTest.dropLink();
			box.stop();
		}
	}

	@Test
	public void episodesComeInRangesOfFifty() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
				.putExtra("aid", "1007").putExtra("name", "星星小英雄").putExtra("episodes", "52")
				.putExtra("src", "2").putExtra("source", "letv");
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().visible().get();
		waitFor(() -> detail.findViewById(R.id.gv_episodes) != null
				&& ((android.widget.GridView) detail.findViewById(R.id.gv_episodes)).getAdapter() != null);
		android.widget.GridView episodes = (android.widget.GridView) detail.findViewById(R.id.gv_episodes);
		assertEquals(50, episodes.getAdapter().getCount());
		android.widget.RadioGroup ranges = (android.widget.RadioGroup) detail.findViewById(R.id.view_erv).findViewById(R.id.container);
		assertEquals(2, ranges.getChildCount());
		assertEquals("51-52", ((TextView) ranges.getChildAt(1)).getText().toString());
		ranges.getChildAt(1).performClick();
		waitFor(() -> episodes.getAdapter().getCount() == 2);
	}

	/** The emulated player knows every address: 45 minutes, ready at once. */
	static void emulatePlayer() {
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
				source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2700000, 0));
	}

	/** A finger drawn from one point to another in four steps. */
	static void swipe(android.view.View view, float x1, float y1, float x2, float y2) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
	}
}
