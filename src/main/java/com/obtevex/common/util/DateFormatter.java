/*
 * Turns millisecond timestamps into short labels: times from today, and from yesterday in
 * formatDateTime, get a localized word plus HH:mm, and older ones get a full date.
 */
package com.obtevex.common.util;

import com.obtevex.R;
import com.obtevex.ObteVexApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateFormatter {
	
	private final static SimpleDateFormat dateTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private final static SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm");
	private final static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Both labels are loaded from app resources when the class first loads, so the application
	 * instance must exist by then.
	 */
	private final static String todayLabel=ObteVexApp.getInstance().getString(R.string.time_today);
	private final static String yesterdayLabel=ObteVexApp.getInstance().getString(R.string.time_yesterday);
	
	private static String getTodayDate(){
		return dateFormat.format(new Date());
	}
	
	private static String formatTime(long time){
		return timeFormat.format(new Date(time));
	}
	
	public static String formatDateTime(long time) {
		String inputDate=dateFormat.format(new Date(time));
		
		String todayDate=getTodayDate();
		// Days are compared as yyyy-MM-dd strings in the default time zone, so 23:59 and 00:01
		// fall on different days.
		if(todayDate.equals(inputDate)){
			return todayLabel+" "+formatTime(time);
		}
		else {
			Calendar calendar=Calendar.getInstance();
			// Steps back one day from now, and the calendar carries the change across month and
			// year boundaries.
			calendar.add(Calendar.DATE, -1);
			String yesterdayDate=dateFormat.format(calendar.getTime());
			if(yesterdayDate.equals(inputDate)){
				return yesterdayLabel+" "+formatTime(time);
			}
			else {
				return dateTimeFormat.format(new Date(time));
			}
		}		
	}
	
	public static String formatDate(long time){
		String inputDate=dateFormat.format(new Date(time));
		
		String todayDate=getTodayDate();
		if(todayDate.equals(inputDate)){
			return todayLabel+" "+formatTime(time);
		}
		else {
			// Unlike formatDateTime, yesterday gets no label here, and older dates show no time.
			return dateFormat.format(new Date(time));
		}
	}

}
