// Stand-in for the Umeng social SDK (see UMSocialService).
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
