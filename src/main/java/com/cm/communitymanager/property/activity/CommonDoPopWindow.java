/*
 * Shows a window where staff type handling details for one complaint or repair record and submit
 * them. onCreate inflates the layout, wires the submit button, reads the record id, staff id,
 * session id and flag from the launching intent, then sizes the window. A click checks the network
 * and that the text is not blank, then the flag picks the complaint call or the repair call, which
 * runs on a worker thread. The worker posts 0 or 1 to the handler. The handler closes the progress
 * dialog and either returns result 1 with isSuc "true" and finishes, or shows a failure toast.
 */
package com.cm.communitymanager.property.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * @ClassName: CommonDoPopWindow
 * @Description: 公用弹出窗口
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class CommonDoPopWindow extends CommonBaseActivity {
    private Bundle mBundle;
    private EditText do_edit;
    private TextView do_submit;
    private String fId;
    private String staffId;
    private String sessionId;
    // The flag chooses the submit call: "0" for complaint handling, "1" for repair handling.
    // getUserData replaces this default with the intent value.
    private String flag = "0";

    // Reads all four values from the intent extras, and mBundle is dereferenced directly, so the
    // launching intent has to carry extras.
    private void getUserData() {
	Intent intent = getIntent();
	mBundle = intent.getExtras();
	fId = mBundle.getString("fId");
	staffId = mBundle.getString("staffId");
	sessionId = mBundle.getString("sessionId");
	flag = mBundle.getString("flag");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	minflater = getLayoutInflater();
	mcontentView = minflater.inflate(R.layout.common_do_popwin, null);
	InitView();
	getUserData();
	setContentView(mcontentView);
	setPopLayout();
    }

    // 设置状态栏颜色
    private void setStateColumnColor() {
	color = R.color.top_statebar_color;
	isSetTopTitleColor = true;
	setTopTitleColor();
    }

    private void InitView() {
	do_edit = (EditText) mcontentView.findViewById(R.id.do_edit);
	do_submit = (TextView) mcontentView.findViewById(R.id.do_submit);
	do_submit.setOnClickListener(clicklistener);
    }

    private void setPopLayout() {
	WindowManager windowManager = getWindowManager();
	Display display = windowManager.getDefaultDisplay();
	Float screenHeight = (float) (display.getHeight());
	Float screenWidth = (float) (display.getWidth());
	WindowManager.LayoutParams params = getWindow().getAttributes();
	// 设置弹出框的宽度为屏幕的100%，高度为屏幕的50%
	params.width = (int) (screenWidth * 1.0f);
	params.height = (int) (screenHeight * 0.5);
	// 设置窗口从底部弹出
	params.gravity = Gravity.BOTTOM;
	// 设置窗口透明度为不透明
	params.alpha = 1.0f;
	getWindow().setAttributes(params);
	// 设置窗口居中
	getWindow().setGravity(Gravity.CENTER);
    }

    private View.OnClickListener clicklistener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    if (NetUtils.isConnected(mContext))
		validateSubmit();
	    else
		ToastUtil.showToast(getApplicationContext(), "当前网络未连接");
	}
    };

    protected void validateSubmit() {
	if (StringUtil.isTrimBlank(do_edit.getText().toString()))
	    ToastUtil.showToast(mContext, "请输入处理详情");
	else {
	    // 0投诉处理 1维修处理
	    switch (Integer.parseInt(flag)) {
	    case 0:
		submitComplaint();
		break;
	    case 1:
		submitRepare();
		break;
	    }
	}
    }

    /**
     * 提交投诉处理
     */
    private void submitComplaint() {
	mLoadingProgress = new CommonLoadingProgress(mContext);
	mLoadingProgress.showProgressDialog("提交中...");
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		// The network call runs off the UI thread. Only a reply of exactly "1" counts as success;
		// null or any other reply becomes message 1.
		String Result = GetJsonDataToEntity.handleFeedback(fId,
			do_edit.getText().toString(), staffId, sessionId);
		if (Result != null && Result.equals("1"))
		    handler.sendEmptyMessage(0);
		else
		    handler.sendEmptyMessage(1);
	    }
	}).start();
    }

    /**
     * 提交维修处理
     */
    private void submitRepare() {
	mLoadingProgress = new CommonLoadingProgress(mContext);
	mLoadingProgress.showProgressDialog("提交中...");
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		String Result = GetJsonDataToEntity.handleRepair(fId,
			do_edit.getText().toString(), staffId, sessionId);
		if (Result != null && Result.equals("1"))
		    handler.sendEmptyMessage(0);
		else
		    handler.sendEmptyMessage(1);
	    }
	}).start();
    }

    // On what 0 the window returns result code 1 and the isSuc extra to the caller, then closes.
    // On what 1 the window stays open, so the same text can be submitted again.
    Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    if (msg.what == 0) {
		mLoadingProgress.dismissProgressDialog();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("isSuc", "true");
		intent.putExtras(bundle);
		setResult(1, intent);
		finish();
	    }
	    if (msg.what == 1) {
		mLoadingProgress.dismissProgressDialog();
		ToastUtil.showToast(mContext, "提交处理失败");
	    }
	}
    };
}
