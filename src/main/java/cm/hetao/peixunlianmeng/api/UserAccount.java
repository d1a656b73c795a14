/*
 * Wraps the account endpoints of the training server: login, registration, password reset and
 * change, profile and payment details, points, orders, collections, withdrawals and refunds. Each
 * method builds a path and, where the endpoint needs it, adds the logged-in user id and token read
 * from MyApplication as query parameters. It sends the request through the inherited getRequest or
 * postRequest and copies the JSON reply into entity objects. Login and the finished-order count
 * can lower the shared MyApplication.DISCOUNT to 0.9. A UserInfo can also be kept on the device
 * under one private key through FileUtils.
 */
package cm.hetao.peixunlianmeng.api;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.entity.CollectionCourseInfo;
import cm.hetao.peixunlianmeng.entity.CollectionInfo;
import cm.hetao.peixunlianmeng.entity.CollectionSchoolInfo;
import cm.hetao.peixunlianmeng.entity.OrderDetailInfo;
import cm.hetao.peixunlianmeng.entity.OrderInfo;
import cm.hetao.peixunlianmeng.entity.PointInfo;
import cm.hetao.peixunlianmeng.entity.UserInfo;
import cm.hetao.peixunlianmeng.entity.WithDrawInfo;

import com.lanravex.exception.APIException;
import com.lanravex.exception.AuthFailureException;
import com.lanravex.exception.HttpAuthException;
import com.lanravex.exception.HttpException;
import com.lanravex.exception.ParseDataException;
import com.lanravex.exception.ServerException;
import com.lanravex.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount extends Base {
    /**
     * Key for the single UserInfo kept in private storage; syncDetail writes it,
     * getDetailFromLocal reads it and deleteDetail removes it, so all three depend on this one
     * value.
     */
    private String KEY_LOGIN_AUTH = "LOGIN-AUTH";

    //登录
    public UserInfo auth(String username,String password,boolean issave) throws AuthFailureException,APIException,HttpException,ParseDataException,HttpAuthException,ServerException {
        String url ="/api/auth/";
        JSONObject params = new JSONObject();
        try {
            params.put("username",username);
            params.put("password",password);
        } catch (JSONException e) {
            throw new ParseDataException();
        }

        try {
            // The params already hold the real user name, so clearing it here only affects the
            // returned UserInfo: with issave false it carries an empty user name, while token and
            // password are still filled in.
            if(issave==false)
            {
                username="";
            }
            // The result is cast to JSONObject, so this endpoint's reply has to be an object
            // rather than an array.
            JSONObject json = (JSONObject) postRequest(url, params);
            UserInfo user = new UserInfo();
            user.setmUserName(username);
            user.setId(json.getInt("user"));
            user.setToken(json.getString("token"));
            user.setPassword(password);
            user.settel1(json.getString("name"));
            user.setordercount(json.getInt("order_count"));
            // Any earlier order sets the global price factor to 0.9, e.g. order_count 3 makes
            // later prices 90% of the base; a count of 0 leaves DISCOUNT as it was.
            if(user.getordercount()>0)
            {
                MyApplication.DISCOUNT = 0.9;
            }
            JSONObject obj = json.getJSONObject("member");
            user.settel1(obj.getString("tel1"));
            user.settel3(obj.getString("tel3"));
            user.settel2(obj.getString("tel2"));
            user.setalipay_name(obj.getString("alipay_name"));
            user.setpoint(obj.getString("point"));
            user.setID_number(obj.getString("ID_number"));
            user.setstudent_name(obj.getString("student_name"));
            user.setalipay_username(obj.getString("alipay_username"));
            user.setbalance(obj.getString("balance"));
            return user;
        } catch (JSONException e) {
            throw new APIException();
        }
    }

    //忘记密码
    public void forgetpassword(String username,String vcode,String newpassword) throws AuthFailureException,APIException,HttpException,ParseDataException,HttpAuthException,ServerException {
        String url ="/api/reset_password/";
        JSONObject params = new JSONObject();
        try {
            params.put("username",username);
            params.put("vcode",vcode);
            params.put("new_password",newpassword);
        } catch (JSONException e) {
            throw new ParseDataException();
        }
        try {
            postRequest(url,params);
        } catch (JSONException e) {
            throw new APIException();
        }
    }

    //发送验证码
    public void getYZM(String moblie) throws AuthFailureException,APIException,HttpException,ParseDataException,HttpAuthException,ServerException,JSONException {
        String url = String.format("/api/mobile_vcode/?mobile=%s", moblie);
        getRequest(url);
    }

    //token检查
    public void token() throws ParseDataException,HttpException,ServerException,APIException {
        String url = String.format("/api/token/%s/%d/%s/", MyApplication.getToken(), MyApplication.getLoginUserId(), MyApplication.getPhoneDeviceId());
        getRequest(url);
    }

    //修改密码
    public String changePassword(int user,String password,String newPassword)throws APIException,HttpException,ServerException,ParseDataException,HttpAuthException {
        String basecode="/api/user/change_password/?user=%d&token=%s";
        String url = String.format(basecode, MyApplication.getLoginUserId(), MyApplication.getToken());
        JSONObject params = new JSONObject();
        try {
            params.put("user",MyApplication.getLoginUserId());
            params.put("password",password);
            params.put("new_password",newPassword);
        } catch (JSONException e) {
            throw new ParseDataException();
        }
        try {
            JSONObject json = (JSONObject) postRequest(url, params);
            return json.getString("token");
        } catch (JSONException e) {
            throw new APIException();
        }
    }

    //修改个人资料
    public void ModiInfo(UserInfo info) throws APIException,HttpException,ServerException,ParseDataException,HttpAuthException {
        String basecode="/api/member/profile/save/?user=%d&token=%s";
        String url = String.format(basecode, MyApplication.getLoginUserId(), MyApplication.getToken());
        JSONObject params = new JSONObject();
        try {
            params.put("student_name",info.getstudent_name());
            params.put("ID_number",info.getID_number());
            params.put("tel1",info.gettel1());
            params.put("tel2",info.gettel2());
            params.put("tel3",info.gettel3());
        } catch (JSONException e) {
            throw new ParseDataException();
        }
        try {
            postRequest(url, params);
        } catch (JSONException e) {
            throw new APIException();
        }
    }

    //修改银行账号
    public void ModiBankInfo(UserInfo info) throws APIException,HttpException,ServerException,ParseDataException,HttpAuthException {
        String basecode="/api/member/payment/save/?user=%d&token=%s";
        String url = String.format(basecode, MyApplication.getLoginUserId(), MyApplication.getToken());
        JSONObject params = new JSONObject();
        try {
            params.put("alipay_name", info.getalipay_name());
            params.put("alipay_username",info.getalipay_username());
        } catch (JSONException e) {
            throw new ParseDataException();
        }

        try {
            postRequest(url, params);
        } catch (JSONException e) {
            throw new APIException();
        }
    }

    //注册用户
    public void registerMember(String username,String password,String referee,String vcode) throws APIException,HttpException,ServerException,ParseDataException,HttpAuthException {
        String url = "/api/register/";
        JSONObject params = new JSONObject();
        try {
            params.put("username",username);
            params.put("password",password);
            params.put("referee",referee);
            params.put("vcode",vcode);
        } catch (JSONException e) {
            throw new ParseDataException();
        }
        try {
            postRequest(url, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取个人资料
    public UserInfo getUserinfo() throws APIException,HttpException,ServerException,ParseDataException,HttpAuthException {
        String basecode="/api/member/profile/?user=%d&token=%s";
        String url = String.format(basecode, MyApplication.getLoginUserId(), MyApplication.getToken());

        UserInfo Info=new UserInfo();
        try {
        // A missing field or a wrong type fails the whole call with APIException, so no partly
        // filled UserInfo is returned.
        JSONObject obj = (JSONObject) getRequest(url);
            Info.setmUserName(MyApplication.getUserName());
            Info.setstudent_name(obj.getString("student_name"));
            Info.setID_number(obj.getString("ID_number"));
            Info.settel1(obj.getString("tel1"));
            Info.settel2(obj.getString("tel2"));
            Info.settel3(obj.getString("tel3"));
            Info.setalipay_name(obj.getString("alipay_name"));
            Info.setalipay_username(obj.getString("alipay_username"));
            Info.setpoint(obj.getString("point"));
            Info.setbalance(obj.getString("balance"));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new APIException();
        }
        return Info;
    }

    //获取积分
    public List<PointInfo> getPointInfoList(int page) throws APIException, HttpException, ServerException ,HttpAuthException{
        String basecode="/api/member/share/list/?user=%d&token=%s&page=%d";
        String url = String.format(basecode, MyApplication.getLoginUserId(), MyApplication.getToken(),page);
        JSONArray json = (JSONArray) getRequest(url);
        List<PointInfo> list = new ArrayList<PointInfo>();
        try {
            for(int i=0;i<json.length();i++){
                JSONObject obj = json.getJSONObject(i);
                PointInfo info = new PointInfo();
                info.setbalance(obj.getString("value"));
                info.setpoint(obj.getDouble("point"));
                info.setcreate_time(obj.getString("create_time"));
                list.add(info);
            }
            return list;
        }catch (JSONException e){
            throw new APIException();
        }
    }

    //获取订单
    public List<OrderInfo> getOrderInfoList(int page) throws APIException, HttpException, ServerException ,HttpAuthException{
        String basecode="/api/member/order/list/?user=%d&token=%s&page=%d";
        String url = String.format(basecode, MyApplication.getLoginUserId(), MyApplication.getToken(),page);
        JSONArray json = (JSONArray) getRequest(url);
        List<OrderInfo> list = new ArrayList<OrderInfo>();
        try {
            for(int i=0;i<json.length();i++){
                JSONObject obj = json.getJSONObject(i);
                OrderInfo info = new OrderInfo();
                info.setid(obj.getInt("id"));
                info.setstatus(obj.getInt("status"));
                info.setproduct_photo(obj.getString("product_photo"));
                info.setcreate_time(obj.getString("create_time"));
                info.setcreate_user_text(obj.getString("create_user_text"));
                info.setschool(obj.getInt("school"));
                info.setschool_text(obj.getString("school_text"));
                info.setno(obj.getString("no"));
                info.setproduct_description(obj.getString("product_description"));
                info.setproduct_text(obj.getString("product_text"));
                info.setamount(obj.getDouble("amount"));
                info.setstatus_text(obj.getString("status_text"));
                info.setproduct_guide_price(obj.getDouble("product_guide_price"));
                info.setproduct_id(obj.getInt("product_id"));
                list.add(info);
            }
            return list;
        }catch (JSONException e){
            throw new APIException();
        }
    }

    //获取订单详情
    public OrderDetailInfo getOrderDetailInfo(int itemid) throws APIException, HttpException, ServerException ,HttpAuthException{
        String basecode = "api/member/order/%d/?user=%d&token=%s";
        String url = String.format(basecode, itemid,MyApplication.getLoginUserId(), MyApplication.getToken());
        JSONObject obj = (JSONObject) getRequest(url);
        try
        {
            OrderDetailInfo info = new OrderDetailInfo();
            info.setid(obj.getInt("id"));
            info.setstatus(obj.getInt("status"));
            info.setproduct_photo(obj.getString("product_photo"));
            info.setcreate_time(obj.getString("create_time"));
            info.setcreate_user_text(obj.getString("create_user_text"));
            info.setschool(obj.getInt("school"));
            info.setschool_text(obj.getString("school_text"));
            info.setno(obj.getString("no"));
            info.setproduct_description(obj.getString("product_description"));
            info.setproduct_text(obj.getString("product_text"));
            info.setamount(obj.getDouble("amount"));
            info.setstatus_text(obj.getString("status_text"));
            info.setproduct_guide_price(obj.getDouble("product_guide_price"));
            info.settel1(obj.getString("tel1"));
            info.settel2(obj.getString("tel2"));
            info.setpay_mode_text(obj.getString("pay_mode_text"));
            info.setID_number(obj.getString("ID_number"));
            info.setpay_mode(obj.getInt("pay_mode"));
            info.settel3(obj.getString("tel3"));
            info.setstudent_name(obj.getString("student_name"));
            info.setproduct_rating_stars(obj.getDouble("product_rating_stars"));

            return info;
        }catch (JSONException e){
            throw new APIException();
        }
    }

    //是否提供优惠
    public void getOrderNum() throws APIException, HttpException, ServerException ,HttpAuthException{
        String basecode = "api/member/order/finished/count/?user=%d&token=%s";
        String url = String.format(basecode,MyApplication.getLoginUserId(), MyApplication.getToken());
        JSONObject json = (JSONObject) getRequest(url);
        int num=0;
        try {
            num=json.getInt("count");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(num>0&& MyApplication.DISCOUNT==1.0)
        {
            MyApplication.DISCOUNT=0.9;
        }
    }

    //已收藏院校或课程列表
    public List<CollectionInfo> getCollectionInfoList(int type,int page) throws APIException, HttpException, ServerException ,HttpAuthException{
        String basecode ="/api/member/collection/list/?user=%d&token=%s&page=%d&type=%d";
        String url = String.format(basecode, MyApplication.getLoginUserId(), MyApplication.getToken(),page,type);
        JSONArray json = (JSONArray) getRequest(url);
        List<CollectionInfo> list = new ArrayList<CollectionInfo>();
        try {
            for(int i=0;i<json.length();i++){
                JSONObject obj = json.getJSONObject(i);
                CollectionInfo info = new CollectionInfo();
                info.setid(obj.getInt("id"));
                info.setcreate_time(obj.getString("create_time"));
                info.settype(obj.getInt("type"));
                // object is read before the branch, so every element must have it even when type
                // is neither 0 nor 1.
                JSONObject collected = obj.getJSONObject("object");
                if(type==1)
                {
                    CollectionSchoolInfo schoolInfo=new CollectionSchoolInfo();
                    schoolInfo.sethits(collected.getInt("hits"));
                    schoolInfo.settel(collected.getString("tel"));
                    schoolInfo.setname(collected.getString("name"));
                    schoolInfo.setprovince(collected.getString("province"));
                    schoolInfo.setarea(collected.getInt("area"));
                    schoolInfo.setrating_stars(collected.getDouble("rating_stars"));
                    schoolInfo.setcity(collected.getString("city"));
                    schoolInfo.setcoord(collected.getString("coord"));
                    schoolInfo.setaddress(collected.getString("address"));
                    schoolInfo.setlogo(collected.getString("logo"));
                    schoolInfo.setarea_text(collected.getString("area_text"));
                    schoolInfo.setid(collected.getInt("id"));
                    schoolInfo.setdescription(collected.getString("description"));

                    info.setSchoolInfo(schoolInfo);
                }
                else if(type==0)
                {
                    CollectionCourseInfo courseInfo=new CollectionCourseInfo();
                    courseInfo.setid(collected.getInt("id"));
                    courseInfo.setrating_stars(collected.getDouble("rating_stars"));
                    courseInfo.setrating_count(collected.getInt("rating_count"));
                    courseInfo.setname(collected.getString("name"));
                    courseInfo.setorder_count(collected.getInt("order_count"));
                    courseInfo.setphoto(collected.getString("photo"));
                    courseInfo.setprice(collected.getDouble("price"));
                    courseInfo.setdescription(collected.getString("description"));
                    courseInfo.setschool_coord(collected.getString("school_coord"));
                    courseInfo.setguide_price(collected.getDouble("guide_price"));
                    info.setCourseInfo(courseInfo);
                }
                list.add(info);
            }
            return list;
        }catch (JSONException e){
            throw new APIException();
        }
    }

    //添加收藏
    public void AddCollectionInfo(int type,int id) throws AuthFailureException,APIException,HttpException,ParseDataException,HttpAuthException,ServerException,JSONException{
        String basecode="/api/member/collection/add/?user=%d&token=%s";
        String url = String.format(basecode, MyApplication.getLoginUserId(), MyApplication.getToken());

        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("id", id);
        } catch (JSONException e) {
            throw new ParseDataException();
        }

        try {
            postRequest(url, params);
        } catch (JSONException e) {
            throw new APIException();
        }
    }

    //删除收藏院校或课程
    public void DelCollectionInfo(int id) throws AuthFailureException,APIException,HttpException,ParseDataException,HttpAuthException,ServerException,JSONException{
        String basecode ="/api/member/collection/%d/delete/?user=%d&token=%s";
        String url = String.format(basecode, id,MyApplication.getLoginUserId(), MyApplication.getToken());
        getRequest(url);
    }

    //提现
    public void Submitwithdrawcash(double amount) throws AuthFailureException,APIException,HttpException,ParseDataException,HttpAuthException,ServerException,JSONException{
        String basecode="/api/member/withdraw_cash/?user=%d&token=%s";
        String url =  String.format(basecode, MyApplication.getLoginUserId(),MyApplication.getToken());
        JSONObject params = new JSONObject();
        try {
            params.put("amount",amount);
        } catch (JSONException e) {
            throw new ParseDataException();
        }
        try {
            postRequest(url,params);
        } catch (JSONException e) {
            throw new APIException();
        }
    }

    //退款
    public void Refund(int id) throws AuthFailureException,APIException,HttpException,ParseDataException,HttpAuthException,ServerException,JSONException{
        String basecode ="/api/member/order/%d/cancel/?user=%d&token=%s";
        String url = String.format(basecode, id, MyApplication.getLoginUserId(), MyApplication.getToken());
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            throw new ParseDataException();
        }
        try {
            postRequest(url, params);
        } catch (JSONException e) {
            throw new APIException();
        }
    }

    //获取提现列表
    public List<WithDrawInfo> getWithDrawInfoList(int page) throws APIException, HttpException, ServerException ,HttpAuthException{
        String basecode="/api/member/withdraw_cash/list/?user=%d&token=%s&page=%d";
        String url = String.format(basecode, MyApplication.getLoginUserId(), MyApplication.getToken(),page);
        JSONArray json = (JSONArray) getRequest(url);
        List<WithDrawInfo> list = new ArrayList<WithDrawInfo>();
        try {
            for(int i=0;i<json.length();i++){
                JSONObject obj = json.getJSONObject(i);
                WithDrawInfo info = new WithDrawInfo();
                info.setid(obj.getInt("id"));
                info.setstatus(obj.getInt("status"));
                info.setalipay_name(obj.getString("alipay_name"));
                info.setamount(obj.getInt("amount"));
                info.setcreate_time(obj.getString("create_time"));
                info.setalipay_username(obj.getString("alipay_username"));
                info.setstatus_text(obj.getString("status_text"));
                list.add(info);
            }
            return list;
        }catch (JSONException e){
            throw new APIException();
        }
    }

    /**
     * Stores info under KEY_LOGIN_AUTH so getDetailFromLocal can return it later.
     */
    public void syncDetail(UserInfo info){

        FileUtils.savePrivateObject(info, KEY_LOGIN_AUTH);
    }

    /**
     * Returns the UserInfo stored under KEY_LOGIN_AUTH, or null when getPrivateObject gives null.
     */
    public UserInfo getDetailFromLocal(){

        Object serilable = FileUtils.getPrivateObject(KEY_LOGIN_AUTH);
        UserInfo info = serilable != null ? (UserInfo) serilable : null;
        return info;
    }

    /**
     * Removes the entry under KEY_LOGIN_AUTH that syncDetail wrote.
     */
    public void deleteDetail(){
        FileUtils.deletePrivateObject(KEY_LOGIN_AUTH);
    }


}
