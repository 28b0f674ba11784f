package com.evberio.clm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jyykt.clm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jyykt";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "1.0.3";
  public static final String SERVER_URL = "http://app-server.example/app/";
  public static final String XMPP_HOST = "chat-server.example";
  public static final Integer XMPP_PORT = 5222;
  public static final String XMPP_SERVICE_NAME = "chat-server.example";
}
