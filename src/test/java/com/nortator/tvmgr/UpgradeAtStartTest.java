package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.client.upgrade.core.dialog.UpgradeDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import standin.Servers;

/** The upgrade check the main screen runs when it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAtStartTest {
	private ActivityController<MainActivity> controller;
	@Rule
	public final ServersRule stand = new ServersRule();
	private final Servers servers = stand.servers;

	@After
	public void leave() throws Exception {
		MainActivityTest.closeApp(controller);
	}

	@Test
	public void aNewerReleaseIsOfferedWithItsRelatedAppsAndCancelClosesIt() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(servers.description, ((TextView) offer.findViewById(R.id.upgrade_desc_tv)).getText().toString());
		ListView related = (ListView) offer.findViewById(R.id.upgrade_related_app_list);
		android.view.View row = related.getAdapter().getView(0, null, related);
		assertEquals("文件管理", ((TextView) row.findViewById(R.id.upgrade_apk_name)).getText().toString());
		assertTrue(((CheckBox) row.findViewById(R.id.upgrade_select_cb)).isChecked());
		offer.findViewById(R.id.upgrade_cancel).performClick();
		assertFalse(offer.isShowing());
	}

	@Test
	public void noNewerReleaseShowsNothing() throws Exception {
		servers.latestVersion = "3.1";
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		waitFor(() -> servers.received.stream().anyMatch(r -> r.startsWith("POST /upgrade") || r.startsWith("GET /upgrade")));
		// The check is over once the upgrade manager no longer checks.
		java.lang.reflect.Field checking = com.letv.android.client.upgrade.core.upgrade.UpgradeManager.class.getDeclaredField("checking");
		checking.setAccessible(true);
		waitFor(() -> !checking.getBoolean(com.letv.android.client.upgrade.core.upgrade.UpgradeManager.getInstance()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
	}
}
