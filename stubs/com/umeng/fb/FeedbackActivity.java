// Stand-in for Umeng feedback's com.umeng.fb feedback screen (the feedback service can't be had):
// a plain screen with a title and a note.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView title = new TextView(this);
		title.setText("意见反馈");
		title.setTextSize(20);
		TextView text = new TextView(this);
		text.setText("反馈服务暂未开通，敬请谅解。");
		layout.addView(title);
		layout.addView(text);
		setContentView(layout);
	}
}
