/*
 * Holds the app's icon drawable resource ids in public static int fields, filled from R.drawable
 * by static blocks when the class is first used, and hands them out one at a time through getters
 * or as ordered arrays for each icon grid or tab bar. Most groups come in pairs: a default id and
 * a 1-suffixed id taken from a drawable named with _click or 1. The paired array methods keep the
 * same index order, so position i in a default array belongs to the same entry as position i in
 * its selected array. All fields are shared across the process and writable, directly or through
 * the setters. The array methods read through the getters on every call, so a write shows up in
 * every array built afterwards.
 */
package com.cm.communitymanager.model;

import com.cm.communitymanager.R;

/** 
 * 图片管理 
 */
public class DrawableManager {

	/**
	 * 首页
	 */
	/* 默认 */
	public static int cm_gonggao;// 公告
	public static int cm_tousu;// 投诉
	public static int cm_baoxiu;// 报修
	public static int cm_chaxun;// 查询
	public static int cm_chaobiao;// 抄表
	public static int cm_cheliang;// 车辆
	public static int cm_tongxun;// 通讯
	public static int cm_shezhi;// 设置
	public static int cm_guanyu;// 关于

	/* 相反显示 */
	public static int cm_gonggao1;// 公告
	public static int cm_tousu1;// 投诉
	public static int cm_baoxiu1;// 报修
	public static int cm_chaxun1;// 查询
	public static int cm_chaobiao1;// 抄表
	public static int cm_cheliang1;// 车辆
	public static int cm_tongxun1;// 通讯
	public static int cm_shezhi1;// 设置
	public static int cm_guanyu1;// 关于

	static {
		// All static blocks in this class run in source order during class initialisation, which
		// finishes before any getter or array method can run, so each field already holds its
		// R.drawable id on first read unless something overwrites it.
		cm_gonggao = R.drawable.cm_gonggao;
		cm_tousu = R.drawable.cm_tousu;
		cm_baoxiu = R.drawable.cm_baoxiu;
		cm_chaxun = R.drawable.cm_chaxun;
		cm_chaobiao = R.drawable.cm_chaobiao;
		cm_cheliang = R.drawable.cm_cheliang;
		cm_tongxun = R.drawable.cm_tongxun;
		cm_shezhi = R.drawable.cm_shezhi;
		cm_guanyu = R.drawable.cm_guanyu;
		/* 相反显示 */
		cm_gonggao1 = R.drawable.cm_gonggao_click;
		cm_tousu1 = R.drawable.cm_tousu_click;
		cm_baoxiu1 = R.drawable.cm_baoxiu_click;
		cm_chaxun1 = R.drawable.cm_chaxun_click;
		cm_chaobiao1 = R.drawable.cm_chaobiao_click;
		cm_cheliang1 = R.drawable.cm_cheliang_click;
		cm_tongxun1 = R.drawable.cm_tongxun_click;
		cm_shezhi1 = R.drawable.cm_shezhi_click;
		cm_guanyu1 = R.drawable.cm_guanyu_click;
	}

	/**
	 * 同城主页_主框架
	 */
	/* 默认 */
	public static int cm_index;
	public static int cm_me;
	public static int cm_more;

	/* 相反显示 */
	public static int cm_index1;
	public static int cm_me1;
	public static int cm_more1;

	static {
		// The selected ids for this bar come from drawables with a 1 suffix (cm_home1, cm_me1,
		// cm_more1) rather than _click, and cm_index takes the cm_home drawable, not one named
		// cm_index.
		cm_index = R.drawable.cm_home;
		cm_me = R.drawable.cm_me;
		cm_more = R.drawable.cm_more;
		/* 相反显示 */
		cm_index1 = R.drawable.cm_home1;
		cm_me1 = R.drawable.cm_me1;
		cm_more1 = R.drawable.cm_more1;
	}

	/**
	 * 同城主页_中间
	 */
	/* 默认 */
	public static int cm_news;
	public static int cm_miaosha;
	public static int cm_hangqing;
	public static int cm_jifen;
	/* 相反显示 */
	public static int cm_news1;
	public static int cm_miaosha1;
	public static int cm_hangqing1;
	public static int cm_jifen1;

