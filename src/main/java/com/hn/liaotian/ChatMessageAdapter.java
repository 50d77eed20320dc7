/*
 * Turns a list of ChatMessage into chat bubbles, with separate layouts for incoming and outgoing
 * messages. Two view types keep ListView from reusing a left bubble for a right one, so a recycled
 * holder always matches its layout. Names and avatars come from the constructor for each side,
 * with the message's own nickname and icon as fallbacks.
 */
package com.hn.liaotian;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn.model.ChatMessage;
import com.hn.pmapp.R;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 聊天列表适配器：对方发来的消息在左，自己发出的在右
 */
public class ChatMessageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ChatMessage> mDatas;
	private String heHead, heName, myHead, myName;
	/**
	 * One formatter per adapter, used only from getView, which gives the minute-precision time
	 * under each bubble.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/** heId、robot、myId、myRobot 由聊天界面一并传入，气泡本身不用 */
	public ChatMessageAdapter(Context context, List<ChatMessage> datas, String heId, String heHead,
			String heName, String myHead, String myName, String robot, String myId, String myRobot) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		this.heHead = heHead;
		this.heName = heName;
		this.myHead = myHead;
		this.myName = myName;
	}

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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 is incoming and 1 is outgoing; both must stay below the 2 returned by
		// getViewTypeCount.
		return mDatas.get(position).isComing() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage m = mDatas.get(position);
		ViewHolder h;
		if (convertView == null) {
			// Inflated for this row's side. That stays valid on reuse, because convertView is only
			// ever a view of the same type.
			convertView = mInflater.inflate(m.isComing() ? R.layout.chat_item_from
					: R.layout.chat_item_to, parent, false);
			h = new ViewHolder();
			h.head = (ImageView) convertView.findViewById(R.id.iv_chat_item_head);
			h.name = (TextView) convertView.findViewById(R.id.tv_chat_item_name);
			h.content = (TextView) convertView.findViewById(R.id.tv_chat_item_content);
			h.date = (TextView) convertView.findViewById(R.id.tv_chat_item_date);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		String head = m.isComing() ? heHead : myHead;
		String name = m.isComing() ? heName : myName;
		// An empty name for this side falls back to the nickname stored with the message.
		h.name.setText(TextUtils.isEmpty(name) ? m.getNickname() : name);
		h.content.setText(m.getMessage());
		h.date.setText(m.getDate() == null ? "" : mFormat.format(m.getDate()));
		if (TextUtils.isEmpty(head)) {
			head = m.getIcon();
		}
		// 同一侧的头像都一样，已加载过就不再下载
		if (!TextUtils.isEmpty(head) && !head.equals(h.url)) {
			h.url = head;
			new ImageLoader(h.head).execute(ChangeIMGUrlUtil.ciuu(head));
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView head;
		TextView name, content, date;
		String url;
	}
}
