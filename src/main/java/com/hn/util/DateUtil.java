package com.hn.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 获取系统当前时间的前一个时间
	 * @return
	 */
	public static String isYeaterday() {
		// This stays null only if the round-trip parse fails.
		String befo = null;
		try {
			SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
			Date beginDate = new Date();
			Calendar date = Calendar.getInstance();
			date.setTime(beginDate );
			// Calendar rolls day 0 back to the last day of the previous month, so on the 1st this
			// gives the month before.
			date.set(Calendar.DATE, date.get(Calendar.DATE) - 1);
			Date endDate = null;
			endDate = dft.parse( dft.format(date.getTime()));
			befo = dft.format(endDate);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return befo;
	}

	/**
	 * 得到几天前的时间
	 */
public static String Datecha(String date,int num) throws Exception {
		Calendar c = Calendar.getInstance();
		Date d = sdf.parse(date);
		c.setTime(d);
		// num is added, so a negative num moves back: -1 on the first of a month gives the last
		// day of the previous month.
		c.add(Calendar.DATE, num);
		Date d1 = c.getTime();
		String s1 = sdf.format(d1);
		return s1;
	}
/**
 * 判断给定时间是否在系统当前时间之前
 * @param date
 * @return
 */
public static Boolean checkDate(String date){
	// This returns null, not false, when date does not parse. The parsed time is midnight, so
	// today's date counts as before now.
	Boolean flag = null;
	Date nowdate = new Date();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	try {
		Date d = sdf.parse(date);
		flag = d.before(nowdate);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	return flag;
	}

}
