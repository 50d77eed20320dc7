/*
 * Shows a dimmed dialog with a title and message whose single button carries a fixed retry label.
 * Pressing the button only dismisses the dialog.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.hn.pmapp.R;

public class Zhuce_MSGDialog 
{
	static Dialog lDialog=null;
	public static void showCustomMessageOK(String pTitle,String pMsg,Context context)
	{
		
		lDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okdialogview);

		LayoutParams lLP = lDialog.getWindow().getAttributes();
		lLP.dimAmount=0.5f;
		lDialog.getWindow().setAttributes(lLP);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
		TextView lTitle = (TextView)lDialog.findViewById(R.id.dialog_title);
		lTitle.setText(pTitle);	
		TextView lMsg = (TextView)lDialog.findViewById(R.id.dialog_message);
		lMsg.setText(pMsg);
		Button lOK = (Button)lDialog.findViewById(R.id.ok);
		// The label names a retry, but the click below only dismisses; any retry must be run by
		// the caller.
		lOK.setText("再次尝试初始化");
		// Captured so the click dismisses this dialog, not one a later call stores in the static
		// field.
		final Dialog dialog = lDialog;
		lOK.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		   try
		   {
			   lDialog.show();
		   }
		   catch (Exception e)
		   {
			e.printStackTrace();
		   }

	}
	


}
