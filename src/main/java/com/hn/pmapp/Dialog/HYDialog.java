/*
 * Shows a dimmed dialog from the huanyindialog layout with one button. Tapping it starts
 * MainActivity, then calls exit on the application singleton.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.hn.pmapp.R;
import com.hn.pmapp.fragment.MainActivity;
import com.hn.util.MyApplication;

public class HYDialog {
	/**
	 * Static, so it is shared by every instance and overwritten on each call.
	 */
	static Dialog lDialog;
	private Context c;
	public HYDialog(Context c){
		this.c=c;
	}
	public void showCustomMessageOK() {
		// 创建Dialog
		lDialog = new Dialog(c,android.R.style.Theme_Translucent_NoTitleBar);
		// 去掉Dialog标题栏
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置布局文件
		lDialog.setContentView(R.layout.huanyindialog);
		// 设置Dialog背后变暗
		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Button bt = (Button) lDialog.findViewById(R.id.bt_hyd);
		bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// MainActivity is requested before exit runs, and the handler never
						// dismisses the dialog itself.
						Intent i = new Intent(c,MainActivity.class);
						c.startActivity(i);
						MyApplication.getInstance().exit();
						
					}
				});
		try {
			lDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
