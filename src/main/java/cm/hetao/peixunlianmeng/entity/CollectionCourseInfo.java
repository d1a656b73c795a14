/*
 * Describes a course as it appears in a saved collection entry: id, name, photo, description,
 * school coordinates, order and rating counts, and boxed Double price values. CollectionInfo holds
 * one of these in its CourseInfo field. Accessors pass values straight through.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class CollectionCourseInfo implements Serializable{
	private static final long serialVersionUID = 7487475570017483177L;
  public int id;
  /**
   * rating_stars, price and guide_price are boxed Double, so they default to null rather than 0;
   * unboxing an unset value into a double throws NullPointerException.
   */
  public Double rating_stars;
  public int rating_count;
  public String name;
  public int order_count;
  public String photo;
  public String description;
  /**
   * school_coord is kept as one opaque String; this class does no parsing or splitting of it.
   */
  public String school_coord;
  public Double price;
  public Double guide_price;
	public int getid() {
		return id;
	}
	public void setid(int value) {
		this.id = value;
	}
	public Double getrating_stars() {
		return rating_stars;
	}
	public void setrating_stars(Double value) {
		this.rating_stars = value;
	}
	public int getrating_count() {
		return rating_count;
	}
	public void setrating_count(int value) {
		this.rating_count = value;
	}
	public String getname() {
		return name;
	}
	public void setname(String value) {
		this.name = value;
	}
	public int getorder_count() {
		return order_count;
	}
	public void setorder_count(int value) {
		this.order_count = value;
	}
	public String getphoto() {
		return photo;
	}
	public void setphoto(String value) {
		this.photo = value;
	}
	public Double getprice() {
		return price;
	}
	public void setprice(Double value) {
		this.price = value;
	}
	public String getdescription() {
		return description;
	}
	public void setdescription(String value) {
		this.description = value;
	}
	public String getschool_coord() {
		return school_coord;
	}
	public void setschool_coord(String value) {
		this.school_coord = value;
	}
	public Double getguide_price() {
		return guide_price;
	}
	public void setguide_price(Double value) {
		this.guide_price = value;
	}
}
