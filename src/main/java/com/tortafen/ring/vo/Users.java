/*
 * Serializable user profile holding identity data (id, IMEI, code, name, phone, QQ and Alipay
 * numbers), check-in state and coin counters split by source. getLeastJinbi combines those
 * counters into the spendable balance. The counters are boxed Longs with no defaults, so they stay
 * null until set, while qiandao starts as false.
 */
package com.tortafen.ring.vo;

import java.io.Serializable;

public class Users implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 用户id
	 */
	private Long id ;
	
	/**
	 * 设备
	 */
	private String imei ;
	
	private String code ;
	/**
	 * 用户名称
	 */
	private String name ;
	/**
	 * 用户手机号
	 */
	private String mobile ;
	/**
	 * 用户QQ号
	 */
	private String qq ;
	/**
	 * 用户支付宝号
	 */
	private String alipayno ;
	
	/**
	 * 总的金币
	 */
	private Long jinbi ;
	
	/**
	 * 签到获取的金币
	 */
	private Long jinbiqiandao ;
	
	/**
	 * 邀请其他用户获取的金币
	 */
	private Long jinbiyaoqing ;
	
	/**
	 * 兑换的金币
	 */
	private Long jinbiduihuan ;
	
	/**
	 * 分享获取的
	 */
	private Long jinbishare ;
	
	/**
	 * 充值获取的
	 */
	private Long jinbichongzhi ;
	
	/**
	 * 签到信息
	 */
	private boolean qiandao ;
	
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAlipayno() {
		return alipayno;
	}

	public void setAlipayno(String alipayno) {
		this.alipayno = alipayno;
	}

	public boolean isQiandao() {
		return qiandao;
	}

	public void setQiandao(boolean qiandao) {
		this.qiandao = qiandao;
	}
	
	/**
	 * 签到累计天数
	 */
	private Long qiandaoCount ;

	public Long getQiandaoCount() {
		return qiandaoCount;
	}

	public void setQiandaoCount(Long qiandaoCount) {
		this.qiandaoCount = qiandaoCount;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getJinbi() {
		return jinbi;
	}

	public void setJinbi(Long jinbi) {
		this.jinbi = jinbi;
	}

	public Long getJinbiqiandao() {
		return jinbiqiandao;
	}

	public void setJinbiqiandao(Long jinbiqiandao) {
		this.jinbiqiandao = jinbiqiandao;
	}

	public Long getJinbiyaoqing() {
		return jinbiyaoqing;
	}

	public void setJinbiyaoqing(Long jinbiyaoqing) {
		this.jinbiyaoqing = jinbiyaoqing;
	}

	public Long getJinbiduihuan() {
		return jinbiduihuan;
	}

	public void setJinbiduihuan(Long jinbiduihuan) {
		this.jinbiduihuan = jinbiduihuan;
	}
	
	public Long getJinbishare() {
		return jinbishare;
	}

	public void setJinbishare(Long jinbishare) {
		this.jinbishare = jinbishare;
	}
	
	public Long getJinbichongzhi() {
		return jinbichongzhi;
	}

	public void setJinbichongzhi(Long jinbichongzhi) {
		this.jinbichongzhi = jinbichongzhi;
	}
	
	/**
	 * 实际可用金币数
	 * @return
	 */
	public Long getLeastJinbi() {
		// Adds the total, recharge, check-in, share and invite counters and subtracts the redeemed
		// amount; for example, 100+20+5+3+2-30 gives 100. All six counters must be set first,
		// because unboxing a null Long throws NullPointerException.
		return getJinbi()+getJinbichongzhi()+getJinbiqiandao()+getJinbishare()+getJinbiyaoqing()-getJinbiduihuan() ;
	}
	
}
