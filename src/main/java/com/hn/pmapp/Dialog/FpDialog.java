/*
 * Builds the same user card as FanpaiDialog, but as a plain Dialog sized to 90% of screen width
 * and 80% of screen height. Besides the other user's values, the photo and chat handlers also pass
 * the logged-in user's id, head, name and robot value from the save_login preferences. The
 * listener is fixed at construction, while every card value comes in through show.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.liaotian.ChattingActivity;
import com.hn.pmapp.R;
import com.hn.pmapp.detail.Activity.Userdetail;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.ImageLoader;
import com.hn.util.SharePreferenceUtil;

public class FpDialog {
	/**
	 * Static, so all instances share one slot: each show replaces it, and the second button
	 * dismisses whatever it holds then.
	 */
	static Dialog lDialog;
	public FpListener listener;
	
	public FpDialog(FpListener l){
		this.listener=l;
	}
	
	public void show(final int key,final String he_id,final String he_name,final String he_photo,
			String age,final String area,final String db,final String robot,final Context c){
		//根据屏幕进行设置长宽
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);  
		int width = wm.getDefaultDisplay().getWidth();  
		int height = wm.getDefaultDisplay().getHeight();  
		lDialog = new Dialog(c,android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.fanpaixiangxi);			
		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		lp.dimAmount=0.5f;
		// Sizes are in pixels; a 1080x1920 display gives a 972 by 1536 dialog.
		lp.width=(int) (width*0.9);
		lp.height=(int) (height*0.8);
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Button bt1=(Button) lDialog.findViewById(R.id.bt_fxx_fp);
		Button bt2=(Button) lDialog.findViewById(R.id.bt_re_fp);
		LinearLayout ll=(LinearLayout) lDialog.findViewById(R.id.ll_fpxx);
		ImageView img1=(ImageView)lDialog.findViewById(R.id.img);
		TextView tex1=(TextView) lDialog.findViewById(R.id.name);
		TextView tex2=(TextView) lDialog.findViewById(R.id.ziliao);
		TextView tex3=(TextView) lDialog.findViewById(R.id.db);
		tex1.setText(he_name);
		tex2.setText(age+"岁"+"|"+area);
		tex3.setText("独白："+db);
		// Same key mapping as FanpaiDialog, but set by resource id instead of decoding a bitmap
		// first.
		if(key == 0){
			ll.setBackgroundResource(R.drawable.fp1);
		}else if(key == 1){
			ll.setBackgroundResource(R.drawable.fp2);
		}else if(key == 2){
			ll.setBackgroundResource(R.drawable.fp3);
		}else{
			ll.setBackgroundResource(R.drawable.fp4);
		}
		// Its getters are called inside the click handlers, so the values are read at tap time,
		// not when show runs.
		final SharePreferenceUtil s=new SharePreferenceUtil(c, "save_login");
		new ImageLoader(img1).execute(ChangeIMGUrlUtil.ciuu300(he_photo));
		img1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i=new Intent(c,Userdetail.class);
				// The user's own id is sent as "id" here but as "my_userId" to the chat screen.
				i.putExtra("id", s.getid());
				i.putExtra("he_id", he_id);
				i.putExtra("he_name", he_name);
				i.putExtra("he_photo", he_photo);
				i.putExtra("robot", robot);
				i.putExtra("my_head", s.getHead());
				i.putExtra("my_name", s.getName());
				i.putExtra("my_robot", s.getMy_robot());
				c.startActivity(i);
			}
		});
		
		bt1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(c, ChattingActivity.class);
				i.putExtra("he_userId", he_id);
				i.putExtra("he_name", he_name);
				i.putExtra("he_head", he_photo);
				i.putExtra("robot", robot);
				i.putExtra("my_userId", s.getid());
				i.putExtra("my_head", s.getHead());
				i.putExtra("my_name", s.getName());
				i.putExtra("my_robot", s.getMy_robot());

				c.startActivity(i);
			}
		});
		bt2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				listener.refreshPriorityUI(); 
				lDialog.dismiss();
			}
		});
		
		// Unlike the other dialogs here, any exception from show is not caught and reaches the
		// caller.
		lDialog.show();
	}
	
	
	public  interface FpListener { 
        public void refreshPriorityUI(); 
    }  
}
