/*
 * Pay-center screen that lists three fee types in a grid, each tile built from a parallel icon and
 * label pair. onCreate runs InitView, which reads the extras and the stored village id before
 * building the grid. Tapping a tile adds its label as "title" and "from" = "newVillage" to the
 * incoming bundle and opens OwnerOldVillageBillActivity, which uses both to pick its fee block and
 * load bills. Two helpers dial a number and look one up by name.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

@SuppressLint({ "InflateParams","HandlerLeak" })
public class OwnerOldVillagePayActivity extends CommonBaseActivity {
	private MyGridView owner_pay_grid;
	private OwnerPayGridAdapter payGridAdapter;
	private Bundle mBundle;
	private int[] payImgs;
	private String[] payNames;
	private UserData userData;
	private String villageId;
	// Dismisses the loading dialog for either message code.
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==0){
				mLoadingProgress.dismissProgressDialog();

			}
			if(msg.what==1){
				mLoadingProgress.dismissProgressDialog();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_old_village_pay, null);
		InitView();
		setStateColumnColor();
		setContentView(mcontentView);
	}
	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_paycenter);
		owner_pay_grid=(MyGridView)mcontentView.findViewById(R.id.owner_pay_grid);
		// The extras are read here, so the bundle the grid listener writes into exists before any
		// tile can be tapped.
		getUserData();
		InitGrid();
	}
	private void getUserData(){
		Intent intent=getIntent();
		mBundle=intent.getExtras();
		userData=(UserData)mBundle.get("userData");
		// The village id is stored per user under the phone number joined with
		// IConstant.VILLAGEID, and defaults to an empty string when absent.
		villageId=PreferencesUtil.getString(IConstant.Preferences.User, mContext, userData.getPhoneNumber()+IConstant.VILLAGEID, "");
	}
	private void InitGrid(){
		List<HashMap<String, String>> maps = new ArrayList<HashMap<String,String>>();
		// Icons and labels are index-aligned: position 0 pairs the property icon with the first
		// label, 1 the car-place icon with the second, and 2 the wegpay icon with the third.
		payImgs=new int[]{DrawableManager.getOwner_property(),DrawableManager.getOwner_carplace(),DrawableManager.getOwner_wegpay()};
		payNames = new String[]{"物业费","车位管理费","水电煤气费"};
		// Loops over payImgs, so payNames needs at least as many entries. Each map stores the
		// drawable id as a string under "img" and the label under "name" for OwnerPayGridAdapter.
		for (int i = 0; i<payImgs.length; i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("img", String.valueOf(payImgs[i]));
			hashMap.put("name", payNames[i]);
			maps.add(hashMap);
		}
		payGridAdapter= new OwnerPayGridAdapter(mContext,maps);
		owner_pay_grid.setAdapter(payGridAdapter);
		owner_pay_grid.setOnItemClickListener(grid_listener);
	}
	private OnItemClickListener grid_listener=new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> hashMap = (HashMap<String, String>) parent.getItemAtPosition(position);
			String name = hashMap.get("name");
			// No label ends with another label's suffix, so exactly one branch runs per tile. All
			// three branches put the same keys, and because mBundle is reused, each tap overwrites
			// the previous title.
			if(name.endsWith("水电煤气费")){
				mBundle.putString("title", name);
				mBundle.putString("from", "newVillage");
				gotoActivity(mBundle, OwnerOldVillageBillActivity.class);
			}
			if(name.endsWith("车位管理费")){
				mBundle.putString("title", name);
				mBundle.putString("from", "newVillage");
				gotoActivity(mBundle, OwnerOldVillageBillActivity.class);
			}
			if(name.endsWith("物业费")){
				mBundle.putString("title", name);
				mBundle.putString("from", "newVillage");
				gotoActivity(mBundle, OwnerOldVillageBillActivity.class);
			}
		}
	};
	private OnClickListener return_listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	private void callPhone(String phone){
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
		startActivity(intent);
	}
	// Returns the tel of the last entry whose name contains name, or an empty string for a null or
	// empty list or no match; for example, two matching entries yield the second one's tel.
	protected String getPhoneNumber(List<FindPaymentListEntity> newLists, String name) {
		String phone="";
		if(newLists!=null && newLists.size()>0){
			for(int i=0;i<newLists.size();i++)
			{
				if(newLists.get(i).getName().contains(name))
				{
					phone=newLists.get(i).getTel();
				}
			}
		}
		return phone;
	}
	// Sets the base class colour flags and applies them to the title bar before the content view
	// is attached.
	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
}
