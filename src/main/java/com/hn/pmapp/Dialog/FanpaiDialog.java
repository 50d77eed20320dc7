/*
 * Dialog subclass that shows another user's card: name, an age-and-area line, a monologue line, a
 * photo loaded in the background and one of four backgrounds picked by key. Only the long
 * constructor fills the fields that onCreate and onClick read. Tapping the photo opens Userdetail,
 * the first button opens ChattingActivity for the same user, and the second notifies the
 * FapListener and dismisses.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.liaotian.ChattingActivity;
import com.hn.pmapp.R;
import com.hn.pmapp.detail.Activity.Userdetail;
import com.hn.util.BitMapChange;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.ImageLoader;

public class FanpaiDialog extends Dialog implements View.OnClickListener{
	private Context c;
	private String he_id;
	private String he_name;
	private String he_photo;
	private String area;
	private String age;
	private String db;
	private String robot;
	private int key;
	/**
	 * Must be non-null before the second button is tapped, since onClick calls it directly.
	 */
	public FapListener listener;
	
	public FanpaiDialog(Context context, int theme) {
		super(context, theme);
	}
	public FanpaiDialog(Context context,String he_id,String he_name,String robot,String he_photo,
			String area,String age,String db,int key,FapListener l) {
		super(context);
		this.c=context;
		this.he_id=he_id;
		this.he_name=he_name;
		this.robot=robot;
		this.he_photo=he_photo;
		this.area=area;
		this.age=age;
		this.db=db;
		this.key=key;
		this.listener=l;
	}
	protected FanpaiDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Requested before setContentView, as Android requires window features to be set before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fanpaixiangxi);			
		Button bt1=(Button) findViewById(R.id.bt_fxx_fp);
		Button bt2=(Button) findViewById(R.id.bt_re_fp);
		LinearLayout ll=(LinearLayout) findViewById(R.id.ll_fpxx);
		ImageView img1=(ImageView)findViewById(R.id.img);
		TextView tex1=(TextView) findViewById(R.id.name);
		TextView tex2=(TextView) findViewById(R.id.ziliao);
		TextView tex3=(TextView) findViewById(R.id.db);
		tex1.setText(he_name);
		// For age "25" and area "X" this shows "25岁|X".
		tex2.setText(age+"岁"+"|"+area);
		tex3.setText("独白："+db);
		// key values 0, 1 and 2 pick fp1, fp2 and fp3; any other value, including negatives, falls
		// back to fp4.
		if(key == 0){
			ll.setBackgroundDrawable(new BitmapDrawable(BitMapChange.readBitMap(c, R.drawable.fp1)));
		}else if(key == 1){
			ll.setBackgroundDrawable(new BitmapDrawable(BitMapChange.readBitMap(c, R.drawable.fp2)));
		}else if(key == 2){
			ll.setBackgroundDrawable(new BitmapDrawable(BitMapChange.readBitMap(c, R.drawable.fp3)));
		}else{
			ll.setBackgroundDrawable(new BitmapDrawable(BitMapChange.readBitMap(c, R.drawable.fp4)));
		}
		// The photo URL goes through ciuu300 before ImageLoader fetches it asynchronously into
		// img1.
		new ImageLoader(img1).execute(ChangeIMGUrlUtil.ciuu300(he_photo));
		img1.setOnClickListener(this);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The photo and chat paths pass the same values under different extra names: he_id and
		// he_photo here, he_userId and he_head for the chat screen.
		case R.id.img:
			Intent i=new Intent(c,Userdetail.class);
			i.putExtra("he_id", he_id);
			i.putExtra("he_name", he_name);
			i.putExtra("he_photo", he_photo);
			i.putExtra("robot", robot);
			c.startActivity(i);
			break;
		case R.id.bt_fxx_fp:
			Intent is = new Intent(c, ChattingActivity.class);
			is.putExtra("he_userId", he_id);
			is.putExtra("he_name", he_name);
			is.putExtra("he_head", he_photo);
			is.putExtra("robot", robot);
			c.startActivity(is);
			break;
		case R.id.bt_re_fp:
			// The listener runs before dismiss, so it runs while this dialog is still showing.
			listener.refreshPriorityUI(); 
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public interface FapListener { 
        public void refreshPriorityUI(); 
    }  
}