	static {
		// The same 1-suffix naming applies here: each selected id uses the base drawable name plus
		// 1, for example cm_news and cm_news1.
		cm_news = R.drawable.cm_news;
		cm_miaosha = R.drawable.cm_miaosha;
		cm_hangqing = R.drawable.cm_hangqing;
		cm_jifen = R.drawable.cm_jifen;
		/* 相反显示 */
		cm_news1 = R.drawable.cm_news1;
		cm_miaosha1 = R.drawable.cm_miaosha1;
		cm_hangqing1 = R.drawable.cm_hangqing1;
		cm_jifen1 = R.drawable.cm_jifen1;
	}

	/**
	 * 同城主页_中间_物业服务
	 */
	/* 默认 */
	public static int cm_warranty;//保修
	public static int cm_complaint;//投诉
	public static int cm_chushou;//出售信息
	public static int cm_chuzu;//出租信息 （更改为交费入口）
	public static int cm_kuaidi;//快递服务
	public static int cm_property;//物业费缴费

	/* 相反显示 */
	public static int cm_warranty1;
	public static int cm_complaint1;
	public static int cm_chushou1;
	public static int cm_chuzu1;
	public static int cm_kuaidi1;
	public static int cm_property1;

	static {
		// cm_chushou is set from the cm_chuzu drawable and cm_chuzu from cm_pay, so neither field
		// shares its drawable's name, while their selected ids use cm_chushou_click and
		// cm_chuzu_click.
		cm_warranty = R.drawable.cm_warranty;
		cm_complaint = R.drawable.cm_complaint;
		cm_chushou = R.drawable.cm_chuzu;
		cm_chuzu = R.drawable.cm_pay;
		cm_kuaidi = R.drawable.cm_kuaidi;
		cm_property = R.drawable.cm_property;
		/* 相反显示 */
		cm_warranty1 = R.drawable.cm_warranty_click;
		cm_complaint1 = R.drawable.cm_complaint_click;
		cm_chushou1 = R.drawable.cm_chushou_click;
		cm_chuzu1 = R.drawable.cm_chuzu_click;
		cm_kuaidi1 = R.drawable.cm_kuaidi_click;
		cm_property1 = R.drawable.cm_property_click;
	}

	/**
	 * 同城主页_中间_我的
	 */
	/* 默认 */
	public static int cm_myorder;
	public static int cm_mywarranty;
	public static int cm_myfinancial;
	public static int cm_mycomplaint;

	/* 相反显示 */
	public static int cm_mybill1;
	public static int cm_mywarranty1;
	public static int cm_myfinancial1;
	public static int cm_mycomplaint1;

	static {
		// Index 0 of this group pairs cm_myorder as the default with cm_mybill1, built from the
		// cm_mybill_click drawable, as the selected id, so the two names differ even though the
		// array methods place them in the same slot.
		cm_myorder = R.drawable.cm_myorder;
		cm_mywarranty = R.drawable.cm_mywarranty;
		cm_myfinancial = R.drawable.cm_myfinancial;
		cm_mycomplaint = R.drawable.cm_mycomplaint;
		/* 相反显示 */
		cm_mybill1 = R.drawable.cm_mybill_click;
		cm_mywarranty1 = R.drawable.cm_mywarranty_click;
		cm_myfinancial1 = R.drawable.cm_myfinancial_click;
		cm_mycomplaint1 = R.drawable.cm_mycomplaintp_click;
	}

	/**
	 * 业主
	 */
	/* 默认 */
	public static int owner_carplace;//车位管理
	public static int owner_property;//物业费
	public static int owner_elec;//电费
	public static int owner_water;//水费
	public static int owner_gas;//燃气费
	public static int owner_wifi;//缴纳宽带费
	public static int owner_tv;//缴纳电视费
	public static int owner_wegpay;//微信缴费水电气

	static {
		// This group has no selected counterparts and no array method, so code in this class
		// reaches these ids only through the getOwner_ getters or the fields themselves.
		owner_carplace = R.drawable.car_manager_icon;
		owner_property = R.drawable.property_bill_icon;
		owner_elec = R.drawable.elec_bill_icon;
		owner_water = R.drawable.water_bill_icon;
		owner_gas = R.drawable.gas_bill_icon;
		owner_wifi = R.drawable.pay_wifi;
		owner_tv = R.drawable.pay_tv;
		owner_wegpay = R.drawable.weg_bill_icon;

	}

	
	/**
	 * 金融
	 */
	/* 默认 */
	public static int owner_market_products;
	
