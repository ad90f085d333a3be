/*
 * Builds the external-storage root folder path and its user-image subfolder path, and returns them
 * through getters.
 */
package com.cm.communitymanager.model;

import android.os.Environment;

public class File {
	//根目录及二级目录UserImg的路径
	public static String FirstFolder = "CommunityManager";
	public static String SecondFolder = "UserImg";
	/**
	 * Both paths are fixed at class initialisation, so later writes to FirstFolder or SecondFolder
	 * leave them unchanged.
	 */
	public final static String Root_PATH = Environment
			.getExternalStorageDirectory() + "/" + FirstFolder + "/";
	private final static String UserImg_PATH = Root_PATH + SecondFolder +"/";  
	
	
	public static String getRootPath(){
		return Root_PATH;
	}
	
	public static String getUserimgPath(){
		return UserImg_PATH;
	}
}
