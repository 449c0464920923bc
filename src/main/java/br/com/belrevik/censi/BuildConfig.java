package br.com.belrevik.censi;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "belrevik.com.br.censi";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.87";
    public static final int VERSION_CODE = 187;
    // Fields from build type: release
    public static final String WEBSERVICE_REQUEST_URL = "http://app.shop.example/";
}
