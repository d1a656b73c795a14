/*
 * Serializable holder for one purchasable option, with a trade number, an id, a day count and an
 * amount kept as text. Each value can be read or written either through its public field or
 * through its getter/setter pair.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

/**
 * Title: PayPorductInfo Description: 支付产品实体类
 */

public class PayPorductInfo implements Serializable {
	private static final long serialVersionUID = 7813634370107089118L;
	public String mTradeNo;
	public int mId;
	public int mDays; // 购号时间
	public String mAmount; // 金额

	public String getTradeNo() {
		return mTradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.mTradeNo = tradeNo;
	}

	@Override
	public String toString() {
		// Builds a label of days and then amount with unit suffixes: mDays 30 and mAmount "98"
		// give "30天，98元", and a null amount prints as "null".
		return new StringBuilder().append(mDays).append("天，").append(mAmount)
				.append("元").toString();
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public String getAmount() {
		return mAmount;
	}

	public void setAmount(String amount) {
		this.mAmount = amount;
	}

	public int getDays() {
		return mDays;
	}

	public void setDays(int days) {
		this.mDays = days;
	}

}
