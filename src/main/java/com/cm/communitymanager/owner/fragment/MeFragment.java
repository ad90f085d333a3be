/*
 * Builds the owner's "me" page: the nickname and head image from the UserData argument, a grid and
 * rows that open account and order screens, and a label for the points state. A one-second poll
 * calls validate, which runs getState on a worker thread. Results come back to handler as messages
 * 0 to 4, and handler updates the views on the main thread. Message 2 leads on to getMyPoints when
 * the audit code is "1", and that ends in message 4. Worker threads and handler share stateEntity,
 * downloadHeadPicEntity and isFnish; isFnish stops the poll from starting a query while one it
 * started is still running.
 */
package com.cm.communitymanager.owner.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.login.MdifyPasswordActivity;
import com.cm.communitymanager.login.ModifyNameActivity;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.OwnerIndexActivity;
import com.cm.communitymanager.owner.activity.OwnerGuangDaJiFen;
import com.cm.communitymanager.owner.activity.OwnerModifyHeadPic;
import com.cm.communitymanager.owner.activity.OwnerMyAddress;
import com.cm.communitymanager.owner.activity.OwnerMyComplaintActivity;
import com.cm.communitymanager.owner.activity.OwnerMyFinancialActivity;
import com.cm.communitymanager.owner.activity.OwnerMyOrder;
import com.cm.communitymanager.owner.activity.OwnerMyWarrantyActivity;
import com.cm.communitymanager.owner.adapter.OwnerMeFragmentGridAdapter;
import com.cm.communitymanager.owner.model.StateEntity;
import com.cm.communitymanager.owner.model.downloadHeadPicEntity;
import com.cm.communitymanager.property.model.Index;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.CircleImageView;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.viewutils.MyGridView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;
import com.cm.communitymanager.viewutils.percentlayout.PercentRelativeLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MeFragment extends CommonFragment {

	private CircleImageView owner_me_tx;
	private TextView owner_me_name;
	private MyGridView owner_me_grid;
	private OwnerMeFragmentGridAdapter adapter;
	private RelativeLayout modify_name, modify_pwd, guda_jiaofei,
			setting_head, my_address, my_order,guda_jifen;
	private Bundle mBundle;
	private UserData userData;
	private RelativeLayout head_bg_layout;
	private ImageLoader imageLoader;
	private String HeadImgUrl = "";// 头象路径
	private Bitmap bitmap;
	private downloadHeadPicEntity downloadHeadPicEntity;
	private TextView jifen_state;
	private StateEntity stateEntity = null;
	private ProgressBar jifen_progress;
	private Handler phandler = new Handler();
	// "1" means the poll may start a query and "0" means one is running; it is reset by message 3
	// or 4, or by validate when there is no network.
	private String isFnish = "1";
	private OwnerIndexActivity activity;
	public MeFragment() {

	}

	public MeFragment(String tag, OwnerIndexActivity activity) {
		super(tag);
		this.activity = activity;
	}

	// The arguments must hold "userData", and owner_me_name must already be found by InitView,
	// because both are used right away.
	private void getUserData() {
		mBundle = this.getArguments();
		userData = (UserData) mBundle.getSerializable("userData");
		owner_me_name.setText(userData.getNickName());

		HeadImgUrl = PreferencesUtil.getString(IConstant.Preferences.User, mContext,
				IConstant.HEAD_IMG, "");
		// The cached URL is read before refreshHead, so refreshHead can tell whether the server's
		// icon URL has changed.
		imageLoader = new ImageLoader(mContext, 9);
		refreshHead();
		
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// All three checks must pass: the page flag is "1", no query started here is
				// running, and points have not yet been fetched once (message 4 sets ISMESHOWONCE
				// to "1", which stops later ticks).
				if(IConstant.ISNOWMESHOW.equals("1"))
					if(isFnish.equals("1"))
						if(IConstant.ISMESHOWONCE.equals("0")){
							// Cleared before validate so later ticks skip until message 3 or 4,
							// or validate without network, sets it back to "1".
							isFnish = "0";
							validate();
						}

				// The next tick goes to handler rather than phandler, so onDestroy has to clear
				// both to stop the loop.
				handler.postDelayed(this, 1000);// 每秒执行一次runnable.
			}
		};
		phandler.postDelayed(runnable, 1000);

	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// InitView comes before getUserData because getUserData writes into the views that
		// InitView looks up.
		mContentView = this.getActivity().getLayoutInflater()
				.inflate(R.layout.owner_me, null);
		InitView();
		getUserData();
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		// Sets the grid's adapter from Index.getAdapterDataForOwnerMe().
		InitGrid();
	}

	@Override
	public void onDestroy() {
		// 被移除的“我的”页面停止每秒的轮询
		phandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void InitView() {
		owner_me_tx = (CircleImageView) mContentView
				.findViewById(R.id.owner_me_tx);
		owner_me_tx.setOnClickListener(head_listener);
		owner_me_name = (TextView) mContentView.findViewById(R.id.owner_me_name);
		owner_me_grid = (MyGridView) mContentView.findViewById(R.id.owner_me_grid);
		owner_me_grid.setOnItemClickListener(grid_listener);
		modify_name = (RelativeLayout) mContentView
				.findViewById(R.id.modify_name);
		modify_name.setOnClickListener(modify_listener);
		modify_pwd = (RelativeLayout) mContentView.findViewById(R.id.modify_pwd);
		modify_pwd.setOnClickListener(modify_listener);
		setting_head = (RelativeLayout) mContentView
				.findViewById(R.id.setting_head);
		setting_head.setOnClickListener(modify_listener);
		guda_jiaofei = (RelativeLayout) mContentView
				.findViewById(R.id.guda_jiaofei);
		guda_jiaofei.setOnClickListener(modify_listener);
		my_order = (RelativeLayout) mContentView.findViewById(R.id.my_order);
		my_order.setOnClickListener(modify_listener);
		guda_jifen = (RelativeLayout) mContentView.findViewById(R.id.guda_jifen);
		guda_jifen.setOnClickListener(modify_listener);
		my_address = (RelativeLayout) mContentView.findViewById(R.id.my_address);
		my_address.setOnClickListener(modify_listener);
		// The title bar is looked up in the host activity's layout, not in this fragment's view.
		mTitleBarBg = (PercentRelativeLayout) getActivity().findViewById(
				R.id.login_title_layout);
		head_bg_layout = (RelativeLayout) mContentView
				.findViewById(R.id.head_bg_layout);
		jifen_state = (TextView) mContentView.findViewById(R.id.jifen_state);
		jifen_progress = (ProgressBar) mContentView.findViewById(R.id.jifen_progress);
	}

	private void refreshHead() {
		// The server's icon URL wins: when it differs from the cached one, it is saved to
		// preferences and used from then on.
		if (!userData.getIcon_Url().equals(HeadImgUrl)) {
			PreferencesUtil.putString(IConstant.Preferences.User, mContext,
					IConstant.HEAD_IMG, userData.getIcon_Url());
			HeadImgUrl = userData.getIcon_Url();
		}
		imageLoader.DisplayImage(HeadImgUrl, owner_me_tx);
		// An empty URL means no head image, so the plain color background is used; any other URL
		// gets the background made for a head image.
		if (!HeadImgUrl.equals(""))
			head_bg_layout
					.setBackgroundResource(R.drawable.common_bg_has_head);
		else
			head_bg_layout.setBackgroundResource(R.color.top_head_layout_color);
	}

	private void InitGrid() {
		adapter = new OwnerMeFragmentGridAdapter(getActivity(),
				Index.getAdapterDataForOwnerMe());
		owner_me_grid.setAdapter(adapter);
	}

	@SuppressWarnings("unused")
	private void InitHeadbg() {
		head_bg_layout.setBackgroundResource(R.color.top_head_layout_color);
	}

	private AdapterView.OnItemClickListener grid_listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			// Position 0 uses request code 17, the same code as the my_order row, so returning
			// from orders can refresh the points.
			case 0:
				gotoActForResult(mBundle, OwnerMyOrder.class,
						17);
				setAnimation();
				break;
			case 1:
				gotoAct(mBundle, OwnerMyWarrantyActivity.class);
				setAnimation();
				break;
			case 2:
				gotoAct(mBundle, OwnerMyFinancialActivity.class);
				setAnimation();
				break;
			case 3:
				gotoAct(mBundle, OwnerMyComplaintActivity.class);
				setAnimation();
				break;
			}
		}
	};

	// 页面监听
	private View.OnClickListener modify_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.modify_name:
				gotoActForResult(mBundle, ModifyNameActivity.class,
						1);
				break;
			case R.id.modify_pwd:
				gotoActForResult(mBundle, MdifyPasswordActivity.class,
						11);
				break;
			case R.id.setting_head:
				// mBundle is the fragment's arguments, so the added HeadImgUrl key stays in it and
				// travels with later launches too.
				mBundle.putString("HeadImgUrl", HeadImgUrl);
				gotoActForResult(mBundle, OwnerModifyHeadPic.class,
						6);
				break;
			case R.id.my_order:
				gotoActForResult(mBundle, OwnerMyOrder.class,
						17);
				break;
			case R.id.guda_jifen:
				// The row does nothing until a state query has filled stateEntity. Code "-1" opens
				// the application screen, "0" and "2" show a toast, and "1" does nothing.
				if(stateEntity!=null){
					//-1:未开通；0：审核中；1：审核通过；2：审核未通过
					if(stateEntity.getPoints().equals("-1"))
						gotoActForResult(mBundle, OwnerGuangDaJiFen.class, 15);
					if(stateEntity.getPoints().equals("0"))
						ToastUtil.showToast(mContext, "您的积分申请正在审核中，请耐心等待");
					if(stateEntity.getPoints().equals("2"))
						ToastUtil.showToast(mContext, "您的积分申请审核未通过，请联系物业人员");
				}
				break;
			case R.id.my_address:
				gotoAct(mBundle, OwnerMyAddress.class);
				break;
			}
		}
	};

	//头像监听
	private View.OnClickListener head_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (NetUtils.isConnected(mContext)) {
				mBundle.putString("HeadImgUrl", HeadImgUrl);
				gotoActForResult(mBundle, OwnerModifyHeadPic.class,
						6);
			} else
				ToastUtil.showToast(mContext, "当前网络未连接");
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request codes: 1 is the name, 6 the head, 11 the password, 15 the points application and
		// 17 the orders; each case ignores a null result intent.
		case 1:// 修改用户名
			if (data != null) {
				String newNickName = data.getExtras().getString("nickName");
				owner_me_name.setText(newNickName);
			}
			break;
		case 6:// 修改头像
			if (data != null) {
				// bitmap stays null when no headPath comes back. getHeadURL then fetches the
				// server URL, and message 0 sets whatever bitmap holds.
				Bundle bundle = data.getExtras();
				bitmap = null;
				String headPath = bundle.getString("headPath");
				if (headPath != null && headPath.length() > 0) {
					bitmap = BitmapFactory.decodeFile(headPath);
				}
				getHeadURL();
			}
			break;
		case 11:// 修改密码
			if (data != null) {
				String flag = data.getExtras().getString("flag");
				// Only flag "1" counts as a changed password; the dialog's button goes to
				// relogin_listener, which exits the app when online.
				if ("1".equals(flag)) {
					new CustomPopDialog(mContext, "0", "重新登录",
							"密码修改成功，需要重新登录", relogin_listener);
					CustomPopDialog.setCancelBtnMis();
				}
			}
			break;
		case 15:
			if (data != null) {
				if (data.getExtras().getString("result").equals("ok")){
					jifen_state.setText("审核中");
					// Sets the local code to "0", so later taps on the points row show the pending
					// toast instead of opening the application again.
					stateEntity.setPoints("0");
				}
			}
			break;
		case 17:
			if (data != null) {
				// A "1" hides the label and shows the spinner before validate, and validate runs
				// here whatever isFnish says.
				if (data.getExtras().getString("isNeedRefreshPoints").equals("1")){
					jifen_state.setVisibility(View.GONE);
					jifen_progress.setVisibility(View.VISIBLE);
					validate();
				}
			}
			break;
		}
	}

	// 重新登录监听
	private View.OnClickListener relogin_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (NetUtils.isConnected(mContext)) {
				AppManager.getAppManager().AppExit(mContext);
			} else
				ToastUtil.showToast(mContext, "当前网络未连接");
		}
	};

	protected void validate() {
		// validate is the only place getState is called from; with no network, resetting isFnish
		// lets the next tick try again about a second later.
		if (NetUtils.isConnected(mContext)) {
			getState();
		}else{
			ToastUtil.showToast(mContext, "当前没有网络");
			// 下次轮询再查询
			isFnish = "1";
		}
	}
	// Runs the audit query off the main thread. A non-null entity with an empty message counts as
	// success and sends message 2; anything else sends message 3.
	protected void getState() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		new Thread(new Runnable() {
			public void run() {
				stateEntity = GetJsonDataToEntity.queryAuditState(
						userData.getUserid(),
						userData.getSessionId());
				if (stateEntity != null && stateEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}
	// Reached only from message 2 when the audit code is "1". Success sends message 4 with the
	// points number, and failure goes to the same message 3 path.
	protected void getMyPoints() {
		new Thread(new Runnable() {
			public void run() {
				stateEntity = GetJsonDataToEntity.queryPoints(
						userData.getUserid(),
						userData.getSessionId());
				if (stateEntity != null && stateEntity.getMessage().equals("")){
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}
	// handler处理过程
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first dismisses the current progress dialog, whichever request created
			// it.
			mLoadingProgress.dismissProgressDialog();
			// Message 0 is a successful head download: it shows the locally decoded bitmap and
			// saves the new server URL to preferences.
			if (msg.what == 0) {
				owner_me_tx.setImageBitmap(bitmap);
				head_bg_layout.setBackgroundResource(R.drawable.common_bg_has_head);
				HeadImgUrl = downloadHeadPicEntity.getHeadPic();
				PreferencesUtil.putString(IConstant.Preferences.User, mContext,
						IConstant.HEAD_IMG, HeadImgUrl);
			}
			// The head download failed: its reply is shown, not retried.
			if (msg.what == 1) {
				// 如果联网，则显示失败原因，否则提示
				if (NetUtils.isConnected(mContext)) {
					ToastUtil.showToast(mContext, downloadHeadPicEntity.getMessage());
				} else

					ToastUtil.showToast(mContext, "当前网络未连接");
			}
			// getStateName runs first and may rewrite an unknown code to "-1", so the check for
			// "1" sees the normalized value.
			if (msg.what == 2) {
				String state = stateEntity.getPoints();
				state = getStateName(state);
				if(stateEntity.getPoints().equals("1")){
					getMyPoints();
				}else{
					jifen_progress.setVisibility(View.GONE);
					jifen_state.setText(state);
				}
			}
			// Message 3 covers a failed audit query and a failed points query alike; it hides the
			// spinner and frees the poll.
			if (msg.what == 3) {
				// 请求失败时stateEntity可能为空
				if (stateEntity != null) {
					ToastUtil.showToast(mContext, stateEntity.getMessage());
				}
				jifen_progress.setVisibility(View.GONE);
				isFnish = "1";
			}
			// Message 4 copies the points number into the label and IConstant.USERPOINTS, and
			// marks points as fetched once.
			if (msg.what == 4) {
				jifen_state.setText(stateEntity.getPointsNum());
				IConstant.USERPOINTS = stateEntity.getPointsNum();
				jifen_state.setVisibility(View.VISIBLE);
				jifen_progress.setVisibility(View.GONE);
				mLoadingProgress = null;
				isFnish = "1";
				IConstant.ISMESHOWONCE = "1";
			}
		}
	};
	// Maps the audit code to its label. Any other value, for example "5", gives "未开通" and also
	// rewrites stateEntity's code to "-1", so the points row then opens the application screen.
	protected String getStateName(String state) {
		// "积分",(-1 未开通),(0 审核中),(1审核通过),(2 审核未通过)
		String result;
		if (state.equals("-1")) {
			result = "未开通";
		} else if (state.equals("0")) {
			result = "审核中";
		} else if (state.equals("1")) {
			result = "审核通过";
		} else if (state.equals("2")) {
			result = "审核未通过";
		} else {
			result = "未开通";
			stateEntity.setPoints("-1");
		}
		return result;
	}
	// 获取头像地址
	private void getHeadURL() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			public void run() {
				// 调用WebService来获得各种所需数据
				downloadHeadPicEntity = GetJsonDataToEntity.downloadHeadPic(
						userData.getUserid(), userData.getSessionId());
				if (downloadHeadPicEntity != null
						&& downloadHeadPicEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// Runs right after a grid launch, so the new screen slides in from the right.
	protected void setAnimation() {
		this.getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

}
