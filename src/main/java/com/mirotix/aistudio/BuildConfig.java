package com.mirotix.aistudio;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mirotix.aistudio";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "taptapProduct";
    public static final String VARIANT = "product";
    public static final String DISTRIBUTION = "taptap";
    public static final String FLAVOR_identity = "product";
    public static final String FLAVOR_distribution = "taptap";
    public static final boolean DEBUG = false;
    public static final String CSJ_INTERSTITIAL = "100000001";
    public static final String CSJ_RESCUE = "100000002";
    public static final String CSJ_DOUBLE_CONTRACT = "100000003";
    public static final String CSJ_FREE_PROMO = "100000004";
    public static final String CSJ_FREE_TOKENS = "100000005";
    public static final String CSJ_APP_ID = "5000001";
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
    public static final String PRIVACY_URL = "https://203.0.113.10/studio/privacy.html";
}
