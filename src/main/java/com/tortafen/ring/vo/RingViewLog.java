/*
 * Serializable record of one user action on a ringback tone: content id, device IMEI and an action
 * code. The action codes are the five constants 0 to 4, in the order view, download, set, share
 * and order.
 */
package com.tortafen.ring.vo;

import java.io.Serializable;

/**
 * 彩铃浏览日志
 *
 */
public class RingViewLog implements Serializable{
	public static final long action_view=0L;
	public static final long action_down=1L;
	public static final long action_set=2L;
	public static final long action_share=3L;
	public static final long action_order=4L;
	
	
	private static final long serialVersionUID = 2642918143007895550L;
	/**
	 * 彩铃ID
	 */
	private Long contId ;
	/**
	 * 用户ID
	 */
	private String imei ;
	/**
	 * 行为：浏览，下载，设置，分享，订购
	 */
	private Long action ;
	
	public Long getContId() {
		return contId;
	}
	public void setContId(Long contId) {
		this.contId = contId;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public Long getAction() {
		return action;
	}
	public void setAction(Long action) {
		this.action = action;
	}
	
	
}
