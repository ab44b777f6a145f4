package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nortator.tvmgr.data.ProgramInfo2;
import com.nortator.tvmgr.view.CategoryView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.Servers;

/** A channel's grid with its filter rows, against the video API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoGridViewActivityTest {
	@Rule
	public final ServersRule stand = new ServersRule();
	private final Servers servers = stand.servers;

	/** Checks the row's button with this label, as a tap does. */
	private static void choose(CategoryView row, String label) {
		RadioGroup group = (RadioGroup) row.findViewById(R.id.container);
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton button = (RadioButton) group.getChildAt(i);
			if (button.getText().toString().equals(label)) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError(label);
	}

	@Test
	public void filterRowsRequeryPageOneAndItemsOpenTheirDetail() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoGridViewActivity.class)
				.putExtra("channelName", "电影").putExtra("category", "&cg=1");
		VideoGridViewActivity grid = Robolectric.buildActivity(VideoGridViewActivity.class, intent).setup().visible().get();
		GridView videos = (GridView) grid.findViewById(R.id.gv_video);
		waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 9);
		assertTrue(servers.received.contains("GET /video/list?from=tv&cg=1&pn=1&ps=30&or=7&stt=1"));
		assertEquals("共9部", ((TextView) grid.findViewById(R.id.tv_dataCount)).getText().toString());
		assertEquals("电影", ((TextView) grid.findViewById(R.id.tv_title)).getText().toString());

		// Movie rows: type, area, year; each choice asks for page 1 again with its code.
		ViewGroup rows = (ViewGroup) grid.findViewById(R.id.combo_products_container);
		assertEquals(5, rows.getChildCount());
		choose((CategoryView) rows.getChildAt(0), "科幻");
		waitFor(() -> grid.videoItems.size() == 1 && "星际旅程".equals(((ProgramInfo2) grid.videoItems.get(0)).getName()));
		assertTrue(servers.received.contains("GET /video/list?from=tv&cg=1&pn=1&ps=30&sc=30020&or=7&stt=1"));
		choose((CategoryView) rows.getChildAt(0), "全部");
		waitFor(() -> grid.videoItems.size() == 9);
		choose((CategoryView) rows.getChildAt(4), "2013");
		waitFor(() -> servers.received.contains("GET /video/list?from=tv&cg=1&pn=1&ps=30&yr=2013&or=7&stt=1"));
		waitFor(() -> grid.videoItems.size() == 1 && "城市猎人".equals(((ProgramInfo2) grid.videoItems.get(0)).getName()));
		choose((CategoryView) rows.getChildAt(2), "台湾");
		waitFor(() -> servers.received.stream().anyMatch(r -> r.contains("&ar=50003&yr=2013")));
		waitFor(() -> grid.videoItems.isEmpty());

		// The bottom of the grid asks for the next page; a page that fails is asked for again.
		servers.videoFailing = true;
		grid.onReachBottom();
		waitFor(() -> grid.pageNumber == 1);
		servers.videoFailing = false;
		grid.onReachBottom();
		waitFor(() -> servers.received.stream().filter(r -> r.contains("&pn=2&")).count() == 2);

		grid.findViewById(R.id.iv_search).performClick();
		assertEquals(SearchResultActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

		// Anime: a first page that fails stops the loading view; the oldest age band has its code.
		servers.videoFailing = true;
		VideoGridViewActivity anime = Robolectric.buildActivity(VideoGridViewActivity.class,
				new Intent(intent).putExtra("channelName", "动漫").putExtra("category", "&cg=5")).setup().visible().get();
		waitFor(() -> anime.findViewById(R.id.relativelayout_loading).getVisibility() == View.GONE);
		servers.videoFailing = false;
		choose((CategoryView) ((ViewGroup) anime.findViewById(R.id.combo_products_container)).getChildAt(4), "18岁以上");
		waitFor(() -> servers.received.contains("GET /video/list?from=tv&cg=5&pn=1&ps=30&ag=511004&or=7&stt=1"));
	}
}
