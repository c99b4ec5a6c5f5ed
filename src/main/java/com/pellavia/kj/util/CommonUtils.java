/*
 * Collects static helpers used across the app: storage and network checks, screen size, BigDecimal
 * rounding, duration and timestamp text, md5 hashing with request signing, and a per-install id.
 * Most methods stand alone. sign builds on md5, getStorageRoot on isExternalStorageMounted, and
 * deviceId uses the same preferences file that AppPreferences opens.
 */
package com.pellavia.kj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * 公共辅助类
 * 
 */
public class CommonUtils {
	private static final Logger log = LoggerFactory.getLogger();
	
	/**
	 * 外部存储卡是否已挂载
	 */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		return state.equals("mounted");
	}

	/**
	 * Takes seconds. For example, 90061 gives day 1 and hour 25-24=1, so "1天1小时"; 3720 gives
	 * "1小时2分钟"; anything under 60 gives "0分钟". Leftover seconds are dropped.
	 */
	public static String formatDuration(long duration){
		long day = duration/(24*60*60);
		long hour = duration/(60*60)-(day*24);
		long minute = duration/60 - (day*24*60) - (hour*60);
		if(day>0){
			return day+"天"+hour+"小时";
		}else if(hour>0){
			return hour+"小时"+minute+"分钟";
		}else{
			return minute+"分钟";
		}
	}
	
	/**
	 * Joins the decimal digits, e.g. (20, 5) gives 205. A negative j, such as (1, -2), makes
	 * "1-2", and parseInt throws NumberFormatException; so does a result above Integer.MAX_VALUE.
	 */
	public static int concatInts(int i, int j){
		String cat = String.valueOf(i) + String.valueOf(j);
		return Integer.parseInt(cat);
	}
	
	/**
	 * Both forms end with a slash. Without external storage, "/data" plus "/data/" gives
	 * "/data/data/".
	 */
	public static String getStorageRoot() {
		String path = isExternalStorageMounted() ? Environment
				.getExternalStorageDirectory().getAbsolutePath() + "/" : Environment.getDataDirectory().getAbsolutePath() + "/data/";
		return path;
	}
	
	/**
	 * 检查网络连接是否已连接
	 * @return 网络已连接返回true,否则返回false
	 */
	public static boolean isNetworkConnected(Context context) {
		// Stops at the first network that reports CONNECTED. It returns false when the service or
		// its list is unavailable.
		boolean connected = false;
		ConnectivityManager conMgr = (ConnectivityManager) context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		if(conMgr != null) {
			NetworkInfo[] infoArray = conMgr.getAllNetworkInfo();
			if(infoArray != null) {
				for(int i=0; i<infoArray.length; i++) {
					if(infoArray[i].getState() == NetworkInfo.State.CONNECTED) {
						connected = true;
						break;
					}
				}
			}
		}
		
		return connected;
	}
	
	/**
	 * 弹出提示信息
	 * @param tip 提示信息
	 */
	public static void showToast(Context context, String tip) {
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Keeps the first nine characters and appends "...", so a 12-character string comes back as 12
	 * characters. Null and strings of nine or fewer characters are returned unchanged.
	 */
	public static String abbreviate(String s) {
		if(s!=null && s.length()>9){
			return s.substring(0, 9) + "...";
		}
		return s;
	}
	
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}
	
	/**
	 * Rounds half-up to three decimals, then formats and re-parses the value to keep exactly three
	 * places. If any exception occurs, 0 is returned.
	 */
	public static float roundToThree(float val){
		float ret = 0;
		try{
			ret = new BigDecimal(val).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
			ret = Float.parseFloat(String.format("%.3f", ret));
		} catch (Exception e){
			
		}
		return ret;
	}
	
	/**
	 * Going through Double.toString makes the arithmetic decimal, e.g. subtract(0.3, 0.1) gives
	 * 0.2 rather than 0.19999999999999998.
	 */
	public static double subtract(double d1, double d2){
		BigDecimal bd1 = new BigDecimal(Double.toString(d1));
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));
		return bd1.subtract(bd2).doubleValue();
	}
	
	public static double multiply(double d1, double d2){
		BigDecimal bd1 = new BigDecimal(Double.toString(d1));
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));
		return bd1.multiply(bd2).doubleValue();
	}
	
	/**
	 * For example, 12.345f gives "12.3%". If rounding throws, the result is "0.0%".
	 */
	public static String formatPercent(float value){
		float ret = 0;
		try{
			ret = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		} catch (Exception e){
			
		}
		return String.format("%.1f", ret)+"%";
	}
	
	/**
	 * Float.toString rounds the printed decimal, e.g. roundFloat(1.005f, 2) gives 1.01.
	 */
	public static float roundFloat(float val, int n){
		BigDecimal bd1 = new BigDecimal(Float.toString(val));
		return bd1.setScale(n, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * mode is a BigDecimal rounding constant such as BigDecimal.ROUND_HALF_UP; valueOf starts from
	 * the double's shortest decimal string.
	 */
	public static double roundDouble(double val, int n, int mode){
		BigDecimal bd = BigDecimal.valueOf(val);
		return bd.setScale(n, mode).doubleValue();
	}
	
	/**
	 * Returns the current Unix time in seconds plus days times 86400, e.g. days 2 adds 172800.
	 */
	public static String getFutureTimestamp(String current, int days){
		Long timestamp = System.currentTimeMillis()/1000;
		timestamp += days * 24 * 3600;
		return String.valueOf(timestamp);
	}
	
	/**
	 * Returns "1" if the package lookup fails.
	 */
	public static String getVersionCode(Context context) {
		String versionCode;
		try {
			versionCode = String.valueOf(context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = "1";
		}
		return versionCode;
	}
	
	/**
	 * Returns "V1.0.0" if the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "V1.0.0";
		}
		return versionName;
	}
	
	/**
	 * Splits the digits after the fourth, e.g. 201905 gives "2019年05月真题模考". With fewer than four
	 * digits, substring throws and the plain number text is returned.
	 */
	public static String formatExamTitle(int examType){
		String examTitle = String.valueOf(examType);
		try{
			examTitle = examTitle.substring(0,4) +"年"+examTitle.substring(4) + "月真题模考";
		}catch(Exception e){
			e.printStackTrace();
		}
		return examTitle;
	}
	
	/**
	 * Every slot starts at -1; a negative n throws NegativeArraySizeException.
	 */
	public static int[] createFilledIntArray(int n){
		int[] nums = new int[n];
		int init = -1;
		for(int i=0; i<n; i++){
			nums[i] = init;
		}
		return nums;
	}
	
	/**
	 * Every element is -1; an n of zero or less gives an empty list.
	 */
	public static ArrayList<Integer> createFilledIntList(int n){
		ArrayList<Integer> nums = new ArrayList<Integer>();
		int init = -1;
		for(int i=0; i<n; i++){
			nums.add(init);
		}
		return nums;
	}

	/**
	 * Lower-case hex md5 of the UTF-8 bytes.
	 */
	public static String md5(String text) {
		try {
			// Masking with 0xff maps each byte to 0-255, so %02x always writes two digits, e.g.
			// byte -1 becomes "ff".
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is required on every Java platform, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The "sec" of a request: md5 of its time followed by its data.
	 */
	public static String sign(String t, String body) {
		// For example, time "100" and body "a=1" hash the string "100a=1"; swapping the order
		// changes the result.
		return md5(t + body);
	}

	/**
	 * A random id made on first use and kept in the app's preferences, so it stays the same for
	 * this installation.
	 */
	public static String deviceId(Context context) {
		// Uses the same file as AppPreferences, so clearing that file makes a new id on the next
		// call.
		SharedPreferences preferences = context.getSharedPreferences(Constants.PACKAGE_NAME, Context.MODE_PRIVATE);
		String id = preferences.getString(Constants.KEY_UUID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString(Constants.KEY_UUID, id).commit();
		}
		return id;
	}

	/**
	 * Formats a time given in milliseconds with the pattern.
	 */
	public static String formatTimestamp(String time, String pattern) {
		// time must be decimal milliseconds text, or parseLong throws NumberFormatException. The
		// default time zone and locale are used.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time)));
	}
}