	public static int owner_market_insurance;
	
	public static int owner_market_loan;
	
	public static int owner_market_financial;
	
	public static int owner_market_cardapply;
	
	public static int owner_market_gold;
	
	public static int owner_market_eapply;
	
	public static int owner_market_netsearch;
	
	public static int owner_market_etc;

	static {
		// The market group has no selected ids, and every one of its nine fields also has a
		// setter, so any slot of getDefaultForMarket can be replaced at run time.
		owner_market_products = R.drawable.owner_market_products;
		
		owner_market_insurance = R.drawable.owner_market_insurance;
		
		owner_market_loan = R.drawable.owner_market_loan;
		
		owner_market_financial = R.drawable.owner_market_financial;
		
		owner_market_cardapply = R.drawable.owner_market_cardapply;
		
		owner_market_gold = R.drawable.owner_market_gold;

		owner_market_eapply = R.drawable.owner_market_eapply;
		
		owner_market_netsearch = R.drawable.owner_market_netsearch;
		
		owner_market_etc = R.drawable.owner_market_etc;
	
	}


	/**
	 * Builds a new 9-element array on each call, in the order products, insurance, loan,
	 * financial, cardapply, gold, eapply, netsearch, etc, so a caller may change the returned
	 * array without touching the fields; after setOwner_market_gold(x), element 5 of the next
	 * array is x.
	 */
	public static int[] getDefaultForMarket() {
		int[] dw = {getOwner_market_products(), getOwner_market_insurance(), getOwner_market_loan(), getOwner_market_financial(), getOwner_market_cardapply(), getOwner_market_gold(), getOwner_market_eapply(),
				getOwner_market_netsearch(), getOwner_market_etc() };
		return dw;
	}

	/**
	 * Returns a new 6-element array: warranty, complaint, chushou, chuzu, kuaidi, property;
	 * following the static block, slot 2 holds the cm_chuzu drawable and slot 3 holds cm_pay.
	 */
	public static int[] getDefaultForProperty() {
		int[] dw = {getCm_warranty(), getCm_complaint(), getCm_chushou(), getCm_chuzu(), getCm_kuaidi(), getCm_property() };
		return dw;
	}

	/**
	 * Nine default home-grid ids in a fixed order, gonggao at 0 through guanyu at 8; getSelected
	 * uses the same order, so index 3 gives cm_chaxun here and cm_chaxun1 there.
	 */
	public static int[] getDefault() {
		int[] dw = {
				getCm_gonggao(), getCm_tousu(), getCm_baoxiu(), getCm_chaxun(),
				getCm_chaobiao(), getCm_cheliang(), getCm_tongxun(), getCm_shezhi(), getCm_guanyu() };
		return dw;
	}

	/**
	 * Mirrors getDefault using the 1-suffixed fields; adding or reordering an entry in one of the
	 * two methods needs the same change in the other, or the indexes stop lining up.
	 */
	public static int[] getSelected() {
		int[] dw = {
				getCm_gonggao1(), getCm_tousu1(), getCm_baoxiu1(),
				getCm_chaxun1(), getCm_chaobiao1(), getCm_cheliang1(),
				getCm_tongxun1(), getCm_shezhi1(), getCm_guanyu1() };
		return dw;
	}

	/**
	 * Three main-frame ids in the order index, me, more, matched slot for slot by
	 * getSelectedForOwner.
	 */
	public static int[] getDefaultForOwner() {
		int[] dw = { getCm_index(), getCm_me(), getCm_more() };
		return dw;
	}

	public static int[] getSelectedForOwner() {
		int[] dw = { getCm_index1(), getCm_me1(), getCm_more1() };
		return dw;
	}

	/**
	 * Four middle-section ids, news, miaosha, hangqing, jifen; the last three have setters that
	 * change later arrays, while news can only change through a direct field write.
	 */
	public static int[] getDefaultForOwnerMid() {
		int[] dw = { getCm_news(), getCm_miaosha(), getCm_hangqing(),getCm_jifen() };
		return dw;
	}

