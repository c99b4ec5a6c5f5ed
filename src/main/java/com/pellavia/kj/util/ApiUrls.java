/*
 * Holds the primary and backup service addresses, and four getters choose between each pair with
 * the compile-time isDebug flag. Each getter starts from the primary constant and switches to the
 * backup one when isDebug is false. With isDebug false as declared, every getter returns the
 * backup address.
 */
package com.pellavia.kj.util;

public class ApiUrls {
	/**
	 * Compile-time switch read by all four getters below; false selects the backup addresses and
	 * true keeps the primary ones.
	 */
	public static final boolean isDebug = false;
	public static final String apiBaseUrl = "http://api.mainsite.example/";
	public static final String apiBackupUrl = "http://api.backupsite.example/";
	public static final String alipayNotifyUrl = "http://web.mainsite.example/alipay/notify_quick.php";	
	public static final String alipayNotifyBackupUrl = "http://m.backupsite.example/alipay/notify_quick.php";
	public static final String alipayPayUrl = "http://web.mainsite.example/alipay/pay.php";
	public static final String alipayPayBackupUrl = "http://m.backupsite.example/alipay/pay.php";
	public static final String examTipsUrl = "http://web.mainsite.example/trident/exam_tips.php?subject_kind=4";
	public static final String examTipsBackupUrl = "http://m.backupsite.example/trident/exam_tips.php?subject_kind=4";
	
	// 非调试时使用备用地址
	public static String getApiBackupUrl(){
		// With isDebug true this returns apiBaseUrl instead of apiBackupUrl.
		String backupUrl = apiBaseUrl;
       	if(!isDebug){
       		backupUrl = apiBackupUrl;
       	}
       	return backupUrl;
    }
	
	public static String getAlipayNotifyUrl(){
		String backupUrl = alipayNotifyUrl;
       	if(!isDebug){
       		backupUrl = alipayNotifyBackupUrl;
       	}
       	return backupUrl;
	}
	
	public static String getAlipayPayUrl(){
		String backupUrl = alipayPayUrl;
	   	if(!isDebug){
	   		backupUrl = alipayPayBackupUrl;
	   	}
	   	return backupUrl;
	}
	
	public static String getExamTipsBackupUrl(){
		String backupUrl = examTipsUrl;
	   	if(!isDebug){
	   		backupUrl = examTipsBackupUrl;
	   	}
	   	return backupUrl;
	}
}
