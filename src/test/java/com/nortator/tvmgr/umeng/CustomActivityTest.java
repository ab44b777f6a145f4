package com.nortator.tvmgr.umeng;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.nortator.tvmgr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

	@Test
	public void sentMessageShowsInTheConversation() {
		CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
		int before = activity.replyList.getAdapter().getCount();
		activity.contentInput.setText("  ");
		activity.findViewById(R.id.fb_send_btn).performClick();
		assertEquals(before, activity.replyList.getAdapter().getCount());

		activity.contentInput.setText("投影时没有声音");
		activity.findViewById(R.id.fb_send_btn).performClick();

		assertEquals(before + 1, activity.replyList.getAdapter().getCount());
		assertEquals("", activity.contentInput.getText().toString());
		TextView row = (TextView) activity.replyList.getAdapter().getView(before, null, activity.replyList)
				.findViewById(R.id.fb_reply_content);
		assertEquals("投影时没有声音", row.getText().toString());
	}
}
