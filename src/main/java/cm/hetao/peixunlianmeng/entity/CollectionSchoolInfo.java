/*
 * Describes a school as stored in a collection entry, reached through CollectionInfo.SchoolInfo.
 * It holds identity, contact and location details, numeric area and agent ids next to their
 * display texts, a hit count and a boxed star rating. Every accessor reads or writes its field
 * directly with no checks.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class CollectionSchoolInfo implements Serializable{
	private static final long serialVersionUID = 7487475570017483177L;
  public int id;
  /**
   * category is a String, and category_text holds its display form; both are passed through
   * unchanged.
   */
  public String category;
  public String agent_text;
  public int hits;
  public String tel;
  public String name;
  public String category_text;
  public String province;
  /**
   * area and agent are numeric ids while area_text and agent_text carry the matching display
   * strings; the class does not keep each pair consistent, so set both together.
   */
  public int area;
  public int agent;
  /**
   * Boxed Double: null when absent, so unboxing an unset rating throws NullPointerException.
   */
  public Double rating_stars;
  public String city;
  /**
   * coord is one String; this class neither parses nor validates it.
   */
  public String coord;
  public String address;
  public String logo;
  public String area_text;
  public String description;
	public int getid() {
		return id;
	}
	public void setid(int value) {
		this.id = value;
	}
	public String getcategory() {
		return category;
	}
	public void setcategory(String value) {
		this.category = value;
	}
	public String getagent_text() {
		return agent_text;
	}
	public void setagent_text(String value) {
		this.agent_text = value;
	}
	public int gethits() {
		return hits;
	}
	public void sethits(int value) {
		this.hits = value;
	}
	public String gettel() {
		return tel;
	}
	public void settel(String value) {
		this.tel = value;
	}
	public String getname() {
		return name;
	}
	public void setname(String value) {
		this.name = value;
	}
	public String getcategory_text() {
		return category_text;
	}
	public void setcategory_text(String value) {
		this.category_text = value;
	}
	public String getprovince() {
		return province;
	}
	public void setprovince(String value) {
		this.province = value;
	}
	public int getarea() {
		return area;
	}
	public void setarea(int value) {
		this.area = value;
	}
	public int getagent() {
		return agent;
	}
	public void setagent(int value) {
		this.agent = value;
	}
	public Double getrating_stars() {
		return rating_stars;
	}
	public void setrating_stars(Double value) {
		this.rating_stars = value;
	}
	public String getcity() {
		return city;
	}
	public void setcity(String value) {
		this.city = value;
	}
	public String getcoord() {
		return coord;
	}
	public void setcoord(String value) {
		this.coord = value;
	}
	public String getaddress() {
		return address;
	}
	public void setaddress(String value) {
		this.address = value;
	}
	public String getlogo() {
		return logo;
	}
	public void setlogo(String value) {
		this.logo = value;
	}
	public String getarea_text() {
		return area_text;
	}
	public void setarea_text(String value) {
		this.area_text = value;
	}
	public String getdescription() {
		return description;
	}
	public void setdescription(String value) {
		this.description = value;
	}
}
