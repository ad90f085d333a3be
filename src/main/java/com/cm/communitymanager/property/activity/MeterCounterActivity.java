/*
 * Lets staff record electricity, water and gas readings for a homeowner in the user's village.
 * Reading the extras starts a worker thread that fetches the village owner list, and the handler
 * then fills the auto-complete address field with owner names. Picking a suggestion stores that
 * owner's id in ownerId. After the network check and the blank-field checks, the submit button
 * sends the three readings with that id on another worker thread. Both threads report back through
 * the handler, and the shared fields lists and ownerId carry the state from loading to picking to
 * submitting.
 */
package com.cm.communitymanager.property.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.property.model.FindOwnerListByVillageEntity;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MeterCounterActivity
 * @Description: 抄表页面
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MeterCounterActivity extends CommonBaseActivity {
    private Bundle mBundle;
    private UserData userData;
    private AutoCompleteTextView metercount_addr;
    private EditText metercount_power;
    private EditText metercount_water;
    private EditText metercount_gas;
    private TextView metercount_submit;

    private FindOwnerListByVillageEntity ownerListByVillageEntity;

    // An empty value means no owner has been picked. submitData checks for "" and posts code 4
    // instead of calling the server, and each successful submit resets the value to "".
    private String ownerId = "";

    private List<String> data_list;
    // Holds the owner entities in server order. data_list holds their names at the same indexes,
    // and the adapter shows data_list.
    private List<FindOwnerListByVillageEntity> lists;
    private ArrayAdapter<String> arr_adapter;

    private void getUserData() {
	Intent intent = getIntent();
	mBundle = intent.getExtras();
	userData = (UserData) mBundle.get("userData");
	// The owner list load starts here, so it depends on userData being set on the line above.
	initOwnerList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	minflater = getLayoutInflater();
	mcontentView = minflater.inflate(R.layout.property_metercounter, null);
	InitView();
	// InitView runs first, so metercount_addr exists before the load result arrives and
	// initAutoText gives it an adapter.
	getUserData();
	setStateColumnColor();
	setContentView(mcontentView);
    }

    // 设置状态栏颜色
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
	mTitle.setText(R.string.property_metercounter);

	metercount_addr = (AutoCompleteTextView) mcontentView.findViewById(R.id.metercount_addr);
	metercount_addr.setOnItemClickListener(autoText_Listener);
	metercount_power = (EditText) mcontentView.findViewById(R.id.metercount_power);
	metercount_water = (EditText) mcontentView.findViewById(R.id.metercount_water);
	metercount_gas = (EditText) mcontentView.findViewById(R.id.metercount_gas);
	metercount_submit = (TextView) mcontentView.findViewById(R.id.metercount_submit);
	metercount_submit.setOnClickListener(submit_listener);
    }

    /**
     * 提交数据
     */
    protected void submitData() {
	mLoadingProgress = new CommonLoadingProgress(mContext);
	mLoadingProgress.showProgressDialog("数据提交中...");
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		// The empty check runs on the worker thread after the progress dialog is shown, so the
		// handler's code 4 branch has to close that dialog.
		if ("".equals(ownerId))
		    handler.sendEmptyMessage(4);
		else {
		    // The three field texts are sent exactly as entered; the click handler only checked
		    // that they are not blank.
		    String Result = GetJsonDataToEntity.submitMeter(userData.getUserid(), ownerId,
			    metercount_power.getText().toString(), metercount_water.getText().toString(),
			    metercount_gas.getText().toString(), userData.getSessionId());
		    // Only a reply of exactly "1" counts as success; null or any other string becomes code
		    // 1.
		    if (Result != null && Result.equals("1"))
			handler.sendEmptyMessage(0);
		    else
			handler.sendEmptyMessage(1);
		}
	    }
	}).start();
    }

    /**
     * 查询业主列表
     */
    private void initOwnerList() {
	mLoadingProgress = new CommonLoadingProgress(mContext);
	mLoadingProgress.showProgressDialog("初始化中...");
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		ownerListByVillageEntity = GetJsonDataToEntity.findOwnerListByVillage(userData.getVillageId(),
			userData.getSessionId());
		// Success needs a non-null entity whose message is the empty string. A null result or any
		// other message leads to code 3.
		if (ownerListByVillageEntity != null && ownerListByVillageEntity.getMessage().equals(""))
		    handler.sendEmptyMessage(2);
		else
		    handler.sendEmptyMessage(3);
	    }
	}).start();
    }

    protected void initAutoText() {
	data_list = new ArrayList<String>();
	lists = ownerListByVillageEntity.getLists();
	// A null or empty list shows a toast and leaves the field without an adapter, so no owner can
	// be picked and ownerId stays empty.
	if (lists == null || lists.size() < 1) {
	    ToastUtil.showToast(mContext, "当前没有可选业主");
	} else {
	    for (int i = 0; i < lists.size(); i++) {
		data_list.add(lists.get(i).getName());
	    }
	    // Owner names are offered as suggestions in list order; for example, owners A and B give
	    // the suggestions ["A", "B"].
	    arr_adapter = new ArrayAdapter<String>(mContext, R.layout.auto_complete_text_item, data_list);
	    metercount_addr.setAdapter(arr_adapter);
	}
    }

    protected void initSpiner() {
	data_list = new ArrayList<String>();
	lists = ownerListByVillageEntity.getLists();
	if (lists == null || lists.size() < 1) {
	    ToastUtil.showToast(mContext, "当前没有可选业主");
	} else {
	    for (int i = 0; i < lists.size(); i++) {
		data_list.add(lists.get(i).getName());
	    }
	    arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);
	    arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    metercount_addr.setAdapter(arr_adapter);
	    ownerId = lists.get(0).getId();
	}
    }

    /**
     * 弹出列表事件
     */
    private AdapterView.OnItemSelectedListener siner_itemlistener = new AdapterView.OnItemSelectedListener() {

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	    ownerId = lists.get(position).getId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
    };

    private AdapterView.OnItemClickListener autoText_Listener = new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // The clicked position counts within the filtered suggestions, not within lists, so the
	    // owner is found by matching the name text. The loop does not stop at the first match, so
	    // when names repeat, the last matching owner wins.
	    String itemName = (String) parent.getAdapter().getItem(position);
	    for (int i = 0; i < lists.size(); i++)
		if (lists.get(i).getName().equals(itemName))
		    ownerId = lists.get(i).getId();
	}
    };

    private View.OnClickListener submit_listener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    if (NetUtils.isConnected(mContext)) {
		// The fields are checked in the order power, water, gas, and only the first blank one is
		// reported.
		if (StringUtil.isTrimBlank(metercount_power.getText().toString()))
		    ToastUtil.showToast(mContext, "请输入电费");
		else if (StringUtil.isTrimBlank(metercount_water.getText().toString()))
		    ToastUtil.showToast(mContext, "请输入水费");
		else if (StringUtil.isTrimBlank(metercount_gas.getText().toString()))
		    ToastUtil.showToast(mContext, "请输入煤气费");
		else {
		    // 关闭软键盘
		    InputMethodManager imm = (InputMethodManager) v.getContext()
			    .getSystemService(Context.INPUT_METHOD_SERVICE);
		    // The soft keyboard is hidden before the progress dialog opens.
		    if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		    }
		    submitData();
		}
	    } else {
		ToastUtil.showToast(mContext, "当前网络未连接");
	    }
	}
    };

    private View.OnClickListener return_listener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    AppManager.getAppManager().finishActivity();
	}
    };

    // Message codes are 0 submit succeeded, 1 submit failed, 2 owner list loaded, 3 loading
    // failed, 4 no owner chosen. Every branch closes the progress dialog opened by submitData or
    // initOwnerList. On success the input fields and the picked owner are cleared for the next reading.
    Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    if (msg.what == 0) {
		mLoadingProgress.dismissProgressDialog();
		ToastUtil.showToast(mContext, "数据提交成功");
		metercount_power.setText("");
		metercount_water.setText("");
		metercount_gas.setText("");
		metercount_addr.setText("");
		ownerId = "";
	    }
	    if (msg.what == 1) {
		mLoadingProgress.dismissProgressDialog();
		ToastUtil.showToast(mContext, "提交失败 请重新提交 ");
	    }
	    // The suggestions are built only after the owner list has arrived, because initAutoText
	    // reads ownerListByVillageEntity, which the worker thread sets.
	    if (msg.what == 2) {
		mLoadingProgress.dismissProgressDialog();
		initAutoText();
	    }
	    if (msg.what == 3) {
		mLoadingProgress.dismissProgressDialog();
		ToastUtil.showToast(mContext, "初始化失败");
	    }
	    if (msg.what == 4) {
		mLoadingProgress.dismissProgressDialog();
		ToastUtil.showToast(mContext, "当前没有选择业主或该业主不存在");
	    }
	}
    };
}
