// Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves: told the result of an update check
// (status 0 has update, 1 no update).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
