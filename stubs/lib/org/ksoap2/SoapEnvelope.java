// 替代品：代替 ksoap2 库的 SoapEnvelope（仅保留本工程调用的成员）。
package org.ksoap2;

/** SOAP 信封：请求体 bodyOut，应答体 bodyIn。 */
public class SoapEnvelope {
	/** SOAP 1.1 */
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
