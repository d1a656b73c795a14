/*
 * Sends a visit record to the server and fetches the area list for the current city, both through
 * request methods inherited from Base. submit builds a JSON body of ten fields from a VisitInfo
 * and posts it to a URL carrying the login user id and token. getCityList reads the city name from
 * MyApplication and maps each array element to a CityInfo.
 */
package cm.hetao.peixunlianmeng.api;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.entity.CityInfo;
import cm.hetao.peixunlianmeng.entity.VisitInfo;

import com.lanravex.exception.APIException;
import com.lanravex.exception.HttpAuthException;
import com.lanravex.exception.HttpException;
import com.lanravex.exception.ServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemAPI extends Base {
	// 提交系统日志信息
	public void submit(VisitInfo info) throws Exception {
		String basecode = "/api/visit/?user=%d&token=%s";
		String url = String.format(basecode, MyApplication.getLoginUserId(),
				MyApplication.getToken());

		try {
			// Each value goes in under its exact server key; a JSONException here or from
			// postRequest becomes an APIException, while other exceptions pass through unchanged.
			JSONObject parms = new JSONObject();
			parms.put("platform",info.getplatform());
			parms.put("device_UID",info.getdevice_UID());
			parms.put("start_time",info.getstart_time());
			parms.put("network_type",info.getnetwork_type());
			parms.put("ip",info.getip());
			parms.put("device_machine",info.getdevice_machine());
			parms.put("resolution",info.getresolution());
			parms.put("os_version",info.getos_version());
			parms.put("app_version",info.getapp_version());
			parms.put("end_time",info.getend_time());
			postRequest(url, parms);

		} catch (JSONException ex) {
			throw new APIException();
		}
	}

	public List<CityInfo> getCityList() throws APIException, HttpException,
			ServerException, HttpAuthException {
		// Only the city name is sent; this URL carries no user id or token.
		String basecode = "/api/areas/?city=%s";

		String url = String.format(basecode, MyApplication.getCityName());

		JSONArray json = (JSONArray) getRequest(url);

		List<CityInfo> list = new ArrayList<CityInfo>();
		try {
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.getJSONObject(i);
				CityInfo info = new CityInfo();
				info.setid(obj.getInt("id"));
				// The server's name key is stored through setcity, so each entry's city text comes
				// from name.
				info.setcity(obj.getString("name"));
				list.add(info);
			}
		} catch (Exception ex) {
			throw new APIException();
		}

		return list;
	}
}
