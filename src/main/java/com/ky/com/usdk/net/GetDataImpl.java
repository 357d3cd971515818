/*
 * Sends POST requests and returns the response body as an InputStream, using HttpURLConnection on
 * Android M and later and the Apache HttpClient from NetworkImpl on earlier versions. Instances
 * live in a static map under caller-chosen keys. A caller such as NetTask gets one through
 * getInstance, issues a request, then calls close with the same key to disconnect it and drop it
 * from the map. Every instance shares one static Context, and two static session values carry a
 * server cookie from requests to Constant.URL_INIT over to later requests. Null means no attempt
 * got an HTTP 200.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.tool.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class GetDataImpl {
	/**
	 * Session cookie value for the HttpClient path. doTPRequest reads it from the client's cookie
	 * store after a 200 from Constant.URL_INIT, clears it when that URL is requested again, and
	 * otherwise sends it as a Cookie header.
	 */
	public static String HUOSHUID = null;
	/**
	 * Counterpart of HUOSHUID for the HttpURLConnection path. It is filled from the Set-Cookie
	 * header after a 200 and reset on Constant.URL_INIT. It is sent under the cookie name
	 * HUOSHUID.
	 */
	public static String PHPSESSID = null;
	/**
	 * Static, so it is shared by all instances; each new instance overwrites it, and getInstance
	 * fills it only when it is still null.
	 */
	private static Context ctx;
	/**
	 * Holds the connection from the latest call of the Encrypt overload of
	 * doRequestFromUrlConection; close disconnects it.
	 */
	public HttpURLConnection conn;
	
	/**
	 * Creating any new instance replaces the Context that every existing instance uses.
	 */
	private GetDataImpl(Context ctx) {
		GetDataImpl.ctx=ctx;
	}
	
	/**
	 * Plain HashMap with no locking; entries stay until close removes them.
	 */
	private static Map<String,GetDataImpl> dataMap = new HashMap<String,GetDataImpl>();
	
	/**
	 * Returns the instance stored under key, creating and storing one on first use; a null key
	 * maps to "default". NetTask passes the current millisecond time as the key, so each of its
	 * requests normally gets a fresh instance.
	 */
	public static GetDataImpl getInstance(Context ctx,String key){
		if(key == null){
			key="default";
		}
		GetDataImpl obj =  dataMap.get(key);
		if(obj == null){
			obj = new GetDataImpl(ctx);
			dataMap.put(key, obj);
		}
		// On a lookup of an existing instance the shared Context is replaced only if it is still
		// unset.
		if(GetDataImpl.ctx == null){
			GetDataImpl.ctx = ctx;
		}
		return obj;
	}
	/**
	 * 查询完毕后须主动调用此方法
	 * @param key
	 */
	public static void close(String key){
		// Disconnects whatever was last stored in conn, which only the Encrypt overload below
		// sets, then drops the key. A key with no instance has nothing to disconnect.
		GetDataImpl obj = dataMap.get(key);
		if(obj != null && obj.conn != null)obj.conn.disconnect();
		dataMap.remove(key);
	}
	/**
	 * Posts two form fields: key, from key.getKey(), and data, which is Encrypt.encode applied to
	 * the body. On M and later it delegates to the Encrypt overload. Otherwise it uses HttpClient
	 * with 20-second connect and read timeouts and makes two attempts, sleeping 3 seconds after
	 * each failed one. A null jsonObject returns null with no request sent.
	 */
	public InputStream doRequest(String url, String jsonObject, Encrypt key) {
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			return doRequestFromUrlConection(url, jsonObject, key);
		}else{
			
			HttpClient httpClient = NetworkImpl.getHttpClient(ctx);
			
			httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 20000);
			httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 20000);
			
			
			if (httpClient == null) {
				return null;
			}

			HttpPost post = new HttpPost(url);
			if (jsonObject != null) {

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					params.add(new BasicNameValuePair("key", key.getKey()));
					String code = Encrypt.encode(jsonObject);
					
					params.add(new BasicNameValuePair("data", code));

					// Both fields are form-encoded as UTF-8. An encoding failure here or in
					// Encrypt.encode skips the request loop entirely and falls through to the null
					// return.
					post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
						int count=0;
						while(count<2){
							try {
								HttpResponse response = httpClient.execute(post);
								int code1 = response.getStatusLine().getStatusCode();
								// A non-200 status is not logged here and simply counts as a
								// failed attempt.
								if (code1 == HttpStatus.SC_OK) {
									HttpEntity entity = response.getEntity();
									InputStream in = entity.getContent();
									return in;
								}
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							count++;
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								Logger.msg(e.getMessage());
							}
						}

				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

			}
			return null;
		}
	}
	
	/**
	 * Posts the bytes from Encrypt.computeData, passing isEncode and isZip through. On M and later
	 * it delegates to the boolean overload. Otherwise it uses HttpClient with two attempts and a
	 * 3-second pause after each failure, and maintains HUOSHUID around Constant.URL_INIT.
	 */
	public InputStream  doTPRequest(String url, String jsonObject,boolean isEncode,boolean isZip){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			return doRequestFromUrlConection(url, jsonObject, isEncode,isZip);
		}else{
			HttpClient httpClient = NetworkImpl.getHttpClient(ctx);
			if (httpClient == null) {
				return null;
			}
	
			HttpPost post = new HttpPost(url);
			
			// A request to the init URL starts a new session: the old value is dropped and no
			// Cookie header is sent. Any other URL reuses the captured value when one exists.
			if (Constant.URL_INIT.equals(url)) {
				HUOSHUID = null;
			}else {
				if (HUOSHUID != null) {
					post.setHeader("Cookie", "HUOSHUID="+HUOSHUID);
				}
			}
			
			post.setHeader("content-type", "application/x-www-form-urlencoded");
			if (jsonObject != null) {
	
				// A null result from computeData ends the call before any network use. With a null
				// jsonObject the post goes out with no body.
				byte[] entityBytes = Encrypt.computeData(jsonObject,isEncode,isZip);
				
				if (entityBytes == null) {
					Logger.msg("GetDataImpl doRequest: entityBytes is null");
					return null;
				}
				HttpEntity entity = new ByteArrayEntity(entityBytes);
				
				post.setEntity(entity);
			}
	
			int count=0;
			while(count<2){
				try {
					HttpResponse response = httpClient.execute(post);
					int code1 = response.getStatusLine().getStatusCode();
					if (code1 == HttpStatus.SC_OK) {
						// After a successful init request, the HUOSHUID cookie is read from the
						// client's cookie store. An empty value is thrown as an IOException, which
						// the catch below counts as a failed attempt, so the request is retried.
						// If no such cookie exists, HUOSHUID stays null and the stream is still
						// returned.
						if (Constant.URL_INIT.equals(url)) {
							
							CookieStore mCookieStore = ((AbstractHttpClient)httpClient).getCookieStore();
							List<Cookie> cookies = mCookieStore.getCookies();
							for(int i = 0; i < cookies.size(); i++) {
								Cookie cookie = cookies.get(i);
								if("HUOSHUID".equals(cookie.getName())) {
									HUOSHUID = cookie.getValue();
									if(TextUtils.isEmpty(HUOSHUID))throw new IOException("can not chat with service");
									break;
								}
							}
						}
						HttpEntity entity1 = response.getEntity();
						InputStream in = entity1.getContent();
						return in;
					}else{
						Logger.msg("请求失败：HttpStatus "+code1);
					}
				} catch (ClientProtocolException e) {
					Logger.msg("网络连接异常:"+url);
					e.printStackTrace();
				} catch (IOException e) {
					Logger.msg("网络连接异常"+url);
					e.printStackTrace();
				}
				count++;
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					Logger.msg("网络连接异常"+url);
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/***
	 * 使用httpurlconnection post 联网
	 * 
	 * @param url
	 * @param jsonObject
	 * @return
	 */
	public InputStream doRequestFromUrlConection(String url, String jsonObject) {
		
		// Sends jsonObject URL-encoded as a single data field, with no key field and no
		// Encrypt.encode step. The connect timeout is 20 seconds. The loop makes at most two
		// passes, and any I/O error ends it with a null return.
		URL requestUrl=null;
		HttpURLConnection conn = null;
		
		try {
			requestUrl = new URL(url);
			conn = (HttpURLConnection) requestUrl.openConnection();
			if(conn==null)return null;
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("POST"); 
			conn.setConnectTimeout(20000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			int count=0;
			while(count<2){
				conn.connect();
				OutputStream out = conn.getOutputStream();
				
				String data = "&data="+URLEncoder.encode(jsonObject,"utf-8");
				Logger.msg("GetDataImpl:"+data);
				out.write(data.getBytes());
				
				out.flush();
				out.close();
					if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) { 
						InputStream is = conn.getInputStream();
						return is;
					}
					count++;
				}
	
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	/***
	 * 使用httpurlconnection post 联网
	 * 
	 * @param url
	 * @param jsonObject
	 * @return
	 */
	public synchronized InputStream doRequestFromUrlConection(String url, String jsonObject, Encrypt key) {
		// Synchronized because it writes the shared conn field that close reads later. Each pass
		// opens a fresh connection and sends the key and data fields. A non-200 response
		// disconnects and tries again, for at most two passes. A malformed URL or an I/O error
		// stops the loop at once.
		URL requestUrl=null;
		conn=null;
		int count=0;
		while(count<2){
			try {
				requestUrl = new URL(url);
				conn = (HttpURLConnection) requestUrl.openConnection();
				if(conn==null)return null;
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setConnectTimeout(5000);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				conn.setRequestMethod("POST"); 
				// This second call leaves the effective connect timeout at 20 seconds instead of
				// 5.
				conn.setConnectTimeout(20000);
				conn.setDoOutput(true);
				conn.setDoInput(true);

				conn.connect();

				OutputStream out = conn.getOutputStream();
				// The key is URL-encoded as given, while the body goes through Encrypt.encode
				// first and is then URL-encoded. Both results are ASCII, so getBytes sends them
				// unchanged.
				String data1 = "key="+URLEncoder.encode(key.getKey(),"UTF-8");
				String code = Encrypt.encode(jsonObject);
				String data2 = "&data="+URLEncoder.encode(code,"UTF-8");
				out.write(data1.getBytes());
				out.write(data2.getBytes());
				out.flush();
				out.close();
				// getResponseCode sends the request and reads the status; HttpURLConnection caches
				// it, so the check below does not send the request again.
				System.out.println("conn.getResponseCode():"+conn.getResponseCode()+" -- count:"+count);
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) { 
					// The returned stream belongs to conn, which stays open until close(key)
					// disconnects it.
					InputStream is = conn.getInputStream();
					return is;
				}
				conn.disconnect();
				count++;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			} 
		}
		return null;

	}
	
	/***
	 * 使用httpurlconnection post 联网
	 * 
	 * @param url
	 * @param jsonObject
	 * @return
	 */
	public InputStream doRequestFromUrlConection(String url, String jsonObject,boolean isEncode,boolean isZip) {
		// Posts the computeData bytes, labelled application/json, with up to three attempts.
		URL requestUrl=null;
		HttpURLConnection httpConn = null;
		try {
			requestUrl = new URL(url);
			httpConn = (HttpURLConnection) requestUrl.openConnection();
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setConnectTimeout(5000);
			httpConn.setRequestProperty("Charset", "UTF-8");
			httpConn.setRequestProperty("content-type", "application/json");
			
			// Same session reset as the HttpClient path of doTPRequest, but it acts on PHPSESSID,
			// whose value is still sent under the cookie name HUOSHUID.
			if (Constant.URL_INIT.equals(url)) {
				PHPSESSID = null;
			}else {
				if (PHPSESSID != null) {
					httpConn.setRequestProperty("Cookie", "HUOSHUID="+PHPSESSID);
				}
			}
			
			httpConn.setRequestMethod("POST"); 
			int count=0;
			// Makes up to three passes on the same connection object; the finally block
			// disconnects it whatever the outcome.
			while(count<3){
				httpConn.connect();
				
				if (jsonObject != null) {
				
					// A null result from computeData makes the write throw, and the generic catch
					// below turns that into a null return.
					byte[] entityBytes = Encrypt.computeData(jsonObject,isEncode,isZip);
					
	
					OutputStream out = httpConn.getOutputStream();
	
					out.write(entityBytes);
					
					out.flush();
				
				}
				
				if(httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) { 
					InputStream is = httpConn.getInputStream();
					
					// The whole response is copied into memory so that the returned
					// ByteArrayInputStream still works after finally has disconnected the
					// connection.
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] chunk;
					byte[] buffer = new byte[1024];
					int bytesReaded = 0;
					while ((bytesReaded = is.read(buffer)) != -1) {
						bos.write(buffer, 0, bytesReaded);
					}
					is.close();
					chunk = bos.toByteArray();
					
					bos.close();
					
					is  = new ByteArrayInputStream(chunk);

					// 首次拿到会话 cookie 时保存下来
					String cookieVal = httpConn.getHeaderField("Set-Cookie");
					// Only the first cookie after a reset or startup is kept; later Set-Cookie
					// values are ignored while PHPSESSID is non-empty.
					if (TextUtils.isEmpty(PHPSESSID) && !TextUtils.isEmpty(cookieVal)) {
					    // For "HUOSHUID=abc; path=/" or "HUOSHUID=abc" this stores "abc".
					    int end = cookieVal.indexOf(";");
					    String sessionId = end < 0 ? cookieVal : cookieVal.substring(0, end);
					    PHPSESSID = sessionId.replace("HUOSHUID=", "");
					}
					return is;
				}
				count++;
			}
			
		}catch (MalformedURLException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (httpConn!=null) {
				httpConn.disconnect();
			}
		}
		return null;

	}
	
	/**
	 * Always uses HttpClient, whatever the Android version. It posts the default-charset bytes of
	 * jsonObject with no encryption, under a text/html content type. It makes two attempts with a
	 * 3-second pause after each failure and returns null if neither gets a 200.
	 */
	public InputStream  doRequesttwo(String url, String jsonObject){
		HttpClient httpClient = NetworkImpl.getHttpClient(ctx);
		
		if (httpClient == null) {
			return null;
		}

		HttpPost post = new HttpPost(url);
		post.setHeader("content-type", "text/html");
		if (jsonObject != null) {

			HttpEntity entity = new ByteArrayEntity(jsonObject.getBytes());
			post.setEntity(entity);
		}

		int count=0;
		while(count<2){
			try {
				HttpResponse response = httpClient.execute(post);
				int code = response.getStatusLine().getStatusCode();
				if (code == HttpStatus.SC_OK) {
					HttpEntity entity2 = response.getEntity();
					InputStream is = entity2.getContent();
					return is;
				}
			} catch (ClientProtocolException e) {
				Logger.msg("网络连接异常");
				e.printStackTrace();
			} catch (IOException e) {
				Logger.msg("网络连接异常");
				e.printStackTrace();
			}
			count++;
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Logger.msg("网络连接异常");
				e.printStackTrace();
			}
		}
		return null;
	}
}
