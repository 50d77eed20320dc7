/*
 * Shows a dimmed dialog with two buttons: OK only closes it, while the second button wipes stored
 * account data and then shuts the app down. On that path it deletes two local databases, removes a
 * fixed set of keys from the first preferences file, and clears the other two files completely. It
 * then calls the application's exit routine and stops MailService. The dialog lives in a static
 * field that every call replaces.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.hn.pmapp.R;
import com.hn.pmapp.fragment.MailService;
import com.hn.util.MyApplication;

public class MSGOUTDialog 
{
	/**
	 * Shared by all calls; each call overwrites it, and the OK listener reads it at click time, so
	 * it dismisses whichever dialog was shown most recently.
	 */
	static Dialog lDialog=null;
	public static void showCustomMessageOK(String pTitle,String pMsg,final Context context,
			final SharedPreferences prefs,final SharedPreferences prefs1an,final SharedPreferences prefs2)
	{
		
		lDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_outdialogview);

		LayoutParams lLP = lDialog.getWindow().getAttributes();
		// Used together with FLAG_DIM_BEHIND below, this darkens the screen behind the dialog by
		// half.
		lLP.dimAmount=0.5f;
		lDialog.getWindow().setAttributes(lLP);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
		TextView lTitle = (TextView)lDialog.findViewById(R.id.dialog_title);
		lTitle.setText(pTitle);	
			
		TextView lMsg = (TextView)lDialog.findViewById(R.id.dialog_message);
		lMsg.setText(pMsg);
	
		Button lOK = (Button)lDialog.findViewById(R.id.ok);
		Button lOUT=(Button)lDialog.findViewById(R.id.out);
		lOK.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v)
			{
				lDialog.dismiss();
			}
		});
	    lOUT.setOnClickListener(new OnClickListener()
        {
	    	  @Override
              public void onClick(View v)
	    	  {
	    		  //清除数据库及数据
	    		  context.deleteDatabase("message.db");	    		  
	    		  context.deleteDatabase("user.db");
	    		  // Only the listed keys are removed from this file; any other keys in it survive,
	    		  // unlike prefs1an and prefs2, which are cleared entirely.
	    		  Editor lEditor=prefs.edit();
	    		  lEditor.remove("huiyuan");
                  lEditor.remove("alias");
        		  lEditor.remove("id");
        		  lEditor.remove("name");
        		  lEditor.remove("sex");
        		  lEditor.remove("shi");
        		  lEditor.remove("shen");
        		  lEditor.remove("head");
        		  lEditor.remove("my_robot");
                  // commit writes synchronously, so the removals are on disk before the exit call
                  // below runs.
                  lEditor.commit();
                  Editor lEditor1=prefs1an.edit();
                  lEditor1.clear();
          		  lEditor1.commit();
          		  Editor lEditor2=prefs2.edit();
          		  lEditor2.clear();
          		  lEditor2.commit();
          		  MyApplication.getInstance().exit();
          		  //退出时结束该服务
         		 Intent i = new Intent(context,MailService.class);
       		 	 i.putExtra("sex",prefs.getString("sex", "")); 
       		 	 i.putExtra("id",prefs.getString("id", ""));
       		  	 context.stopService(i);
	    	  }
	    	
        });
		   // Any exception from show is only printed, so the caller never sees a failure.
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
