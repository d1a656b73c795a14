/*
 * Calls the server's school, advert and member-point endpoints and turns the JSON replies into
 * entity objects. Each method formats a relative path with the login user id and token from
 * MyApplication and passes it to the inherited getRequest. It then casts the reply to a JSONArray
 * or JSONObject and copies fixed keys into setters. A missing key or wrongly typed value raises
 * JSONException, which each method rethrows as a bare APIException, so callers never receive a
 * partial list.
 */
package cm.hetao.peixunlianmeng.api;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.entity.AdInfo;
import cm.hetao.peixunlianmeng.entity.PointInfo;
import cm.hetao.peixunlianmeng.entity.SchoolInfo;
import cm.hetao.peixunlianmeng.entity.SearchCourseInfo;

import com.lanravex.exception.APIException;
import com.lanravex.exception.HttpAuthException;
import com.lanravex.exception.HttpException;
import com.lanravex.exception.ServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class School extends Base {

	public List<SchoolInfo> getSchoolList(SearchCourseInfo scinfo, int page)
			throws APIException, HttpException, ServerException,
			HttpAuthException {
		// Category, area and coordinates are inserted with %s, so they appear in their string
		// form, and a null field becomes the text null in the query; only user and page use %d.
		String basecode = "/api/school/list/?user=%d&token=%s&category_id=%s&area_id=%s&lng=%s&lat=%s&page=%d";
		String url = String.format(basecode, MyApplication.getLoginUserId(),
				MyApplication.getToken(), scinfo.getcategory_id(),
				scinfo.getarea_id(), scinfo.getlng(), scinfo.getlat(), page);

		// The list reply is cast to an array; each element becomes one SchoolInfo in server order,
		// and an empty array yields an empty list.
		JSONArray json = (JSONArray) getRequest(url);
		List<SchoolInfo> list = new ArrayList<SchoolInfo>();

		try{
			for(int i =0;i<json.length();i++){
				JSONObject obj = json.getJSONObject(i);
				SchoolInfo info = new SchoolInfo();
				info.setid(obj.getInt("id"));
				info.setlogo(obj.getString("logo"));
				info.sethits(obj.getInt("hits"));
				info.setname(obj.getString("name"));
				info.setdescription(obj.getString("description"));
				info.setrating_stars(obj.getInt("rating_stars"));
				list.add(info);
			}
		}catch(JSONException ex){
			// Items already parsed are dropped here, since the exception replaces the return of
			// the list.
			throw new APIException();
		}
		
		return list;
	}

	public SchoolInfo getSchoolDetail(int itemid) throws APIException,
			HttpException, ServerException, HttpAuthException {
		// Unlike the list call, the school id goes into the path, ahead of the user and token
		// query parameters.
		String basecode = "/api/school/%d/?user=%d&token=%s";
		String url = String.format(basecode, itemid, MyApplication.getLoginUserId(),
				MyApplication.getToken());

		// The detail reply is a single object rather than an array, so it is cast to JSONObject.
		JSONObject obj = (JSONObject) getRequest(url);

		try {
			SchoolInfo info = new SchoolInfo();
			info.setid(obj.getInt("id"));
			info.settel(obj.getString("tel"));
			info.setarea(obj.getString("area"));
			info.setaddress(obj.getString("address"));
			info.setlogo(obj.getString("logo"));
			info.setarea_text(obj.getString("area_text"));
			info.setcity(obj.getString("city"));
			info.sethits(obj.getInt("hits"));
			info.setprovince(obj.getString("province"));
			info.setname(obj.getString("name"));
			info.setdescription(obj.getString("description"));
			info.setcoord(obj.getString("coord"));
			info.setrating_stars(obj.getInt("rating_stars"));
			// collection_id is read with getInt, so it must be present as a number or the whole
			// detail fails.
			info.setcollection_id(obj.getInt("collection_id"));
			return info;
		} catch (JSONException e) {
			throw new APIException();
		}
	}

	public List<AdInfo> getActivityAdList() throws APIException, HttpException,
			ServerException, HttpAuthException {
		// This request takes no page argument, so one call returns whatever set of adverts the
		// server sends.
		String basecode = "/api/advert/?user=%d&token=%s";

		String url = String.format(basecode, MyApplication.getLoginUserId(),
				MyApplication.getToken());

		JSONArray json = (JSONArray) getRequest(url);
		List<AdInfo> list = new ArrayList<AdInfo>();

		try{
			for(int i =0;i<json.length();i++){
				JSONObject obj = json.getJSONObject(i);
				AdInfo info = new AdInfo();
				info.setid(obj.getInt("id"));
				info.setname(obj.getString("name"));
				info.setimage(obj.getString("image"));
				// object_id, position and type are stored as raw integers without interpretation.
				info.setobject_id(obj.getInt("object_id"));
				info.setposition(obj.getInt("position"));
				info.settype(obj.getInt("type"));
				list.add(info);
			}
		}catch(JSONException ex){
			throw new APIException();
		}
		
		return list;
	}

	public List<PointInfo> getPointInfoList(int page) throws APIException,
			HttpException, ServerException, HttpAuthException {
		// The page number is the only caller input; user and token come from MyApplication.
		String basecode = "/api/member/point/list/?user=%d&token=%s&page=%d";

		String url = String.format(basecode, MyApplication.getLoginUserId(),
				MyApplication.getToken(),page);

		JSONArray json = (JSONArray) getRequest(url);
		List<PointInfo> list = new ArrayList<PointInfo>();

		try{
			for(int i =0;i<json.length();i++){
				JSONObject obj = json.getJSONObject(i);
				PointInfo info = new PointInfo();
				info.setid(obj.getInt("id"));
				info.setdescription(obj.getString("description"));
				// create_time is kept as the server's string, not parsed into a date.
				info.setcreate_time(obj.getString("create_time"));
				info.setpoint(obj.getInt("point"));
				
				list.add(info);
			}
		}catch(JSONException ex){
			throw new APIException();
		}
		
		return list;
	}

}