	public static int[] getSelectedForOwnerMid() {
		int[] dw = { getCm_news1(), getCm_miaosha1(), getCm_hangqing1(),
				getCm_jifen1() };
		return dw;
	}

	/**
	 * Default ids for the personal section with cm_myorder at index 0, which getSelectedForOwnerMe
	 * pairs with cm_mybill1 at the same index.
	 */
	public static int[] getDefaultForOwnerMe() {
		int[] dw = { getCm_myorder(), getCm_mywarranty(), getCm_myfinancial(),
				getCm_mycomplaint() };
		return dw;
	}

	public static int[] getSelectedForOwnerMe() {
		int[] dw = { getCm_mybill1(), getCm_mywarranty1(),
				getCm_myfinancial1(), getCm_mycomplaint1() };
		return dw;
	}

	/**
	 * Each plain getter returns the current static field with no check; until something writes the
	 * field, that is the R.drawable id set in the static blocks.
	 */
	public static int getCm_gonggao() {
		return cm_gonggao;
	}

	public static int getCm_tousu() {
		return cm_tousu;
	}

	public static int getCm_baoxiu() {
		return cm_baoxiu;
	}

	public static int getCm_chaxun() {
		return cm_chaxun;
	}

	public static int getCm_chaobiao() {
		return cm_chaobiao;
	}

	public static int getCm_cheliang() {
		return cm_cheliang;
	}

	public static int getCm_tongxun() {
		return cm_tongxun;
	}

	public static int getCm_shezhi() {
		return cm_shezhi;
	}

	public static int getCm_guanyu() {
		return cm_guanyu;
	}

	public static int getCm_gonggao1() {
		return cm_gonggao1;
	}

	public static int getCm_tousu1() {
		return cm_tousu1;
	}

	public static int getCm_baoxiu1() {
		return cm_baoxiu1;
	}

	public static int getCm_chaxun1() {
		return cm_chaxun1;
	}

	public static int getCm_chaobiao1() {
		return cm_chaobiao1;
	}

	public static int getCm_cheliang1() {
		return cm_cheliang1;
	}

	public static int getCm_tongxun1() {
		return cm_tongxun1;
	}

	public static int getCm_shezhi1() {
		return cm_shezhi1;
	}

	public static int getCm_guanyu1() {
		return cm_guanyu1;
	}

	public static int getCm_index() {
		return cm_index;
	}

	public static int getCm_me() {
		return cm_me;
	}

	public static int getCm_more() {
		return cm_more;
	}

	public static int getCm_index1() {
		return cm_index1;
	}

	public static int getCm_me1() {
		return cm_me1;
	}

	public static int getCm_more1() {
		return cm_more1;
	}

	public static int getCm_news() {
		return cm_news;
	}

	public static int getCm_warranty() {
		return cm_warranty;
	}

	public static int getCm_complaint() {
		return cm_complaint;
	}

	public static int getCm_chushou() {
		return cm_chushou;
	}

	public static int getCm_chuzu() {
		return cm_chuzu;
	}

	public static int getCm_kuaidi() {
		return cm_kuaidi;
	}

	public static int getCm_property() {
		return cm_property;
	}

	public static int getCm_news1() {
		return cm_news1;
	}

	public static int getCm_warranty1() {
		return cm_warranty1;
	}

	public static int getCm_complaint1() {
		return cm_complaint1;
	}

	public static int getCm_chushou1() {
		return cm_chushou1;
	}

	public static int getCm_chuzu1() {
		return cm_chuzu1;
	}

	public static int getCm_kuaidi1() {
		return cm_kuaidi1;
	}

	public static int getCm_property1() {
		return cm_property1;
	}

	public static int getCm_myorder() {
		return cm_myorder;
	}

	/**
	 * Each setter writes the shared static field with no value check, so every later reader in the
	 * process, including the array methods, gets the new id.
	 */
	public static void setCm_myorder(int cm_myorder) {
		DrawableManager.cm_myorder = cm_myorder;
	}

	public static int getCm_mywarranty() {
		return cm_mywarranty;
	}

	public static int getCm_myfinancial() {
		return cm_myfinancial;
	}

	public static int getCm_mycomplaint() {
		return cm_mycomplaint;
	}

