package com.hn.util;

import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSFile;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OssUtil {
	/**
	 *阿里云上传图片时把名字路径给改啦 
	 */
public static String ossup(String url,String id,OSSBucket bucket){
	Date currentTime = new Date();
	 SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss"); 
	String dateString = formatter.format(currentTime);
	// Seconds are the finest unit, so two uploads for one id in the same second share the same
	// key.
	String in = "pms/"+id+"/"+dateString+".jpg";
	// This returns the public URL, or "0" when the upload fails, so callers must check for "0".
	String resulturl = in.replace("pms/", "http://app.example/pms/");
	OSSFile ossFile = new OSSFile(bucket, in);
	ossFile.setUploadFilePath(url, "jpg");
	ossFile.enableUploadCheckMd5sum();
	try {
		ossFile.upload();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
		resulturl="0";
	} catch (OSSException e) {
		e.printStackTrace();
		resulturl="0";
	}
	return resulturl;
}
}
