/*
 * Wraps one saved collection entry: its id, creation time and an int type, plus a CourseInfo slot
 * and a SchoolInfo slot for the collected item. Nothing in the class ties type to which slot is
 * filled, so callers must check which one is non-null before using it.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class CollectionInfo implements Serializable{
	private static final long serialVersionUID = 7487475570017483177L;
  public int id;
  public String create_time;
  public int type;
  public CollectionCourseInfo CourseInfo;
  public CollectionSchoolInfo SchoolInfo;
	public int getid() {
		return id;
	}
	public void setid(int value) {
		this.id = value;
	}
	public String getcreate_time() {
		return create_time;
	}
	public void setcreate_time(String value) {
		this.create_time = value;
	}
	public int gettype() {
		return type;
	}
	public void settype(int value) {
		this.type = value;
	}
	public CollectionCourseInfo getCourseInfo() {
		return CourseInfo;
	}
	public void setCourseInfo(CollectionCourseInfo value) {
		this.CourseInfo = value;
	}
	public CollectionSchoolInfo getSchoolInfo() {
		return SchoolInfo;
	}
	public void setSchoolInfo(CollectionSchoolInfo value) {
		this.SchoolInfo = value;
	}
}
