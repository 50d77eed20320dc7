/*
 * Shows single-field text input dialogs for editing profile values and returns the confirmed text
 * through a PListener. Each show method builds a new translucent Dialog from the same layout and
 * sets its title and hint. It then limits the input length and wires the two buttons: tv_out only
 * dismisses, while tv_in dismisses and passes the field's text to the listener. The five methods
 * differ only in title, hint, length cap and field options.
 */
package com.hn.pmapp.grzlDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hn.pmapp.R;

public class InputDialog {

	/**
	 * Holds only the most recently shown dialog; the button handlers dismiss whatever this field
	 * holds at click time.
	 */
	private Dialog lDialog;
	
	private Context context;

	/**
	 * Called once per confirm click with the text as typed, which may be empty.
	 */
	public PListener listener ;
	
	public InputDialog(Context context,PListener listener){
		this.context = context;
		this.listener=listener;
	}

	/**
	 * Caps the field at 6 characters and centers it; the text goes to the listener with no other
	 * check in this class.
	 */
	public void showCustomMessagename() {
		String title="修改昵称";
		String msg="请填写2-6个英文或汉字缩组成的字符，禁止填写数字；\n请主语使用文明昵称，文明交友！";

		lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		// requestWindowFeature has to come before setContentView, or the platform throws once
		// content has been added.
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.inputdialogview);

		// With FLAG_DIM_BEHIND, a dimAmount of 0.5 darkens the screen behind the dialog by half.
		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		TextView tv=(TextView)lDialog.findViewById(R.id.tv_title);

		TextView tv1 = (TextView)lDialog.findViewById(R.id.tv_out);
		TextView tv2 = (TextView)lDialog.findViewById(R.id.tv_in);
		TextView tv3 = (TextView)lDialog.findViewById(R.id.tv_tishi);


		tv.setText(title);
		tv3.setText(msg);

		final EditText et=(EditText)lDialog.findViewById(R.id.et_iptd);
		// setFilters replaces the whole filter array, so any filters set in the layout no longer
		// apply; longer typed or pasted text is cut to 6 characters.
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		et.setGravity(Gravity.CENTER);
		
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field keeps its text after dismiss, so reading it afterwards still gets the
				// entered value.
				lDialog.dismiss();
				listener.refreshPriorityUI(et.getText().toString());
			}
		});

		lDialog.show();

	}

	/**
	 * Same flow as showCustomMessagename, but with a 21-character cap, a taller field and default
	 * gravity.
	 */
	public void showCustomMessagedubai() {
		String title="修改独白";
		String msg="请填写2-21个英文或汉字缩组成的字符，禁止填写数字；\n请主语使用文明用语，文明交友！";

		lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.inputdialogview);

		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		TextView tv=(TextView)lDialog.findViewById(R.id.tv_title);

		TextView tv1 = (TextView)lDialog.findViewById(R.id.tv_out);
		TextView tv2 = (TextView)lDialog.findViewById(R.id.tv_in);
		TextView tv3 = (TextView)lDialog.findViewById(R.id.tv_tishi);


		tv.setText(title);
		tv3.setText(msg);

		final EditText et=(EditText)lDialog.findViewById(R.id.et_iptd);
		// setHeight takes pixels, so the field is 120 pixels tall whatever the screen density.
		et.setHeight(120);
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
		
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				listener.refreshPriorityUI(et.getText().toString());
			}
		});

		lDialog.show();

	}
	
	/**
	 * Same flow with a 12-character cap and centered text; the filter applies the 12 from the
	 * hint's range of 5 to 12.
	 */
	public void showCustomMessageqq()
	{
		String title="修改QQ";
		String msg="请填写5-12位";

		lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.inputdialogview);

		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		TextView tv=(TextView)lDialog.findViewById(R.id.tv_title);

		TextView tv1 = (TextView)lDialog.findViewById(R.id.tv_out);
		TextView tv2 = (TextView)lDialog.findViewById(R.id.tv_in);
		TextView tv3 = (TextView)lDialog.findViewById(R.id.tv_tishi);


		tv.setText(title);
		tv3.setText(msg);

		final EditText et=(EditText)lDialog.findViewById(R.id.et_iptd);
		// TYPE_CLASS_PHONE brings up a phone keypad, which offers digits and dialing symbols.
		et.setInputType(InputType.TYPE_CLASS_PHONE);
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		et.setGravity(Gravity.CENTER);
		
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				listener.refreshPriorityUI(et.getText().toString());
			}
		});

		lDialog.show();
		
	}
	
	/**
	 * Same flow with a 20-character cap and an empty hint line.
	 */
	public void showCustomMessagewx()
	{
		String title="修改微信";
		lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.inputdialogview);

		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		TextView tv=(TextView)lDialog.findViewById(R.id.tv_title);

		TextView tv1 = (TextView)lDialog.findViewById(R.id.tv_out);
		TextView tv2 = (TextView)lDialog.findViewById(R.id.tv_in);
		TextView tv3 = (TextView)lDialog.findViewById(R.id.tv_tishi);


		tv.setText(title);
		// The hint line is set to empty, so no hint is shown for this field.
		tv3.setText("");

		final EditText et=(EditText)lDialog.findViewById(R.id.et_iptd);
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		et.setGravity(Gravity.CENTER);
		
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				listener.refreshPriorityUI(et.getText().toString());
			}
		});

		lDialog.show();
		
	}
	
	/**
	 * Identical to showCustomMessagewx apart from the title.
	 */
	public void showCustomMessagemm()
	{
		String title="修改陌陌";

		lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.inputdialogview);

		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		TextView tv=(TextView)lDialog.findViewById(R.id.tv_title);

		TextView tv1 = (TextView)lDialog.findViewById(R.id.tv_out);
		TextView tv2 = (TextView)lDialog.findViewById(R.id.tv_in);
		TextView tv3 = (TextView)lDialog.findViewById(R.id.tv_tishi);


		tv.setText(title);
		tv3.setText("");

		final EditText et=(EditText)lDialog.findViewById(R.id.et_iptd);
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		et.setGravity(Gravity.CENTER);
		
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				listener.refreshPriorityUI(et.getText().toString());
			}
		});

		lDialog.show();
		
	}
	
	
	/**
	 * Callback through which every show method returns the confirmed text.
	 */
	public interface  PListener{
		void refreshPriorityUI(String code);
	}
}
