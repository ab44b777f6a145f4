package com.nortator.tvmgr;

import static com.nortator.tvmgr.RemoteControlActivityTest.touch;
import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.tvmgr.data.HistoryItem;
import com.nortator.tvmgr.db.DBOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Play history: the stored rows, resume in detail, swipe to delete one, delete all. */
@RunWith(RobolectricTestRunner.class)
public class VideoHistoryActivityTest {

	@Before
	public void freshSettings() throws Exception {
		new AppStartActivityTest().freshSettings();
	}

	private static void watched(DBOpenHelper db, String aid, String title, String type, String episode, int position, long time) {
		HistoryItem item = new HistoryItem();
		item.setAid(aid);
		item.setTitle(title);
		item.setType(type);
		item.setCurrentEpisode(episode);
		item.setTotalEpisode("40");
		item.setPosition(position);
		item.setTotalDuration(2700000);
		item.setPlayTime(String.valueOf(time));
		item.setSrc("2");
		item.setVideoSource("letv");
		item.setStills("");
		db.insertHistory(item);
	}

	private static String progress(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_progress)).getText().toString();
	}

	@Test
	public void rowsResumeInDetailSwipeDeletesOneAndDeleteAllAsksFirst() throws Exception {
		DBOpenHelper db = new DBOpenHelper(RuntimeEnvironment.getApplication());
		watched(db, "1001", "星际旅程", "1", "1", 65000, 1000);
		watched(db, "1004", "家和万事兴", "2", "3", 5000, 2000);
		VideoHistoryActivity history = Robolectric.buildActivity(VideoHistoryActivity.class).setup().visible().get();
		ListView list = (ListView) history.findViewById(R.id.lv_play_history);
		assertEquals(2, list.getAdapter().getCount());
		// Newest first, with the code's progress texts; the guide shows on first use.
		assertEquals("家和万事兴", ((HistoryItem) list.getAdapter().getItem(0)).getTitle());
		assertEquals("观看至第3集 05秒", progress(list, 0));
		assertEquals("观看至01分05秒", progress(list, 1));
		assertEquals(View.VISIBLE, history.findViewById(R.id.iv_study).getVisibility());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = shadowOf(history).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("aid"));

		// A swipe to the left uncovers the row's delete button; it removes the row and its record.
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		int y = row.getTop() + row.getHeight() / 2;
		touch(list, MotionEvent.ACTION_DOWN, 300, y);
		touch(list, MotionEvent.ACTION_MOVE, 250, y);
		touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		assertEquals(View.GONE, history.findViewById(R.id.iv_study).getVisibility());
		ViewGroup menu = (ViewGroup) row.getChildAt(1);
		menu.getChildAt(0).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, db.listHistory().size());

		history.findViewById(R.id.iv_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertFalse(confirm.isShowing());
		assertEquals(0, db.listHistory().size());
		assertEquals(View.VISIBLE, history.findViewById(R.id.rel_empty).getVisibility());
	}
}
