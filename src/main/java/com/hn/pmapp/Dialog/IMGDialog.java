/*
 * Opens a translucent full-screen dialog and loads the image from the given address into it in the
 * background. A tap on the image closes it. Showing goes through MSGDialog.show, which logs and
 * swallows exceptions from Dialog.show.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.hn.pmapp.R;
import com.hn.util.ImageLoader;

/**
 * 大图查看，点击图片关闭
 */
public class IMGDialog {

	public void showCustomMessageOK(Context context, String url) {
		final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.imgdialog);
		ImageView iv = (ImageView) lDialog.findViewById(R.id.iv_imgdialog);
		new ImageLoader(iv).execute(url);
		iv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		MSGDialog.show(lDialog);
	}
}
