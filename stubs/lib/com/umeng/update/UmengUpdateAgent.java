// Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves. The newest version comes from the
// system property "umeng.update.version" (absent: none). A check compares it with the app's versionName and answers
// the listener at once: 0 has update (it is newer), 1 no update. With auto popup on, an update also shows the dialog:
// a plain AlertDialog that tells the new version; its buttons answer the dialog listener with 5 (update) or 6 (not
// now). Nothing is downloaded; delta and wifi-only settings are kept but have nothing to act on.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class UmengUpdateAgent {
	private static final int STATUS_YES = 0, STATUS_NO = 1, BUTTON_UPDATE = 5, BUTTON_NOT_NOW = 6;
	private static boolean autoPopup = true;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void forceUpdate(Context context) {
		String newest = System.getProperty("umeng.update.version", "");
		String current = "";
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		UpdateResponse response = newest.length() > 0 && compare(newest, current) > 0 ? new UpdateResponse(newest) : null;
		if (updateListener != null) {
			updateListener.onUpdateReturned(response != null ? STATUS_YES : STATUS_NO, response);
		}
		if (autoPopup && response != null) {
			showUpdateDialog(context, response);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialogListener != null) {
					dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? BUTTON_UPDATE : BUTTON_NOT_NOW);
				}
			}
		};
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("最新版本：" + response.version)
				.setPositiveButton("立即更新", click).setNegativeButton("以后再说", click).show();
	}

	/** Compares versions by their numbers ("1.10" > "1.9"); missing numbers count as 0. */
	static int compare(String a, String b) {
		String[] x = a.replaceAll("^\\D+", "").split("\\D+"), y = (b == null ? "" : b).replaceAll("^\\D+", "").split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && x[i].length() > 0 ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && y[i].length() > 0 ? Long.parseLong(y[i]) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}
}
