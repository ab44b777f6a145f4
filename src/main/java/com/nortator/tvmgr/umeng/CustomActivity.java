package com.nortator.tvmgr.umeng;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 意见反馈：用户的留言和开发者的回复，输入后发送。
 */
public class CustomActivity extends Activity {
	Conversation conversation;
	ListView replyList;
	EditText contentInput;
	private ReplyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		conversation = new FeedbackAgent(this).getDefaultConversation();
		replyList = (ListView) findViewById(R.id.fb_reply_list);
		contentInput = (EditText) findViewById(R.id.fb_send_content);
		adapter = new ReplyAdapter();
		replyList.setAdapter(adapter);
		findViewById(R.id.fb_send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentInput.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					return;
				}
				contentInput.setText("");
				conversation.addUserReply(content);
				sync();
			}
		});
		findViewById(R.id.imageview_setting_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sync();
	}

	private void sync() {
		adapter.notifyDataSetChanged();
		conversation.sync(new Conversation.SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replies) {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onReceiveDevReply(List<Reply> replies) {
				adapter.notifyDataSetChanged();
			}
		});
	}

	class ReplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return conversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return Reply.TYPE_DEV_REPLY.equals(conversation.getReplyList().get(position).type) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Reply reply = conversation.getReplyList().get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(CustomActivity.this).inflate(
						getItemViewType(position) == 0 ? R.layout.custom_fb_dev_reply : R.layout.custom_fb_user_reply, null);
			}
			((TextView) convertView.findViewById(R.id.fb_reply_content)).setText(reply.content);
			((TextView) convertView.findViewById(R.id.fb_reply_date)).setText(
					DateFormat.format("MM-dd kk:mm", reply.createdAt));
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomActivity");
		MobclickAgent.onPause(this);
	}
}
