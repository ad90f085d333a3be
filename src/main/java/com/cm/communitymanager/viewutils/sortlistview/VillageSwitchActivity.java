/*
 * Loads the village list on a worker thread. The main-thread handler then sorts it into
 * allVillages and filters it into shownVillages, which the adapter displays. Typing refilters that
 * list. Tapping a row sends the update on another worker and, on success, returns the chosen
 * village to the caller and closes. Both workers report only through the handler's message codes,
 * so view work stays on the main thread.
 */
package com.cm.communitymanager.viewutils.sortlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.FindVillageListEntity;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 切换小区：按拼音排序的小区列表，可按名称或拼音筛选
 * 选中后更新业主的小区，返回 villageId、villagename、vNewFlag
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class VillageSwitchActivity extends CommonBaseActivity {

	private ListView country_lvcountry;
	private EditText filter_edit;
	private RelativeLayout error_layout, reload_btn;
	private UserData userData;
	private FindVillageListEntity villageListEntity;
	// This is the full sorted list. shownVillages is its filtered subset and the very list object
	// the adapter holds, so it is refilled in place and never replaced.
	private List<FindVillageListEntity> allVillages = new ArrayList<FindVillageListEntity>();
	private List<FindVillageListEntity> shownVillages = new ArrayList<FindVillageListEntity>();
	private VillageAdapter adapter;
	// chosen is set on tap and read by the worker and by message 2. Result holds the raw update
	// reply that message 3 shows.
	private FindVillageListEntity chosen;
	private String Result;

	// 0/1：列表加载成功/失败；2/3：更新小区成功/失败
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message ends a request, so the progress dialog closes first.
			mLoadingProgress.dismissProgressDialog();
			if (msg.what == 0) {
				error_layout.setVisibility(View.GONE);
				allVillages.clear();
				if (villageListEntity.getVillagelists() != null) {
					allVillages.addAll(villageListEntity.getVillagelists());
				}
				// Sorting by pinyin, ignoring case, keeps villages with the same first letter
				// together, which the adapter's letter headers rely on.
				Collections.sort(allVillages, new Comparator<FindVillageListEntity>() {
					@Override
					public int compare(FindVillageListEntity a, FindVillageListEntity b) {
						return a.getPinyin().compareToIgnoreCase(b.getPinyin());
					}
				});
				// Any text typed while loading is applied again, also after a reload.
				filter(filter_edit.getText().toString());
				if (allVillages.isEmpty()) {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 1) {
				error_layout.setVisibility(View.VISIBLE);
				if (villageListEntity != null && !villageListEntity.getMessage().equals("")) {
					ToastUtil.showToast(mContext, villageListEntity.getMessage());
				}
			}
			if (msg.what == 2) {
				Intent intent = new Intent();
				// The caller reads these three extras from the RESULT_OK intent.
				intent.putExtra("villageId", chosen.getVillageId());
				intent.putExtra("villagename", chosen.getName());
				intent.putExtra("vNewFlag", chosen.getvNewFlag());
				setResult(RESULT_OK, intent);
				AppManager.getAppManager().finishActivity(VillageSwitchActivity.this);
			}
			if (msg.what == 3) {
				ToastUtil.showToast(mContext, "切换小区失败 " + Result);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are found before the intent is read. InitData runs last because its worker needs
		// userData.
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.village_main, null);
		InitView();
		getUserData();
		setContentView(mcontentView);
		InitData();
	}

	private void getUserData() {
		// This expects a Serializable UserData under the "userData" extra.
		userData = (UserData) getIntent().getExtras().getSerializable("userData");
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(VillageSwitchActivity.this);
			}
		});
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.c_village_title);
		country_lvcountry = (ListView) mcontentView.findViewById(R.id.country_lvcountry);
		adapter = new VillageAdapter(this, shownVillages);
		country_lvcountry.setAdapter(adapter);
		country_lvcountry.setOnItemClickListener(item_listener);
		filter_edit = (EditText) mcontentView.findViewById(R.id.filter_edit);
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filter(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		error_layout = (RelativeLayout) mcontentView.findViewById(R.id.error_layout);
		reload_btn = (RelativeLayout) mcontentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reload repeats the whole fetch with a new progress dialog.
				InitData();
			}
		});
	}

	/**
	 * 获取小区列表
	 */
	private void InitData() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A non-null result with an empty message counts as success; anything else shows
				// the error layout.
				villageListEntity = GetJsonDataToEntity.findVillageList(userData.getSessionId());
				if (villageListEntity != null && villageListEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * 按名称包含或拼音开头筛选（不区分大小写）
	 */
	private void filter(String text) {
		// For example, " Ab" becomes "ab" and matches names containing "ab" or pinyin starting
		// with "ab". An empty key shows every village in sorted order.
		String key = text.trim().toLowerCase(Locale.ROOT);
		shownVillages.clear();
		for (FindVillageListEntity village : allVillages) {
			if (key.length() == 0 || village.getName().toLowerCase(Locale.ROOT).contains(key)
					|| village.getPinyin().toLowerCase(Locale.ROOT).startsWith(key)) {
				shownVillages.add(village);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 选中小区：更新业主的小区后返回
	 */
	private AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes shownVillages, so it is right even while a filter is active.
			chosen = shownVillages.get(position);
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("切换中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					Result = GetJsonDataToEntity.updateVIdForOwner(userData.getUserid(),
							chosen.getVillageId(), userData.getSessionId());
					// Only the reply "1" counts as a successful switch.
					if ("1".equals(Result)) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				}
			}).start();
		}
	};

	/**
	 * 小区列表适配器：拼音首字母相同的第一项显示字母
	 */
	static class VillageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<FindVillageListEntity> list;

		VillageAdapter(Context context, List<FindVillageListEntity> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused, but every path below sets the header's visibility, so a reused
				// row never keeps a stale header.
				convertView = inflater.inflate(R.layout.item, null);
			}
			TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			String letter = getLetter(list.get(position));
			// The header shows on the first row of each letter group, found by comparing with the
			// row above.
			if (position == 0 || !letter.equals(getLetter(list.get(position - 1)))) {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(letter);
			} else {
				catalog.setVisibility(View.GONE);
			}
			title.setText(list.get(position).getName());
			return convertView;
		}

		private String getLetter(FindVillageListEntity village) {
			String pinyin = village.getPinyin();
			// This returns the first pinyin letter in upper case, or "#" when the pinyin is empty.
			return pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase(Locale.ROOT) : "#";
		}
	}
}
