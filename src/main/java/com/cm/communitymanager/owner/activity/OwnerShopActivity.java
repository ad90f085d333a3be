/*
 * Hosts a ShopFragment that lists nearby shops, with a filter button that opens
 * OwnerShopAreaAndType seeded with the fragment's current area and type ids. The chosen ids come
 * back through onActivityResult with request code 18; they are written into the fragment's public
 * fields, and then reLoadData runs. onCreate runs InitView, then getUserData, then InitFragment,
 * because the fragment takes mBundle as its arguments.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.fragment.ShopFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

/**
 * 周边商铺
 * 
 */
@SuppressLint("InflateParams")
public class OwnerShopActivity extends CommonBaseActivity {

	private UserData userData;
	private Bundle mBundle;
	private ImageButton shop_guolv;
	public ShopFragment shopFragment;

	private View.OnClickListener return_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	private View.OnClickListener guolv_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Copies the fragment's current filter values into the shared extras so the filter
			// screen starts from them.
			mBundle.putString("areaId", shopFragment.areaId);
			mBundle.putString("typeId", shopFragment.typeId);
			mBundle.putString("mTypeId", shopFragment.mTtypeId);
			gotoActivityForResult(mBundle, OwnerShopAreaAndType.class, 18);
		}
	};

	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_shop, null);
		InitView();
		getUserData();
		setStateColumnColor();
		// Must follow getUserData; otherwise the fragment would receive a null mBundle as its
		// arguments.
		InitFragment();
		this.setContentView(mcontentView);
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_shop);
		shop_guolv = (ImageButton) mcontentView.findViewById(R.id.shop_guolv);
		shop_guolv.setVisibility(View.VISIBLE);
		shop_guolv.setOnClickListener(guolv_listener);
	}

	private void InitFragment() {
		shopFragment = new ShopFragment("", this);
		shopFragment.setArguments(mBundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.owner_shop_fragment, shopFragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 18:
			// data is null when the filter screen returns no intent, for example when it is closed
			// with back; the current filters and list then stay as they are.
			if (data != null) {
				Bundle bundle = data.getExtras();
				shopFragment.areaId = (String) bundle.get("areaId");
				shopFragment.typeId = (String) bundle.get("typeId");
				shopFragment.mTtypeId = (String) bundle.get("mTtypeId");
				// Reloads only after all three filter fields are assigned, so the new query uses
				// the complete selection.
				shopFragment.reLoadData();
			}
			break;
		}
	}

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
}
