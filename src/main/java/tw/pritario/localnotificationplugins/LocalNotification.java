package tw.pritario.localnotificationplugins;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LocalNotification {

	/**
	 * The receiver is reached through this action, and cancel() rebuilds an intent with the same
	 * action to find an earlier schedule.
	 */
	public String action = "tw.pritario.localnotification";
	public Activity activity;

	public LocalNotification(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 設定提示訊息 使用預設名稱
	 * @param requestCode PendingIntent 的請求代碼 主要用於取消排程
	 * @param id 提示訊息的ID 主要用於清除訊息
	 * @param text 訊息內容
	 * @param smallicon 訊息圖示
	 * @param type 訊息類別
	 * @param flag 訊息旗標
	 */
	public void setNotification(int requestCode,int id, String text,String smallicon,int type,int flag) {
		this.setNotification(requestCode,id, null,text,smallicon,type,flag);
	}

	/**
	 * 設定提示訊息
	 * @param requestCode PendingIntent 的請求代碼 主要用於取消排程
	 * @param id 提示訊息的ID 主要用於清除訊息
	 * @param title 訊息標題
	 * @param text 訊息內容
	 * @param smallicon 訊息圖示
	 * @param type 訊息類別
	 * @param flag 訊息旗標
	 */
	public void setNotification(int requestCode,int id, String title, String text,String smallicon,int type,int flag) {
		// A null title falls back to the app_name string resource.
		title = getTitle(activity, title);
		
		// 取得提示訊息管理器
		AlarmManager alarmManager = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
		
		// 建立呼叫Receiver的Intent
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("title", title);
		intent.putExtra("message", text);
		intent.putExtra("icon", getIcon(smallicon));
		intent.putExtra("id", id);

		// requestCode plus the action identify this PendingIntent. Extras play no part in
		// matching, so reusing a requestCode targets the same schedule. Whether the new extras
		// replace the old ones depends on flag.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent, flag);

		// 立即發出訊息
		alarmManager.set(type, System.currentTimeMillis(), pendingIntent);
	}
	
	/**
	 * 設定排程提示訊息 使用預設名稱
	 * @param requestCode PendingIntent 的請求代碼 主要用於取消排程
	 * @param id 提示訊息的ID 主要用於清除訊息
	 * @param text 訊息內容
	 * @param smallicon 訊息圖示
	 * @param date 在什麼時間(年月日時分秒)發出通知 format = "yyyyMMddHHmmss"
	 * @param type 訊息類別
	 * @param flag 訊息旗標
	 */
	public void setScheduledNotification(int requestCode,int id, String text,String smallicon,String date ,int type,int flag){
		this.setScheduledNotification(requestCode, id, null, text, smallicon, date, type, flag);
	}
	
	
	/**
	 * 設定排程提示訊息
	 * @param requestCode PendingIntent 的請求代碼 主要用於取消排程
	 * @param id 提示訊息的ID 主要用於清除訊息
	 * @param title 訊息標題
	 * @param text 訊息內容
	 * @param smallicon 訊息圖示
	 * @param date 在什麼時間(年月日時分秒)發出通知 format = "yyyyMMddHHmmss" e.g "20131112172521"
	 * @param type 訊息類別
	 * @param flag 訊息旗標
	 */
	public void setScheduledNotification(int requestCode, int id, String title, String text, String smallicon, String date , int type, int flag) {
		// A null title falls back to the app_name string resource.
		title = this.getTitle(activity, title);
		
		Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date datetime;
		try {
			// The date is read in the device's default time zone. If it fails to parse, calendar
			// keeps the current time, so the alarm is set for now.
			datetime = formatter.parse(date);
			calendar.setTime(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("title", title);
		intent.putExtra("message", text);
		intent.putExtra("icon", getIcon(smallicon));
		intent.putExtra("id", id);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent, flag);

		// 在指定日期發出訊息
		alarmManager.set(type, calendar.getTimeInMillis(), pendingIntent);
		Log.d("Unity",date + " Notification Registed At when " + calendar.getTimeInMillis());
	}
	
	
	
	/**
	 * 設定提示訊息 使用預設名稱
	 * @param requestCode PendingIntent 的請求代碼 主要用於取消排程
	 * @param id 提示訊息的ID 主要用於清除訊息
	 * @param text 訊息內容
	 * @param smallicon 訊息圖示
	 * @param seconds 指定幾秒後發出通知
	 * @param type 訊息類別
	 * @param flag 訊息旗標
	 */
	public void setNotificationAfter(int requestCode,int id, String text,String smallicon,long seconds, int type, int flag){
		setNotificationAfter(requestCode, id, null, text, smallicon,seconds, type, flag);
	}
	/**
	 * 設定提示訊息
	 * @param requestCode PendingIntent 的請求代碼 主要用於取消排程
	 * @param id 提示訊息的ID 主要用於清除訊息
	 * @param title 訊息標題
	 * @param text 訊息內容
	 * @param smallicon 訊息圖示
	 * @param seconds 指定幾秒後發出通知
	 * @param type 訊息類別
	 * @param flag 訊息旗標
	 */
	public void setNotificationAfter(int requestCode,int id, String title, String text,String smallicon, long seconds, int type, int flag) {
		// The base time is taken before the setup work, so the delay counts from the call.
		long current=System.currentTimeMillis();
		title = getTitle(activity, title);

		// 取得提示訊息管理器
		AlarmManager alarmManager = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);

		// 建立呼叫Receiver的Intent
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("title", title);
		intent.putExtra("message", text);
		intent.putExtra("icon", getIcon(smallicon));
		intent.putExtra("id", id);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent, flag);

		// 設定在指定秒數後發出訊息
		seconds *= 1000;
		alarmManager.set(type, seconds +current, pendingIntent);
	}
	
	/**
	 * 設定重複提示訊息 使用預設名稱
	 * @param requestCode PendingIntent 的請求代碼 主要用於取消排程
	 * @param id 提示訊息的ID 主要用於清除訊息
	 * @param text 訊息內容
	 * @param smallicon 訊息圖示
	 * @param date 第一次發出通知的時間 format = "yyyyMMddHHmmss"
	 * @param intervalMillis 設定在幾毫秒後再次發出訊息
	 * @param type 訊息類別
	 * @param flag 訊息旗標
	 */
	public void setRepeatNotification(int requestCode,int id, String text,String smallicon,String date ,long intervalMillis , int type,int flag) {
		this.setRepeatNotification(requestCode,id, null,text,smallicon, date , intervalMillis,type,flag);
	}
	
	/**
	 * 設定重複提示訊息
	 * @param requestCode PendingIntent 的請求代碼 主要用於取消排程
	 * @param id 提示訊息的ID 主要用於清除訊息
	 * @param title 訊息標題
	 * @param text 訊息內容
	 * @param smallicon 訊息圖示
	 * @param date 第一次發出通知的時間 format = "yyyyMMddHHmmss"
	 * @param intervalMillis 設定在幾毫秒後再次發出訊息
	 * @param type 訊息類別
	 * @param flag 訊息旗標
	 */
	public void setRepeatNotification(int requestCode, int id, String title, String text, String smallicon, String date , long intervalMillis, int type, int flag) {
		title = getTitle(activity, title);
		
		Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date datetime;
		try {
			// Same parsing as setScheduledNotification: a bad date leaves calendar at the current
			// time, so the first alarm fires now.
			datetime = formatter.parse(date);
			calendar.setTime(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("title", title);
		intent.putExtra("message", text);
		intent.putExtra("icon", getIcon(smallicon));
		intent.putExtra("id", id);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent, flag);

		// 在指定日期發出訊息 之後每隔指定毫秒數重複
		alarmManager.setRepeating(type, calendar.getTimeInMillis(), intervalMillis, pendingIntent);
		Log.d("Unity",date + " Notification Registed At when " + calendar.getTimeInMillis());
	}
	
	/**
	 * 回傳標題 如果沒輸入title 則判斷是否有app_name並回傳
	 * 
	 * @param act
	 *            傳入的activity 主要用來得到app_name
	 * @param title
	 *            訊息標題
	 * @return
	 */
	public String getTitle(Activity act, String title) {
		if (title == null) {
			// getIdentifier returns 0 when no app_name string exists. getString then throws
			// Resources.NotFoundException.
			int id = act.getResources().getIdentifier("app_name", "string",
					act.getPackageName());
			title = act.getString(id);
		}
		return title;
	}
	
	/**
	 * 清除訊息
	 */
	public void clear(int id)
	{
		NotificationManager nm=(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// id must equal the "id" extra the notification was posted with.
		nm.cancel(id);
		Log.d("Unity","LocalNotification Cleared");
	}
	
	/**
	 * requestCode must equal the one given when scheduling, since that is how the PendingIntent is
	 * matched.
	 */
	public void cancel(int requestCode)
	{
		AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction(action);
		PendingIntent pi = PendingIntent.getBroadcast(activity, requestCode, intent, PendingIntent.FLAG_NO_CREATE);
		// FLAG_NO_CREATE 在沒有排程時回傳 null
		if (pi != null)
			am.cancel(pi);
	}

	public String getIcon(String smallicon) {
		if (smallicon == null) {
			// This is a drawable resource name that the receiver resolves with getIdentifier.
			smallicon = "app_icon";
		}
		return smallicon;
	}
}
