package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nortator.tvmgr.data.TaskDetail;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import standin.Servers;

/** The hot-movie tab's recommendations against the video API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotMovieTest {
	private ActivityController<MainActivity> controller;
	@Rule
	public final ServersRule stand = new ServersRule();
	private final Servers servers = stand.servers;

	@After
	public void leave() throws Exception {
		MainActivityTest.closeApp(controller);
	}

	@Test
	public void carouselAndChannelGridsFromTheCardsWithMoreDetailAndHistory() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		MainActivity main = controller.get();
		main.findViewById(R.id.relativelayout_hotmovie).performClick();
		waitFor(() -> main.hotMovieFragment.isVisible());
		View page = main.hotMovieFragment.getView();
		ViewPager carousel = (ViewPager) page.findViewById(R.id.view_pager);
		waitFor(() -> carousel.getAdapter() != null);
		assertTrue(servers.received.stream().anyMatch(r -> r.startsWith("GET /video/cards?card_id=302-301-106-105-305")));
		assertEquals(5, carousel.getAdapter().getCount());
		// The first page: the TV card's first three; the grids: items 4 to 9 of their card.
		assertEquals(0, carousel.getCurrentItem());
		assertEquals("家和万事兴", ((TextView) carousel.getChildAt(0).findViewById(R.id.tv_name_1)).getText().toString());
		GridView movies = (GridView) page.findViewById(R.id.gv_movie);
		assertEquals(6, movies.getAdapter().getCount());
		// Each channel's grid shows its own card's albums: its fourth to ninth.
		int[] grids = {R.id.gv_variety, R.id.gv_anime, R.id.gv_documentary};
		String[][] names = {{"一路向西", "脱口秀"}, {"森林音乐会", "小厨神"}, {"河西走廊", "鸟的迁徙"}};
		for (int g = 0; g < grids.length; g++) {
			GridView channel = (GridView) page.findViewById(grids[g]);
			assertEquals(names[g][0], ((TaskDetail) channel.getAdapter().getItem(0)).getName());
			assertEquals(names[g][1], ((TaskDetail) channel.getAdapter().getItem(5)).getName());
		}
		assertEquals(View.GONE, page.findViewById(R.id.relativelayout_loading).getVisibility());

		page.findViewById(R.id.tv_movie_more).performClick();
		Intent grid = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoGridViewActivity.class.getName(), grid.getComponent().getClassName());
		assertEquals("&cg=1", grid.getStringExtra("category"));
		movies.performItemClick(movies.getAdapter().getView(0, null, movies), 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		page.findViewById(R.id.rel_history).performClick();
		assertEquals(VideoHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
