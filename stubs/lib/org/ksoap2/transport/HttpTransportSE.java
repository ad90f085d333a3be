// 替代品：代替 ksoap2 库的 HttpTransportSE（仅保留本工程调用的成员）。
// 用 HttpURLConnection 发送 SOAP 1.1 请求，用平台的 XmlPullParser 解析应答。
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Xml;

public class HttpTransportSE {
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private final String url;
	private final int timeout;
	/** 本替代品不记录调试输出。 */
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** 发送 envelope.bodyOut，把应答体放进 envelope.bodyIn；SOAP Fault 抛出 IOException。 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = writeEnvelope((SoapObject) envelope.bodyOut).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			envelope.bodyIn = parseBody(readAll(in));
		} finally {
			conn.disconnect();
		}
	}

	private static String writeEnvelope(SoapObject body) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:v=\"").append(SoapEnvelope.ENV).append("\">");
		sb.append("<v:Header/><v:Body>");
		sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String name = body.getPropertyName(i);
			Object value = body.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:nil=\"true\"/>");
			} else {
				// No i:type attribute is written on the parameters, unlike real ksoap2, which
				// writes xsi types unless implicitTypes is set, so the server sees only untyped
				// element text.
				sb.append('<').append(name).append('>').append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
		sb.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}

	/** 找到 Body 的第一个子元素并读出它的值。 */
	private static Object parseBody(byte[] reply) throws IOException, XmlPullParserException {
		XmlPullParser p = Xml.newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(new ByteArrayInputStream(reply), "UTF-8");
		boolean inBody = false;
		for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
			if (ev != XmlPullParser.START_TAG) {
				continue;
			}
			if (!inBody) {
				inBody = "Body".equals(p.getName()) && SoapEnvelope.ENV.equals(p.getNamespace());
				continue;
			}
			boolean fault = "Fault".equals(p.getName());
			Object value = readValue(p);
			if (fault) {
				throw new IOException("SOAP Fault: " + value);
			}
			return value;
		}
		throw new XmlPullParserException("no SOAP body in reply");
	}

	/** 读当前元素：有子元素的成为 SoapObject，否则成为文本（nil 为 null）。 */
	private static Object readValue(XmlPullParser p) throws IOException, XmlPullParserException {
		SoapObject obj = null;
		String ns = p.getNamespace(), name = p.getName();
		boolean nil = "true".equals(p.getAttributeValue(XSI, "nil")) || "true".equals(p.getAttributeValue(XSI, "null"));
		StringBuilder text = new StringBuilder();
		for (int ev = p.next(); ev != XmlPullParser.END_TAG; ev = p.next()) {
			if (ev == XmlPullParser.START_TAG) {
				if (obj == null) {
					obj = new SoapObject(ns, name);
				}
				String child = p.getName();
				obj.addProperty(child, readValue(p));
			} else if (ev == XmlPullParser.TEXT) {
				text.append(p.getText());
			}
		}
		// Leaf text comes back as a plain String, whereas real ksoap2 wraps it in a SoapPrimitive;
		// calling toString on either gives the same text, but a cast to SoapPrimitive fails here.
		return obj != null ? obj : nil ? null : text.toString();
	}
}
