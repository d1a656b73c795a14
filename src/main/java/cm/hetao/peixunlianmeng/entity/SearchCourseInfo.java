/*
 * Serializable set of course search filters: category, subcategory, school, price range, area,
 * current position and course name, plus an int id. Every text filter starts as "" rather than
 * null and id starts at 0, so reading an untouched field gives an empty value. Setters accept any
 * String, including null, which replaces the default.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

/**
 * Title: SearchCourseInfo Description: 课程搜索条件
 */

public class SearchCourseInfo implements Serializable {
    private static final long serialVersionUID = -587450594304320651L;
    /**
     * Defaults to 0, and this is the only filter held as a number.
     */
    public int id = 0;
    public String category_id = "";
    public String subcategory_id = "";
    public String school_id = "";
    /**
     * Prices are strings, and nothing here checks that price_min is numeric or not above
     * price_max.
     */
    public String price_min = "";
    public String price_max = "";
    public String area_id = "";
    /**
     * Longitude and latitude are stored as text and are not parsed or range-checked, for example
     * lng "" and lat "" until the position is set.
     */
    public String lng = "";// 当前定位经度
    public String lat = "";// 当前定位纬度
    public String name = "";// 课程名称

    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public String getcategory_id() {
        return category_id;
    }

    public void setcategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getsubcategory_id() {
        return subcategory_id;
    }

    public void setsubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getschool_id() {
        return school_id;
    }

    public void setschool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getprice_min() {
        return price_min;
    }

    public void setprice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getprice_max() {
        return price_max;
    }

    public void setprice_max(String price_max) {
        this.price_max = price_max;
    }

    public String getarea_id() {
        return area_id;
    }

    public void setarea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getlng() {
        return lng;
    }

    public void setlng(String lng) {
        this.lng = lng;
    }

    public String getlat() {
        return lat;
    }

    public void setlat(String lat) {
        this.lat = lat;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }
}
