/*
 * Process-wide holder for device environment facts, reached through the running UniApplication, so
 * it works only after the application's onCreate has run. It picks the app's storage directory,
 * preferring a fixed path under external storage when that is mounted and falling back to internal
 * files otherwise. It also caches the active network state along with a wifi or mobile label.
 */
package com.pellavia.android.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

public class AppEnvironment {
  private File storageDir;
  private NetworkInfo networkInfo;
  private static AppEnvironment instance;
  private String networkType;
  
  
  private UniApplication getApplication() {
	    return UniApplication.getApp();
	
	}

  /**
   * Created on the first call, and the same instance is kept for the life of the process.
   */
  public static AppEnvironment getInstance(){
	  if(instance==null){
		  instance=new AppEnvironment();
	  }
	  return instance;
  }
  
  
	private NetworkInfo getNetworkInfo() {
		if(networkInfo==null){
			refreshNetworkInfo();
		}
		return networkInfo;
	}
	
	public void refreshNetworkInfo() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivity.getActiveNetworkInfo();
		
		// The label is wifi only when there is an active network that is connected and of Wi-Fi
		// type; having no network at all also yields mobile.
		if (networkInfo != null && networkInfo.isConnected() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
			networkType = "wifi";
		}
		else{
			networkType = "mobile";
		}
	}




	public File getStorageDir() {
    if (isExternalStorageMounted()) {
      // The external path is cached only while storage is mounted; the internal fallback is looked
      // up again on each call.
      if (storageDir == null) {
        storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.pellavia.kj");
      }
    } else {
      return getApplication().getApplicationContext().getFilesDir();
    }
    return storageDir;
  }
  
  
  public boolean isExternalStorageMounted(){
	  return "mounted".equalsIgnoreCase(Environment.getExternalStorageState());

  }
  
	
}
