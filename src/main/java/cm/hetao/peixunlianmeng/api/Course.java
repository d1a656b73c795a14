/*
 * Client calls for courses, categories, adverts, ratings and orders. Each method formats a path
 * that carries the logged-in user's id and token from MyApplication, and sends it through Base's
 * GET or POST helper. It then casts the returned "data" to the JSON shape that endpoint delivers
 * and copies named fields into entity objects. A JSONException while reading fields becomes
 * APIException (PayException for order submission). A single malformed item fails the whole call,
 * so no partial list comes back.
 */
package cm.hetao.peixunlianmeng.api;

import android.net.Uri;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.entity.AdInfo;
import cm.hetao.peixunlianmeng.entity.AlipayResultDetailInfo;
import cm.hetao.peixunlianmeng.entity.CategoryInfo;
import cm.hetao.peixunlianmeng.entity.CourseDetailInfo;
import cm.hetao.peixunlianmeng.entity.OrderDetailInfo;
import cm.hetao.peixunlianmeng.entity.RateInfo;
import cm.hetao.peixunlianmeng.entity.SearchCourseInfo;

import com.lanravex.exception.APIException;
import com.lanravex.exception.AuthFailureException;
import com.lanravex.exception.HttpAuthException;
import com.lanravex.exception.HttpException;
import com.lanravex.exception.ParseDataException;
import com.lanravex.exception.PayException;
import com.lanravex.exception.ServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Course extends Base {
	/**
	 * Posts an order for product info.getid() and returns the "trade_no" from the data object. A
	 * JSONException, whether raised while building the body or because trade_no is missing, is
	 * reported as PayException.
	 */
	public String submitActivityOrderList(OrderDetailInfo info) throws APIException, HttpException, ServerException, HttpAuthException,PayException{
		String code="";
		try{
		// %d needs integer arguments, so getid() and getLoginUserId() must return integral types, or
		// String.format throws IllegalFormatConversionException.
		String basecode = "/api/product/%d/order/?user=%d&token=%s";
		basecode = String.format(basecode, info.getid(),MyApplication.getLoginUserId(),MyApplication.getToken());
		JSONObject params =new JSONObject();
		params.put("amount", info.getamount());
		params.put("tel1", info.gettel1());
		params.put("tel2", info.gettel2());
		params.put("ID_number", info.getID_number());
		params.put("pay_mode", info.getpay_mode());
		params.put("tel3", info.gettel3());
		params.put("student_name", info.getstudent_name());
		// product_text repeats the id that fills the path, so the body and the URL name the same
		// product.
		params.put("product_text", info.getid());
		JSONObject json=(JSONObject)postRequest(basecode, params);
		code=json.getString("trade_no");
		} catch (JSONException e) {
            throw new PayException();
        }
		return code;
	}
	/**
	 * Reports an Alipay result for product info.getproduct_text(). The body mirrors the order
	 * fields except product_text, and the reply's data is ignored. Unlike order submission, a
	 * JSONException here becomes APIException.
	 */
	public void submitAlipayResult(AlipayResultDetailInfo info) throws APIException, HttpException, ServerException, HttpAuthException{
		String basecode = "/api/product/%d/order/alipay/?user=%d&token=%s";
		try {
			basecode = String.format(basecode, info.getproduct_text(),MyApplication.getLoginUserId(),MyApplication.getToken());
			JSONObject params =new JSONObject();
			params.put("amount", info.getamount());
			params.put("tel1", info.gettel1());
			params.put("tel2", info.gettel2());
			params.put("ID_number", info.getID_number());
			params.put("pay_mode", info.getpay_mode());
			params.put("tel3", info.gettel3());
			params.put("student_name", info.getstudent_name());
			postRequest(basecode, params);
		} catch (JSONException e) {
            throw new APIException();
        }
	}
	/**
	 * Fetches one page of the course search. Every filter fills a %s slot, so a null filter is
	 * sent as the literal text "null". The name is URL-encoded, so a name holding '&' or spaces
	 * stays one value; the other values are sent as they are.
	 */
	public List<CourseDetailInfo> getCourseList(SearchCourseInfo scinfo,int page) throws APIException, HttpException, ServerException, HttpAuthException{
    	String basecode = "/api/product/list/?user=%d&token=%s&category_id=%s&subcategory_id=%s&school_id=%s&area_id=%s&price_min=%s&price_max=%s&name=%s&page=%d";
    	// Arguments must follow placeholder order: user id, token, six filters, the encoded name,
    	// then page. For example, page 2 with every filter null and name "art" ends in
    	// "&price_max=null&name=art&page=2".
    	String url = String.format(basecode, MyApplication.getLoginUserId(),MyApplication.getToken(),scinfo.getcategory_id(),scinfo.getsubcategory_id(),scinfo.getschool_id(),scinfo.getarea_id(),scinfo.getprice_min(),scinfo.getprice_max(),Uri.encode(scinfo.getname()),page);
    	JSONArray json=(JSONArray)getRequest(url);
		List<CourseDetailInfo> list=new ArrayList<CourseDetailInfo>();
    	try {
    		// Each array element becomes one CourseDetailInfo, in server order, and all nine keys
    		// read below must be present.
    		for(int i=0;i<json.length();i++){
    			JSONObject obj =json.getJSONObject(i);
    			CourseDetailInfo info=new CourseDetailInfo();
				info.setId(obj.getInt("id"));
				info.setPhoto(obj.getString("photo"));
				info.setName(obj.getString("name"));
				info.setDescription(obj.getString("description"));
				info.setRating_stars(obj.getDouble("rating_stars"));
				info.setPrice(obj.getDouble("price"));
				info.setGuide_price(obj.getDouble("guide_price"));
				info.setOrder_count(obj.getInt("order_count"));
				info.setSchool_coord(obj.getString("school_coord"));
				list.add(info);
			}
    	} catch (JSONException e) {
            throw new APIException();
        }
		return list;
		
	}
	/**
	 * Same mapping as getCourseList, for the nearby endpoint. lng and lat are inserted as given,
	 * without URL encoding.
	 */
	public List<CourseDetailInfo> getCourseNearList(String lng,String lat) throws APIException, HttpException, ServerException, HttpAuthException{
    	String basecode = "/api/product/nearby/list/?user=%d&token=%s&lng=%s&lat=%s";
    	String url = String.format(basecode, MyApplication.getLoginUserId(),MyApplication.getToken(),lng,lat);
    	JSONArray json=(JSONArray)getRequest(url);
		List<CourseDetailInfo> list=new ArrayList<CourseDetailInfo>();
    	try {
    		for(int i=0;i<json.length();i++){
    			JSONObject obj =json.getJSONObject(i);
    			CourseDetailInfo info=new CourseDetailInfo();
				info.setId(obj.getInt("id"));
				info.setPhoto(obj.getString("photo"));
				info.setName(obj.getString("name"));
				info.setDescription(obj.getString("description"));
				info.setRating_stars(obj.getDouble("rating_stars"));
				info.setPrice(obj.getDouble("price"));
				info.setGuide_price(obj.getDouble("guide_price"));
				info.setOrder_count(obj.getInt("order_count"));
				info.setSchool_coord(obj.getString("school_coord"));
				list.add(info);
			}
    	} catch (JSONException e) {
            throw new APIException();
        }
		return list;
		
	}
	/**
	 * Fetches one course's full detail. Here the data is a single object, and a missing key among
	 * the fifteen read below raises APIException.
	 */
	public CourseDetailInfo getClassItemInfo(int itemid) throws APIException, HttpException, ServerException, HttpAuthException{
		String basecode = "/api/product/%d/?user=%d&token=%s";
		String url = String.format(basecode, itemid,MyApplication.getLoginUserId(),MyApplication.getToken());
		JSONObject obj =(JSONObject)getRequest(url);
		try{
			CourseDetailInfo info=new CourseDetailInfo();
			info.setId(obj.getInt("id"));
			info.setPhoto(obj.getString("photo"));
			info.setRating_stars(obj.getDouble("rating_stars"));
			// Only this detail view applies DISCOUNT, and only to price. With a server price of
			// 200 and a DISCOUNT of 0.9, the stored price is 180 while guide_price stays as sent.
			// The list methods store price undiscounted.
			info.setPrice(obj.getDouble("price")*MyApplication.DISCOUNT);
			info.setGuide_price(obj.getDouble("guide_price"));
			info.setOrder_count(obj.getInt("order_count"));
			info.setRating_count(obj.getInt("rating_count"));
			info.setDescription(obj.getString("description"));
			info.setName(obj.getString("name"));
			info.setCreate_user(obj.getString("create_user"));
			info.setSchool_name(obj.getString("school_name"));
			info.setSchool_tel(obj.getString("school_tel"));
			info.setSchool_address(obj.getString("school_address"));
			info.setcollection_id(obj.getInt("collection_id"));
			info.setSchool_coord(obj.getString("school_coord"));
			return info;
		} catch (JSONException e) {
            throw new APIException();
        }
	}
	/**
	 * Posts a rating for product info.getid(). A JSONException while building the body becomes
	 * ParseDataException, while one declared by postRequest becomes APIException, so the two
	 * causes stay distinguishable.
	 */
	public void SubmitRate(RateInfo info)throws AuthFailureException,APIException, HttpException, ParseDataException, HttpAuthException, ServerException, JSONException{
		String basecode = "/api/member/rating/product/?user=%d&token=%s";
		String url = String.format(basecode,MyApplication.getLoginUserId(),MyApplication.getToken());
		JSONObject params=new JSONObject();
        try {
                params.put("product_id", info.getid());
            	params.put("rating_stars", info.getrating_stars());
        		params.put("description", info.getdescription());
        } catch (final JSONException e) {
                throw new ParseDataException();
        }
        try {
        	postRequest(url, params);
    	} catch (JSONException e) {
            throw new APIException();
        }
	}
	/**
	 * Lists the comments on course id. Each element needs id, create_user_name, description,
	 * rating_stars and create_time.
	 */
	public List<RateInfo> getCourseRateList(int id) throws APIException, HttpException, ServerException, HttpAuthException{
    	String basecode = "/api/product/%d/comment/list/?user=%d&token=%s";
    	String url = String.format(basecode,id, MyApplication.getLoginUserId(),MyApplication.getToken());
    	JSONArray json=(JSONArray)getRequest(url);
		List<RateInfo> list=new ArrayList<RateInfo>();
    	try {
    		for(int i=0;i<json.length();i++){
    			JSONObject obj =json.getJSONObject(i);
    			RateInfo info=new RateInfo();
    			info.setid(obj.getInt("id"));
    			info.setcreate_user_name(obj.getString("create_user_name"));
    			info.setdescription(obj.getString("description"));
    			info.setrating_stars(obj.getDouble("rating_stars"));
    			info.setcreate_time(obj.getString("create_time"));
				list.add(info);
			}
    	} catch (JSONException e) {
            throw new APIException();
        }
		return list;
		
	}
	/**
	 * Top-level categories. getSubCategoryList parses the same three keys into the same
	 * CategoryInfo type.
	 */
	public List<CategoryInfo> getCategoryList() throws APIException, HttpException, ServerException, HttpAuthException{
		String basecode = "/api/category/list/?user=%d&token=%s";
		String url = String.format(basecode, MyApplication.getLoginUserId(),MyApplication.getToken());
		JSONArray json=(JSONArray)getRequest(url);
		List<CategoryInfo> list=new ArrayList<CategoryInfo>();
    	try {
    		for(int i=0;i<json.length();i++){
    			JSONObject obj =json.getJSONObject(i);
    			CategoryInfo info=new CategoryInfo();
				info.setid(obj.getInt("id"));
				info.seticon(obj.getString("icon"));
				info.setname(obj.getString("name"));
				list.add(info);
			}
    	} catch (JSONException e) {
            throw new APIException();
        }
		return list;
		
	}
	public List<CategoryInfo> getSubCategoryList(int id) throws APIException, HttpException, ServerException, HttpAuthException{
		String basecode = "/api/subcategory/list/?user=%d&token=%s&parent_id=%d";
		// parent_id comes last in the template, so id is the third format argument, after user id
		// and token.
		String url = String.format(basecode, MyApplication.getLoginUserId(),MyApplication.getToken(),id);
		JSONArray json=(JSONArray)getRequest(url);
		List<CategoryInfo> list=new ArrayList<CategoryInfo>();
    	try {
    		for(int i=0;i<json.length();i++){
    			JSONObject obj =json.getJSONObject(i);
    			CategoryInfo info=new CategoryInfo();
				info.setid(obj.getInt("id"));
				info.seticon(obj.getString("icon"));
				info.setname(obj.getString("name"));
				list.add(info);
			}
    	} catch (JSONException e) {
            throw new APIException();
        }
		return list;
		
	}
	public List<AdInfo> getActivityAdList() throws APIException, HttpException, ServerException, HttpAuthException{
		String basecode = "/api/advert/?user=%d&token=%s";
		String url = String.format(basecode, MyApplication.getLoginUserId(),MyApplication.getToken());
		JSONArray json=(JSONArray)getRequest(url);
		List<AdInfo> list=new ArrayList<AdInfo>();
    	try {
    		for(int i=0;i<json.length();i++){
    			JSONObject obj =json.getJSONObject(i);
    			AdInfo info=new AdInfo();
				info.setid(obj.getInt("id"));
				info.setname(obj.getString("name"));
				info.setimage(obj.getString("image"));
				// object_id, position and type are read with getInt. A value that cannot be read
				// as a number fails the whole list with APIException.
				info.setobject_id(obj.getInt("object_id"));
				info.setposition(obj.getInt("position"));
				info.settype(obj.getInt("type"));
				list.add(info);
			}
    	} catch (JSONException e) {
            throw new APIException();
        }
		return list;
		
	}
	
}
