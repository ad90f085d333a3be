package com.cm.communitymanager.owner.pay;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通联支付请求参数：订单号、金额、下单时间、商品名称（不含商户密钥）
 */
public class PaaCreator {

	/**
	 * 生成支付请求，不抛异常，不返回null
	 * @param orderNo 订单号
	 * @param orderAmount 金额（服务端给出的文本，原样传递）
	 * @param productName 商品名称或订单说明
	 */
	public static JSONObject randomPaa(String orderNo, String orderAmount, String productName) {
		JSONObject paa = new JSONObject();
		try {
			paa.put("orderNo", orderNo == null ? "" : orderNo);
			paa.put("orderAmount", orderAmount == null ? "" : orderAmount);
			paa.put("orderDatetime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
			paa.put("productName", productName == null ? "" : productName);
		} catch (JSONException e) {
			// 键和值都是字符串，不会出现
		}
		return paa;
	}
}
