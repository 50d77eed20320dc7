package com.hn.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChangeIMGUrlUtil {
/**
 * 把图片url地址加一串特殊的后缀，让它变为缩略图
 * @param url 需要改的url
 * @return 改好的尺寸缩略图
 */
	public static String ciuu(String url){
		// A URL that already ends with the 120-pixel suffix is left as is, host included, so it
		// never gets a second suffix.
		if(url.indexOf("@1e_120w_120h_1c_0i_1o_90Q_1x.jpg")==-1){			
			url= url.replace("app.example", "imgadmin.app.example");
			url = url+"@1e_120w_120h_1c_0i_1o_90Q_1x.jpg";
		}
		// Spaces become %2B on every path, suffixed or not: "a b.jpg" gives "a%2Bb.jpg".
		return url.replace(" ","%2B");
	}
	/**
	 * 把图片url地址加一串特殊的后缀，让它变为缩略图
	 * @param url 需要改的url
	 * @return 改好的尺寸缩略图
	 */
		public static String ciuu300(String url){
			if(url.indexOf("@1e_120w_120h_1c_0i_1o_90Q_1x.jpg")==-1){			
			url= url.replace("app.example", "imgadmin.app.example");
			url = url+"@1e_400w_400h_1c_0i_1o_90Q_1x.jpg";
			}
			return url.replace(" ","%2B");
		}
		/**
		 * 把图片url地址加一串特殊的后缀，让它变为缩略图
		 * @param url 需要改的url
		 * @return 改好的尺寸缩略图
		 */
		public static String ciuu100(String url){
			if(url.indexOf("@1e_120w_120h_1c_0i_1o_90Q_1x.jpg")==-1){			
			url= url.replace("app.example", "imgadmin.app.example");
			url = url+"@1e_200w_200h_1c_0i_1o_90Q_1x.jpg";
			}
			return url.replace(" ","%2B");
		}
		/**
		 * 获取礼物图片的url
		 * @param url
		 * @return
		 */
		public static String gift(String url){
			// Only the host changes here; no size suffix is added.
			url=url.replace("app.example", "oss.app.example");
			return url;
		}
		/**
		 *图片名：id+"/"+时间+id+".jpg"
		 */
		public static String IMGname(String id){
			Date currentTime = new Date();
			// Seconds are the finest unit, so two calls for the same id within one second return
			// the same name.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss"); 
			String dateString = formatter.format(currentTime);
			String img = id+"/"+dateString+id+".jpg";
			return img;
		}
}
