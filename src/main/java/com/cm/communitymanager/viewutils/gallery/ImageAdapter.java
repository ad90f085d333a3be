/*
 * Feeds a Gallery with one full-size cell per roll picture and loads each picture from its URL
 * through AsyncBitmapLoader. getView shows a bitmap the loader returns at once, and otherwise the
 * banner drawable. The ImageCallBack later sets the loaded image, or the banner again when the
 * loaded bitmap is null.
 */
package com.cm.communitymanager.viewutils.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.owner.model.FindRollPicsEntity;

import java.util.List;

@SuppressLint("InflateParams")
public class ImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List<FindRollPicsEntity>  rollpicList;
	private AsyncBitmapLoader asyncBitmapLoader;

	public ImageAdapter(Context context,List<FindRollPicsEntity> rollpicList){
		this.rollpicList = rollpicList;
		inflater = LayoutInflater.from(context);
		asyncBitmapLoader = new AsyncBitmapLoader();
	}

	/**
	 * A null list counts as empty, so the Gallery asks for no views.
	 */
	public int getCount() {
		int count = 0;
		if(rollpicList != null){
			count = rollpicList.size();
		}
		return count;
	}

	public Object getItem(int position) {
		FindRollPicsEntity item = null;
		if(rollpicList != null){
			item = rollpicList.get(position);
		}
		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused; the image is set below on every call, which replaces the
		// earlier cell's picture.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_cell, null);
		}
		ImageView gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
		convertView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		gallery_item_img.setScaleType(ImageView.ScaleType.FIT_XY);

        BitmapDrawable bitmapDrawable = null;
 		try {
 			// The modulo keeps the index in range: with 5 pictures, position 7 maps to 2, while
 			// positions below the count map to themselves.
 			bitmapDrawable = asyncBitmapLoader.loadBitmap(
 					rollpicList.get(position % rollpicList.size()).getUrl(),
 					gallery_item_img, new ImageCallBack() {  
                @Override  
                public void imageLoad(ImageView imageView,BitmapDrawable bitmap) {  
					if(bitmap == null){
 						imageView.setImageResource(R.drawable.banner);
 					}else{
 						 imageView.setImageBitmap(bitmap.getBitmap());
 					}
                }  
           });
 		} catch (Exception e) {
 			// A failed load is only logged; the fallback below then shows the banner.
 			e.printStackTrace();
 		}
 		if(bitmapDrawable != null){
 			gallery_item_img.setImageBitmap(bitmapDrawable.getBitmap());
 		}else{
 			gallery_item_img.setImageResource(R.drawable.banner);
 		}
		return convertView;
	}
}
