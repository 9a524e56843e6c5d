// Stand-in for the Umeng feedback SDK: there is no feedback service here, and it tells the user so.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {
	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Toast.makeText(context, "反馈服务暂不可用", Toast.LENGTH_SHORT).show();
	}
}
