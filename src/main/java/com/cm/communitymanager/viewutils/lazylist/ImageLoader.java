/*
 * All instances share a byte-sized bitmap cache and a three-thread pool. Each instance has its own
 * placeholder and its own map of the last URL asked for per ImageView. The static download method
 * also serves AsyncBitmapLoader.
 */
package com.cm.communitymanager.viewutils.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表图片懒加载：先显示按类型区分的占位图，后台线程下载图片（内存缓存），
 * 在主线程设置到ImageView；只显示该ImageView最后一次请求的图片
 */
public class ImageLoader {

	/** 各类型占位图的颜色：0新闻 1房屋 2/3业主/车主头像 4房屋大图 5商品/店铺 6大图 7账单 8通讯录 9/10用户头像 11商品 */
	private static final int[] STUB_COLORS = { 0xFFD6DEE8, 0xFFE8DCC8, 0xFFCCDDEE, 0xFFCCDDEE,
			0xFFE8DCC8, 0xFFE6D5E8, 0xFFDDDDDD, 0xFFD8E8D0, 0xFFCCDDEE, 0xFFB8CCE0, 0xFFB8CCE0,
			0xFFE6D5E8 };
	/**
	 * The budget is an eighth of the heap limit in bytes, measured per bitmap by getByteCount.
	 * With a 256 MB limit, about 32 MB of images stay cached.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Bitmap stub;

	public ImageLoader(Context context, int type) {
		stub = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		// A type outside the colour table falls back to the first colour.
		stub.eraseColor(STUB_COLORS[type >= 0 && type < STUB_COLORS.length ? type : 0]);
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The literal text "null" counts as no URL, and the view just keeps the placeholder.
		if (url == null || url.length() == 0 || "null".equals(url)) {
			imageViews.remove(imageView);
			imageView.setImageBitmap(stub);
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Showing the stub first hides any image left in a reused view while the download runs.
		imageView.setImageBitmap(stub);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// On failure nothing is cached, the stub stays, and the next call retries.
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The image is skipped if the view has since been asked for another URL.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/** 下载一张图片，失败时为 null */
	public static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			// Both timeouts are 10 s. Any exception, including a bad URL or an HTTP error status
			// from getInputStream, prints a stack trace and yields null.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream itself returns null for data that is not an image. The stream is
				// closed before the connection is released.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
