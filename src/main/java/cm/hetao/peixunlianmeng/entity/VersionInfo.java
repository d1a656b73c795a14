/*
 * Holds one version record as public fields with plain getters and setters: an int version number
 * and four texts, the date among them kept as a string rather than parsed.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

/**
 * Version record of the app or the data pack; kept locally through FileUtils.
 */
public class VersionInfo implements Serializable {
	/**
	 * Fixing this lets a copy saved earlier still be read after compatible class changes; a
	 * mismatch makes getPrivateObject return null.
	 */
	private static final long serialVersionUID = -3628500538012883497L;
	public int version;
	public String title;
	public String content;
	public String date;
	public String competitivesalesimportnotes;

	public int getVersion() {
		return version;
	}

	public void setVersion(int value) {
		this.version = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String value) {
		this.content = value;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String value) {
		this.date = value;
	}

	public String getcompetitivesalesimportnotes() {
		return competitivesalesimportnotes;
	}

	public void setcompetitivesalesimportnotes(String value) {
		this.competitivesalesimportnotes = value;
	}
}
