/*
 * Callback that receives the target ImageView and the image loaded for it.
 */
package com.cm.communitymanager.viewutils.gallery;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * 图片异步加载完成后的回调
 */
public interface ImageCallBack {  

    public void imageLoad(ImageView imageView, BitmapDrawable bitmap);  
}
