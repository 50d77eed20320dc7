/*
 * Shows a dimmed dialog with a title, a message and one button that dismisses it, in two variants.
 * The instance variant also sets the button text. Both store the dialog in one static field, which
 * closeDialog dismisses, so it closes whichever dialog either method showed last.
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

public class ZJBMSGDialog 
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
		
		// The final copy is captured so the button closes this very dialog, even if a later call
		// replaces the static field.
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
	/**
	 * Unlike showCustomMessageOK this is an instance method, and show is not wrapped, so an
	 * exception from show reaches the caller.
	 */
	public void showCustomMessageBUY(String pTitle, String pMsg,String bt_text ,Context context,String id)
	{

		lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okdialogview);

		LayoutParams lLP = lDialog.getWindow().getAttributes();
		lLP.dimAmount = 0.5f;
		lDialog.getWindow().setAttributes(lLP);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		TextView lTitle = (TextView) lDialog.findViewById(R.id.dialog_title);
		lTitle.setText(pTitle);

		TextView lMsg = (TextView) lDialog.findViewById(R.id.dialog_message);
		lMsg.setText(pMsg);

		Button lOK = (Button) lDialog.findViewById(R.id.ok);
		lOK.setText(bt_text);
		final Dialog dialog = lDialog;
		lOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		lDialog.show();

	}
    /**
     * Needs an earlier show call: the field starts null, and dismiss on null throws.
     */
    public static void closeDialog()
    {
    	lDialog.dismiss();
    }
}
