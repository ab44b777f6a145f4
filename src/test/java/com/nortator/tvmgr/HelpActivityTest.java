package com.nortator.tvmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void loadsTheHelpPageAndShowsTheErrorViewWhenItFails() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(HelpActivity.HELP_URL, shadowOf(activity.webView).getLastLoadedUrl());
		assertEquals(View.GONE, activity.errorView.getVisibility());

		shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "offline", HelpActivity.HELP_URL);

		assertEquals(View.GONE, activity.webView.getVisibility());
		assertEquals(View.VISIBLE, activity.errorView.getVisibility());
	}
}
