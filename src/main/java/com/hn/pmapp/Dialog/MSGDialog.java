/*
 * Builds the one-button message dialog that the other dialog classes share. create inflates the
 * layout, dims the background by half and fills in title and message; callers then wire the OK
 * button and call show. The two public methods cover closing only, and closing plus opening
 * AppstoreJumpActivity.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.hn.pmapp.R;
import com.hn.pmapp.fragment.AppstoreJumpActivity;

/**
 * 提示框：一个标题、一段内容、一个按钮
 */
public class MSGDialog {

	/** 按钮只关闭提示框 */
	public static void showCustomMessageOK(String pTitle, String pMsg, Context context) {
		final Dialog lDialog = create(pTitle, pMsg, context);
		Button lOK = (Button) lDialog.findViewById(R.id.ok);
		lOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		show(lDialog);
	}

	/** 按钮文字由调用方给出，点击后去领取免费泡泡（AppstoreJumpActivity） */
	public static void showCustomMessageBUY(String pTitle, String pMsg, String bt_text, final Context context) {
		final Dialog lDialog = create(pTitle, pMsg, context);
		Button lOK = (Button) lDialog.findViewById(R.id.ok);
		lOK.setText(bt_text);
		lOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lDialog.dismiss();
				// Dismissed first, so the dialog does not stay over the screen that is being
				// started.
				context.startActivity(new Intent(context, AppstoreJumpActivity.class));
			}
		});
		show(lDialog);
	}

	static Dialog create(String pTitle, String pMsg, Context context) {
		Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okdialogview);

		LayoutParams lLP = lDialog.getWindow().getAttributes();
		// Half dimming of whatever lies behind the dialog; the FLAG_DIM_BEHIND added below makes
		// the dim take effect.
		lLP.dimAmount = 0.5f;
		lDialog.getWindow().setAttributes(lLP);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		TextView lTitle = (TextView) lDialog.findViewById(R.id.dialog_title);
		lTitle.setText(pTitle);
		TextView lMsg = (TextView) lDialog.findViewById(R.id.dialog_message);
		lMsg.setText(pMsg);
		return lDialog;
	}

	static void show(Dialog lDialog) {
		// Showing a dialog whose window is already gone throws. Catching it logs the error and
		// leaves the dialog unshown instead of crashing.
		try {
			lDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
