// Stand-in for the offer-wall screens of the QuMi and c2dm ad SDKs: a plain page naming the wall.
package com.valneno.sdkoffer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OfferWallActivity extends Activity {
	public static final String EXTRA_TITLE = "title";

	public static void open(Context context, String title) {
		Intent i = new Intent(context, OfferWallActivity.class);
		i.putExtra(EXTRA_TITLE, title);
		if (!(context instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(EXTRA_TITLE));
		title.setTextSize(20);
		root.addView(title);
		TextView line = new TextView(this);
		line.setText("积分墙（替身）");
		root.addView(line);
		setContentView(root);
	}
}
