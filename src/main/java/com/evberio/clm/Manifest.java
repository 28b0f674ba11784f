/*
 * Holds one custom permission name as a string constant.
 */
package com.evberio.clm;

public final class Manifest {
  public static final class permission {
    public static final String clm = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.jyykt.clm";
  }
}
