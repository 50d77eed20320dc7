/*
 * Builds a dialog pinned to the bottom of the screen. builder() inflates the layout and creates
 * the Dialog, the setters change it, addSheetItem only records items, and show() turns each
 * recorded item into a clickable TextView row before showing. builder() must be called before any
 * setter or show(), because they all use the views and the dialog it creates. Row clicks report a
 * 1-based index to the item's listener and then dismiss the dialog.
 */
package com.hn.pmapp.grzlDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hn.pmapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表：标题、每项一行、最下面一行“取消”。
 * 用法：new ActionSheetDialog(c).builder().setTitle(..).addSheetItem(..)...show()
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private ScrollView sv_content;
	private LinearLayout ll_content;
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * The dialog is created here rather than in the constructor. The method returns this so the
	 * chain can go on.
	 */
	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.actionsheetdialog, null);
		txt_title = (TextView) view.findViewById(R.id.tv_actionsheet_title);
		sv_content = (ScrollView) view.findViewById(R.id.sv_actionsheet);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_actionsheet);
		TextView txt_cancel = (TextView) view.findViewById(R.id.tv_actionsheet_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel row only dismisses the dialog; it calls no item listener.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context);
		// The platform requires requestWindowFeature to come before setContentView, so this order
		// matters.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom gravity, full width and wrapped height together make the dialog sit along the
		// bottom edge of the screen.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// The title view becomes visible only once a title is set.
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		// Items are kept in call order, which sets both the row order and the index given to the
		// listener.
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		// 选项多时限制高度为半屏，可滚动
		if (sheetItemList.size() > 7) {
			// More than 7 items cap the scroll view at half the screen height, for example 960 px
			// on a screen 1920 px tall. With 7 items or fewer, the layout's own height stays.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sv_content.getLayoutParams();
			lp.height = context.getResources().getDisplayMetrics().heightPixels / 2;
			sv_content.setLayoutParams(lp);
		}
		// Converts 12 dp of padding to pixels, for example 36 px at density 3.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		for (int i = 0; i < sheetItemList.size(); i++) {
			// Indices are 1-based, so the first added item reports 1.
			final int index = i + 1;
			final SheetItem item = sheetItemList.get(i);
			TextView tv = new TextView(context);
			tv.setText(item.name);
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(pad, pad, pad, pad);
			// Red gives red text; Blue, or any other value including null, gives blue.
			tv.setTextColor(item.color == SheetItemColor.Red ? Color.parseColor("#FD4A2E")
					: Color.parseColor("#037BFF"));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener is allowed. The dialog is dismissed after the click either
					// way.
					if (item.itemClickListener != null) {
						item.itemClickListener.onClick(index);
					}
					dialog.dismiss();
				}
			});
			ll_content.addView(tv, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dialog.show();
	}

	/** 选项点击，which 从 1 开始 */
	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue, Red
	}

	private static class SheetItem {
		String name;
		SheetItemColor color;
		OnSheetItemClickListener itemClickListener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}
}
