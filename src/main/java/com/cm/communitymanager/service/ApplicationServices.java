package com.cm.communitymanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应用常驻服务：业主/物业首页启动，被系统回收后重新启动（推送由首页自己开启）
 */
public class ApplicationServices extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
