/*
 * The same dimmed progress dialog as ProgressbarDialog, adding only a constructor.
 */
package com.hn.util;

import android.content.Context;

import com.hn.pmapp.Dialog.ProgressbarDialog;

/**
 * 加载中的进度框（与 ProgressbarDialog 相同）
 */
public class DialogUtil extends ProgressbarDialog {
	public DialogUtil(Context context) {
		super(context);
	}
}
