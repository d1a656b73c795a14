/*
 * Holds one category's id, name and icon string behind getter and setter pairs; toString yields
 * the name so the object can be displayed as text.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
	private static final long serialVersionUID = -3822055242735312L;
	public int id;
	public String name;
	public String icon;
	public int getid() {
		return id;
	}
	public void setid(int value) {
		this.id = value;
	}
	public String geticon() {
		return icon;
	}
	public void seticon(String value) {
		this.icon = value;
	}
	public String getname() {
		return name;
	}
	public void setname(String value) {
		this.name = value;
	}
	
	public String toString(){
		// Concatenating onto a String turns a null name into the text "null" instead of returning
		// null.
		String value="";
		value+=this.name;
		return value;
	}
}
