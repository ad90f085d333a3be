/*
 * All instances share a 20-entry drawable cache, a three-thread download pool and the view-to-URL
 * map; each instance only adds a main-thread Handler that delivers callbacks.
 */
package com.cm.communitymanager.viewutils.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.cm.communitymanager.viewutils.lazylist.ImageLoader;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 轮播图异步加载：已缓存的图片直接返回；否则返回null，在后台线程下载，
 * 完成后在主线程回调 ImageCallBack（下载失败时回调的图片为null）
 */
public class AsyncBitmapLoader {

	/**
	 * Without a sizeOf override, LruCache counts entries, so at most 20 drawables are kept.
	 */
	private static final LruCache<String, BitmapDrawable> imageCache = new LruCache<String, BitmapDrawable>(20);
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/** 每个ImageView最后一次请求的地址，避免复用的View显示旧图片 */
	private static final Map<ImageView, String> requests = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BitmapDrawable loadBitmap(final String imageURL, final ImageView imageView,
			final ImageCallBack imageCallBack) {
		if (imageURL == null || imageURL.length() == 0) {
			// Removing the entry makes any pending download for this view skip its callback.
			requests.remove(imageView);
			return null;
		}
		requests.put(imageView, imageURL);
		BitmapDrawable cached = imageCache.get(imageURL);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = ImageLoader.download(imageURL);
				final BitmapDrawable drawable = bitmap == null ? null
						: new BitmapDrawable(imageView.getResources(), bitmap);
				if (drawable != null) {
					imageCache.put(imageURL, drawable);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only the URL last requested for this view gets a callback, so a reused
						// view never receives an older image.
						if (imageURL.equals(requests.get(imageView))) {
							imageCallBack.imageLoad(imageView, drawable);
						}
					}
				});
			}
		});
		return null;
	}
}
