// Stand-in for the Aliyun OSS Android SDK's com.aliyun.mbaas.oss.model.AccessControlList (the SDK and
// its storage service can't be had).
package com.aliyun.mbaas.oss.model;

public enum AccessControlList {
	PUBLIC_READ_WRITE
}
