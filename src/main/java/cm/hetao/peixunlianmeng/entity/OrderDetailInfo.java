/*
 * Holds the full detail of one order: buyer data (student name, ID number, three phone fields),
 * payment (pay_mode code, pay_mode_text, amount), status code and text, and the ordered product's
 * photo, name, description, guide price and rating. AlipayResultDetailInfo shares most of these
 * field names, but here amounts and prices are doubles and contact and name fields are Strings, so
 * values cannot be copied between the two without conversion. Accessors are pure pass-through.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class OrderDetailInfo implements Serializable {
	private static final long serialVersionUID = 4643967823473554310L;
	/**
	 * amount and product_guide_price are double, so fractional values are kept as binary floating
	 * point without rounding.
	 */
	public double amount;
	public String create_time;
	public String create_user_text;
	public int id;
	/**
	 * pay_mode and status are numeric codes, each with a separate text field; no setter updates a
	 * code and its text together.
	 */
	public int pay_mode;
	public String pay_mode_text;
	public String product_description;//课程的简介
	public double product_guide_price;
	public String product_photo;//课程图片url
	public String product_text;//课程的名称
	public int school;
	public String school_text;//机构名称
	public int status;
	public String status_text;
	public String ID_number;
	public String tel1;
	public String tel2;
	public String tel3;
	public String student_name;
	public String no;
	/**
	 * Boxed Double: null until set, so unboxing an absent rating throws NullPointerException.
	 */
	public Double product_rating_stars;
	/**
	 * The rating count is a String here, not a number, so arithmetic on it needs parsing first.
	 */
	public String product_rating_count;
	
	/**
	 * Accessor names mix capitalisation, getProduct_rating_count against getproduct_rating_stars;
	 * callers must use each spelling as written.
	 */
	public String getProduct_rating_count() {
		return product_rating_count;
	}
	public void setProduct_rating_count(String product_rating_count) {
		this.product_rating_count = product_rating_count;
	}
	public Double getproduct_rating_stars() {
		return product_rating_stars;
	}
	public void setproduct_rating_stars(Double value) {
		this.product_rating_stars = value;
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
	public String gettel1() {
		return tel1;
	}
	public void settel1(String value) {
		this.tel1 = value;
	}
	public String gettel2() {
		return tel2;
	}
	public void settel2(String value) {
		this.tel2 = value;
	}
	public String getpay_mode_text() {
		return pay_mode_text;
	}
	public void setpay_mode_text(String value) {
		this.pay_mode_text = value;
	}
	public String getID_number() {
		return ID_number;
	}
	public void setID_number(String value) {
		this.ID_number = value;
	}
	public int getpay_mode() {
		return pay_mode;
	}
	public void setpay_mode(int value) {
		this.pay_mode = value;
	}
	public String gettel3() {
		return tel3;
	}
	public void settel3(String value) {
		this.tel3 = value;
	}
	public String getstudent_name() {
		return student_name;
	}
	public void setstudent_name(String value) {
		this.student_name = value;
	}
}
