/*
 * Shows a full-screen, translucent, title-less dialog with the progressbardialog layout and dims
 * what lies behind it to half. The window setup happens in onCreate, so it only takes effect once
 * the dialog is first shown.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.hn.pmapp.R;

/**
 * 加载中的转圈框。布局在 onCreate 里设置，所以调用方可以在 show() 之前 requestWindowFeature。
 */
public class ProgressbarDialog extends Dialog {

	public ProgressbarDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progressbardialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Setting 0.5 darkens what lies behind the dialog to half, but only because
		// FLAG_DIM_BEHIND is added below.
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
