/*
 * Shows the owner's bill list in a screen with a title bar and a back button. onCreate finds the
 * title views, reads the extras, and then places a MyBillFragment into the owner_bill_fragment
 * container. The fragment receives the whole launching extras bundle as its arguments, so whatever
 * the caller put in, such as "userData", reaches it unchanged.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.fragment.MyBillFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

/**
 * @ClassName: OwnerMyBillActivity
 * @Description: 业主中心的我的账单
 */
@SuppressLint("InflateParams")
public class OwnerMyBillActivity extends CommonBaseActivity {
	private Bundle mBundle;
	private UserData userData;

	private void getUserData() {
		Intent intent = this.getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_mybill, null);
		InitView();
		// getUserData must run before InitFragment, which hands mBundle to the fragment; otherwise
		// the fragment would get null arguments.
		getUserData();
		InitFragment();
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
		mTitle.setText(R.string.owner_mybill);
	}

	/**
	 * replace removes any fragment already in the container before adding the bill fragment, and
	 * commit applies the change asynchronously.
	 */
	private void InitFragment() {
		MyBillFragment myBillFragment = new MyBillFragment("");
		myBillFragment.setArguments(mBundle);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.owner_bill_fragment, myBillFragment)
				.commit();
	}

	/**
	 * Closes this screen through AppManager rather than by calling finish directly.
	 */
	private View.OnClickListener return_listener = new View.OnClickListener() {

		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

}
