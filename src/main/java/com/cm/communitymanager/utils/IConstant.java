package com.cm.communitymanager.utils;

import java.io.File;

/**
 * 常量及运行时共享的全局值
 */
public class IConstant {

	/**
	 * SharedPreferences 文件类型：公共 / 用户
	 */
	public static enum Preferences {
		Common, User
	}

	/* 本地存储的键 */
	public static final String USERNAME = "username";// 登录过的账号，逗号分隔
	public static final String PASSWORD = "password";// 记住的密码（AES密文），逗号分隔
	public static final String ISCHECKED = "isChecked";// 是否勾选记住密码
	public static final String ISLOGINED = "isLogined";// 是否已登录
	public static final String LAST_LOGIN_USERNAME = "last_login_username";// 最后登录的账号
	public static final String NICKNAME = "_nickname";// 昵称键后缀（userId + NICKNAME）
	public static final String VILLAGEID = "_villageId";// 小区ID键后缀（手机号 + VILLAGEID）
	public static final String VILLAGENAME = "_villageName";// 小区名称键后缀（手机号 + VILLAGENAME）
	public static final String ISFirstLogin = "isFirstLogin";// 是否第一次登录（手机号 + "_" + ISFirstLogin）
	public static final String HEAD_IMG = "head_img";// 头像地址

	/** 记住密码用的AES主密码 */
	public static final String masterPassword = "CommunityManager@cm";

	/** 短信验证码倒计时（秒） */
	public static final long time = 60;

	/** 头像文件目录（以"/"结尾） */
	public static final String FILE_NAME_PATH = com.cm.communitymanager.model.File.getUserimgPath();

	/** 拍照的临时文件 */
	public static File tempFile = null;

	/* 推送设备信息 */
	public static String DEVOICE_TOKEN = "";
	public static String DEVOICE_TYPE = "";

	/** 用户积分 */
	public static String USERPOINTS = "0";

	/** "我的"页是否正在显示（"1"显示） */
	public static String ISNOWMESHOW = "0";
	/** "我的"页积分是否已查询过一次（"0"未查询） */
	public static String ISMESHOWONCE = "1";

	/** 是否需要安装/启动支付插件（"1"需要，安装后为"0"） */
	public static String UESER_FIRST_USER = "1";
}
