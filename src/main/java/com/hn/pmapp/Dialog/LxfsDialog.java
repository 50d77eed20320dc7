/*
 * Builds a three-line contact text and shows it in the shared MSGDialog layout, with an OK button
 * that only closes the dialog. Every field passes through text, so each line always has a value.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.hn.pmapp.R;

/**
 * 显示对方的联系方式：QQ、微信、陌陌
 */
public class LxfsDialog {

	public static void showCustomMessageOK(String qq, String wx, String mm, Context context) {
		String msg = "QQ：" + text(qq) + "\n微信：" + text(wx) + "\n陌陌：" + text(mm);
		final Dialog lDialog = MSGDialog.create("联系方式", msg, context);
		Button lOK = (Button) lDialog.findViewById(R.id.ok);
		lOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		MSGDialog.show(lDialog);
	}

	/** 没填的显示“未填写” */
	private static String text(String s) {
		// Null, empty and the literal text "null" are all treated as not filled in and get the
		// same placeholder.
		if (s == null || s.equals("") || s.equals("null")) {
			return "未填写";
		}
		return s;
	}
}
