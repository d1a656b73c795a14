/*
 * Serializable record of one past payment: id, amount in whole units, type text, day count and
 * creation time as text. The public fields and the getter/setter pairs reach the same data.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class PayRecordInfo implements Serializable {
	private static final long serialVersionUID = -7618898767873517658L;

	public int mId;
	/**
	 * An int here, unlike the text amount in PayPorductInfo, so a fractional amount cannot be
	 * stored in this record.
	 */
	public int mAmount;
	public String mTypes;
	public int mDays;
	public String mCreated;

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public int getAmount() {
		return mAmount;
	}

	public void setAmount(int amount) {
		mAmount = amount;
	}

	public String getTypes() {
		return mTypes;
	}

	public void setTypes(String types) {
		mTypes = types;
	}

	public int getDays() {
		return mDays;
	}

	public void setDays(int days) {
		mDays = days;
	}

	public String getCreated() {
		return mCreated;
	}

	public void setCreated(String created) {
		mCreated = created;
	}

}
