// Stand-in for the Aliyun OSS Android SDK's com.aliyun.mbaas.oss.model.OSSException (the SDK and its
// storage service can't be had).
package com.aliyun.mbaas.oss.model;

public class OSSException extends Exception {
	public OSSException(String message, Throwable cause) {
		super(message, cause);
	}
}
