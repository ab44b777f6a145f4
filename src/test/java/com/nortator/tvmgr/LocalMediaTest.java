package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortator.stats.ServerSettings;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.utils.SettingUtils;

import uk.co.senab.photoview.PhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.TvBox;

/**
 * The local projection tab with media files on the phone's storage and the TV stand-in up.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {
	private TvBox box;
	private ActivityController<MainActivity> controller;

	/** The phone's media store: the rows the test puts on storage, by table ("images/media"). */
	public static class Media extends ContentProvider {
		static final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();

		static void add(String table, Object... columnsAndValues) {
			Map<String, Object> row = new HashMap<String, Object>();
			for (int i = 0; i < columnsAndValues.length; i += 2) {
				row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
			}
			if (!tables.containsKey(table)) {
				tables.put(table, new ArrayList<Map<String, Object>>());
			}
			tables.get(table).add(row);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			List<String> path = uri.getPathSegments();
			MatrixCursor cursor = new MatrixCursor(projection);
			List<Map<String, Object>> rows = tables.get(path.get(1) + "/" + path.get(2));
			for (Map<String, Object> row : rows == null ? new ArrayList<Map<String, Object>>() : rows) {
				if (selection != null && selection.startsWith("_id") && !args[0].equals(String.valueOf(row.get("_id")))) {
					continue;
				}
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A file on the phone's storage: a small PNG for pictures, else the given number of bytes. */
	static String put(String path, int bytes) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		if (path.endsWith(".png")) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} else {
			out.write(new byte[bytes]);
		}
		out.close();
		return file.getPath();
	}

	@Before
	public void phoneAndTv() throws Exception {
		Media.tables.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, "media");
		// The phone's Wi-Fi address, which the URLs it gives the TV name.
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(wifi).setConnectionInfo(info);
		box = new TvBox("letv_x60");
		box.start();
	}

	@After
	public void leave() throws Exception {
		MainActivityTest.closeApp(controller);
		box.stop();
	}

	/** The main screen, linked to the TV, on its local projection tab. */
	private MainActivity openLocalTab() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		waitFor(() -> TvApplication.pausedFlag && TvApplication.stoppedFlag);
		main.findViewById(R.id.relativelayout_local).performClick();
		waitFor(() -> main.findViewById(R.id.gridview_picture) != null);
		return main;
	}

	@Test
	public void picturesByFolderAFolderNewestFirstAPictureZoomsRotatesAndGoesToTheTvAndComesBackMarked() throws Exception {
		// The media store gives the newest first; the tiles follow by folder with cover, name, count.
		String newest = put("DCIM/Camera/c3.png", 0);
		String middle = put("DCIM/Camera/c2.png", 0);
		String oldest = put("DCIM/Camera/c1.png", 0);
		for (String path : new String[] {newest, put("Pictures/Screenshots/s1.png", 0), middle, oldest}) {
			Media.add("images/media", "_data", path);
		}
		MainActivity main = openLocalTab();
		GridView folders = (GridView) main.findViewById(R.id.gridview_picture);
		waitFor(() -> folders.getChildCount() == 2);
		assertEquals("Camera", StoreTest.text(folders.getChildAt(0), R.id.textview_title));
		assertEquals("3张", StoreTest.text(folders.getChildAt(0), R.id.textview_number));
		assertEquals("Screenshots", StoreTest.text(folders.getChildAt(1), R.id.textview_title));
		assertEquals("1张", StoreTest.text(folders.getChildAt(1), R.id.textview_number));
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("Camera", open.getStringExtra("name"));
		ShowImageActivity folder = Robolectric.buildActivity(ShowImageActivity.class, open).setup().get();
		GridView pictures = (GridView) folder.findViewById(R.id.gridview_image);
		assertEquals(3, pictures.getCount());
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		Intent picture = shadowOf(folder).getNextStartedActivityForResult().intent;

		// The picture screen opens on the tapped one: its name, "n/total" and the thumbnail strip.
		ImageSwitcherActivity switcher = Robolectric.buildActivity(ImageSwitcherActivity.class, picture).setup().get();
		assertEquals("c3.png", text(switcher, R.id.textview_picture_name));
		assertEquals("1/3", text(switcher, R.id.textview_number));
		assertEquals(3, switcher.thumbnailList.getAdapter().getItemCount());
		ViewPager pager = (ViewPager) switcher.findViewById(R.id.viewpager_big);
		assertEquals(0, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idle();
		PhotoView photo = shownPhoto(pager);
		// Zoom goes up by 0.5 a tap from 1.0; rotate turns by 90 degrees.
		switcher.findViewById(R.id.imageview_zoom_in).performClick();
		assertEquals(1.5f, photo.getScale(), 0.01f);
		switcher.findViewById(R.id.imageview_zoom_out).performClick();
		assertEquals(1.0f, photo.getScale(), 0.01f);
		switcher.findViewById(R.id.imageview_rotation).performClick();
		assertEquals(90f, photo.getRotation(), 0.01f);

		// Projecting sends the picture's bytes at 1.0 (the phone's zoom too); zoom and rotate are
		// mirrored; a new page is sent and zooms from 1.0.
		switcher.findViewById(R.id.imageview_zoom_in).performClick();
		switcher.findViewById(R.id.imageview_projection).performClick();
		waitFor(() -> box.received.contains("3:c3.png:" + new File(newest).length() + " bytes"));
		switcher.findViewById(R.id.imageview_zoom_in).performClick();
		assertEquals(1.5f, photo.getScale(), 0.01f);
		switcher.findViewById(R.id.imageview_rotation).performClick();
		waitFor(() -> box.received.contains("13:2002:") && box.received.contains("13:2003:"));
		pager.setCurrentItem(1, false);
		assertEquals("c2.png", text(switcher, R.id.textview_picture_name));
		shadowOf(Looper.getMainLooper()).idle();
		switcher.findViewById(R.id.imageview_zoom_in).performClick();
		assertEquals(1.5f, shownPhoto(pager).getScale(), 0.01f);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		waitFor(() -> box.received.contains("3:c2.png:" + new File(middle).length() + " bytes"));

		// Back returns the last projected page, which the folder marks.
		switcher.findViewById(R.id.imageview_picture_back).performClick();
		assertEquals(300, shadowOf(switcher).getResultCode());
		shadowOf(folder).receiveResult(picture, 300, shadowOf(switcher).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, pictures.getChildAt(1).findViewById(R.id.linearlayout_state).getVisibility());
		assertEquals(View.GONE, pictures.getChildAt(0).findViewById(R.id.linearlayout_state).getVisibility());
	}

	private static PhotoView shownPhoto(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return (PhotoView) pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void aSongTappedPlaysOnTheTvFromThePhonesServerPausesResumesAndTheTvMovesTheList() throws Exception {
		String one = put("Music/one song.mp3", 3000);
		String two = put("Music/two.mp3", 2000);
		String three = put("Music/three.mp3", 1000);
		String art = put("Music/cover.png", 0);
		Media.add("audio/media", "title", "One", "artist", "Ann", "album", "First", "_data", one, "album_id", 7L);
		Media.add("audio/media", "title", "Two", "artist", null, "album", "Second", "_data", two, "album_id", 8L);
		Media.add("audio/media", "title", "Three", "artist", "Cy", "album", "Third", "_data", three, "album_id", 8L);
		Media.add("audio/albums", "_id", 7L, "album_art", art);
		MainActivity main = openLocalTab();
		ListView songs = (ListView) main.findViewById(R.id.listview_music);
		waitFor(() -> songs.getAdapter() != null && songs.getChildCount() == 4);
		assertEquals("One", StoreTest.text(songs.getChildAt(1), R.id.textview_music_name));
		assertEquals("Ann", StoreTest.text(songs.getChildAt(1), R.id.textview_music_singer));
		assertEquals("<未知>", StoreTest.text(songs.getChildAt(2), R.id.textview_music_singer));

		// A tap sends the phone's URL with the song's details and cover; the TV fetches the file.
		songs.performItemClick(songs.getChildAt(1), 1, 1);
		String url = "http://127.0.0.1:" + ServerSettings.getInstance().getPort() + "/download"
				+ URLEncoder.encode(one, "utf-8");
		waitFor(() -> box.fetched.contains("200 3000 " + url));
		String sent = box.received.get(box.received.size() - 1);
		assertTrue(sent, sent.startsWith("102::" + url + ",file-name:one song.mp3,singer-name:Ann,album-name:First,has-albumart:1,albumart-bitmap:"));
		assertEquals(R.drawable.music_img_pause, playIcon(songs, 1));
		songs.performItemClick(songs.getChildAt(1), 1, 1);
		waitFor(() -> box.received.contains("105::"));
		assertEquals(R.drawable.music_img_play, playIcon(songs, 1));
		songs.performItemClick(songs.getChildAt(1), 1, 1);
		waitFor(() -> box.received.contains("106::"));
		assertEquals(R.drawable.music_img_pause, playIcon(songs, 1));

		// The TV's next, previous, toggle and stopped messages.
		box.push(103, "");
		waitFor(() -> box.fetched.contains("200 2000 " + url.replace("one+song", "two")) && playIcon(songs, 2) == R.drawable.music_img_pause);
		assertEquals(0, playIcon(songs, 1));
		assertTrue(box.received.get(box.received.size() - 1).endsWith(",file-name:two.mp3,singer-name:null,album-name:Second,has-albumart:0"));
		box.push(107, "");
		waitFor(() -> playIcon(songs, 1) == R.drawable.music_img_pause && playIcon(songs, 2) == 0);
		box.push(109, "");
		waitFor(() -> playIcon(songs, 1) == R.drawable.music_img_play);
		box.push(108, "");
		waitFor(() -> playIcon(songs, 1) == 0);
		// Previous after a stop goes round to the last song.
		box.push(107, "");
		waitFor(() -> playIcon(songs, 3) == R.drawable.music_img_pause);
	}

	@Test
	public void withTheSettingOnAShakeChangesToTheNextSongWithASoundThenWaitsTheLockout() throws Exception {
		for (String name : new String[] {"a", "b", "c"}) {
			Media.add("audio/media", "title", name, "artist", "Ann", "album", "X", "_data", put("Music/" + name + ".mp3", 10));
		}
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		MainActivity main = openLocalTab();
		ListView songs = (ListView) main.findViewById(R.id.listview_music);
		waitFor(() -> songs.getChildCount() == 4);
		assertEquals(main.getString(R.string.shake_message), text(main, R.id.tv_tip));
		songs.performItemClick(songs.getChildAt(3), 3, 3);
		waitFor(() -> box.received.toString().contains("file-name:c.mp3"));

		// Past the end it wraps to the first song; the second shake falls in the 1.5 s lockout.
		shake(sensors, accelerometer);
		waitFor(() -> box.received.get(box.received.size() - 1).contains("file-name:a.mp3"));
		assertEquals(main.getString(R.string.change_song_success), ShadowToast.getTextOfLatestToast());
		Object sounds = field(field(field(field(main, "localShadowFragment"), "musicView"), "soundPool"), "soundPool");
		assertTrue(shadowOf((SoundPool) sounds).wasResourcePlayed(R.raw.sound));
		shake(sensors, accelerometer);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.music_img_pause, playIcon(songs, 1));
		assertEquals(0, playIcon(songs, 2));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
		shake(sensors, accelerometer);
		waitFor(() -> playIcon(songs, 2) == R.drawable.music_img_pause);

		// With the setting off, coming back to the main screen stops listening.
		SettingUtils.getInstance(main).setShakeChangeSong(false);
		controller.pause().resume();
		assertEquals(main.getString(R.string.shake_close), text(main, R.id.tv_tip));
		shake(sensors, accelerometer);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.music_img_pause, playIcon(songs, 2));
	}

	private static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Still, then 100 ms later a jolt of 30 m/s² on one axis. */
	private static void shake(SensorManager sensors, Sensor accelerometer) throws Exception {
		for (float x : new float[] {0, 30}) {
			Thread.sleep(110);
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, 0, 0}).build());
		}
	}

	@Test
	public void aVideoFromTheListPlaysOnThePhoneWithItsControlsAndSwipesAndClosesAtTheEnd() throws Exception {
		VideoDetailActivityTest.emulatePlayer();
		Media.add("video/media", "_display_name", "clip.mp4", "_data", put("Movies/clip.mp4", 5000), "duration", 2700000L);
		ActivityController<LocalVideoPlayerActivity> playerScreen = openVideo(openLocalTab());
		LocalVideoPlayerActivity player = playerScreen.get();
		MediaPlayer media = player.mediaPlayer;
		assertTrue(media.isPlaying());
		assertEquals("clip.mp4", text(player, R.id.textview_file_name));
		assertEquals("45:00", text(player, R.id.mediacontroller_time_total));
		ImageButton pause = (ImageButton) player.findViewById(R.id.imagebutton_pause);
		pause.performClick();
		assertTrue(!media.isPlaying());
		// The play icon shows: the button's background, with nothing drawn over it.
		assertEquals(R.drawable.video_play_selector, shadowOf(pause.getBackground()).getCreatedFromResId());
		assertNull(pause.getDrawable());
		pause.performClick();
		assertTrue(media.isPlaying());
		// Forward and rewind step 5 s; the seek bar seeks where it is let go.
		int at = player.playPosition;
		player.findViewById(R.id.imagebutton_forward).performClick();
		assertEquals(at + 5000, position(media));
		player.findViewById(R.id.imagebutton_rewind).performClick();
		assertEquals(at, position(media));
		SeekBar bar = (SeekBar) player.findViewById(R.id.mediacontroller_seekbar);
		bar.setProgress(600000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(600000, position(media));

		// Swipes: sideways seeks 3 s a step, up on the right raises the volume, on the left the
		// brightness.
		View screen = player.findViewById(R.id.rel_lvp_main);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		at = player.playPosition;
		assertTrue(at >= 600000);
		VideoDetailActivityTest.swipe(screen, 200, 100, 100, 100);
		assertEquals(at - 4 * 3000, position(media), 100);
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		VideoDetailActivityTest.swipe(screen, 300, 150, 300, 20);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 3);
		VideoDetailActivityTest.swipe(screen, 20, 150, 20, 20);
		assertTrue(player.getWindow().getAttributes().screenBrightness > 0);

		// The rotate button turns the screen; the controls hide 5 s after the last touch.
		player.findViewById(R.id.imagebutton_restart).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
		assertEquals(View.GONE, player.findViewById(R.id.linearlayout_control).getVisibility());
		RemoteControlActivityTest.touch(screen, MotionEvent.ACTION_DOWN, 150, 150);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, player.findViewById(R.id.linearlayout_control).getVisibility());
		// Back in landscape turns the screen upright, and it stays so when the turn comes.
		playerScreen.configurationChange(turned(player, Configuration.ORIENTATION_LANDSCAPE));
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		playerScreen.configurationChange(turned(player, Configuration.ORIENTATION_PORTRAIT));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		assertTrue(!player.isFinishing());
		Shadow.<ShadowMediaPlayer>extract(media).invokeCompletionListener();
		assertTrue(player.isFinishing());
	}

	@Test
	public void aProjectedVideoStreamsFromThePhoneAndTheControlsAndReportsGoBetweenPhoneAndTv() throws Exception {
		VideoDetailActivityTest.emulatePlayer();
		String clip = put("Movies/my clip.mp4", 5000);
		Media.add("video/media", "_display_name", "my clip.mp4", "_data", clip, "duration", 2700000L);
		ActivityController<LocalVideoPlayerActivity> playerScreen = openVideo(openLocalTab());
		LocalVideoPlayerActivity player = playerScreen.get();
		player.findViewById(R.id.imagebutton_projection).performClick();
		String url = "http:\\/\\/127.0.0.1:" + ServerSettings.getInstance().getPort() + "\\/download"
				+ URLEncoder.encode(clip, "utf-8");
		waitFor(() -> box.received.stream().anyMatch(r -> r.startsWith("122::") && r.contains("\"cur_url\":\"" + url + "\"")
				&& r.contains("\"title\":\"my clip.mp4\"")));
		// The TV's player asks from a byte on (Range) and gets the rest of the file.
		waitFor(() -> box.fetched.contains("206 5000 " + url.replace("\\/", "/")));
		assertTrue(!player.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, player.findViewById(R.id.rl_project_toast).getVisibility());

		player.findViewById(R.id.imagebutton_pause).performClick();
		player.findViewById(R.id.imagebutton_forward).performClick();
		player.findViewById(R.id.imagebutton_rewind).performClick();
		SeekBar bar = (SeekBar) player.findViewById(R.id.mediacontroller_seekbar);
		bar.setProgress(600000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		waitFor(() -> box.received.containsAll(java.util.Arrays.asList("125::", "133::", "132::", "121::600000", "5::VO+")));

		// The TV's reports: position, play state, and its end of projection.
		box.push(135, "125000");
		waitFor(() -> "02:05".equals(text(player, R.id.mediacontroller_time_current)));
		box.push(138, "PAUSE");
		waitFor(() -> shadowOf(player.findViewById(R.id.imagebutton_pause).getBackground()).getCreatedFromResId() == R.drawable.video_play_selector);
		box.push(137, "");
		waitFor(() -> !player.isProjecting);
		assertEquals(View.GONE, player.findViewById(R.id.rl_project_toast).getVisibility());
		// Leaving the screen while projecting ends it on the TV.
		player.findViewById(R.id.imagebutton_projection).performClick();
		waitFor(() -> box.received.stream().filter(r -> r.startsWith("122::")).count() == 2);
		player.findViewById(R.id.imageview_video_back).performClick();
		playerScreen.pause().stop().destroy();
		waitFor(() -> box.received.contains("134::"));
		// The closed player listens to no sensor.
		SensorManager sensors = (SensorManager) player.getSystemService(Context.SENSOR_SERVICE);
		assertTrue(shadowOf(sensors).getListeners().stream().noneMatch(l -> l instanceof LocalVideoPlayerActivity.OrientationSensorListener
				|| l instanceof LocalVideoPlayerActivity.LandscapeSensorListener));
	}

	@Test
	public void withoutStorageTheTvsPlayToggleLeavesTheMusicPageAsItIs() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		openLocalTab();
		box.push(109, "");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("暂无外部存储", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoPicturesOrVideosThePagesSaySoAndAnOldTvHelperCannotPlayMusic() throws Exception {
		box.helperVersion = "30";
		Media.add("audio/media", "title", "One", "artist", "Ann", "album", "X", "_data", put("Music/one.mp3", 10));
		MainActivity main = openLocalTab();
		ListView songs = (ListView) main.findViewById(R.id.listview_music);
		waitFor(() -> songs.getChildCount() == 2);
		View pictures = (View) main.findViewById(R.id.gridview_picture).getParent();
		assertEquals(View.GONE, pictures.findViewById(R.id.relativelayout_loading).getVisibility());
		assertEquals(View.VISIBLE, pictures.findViewById(R.id.textview_empty).getVisibility());
		View videos = (View) main.findViewById(R.id.gridview_video).getParent();
		waitFor(() -> videos.findViewById(R.id.textview_empty).getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.local_projection_no_video), StoreTest.text(videos, R.id.textview_empty));
		songs.performItemClick(songs.getChildAt(1), 1, 1);
		assertEquals(main.getString(R.string.tv_not_support_music), ShadowToast.getTextOfLatestToast());
		assertTrue(box.received.stream().noneMatch(r -> r.startsWith("102:")));
	}

	@Test
	public void pictureZoomStopsAtItsBoundsAndWithoutTheTvProjectingTellsTheMainScreen() throws Exception {
		List<Integer> told = new java.util.concurrent.CopyOnWriteArrayList<Integer>();
		new MessageHub().registerHandler(0, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				told.add(message.what);
			}
		});
		ArrayList<String> paths = new ArrayList<String>(java.util.Arrays.asList(put("DCIM/a.png", 0), put("DCIM/b.png", 0)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSwitcherActivity.class)
				.putStringArrayListExtra("pathes", paths).putExtra("index", 0);
		ImageSwitcherActivity switcher = Robolectric.buildActivity(ImageSwitcherActivity.class, intent).setup().get();
		// From 1.0 by 0.5 to 3.0; the tap past that is refused and says so.
		for (int tap = 0; tap < 5; tap++) {
			switcher.findViewById(R.id.imageview_zoom_in).performClick();
		}
		assertEquals("已放大至最大", ShadowToast.getTextOfLatestToast());
		assertEquals(3.0f, switcher.currentScale, 0);
		for (int tap = 0; tap < 5; tap++) {
			switcher.findViewById(R.id.imageview_zoom_out).performClick();
		}
		assertEquals("已缩小至最小", ShadowToast.getTextOfLatestToast());
		assertEquals(1.0f, switcher.currentScale, 0);
		switcher.findViewById(R.id.imageview_projection).performClick();
		waitFor(() -> told.contains(2703));
		assertEquals(R.drawable.picture_projection_default,
				shadowOf(((ImageView) switcher.findViewById(R.id.imageview_projection)).getDrawable()).getCreatedFromResId());
		new MessageHub().removeHandler(0);
	}

	@Test
	public void thePhonesMediaServerGivesStorageFilesByTheirEncodedPathWithRanges() throws Exception {
		File song = new File(put("Music/a b.mp3", 0));
		byte[] bytes = new byte[100];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		java.nio.file.Files.write(song.toPath(), bytes);
		ServerSettings.getInstance().init(RuntimeEnvironment.getApplication());
		ServerSettings.getInstance().start();
		String root = "http://127.0.0.1:" + ServerSettings.getInstance().getPort();
		String url = root + "/download" + URLEncoder.encode(song.getPath(), "utf-8");
		try {
			assertEquals("200 audio/mpeg 0-99", get(url, null));
			assertEquals("206 bytes 10-19/100 10-19", get(url, "bytes=10-19"));
			assertEquals("206 bytes 95-99/100 95-99", get(url, "bytes=-5"));
			assertEquals("416", get(url, "bytes=200-"));
			// Only files on the phone's storage, and only under /download.
			File outside = File.createTempFile("secret", ".mp3");
			assertEquals("404", get(root + "/download" + URLEncoder.encode(outside.getPath(), "utf-8"), null));
			assertEquals("404", get(root + "/other" + URLEncoder.encode(song.getPath(), "utf-8"), null));
		} finally {
			ServerSettings.getInstance().stop();
		}
	}

	/** "status", then the content type or range and the first-last byte values of the body. */
	private static String get(String url, String range) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		if (range != null) {
			c.setRequestProperty("Range", range);
		}
		int status = c.getResponseCode();
		if (status >= 400) {
			return String.valueOf(status);
		}
		byte[] body = c.getInputStream().readAllBytes();
		String kind = status == 206 ? c.getHeaderField("Content-Range") : c.getContentType();
		return status + " " + kind + " " + body[0] + "-" + body[body.length - 1];
	}

	/** Where the player is once its seek is done. */
	private static int position(MediaPlayer media) {
		shadowOf(Looper.getMainLooper()).idle();
		return media.getCurrentPosition();
	}

	/** Opens the list's first video in the phone's player and lets it start. */
	private ActivityController<LocalVideoPlayerActivity> openVideo(MainActivity main) throws Exception {
		GridView videos = (GridView) main.findViewById(R.id.gridview_video);
		waitFor(() -> videos.getChildCount() == 1);
		assertEquals("45:00", StoreTest.text(videos.getChildAt(0), R.id.textview_video_duration));
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		ActivityController<LocalVideoPlayerActivity> screen = Robolectric.buildActivity(LocalVideoPlayerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		LocalVideoPlayerActivity player = screen.get();
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surface_view);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		waitFor(() -> player.isPrepared);
		return screen;
	}

	/** The player's configuration turned to the given orientation. */
	private static Configuration turned(LocalVideoPlayerActivity player, int orientation) {
		Configuration config = new Configuration(player.getResources().getConfiguration());
		config.orientation = orientation;
		return config;
	}

	/** The row's play-state image: pause while playing, play while paused, 0 when hidden. */
	private static int playIcon(ListView songs, int row) {
		ImageView icon = (ImageView) songs.getChildAt(row).findViewById(R.id.imageview_play);
		return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
