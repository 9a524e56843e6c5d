// Stand-in for the Umeng social SDK's single sign-on handler (see UMSsoHandler).
package com.umeng.socialize.sso;

import android.content.Context;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Context context) {
	}
}
