/*
 * Holds the mutable static server host, port, service path, SOAP namespace and millisecond timeout
 * that BaseWebService reads when it builds requests.
 */
package com.cm.communitymanager.webservices;

public class NamespaceUtils {

	/**服务器地址ip*/
	public static String ip ="203.0.113.20";
	/**服务器端口*/
	public static String port = "8080";
	/**工程名*/
	public static String project ="crmnew/services/gdservice";
	/**命名空间*/
	public static String namespace = "http://webservice.crm.com";

	/**超时时间*/
	public static int Timeout = 15000;
	
}
