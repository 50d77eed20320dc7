/*
 * Builds a full-width popup menu under a button with three entries, each routed through one
 * onClick. The first and third entries show a progress dialog and call had() to build a UI-thread
 * Handler. They then start a ppThread that POSTs id and he_id to one of two endpoints and posts
 * the response back through that Handler, where the result is shown via MSGDialog. The second
 * entry opens EditDialog instead. The handler, progressDialog and popWindow fields are shared
 * between the click code, the handler and the worker thread.
 */
package com.hn.pmapp.Dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hn.pmapp.R;
import com.hn.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Popswindow implements OnClickListener
{
      private Context c;
      private PopupWindow popWindow;
      /**
       * id is sent as the "id" parameter and he_id as "like_id".
       */
      private String id,he_id;
      private ProgressbarDialog progressDialog;
      private Handler handler;
      public Popswindow(String id,String he_id,Context c)
      {
    	  this.id=id;
    	  this.he_id=he_id;
    	  this.c=c;
      }
      public void showPopWindow(Button button)
	  {
		   final View contentView = LayoutInflater.from(c).inflate(R.layout.popwindow, null);
		   TextView tv1 = (TextView) contentView.findViewById(R.id.tv1_ppw);
		   TextView tv2 = (TextView) contentView.findViewById(R.id.tv2_ppw);
		   TextView tv3 = (TextView) contentView.findViewById(R.id.tv3_ppw);
		   WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		   // Width is the whole display width, height is a fixed 80 pixels, and the final true
		   // makes the popup focusable.
		   popWindow = new PopupWindow(contentView, wm.getDefaultDisplay()
		    .getWidth(), 80, true);
		   
		   // A non-null background, together with outside-touchable, lets a touch outside the
		   // popup dismiss it.
		   popWindow.setBackgroundDrawable(new BitmapDrawable());
		   popWindow.setOutsideTouchable(true);
		   popWindow.setFocusable(true);
		   popWindow.setAnimationStyle(R.style.popupAnimation);
		   
		   // Placed 10 pixels below the anchor button, aligned to its left edge.
		   popWindow.showAsDropDown(button, 0,10);
		   	
		   tv1.setOnClickListener(this);
		   tv2.setOnClickListener(this);
		   tv3.setOnClickListener(this);
      }
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.tv1_ppw:
			progressDialog=new ProgressbarDialog(c);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.show();
			// had() must run before the thread starts, because run() sends to the handler field;
			// reversed, the thread could find it null or still holding an earlier handler.
			had();
			new ppThread("1").start();
		break;
		case R.id.tv2_ppw:
			// This entry closes the popup at once; the network entries leave it open until the
			// handler's reply.
			new EditDialog(c,id,he_id,"1").showCustomMessageOK("举报");
			popWindow.dismiss();
		break;
		case R.id.tv3_ppw:
			progressDialog=new ProgressbarDialog(c);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.show();
			had();
			new ppThread("2").start();
			break;
		}
	}
	public void had()
	{
		// Created inside a click, so a no-argument Handler binds to the UI thread's looper and
		// handleMessage can touch views and dialogs.
		handler=new Handler()
		{              
           public void handleMessage(Message msg) 
           {
               super.handleMessage(msg);
               Bundle data =msg.getData();
               String string = data.getString("data");
               
                 // The worker's failure path sends a message with no data, so getString returns
                 // null here and the network-error text is shown.
                 if (string!=null)
                 {	  
	            	progressDialog.dismiss();
	            	
					try {
						JSONObject jsonobj=new JSONObject(string);
						// Success means only that the response's "data" field is exactly "成功". A
						// parse error shows the network failure text.
						if(jsonobj.getString("data").equals("成功"))
						{
							MSGDialog.showCustomMessageOK("提示","成功",c);
						}else
						{
							// Key "1" picks the first failure text; any other key picks the
							// second.
							MSGDialog.showCustomMessageOK("提示","1".equals(data.getString("key"))?"关注失败，该用户已关注":"拉黑失败",c);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						MSGDialog.showCustomMessageOK("提示","网络出错",c);
					}
	               
                }else
                {
                	progressDialog.dismiss();
                	MSGDialog.showCustomMessageOK("提示","网络出错",c);
                }
                 // Runs on every outcome, so the popup always closes once a reply arrives.
                 popWindow.dismiss();
              }
       };
		
	}
	
	/**
	 * An inner class, so run() reads the outer id, he_id and handler fields directly.
	 */
	class ppThread extends Thread
	{ 
		private String key;
		public ppThread(String key) 
		{
			this.key=key;
		}

		@Override
		public void run() {
		     super.run();
		     System.out.println("开启线程");
		     String path="";
	
		   // Key "1" picks the first endpoint; every other key, including "2", picks the second.
		   if (key.equals("1"))
			{
				path="http://api.example/pm_app/guanzhuAction!addGuanzhu";
			}
		   else
		   {
				path="http://api.example/pm_app/heimingdanAction!addHeimingdan";   
		   }
             
		     
		     Map<String,String> params = new HashMap<String,String>();
		     params.put("id", id);
		     params.put("like_id", he_id);
		     String result;
				try 
				{
					System.out.println(id+":"+he_id+":"+path);
					result = HttpUtil.postRequest(path, params);
					System.out.println(result);
					Message m =new Message();
					Bundle data =new Bundle();
					data.putString("data", result);
					data.putString("key", key);
					m.setData(data);
					// The result travels under the key "data". When postRequest throws, a
					// message without it is sent.
					handler.sendMessage(m);
	     
				} catch (Exception e)
				{
					e.printStackTrace();
					handler.sendMessage(new Message());
				}	   
	}
}
}
