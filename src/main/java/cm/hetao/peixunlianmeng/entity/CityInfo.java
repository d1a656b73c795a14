/*
 * Holds one city's id, name and an ip string as public fields with getters and setters; toString
 * returns the city name, which is null until setcity or a direct field write sets it.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class CityInfo  implements Serializable{
	private static final long serialVersionUID = 450882110882333510L;
	public int id;
	public String city;
	public String ip;
	public String toString(){
		return city;
	}
	public int getid() {
		return id;
	}
	public void setid(int value) {
		this.id = value;
	}
	public String getcity() {
		return city;
	}
	public void setcity(String value) {
		this.city = value;
	}
	public String getip() {
		return ip;
	}
	public void setip(String value) {
		this.ip = value;
	}
}
