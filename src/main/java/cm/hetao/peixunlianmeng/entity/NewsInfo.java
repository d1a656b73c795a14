/*
 * Holds one news item: id, title, content, hit count, creation time, and the creating user both as
 * an int id in create_user and as display text in create_user_text. Accessors read and write
 * fields directly; the id and its text are set separately, so callers keep them consistent.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class NewsInfo implements Serializable
{
	private static final long serialVersionUID = 564109488956783672L;
	public int id;
	 public String title;
	 public String content;
	 /**
	  * hits defaults to 0 when never set.
	  */
	 public int hits;
	 public String create_time;
	 public int create_user;
	 public String create_user_text;
	public int getid() {
		return id;
	}
	public void setid(int value) {
		this.id = value;
	}
	public String gettitle() {
		return title;
	}
	public void settitle(String value) {
		this.title = value;
	}
	public int gethits() {
		return hits;
	}
	public void sethits(int value) {
		this.hits = value;
	}
	public String getcreate_time() {
		return create_time;
	}
	public void setcreate_time(String value) {
		this.create_time = value;
	}
	public int getcreate_user() {
		return create_user;
	}
	public void setcreate_user(int value) {
		this.create_user = value;
	}
	public String getcreate_user_text() {
		return create_user_text;
	}
	public void setcreate_user_text(String value) {
		this.create_user_text = value;
	}
	public String getcontent() {
		return content;
	}
	public void setcontent(String value) {
		this.content = value;
	}
}
