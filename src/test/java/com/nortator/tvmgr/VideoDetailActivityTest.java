package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.tvmgr.view.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.Servers;

/** The detail screen and the star page against the video API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
	private Servers servers;

	@Before
	public void standIn() throws Exception {
		servers = new Servers(new File("stubs/data"), 8360);
		servers.start();
	}

	@After
	public void stop() {
		servers.stop();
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

		waitFor(() -> detail.findViewById(R.id.flow_starring) != null
				&& ((FlowLayout) detail.findViewById(R.id.flow_starring)).getChildCount() > 0);
		FlowLayout stars = (FlowLayout) detail.findViewById(R.id.flow_starring);
		TextView star = (TextView) ((ViewGroup) stars).getChildAt(0);
		assertEquals("张伟", star.getText().toString());
		star.performClick();
		Intent starPage = shadowOf(detail).getNextStartedActivity();
		assertEquals(StarInfoActivity.class.getName(), starPage.getComponent().getClassName());
		assertEquals("张伟", starPage.getStringExtra("starname"));
	}

	@Test
	public void starPageShowsTheProfileAndATabForEachKindOfWorkAndItsSearchAndClose() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarInfoActivity.class)
				.putExtra("starname", "王芳").putExtra("type", com.nortator.tvmgr.utils.AppConfig.TYPE_STAR);
		StarInfoActivity star = Robolectric.buildActivity(StarInfoActivity.class, intent).setup().visible().get();
		waitFor(() -> "王芳".equals(star.nameText.getText().toString()));
		waitFor(() -> star.tabTitles.size() == 2);
		star.findViewById(R.id.iv_search).performClick();
		assertEquals(VideoSearchActivity.class.getName(), shadowOf(star).getNextStartedActivity().getComponent().getClassName());
		star.findViewById(R.id.iv_close).performClick();
		assertTrue(star.isFinishing());
	}
}
