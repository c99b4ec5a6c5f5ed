// Stand-in for the share service's platform type (com.umeng.socialize.bean.i).
package com.umeng.socialize.bean;

public class i {
}
