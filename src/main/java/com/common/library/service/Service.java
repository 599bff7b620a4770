package com.common.library.service;

import com.common.library.exception.NetworkException;

import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public interface Service {

	/**
	 * 获得HttpClient连接
	 * @return
	 */
	public HttpClient createHttpClient();
	
	/**
	 * 获得GET请求
	 * @param requestUrl
	 * @return
	 */
	public HttpGet createHttpGet(String requestUrl);
	
	/**
	 * 获得POST请求
	 * @param requestUrl
	 * @param typeValue
	 * @return
	 */
	public HttpPost createHttpPost(String requestUrl,String typeValue);
	
	/**
	 * 处理请求结果
	 * @param requestStautsCode
	 */
	public int processResult(int requestStautsCode) throws NetworkException;
	
	/**
	 * 执行JSON请求,GET
	 * @param requestUrl
	 * @return
	 */
	public String requestGetJson(String requestUrl) throws NetworkException;
	
	/**
	 * 不带参数的JSON请求,POST
	 * @param requestUrl
	 * @return
	 */
	public String requestPostJson(String requestUrl) throws NetworkException;
	
	/**
	 * 执行JSON请求,POST
	 * @param requestUrl
	 * @param requestParam
	 * @return
	 */
	public String requestPostJson(String requestUrl, String requestParam) throws NetworkException;
	
	/**
	 * 执行JSON请求,POST
	 * @param requestUrl
	 * @param requestParams
	 * @return
	 */
	public String requestPostJson(String requestUrl, HashMap<String, String> requestParams) throws NetworkException;
	
	/**
	 * 执行XML请求
	 * @param requestUrl
	 * @param requestParam
	 * @return
	 * @throws NetworkException
	 */
	public String requestPostXml(String requestUrl, String requestParam) throws NetworkException;
	
	/**
	 * 释放HttpClient连接
	 */
	public void shutdownHttpClient();
}
