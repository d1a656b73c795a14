/*
 * Carries the detail of one order as a flat set of public fields, each paired with a getter and
 * setter that read or write the field with no checks or conversion. Amounts, prices, pay mode and
 * status are whole-number ints. Descriptive values such as school and product names, the photo
 * URL, creation time and the no field are Strings. Serializable lets the object be handed on
 * intact.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class AlipayResultDetailInfo implements Serializable {
	/**
	 * The serialVersionUID fixes the stream version; deserialization fails with
	 * InvalidClassException if a reader's class declares a different value.
	 */
	private static final long serialVersionUID = 4643967823473554310L;
	/**
	 * amount and product_guide_price are ints, so they hold whole numbers only.
	 */
	public int amount;
	public String create_time;
	public String create_user_text;
	public int id;
	/**
	 * pay_mode holds a numeric code and pay_mode_text sits beside it as a separate field; no
	 * setter keeps the two in step, so callers set both.
	 */
	public int pay_mode;
	public int pay_mode_text;
	public String product_description;//课程的简介
	public int product_guide_price;
	public String product_photo;//课程图片url
	public String product_text;//课程的名称
	public int school;
	public String school_text;//机构名称
	/**
	 * status and status_text are likewise set independently; changing one leaves the other
	 * unchanged.
	 */
	public int status;
	public String status_text;
	public int ID_number;
	public int tel1;
	public int tel2;
	public int tel3;
	public int student_name;
	/**
	 * no is a String while id is an int; they are separate fields and neither is derived from the
	 * other.
	 */
	public String no;
	public int getid() {
		return id;
	}
	public void setid(int value) {
		this.id = value;
	}
	public int getstatus() {
		return status;
	}
	public void setstatus(int value) {
		this.status = value;
	}
	public String getproduct_photo() {
		return product_photo;
	}
	public void setproduct_photo(String value) {
		this.product_photo = value;
	}
	public String getcreate_time() {
		return create_time;
	}
	public void setcreate_time(String value) {
		this.create_time = value;
	}
	public String getcreate_user_text() {
		return create_user_text;
	}
	public void setcreate_user_text(String value) {
		this.create_user_text = value;
	}
	public int getschool() {
		return school;
	}
	public void setschool(int value) {
		this.school = value;
	}
	public String getschool_text() {
		return school_text;
	}
	public void setschool_text(String value) {
		this.school_text = value;
	}
	public String getno() {
		return no;
	}
	public void setno(String value) {
		this.no = value;
	}
	public String getproduct_description() {
		return product_description;
	}
	public void setproduct_description(String value) {
		this.product_description = value;
	}
	public String getproduct_text() {
		return product_text;
	}
	public void setproduct_text(String value) {
		this.product_text = value;
	}
	public int getamount() {
		return amount;
	}
	public void setamount(int value) {
		this.amount = value;
	}
	public String getstatus_text() {
		return status_text;
	}
	public void setstatus_text(String value) {
		this.status_text = value;
	}
	public int getproduct_guide_price() {
		return product_guide_price;
	}
	public void setproduct_guide_price(int value) {
		this.product_guide_price = value;
	}
	public int gettel1() {
		return tel1;
	}
	public void settel1(int value) {
		this.tel1 = value;
	}
	public int gettel2() {
		return tel2;
	}
	public void settel2(int value) {
		this.tel2 = value;
	}
	public int getpay_mode_text() {
		return pay_mode_text;
	}
	public void setpay_mode_text(int value) {
		this.pay_mode_text = value;
	}
	public int getID_number() {
		return ID_number;
	}
	public void setID_number(int value) {
		this.ID_number = value;
	}
	public int getpay_mode() {
		return pay_mode;
	}
	public void setpay_mode(int value) {
		this.pay_mode = value;
	}
	public int gettel3() {
		return tel3;
	}
	public void settel3(int value) {
		this.tel3 = value;
	}
	public int getstudent_name() {
		return student_name;
	}
	public void setstudent_name(int value) {
		this.student_name = value;
	}
}
