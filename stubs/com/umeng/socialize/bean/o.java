// Stand-in for the share service's shared entity (com.umeng.socialize.bean.o).
package com.umeng.socialize.bean;

public class o {
}
