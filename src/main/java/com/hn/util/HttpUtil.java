package com.hn.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	/**
	 * 基地址
	 */
	public static final String BASE_URL = "http://app.example/pm_app/";
	public static final String BASE_URL_lt="http://backend.app.example:9999/kflt/";
	/**
	 * Only getRequest uses this shared client; postRequest builds its own.
	 */
	public static HttpClient httpClient = new DefaultHttpClient();
	/**
	 * GET方式提交数据
	 * @param url 请求地址
	 * @return
	 * @throws Exception
	 */
	public static String getRequest(String url) throws Exception
	{
		String result = null;
		HttpGet  getMethod = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(getMethod);
	
		// Any status other than 200 returns null; its body is read and dropped, which frees the
		// shared client's connection. Network failures propagate as exceptions.
		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
		{			
			result = EntityUtils.toString(httpResponse.getEntity());
		}
		else if(httpResponse.getEntity() != null)
		{
			httpResponse.getEntity().consumeContent();
		}
		return result;
	}
	
	/**
	 * POST方式
	 * @param url 请求地址
	 * @param map 封装请求参数
	 * @return
	 * @throws Exception
	 */
	public static String postRequest(String url, Map<String, String> map) throws Exception
	{
		String result = null;
		// A new connection manager and client are built on every call, so the limit of 20
		// connections applies to one call, not across calls.
		HttpParams httpParams = new BasicHttpParams();
		httpParams.setIntParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 20);
		SchemeRegistry schreg = new SchemeRegistry();
		// 80 and 443 apply only when a URL has no port; an explicit port such as 9999 in
		// BASE_URL_lt takes precedence.
		schreg.register(new Scheme("http",	PlainSocketFactory.getSocketFactory(), 80));
		schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ThreadSafeClientConnManager  connManager = new ThreadSafeClientConnManager(httpParams, schreg);
		DefaultHttpClient client = new DefaultHttpClient(connManager, httpParams);

		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Parameters go out in the map's iteration order, which a HashMap does not fix.
		for(String key : map.keySet())
		{
			params.add(new BasicNameValuePair(key, map.get(key)));
		}

		httpPost.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
		try
		{
		HttpResponse httpResponse = client.execute(httpPost);
		HttpEntity entity = httpResponse.getEntity();
		//如果发送成功
		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
		{
			// The result is null for a non-200 status or a response without a body.
			if(entity!=null){
			result = EntityUtils.toString(entity);
			}
		}
		}
		finally
		{
			// The connection manager is this call's own: close its connections.
			connManager.shutdown();
		}
		return result;
	}
}
