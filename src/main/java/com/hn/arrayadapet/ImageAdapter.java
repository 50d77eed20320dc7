/*
 * Backs an album grid with one cell per JSON photo entry plus a trailing "add" cell. Photo cells
 * load their image through ImageLoader, and a tap opens IMGDeleteDialog with the display URL, the
 * raw path and the entry's user id. The add cell opens TestPicActivity, passing the user id given
 * to the constructor.
 */
package com.hn.arrayadapet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.testpic.TestPicActivity;
import com.hn.pmapp.Dialog.IMGDeleteDialog;
import com.hn.pmapp.R;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class ImageAdapter extends BaseAdapter {
	private JSONArray js;
	private Context c;
	// User id passed to TestPicActivity by the add cell; photo cells use each entry's own
	// "user_id" instead.
	private String id;
	// Not used by the adapter itself; it is only forwarded to IMGDeleteDialog.
	private String url_head;

	/**
	 * @param js
	 *            JSON数据
	 * @param c  
	 *            上下文
	 * @param url_head
	 *            头像地址
	 * @param id
	 *            用户id
	 */
	public ImageAdapter(JSONArray js, Context c, String url_head, String id) {
		super();
		this.js = js;
		this.c = c;
		this.url_head = url_head;
		this.id = id;
	}

	@Override
	public int getCount() {
		// One extra cell for the add button; for example 3 photos give 4 cells, and position 3 is
		// the add cell.
		return js.length() + 1;
	}

	@Override
	public Object getItem(int position) {
		// For the add-cell position optJSONObject finds no entry and returns null.
		Object o = js.optJSONObject(position);
		return o;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 更新显示图片
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new cell, which is why the ViewHolder and InflateParams lint
		// checks are suppressed on the class.
		View v = null;
		// 工具类实例化页面组件
		v = LayoutInflater.from(c).inflate(R.layout.xiangce_img, null);
		ImageView iv = (ImageView) v.findViewById(R.id.imgv_xcimg);
		try {
			int i1 = js.length()+1;
			// 最后一项为添加图片按钮
			if (position == js.length()) {
				// 设置添加图片
				iv.setImageResource(R.drawable.put);
				// Starts TestPicActivity with "keys" set to "1" and the field id; the local id
				// declared in the other branch does not reach this listener.
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 跳转到相册界面
						Intent i = new Intent(c,TestPicActivity.class);
						// 传递数据
						i.putExtra("keys", "1");
						i.putExtra("id", id);
						c.startActivity(i);
					}
				});
			} else {
				// 获取图片链接
				String url = ChangeIMGUrlUtil.ciuu(js.optJSONObject(
						position).getString("userphoto_path"));
				// 相对路径
				final String urlbase = js.optJSONObject(position).getString(
						"userphoto_path");
				// 用户id
				final String id = js.optJSONObject(position).getString(
						"user_id");
				// 下载图片
				new ImageLoader(iv).execute(ChangeIMGUrlUtil
						.ciuu(url));
				// The dialog receives the converted URL, the entry's user_id, url_head and the
				// unconverted "userphoto_path" value.
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 删除图片弹框
						IMGDeleteDialog imd = new IMGDeleteDialog();
						// 调用删除图片方法
						imd.showCustomMessageOK(c, url, id, url_head, urlbase);
					}
				});

			}
		} catch (JSONException e) {
			// A photo entry without "userphoto_path" or "user_id" ends here, leaving the cell
			// without a click handler.
			e.printStackTrace();
		}

		return v;
	}
}
