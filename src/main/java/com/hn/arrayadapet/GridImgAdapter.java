/*
 * Shows a grid of photos held in a JSONArray. Each cell's image URL comes from the entry's
 * "userphoto_path", passed through ChangeIMGUrlUtil.ciuu and loaded in the background by
 * ImageLoader. Tapping a cell opens an IMGDialog for that same URL.
 */
package com.hn.arrayadapet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hn.pmapp.Dialog.IMGDialog;
import com.hn.pmapp.R;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;

public class GridImgAdapter extends BaseAdapter {
	private JSONArray js;
	private Context c;

	/**
	 * @param js
	 *            JSON数据
	 * @param c
	 *            上下文
	 */
	public GridImgAdapter(JSONArray js, Context c) {
		super();
		this.js = js;
		this.c = c;
	}

	@Override
	public int getCount() {
		return js.length();
	}

	@Override
	public Object getItem(int position) {
		// Falls back to the position itself when the index has no JSON object, so callers may get
		// an Integer instead of a JSONObject.
		Object o = position;
		try {
			o = js.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		// Parses the entry's "user_id" as the row id; for example "42" gives 42, while "abc" or a
		// missing key falls back to the position.
		long i = position;
		try {
			i = Long.parseLong(js.getJSONObject(position).getString("user_id"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// convertView is never reused: a fresh layout is inflated on every call and replaces it.
		try {
			// 工具类	   实例化组件
			v = LayoutInflater.from(c).inflate(R.layout.gridview_item, null);
			ImageView iv = (ImageView) v.findViewById(R.id.image_gvi);
			// 获取图片地址
			String url = ChangeIMGUrlUtil.ciuu(js.optJSONObject(
					position).getString("userphoto_path"));
			// 给组件添加点击事件
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 创建弹框	
					IMGDialog d = new IMGDialog();
					// 显示弹框
					d.showCustomMessageOK(c, url);
				}
			});
			// 创建下载图片对像
			new ImageLoader(iv).execute(url);
		} catch (JSONException e) {
			// A missing "userphoto_path" lands here, and the inflated cell is returned with no
			// image and no click handler.
			e.printStackTrace();
		}
		return v;
	}

}
