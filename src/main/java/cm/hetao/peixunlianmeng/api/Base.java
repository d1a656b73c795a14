/*
 * Shared HTTP and cache layer for the API subclasses. The GET and POST helpers send a request with
 * a fixed User-Agent and require HTTP 200. They read the body as UTF-8 text through
 * retrieveInputStream, then unwrap a JSON envelope whose integer "success" field decides the
 * outcome. A success of 1 yields the "data" value as a plain Object, which callers cast to the
 * JSONObject or JSONArray they expect; 0 and 2 become ServerException. Two further helpers read
 * and write UTF-8 text files.
 */
package cm.hetao.peixunlianmeng.api;

import android.util.Log;

import cm.hetao.peixunlianmeng.MyApplication;

import com.lanravex.exception.APIException;
import com.lanravex.exception.HttpException;
import com.lanravex.exception.ReadCacheException;
import com.lanravex.exception.ServerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Base {
    protected static final String TAG="walnut API";
    /**
     * Built once when the class loads, so AG_TOKEN is read at that moment and every helper sends
     * this same header value.
     */
    private static final String USER_AGENT  =  "Android/1.0.0" + MyApplication.AG_TOKEN;
    /**
     * Appends location to SERVICE_HOST and returns the envelope's "data" value. It returns null
     * when success is 1 without data, or when success is any value other than 0, 1 or 2. Each call
     * creates its own client and shuts its connection manager down once the body is read or the
     * status is rejected.
     */
    protected Object getRequest(String location) throws HttpException,ServerException,APIException{
    	DefaultHttpClient client =  new DefaultHttpClient();
        HttpGet req=new HttpGet(MyApplication.SERVICE_HOST+location);
        HttpResponse resp = null;
        try {
        	// Timeouts are in milliseconds: 5000 to open the connection and 3000 of silence while
        	// reading. Exceeding either ends in the catch below as HttpException.
        	req.getParams().setParameter("http.connection.timeout", 5000);
        	req.getParams().setParameter("http.socket.timeout", 3000);
            
            if(MyApplication.DEBUG){Log.d(TAG, "do the getRequest,url="+MyApplication.SERVICE_HOST+location);}
            req.setHeader("User-Agent",  USER_AGENT);
            resp = client.execute(req);
            if(resp==null){
            	throw new HttpException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This catch also receives the HttpException thrown for a null response just above.
            // Every failure to get a response therefore aborts the request and leaves as a fresh
            // HttpException.
            req.abort();
            throw new HttpException();
        }
        final   int statusCode = resp.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            client.getConnectionManager().shutdown();
            throw new HttpException();
        }
        Object obj=null;
        // The body has to be read before the shutdown on the next line, because shutdown closes
        // the connection the entity streams from.
        String jsonString=retrieveInputStream(resp.getEntity());
        client.getConnectionManager().shutdown();
        try {
        	JSONObject json=new JSONObject(jsonString);
		// For example, {"success":1,"data":[...]} returns the array, {"success":0,"errors":"bad
		// token"} throws ServerException("bad token"), and {"success":2} throws
		// ServerException("timeout"). A missing success, or success 0 without "errors", raises
		// JSONException, which becomes APIException. So does a body that is not a JSON object,
		// such as an empty string after a read error.
		if(json.getInt("success")==1){
		if(json.has("data")){
        		obj=json.get("data");}}
		else if(json.getInt("success")==0){
        		throw new ServerException(json.getString("errors"));
        	}else if(json.getInt("success")==2){
        		throw new ServerException("timeout");
        	}
        	
        } catch (JSONException e) {
            throw new APIException();
        }
        return obj;
    }
    /**
     * Same flow as getRequest, except that location is used as the complete URL instead of being
     * appended to SERVICE_HOST. A request failure is logged only when DEBUG is set.
     */
    protected Object getRequestAbsUrl(String location) throws HttpException,ServerException,APIException{
    	DefaultHttpClient client =  new DefaultHttpClient();
        HttpGet req=new HttpGet(location);
        HttpResponse resp = null;
        try {
        	req.getParams().setParameter("http.connection.timeout", 5000);
        	req.getParams().setParameter("http.socket.timeout", 3000);
            
            if(MyApplication.DEBUG){Log.d(TAG, "do the getRequest,url="+location);}
            req.setHeader("User-Agent",  USER_AGENT);
            resp = client.execute(req);
            if(resp==null){
            	throw new HttpException();
            }
        } catch (Exception e) {
        	if(MyApplication.DEBUG){Log.e(TAG, e.getMessage());}
            req.abort();
            throw new HttpException();
        }
        final   int statusCode = resp.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            client.getConnectionManager().shutdown();
            throw new HttpException();
        }
        Object obj=null;
        String jsonString=retrieveInputStream(resp.getEntity());
        client.getConnectionManager().shutdown();
        try {
        	JSONObject json=new JSONObject(jsonString);
		if(json.getInt("success")==1){
		if(json.has("data")){
        		obj=json.get("data");}}
		else if(json.getInt("success")==0){
        		throw new ServerException(json.getString("errors"));
        	}else if(json.getInt("success")==2){
        		throw new ServerException("timeout");
        	}
        	
        } catch (JSONException e) {
            throw new APIException();
        }
        return obj;
    }
    /**
     * POST variant that serializes parms with toString and sends it as UTF-8 JSON; a null parms
     * sends no body. It applies the same envelope rules as getRequest. Here, though, protocol and
     * I/O failures become APIException rather than HttpException, and no timeout parameters are
     * set, so the client's defaults apply.
     */
    protected Object postRequest(String location,JSONObject  parms) throws HttpException,ServerException,APIException, JSONException{
    	HttpClient client = new DefaultHttpClient();
        HttpPost req = new HttpPost(MyApplication.SERVICE_HOST+location);
        HttpResponse resp = null;
        try {
            req.setHeader("Content-Type", "application/json");
            req.setHeader("User-Agent",  USER_AGENT);
            if(parms != null){
                    req.setEntity(new StringEntity(parms.toString(),"UTF-8"));
            }
            resp = client.execute(req);
            if(resp==null){
            	throw new HttpException();
            }
        } catch (ClientProtocolException e) {
            throw new APIException();
        } catch (IOException e) {
            throw new APIException();
        }
        final int statusCode = resp.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
        	  throw new HttpException();
        }
    	Object obj=null;
        String jsonString=retrieveInputStream(resp.getEntity());
        try {
        	JSONObject json=new JSONObject(jsonString);
        	if(json.getInt("success")==1){
        		if(json.has("data")){
        			obj=json.get("data");}
        		}else if(json.getInt("success")==0){
	        		throw new ServerException(json.getString("errors"));
        	}else if(json.getInt("success")==2){
        		throw new ServerException("timeout");
        	}
        } catch (JSONException e) {
            throw new APIException();
        }
        return obj;
    }
    /**
     * Same as the JSONObject overload, but data is sent as already-serialized text, so whatever
     * the caller passes is the body verbatim.
     */
    protected Object postRequest(String location,String data) throws HttpException,ServerException,APIException, JSONException{
      	HttpClient client = new DefaultHttpClient();
          HttpPost req = new HttpPost(MyApplication.SERVICE_HOST+location);
          HttpResponse resp = null;
          try {
              req.setHeader("Content-Type", "application/json");
              req.setHeader("User-Agent",  USER_AGENT);
              if(data != null){
                      req.setEntity(new StringEntity(data,"UTF-8"));
              }
              resp = client.execute(req);
              if(resp==null){
              	throw new HttpException();
              }
          } catch (ClientProtocolException e) {
              throw new APIException();
          } catch (IOException e) {
              throw new APIException();
          }
          final int statusCode = resp.getStatusLine().getStatusCode();
          if (statusCode != HttpStatus.SC_OK) {
          	  throw new HttpException();
          }
      	Object obj=null;
          String jsonString=retrieveInputStream(resp.getEntity());
          try {
          	JSONObject json=new JSONObject(jsonString);
          	if(json.getInt("success")==1){
          		if(json.has("data")){
          			obj=json.get("data");}
          		}else if(json.getInt("success")==0){
  	        		throw new ServerException(json.getString("errors"));
          	}else if(json.getInt("success")==2){
        		throw new ServerException("timeout");
        	}
          } catch (JSONException e) {
              throw new APIException();
          }
          return obj;
      }
    protected String uploadFile(String location,File file,String postparament) throws HttpException{
       return "pass";
    }
    /**
     * Decodes the entity as UTF-8, appending chunks of at most 1023 characters (the read length is
     * buffer.length - 1) until read returns -1. An encoding, state or I/O error is only logged,
     * and whatever was read so far is returned, possibly empty. Such a failure therefore surfaces
     * in the caller's JSON parse. Try-with-resources closes the reader on every path.
     */
    protected String retrieveInputStream(HttpEntity httpEntity) {
	    	httpEntity.getContentLength();
	        // 创建一个Buffer字符串
	        StringBuffer stringBuffer = new StringBuffer();
	        // 分块读取，直接Append到字符串后面
	        try (InputStreamReader inputStreamReader = new InputStreamReader(httpEntity.getContent() , "UTF-8")) {
	                char []buffer = new char[1024];
	                int count = 0;
	                while((count= inputStreamReader.read(buffer , 0 , buffer.length -1)) > 0)
	                {
	                        stringBuffer.append(buffer,0,count );
	                }
	        } catch (UnsupportedEncodingException e) {
	        	Log.e(TAG, e.getMessage());
	        } catch (IllegalStateException e) {
	        	Log.e(TAG, e.getMessage());
	        } catch (IOException e) {
	        	Log.e(TAG, e.getMessage());
	        } 
	        return stringBuffer.toString();
	}
	/**
	 * Returns the file's content decoded as UTF-8, or the empty string when the file does not
	 * exist, so a missing cache looks like an empty one. Any other failure becomes
	 * ReadCacheException. The buffer is sized by available() and filled by a single read call.
	 */
	protected   String readFromCache(String file_name) throws ReadCacheException{
        String str = "";
          try  {

                      FileInputStream fin = new FileInputStream(file_name);
                      int length = fin.available();
                      byte [] buffer = new byte[length];
                      fin.read(buffer);
                      str = EncodingUtils.getString(buffer, "UTF-8");
                      fin.close();
              }catch(FileNotFoundException e ){
            	  
              }catch (Exception e)  {
            	  throw new ReadCacheException();
              }
          return str;
	}
	/**
	 * Replaces the file's contents with data encoded as UTF-8. I/O errors are only printed, so
	 * callers get no signal that the write failed.
	 */
	protected void writeToCache(String file_name,String data){
			File file = new File(file_name);
			try (OutputStream outstream = new FileOutputStream(file);
					OutputStreamWriter out = new OutputStreamWriter(outstream,"UTF-8")) {
				out.write(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
	}
}
