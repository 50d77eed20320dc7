// Stand-in for Umeng feedback's com.umeng.fb.FeedbackAgent (the feedback service can't be had):
// opens the stand-in FeedbackActivity.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}
}
