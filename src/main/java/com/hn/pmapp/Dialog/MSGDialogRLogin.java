/*
 * Shows the shared one-button message dialog. Pressing the button closes it and starts
 * LoginActivity from the given context. The calling screen is not finished here.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.hn.pmapp.R;
import com.hn.pmapp.login.LoginActivity;

/**
 * 提示框，点击确定后去重新登录
 */
public class MSGDialogRLogin {

	public static void showCustomMessageOK(String pTitle, String pMsg, final Context context) {
		final Dialog lDialog = MSGDialog.create(pTitle, pMsg, context);
		Button lOK = (Button) lDialog.findViewById(R.id.ok);
		lOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lDialog.dismiss();
				context.startActivity(new Intent(context, LoginActivity.class));
			}
		});
		MSGDialog.show(lDialog);
	}
}
