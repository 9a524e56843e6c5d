// Stand-in for the Umeng social SDK's single sign-on handlers: no sign-in service here, they hold nothing.
package com.umeng.socialize.sso;

public class UMSsoHandler {
}
