/*
 * Lists one row per chat partner from the user database, each showing a head icon, a name, the
 * last message and an unread count, with the newest conversation first. While the fragment is
 * resumed it is registered in MyReceiver's listener list, and each new message posts refresh to
 * the main thread. refresh reloads mLast and mUnread from the message database, sorts the users
 * and notifies the adapter. getView reads those maps by user id, and the adapter's
 * notifyDataSetChanged also passes the database's total unread count to a host activity that
 * implements OnUnReadMessageUpdateListener. Tapping a row opens ChattingActivity, and a long press
 * hands the row to DFMSGDialog.
 */
package com.hn.pmapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jpushdemo.ExampleApplication;
import com.example.jpushdemo.MessageDB;
import com.example.jpushdemo.MyReceiver;
import com.example.jpushdemo.Users;
import com.hn.liaotian.ChattingActivity;
import com.hn.model.ChatMessage;
import com.hn.model.Messages;
import com.hn.pmapp.Dialog.DFMSGDialog;
import com.hn.pmapp.R;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息页：每个聊天对象一行（头像、名称、最后一条消息、未读数）
 */
public class MainTabFriends extends Fragment implements MyReceiver.onNewMessageListener {

	/** 未读总数变化时通知所在界面（主页的小红点） */
	public interface OnUnReadMessageUpdateListener {
		void unReadMessageUpdate(int count);
	}

	private ExampleApplication mApplication;
	/**
	 * Holds the rows in display order. Click positions index straight into this list, so it
	 * changes only together with notifyDataSetChanged.
	 */
	private List<Users> mDatas = new ArrayList<Users>();
	/**
	 * Maps each user id to its last message, filled by refresh. A null value means there is no
	 * message, and that user sorts last.
	 */
	private Map<String, ChatMessage> mLast = new HashMap<String, ChatMessage>();
	/**
	 * Maps each user id to its unread count. A missing or zero entry hides the badge in getView.
	 */
	private Map<String, Integer> mUnread = new HashMap<String, Integer>();
	private FriendsListAdapter mAdapter;
	/**
	 * Created on the thread that builds the fragment, normally the main one, so refresh runs where
	 * views may be touched.
	 */
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_tab_friends, container, false);
		mApplication = (ExampleApplication) getActivity().getApplication();
		ListView lv = (ListView) v.findViewById(R.id.lv_friends);
		lv.setEmptyView(v.findViewById(R.id.tv_friends_empty));
		mAdapter = new FriendsListAdapter();
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Users u = mDatas.get(position);
				Intent i = new Intent(getActivity(), ChattingActivity.class);
				i.putExtra("he_userId", u.getUserId());
				i.putExtra("he_name", u.getNickname());
				i.putExtra("he_head", u.getHeadIcon());
				i.putExtra("robot", u.getRobot());
				startActivity(i);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Users u = mDatas.get(position);
				// The prompt names the row through name(u), which falls back to the user id. The
				// list, the adapter, the user id and the position are handed to the dialog
				// together.
				DFMSGDialog.showCustomMessageOK("提示", "删除与" + name(u) + "的聊天记录？", getActivity(),
						mApplication, mDatas, mAdapter, u.getUserId(), position);
				return true;
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because the listener is registered only between onResume and onPause, messages that
		// arrive in the background trigger no refresh. The refresh here catches up on anything
		// stored in the meantime.
		MyReceiver.msgListeners.add(this);
		refresh();
	}

	@Override
	public void onPause() {
		MyReceiver.msgListeners.remove(this);
		super.onPause();
	}

	@Override
	public void onNewMessage(Messages msg) {
		// 推送接收方存好消息后再刷新
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The posted task can run after the fragment has left its activity. The refresh is
				// skipped then, because the adapter inflates rows and notifies the host through
				// getActivity().
				if (getActivity() != null) {
					refresh();
				}
			}
		});
	}

	/** 从数据库重新加载会话，最新的在前 */
	private void refresh() {
		MessageDB messageDB = mApplication.getMessageDB();
		List<Users> users = mApplication.getUserDB().getUser();
		// Clearing first drops users deleted from the database since the last refresh. The maps
		// must be filled before sorting, because the comparator reads mLast through time().
		mLast.clear();
		mUnread.clear();
		for (Users u : users) {
			mLast.put(u.getUserId(), messageDB.getLastMessage(u.getUserId()));
			mUnread.put(u.getUserId(), messageDB.getUnreadCount(u.getUserId()));
		}
		// Sorts by last message time, newest first. A user whose last message is at 2000 ms comes
		// before one at 1000 ms, and users with no message (time 0) go to the end.
		Collections.sort(users, new Comparator<Users>() {
			@Override
			public int compare(Users a, Users b) {
				long ta = time(a), tb = time(b);
				// Comparing the values, instead of subtracting them, keeps large millisecond
				// values from overflowing the int result.
				return ta == tb ? 0 : (ta < tb ? 1 : -1);
			}
		});
		// The sorted users are copied into mDatas rather than replacing it, so the adapter and the
		// click handlers keep reading the same list object.
		mDatas.clear();
		mDatas.addAll(users);
		mAdapter.notifyDataSetChanged();
	}

	private long time(Users u) {
		ChatMessage m = mLast.get(u.getUserId());
		// A missing message, or one with no date, counts as time 0, the oldest possible.
		return m == null || m.getDate() == null ? 0 : m.getDate().getTime();
	}

	private String name(Users u) {
		// A null or empty nickname falls back to the user id.
		return TextUtils.isEmpty(u.getNickname()) ? u.getUserId() : u.getNickname();
	}

	public class FriendsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h;
			// Rows are recycled. The holder keeps the looked-up views, and its url field remembers
			// which head icon the row last requested.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.friends_list_item, parent, false);
				h = new ViewHolder();
				h.head = (ImageView) convertView.findViewById(R.id.iv_friends_head);
				h.name = (TextView) convertView.findViewById(R.id.tv_friends_name);
				h.msg = (TextView) convertView.findViewById(R.id.tv_friends_msg);
				h.unread = (TextView) convertView.findViewById(R.id.tv_friends_unread);
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			Users u = mDatas.get(position);
			h.name.setText(name(u));
			ChatMessage last = mLast.get(u.getUserId());
			h.msg.setText(last == null ? "" : last.getMessage());
			Integer unread = mUnread.get(u.getUserId());
			if (unread != null && unread > 0) {
				h.unread.setText(String.valueOf(unread));
				h.unread.setVisibility(View.VISIBLE);
			} else {
				h.unread.setVisibility(View.GONE);
			}
			String head = u.getHeadIcon();
			if (TextUtils.isEmpty(head)) {
				h.url = null;
				h.head.setImageDrawable(null);
			} else if (!head.equals(h.url)) {
				h.url = head;
				h.head.setImageDrawable(null);
				new ImageLoader(h.head).execute(ChangeIMGUrlUtil.ciuu(head));
			}
			return convertView;
		}

		/** 列表变化（刷新、删除会话）后更新未读总数 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// The host receives the database's total unread count, not a sum of mUnread. A host
			// that does not implement the interface receives nothing.
			if (getActivity() instanceof OnUnReadMessageUpdateListener) {
				((OnUnReadMessageUpdateListener) getActivity())
						.unReadMessageUpdate(mApplication.getMessageDB().getUnreadCount());
			}
		}
	}

	private static class ViewHolder {
		ImageView head;
		TextView name, msg, unread;
		/**
		 * Holds the head URL last requested for this row, or null when the user has no icon.
		 */
		String url;
	}
}
