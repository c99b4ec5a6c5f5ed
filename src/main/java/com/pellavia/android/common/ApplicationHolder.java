/*
 * Holds a static instance field that is never assigned, plus a private accessor to the running
 * UniApplication.
 */
package com.pellavia.android.common;

public class ApplicationHolder {

  static ApplicationHolder instance;

  private UniApplication getApplication() {
    return UniApplication.getApp();
  }

}
