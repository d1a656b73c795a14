/*
 * Holds the summary of one order: id, the no string, creation time and creator text, amount,
 * status code and text, school id and name, and the product's id, photo, name, description and
 * guide price. It is a smaller set than OrderDetailInfo, with no buyer contact or payment fields.
 * Accessors pass values through unchanged.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class OrderInfo implements Serializable{
	private static final long serialVersionUID = 8588760984972886192L;
	/**
	 * amount and product_guide_price are double and are stored without rounding, unlike
	 * CourseDetailInfo.setPrice.
	 */
	public double amount;
	public String create_time;
	public String create_user_text;
	public int id;
	public String product_description;//课程的简介
	public double product_guide_price;
	public String product_photo;//课程图片url
	public String product_text;//课程的名称
	public int school;
	public String school_text;//机构名称
	/**
	 * status and status_text are independent fields; setting one does not change the other.
	 */
	public int status;
	public String status_text;
	public String no;
	/**
	 * product_id defaults to 0 when never set, which callers cannot tell apart from an explicit 0.
	 */
	public int product_id;
	public int getproduct_id() {
		return product_id;
	}
	public void setproduct_id(int value) {
		this.product_id = value;
	}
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
	public double getamount() {
		return amount;
	}
	public void setamount(double value) {
		this.amount = value;
	}
	public String getstatus_text() {
		return status_text;
	}
	public void setstatus_text(String value) {
		this.status_text = value;
	}
	public double getproduct_guide_price() {
		return product_guide_price;
	}
	public void setproduct_guide_price(double value) {
		this.product_guide_price = value;
	}
}
