package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.view.FlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.Servers;

/** The star page's search screen against the video API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchActivityTest {
	@Rule
	public final ServersRule stand = new ServersRule();
	private final Servers servers = stand.servers;

	@Test
	public void typingSuggestsAndListsAlbumsSearchingFillsCategoryTabsAndKeywordsStay() throws Exception {
		Intent star = new Intent(RuntimeEnvironment.getApplication(), StarInfoActivity.class)
				.putExtra("starname", "王芳").putExtra("type", AppConfig.TYPE_STAR);
		StarInfoActivity starPage = Robolectric.buildActivity(StarInfoActivity.class, star).setup().get();
		starPage.findViewById(R.id.iv_search).performClick();
		Intent intent = shadowOf(starPage).getNextStartedActivity();
		assertEquals(VideoSearchActivity.class.getName(), intent.getComponent().getClassName());
		VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().visible().get();

		search.findViewById(R.id.iv_search).performClick();
		assertEquals(search.getString(R.string.video_search_hint), ShadowToast.getTextOfLatestToast());

		// Typing: suggestions by prefix, and the albums holding the text in the grid.
		search.searchInput.setText("星");
		ListView suggest = (ListView) search.findViewById(R.id.lv_suggest);
		waitFor(() -> suggest.getAdapter().getCount() == 5 && suggest.getVisibility() == View.VISIBLE);
		GridView albums = (GridView) search.findViewById(R.id.gv_albums);
		waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 6);
		assertEquals(View.VISIBLE, search.findViewById(R.id.lin_del).getVisibility());
		// A row reused for the second album keeps its cover when the first album's cover comes after.
		ImageLoader loader = ImageLoader.getInstance();
		loader.clearMemoryCache();
		ImageView second = (ImageView) albums.getAdapter().getView(1, null, albums).findViewById(R.id.iv_img);
		waitFor(() -> second.getDrawable() != null);
		View row = albums.getAdapter().getView(0, null, albums);
		albums.getAdapter().getView(1, row, albums);
		ImageView cover = (ImageView) row.findViewById(R.id.iv_img);
		Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
		String firstCover = ((VideoItem) albums.getAdapter().getItem(0)).getImage().getUrl();
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(firstCover, loader.getMemoryCache()).isEmpty());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(shown, ((BitmapDrawable) cover.getDrawable()).getBitmap());

		// A tap on a suggestion searches it: one tab for all, one for its category.
		suggest.performItemClick(suggest.getAdapter().getView(1, null, suggest), 1, 1);
		waitFor(() -> search.resultContainer.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, suggest.getVisibility());
		LinearLayout tabs = (LinearLayout) search.findViewById(R.id.lin_tabs);
		assertEquals(2, tabs.getChildCount());

		// The broad keyword: a tab a category with hits, in the code's order; the marks are gone.
		search.searchInput.setText("星");
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> tabs.getChildCount() == 6);
		assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("电影", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertEquals("纪录片", ((TextView) tabs.getChildAt(5)).getText().toString());
		for (VideoItem item : search.allResults) {
			assertEquals(-1, item.getName().indexOf('\u0001'));
		}

		// The keywords searched from the box stay as chips this visit; clearing asks first.
		FlowLayout history = (FlowLayout) search.findViewById(R.id.flow_history);
		search.refreshView();
		assertEquals(1, history.getChildCount());
		search.findViewById(R.id.iv_clean).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(0, history.getChildCount());

		// A search that fails stops the progress and shows the error, whose tap searches again.
		servers.videoFailing = true;
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> search.errorView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.progressBar.getVisibility());
		servers.videoFailing = false;
		search.errorView.performClick();
		waitFor(() -> tabs.getChildCount() == 6 && search.errorView.getVisibility() == View.GONE);
	}
}
