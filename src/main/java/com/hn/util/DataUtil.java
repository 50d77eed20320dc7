package com.hn.util;

import android.content.Context;
import android.content.res.Resources;

import com.hn.pmapp.R;

public class DataUtil {
	/**
	 * 得到生日截取一部分内容
	 * @param shengri
	 * @return
	 */
	public static String shengri(String shengri){
		// The year comes from characters 0-3, the month from 4-5 and the day from the last two:
		// "19900512" gives "1990年05月12日". Input shorter than 6 characters throws
		// StringIndexOutOfBoundsException.
		String nian = shengri.substring(0,4)+"年";
		String yue = shengri.substring(4, 6)+"月";
		String ri = shengri.substring(shengri.length()-2,shengri.length())+"日";
		return nian+yue+ri;
	}
	/**
	 * 根据字符串寻找下标
	 * @param age
	 * @param c
	 * @return
	 */
	public static int chooseage(String age,Context c){
		 // This returns the position of the first entry in R.array.age equal to age. No match,
		 // null included, returns 0, the same as the first entry. The other choose methods below
		 // follow the same rule.
		 int abc=0;
		 Resources res = c.getResources();
		 String[] heights = res.getStringArray(R.array.age);
		 for(int i=0;i<heights.length;i++){
			 if(heights[i].equals(age)){
				 System.out.println(age+">>>>>>>>>"+i);
				 abc = i;
				 return abc;
			 }
		 }
		 return abc;
	}
	/**
	 * 选择身高
	 * @param height
	 */
	public static int chooseHeight(String height,Context c){
		int abc=0;
		Resources res = c.getResources();
		 String[] heights = res.getStringArray(R.array.height);
		for(int i=0;i<heights.length;i++){
			if(heights[i].equals(height)){
				System.out.println(height+">>>>>>>>>"+i);
				abc = i;
				return abc;
			}
		}
		return abc;
	}
	/**
	 * 选择体重
	 * @param height
	 */
	public static int chooseWeight(String height,Context c){
		int abc=0;
	 Resources res = c.getResources();
	 String[] heights = res.getStringArray(R.array.weight);
	for(int i=0;i<heights.length;i++){
		if(heights[i].equals(height)){
			System.out.println(height+">>>>>>>>>"+i);
			abc = i;
			return abc;
		}
	}
	return abc;
   }
	/**
	 * 选择血型
	 * @param xuexing
	 */
	 public static int chooseXuexing(String xuexing,Context c){
		 int abc=0;
		 Resources res = c.getResources();
		 String[] heights = res.getStringArray(R.array.xuexing);
		for(int i=0;i<heights.length;i++){
			// The array entries carry the 型 suffix while the argument does not: "A" matches "A型".
			if(heights[i].equals(xuexing+"型")){
				System.out.println(xuexing+">>>>>>>>>"+i);
				abc = i;
				return abc;
			}
		}
		return abc;
		}
	 /**
	  * 选择星座
	  * @param xingzuo
	  * @param c
	  * @return
	  */
	 public static int chooseXingzuo(String xingzuo,Context c){
		 int abc=0;
		 Resources res = c.getResources();
		 String[] heights = res.getStringArray(R.array.xingzuo);
		for(int i=0;i<heights.length;i++){
			if(heights[i].equals(xingzuo)){
				System.out.println(xingzuo+">>>>>>>>>"+i);
				abc = i;
				return abc;
			}
		}
		return abc;
	 }
	 /**
	  * 选择学历
	  * @param xueli
	  * @param c
	  */
	 public static int chooseXueli(String xueli,Context c){
		
		 int abc=0;
		 Resources res = c.getResources();
		 String[] heights = res.getStringArray(R.array.xuelig);
		for(int i=0;i<heights.length;i++){
			if(heights[i].equals(xueli)){
				System.out.println(xueli+">>>>>>>>>"+i);
				abc = i;
				return abc;
			}
		}
		return abc;
	 }
	 /**
	  * 选择职业
	  * @param job
	  * @param c
	  * @return
	  */
	 public static int choosejob(String job,Context c){
		 int abc=0;
		 Resources res = c.getResources();
		 String[] heights = res.getStringArray(R.array.job);
		for(int i=0;i<heights.length;i++){
			if(heights[i].equals(job)){
				System.out.println(job+">>>>>>>>>"+i);
				abc = i;
				return abc;
			}
		}
		return abc;
	 }
	 /**
	  * 选择婚姻状况
	  * @param hunyin
	  * @param c
	  */
	 public static int choosehunyin(String hunyin,Context c){
		 int abc=0;
		 Resources res = c.getResources();
		 String[] heights = res.getStringArray(R.array.hunyin);
		for(int i=0;i<heights.length;i++){
			if(heights[i].equals(hunyin)){
				System.out.println(hunyin+">>>>>>>>>"+i);
				abc = i;
				return abc;
			}
		}
		return abc;
	 }
	 /**
	  * 做一个匹配项
	  */
	 public static int dowork(String[] item,String data){
		 // The same rule, without resources: the first exact match wins and a miss returns 0. A
		 // null element in item throws NullPointerException.
		 int what = 0;
		 for(int i=0;i<item.length;i++){
			 if(item[i].equals(data)){
				 return i;
			 }
		 }
		 return what;
	 }
}
