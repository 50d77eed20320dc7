/*
 * Shows a dimmed confirmation dialog. When OK is pressed, it deletes one contact and that
 * contact's messages from the application's local stores, then removes the matching row from the
 * caller's list and refreshes the adapter. The caller supplies both the list and the row position,
 * so position must still index that contact when OK is tapped.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.jpushdemo.ExampleApplication;
import com.example.jpushdemo.Users;
import com.hn.pmapp.R;
import com.hn.pmapp.fragment.MainTabFriends;

import java.util.List;

public class DFMSGDialog {

	/**
	 * Static, so every call overwrites it, and the OK handler dismisses whatever dialog it holds
	 * at click time.
	 */
	static Dialog lDialog;

	public static void showCustomMessageOK(String pTitle, String pMsg, final Context c,final ExampleApplication mApplication
			,final List<Users> mDatas,final MainTabFriends.FriendsListAdapter mAdapter,final String id,final int position){
		//创建Dialog
		lDialog = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar);
		//去掉Dialog标题栏
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置布局文件
		lDialog.setContentView(R.layout.r_okdialogview);
		//设置Dialog背后变暗
		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		lp.dimAmount=0.5f;
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		//设置标题
		TextView tv = (TextView) lDialog.findViewById(R.id.dialog_title);
		tv.setText(pTitle);
		//设置内容
		TextView tv1 = (TextView) lDialog.findViewById(R.id.dialog_message);
		tv1.setText(pMsg);
		//设置按钮OK
		Button bt=(Button) lDialog.findViewById(R.id.ok);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Users u=new Users();
				u.setUserId(id);
				//删除联系人
				mApplication.getUserDB().delUser(u);
				//删除消息
				mApplication.getMessageDB().deleteMessage(id);
				//删除首页的展示
				mDatas.remove(position);
				mAdapter.notifyDataSetChanged();
				lDialog.dismiss();
			}
		});
		try
		{

			lDialog.show();

		}
		catch(Exception e)
		{
			e.printStackTrace(); 
		}
	}

}
