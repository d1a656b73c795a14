/*
 * Serializable profile of one user: id, user name, phone and messaging contacts, payment account
 * names, referee, points, ID number, student name, balance, token, password and a pending-order
 * count. mId is the only private field and is reachable only through getId/setId, while the rest
 * are public as well. None of the fields is transient, so the token and password are part of the
 * serialized form along with everything else.
 */
package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

/**
 * Title: UserInfo Description:用户信息
 */

public class UserInfo implements Serializable {
    private static final long serialVersionUID = -2385146642281204884L;
    /**
     * Private, unlike the other fields, so code outside the class must use getId/setId.
     */
    private int mId;// ID
    public String mUserName;// 用户名
    public String tel1;// 固定电话
    public String tel3;// 微信
    public String tel2;// 手机
    public String alipay_name;// 真实姓名
    public String referee;// 推荐人信息
    /**
     * Points and balance are strings here, while PointInfo holds point as a double.
     */
    public String point;// 积分
    public String ID_number;// 身份证号
    public String student_name;// 学员姓名
    public String alipay_username;// 支付宝
    public String balance;// 金额
    public String mToken;// Token
    public String mPassword;//密码
    /**
     * An int, so it reads 0 until set.
     */
    public int ordercount;//课程预购数量

    /**
     * Static, so it returns the class's serialVersionUID constant without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getmUserName() {
        return mUserName;
    }

    /**
     * This accessor pair keeps the m prefix (getmUserName/setmUserName), while mId, mToken and
     * mPassword use getId, getToken and getPassword.
     */
    public void setmUserName(String userName) {
        this.mUserName = userName;
    }

    public String gettel1() {
        return tel1;
    }

    public void settel1(String tel1) {
        this.tel1 = tel1;
    }

    public String gettel3() {
        return tel3;
    }

    public void settel3(String tel3) {
        this.tel3 = tel3;
    }

    public String gettel2() {
        return tel2;
    }

    public void settel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getalipay_name() {
        return alipay_name;
    }

    public void setalipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public String getreferee() {
        return referee;
    }

    public void setreferee(String referee) {
        this.referee = referee;
    }

    public String getpoint() {
        return point;
    }

    public void setpoint(String point) {
        this.point = point;
    }

    public String getID_number() {
        return ID_number;
    }

    /**
     * Parameter iD_number is stored into the field ID_number unchanged.
     */
    public void setID_number(String iD_number) {
        this.ID_number = iD_number;
    }

    public String getstudent_name() {
        return student_name;
    }

    public void setstudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getalipay_username() {
        return alipay_username;
    }

    public void setalipay_username(String alipay_username) {
        this.alipay_username = alipay_username;
    }

    public String getbalance() {
        return balance;
    }

    public void setbalance(String balance) {
        this.balance = balance;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public int getordercount() {
        return ordercount;
    }

    public void setordercount(int ordercount) {
        this.ordercount = ordercount;
    }
}
