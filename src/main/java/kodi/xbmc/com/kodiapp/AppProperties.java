package kodi.xbmc.com.kodiapp;

import android.os.Build;
import android.os.Environment;

/**
 * Values shared by the screens: the media center's package, whose installed version they check,
 * and the folder that the add-on zips are extracted into.
 */
public class AppProperties {

    public static final String XBMC_PACKAGE_NAME = "org.xbmc.kodi";
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    // The media center's files folder on external storage, inside the folder that
    // Util.is_xbmc_dir_exist looks for.
    public static String destination_directory_path_for_unzip = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/" + XBMC_PACKAGE_NAME + "/files";
    public static int selectedActivity = 0;
}
