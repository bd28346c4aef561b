package kodi.xbmc.com.kodiapp;

import android.support.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

    public static int GENERAL_TRACKER = 0;

    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "YOUR_PROPERTY_ID";

    @Override
    public void onCreate() {
        super.onCreate();

    }


}
