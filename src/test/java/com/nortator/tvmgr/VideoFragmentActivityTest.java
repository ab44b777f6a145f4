package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.nortator.tvmgr.data.ProgramInfo2;
import com.nortator.tvmgr.view.CustomGridView;
import com.nortator.tvmgr.view.PullToRefreshView;
import com.nortator.tvmgr.view.VideoGridViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.Servers;

/** A channel by sort tabs, one grid page a tab, against the video API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentActivityTest {
	@Rule
	public final ServersRule stand = new ServersRule();
	private final Servers servers = stand.servers;

	@Test
	public void eachSortTabQueriesItsOrderAndLoadsMore() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFragmentActivity.class)
				.putExtra("channelName", "电影").putExtra("category", "&cg=1");
		VideoFragmentActivity activity = Robolectric.buildActivity(VideoFragmentActivity.class, intent).setup().visible().get();
		for (String order : new String[] {"&or=7&stt=1", "&or=2&stt=1", "&or=1&stt=1"}) {
			waitFor(() -> servers.received.contains("GET /video/list?from=tv&cg=1&pn=1&ps=30" + order));
		}
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		Fragment hottest = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
		GridView grid = (GridView) hottest.getView().findViewById(R.id.gv_video);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 9);
		assertEquals("星际旅程", ((ProgramInfo2) grid.getAdapter().getItem(0)).getName());
		Fragment newest = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
		GridView newestGrid = (GridView) newest.getView().findViewById(R.id.gv_video);
		waitFor(() -> newestGrid.getAdapter() != null && newestGrid.getAdapter().getCount() == 9);
		assertEquals("星空下的约定", ((ProgramInfo2) newestGrid.getAdapter().getItem(2)).getName());

		// Pulling up asks for the next page of that tab; a page that fails ends the pull and is
		// asked for again by the next one.
		PullToRefreshView pull = (PullToRefreshView) hottest.getView().findViewById(R.id.main_pull_refresh_view);
		((VideoGridViewFragment) hottest).onLoadMore(pull);
		waitFor(() -> servers.received.contains("GET /video/list?from=tv&cg=1&pn=2&ps=30&or=2&stt=1"));
		assertTrue(grid.getAdapter().getCount() == 9);
		servers.videoFailing = true;
		pull.loadMore();
		((VideoGridViewFragment) hottest).onLoadMore(pull);
		waitFor(() -> pull.getChildAt(pull.getChildCount() - 1).getVisibility() == View.GONE);
		servers.videoFailing = false;
		((VideoGridViewFragment) hottest).onLoadMore(pull);
		waitFor(() -> servers.received.stream().filter(r -> r.endsWith("&pn=3&ps=30&or=2&stt=1")).count() == 2);
		// Scrolling a tab's grid to its last row asks for that tab's next page.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		((CustomGridView) newestGrid).onScrollStateChanged(newestGrid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> servers.received.contains("GET /video/list?from=tv&cg=1&pn=2&ps=30&or=1&stt=1"));

		// A first page that fails stops the tab's loading animation.
		servers.videoFailing = true;
		VideoFragmentActivity failed = Robolectric.buildActivity(VideoFragmentActivity.class, intent).setup().visible().get();
		ViewPager failedPager = (ViewPager) failed.findViewById(R.id.viewpager);
		Fragment first = (Fragment) failedPager.getAdapter().instantiateItem(failedPager, 0);
		waitFor(() -> first.getView().findViewById(R.id.relativelayout_loading).getVisibility() == View.GONE);
	}
}
