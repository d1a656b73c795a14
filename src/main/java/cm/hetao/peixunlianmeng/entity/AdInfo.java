/*
 * Holds one advertisement record as public fields with lowercase-named getter and setter pairs, so
 * callers can read a value directly or through its accessor; Serializable lets a whole instance be
 * passed between components.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class AdInfo implements Serializable  {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 3964972156588258464L;
	public int id;
	public String name;
	public String image;//logo图片URL
	public int object_id;//广告内容ID
	public int position;//广告位置
	public int type;//广告类型
	public int getid() {
		return id;
	}
	public void setid(int value) {
		this.id = value;
	}
	public String getname() {
		return name;
	}
	public void setname(String value) {
		this.name = value;
	}
	public String getimage() {
		return image;
	}
	public void setimage(String value) {
		this.image = value;
	}
	public int getobject_id() {
		return object_id;
	}
	public void setobject_id(int value) {
		this.object_id = value;
	}
	public int getposition() {
		return position;
	}
	public void setposition(int value) {
		this.position = value;
	}
	public int gettype() {
		return type;
	}
	public void settype(int value) {
		this.type = value;
	}
}
