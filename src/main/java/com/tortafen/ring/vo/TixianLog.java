/*
 * Serializable value object for one withdrawal record: payout method, save time kept as a string,
 * amount as a Float, review flag as a Long and a remark. Every field is a reference type, so each
 * getter returns null until its setter has been called.
 */
package com.tortafen.ring.vo;

import java.io.Serializable;

public class TixianLog implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * 提现方式
	 */
	private Long payType ;
    /**
     * 提现时间
     */
    private String savetime ;
    /**
     * 提现金额
     */
    private Float money ;
    /**
     * 是否审核
     */
    private Long shenhe ;
    /**
     * 提现备注
     */
    private String beizhu ;
    
	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getSavetime() {
		return savetime;
	}

	public void setSavetime(String savetime) {
		this.savetime = savetime;
	}

	public Float getMoney() {
		return money;
	}

	public void setMoney(Float money) {
		this.money = money;
	}

	public Long getShenhe() {
		return shenhe;
	}

	public void setShenhe(Long shenhe) {
		this.shenhe = shenhe;
	}

	public Long getPayType() {
		return payType;
	}
	
	public void setPayType(Long payType) {
		this.payType = payType;
	}
	
}
