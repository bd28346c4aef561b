package kodi.xbmc.com.kodiapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Patterns;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * This is util class which is use for different purpose
 *
 */
public class Util {

    public static final int KODI_VERSION = 160000;
    Activity activity;

    public static final String SCREEN_XLARGE = "xlarge";
    public static final String SCREEN_LARGE = "large";
    public static final String SCREEN_NORMAL = "normal";
    public static final String SCREEN_SMALL = "small";

    /**
     * pass activity reference
     * @param context
     */
    public Util(Activity context)
    {
        activity = context;
    }

    /**
     * This method return the size of the screen
     *
     * @param context
     * @return
     */
    public static String getSizeName(Context context) {
        String sizeName;
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits. Without it, the other bits in screenLayout would make
        // every case miss.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                sizeName = SCREEN_SMALL;
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                sizeName = SCREEN_NORMAL;
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                sizeName = SCREEN_LARGE;
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                sizeName = SCREEN_XLARGE;
                break;

            default:
                // Reached for SCREENLAYOUT_SIZE_UNDEFINED or any size value not listed above.
                sizeName = "undefined";
        }
        return sizeName;
    }

    /**
     * This method will show alert dialog
     * @param Title
     * @param Message
     */
    public void show_alert_dialog(final String Title , final String Message)
    {
        // The download tasks call this from their background threads too
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle(Title);
                alertDialog.setMessage(Message);
                // The listener does nothing, so the button only dismisses the dialog.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * This method check sd card is available inside the device
     *
     * @return
     */
    public static boolean is_sdcard_Available() {
        String state = Environment.getExternalStorageState();

        // Read-only media also counts as available, so a true result does not mean the card is
        // writable.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method check kodi directory exist  or not
     *
     * @return
     */
    public Boolean is_xbmc_dir_exist()
    {
        Boolean is_exist = false;
        try {
            File root = null;
            String dir_path = "";
            // Drops the last two path segments to reach the parent directory shared by all apps,
            // then adds the other package's name. Example:
            // "/storage/emulated/0/Android/data/my.pkg/files" becomes
            // "/storage/emulated/0/Android/data/" and the package name is appended. The leading
            // empty segment produces the first "/". If getExternalFilesDir returns null, the
            // exception is caught and false is returned.
            String[] dir_array =  activity.getExternalFilesDir(null).getAbsolutePath().split("/");
            for(int i=0; i< dir_array.length-2;i++)
            {
                dir_path = dir_path+ dir_array[i] +"/";

            }
            dir_path +=  AppProperties.XBMC_PACKAGE_NAME;
            root = new File(dir_path);
            is_exist =  root.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_exist;
    }



    /**
     * This method check is app is installed or not
     * return the installed version code, else 0
     *
     * @param package_name
     * @return
     */
    public int appInstalledOrNot(String package_name) {
        // Returns 0 when the package is not installed, so an installed app whose versionCode is 0
        // looks the same as a missing one.
        PackageManager mPackageManager = activity.getPackageManager();
        int number = 0;
        try {
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
            System.out.println("version code : " + mPackageInfo.versionCode); //this will return the version call code...
            System.out.println("version name : " + mPackageInfo.versionName); //this will return the version name...
           number = mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return number;
    }

    /**
     * This method check  file exist  or not
     *
     * @param file_path
     * @return true if file exist else false
     */
    public static Boolean is_file_exist(String file_path) {
        File myFile = new File(file_path);
        Boolean isfile = false;
        if (myFile.exists())
            isfile = true;
        else
            isfile = false;
        return isfile;
    }

    /**
     * This method will set strict mode of the device
     */
    public void set_strict_mode_on() {
        // permitAll turns off every thread-policy check for the calling thread, including network
        // and disk access on the main thread.
        if (AppProperties.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
    }

    /**
     * This method return application directory path
     *
     * @param package_name
     * @param context
     * @return  return directory path if not exist return emplty string ""
     */
    public String get_app_dir(String package_name, Context context) {
        String dir_info = "";
        PackageManager m = context.getPackageManager();
        try {
            PackageInfo p = m.getPackageInfo(package_name, 0);
            // The app's private data directory. The method returns "" if the package is not found.
            dir_info = p.applicationInfo.dataDir;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir_info;
    }

    /**
     * This method validate email address according to email pattern
     * @param target
     * @return
     */

    public boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            // A null input returns false instead of throwing.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * This method return current date string as yyyy/MM/dd HH:mm:ss format
     * @return
     */
    public static String get_current_date() {
        // This pattern must match the one get_date_difference parses. HH is the 24-hour clock, and
        // the default time zone is used.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * This method return difference of current date and last date used time where
     * last date used time is passed as string in formate "yyyy/MM/dd HH:mm:ss"
     * @param last_used_date
     * @return difference of curren date and pasted date as a day(24 hr basis)
     */
    public static long get_date_difference(String last_used_date) {
        // Whole days only, truncated toward zero. Example: 2 days 5 hours is 190,800,000 ms, and
        // 190,800,000 / 86,400,000 = 2. Less than 24 hours, a date in the future, or a string that
        // fails to parse all give 0 or a negative value, and a parse failure gives exactly 0.
        long difference_in_days = 0;
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date d1 ;
            Date d2 = new Date(System.currentTimeMillis());
            //in milliseconds
            long diff = 0;
        try {
            d1 = format.parse(last_used_date);
            diff = d2.getTime() - d1.getTime();
            difference_in_days = diff / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return difference_in_days;
    }
    /**
     * This method check untrusted  source install is ON or Off
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static Boolean is_installation_is_allowed(Context context) {
        Boolean is_allowed = false;
        // This setting moved from Settings.Secure to Settings.Global in API 17, so it is read from
        // the table that matches the running version. If the setting is missing, the default 0
        // means "not allowed".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {
                is_allowed = true;
            } else {
                is_allowed = false;
            }
        } else {
            if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS, 0) == 1) {
                is_allowed = true;
            } else {
                is_allowed = false;
            }
        }

        return is_allowed;
    }

    /**
     * This method return available  space in MB
     * @return available space in MB
     */
    public static long getAvailableSpaceInMB() {
        final long SIZE_KB = 1024L;
        final long SIZE_MB = SIZE_KB * SIZE_KB;
        long availableSpace = -1L;
        // Measures primary external storage, not internal storage.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The block count is cast to long before multiplying, so large volumes do not overflow int.
        availableSpace = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        // Rounds down to whole MB. Example: 1,572,864,000 bytes plus any partial megabyte gives
        // 1500.
        long mb = (availableSpace / SIZE_MB * SIZE_MB) / (SIZE_KB * SIZE_KB);
        System.out.println("mb available " + mb);
        return mb;
    }

    public static boolean isConnectingToInternet(Activity mActivity){
        ConnectivityManager connectivity =
                (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any network reports CONNECTED. It does not check whether a
        // remote host can actually be reached.
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
        }
        return false;
    }

    public static void alert(Activity mActivity, String message )
    {
        AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
        bld.setMessage(message);
        // A null listener means the button only dismisses the dialog.
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    public static Drawable tintImage(Activity act, int resid, int residColor)
    {
        Drawable image = act.getResources().getDrawable(resid);
        int tint = act.getResources().getColor(residColor);
        // SRC_ATOP keeps the drawable's alpha, so the tint only covers its non-transparent pixels.
        ColorFilter filter = new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
        image.setColorFilter(filter);
        return image;
    }

}
