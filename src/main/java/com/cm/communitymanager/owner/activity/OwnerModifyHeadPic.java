/*
 * Lets the user replace the profile picture with an image from the gallery or a new photo, cropped
 * by the system crop screen and uploaded to the server. The steps are chained through request
 * codes: the gallery answers under 3 and the camera under 2, both hand their image to crop, and
 * crop answers under 4 with a 120x120 bitmap. That bitmap is saved to a file, encoded as Base64
 * and uploaded on a worker thread. The worker stores the reply in Result and posts message 0 or 1
 * to the handler, which on success returns the saved path to the caller and finishes. The
 * launching intent must carry "HeadImgUrl" and "userData" extras.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.login.LoginActivity;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.ImageUtils;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.viewutils.CircleImageView;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.io.File;

/**
 * @ClassName: OwnerModifyHeadPic
 * @Description: 物业管理修改业主个人头像，相机图库
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerModifyHeadPic extends CommonBaseActivity {

	// Circular view that first shows the current picture loaded from HeadImgUrl and later the
	// freshly cropped bitmap.
	private CircleImageView owner_head_pic;

	private Bitmap bitmap;
	// Path of the saved cropped image, set before the upload starts and returned to the caller as
	// "headPath".
	private String imageFilePath;
	// Base64 text of the saved file, written on the main thread just before upLoadImg and read by
	// the upload thread.
	private String base64String;
	private RelativeLayout owner_camera;
	private RelativeLayout owner_picture;
	public ImageLoader imageLoader;

	private String HeadImgUrl;
	private Bundle mBundle;
	private UserData userData;
	// Server reply written by the upload thread and read by the handler, so the failure toast can
	// include it.
	private String Result;

	// Runs on the main thread. Message 0 means the upload succeeded and 1 means it failed. Both
	// branches dismiss the dialog that upLoadImg creates, so these messages only make sense after
	// upLoadImg has run.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("headPath", imageFilePath);
				intent.putExtras(bundle);
				// Result code 1 plus the "headPath" extra tells the calling activity where the new
				// picture file lives.
				setResult(1, intent);
				finish();
			}

			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				ToastUtil.showToast(mContext, "\u5934\u50cf\u4e0a\u4f20\u5931\u8d25 " + Result);
			}
		}
	};
	// Opens the login screen under request code 6 and closes the pop dialog held statically in
	// CustomPopDialog.dialog.
	private View.OnClickListener ok_listener = new View.OnClickListener() {

		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivityForResult(intent, 6);
			// 关闭dialog
			CustomPopDialog.dialog.dismiss();
		}
	};

	private View.OnClickListener return_listener = new View.OnClickListener() {

		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	// The launching intent must carry extras; without them mBundle is null and the first lookup
	// throws.
	private void getUserData() {
		Intent intent = this.getIntent();
		mBundle = intent.getExtras();
		HeadImgUrl = mBundle.getString("HeadImgUrl");
		userData = (UserData) mBundle.get("userData");

		imageLoader = new ImageLoader(mContext, 10);
		setHeadBg();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_modify_headpic, null);
		// InitView finds owner_head_pic before it calls getUserData, which starts showing the
		// current picture in that view, so this order must be kept.
		InitView();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);

		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_modify_headpic);
		owner_head_pic = (CircleImageView) mcontentView
				.findViewById(R.id.owner_head_pic);

		owner_picture = (RelativeLayout) mcontentView
				.findViewById(R.id.owner_picture);
		owner_picture.setOnClickListener(clickListener);
		owner_camera = (RelativeLayout) mcontentView
				.findViewById(R.id.owner_camera);
		owner_camera.setOnClickListener(clickListener);
		getUserData();
	}

	private void setHeadBg() {
		imageLoader.DisplayImage(HeadImgUrl, owner_head_pic);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.owner_picture:
				gotoAlbumn();
				break;
			case R.id.owner_camera:
				gotoCamera();
				break;
			}
		}
	};

	// The picked image comes back in onActivityResult under request code 3, with its Uri in the
	// result data.
	protected void gotoAlbumn() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 3);

	}

	protected void gotoCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 拍照从Camera存入
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(),
					"CommunityManager_tx_test.jpg")));
		}
		startActivityForResult(intent, 2);
	}

	// 检测sd是否可用
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only null data is checked here, not resultCode, so a cancelled pick that returns no data
		// does nothing.
		if (requestCode == 3 && data != null) {
			Uri uri = data.getData();
			crop(uri);
		}

		// 拍照
		if (requestCode == 2 && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				IConstant.tempFile = new File(
						Environment.getExternalStorageDirectory(),
						"CommunityManager_tx_test.jpg");
				crop(Uri.fromFile(IConstant.tempFile));
			} else {
				ToastUtil.showToast(mContext, "\u60a8\u7684\u624b\u673a\u6ca1\u6709\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247");
			}
		}

		// Because crop asks for return-data, the cropped bitmap arrives in the "data" extra. It is
		// saved, shown, encoded and uploaded only when the network is connected. Any exception
		// along the way ends in an error toast.
		if (requestCode == 4 && data != null) {
			try {
				if (NetUtils.isConnected(mContext)) {
					bitmap = data.getParcelableExtra("data");
					ImageUtils.makeOneFile(mContext, IConstant.FILE_NAME_PATH);
					imageFilePath = IConstant.FILE_NAME_PATH
							+ "CommunityManager_tx_test.jpg";
					ImageUtils.saveMyBitmap(bitmap, imageFilePath);
					owner_head_pic.setImageBitmap(bitmap);
					// The Base64 string is read back from the file just written, so saveMyBitmap
					// must come first.
					base64String = ImageUtils.imgToBase64(imageFilePath);
					upLoadImg();
				} else {
					ToastUtil.showToast(mContext, "\u5f53\u524d\u7f51\u7edc\u672a\u8fde\u63a5");
				}
			} catch (Exception e) {
				ToastUtil.showToast(mContext, "\u5934\u50cf\u5904\u7406\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
			}

		}
	}

	// Creates a new progress dialog for each upload and keeps the network call off the main
	// thread. The handler carries the outcome back to the UI.
	private void upLoadImg() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("\u4e0a\u4f20\u5934\u50cf\u4e2d...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Result = GetJsonDataToEntity.uploadHeadPic(
						userData.getUserid(), base64String,
						userData.getSessionId());

				// Only the exact reply "1" counts as success. A null reply or any other text goes
				// to message 1.
				if (Result != null && Result.equals("1")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	// Asks for a square crop (aspect 1:1) scaled to 120x120 PNG. The result is returned inline as
	// a bitmap ("return-data") under request code 4 rather than written to a file.
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("outputFormat", "png");
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}
}