	public static int getCm_mybill1() {
		return cm_mybill1;
	}

	public static int getCm_mywarranty1() {
		return cm_mywarranty1;
	}

	public static int getCm_myfinancial1() {
		return cm_myfinancial1;
	}

	public static int getCm_mycomplaint1() {
		return cm_mycomplaint1;
	}

	public static int getOwner_carplace() {
		return owner_carplace;
	}

	public static int getOwner_property() {
		return owner_property;
	}

	public static int getOwner_elec() {
		return owner_elec;
	}

	public static int getOwner_water() {
		return owner_water;
	}

	public static int getOwner_gas() {
		return owner_gas;
	}

	public static int getOwner_wifi() {
		return owner_wifi;
	}

	public static int getOwner_tv() {
		return owner_tv;
	}

	public static int getOwner_wegpay() {
		return owner_wegpay;
	}

	public static int getOwner_market_products() {
		return owner_market_products;
	}

	public static void setOwner_market_products(int owner_market_products) {
		DrawableManager.owner_market_products = owner_market_products;
	}

	public static int getOwner_market_insurance() {
		return owner_market_insurance;
	}

	public static void setOwner_market_insurance(int owner_market_insurance) {
		DrawableManager.owner_market_insurance = owner_market_insurance;
	}

	public static int getOwner_market_loan() {
		return owner_market_loan;
	}

	public static void setOwner_market_loan(int owner_market_loan) {
		DrawableManager.owner_market_loan = owner_market_loan;
	}

	public static int getOwner_market_financial() {
		return owner_market_financial;
	}

	public static void setOwner_market_financial(int owner_market_financial) {
		DrawableManager.owner_market_financial = owner_market_financial;
	}

	public static int getOwner_market_cardapply() {
		return owner_market_cardapply;
	}

	public static void setOwner_market_cardapply(int owner_market_cardapply) {
		DrawableManager.owner_market_cardapply = owner_market_cardapply;
	}

	public static int getOwner_market_gold() {
		return owner_market_gold;
	}

	public static void setOwner_market_gold(int owner_market_gold) {
		DrawableManager.owner_market_gold = owner_market_gold;
	}

	public static int getOwner_market_eapply() {
		return owner_market_eapply;
	}

	public static void setOwner_market_eapply(int owner_market_eapply) {
		DrawableManager.owner_market_eapply = owner_market_eapply;
	}

	public static int getOwner_market_netsearch() {
		return owner_market_netsearch;
	}

	public static void setOwner_market_netsearch(int owner_market_netsearch) {
		DrawableManager.owner_market_netsearch = owner_market_netsearch;
	}

	public static int getOwner_market_etc() {
		return owner_market_etc;
	}

	public static void setOwner_market_etc(int owner_market_etc) {
		DrawableManager.owner_market_etc = owner_market_etc;
	}

	public static int getCm_miaosha() {
		return cm_miaosha;
	}

	/**
	 * Changing cm_miaosha here does not touch cm_miaosha1, so the default and selected ids for one
	 * slot can be set to unrelated drawables.
	 */
	public static void setCm_miaosha(int cm_miaosha) {
		DrawableManager.cm_miaosha = cm_miaosha;
	}

	public static int getCm_hangqing() {
		return cm_hangqing;
	}

	public static void setCm_hangqing(int cm_hangqing) {
		DrawableManager.cm_hangqing = cm_hangqing;
	}

	public static int getCm_jifen() {
		return cm_jifen;
	}

	public static void setCm_jifen(int cm_jifen) {
		DrawableManager.cm_jifen = cm_jifen;
	}

	public static int getCm_miaosha1() {
		return cm_miaosha1;
	}

	public static void setCm_miaosha1(int cm_miaosha1) {
		DrawableManager.cm_miaosha1 = cm_miaosha1;
	}

	public static int getCm_hangqing1() {
		return cm_hangqing1;
	}

	public static void setCm_hangqing1(int cm_hangqing1) {
		DrawableManager.cm_hangqing1 = cm_hangqing1;
	}

	public static int getCm_jifen1() {
		return cm_jifen1;
	}

	public static void setCm_jifen1(int cm_jifen1) {
		DrawableManager.cm_jifen1 = cm_jifen1;
	}

}
