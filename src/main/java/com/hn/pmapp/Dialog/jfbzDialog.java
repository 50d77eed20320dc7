/*
 * Shows a dimmed dialog from a fixed layout. Tapping its text view dismisses it, while its OK
 * button starts AppstoreJumpActivity. The dialog is kept in a static field so closeDialog can
 * dismiss it later.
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

public class jfbzDialog 
{
	static Dialog lDialog=null;
	public static void showCustomMessageOK(final Context context)
	{
		
		lDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.jfbzdialogview);

		LayoutParams lLP = lDialog.getWindow().getAttributes();
		lLP.dimAmount=0.5f;
		lDialog.getWindow().setAttributes(lLP);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Button lOK = (Button)lDialog.findViewById(R.id.ok);
	    TextView tv=(TextView)lDialog.findViewById(R.id.tv_jfbz);
	    // The final copy keeps the text view's dismissal tied to this dialog, even after a later
	    // call overwrites the static field.
	    final Dialog dialog = lDialog;
		tv.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		lOK.setOnClickListener(new OnClickListener()
	    {
		  @Override
          public void onClick(View v)
		  {
	    	// The dialog is not dismissed here, so it stays open after the activity starts unless
	    	// closeDialog is called.
	    	Intent i =new Intent(context,AppstoreJumpActivity.class);
	        context.startActivity(i);
	        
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
	 * Valid only after showCustomMessageOK has run at least once, since the field starts null.
	 */
	public static void closeDialog()
    {
    	lDialog.dismiss();
    }
}
