/*
 * Serializable entry for one points change, holding id, description, creation time text, a numeric
 * point value and a balance as text. Each accessor appends the field name unchanged, for example
 * getcreate_time for create_time.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

public class PointInfo implements Serializable {
    private static final long serialVersionUID = 1616222297608348015L;
    public int id;
    public String description;
    public String create_time;
    /**
     * point is a double while balance stays a String, so any arithmetic on the balance needs
     * parsing first.
     */
    public double point;
    public String balance;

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

    public String getcreate_time() {
        return create_time;
    }

    public void setcreate_time(String create_time) {
        this.create_time = create_time;
    }

    public double getpoint() {
        return point;
    }

    public void setpoint(double point) {
        this.point = point;
    }

    public String getbalance() {
        return balance;
    }

    public void setbalance(String balance) {
        this.balance = balance;
    }
}
