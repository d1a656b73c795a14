/*
 * Represents one area with an id, city code, name, index letter and an optional list of
 * AreaChildInfo children. toString returns the name, so the object can be shown directly wherever
 * its string form is used.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;
import java.util.List;

public class AreaInfo implements Serializable {
	private static final long serialVersionUID = -5557167847986149438L;
	int id;
	int citycode;
	String name;
	String Letter;
	/**
	 * Starts as null, not as an empty list, so callers must null-check getChildInfo before
	 * iterating; setChildInfo stores the list reference it is given.
	 */
	List<AreaChildInfo> childInfo = null;

	public AreaInfo() {

	}

	public AreaInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public List<AreaChildInfo> getChildInfo() {
		return childInfo;
	}

	public void setChildInfo(List<AreaChildInfo> mchildInfo) {
		this.childInfo = mchildInfo;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLetter() {
		return Letter;
	}

	public void setLetter(String letter) {
		this.Letter = letter;
	}

	public int getCityCode() {
		return citycode;
	}

	public void setCityCode(int citycode) {
		this.citycode = citycode;
	}

	@Override
	public String toString() {
		// Returns null when name was never set, for example after the no-argument constructor.
		return name;
	}
}
