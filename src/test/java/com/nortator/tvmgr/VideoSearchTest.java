package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;

import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.view.FlowLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.Servers;

/** Video search from the hot-movie tab against the video API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {
	private ActivityController<MainActivity> controller;
	@Rule
	public final ServersRule stand = new ServersRule();
	private final Servers servers = stand.servers;

	@After
	public void leave() throws Exception {
		MainActivityTest.closeApp(controller);
	}

	@Test
	public void hotPicksSuggestionsResultTabsAndKeywordHistory() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		MainActivity main = controller.get();
		main.findViewById(R.id.relativelayout_hotmovie).performClick();
		waitFor(() -> main.hotMovieFragment.isVisible());
		main.findViewById(R.id.imgview_search_toplayout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
		SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();

		// Six distinct picks from the channels' lists.
		GridView hot = (GridView) search.findViewById(R.id.gv_hot_search);
		waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 6);

		// An empty keyword is not searched.
		search.findViewById(R.id.iv_search).performClick();
		assertEquals(search.getString(R.string.video_search_hint), ShadowToast.getTextOfLatestToast());

		// Typing asks for suggestions; a tap on one searches it.
		search.searchInput.setText("星");
		ListView suggest = (ListView) search.findViewById(R.id.lv_suggest);
		waitFor(() -> suggest.getAdapter() != null && suggest.getAdapter().getCount() == 5);
		assertEquals(View.VISIBLE, suggest.getVisibility());
		// A feature ("正片") row's play mark opens its detail.
		suggest.getAdapter().getView(0, null, suggest).findViewById(R.id.iv_play).performClick();
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("aid"));
		// A row's tag gives the episodes out so far.
		assertEquals("更新至32集", StoreTest.text(suggest.getAdapter().getView(2, null, suggest), R.id.tv_tag));
		suggest.performItemClick(suggest.getAdapter().getView(2, null, suggest), 2, 2);
		waitFor(() -> search.resultLayout.getVisibility() == View.VISIBLE);
		assertTrue(servers.received.stream().anyMatch(r -> r.contains("/video/search?from=tv&pn=1&ps=30&wd=")));
		// One hit: the all tab and its category; the highlight marks are gone from the name.
		String picked = search.searchInput.getText().toString();
		assertEquals(2, search.resultsByType.size());
		VideoItem hit = search.resultsByType.get(0).get(0);
		assertEquals(picked, hit.getName());

		// A broader keyword: every category that has a hit gets a tab after the all tab.
		search.searchInput.setText("星");
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> search.resultsByType.size() == 6 && search.resultsByType.get(0).size() == 6);
		assertEquals("全部", search.keywords.get(0));

		// Keywords are kept newest first, at most ten; clearing asks first.
		for (int i = 0; i < 10; i++) {
			search.searchInput.setText("词" + i);
			search.findViewById(R.id.iv_search).performClick();
		}
		search.refreshHistory();
		assertEquals(10, search.historyItems.size());
		assertEquals("词9", search.historyItems.get(0).getKeyword());
		assertFalse(search.historyItems.stream().anyMatch(h -> h.getKeyword().equals(picked)));
		assertEquals(10, ((FlowLayout) search.findViewById(R.id.flow_history)).getChildCount());
		search.findViewById(R.id.iv_clean).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_ok).performClick();
		assertEquals(0, search.historyItems.size());
		assertEquals(View.GONE, search.findViewById(R.id.flow_history).getVisibility());

		// A search that fails takes the loading view away and says the network failed.
		servers.videoFailing = true;
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> search.loadingLayout.getVisibility() == View.GONE);
		assertEquals(search.getString(R.string.network_failure), ShadowToast.getTextOfLatestToast());
	}
}
