// Stand-in for the Umeng social SDK's single sign-on handler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
