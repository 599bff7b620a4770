/*
 * Performs blocking HTTP GET and POST calls and returns the response body as a UTF-8 string. Every
 * outcome other than status 200 becomes a NetworkException. Each request first checks for an
 * active network, then builds a fresh client. It maps the HTTP status through processResult and
 * shuts the client down in finally. The three private request methods share that sequence and
 * differ only in how they build the URL and body. The last client is stored in mHttpClient so
 * shutdownHttpClient can reach it.
 */
package com.common.library.service.network;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.library.R;
import com.common.library.exception.NetworkException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class NetworkService {
	
	public static final String XMLCONTENTTYPE = "text/xml";
	public static final String JSONCONTENTTYPE = "application/json";
	
	public static String baseReqeustUrl = "http://iclass.example/";
	
	/**
	 * Used in milliseconds for both the connect timeout and the socket read timeout.
	 */
	public final int TIMEOUT = 30*1000;//请求超时30秒

	private HttpClient mHttpClient;
	
	private final Context context;
	
	public NetworkService(Context context) {
		this.context = context;
	}
	
	public String requestPostJson(String requestUrl) throws NetworkException {
		return postRequest(requestUrl, JSONCONTENTTYPE, "");
	}

	public String requestGetJson(String requestUrl) throws NetworkException {
		return getRequest(requestUrl);
	}
	
	public String requestPostJson(String requestUrl, String requestParam) throws NetworkException {
		return postRequest(requestUrl, JSONCONTENTTYPE, requestParam);
	}
	
	public String requestPostJson(String requestUrl, HashMap<String, String> requestParams) throws NetworkException {
		return postRequest(requestUrl, JSONCONTENTTYPE, requestParams);
	}
	
	public String requestPostXml(String requestUrl, String requestParam) throws NetworkException {
		return postRequest(requestUrl, XMLCONTENTTYPE, requestParam);
	}
	
	public HttpPost createHttpPost(String requestUrl, String typeValue) {
		HttpPost httpPost = new HttpPost(requestUrl);
		if(typeValue != null)
			httpPost.addHeader("Content-Type", typeValue);
		return httpPost;
	}
	
	public HttpGet createHttpGet(String requestUrl) {
		return new HttpGet(requestUrl);
	}
	
	/**
	 * Builds a new client on each call, with HTTP/1.1, 30-second timeouts, an 8192-byte socket
	 * buffer, and schemes for http on port 80 and https on port 443. Nothing is pooled across
	 * requests, because each request creates and then shuts down its own client.
	 */
	public HttpClient createHttpClient() {
		// 创建 HttpParams 以用来设置 HTTP 参数（这一部分不是必需的）
		HttpParams params = new BasicHttpParams();
		// 设置连接超时和 Socket 超时，以及 Socket 缓存大小
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager connMgr = new ThreadSafeClientConnManager(params, schReg);
		return new DefaultHttpClient(connMgr, params);
	}	

	private String postRequest(String requestUrl,String typeValue, String requestParams) throws NetworkException {
		Resources r = context.getResources();
		int networkStatus = censorNetwork();
		// censorNetwork returns 0 when a network is active; any other value is a resource id used
		// directly as status and message.
		if (networkStatus != 0) {
			throw new NetworkException(networkStatus, r.getString(networkStatus));
		}
		
		HttpPost httpPost = createHttpPost(requestUrl.startsWith("http://") || requestUrl.startsWith("https://") ? requestUrl : baseReqeustUrl+requestUrl, typeValue);
		try {
			// A null or whitespace-only body sends no entity, so requestPostJson(url) posts an
			// empty request.
			if ((requestParams != null) && !requestParams.trim().equals("")) {
				StringEntity requestEntity = new StringEntity(requestParams, "UTF-8");
				httpPost.setEntity(requestEntity);
			}
			// The field is assigned before execute, so the finally block can shut down this exact
			// client even when execute throws.
			mHttpClient = createHttpClient();
			HttpResponse response = mHttpClient.execute(httpPost);
			int requestStautsCode = response.getStatusLine().getStatusCode();
			networkStatus = processResult(requestStautsCode);
			if (networkStatus == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				// The body is read before finally runs shutdownHttpClient. Closing the connections
				// only after reading is what keeps the returned string complete.
				return EntityUtils.toString(entity, "UTF-8");
			}
			// This NetworkException is not an IOException, so it skips the catch below and reaches
			// the caller with the mapped status.
			throw new NetworkException(networkStatus, r.getString(networkStatus));
		} catch (IOException e) {
			
			// Any IOException other than a timeout is reported with the unknown-host text, but
			// every IOException gets status COMMUNICATINGFAILED.
			String message = r.getString(R.string.unknown_host);
			
			if ((e instanceof SocketTimeoutException)
					|| (e instanceof ConnectTimeoutException)) {
				message = r.getString(R.string.network_timeout);
			}
			// 通信失败
			networkStatus = NetworkException.COMMUNICATINGFAILED;
			if (message == null) {
				message = r.getString(R.string.server_exception);
			}
			throw new NetworkException(networkStatus, message);
		} finally {
			shutdownHttpClient();
		}
	}
	
	private String postRequest(String requestUrl,String typeValue, HashMap<String, String> requestParams) throws NetworkException {
		Resources r = context.getResources();
		int networkStatus = censorNetwork();
		if (networkStatus != 0) {
			throw new NetworkException(networkStatus, r.getString(networkStatus));
		}
		
		// The body is built as form pairs, so the header is set to form-urlencoded.
		HttpPost httpPost = createHttpPost(requestUrl.startsWith("http://") || requestUrl.startsWith("https://") ? requestUrl : baseReqeustUrl+requestUrl, "application/x-www-form-urlencoded");
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(); 
			// The pairs follow HashMap iteration order, so the field order in the body is not
			// fixed. For example, {a=1, b=x y} can encode as "a=1&b=x+y".
			Set<String> keys = requestParams.keySet();         
	   		for(Iterator<String> iter = keys.iterator();iter.hasNext();){         
	   			String key = iter.next();         
	   			String value = requestParams.get(key);         
	   			params.add(new BasicNameValuePair(key, value));    
	   		}
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			mHttpClient = createHttpClient();
			HttpResponse response = mHttpClient.execute(httpPost);
			int requestStautsCode = response.getStatusLine().getStatusCode();
			networkStatus = processResult(requestStautsCode);
			if (networkStatus == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				return EntityUtils.toString(entity, "UTF-8");
			}
			throw new NetworkException(networkStatus, r.getString(networkStatus));
		} catch (IOException e) {
			
			String message = r.getString(R.string.unknown_host);
			
			if ((e instanceof SocketTimeoutException)
					|| (e instanceof ConnectTimeoutException)) {
				message = r.getString(R.string.network_timeout);
			}
			// 通信失败
			networkStatus = NetworkException.COMMUNICATINGFAILED;
			if (message == null) {
				message = r.getString(R.string.server_exception);
			}
			throw new NetworkException(networkStatus, message);
		} finally {
			shutdownHttpClient();
		}
	}

	private String getRequest(String requestUrl) throws NetworkException {
		Resources r = context.getResources();
		int networkStatus = censorNetwork();
		if (networkStatus != 0) {

			throw new NetworkException(networkStatus, r.getString(networkStatus));
		}
		// Unlike the POST paths, GET uses requestUrl exactly as given, with no base-URL prefix.
		HttpGet mHttpGet = createHttpGet(requestUrl);
		try {
			mHttpClient = createHttpClient();
			HttpResponse response = mHttpClient.execute(mHttpGet);
			int requestStautsCode = response.getStatusLine().getStatusCode();
	
			networkStatus = processResult(requestStautsCode);
	
			if (networkStatus == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				return EntityUtils.toString(entity, "UTF-8");
			}
	
			throw new NetworkException(networkStatus, r.getString(networkStatus));
		} catch (IOException e) {
			// Non-timeout failures keep the exception's own text, and fall back to the
			// server-error string only when that text is null.
			String message = e.getMessage();
	
			if ((e instanceof SocketTimeoutException)
					|| (e instanceof ConnectTimeoutException)) {
				message = r.getString(R.string.network_timeout);
				
			}
			// 通信失败
			networkStatus = NetworkException.COMMUNICATINGFAILED;
			if (message == null) {
				message = r.getString(R.string.server_exception);
			}
			throw new NetworkException(networkStatus, message);
		} finally {
			shutdownHttpClient();
		}
		
		

	}
	
	
	/**
	 * HTTP STATUS CODE
	 * @param requestStautsCode
	 * @return
	 */
	public int processResult(int requestStautsCode) throws NetworkException{
		int exceptionStautsCode;
		// A 200 maps to itself, and any other code maps to a NetworkException resource id. So
		// callers compare the result with SC_OK to tell success from failure. For example, 404
		// becomes COMMUNICATINGFAILED, and 503 falls through to UNKNOWNNETWORK.
		switch (requestStautsCode) {
		case HttpStatus.SC_OK:
			exceptionStautsCode = HttpStatus.SC_OK;
			break;
		case HttpStatus.SC_NOT_FOUND:
			exceptionStautsCode = NetworkException.COMMUNICATINGFAILED;
			break;
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:
			exceptionStautsCode = NetworkException.SERVERERROR;
			break;
		case HttpStatus.SC_GATEWAY_TIMEOUT:
			exceptionStautsCode = NetworkException.UNKNOWNNETWORK;
			break;
		case HttpStatus.SC_REQUEST_TIMEOUT:
			exceptionStautsCode = NetworkException.NETWORKTIMEOUT;
			break;
		default:
			// 未知网络异常
			exceptionStautsCode = NetworkException.UNKNOWNNETWORK;
		}
		return exceptionStautsCode;
	}

	/**
	 * Shuts down the connection manager of the client from the latest request. The field is not
	 * cleared, so a later call targets that same manager again.
	 */
	public void shutdownHttpClient() {
		if (mHttpClient != null) {
			mHttpClient.getConnectionManager().shutdown();
		}
	}
	
	private int censorNetwork() {
		ConnectivityManager mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = mConnManager.getActiveNetworkInfo();
		// Only a missing active network counts as no network; an active network that is not
		// connected still returns 0.
		if (networkInfo == null) {
			
			return NetworkException.NONETWORK;
		}
		
		return 0;
	}
}
