// Stand-in for the Aliyun OSS Android SDK's com.aliyun.mbaas.oss.storage.OSSBucket (the SDK and its
// storage service can't be had): only the host id matters, since uploads go to the stub backend,
// which takes any upload (no ACL, no request signing).
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.model.AccessControlList;

public class OSSBucket {
	private String hostId;

	public OSSBucket(String name) {
	}

	public void setBucketACL(AccessControlList acl) {
	}

	public void setBucketHostId(String hostId) {
		this.hostId = hostId;
	}

	/** The SDK takes a request signer here; the stand-in signs nothing. */
	public void setBucketTokenGen(Object tokenGen) {
	}

	String getHostId() {
		return hostId;
	}
}
