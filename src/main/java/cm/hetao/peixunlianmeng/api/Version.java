/*
 * Fetches version information from the server, for the app itself and for a data pack, into
 * VersionInfo objects, and keeps one VersionInfo on the device under a private key. The app check
 * needs no login, while the data-pack check adds the user id and token from MyApplication to the
 * query. A reply missing any field that is read raises APIException instead of returning a partly
 * filled result.
 */
package cm.hetao.peixunlianmeng.api;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.entity.VersionInfo;

import com.lanravex.exception.APIException;
import com.lanravex.exception.AuthFailureException;
import com.lanravex.exception.HttpAuthException;
import com.lanravex.exception.HttpException;
import com.lanravex.exception.ServerException;
import com.lanravex.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Version extends Base {
    /**
     * Storage key shared by syncDetail, getDetailFromLocal and deleteDetail.
     */
    private String DATA_VERSION = "DATA_INFO";

    //检查应用版本
    public VersionInfo getVersionFromNet()throws APIException,HttpException,ServerException,AuthFailureException,HttpAuthException {
        VersionInfo info = null;
        // The platform value is fixed in the query, so every call asks about the same platform.
        String url = "/api/version/app/?platform=1";
        try {
            info = new VersionInfo();
            JSONObject data = (JSONObject) getRequest(url);
            info.setVersion(data.getInt("version"));
            info.setTitle(data.getString("title"));
            info.setContent(data.getString("content"));
        } catch (JSONException e) {
            throw new APIException();
        }
        return info;
    }

    //数据包版本检查
    public VersionInfo getDataFromNet()throws APIException,HttpException,ServerException,AuthFailureException,HttpAuthException {
        VersionInfo info = null;
        String url = "/api/version/datapack/?user=%d&token=%s";
        url = String.format(url, MyApplication.getLoginUserId(), MyApplication.getToken(),MyApplication.getPhoneDeviceId());
        try {
            info = new VersionInfo();
            JSONObject data = (JSONObject) getRequest(url);
            info.setVersion(data.getInt("ver"));
            info.setTitle(data.getString("create_time"));
            info.setcompetitivesalesimportnotes(data.getString("competitive_sales_import_notes"));
        } catch (JSONException e) {
            throw new APIException();
        }
        return info;
    }

    public void syncDetail(VersionInfo info){

        FileUtils.savePrivateObject(info, DATA_VERSION);
    }

    public VersionInfo getDetailFromLocal(){

        Object serilable = FileUtils.getPrivateObject(DATA_VERSION);
        // Null when nothing is stored under DATA_VERSION.
        VersionInfo info = serilable != null ? (VersionInfo) serilable : null;
        return info;
    }

    public void deleteDetail(){
        FileUtils.deletePrivateObject(DATA_VERSION);
    }

}
