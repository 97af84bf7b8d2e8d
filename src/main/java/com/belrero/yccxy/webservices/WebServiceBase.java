/*
 * Holds the base addresses and the helpers that turn a path or function code into a request URL.
 * The prefixes are static strings built once at class load, while each helper reads its field at
 * call time.
 */
package com.belrero.yccxy.webservices;

public class WebServiceBase {

	public static String serverIp ="203.0.113.10";
	/**
	 * Built from serverIp at class load, so reassigning serverIp later leaves Method_URL
	 * unchanged, though GetMethodURL(path) picks up the new value.
	 */
	public static String Method_URL = "http://" + serverIp
			+ ":8082/yccxy/index.php?/";
	
	private static String serverip_pic = "203.0.113.20";
	public static String Method_URL_PIC = "http://" + serverip_pic
			+ ":8008/gde/gst/index.php?funcode=";
	
	
	
	/**
	 * 阳光车行云API服务地址
	 */
	private static String serverip_new = "service.example";
	public static String Method_URL_new = "http://" + serverip_new + ":8080/YCCXYAPIServer/index.php?/";

	protected String GetMethodURL(String path) {
		return GetMethodURL(serverIp, path, "http");
	}

	protected String GetMethodURL(String ip, String path, String httptype) {

		return String.format("%s://%s%s", httptype, ip, path);
	}

	protected String GetMethodURL(String path, String httptype) {
		return GetMethodURL(serverIp, path, httptype);
	}
	
	/**
	 * 通过方法编码获取url地址
	 * 
	 * @param funCode
	 *            方法编码
	 */
	public static String GetStaticMethodURLByFunCode(String funCode) {
		// Same result as GetMethodURLByFunCode, but static, so it works without an instance.
		return String.format("%s%s", Method_URL, funCode);
	}
	
	/**
	 * 通过方法编码获取url地址
	 * 
	 * @param funCode
	 *            方法编码
	 */
	public String GetMethodURLByFunCode(String funCode) {
		return String.format("%s%s", Method_URL, funCode);
	}
	
	/**
	 * 通过方法编码获取url地址
	 * 
	 * @param funCode
	 *            方法编码
	 */
	public String GetMethodURLByFunCode_Pic(String funCode) {
		return String.format("%s%s", Method_URL_PIC, funCode);
	}
	
	/**
	 * 通过方法编码获取url地址(new)
	 * 
	 * @param funCode
	 *            方法编码
	 */
	public String GetMethodURLByFunCodeNew(String funCode) {
		return String.format("%s%s", Method_URL_new, funCode);
	}

}
