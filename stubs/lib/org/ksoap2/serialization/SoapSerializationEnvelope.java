// 替代品：代替 ksoap2 库的 SoapSerializationEnvelope（仅保留本工程调用的成员）。
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** 本工程总是设为 false：参数不带命名空间。 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** 应答元素的第一个子元素的值（文本或 SoapObject）；没有子元素时为 null。 */
	public Object getResponse() {
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject body = (SoapObject) bodyIn;
		// When there are several children, real ksoap2 returns all of them in a Vector; this stub
		// returns only the first.
		return body.getPropertyCount() > 0 ? body.getProperty(0) : null;
	}
}
