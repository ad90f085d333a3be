/*
 * Builds the owner home screen: a picture carousel with dot indicators, a rotating notice title, a
 * four-item shortcut grid and several tiles that open other screens. lazyLoad waits one second,
 * then InitPic and getTipsInfo each start a worker thread that calls a web-service helper, stores
 * the result in a field and posts a numbered message to handler. On the main thread handler reads
 * that field and updates the views; the picture result always chains InitNotice, so notices load
 * only after pictures. villageId, userData and mBundle come from the fragment arguments and must
 * be read before lazyLoad runs, and mBundle is reused for every screen launched from here.
 */
package com.cm.communitymanager.owner.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.activity.NewsCenterContentActivity;
import com.cm.communitymanager.owner.activity.OwnerMarketMainActivity;
import com.cm.communitymanager.owner.activity.OwnerNewsCenterActivity;
import com.cm.communitymanager.owner.activity.OwnerOldVillagePayActivity;
import com.cm.communitymanager.owner.activity.OwnerPayActivity;
import com.cm.communitymanager.owner.activity.OwnerPropertyServiceActivity;
import com.cm.communitymanager.owner.activity.OwnerShopActivity;
import com.cm.communitymanager.owner.activity.OwnerShopContentActivity;
import com.cm.communitymanager.owner.adapter.OwnerFragmentGridAdapter;
import com.cm.communitymanager.owner.model.FindNoticEntity;
import com.cm.communitymanager.owner.model.FindRollPicsEntity;
import com.cm.communitymanager.owner.model.PropertyInfoEntity;
import com.cm.communitymanager.property.model.Index;
import com.cm.communitymanager.property.model.TipsNumEntity;
import com.cm.communitymanager.utils.DateUtil;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.viewutils.CircleImageView;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.viewutils.MarqueTextView;
import com.cm.communitymanager.viewutils.MyGridView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.gallery.ImageAdapter;
import com.cm.communitymanager.viewutils.gallery.MyGallery;
import com.cm.communitymanager.viewutils.percentlayout.PercentRelativeLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * InflateParams covers inflating the layout with a null parent, and HandlerLeak covers the
 * anonymous Handler subclass kept in a field.
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class HomeFragment extends CommonFragment {

	private MyGallery gallery;
	private ImageAdapter adpter;
	private MarqueTextView SlideTitle;
	private MyGridView owner_index_grid;
	private CircleImageView owner_index_bottom_img;
	private CircleImageView owner_index_jifen_img;
	private OwnerFragmentGridAdapter adapter;
	private PullToRefreshScrollView index_scroll;
	private LinearLayout index_layout;
	private LinearLayout focus_indicator_container;
	private Bundle mBundle;
	private TextView owner_bottom_abstract;
	private LinearLayout owner_jifen;
	private LinearLayout owner_supermarket;
	private LinearLayout owner_elec;
	private CircleImageView owner_elec_img;
	private TextView owner_elec_abstract;
	private LinearLayout owner_community;
	private CircleImageView owner_community_img;
	private TextView owner_community_abstract;

	private UserData userData;
	// Sent with the session id to fetch both the carousel pictures and the notices.
	private String villageId = "";
	// Replaced by the worker thread in getTipsInfo and read back on the main thread when message 4
	// or 5 arrives.
	private TipsNumEntity tipsNumEntity = new TipsNumEntity();

	private List<FindRollPicsEntity> rollpicList;// 图片集合
	private List<FindNoticEntity> noticeList;// 公告集合

	private FindRollPicsEntity rollPicsEntity;
	private FindNoticEntity noticEntity;

	// Rotation counter for the notice title; -1 means nothing shown yet, so the first increment
	// displays index 0.
	private int num = -1;
	private Animation loadAnimation; // 标题特效动画
	private PropertyInfoEntity propertyInfoEntity;
	private CustomPopDialog popDialog;
	// Chooses what a carousel tap does: "0" reloads the pictures, "1" opens the news item behind
	// the tapped picture.
	private String gallery_flag = "0";// 0标识获取数据失败，1标识获取数据成功；
	// Chooses what a title tap does: "1" while real notices are showing opens the matching news
	// item, "0" reloads the notices.
	private String flag_title = "0";

	// Holds the view id of the highlighted dot, which equals its position because
	// InitLeDianFocusIndicatorContainer assigns ids 0..n-1.
	private int preSelImgIndex = 0;// 默认的选中图片的下标

	// Hands columnCode to CommonFragment.
	public HomeFragment(String columnCode) {
		super(columnCode);
	}

	// Android recreates fragments through a public no-argument constructor, so this one has to
	// exist alongside the columnCode version.
	public HomeFragment() {
	}

	/**
	 * 获取用户信息
	 */
	private void getUserData() {
		mBundle = this.getArguments();
		this.villageId = mBundle.getString("villageId");
		this.userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// Inflated with the activity's inflater and no parent, so the layout params come only from
		// the inflated XML.
		mContentView = this.getActivity().getLayoutInflater()
				.inflate(R.layout.owner_index, null);
		// Views are bound before the arguments are read. Both must finish before lazyLoad, because
		// its loaders use userData and villageId.
		InitView();
		getUserData();
		return mContentView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// 切换小区时被移除的首页停止公告轮换
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void lazyLoad() {

		// The runnable runs one second later on the looper of the thread that called lazyLoad.
		// InitPic shows a progress dialog there before it starts its worker.
		new android.os.Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				InitPic();// 加载图片
				getTipsInfo();// 加载提示信息
			}
		}, 1000);
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {

		index_scroll = (PullToRefreshScrollView) mContentView
				.findViewById(R.id.index_scroll);
		index_layout = (LinearLayout) mContentView
				.findViewById(R.id.index_layout);
		// In DISABLED mode the pull gesture does not start a refresh. The handler still calls
		// onRefreshComplete after notices load, to end any refresh in progress.
		index_scroll.setMode(PullToRefreshBase.Mode.DISABLED);
		index_scroll.setOnRefreshListener(scroll_refresh);

		owner_index_grid = (MyGridView) mContentView
				.findViewById(R.id.owner_index_grid);
		owner_index_grid.setOnItemClickListener(grid_listener);

		owner_index_bottom_img = (CircleImageView) mContentView
				.findViewById(R.id.owner_index_bottom_img);
		owner_index_bottom_img.setImageResource(R.drawable.cm_chaoshi);

		owner_index_jifen_img = (CircleImageView) mContentView
				.findViewById(R.id.owner_index_jifen_img);
		owner_index_jifen_img.setImageResource(R.drawable.owner_index_jifen);

		owner_bottom_abstract = (TextView) mContentView
				.findViewById(R.id.owner_bottom_abstract);

		gallery = (MyGallery) mContentView.findViewById(R.id.gallery);
		gallery.setOnItemClickListener(gallery_item_listener);//轮播图点击事件
		SlideTitle = (MarqueTextView) mContentView
				.findViewById(R.id.SlideTitle);
		SlideTitle.setOnClickListener(title_listener);

		focus_indicator_container = (LinearLayout) mContentView
				.findViewById(R.id.focus_indicator_container);// 页卡的容器集合

		// Found in the host activity rather than in mContentView, so the activity layout must
		// contain login_title_layout.
		this.mTitleBarBg = (PercentRelativeLayout) this.getActivity()
				.findViewById(R.id.login_title_layout);// 获取标题布局联动的父布局

		owner_supermarket = (LinearLayout) mContentView
				.findViewById(R.id.owner_supermarket);
		// All four tiles share one listener, which tells them apart by view id.
		owner_supermarket.setOnClickListener(supermarket_clicklistener);

		owner_jifen = (LinearLayout) mContentView.findViewById(R.id.owner_jifen);
		owner_jifen.setOnClickListener(supermarket_clicklistener);

		owner_elec = (LinearLayout) mContentView.findViewById(R.id.owner_elec);
		owner_elec.setOnClickListener(supermarket_clicklistener);

		owner_elec_img = (CircleImageView) mContentView
				.findViewById(R.id.owner_elec_img);
		owner_elec_img.setImageResource(R.drawable.cm_elec);
		owner_elec_abstract = (TextView) mContentView
				.findViewById(R.id.owner_elec_abstract);

		owner_community = (LinearLayout) mContentView
				.findViewById(R.id.owner_community);
		owner_community.setOnClickListener(supermarket_clicklistener);

		owner_community_img = (CircleImageView) mContentView
				.findViewById(R.id.owner_community_img);
		owner_community_img.setImageResource(R.drawable.cm_community);
		owner_community_abstract = (TextView) mContentView
				.findViewById(R.id.owner_community_abstract);

		// Made visible by handler once the pictures succeed or fail, in messages 0 and 1.
		picture_slide = (LinearLayout) mContentView
				.findViewById(R.id.picture_slide);

		setDetailTxt();
	}

	private LinearLayout picture_slide;

	/**
	 * 设置自定义显示时间
	 */
	private void setDetailTxt() {
		// Expects the date string to contain "年" followed by "月". The text between them becomes
		// the month prefix. Without "年", yearParts[1] throws ArrayIndexOutOfBoundsException.
		String[] yearParts = DateUtil.getStringDate_Str().split("年");
		String[] month = yearParts[1].split("月");
		String first = month[0] + "月抢新手最高收益率";
		owner_bottom_abstract.setText(first);
	}

	/**
	 * 初始化网格中的图标和文字
	 */
	private void InitGridgallerylist() {

		// Four entries, one per grid position handled by grid_listener. The delivery count in
		// tipsNumEntity is not used here.
		String[] nums = { "no", "no", "no", "no" };
		// 初始化适配器

		if (adapter == null) {
			adapter = new OwnerFragmentGridAdapter(this.getActivity(),
					Index.getAdapterDataForOwnerMid(), nums);
			owner_index_grid.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			owner_index_grid.invalidate();
		}
	}

	private OnItemClickListener grid_listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Positions 1 to 3 open the same shop screen with different shopId values. These are
			// written into the shared mBundle, so the key stays there for any later launch from
			// this fragment.
			switch (position) {
			case 0:
				gotoAct(mBundle, OwnerNewsCenterActivity.class);
				setAnimation();
				break;
			case 1:
				mBundle.putString("shopId", "33");
				gotoAct(mBundle, OwnerShopContentActivity.class);
				break;
			case 2:
				mBundle.putString("shopId", "34");
				gotoAct(mBundle, OwnerShopContentActivity.class);
				break;
			case 3:
				mBundle.putString("shopId", "3");
				gotoAct(mBundle, OwnerShopContentActivity.class);
				setAnimation();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 校验激活状态
	 */
	protected void validateState() {
		// "-1" shows a dialog offering to call the property office, and ok_listener handles the
		// confirm button. Any other value picks one of two pay screens from vNewFlag, with "0"
		// going to the old-village version.
		if (userData.getUserPayEnable().equals("-1")) {
			popDialog = new CustomPopDialog(mContext, "0", "提示",
					"您暂未开通“便民缴费”功能，需和物业联系开通，现在打电话给物业吗？", ok_listener);
			CustomPopDialog.setCancelBtnMis();
		} else {
			if (userData.getvNewFlag().equals("0")) {
				gotoAct(mBundle, OwnerOldVillagePayActivity.class);
			} else {
				gotoAct(mBundle, OwnerPayActivity.class);
			}
			setAnimation();
		}
	}

	/**
	 * 刷新前清除所有数据
	 */
	protected void clearData() {

		// Lists are cleared in place and num returns to -1, so the next notice load starts again
		// at index 0.
		if (rollpicList != null) {
			rollpicList.clear();
		}
		if (noticeList != null) {
			noticeList.clear();
		}
		if (num != -1) {
			num = -1;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 14 triggers a reload of the delivery tips when a launched screen
		// returns.
		case 14:
			getTipsInfo();
			break;

		default:
			break;
		}
	}

	protected void setAnimation() {

		// overridePendingTransition affects the activity start just made, so it must follow
		// gotoAct.
		this.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * 获取快递提示数量
	 */
	private void getTipsInfo() {

		// Success means a non-null entity whose message is empty, which posts 4; any other result
		// posts 5. Both reveal the grid.
		new Thread(new Runnable() {

			@Override
			public void run() {

				tipsNumEntity = GetJsonDataToEntity.findDeliveryCount(
						userData.getUserid(), IConstant.DEVOICE_TYPE,
						IConstant.DEVOICE_TOKEN, userData.getSessionId());

				if (tipsNumEntity != null
						&& tipsNumEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(5);
				}
			}
		}).start();
	}

	/**
	 * 初始化公告
	 */
	private void InitNotice() {

		// Each loader creates a fresh progress dialog in the shared field. The previous one has
		// already been dismissed by the message that chained this call.
		this.mLoadingProgress = new CommonLoadingProgress(mContext);
		this.mLoadingProgress.showProgressDialog("加载公告中...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Posts 2 when a non-null result has an empty message, and 3 otherwise.
				noticEntity = GetJsonDataToEntity.findNotice(villageId,
						userData.getSessionId());

				if (noticEntity != null && noticEntity.getMessage().equals("")) {

					handler.sendEmptyMessage(2);
				} else {
					
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

	/**
	 * 初始化图片和公告
	 */
	private void InitPic() {


		this.mLoadingProgress = new CommonLoadingProgress(mContext);
		this.mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Posts 0 on success, judged the same way as the other loaders, and 1 otherwise.
				rollPicsEntity = GetJsonDataToEntity.findRollPics(villageId,
						userData.getSessionId());

				if (rollPicsEntity != null
						&& rollPicsEntity.getMessage().equals("")) {

					handler.sendEmptyMessage(0);
				} else {

					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * 获取物业信息
	 */
	private void getPropertyInfo() {

		this.mLoadingProgress = new CommonLoadingProgress(mContext);
		this.mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				// The returned entity carries the property phone number that message 6 dials, or
				// the error text that message 7 shows.
				propertyInfoEntity = GetJsonDataToEntity
						.submitActivatePayFunc(userData.getUserid(),
								userData.getSessionId());

				if (propertyInfoEntity != null
						&& propertyInfoEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(7);
				}
			}
		}).start();
	}

	// Created on the thread that constructs the fragment. Every worker-thread result comes back
	// here as a message code, so the fields set by workers are only read on this handler's thread.
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// 轮播图片
			if (msg.what == 0) {

				mLoadingProgress.dismissProgressDialog();
				gallery_flag = "1";
				// A successful response can still carry an empty or missing list. Then a single
				// placeholder with an empty url keeps the gallery and dots at one item, and
				// tapping it shows a "no content" toast.
				rollpicList = rollPicsEntity.getLists();
				if (rollpicList != null && rollpicList.size() >= 1) {
					InitLeDianFocusIndicatorContainer();// 初始化乐点
					adpter = new ImageAdapter(getActivity(),
							rollpicList);
					gallery.setAdapter(adpter);
					gallery.setFocusable(true);
					gallery.setOnItemSelectedListener(GalleryOnItemSelectListener);
				}
				else {
					rollpicList = new ArrayList<FindRollPicsEntity>();
					FindRollPicsEntity placeholder = new FindRollPicsEntity();
					placeholder.setUrl("");
					rollpicList.add(placeholder);
					InitLeDianFocusIndicatorContainer();// 初始化乐点
					adpter = new ImageAdapter(getActivity(),
							rollpicList);
					gallery.setAdapter(adpter);
					gallery.setFocusable(true);
					gallery.setOnItemSelectedListener(GalleryOnItemSelectListener);
				}
				picture_slide.setVisibility(View.VISIBLE);
				// Notices are loaded next whatever the picture result, because message 1 ends the
				// same way.
				InitNotice();// 轮转完成后，初始化公告
			}

			// 轮播图片
			if (msg.what == 1) {

				mLoadingProgress.dismissProgressDialog();
				// gallery_flag "0" makes the next carousel tap call InitPic again.
				gallery_flag = "0";
				rollpicList = new ArrayList<FindRollPicsEntity>();
				
				FindRollPicsEntity placeholder = new FindRollPicsEntity();
				placeholder.setUrl("");
				rollpicList.add(placeholder);
				InitLeDianFocusIndicatorContainer();// 初始化乐点
				adpter = new ImageAdapter(getActivity(),
						rollpicList);
				gallery.setAdapter(adpter);
				gallery.setFocusable(true);
				gallery.setOnItemSelectedListener(GalleryOnItemSelectListener);
				picture_slide.setVisibility(View.VISIBLE);
				InitNotice();// 轮转完成后，初始化公告
			}

			// 获取公告
			if (msg.what == 2) {

				mLoadingProgress.dismissProgressDialog();
				// Ends the pull-to-refresh state. Repeat rotation messages call this too, which is
				// harmless once no refresh is active.
				index_scroll.onRefreshComplete();
				flag_title = "1";
				// The normal colour is set first so a later successful load overrides the grey "no
				// notice" style.
				SlideTitle.setTextColor(getResources().getColor(
						R.color.index_title_textcolor));
				noticeList = noticEntity.getLists();


				if (noticeList == null || noticeList.size() < 1) {
					flag_title = "0";
					SlideTitle.setText("暂无公告");
					SlideTitle.setTextColor(getResources().getColor(
							R.color.comment_time));
					// Returning here means no rotation message is scheduled while the list is
					// empty.
					return;
				}

				// Advances the rotating notice and shows the one at num modulo the list size. With
				// 3 notices, num 0,1,2,3 shows indices 0,1,2,0. The message then re-posts itself
				// every 8000 ms, so the title keeps cycling; a reload replaces the pending one.
				num = num + 1;
				if (num % noticeList.size() < noticeList.size()) {
					int posi = num % noticeList.size();
					SlideTitle.setText(noticeList.get(posi).getTitle());
					// 动画
					loadAnimation = AnimationUtils.loadAnimation(mContext,
							R.anim.flip_vertical_in);
					SlideTitle.setAnimation(loadAnimation);
					SlideTitle.startAnimation(loadAnimation);// 开始动画
					// Dropping any pending message 2 first means a reload does not leave two
					// rotation loops running side by side.
					handler.removeMessages(2);
					handler.sendEmptyMessageDelayed(2, 8000);
				}
			}

			// 获取公告
			if (msg.what == 3) {

				mLoadingProgress.dismissProgressDialog();
				index_scroll.onRefreshComplete();
				flag_title = "0";
				SlideTitle.setText("点击我重新加载公告");
				SlideTitle.setTextColor(getResources().getColor(
						R.color.comment_time));
			}

			if (msg.what == 4) {
				index_layout.setVisibility(View.VISIBLE);
				InitGridgallerylist();
			}

			if (msg.what == 5) {
				index_layout.setVisibility(View.VISIBLE);
				// On failure the delivery count is forced to "0" before the grid is built.
				tipsNumEntity.setDelivery("0");
				InitGridgallerylist();
			}

			if (msg.what == 6) {
				mLoadingProgress.dismissProgressDialog();
				// The number from the property info is passed to callPhone, which opens the
				// dialer.
				callPhone(propertyInfoEntity.getTel());
				popDialog.closeDialog();
			}

			if (msg.what == 7) {
				mLoadingProgress.dismissProgressDialog();
				// On failure the error message returned by the service is shown as a toast.
				ToastUtil.showToast(mContext,
						propertyInfoEntity.getMessage());
				popDialog.closeDialog();
			}

		};
	};

	private OnClickListener ok_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Network is checked before fetching the property phone. Offline, the dialog stays
			// open and a toast explains why.
			if (NetUtils.isConnected(mContext)) {
				popDialog.closeDialog();
				getPropertyInfo();
			} else {
				ToastUtil.showToast(mContext, "当前没有网络，无法获取物业电话");
			}
		}
	};

	private void callPhone(String number) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ number));
		startActivity(intent);
	}

	private OnRefreshListener<ScrollView> scroll_refresh = new OnRefreshListener<ScrollView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// State is reset first so the notice rotation restarts. Tips and pictures then reload,
			// and the picture result chains the notice reload.
			clearData();
			getTipsInfo();
			InitPic();
		}
	};

	/**
	 * 初始化乐点
	 */
	private void InitLeDianFocusIndicatorContainer() {

		// Dots are added only when the container is empty, so later loads keep the dots made on
		// the first load, one per picture in that list.
		if (focus_indicator_container.getChildAt(0) == null) {
			for (int i = 0; i < rollpicList.size(); i++) {
				ImageView indicator = new ImageView(getActivity()
						.getApplicationContext());
				// The index is used as the view id so onItemSelected can find a dot with
				// findViewById(position).
				indicator.setId(i);
				indicator.setScaleType(ScaleType.FIT_XY);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				indicator.setLayoutParams(layoutParams);
				indicator.setPadding(5, 5, 5, 5);
				indicator.setImageResource(R.drawable.ic_focus);
				focus_indicator_container.addView(indicator);
			}
		}
	}

	private OnItemSelectedListener GalleryOnItemSelectListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int selIndex, long id) {
			try {
				// Maps any gallery position onto a dot; with 5 pictures, selIndex 7 gives dot 2.
				// The old dot is reset before the new one is lit and the index is stored, and any
				// failure, such as a missing dot, is only printed.
				int curSelImgIndex = selIndex % rollpicList.size();
				ImageView preSelImg = (ImageView) focus_indicator_container
						.findViewById(preSelImgIndex);
				preSelImg.setImageDrawable(HomeFragment.this.getActivity()
						.getApplicationContext().getResources()
						.getDrawable(R.drawable.ic_focus));

				ImageView curSelImg = (ImageView) focus_indicator_container
						.findViewById(curSelImgIndex);
				curSelImg
						.setImageDrawable(HomeFragment.this.getActivity()
								.getApplicationContext().getResources()
								.getDrawable(R.drawable.ic_focus_select));

				preSelImgIndex = curSelImgIndex;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private OnItemClickListener gallery_item_listener = new OnItemClickListener() {//轮播图点击事件

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (gallery_flag.equals("0")) {
				InitPic();
			} else{
				if(NetUtils.isConnected(mContext)){
					try {
						// The tapped item's url is compared with rollpicList, and the first
						// picture with the same url supplies the newsId for the news content
						// screen.
						FindRollPicsEntity picsEntity = (FindRollPicsEntity) parent.getItemAtPosition(position);
						String picurl = picsEntity.getUrl();
						if (picurl != null && !picurl.equals("")) {
							for (int i = 0; i < rollpicList.size(); i++) {
								if (picurl.equals(rollpicList.get(i).getUrl())) {
									String newsId = rollpicList.get(i).getNewsId();
									mBundle.putString("newsId", newsId);
									gotoAct(mBundle, NewsCenterContentActivity.class);
									return;
								}
							}
						}else{
							ToastUtil.showToast(mContext, "该消息无内容");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast(mContext, "当前没有网络");
				}
				}
		}
	};

	private OnClickListener title_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The displayed title text is compared with noticeList titles, and the first equal
			// title supplies the newsId. The generic catch prints any failure instead of crashing.
			if (flag_title.equals("0")) {
				InitNotice();
			} else 
			if(NetUtils.isConnected(mContext)){
			try {
				String name = SlideTitle.getText().toString();
				int i = 0;
				for (i = 0; i < noticeList.size(); i++) {
					if (noticeList.get(i).getTitle().equals(name) == true) {
						String newsId = noticeList.get(i).getNewsId();
						mBundle.putString("newsId", newsId);
						gotoAct(mBundle, NewsCenterContentActivity.class);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
		{
			ToastUtil.showToast(mContext, "当前没有网络");	
		}
			}
	};

	private OnClickListener supermarket_clicklistener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Dispatches on the clicked tile's view id; only the points tile adds the slide
			// transition.
			switch (v.getId()) {
			case R.id.owner_jifen:
				gotoAct(mBundle, OwnerShopActivity.class);
				setAnimation();
				break;

			case R.id.owner_supermarket:
				gotoAct(mBundle, OwnerMarketMainActivity.class);
				break;

			case R.id.owner_elec:
				gotoAct(mBundle, OwnerPropertyServiceActivity.class);
				break;

			case R.id.owner_community:
				
				// The community tile opens nothing and only shows a "coming soon" toast.
				ToastUtil.showToast(mContext, "敬请期待");
				break;
			default:
				break;
			}
		}
	};
}
