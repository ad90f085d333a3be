// Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves: the answer of an update check.
package com.umeng.update;

public class UpdateResponse {
	public final String version;

	public UpdateResponse(String version) {
		this.version = version;
	}
}
