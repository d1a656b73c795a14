/*
 * Holds full course details: identity, descriptive text, school contact and location, category and
 * subcategory codes with their texts, counts, a star rating and two prices. Most accessors pass
 * values through. setPrice alone rounds its input to two decimal places before storing it, so
 * getPrice returns the rounded value, while direct writes to the public price field bypass
 * rounding.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class CourseDetailInfo implements Serializable {

	private static final long serialVersionUID = -8868697122479797346L;

	public int id;
	public String create_time;
	public int collection_id;
	public String description;
	public String name;
	public int rating_count;
	/**
	 * guide_price is stored as given; unlike price, its setter does no rounding.
	 */
	public double guide_price;
	public String photo;
	public int order_count;
	public double price;
	public String school_address;
	public String school_tel;
	/**
	 * This field is read and written through getRating_stars and setRating_stars, whose names
	 * differ from the field name; as a boxed Double it is null until set.
	 */
	public Double raing_stars;
	public String school_coord;
	public String create_user;
	/**
	 * subcategory and category start at 0, so 0 is what a reader sees when no code has been set.
	 */
	public int subcategory=0;
	public int category=0;
	public String school_name;
	public String subcategory_text;
	public String category_text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrder_count() {
		return order_count;
	}

	public void setOrder_count(int order_count) {
		this.order_count = order_count;
	}

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public Double getRating_stars() {
		return raing_stars;
	}

	public void setRating_stars(Double Rating_stars) {
		this.raing_stars = Rating_stars;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		// new BigDecimal(double) keeps the exact binary value of the double, so rounding acts on
		// that value: 2.675 is stored in binary as slightly below 2.675 and becomes 2.67, not
		// 2.68. A NaN or infinite price makes this constructor throw NumberFormatException.
		BigDecimal bigDecimal=new BigDecimal(price);
		// HALF_UP rounding at two decimals turns 3.14159 into 3.14 and 1.006 into 1.01;
		// doubleValue converts back, so the stored double is the nearest binary value to that
		// two-decimal number.
		this.price = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public double getGuide_price() {
		return guide_price;
	}

	public void setGuide_price(double guide_price) {
		this.guide_price = guide_price;
	}

	public int getRating_count() {
		return rating_count;
	}

	public void setRating_count(int rating_count) {
		this.rating_count = rating_count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public String getSchool_tel() {
		return school_tel;
	}

	public void setSchool_tel(String school_tel) {
		this.school_tel = school_tel;
	}

	public String getSchool_address() {
		return school_address;
	}

	public void setSchool_address(String school_address) {
		this.school_address = school_address;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getSubcategory_text() {
		return subcategory_text;
	}

	public void setSubcategory_text(String subcategory_text) {
		this.subcategory_text = subcategory_text;
	}

	public int getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(int subcategory) {
		this.subcategory = subcategory;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getCategory_text() {
		return category_text;
	}

	public void setCategory_text(String category_text) {
		this.category_text = category_text;
	}

	public String getSchool_coord() {
		return school_coord;
	}

	public void setSchool_coord(String school_coord) {
		this.school_coord = school_coord;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getcollection_id() {
		return collection_id;
	}

	public void setcollection_id(int value) {
		this.collection_id = value;
	}
}
