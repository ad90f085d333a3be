package com.cm.communitymanager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像图片的保存与Base64编码
 */
public class ImageUtils {

	/**
	 * 创建目录（已存在则不处理）
	 */
	public static void makeOneFile(Context context, String dirPath) throws IOException {
		File dir = new File(dirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法创建目录 " + dirPath);
		}
	}

	/**
	 * 将图片以JPEG保存到指定文件
	 */
	public static void saveMyBitmap(Bitmap bitmap, String filePath) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(filePath));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 文件内容转Base64文本（不换行），用于上传头像
	 */
	public static String imgToBase64(String filePath) throws IOException {
		InputStream in = new FileInputStream(filePath);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
		} finally {
			in.close();
		}
	}
}
