/*
 * Submits feedback, reads back the user's own feedback with its replies, and counts unread
 * replies, all through Base's helpers with the user id and token in each query string.
 */
package cm.hetao.peixunlianmeng.api;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.entity.FeedbackInfo;

import com.lanravex.exception.APIException;
import com.lanravex.exception.HttpAuthException;
import com.lanravex.exception.HttpException;
import com.lanravex.exception.ServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends Base {
	/**
	 * Only a JSON failure becomes APIException; HttpException and ServerException from postRequest,
	 * "timeout" included, reach the caller as they are.
	 */
	public void submit(FeedbackInfo info) throws APIException, HttpException, ServerException, HttpAuthException{
		try {
			String basecode = "/api/feedback/submit/?user=%d&token=%s";
			basecode = String.format(basecode, MyApplication.getLoginUserId(),MyApplication.getToken());
			JSONObject params =new JSONObject();
			params.put("type", info.gettypes());
			params.put("content", info.getcontent());
			// The user id is also sent in the body, taken from the entity rather than from
			// MyApplication.
			params.put("user", info.getUser_id());
			postRequest(basecode, params);
			} catch (JSONException e) {
	            throw new APIException();
	        }
	}
	public List<FeedbackInfo> getList() throws APIException, HttpException, ServerException, HttpAuthException{
		String basecode = "/api/feedback/mine/?user=%d&token=%s";
		String url =String.format(basecode, MyApplication.getLoginUserId(),MyApplication.getToken());
		JSONArray json=(JSONArray)getRequest(url);
		List<FeedbackInfo> list=new ArrayList<FeedbackInfo>();
    	try {
    		for(int i=0;i<json.length();i++){
    			JSONObject obj =json.getJSONObject(i);
    			FeedbackInfo info=new FeedbackInfo();
    			info.setcontent(obj.getString("content"));
    			info.setcreated(obj.getString("create_time"));
    			info.settypes(obj.getInt("type"));
    			info.settype_text(obj.getString("type_text"));
    			info.setreply_content(obj.getString("reply_content"));
    			info.setreply_time(obj.getString("reply_time"));
    			list.add(info);
			}
    	} catch (Exception e) {
            throw new APIException();
        }
		return list;
	}
	/**
	 * Returns the "count" field of the data object. If it is missing or not numeric, the error is
	 * printed and 0 is returned, the same result as having no unread replies.
	 */
	public int getBackCount() throws APIException, HttpException, ServerException, HttpAuthException{
		int count=0;
		String basecode = "/api/feedback/mine/unread/count/?user=%d&token=%s";
		String url =String.format(basecode, MyApplication.getLoginUserId(),MyApplication.getToken());
		JSONObject json=(JSONObject)getRequest(url);
		try {
            count=json.getInt("count");
			} catch (JSONException e) {
					e.printStackTrace();
			}
		return count;
	}
}
