package com.solbelor.zfsniper.cn;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.solbelor.zfsniper.cn";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Quick";
    public static final int VERSION_CODE = 190;
    public static final String VERSION_NAME = "1.9.0";
}
