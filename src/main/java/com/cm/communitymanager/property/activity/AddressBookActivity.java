/*
 * Shows the company address book as a pull-to-refresh expandable list of grouped contacts, with a
 * search box above it. onCreate inflates the layout, and InitView wires the views and then calls
 * getUserData, which reads the "userData" extra and calls InitData. InitData starts the first
 * fetch, with a progress dialog, and registers the pull-down refresh. Both fetches run on worker
 * threads and post codes to one shared handler: 0 and 1 for the first load, 2 and 3 for a refresh.
 * A failed first load shows error_layout, whose reload button runs InitData again. Typing Enter
 * switches to the search list, clearing the text switches back, and the search button only checks
 * the network and the input.
 */
package com.cm.communitymanager.property.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.property.adapter.AddressSearchAdapter;
import com.cm.communitymanager.property.adapter.ContactAdapter;
import com.cm.communitymanager.property.model.FindContractEntity;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class AddressBookActivity extends CommonBaseActivity {
	private Bundle mBundle;
	private FindContractEntity findContractEntity;
	private UserData userData;
	private ContactAdapter contactAdapter = null;
	private AddressSearchAdapter searchAdapter = null;
	PullToRefreshExpandableListView mResultElv;
	ListView mSearchLv;
	private Button btn_seatch;
	private RelativeLayout error_layout, reload_btn;
	private EditText addressbook_edit;
	// Groups from the last successful response; the outer list holds the groups of the expandable
	// list and each inner list holds its contacts.
	private List<List<FindContractEntity>> newList;

	public AddressBookActivity() {
	}

	public AddressBookActivity(String TAG, FragmentActivity fragmentActivity) {
		// Passes the tag and host FragmentActivity through to CommonBaseActivity.
		super(TAG, fragmentActivity);
	}

	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		// Requires the intent to carry a "userData" entry, because both fetches read the company
		// id and session id from it.
		userData = (UserData) mBundle.get("userData");
		InitData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.property_addressbook, null);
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
		mTitle.setText(R.string.property_addressbook);
		mResultElv = (PullToRefreshExpandableListView) mcontentView
				.findViewById(R.id.property_addressbook_list);
		addressbook_edit = (EditText) mcontentView
				.findViewById(R.id.addressbook_edit);
		addressbook_edit.setOnKeyListener(edit_keyListener);
		addressbook_edit.addTextChangedListener(edit_textChangeListener);
		mSearchLv = (ListView) mcontentView
				.findViewById(R.id.property_addressbook_search_list);
		btn_seatch = (Button) mcontentView.findViewById(R.id.btn_seatch);
		btn_seatch.setVisibility(View.VISIBLE);
		btn_seatch.setOnClickListener(search_listener);
		reload_btn = (RelativeLayout) mcontentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mcontentView.findViewById(R.id.error_layout);
		// Called last so that every view is found before the fetch starts and before handler can
		// touch error_layout or the list.
		getUserData();
	}

	private void InitData() {
		GetInformation();
		addPullListView();
	}

	/*
	 * 新增PullToRefresh刷新控件
	 */
	private void addPullListView() {
		// Only pulling down from the top triggers onRefresh.
		mResultElv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只有下拉刷新
		mResultElv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Uses the same success test as GetInformation but posts 2 or 3,
								// because a refresh shows no progress dialog and handler must not
								// dismiss one for it.
								findContractEntity = GetJsonDataToEntity
										.findContract(userData.getPcomId(),
												userData.getSessionId());
								if (findContractEntity != null
										&& findContractEntity.getMessage()
												.equals("")) {
									handler.sendEmptyMessage(2);
								} else {
									handler.sendEmptyMessage(3);
								}
							}
						}).start();
					}
				});
	}
	
	private View.OnKeyListener edit_keyListener=new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean resilt=false;
			// Enter is delivered as both down and up; acting only on ACTION_UP runs one search per
			// press.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				searchPerson();
				// Returning true consumes the Enter key, so the EditText does not also handle it.
				resilt=true;
			}
			return resilt;
		}
	};
	
	private TextWatcher edit_textChangeListener=new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {
			// Emptying the box restores the contact list and hides the search results.
			if(addressbook_edit.getText().length()==0){
				mResultElv.setVisibility(View.VISIBLE);
				mSearchLv.setVisibility(View.GONE);
			}
		}
	};
	
	private View.OnClickListener search_listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
			if (imm.isActive()) {  
				 imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);   
			}  
			validateSearch();
		}
	};
	
	private View.OnClickListener reload_listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InitData();
		}
	};

	private View.OnClickListener return_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	private void addListener() {
		mResultElv.getRefreshableView().setOnChildClickListener(
				new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Returning true marks child clicks as handled, so no default expand or
						// click action follows.
						return true;
					}
				});
	}

	public void GetInformation() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				findContractEntity = GetJsonDataToEntity.findContract(
						userData.getPcomId(), userData.getSessionId());
				// Success needs a non-null result with an empty message; a null result or any
				// message posts 1, which shows the error layout.
				if (findContractEntity != null
						&& findContractEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 成功
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				mResultElv.setVisibility(View.VISIBLE);
				// With a null or empty list the error layout stays hidden and only a toast
				// appears, so any adapter set earlier keeps showing.
				newList = findContractEntity.getLists();
				if (newList != null && newList.size() >= 1) {
					contactAdapter = new ContactAdapter(AddressBookActivity.this, mContext, newList);
					mResultElv.getRefreshableView().setAdapter(contactAdapter);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 1) {// 失败
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
				mResultElv.setVisibility(View.GONE);
			}
			if (msg.what == 2) {// 刷新成功
				error_layout.setVisibility(View.GONE);
				mResultElv.setVisibility(View.VISIBLE);
				// onRefreshComplete is called on both refresh outcomes so that the pull header
				// collapses.
				mResultElv.onRefreshComplete();
				newList = findContractEntity.getLists();
				if (newList != null && newList.size() >= 1) {
					contactAdapter = new ContactAdapter(AddressBookActivity.this, mContext, newList);
					mResultElv.getRefreshableView().setAdapter(contactAdapter);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			// Unlike code 1, a failed refresh leaves the current list visible and shows only a
			// toast.
			if (msg.what == 3) {// 刷新失败
				mResultElv.onRefreshComplete();
				ToastUtil.showToast(mContext, "刷新失败");
			}
			// Codes 4 and 5 only dismiss the progress dialog.
			if (msg.what == 4) {
				mLoadingProgress.dismissProgressDialog();
			}
			if (msg.what == 5) {
				mLoadingProgress.dismissProgressDialog();
			}
		};
	};

	public void callPhone(String tel) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + tel));
		startActivity(intent);
	}
	
	protected void searchPerson() {
		// Checks the raw length, so text made only of spaces still counts as a search here, unlike
		// validateSearch, which trims first.
		if(addressbook_edit.getText().length()!=0){
			mResultElv.setVisibility(View.GONE);
			mSearchLv.setVisibility(View.VISIBLE);
			List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
			for(int i=0;i<2;i++){
				HashMap<String, String> hashMap =new HashMap<String, String>();
				hashMap.put("AS_img", "1");
				hashMap.put("AS_name", "战三");
				hashMap.put("AS_bumen", "信息管理部");
				hashMap.put("AS_number", "00000000000");
				listData.add(hashMap);
			}
			mSearchLv.setAdapter(searchAdapter);
		}else{
			ToastUtil.showToast(mContext, "请输入搜索内容");
		}
	}

	/**
	 * 验证是否能搜索
	 */
	protected void validateSearch() {
		// The network is checked before the text; only a connected device with non-blank input
		// reaches the final toast.
		if (!NetUtils.isConnected(mContext)) {
			ToastUtil.showToast(mContext, "当前网络未连接");
		} else {
			if (StringUtil.isTrimBlank(addressbook_edit.getText().toString())) {
				ToastUtil.showToast(mContext, "请输入搜索内容");
			} else {
				ToastUtil.showToast(mContext, "敬请期待");
			}
		}
	}

	/**
	 * 查询车辆
	 */
	private void searchCar() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("车辆查询中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	// 重写onbackpressed退出
	public void onBackPressed() {
		// Only delegates to the default back handling, which finishes this activity.
		super.onBackPressed();
	}
}
