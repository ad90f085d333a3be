/*
 * Shows the owner's payment center as a grid of five fee types, and sends a tap on one to a bill
 * screen along with the launch extras and the chosen label. onCreate inflates the layout. InitView
 * then wires the back button and title, reads the extras and the stored village id, and calls
 * InitGrid to build the adapter data. The grid listener reuses the single mBundle taken from the
 * launch intent for every tap. The file also has helpers that open the dialer and that pick a
 * phone number out of a payment list by name.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.DrawableManager;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.adapter.OwnerPayGridAdapter;
import com.cm.communitymanager.owner.model.FindPaymentListEntity;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.MyGridView;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缴费页面
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerPayActivity extends CommonBaseActivity {

	private OwnerPayGridAdapter payGridAdapter;
	private String[] payNames;
	private int[] payImgs;
	private MyGridView owner_pay_grid;
	private UserData userData;
	private Bundle mBundle;
	private String villageId;

	// Messages 0 and 1 both only close the loading dialog held by the base class.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
			}
		};
	};

	// Routes a tap by the suffix of the item's label. Water, electricity and gas open
	// OwnerBillActivity. Parking and property fees also set "from" to "newVillage" and open
	// OwnerOldVillageBillActivity. mBundle is the same object across taps, so a key put in on one
	// tap is still present on the next.
	private AdapterView.OnItemClickListener grid_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is one of the HashMaps built in InitGrid, whose "name" entry holds the
			// label.
			HashMap<String, String> map = (HashMap<String, String>) parent
					.getItemAtPosition(position);
			String title = map.get("name");
			// These are separate ifs rather than else-ifs, but none of the five labels ends with
			// another label's full suffix, so at most one branch runs per tap.
			if (title.endsWith("水费")) {
				mBundle.putString("title", title);
				gotoActivity(mBundle, OwnerBillActivity.class);
			}
			if (title.endsWith("电费")) {
				mBundle.putString("title", title);
				gotoActivity(mBundle, OwnerBillActivity.class);
			}
			if (title.endsWith("煤气费")) {
				mBundle.putString("title", title);
				gotoActivity(mBundle, OwnerBillActivity.class);
			}
			if (title.endsWith("车位管理费")) {
				mBundle.putString("title", title);
				mBundle.putString("from", "newVillage");
				gotoActivity(mBundle, OwnerOldVillageBillActivity.class);
			}
			if (title.endsWith("物业费")) {
				mBundle.putString("title", title);
				mBundle.putString("from", "newVillage");
				gotoActivity(mBundle, OwnerOldVillageBillActivity.class);
			}
		}
	};
	private View.OnClickListener return_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	// Requires the launch intent to carry extras holding "userData". The village id is stored
	// under the phone number joined to IConstant.VILLAGEID, and it falls back to "" when nothing
	// is stored.
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
		villageId = PreferencesUtil.getString(IConstant.Preferences.User, mContext,
				userData.getPhoneNumber() + IConstant.VILLAGEID, "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		// The view is inflated before setContentView because InitView looks up its children
		// through mcontentView.
		mcontentView = minflater.inflate(R.layout.owner_pay, null);
		InitView();
		setStateColumnColor();
		this.setContentView(mcontentView);
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_paycenter);
		owner_pay_grid = (MyGridView) mcontentView
				.findViewById(R.id.owner_pay_grid);
		// Sets mBundle, which the grid listener later writes into, before the grid is given its
		// listener.
		getUserData();
		InitGrid();
	}

	private void InitGrid() {
		List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
		// payImgs and payNames are parallel arrays: index i pairs one icon with one label. The
		// loop is bounded by payImgs.length, so both arrays must stay the same length (five).
		payImgs = new int[] { DrawableManager.getOwner_water(),
				DrawableManager.getOwner_elec(),
				DrawableManager.getOwner_gas(),
				DrawableManager.getOwner_carplace(),
				DrawableManager.getOwner_property() };
		payNames = new String[] { "水费", "电费", "煤气费", "车位管理费", "物业费" };
		for (int i = 0; i < payImgs.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The drawable id is stored as its decimal string because the map holds only strings.
			map.put("img", String.valueOf(payImgs[i]));
			map.put("name", payNames[i]);
			datas.add(map);
		}
		payGridAdapter = new OwnerPayGridAdapter(mContext, datas);
		owner_pay_grid.setAdapter(payGridAdapter);
		owner_pay_grid.setOnItemClickListener(grid_listener);
	}

	/**
	 * 打开拨号界面
	 * 
	 * @param phoneNumber
	 */
	private void callPhone(String phoneNumber) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Intent dialIntent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + phoneNumber));
		startActivity(dialIntent);
	}

	/**
	 * 获取号码
	 * 
	 * @param newLists
	 * @param name
	 */
	protected String getPhoneNumber(List<FindPaymentListEntity> newLists,
			String name) {
		// Scans every entry, so the last entry whose name contains the given name wins. For
		// example, entries "North office" and "South office" searched with "office" return the
		// South number. A null or empty list, or no match at all, returns "".
		String phoneNumber = "";
		if (newLists != null && newLists.size() > 0) {
			for (int i = 0; i < newLists.size(); i++) {
				if (newLists.get(i).getName().contains(name)) {
					phoneNumber = newLists.get(i).getTel();
				}
			}
			return phoneNumber;
		}
		return phoneNumber;
	}

	private void setStateColumnColor() {
		// Sets the inherited status-bar color resource and flag before calling setTopTitleColor.
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
}
