package com.cm.communitymanager.property.model;

import com.cm.communitymanager.model.DrawableManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 各首页网格的数据：文字（键 "name"）、默认图标、选中图标（图片资源id的十进制文本）
 * 列表顺序即点击位置
 */
public class Index {

	private static final String MODEL_NAME = "name";
	private static final String MODEL_DW = "dw";
	private static final String MODEL_DW1 = "dw1";

	/** 文字的键 */
	public static String getModelName() {
		return MODEL_NAME;
	}

	/** 默认图标的键 */
	public static String getModelDw() {
		return MODEL_DW;
	}

	/** 选中图标的键 */
	public static String getModelDw1() {
		return MODEL_DW1;
	}

	/** 物业首页：公告、投诉、报修、查询、抄表、车辆、通讯录、设置、关于 */
	public static List<HashMap<String, String>> getAdapterData() {
		String[] names = { "公告", "投诉", "报修", "查询", "抄表", "车辆", "通讯录", "设置", "关于" };
		return build(names, DrawableManager.getDefault(), DrawableManager.getSelected());
	}

	/** 业主主框架底部：首页、我的、更多 */
	public static List<HashMap<String, String>> getAdapterDataForOwner() {
		String[] names = { "首页", "我的", "更多" };
		return build(names, DrawableManager.getDefaultForOwner(), DrawableManager.getSelectedForOwner());
	}

	/** 业主首页中间：资讯、秒杀、行情、积分 */
	public static List<HashMap<String, String>> getAdapterDataForOwnerMid() {
		String[] names = { "资讯", "秒杀", "行情", "积分" };
		return build(names, DrawableManager.getDefaultForOwnerMid(), DrawableManager.getSelectedForOwnerMid());
	}

	/** 我的：我的订单、我的报修、我的理财、我的投诉 */
	public static List<HashMap<String, String>> getAdapterDataForOwnerMe() {
		String[] names = { "我的订单", "我的报修", "我的理财", "我的投诉" };
		return build(names, DrawableManager.getDefaultForOwnerMe(), DrawableManager.getSelectedForOwnerMe());
	}

	/** 物业服务：报修、投诉、房屋租售、缴费、快递、物业 */
	public static List<HashMap<String, String>> getAdapterDataForProperty() {
		String[] names = { "报修", "投诉", "房屋租售", "缴费", "快递", "物业" };
		return build(names, DrawableManager.getDefaultForProperty(), null);
	}

	/** 金融超市：超市、保险、贷款、理财、信用卡申请、黄金、e申请、网点查询、ETC预约 */
	public static List<HashMap<String, String>> getAdapterDataForMarket() {
		String[] names = { "超市", "保险", "贷款", "理财", "信用卡申请", "黄金", "e申请", "网点查询", "ETC预约" };
		return build(names, DrawableManager.getDefaultForMarket(), null);
	}

	// dw1 为 null 时不放选中图标（这些网格只显示默认图标）
	private static List<HashMap<String, String>> build(String[] names, int[] dw, int[] dw1) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < dw.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(MODEL_NAME, names[i]);
			map.put(MODEL_DW, String.valueOf(dw[i]));
			if (dw1 != null) {
				map.put(MODEL_DW1, String.valueOf(dw1[i]));
			}
			list.add(map);
		}
		return list;
	}
}
