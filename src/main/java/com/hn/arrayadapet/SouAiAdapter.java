/*
 * Fills a list of user rows from a List of User. Each row shows the name, age with "岁" appended, a
 * shortened self-description and an avatar. The avatar is either a bundled drawable or an image
 * loaded by ImageLoader. Rows are inflated anew on every call, and the holder only groups the
 * found views for that call.
 */
package com.hn.arrayadapet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn.model.User;
import com.hn.pmapp.R;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.ImageLoader;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class SouAiAdapter extends BaseAdapter {
	private List<User> arrays = null;
	private Context mContext;

	// 构造函数
	public SouAiAdapter(Context context, List<User> list) {
		this.mContext = context;
		arrays = list;
	}

	public int getCount() {
		return arrays.size();
	}

	public Object getItem(int position) {
		return arrays.get(position);
	}
	
	// Same lookup as getItem but typed as User, so callers need no cast.
	public User getItems(int position){
		User l = arrays.get(position);
		return l;
	}

	public long getItemId(int position) {
		// Row id is the User's own id, not the position.
		return arrays.get(position).getId();
	}

	// ViewHolder静态类
	static final class ViewHolder {
		TextView tvTitle;
		TextView tvTitle1;
		TextView tvTitle2;
		TextView tvTitle3;
		TextView tvTitle4;
		TextView tvTitle5;
		ImageView ivView;

	}

	// 重写View
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is never stored as a view tag, so nothing is reused between calls.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item,
				null);
		holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tvTitle1 = (TextView) convertView
				.findViewById(R.id.tv_saywhat);
		holder.tvTitle2 = (TextView) convertView
				.findViewById(R.id.tv_age);
		holder.tvTitle3 = (TextView) convertView
				.findViewById(R.id.tv_area);

		holder.ivView = (ImageView) convertView.findViewById(R.id.round_photo_head);

		// 设置显示图片
		String url = arrays.get(position).getUser_photo_head();
		// When the URL matches this one fixed avatar address, the bundled R.drawable.avatar is
		// shown and no download starts.
		if (url.equals("http://app.example/pms/avatar.jpg")) {
			holder.ivView.setImageResource(R.drawable.avatar);
		}else{
			new ImageLoader(holder.ivView).execute(ChangeIMGUrlUtil.ciuu(url));
		}
		// A null self-description leaves tv_saywhat with whatever text the layout sets.
		if (null != arrays.get(position).getUser_saywhat()) {
			String saywhat = arrays.get(position).getUser_saywhat();
			if (null !=saywhat&& !saywhat.equals("")) {
				// Keeps the first 8 characters and adds "..."; for example a 10-character text
				// becomes 8 characters plus "...", while an 8-character text stays whole.
				if (saywhat.length() > 8) {
					saywhat = saywhat.substring(0, 8) + "...";
				} 
			}else{
				// An empty description is shown as "保密".
				saywhat = "保密";
			}
			holder.tvTitle1.setText(saywhat);

		}
		holder.tvTitle.setText(arrays.get(position).getUser_name());
		holder.tvTitle2.setText(arrays.get(position).getUser_age() + "岁");
		return convertView;
	}

}
