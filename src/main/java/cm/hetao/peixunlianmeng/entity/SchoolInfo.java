/*
 * Serializable holder for one school's data: contact and address text, classification codes paired
 * with display text, location strings, counters and time strings. Every field is public and also
 * has a getter/setter pair named after the field as written (getid, gettype_text). No accessor
 * validates, converts or derives anything, so each pair of code and text fields stays as
 * consistent as whatever filled them.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

/**
 * 学校信息
 */

public class SchoolInfo implements Serializable {
    private static final long serialVersionUID = -5557167847986149438L;
    public int id;
    public String tel;
    /**
     * subcategory holds a numeric code and subcategory_text its display text, as two separate
     * fields that nothing here keeps in step.
     */
    public int subcategory;
    /**
     * area is kept as text next to area_text, unlike the int codes used for category, subcategory
     * and type.
     */
    public String area;
    public String type_text;
    /**
     * An int, so it reads 0 on an instance where it was never set.
     */
    public int collection_id;
    public String address;
    public String subcategory_text;
    public String logo;
    public String area_text;
    /**
     * date_joined and time_locked are raw strings, and this class neither parses them nor checks
     * their format.
     */
    public String date_joined;
    /**
     * category and category_text form another code/text pair that is set independently.
     */
    public int category;
    public String city;
    /**
     * Plain int counter, so it starts at 0 and is only changed through sethits or the field.
     */
    public int hits;
    /**
     * A whole int here, unlike RateInfo's nullable Double, so it cannot hold half stars or a
     * missing rating, and it reads 0 by default.
     */
    public int rating_stars;
    public String province;
    /**
     * type and type_text form a code/text pair, and their accessors sit near the end of the class.
     */
    public int type;
    public String name;
    public String time_locked;
    public String description;
    public String category_text;
    /**
     * Coordinates are held as one string, and any splitting into parts is left to the code that
     * reads it.
     */
    public String coord;

    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public String gettel() {
        return tel;
    }

    public void settel(String tel) {
        this.tel = tel;
    }

    public int getsubcategory() {
        return subcategory;
    }

    public void setsubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    public String getarea() {
        return area;
    }

    public void setarea(String area) {
        this.area = area;
    }

    public String gettype_text() {
        return type_text;
    }

    public void settype_text(String type_text) {
        this.type_text = type_text;
    }

    public String getaddress() {
        return address;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public String getsubcategory_text() {
        return subcategory_text;
    }

    public void setsubcategory_text(String subcategory_text) {
        this.subcategory_text = subcategory_text;
    }

    public String getlogo() {
        return logo;
    }

    public void setlogo(String logo) {
        this.logo = logo;
    }

    public String getarea_text() {
        return area_text;
    }

    public void setarea_text(String area_text) {
        this.area_text = area_text;
    }

    public String getdate_joined() {
        return date_joined;
    }

    public void setdate_joined(String date_joined) {
        this.date_joined = date_joined;
    }

    public int getcategory() {
        return category;
    }

    public void setcategory(int category) {
        this.category = category;
    }

    public String getcity() {
        return city;
    }

    public void setcity(String city) {
        this.city = city;
    }

    public int gethits() {
        return hits;
    }

    public void sethits(int hits) {
        this.hits = hits;
    }

    public String getprovince() {
        return province;
    }

    public void setprovince(String province) {
        this.province = province;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String gettime_locked() {
        return time_locked;
    }

    public void settime_locked(String time_locked) {
        this.time_locked = time_locked;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public String getcategory_text() {
        return category_text;
    }

    public void setcategory_text(String category_text) {
        this.category_text = category_text;
    }

    public String getcoord() {
        return coord;
    }

    public void setcoord(String coord) {
        this.coord = coord;
    }

    public int gettype() {
        return type;
    }

    public void settype(int type) {
        this.type = type;
    }

    public int getrating_stars() {
        return rating_stars;
    }

    public void setrating_stars(int rating_stars) {
        this.rating_stars = rating_stars;
    }

    public int getcollection_id() {
        return collection_id;
    }

    public void setcollection_id(int collection_id) {
        this.collection_id = collection_id;
    }
}
