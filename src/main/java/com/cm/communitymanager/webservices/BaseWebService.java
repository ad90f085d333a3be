/*
 * Sends SOAP 1.1 calls with ksoap2 and returns the text of the reply. Instances hold a namespace,
 * method name, endpoint and two parameter lists, which the constructors and setters fill.
 * getXmlDataFromServe then builds the request from those fields, posts it to endPoint and returns
 * the first property of the response body, or null when the call fails. The static
 * getResultByMethodAndParameters ignores instance state: it builds its URL and namespace from
 * NamespaceUtils, names the arguments arg0, arg1 and so on, and lets exceptions propagate. Set the
 * method and parameters before calling getXmlDataFromServe, because it reads the fields at call
 * time.
 */
package com.cm.communitymanager.webservices;

import java.io.IOException;
import java.util.List;

import junit.framework.Assert;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class BaseWebService {
	public String nameSpace = NamespaceUtils.namespace;
	public String methodName = "";
	/**
	 * Field initializers run before any constructor body, so with the default constructor
	 * methodName is still empty here and endPoint ends in a bare slash until a constructor or
	 * setter replaces it.
	 */
	public String endPoint = nameSpace + "/" + methodName;
	public String soapAction = "";
	public List<String[]> params = null;
	public List<String[]> otherParams = null;
	public BaseWebService webService = null;

	public BaseWebService(String nameSpace, String methodName, String endPoint) {
		super();
		this.nameSpace = nameSpace;
		this.methodName = methodName;
		this.soapAction = nameSpace + "/" + methodName;
		this.endPoint = endPoint;
	}

	public BaseWebService(String nameSpace, String endPoint) {
		super();
		this.nameSpace = nameSpace;
		this.endPoint = endPoint;
	}

	public BaseWebService(String nameSpace, String methodName, String endPoint,
			List<String[]> params) {
		super();
		this.nameSpace = nameSpace;
		this.methodName = methodName;
		this.soapAction = nameSpace + "/" + methodName;
		this.endPoint = endPoint;
		this.params = params;
	}

	public BaseWebService() {
		super();
	}

	/**
	 * 
	 * @方法功能说明：设置WebService方法名，同时设置soapAction和endPoint
	 * @参数：@param methodName 方法名
	 * @return void
	 */
	public void setMethodAndSoapAction(String methodName) {
		this.methodName = methodName;
		// The namespace and method name are joined directly for soapAction, while endPoint is
		// rebuilt as namespace, slash and method, replacing any endpoint passed to a constructor.
		this.soapAction = this.nameSpace + methodName;
		this.endPoint = nameSpace + "/" + methodName;
	}

	/**
	 * @param nameSpace
	 *            the nameSpace to set
	 */
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	/**
	 * @param methodName
	 *            the methodName to set
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/**
	 * @param endPoint
	 *            the endPoint to set
	 */
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	/**
	 * @param soapAction
	 *            the soapAction to set
	 */
	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(List<String[]> params) {
		this.params = params;
	}

	/**
	 * @return the otherParams
	 */
	public List<String[]> getOtherParams() {
		return otherParams;
	}

	/**
	 * @param otherParams
	 *            the otherParams to set
	 */
	public void setOtherParams(List<String[]> otherParams) {
		this.otherParams = otherParams;
	}

	public String getXmlDataFromServe() {
		String result = null;
		System.setProperty("http.keepAlive", "false");
		SoapObject rpc = new SoapObject(nameSpace, methodName);
		if (params != null) {
			for (String[] param : params) {
				// Each entry is read as {name, value}, so an array with fewer than two elements
				// throws ArrayIndexOutOfBoundsException.
				String paramName = param[0];
				String paramValue = param[1];
				rpc.addProperty(paramName, paramValue); // 设置参数
			}
		}
		if (otherParams != null) {
			// 每项为 {参数名, 参数值, 类型("int" 或 "string")}
			for (String[] param : otherParams) {
				String paramName = param[0];
				String paramValue = param[1];
				String paramType = param[2];
				// Entries whose type is neither "int" nor "string" add nothing. A non-numeric
				// value typed "int" makes parseInt throw NumberFormatException, which is not
				// caught in this method.
				if (paramType.equals("int")) {
					int value = Integer.parseInt(paramValue);
					rpc.addProperty(paramName, value); // 设置参数
				} else if (paramType.equals("string")) {
					rpc.addProperty(paramName, paramValue); // 设置参数
				}
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = false;

		// 创建HttpTransportSE对象，传递WebService服务器地址
		HttpTransportSE aht = new HttpTransportSE(endPoint, 10000);
		aht.debug = true;
		SoapObject soapobject = null;
		// Any exception from the call is printed and null is returned, so callers get null both
		// for a failed call and for a reply without a first property.
		try {
			aht.call(null, envelope);
			soapobject = (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		if (soapobject != null && soapobject.getProperty(0) != null) {
			result = soapobject.getProperty(0).toString();
		} else {
			result = null;
		}
		return result;

	}

	/**
	 * 这个请求是根据方法名称和参数进行请求
	 * 
	 * @param methodname
	 *            方法名称
	 * @param args
	 *            参数
	 * @return 返回的是相应解析的字符串
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static String getResultByMethodAndParameters(String methodname,
			String[] args) throws IOException, XmlPullParserException {
		Assert.assertNotNull(methodname);
		StringBuilder wholeuri = new StringBuilder("http://");
		wholeuri.append(NamespaceUtils.ip + ":" + NamespaceUtils.port + "/")
				.append(NamespaceUtils.project);
		SoapObject request = new SoapObject(NamespaceUtils.namespace, methodname);
		if (args != null) {
			for (int i = 0; i < args.length; i++)
				request.addProperty("arg" + i, args[i]);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = false;
		HttpTransportSE aht = new HttpTransportSE(wholeuri.toString(),NamespaceUtils.Timeout);
		aht.call(null, envelope);
		return envelope.getResponse().toString();
	}

}
