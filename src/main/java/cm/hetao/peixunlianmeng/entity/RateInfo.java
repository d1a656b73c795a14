/*
 * Serializable holder for one course review, holding id, description, star rating, creation time
 * text and the reviewer's user name. Each field has a plain getter/setter pair named after the
 * field as written, with no checks or conversion.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

/**
 * 课程评论信息
 */

public class RateInfo implements Serializable {
    private static final long serialVersionUID = 7487475570017483177L;
    public int id;
    public String description;
    /**
     * rating_stars is a boxed Double, so it is null until set, and unboxing it into a double while
     * null throws NullPointerException.
     */
    public Double rating_stars;
    public String create_time;
    public String create_user_name;

    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public Double getrating_stars() {
        return rating_stars;
    }

    public void setrating_stars(Double rating_stars) {
        this.rating_stars = rating_stars;
    }

    public String getcreate_time() {
        return create_time;
    }

    public void setcreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getcreate_user_name() {
        return create_user_name;
    }

    public void setcreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }
}
