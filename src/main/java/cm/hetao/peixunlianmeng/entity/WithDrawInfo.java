/*
 * Serializable record of one withdrawal request: id, numeric status with its display text, amount
 * in whole units, creation time text and the payout account's name and username. Each field is
 * public and also has a plain getter/setter pair named after it.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class WithDrawInfo implements Serializable {
	private static final long serialVersionUID = 98037800041956666L;
	public int id;
	/**
	 * status is an int code and status_text its display text, as separate fields that nothing here
	 * keeps consistent.
	 */
	public int status;
	public String alipay_name;
	/**
	 * An int, so this record cannot carry a fractional amount.
	 */
	public int amount;
	public String create_time;
	public String alipay_username;
	public String status_text;

	public int getid() {
		return id;
	}

	public void setid(int id) {
		this.id = id;
	}

	public int getstatus() {
		return status;
	}

	public void setstatus(int status) {
		this.status = status;
	}

	public String getalipay_name() {
		return alipay_name;
	}

	public void setalipay_name(String alipay_name) {
		this.alipay_name = alipay_name;
	}

	public int getamount() {
		return amount;
	}

	public void setamount(int amount) {
		this.amount = amount;
	}

	public String getcreate_time() {
		return create_time;
	}

	public void setcreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getalipay_username() {
		return alipay_username;
	}

	public void setalipay_username(String alipay_username) {
		this.alipay_username = alipay_username;
	}

	public String getstatus_text() {
		return status_text;
	}

	public void setstatus_text(String status_text) {
		this.status_text = status_text;
	}
}
