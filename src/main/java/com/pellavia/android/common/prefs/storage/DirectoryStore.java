/*
 * Abstract file store under the app's storage directory: subclasses name a file, and getFile
 * resolves that name against AppEnvironment's current directory. Construction prepares the
 * directory through DataCleaner.
 */
package com.pellavia.android.common.prefs.storage;

import com.pellavia.android.common.AppEnvironment;
import com.pellavia.android.common.util.DataCleaner;

import java.io.File;

abstract public class DirectoryStore {
  protected abstract String getFileName();

  /**
   * Evaluated on each call, so the base can switch between external and internal storage as the
   * mount state changes.
   */
  public File getBaseDir() {
    return AppEnvironment.getInstance().getStorageDir();
  }

  public File getFile() {
    return new File(getBaseDir(), getFileName());
  }
  
  protected DirectoryStore() {
	  DataCleaner.prepareDirectory(getBaseDir());
  }
}
