/*
 * Keeps the app's login details, remember-me flag, share and rate flags, product and expiry
 * status, last-unused date, update credentials and add-on download list in the private preferences
 * file "xbmc_pref". Each setter calls open_editor to put a fresh editor into editor_pref_master,
 * writes one key and then calls commit, which saves before returning. Each getter reads one key
 * straight from pref_master with a default: false for flags, "" for most strings, and "-1" for the
 * user id.
 */
package kodi.xbmc.com.kodiapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Store_pref {
    Context context;
    SharedPreferences pref_master;
    /**
     * Null until open_editor runs, so every write path must call open_editor first; each setter
     * replaces it with a new editor.
     */
    SharedPreferences.Editor editor_pref_master;
    public static final String SHARE_FB = "sharefb";
    public static final String RATE = "rate";


    public Store_pref(Context context) {
        this.context = context;
        // Only this app can read the file.
        pref_master = context.getSharedPreferences("xbmc_pref", Context.MODE_PRIVATE);
    }

    public Boolean getFbShare() {
        return pref_master.getBoolean(SHARE_FB, false);
    }

    /**
     * Can only set the flag to true; this class has no way to clear it.
     */
    public void setShareFb() {
        open_editor();
        editor_pref_master.putBoolean(SHARE_FB, true);
        editor_pref_master.commit();
    }

    public Boolean getRate() {
        return pref_master.getBoolean(RATE, false);
    }

    public void setRate() {
        open_editor();
        editor_pref_master.putBoolean(RATE, true);
        editor_pref_master.commit();
    }

    /**
     * Stores under "userid", while set_user_id uses the separate key "user_id", so the e-mail and
     * the id never overwrite each other.
     */
    public void set_user_emailid(String Userid) {
        open_editor();
        editor_pref_master.putString("userid", Userid);
        editor_pref_master.commit();

    }

    public void set_user_id(String Userid) {
        open_editor();
        editor_pref_master.putString("user_id", Userid);
        editor_pref_master.commit();
    }

    public void set_password_session(String password) {
        open_editor();
        editor_pref_master.putString("password", password);
        editor_pref_master.commit();
    }

    public Boolean get_Status() {
        return pref_master.getBoolean("isremember", false);
    }

    public void set_Status(Boolean value) {
        open_editor();
        editor_pref_master.putBoolean("isremember", value);
        editor_pref_master.commit();
        Log.e("set remember me status", value + "");
    }

    public void set_skip_dialog(Boolean value) {
        open_editor();
        editor_pref_master.putBoolean("skip_memory_space_dialog", value);
        editor_pref_master.commit();
    }

    public Boolean get_skip_dialog() {
        return pref_master.getBoolean("skip_memory_space_dialog", false);
    }

    public String get_user_emailid() {
        return pref_master.getString("userid", "");
    }

    public String get_user_id() {
        // "-1" rather than "" is returned until set_user_id has run, so callers can test for that
        // value.
        return pref_master.getString("user_id", "-1");
    }

    public String get_password_session() {
        return pref_master.getString("password", "");
    }

    /**
     * Removes only the "userid" key, which holds the e-mail; "user_id", "password" and the
     * remember-me flag are left as they are.
     */
    public void remove_user_session() {
        open_editor();
        editor_pref_master.remove("userid");
        editor_pref_master.commit();
    }

    public String get_product_status() {
        return pref_master.getString("product_status", "");
    }

    public void set_product_status(String product_status) {
        open_editor();
        editor_pref_master.putString("product_status", product_status);
        editor_pref_master.commit();
    }

    /**
     * Every setter here calls this before writing, so each write works on its own fresh editor.
     */
    public void open_editor(){
        editor_pref_master = pref_master.edit();
    }

    public boolean get_is_expire(){
        return pref_master.getBoolean("date_status",false);
    }

    public void set_is_expire(Boolean value) {
        open_editor();
        editor_pref_master.putBoolean("date_status", value);
        editor_pref_master.commit();
    }

    public String get_last_unused_date(){
        return pref_master.getString("last_unused_date","");
    }


    public void set_last_unused_date(String value) {
        open_editor();
        editor_pref_master.putString("last_unused_date", value);
        editor_pref_master.commit();
    }

    public void setupdatepassword(String value) {
        open_editor();
        editor_pref_master.putString("update_password", value);
        editor_pref_master.commit();
    }

    public String getupdatepassword() {
        return pref_master.getString("update_password", "");
    }

    public void setupdateid(String value) {
        open_editor();
        editor_pref_master.putString("update_id", value);
        editor_pref_master.commit();
    }

    public String getupdateid() {
        return pref_master.getString("update_id", "");
    }

    /**
     * Replaces the whole stored string each time rather than appending to it, so a caller that
     * wants to keep a list must read it, extend it and pass back the full value.
     */
    public void setAddOnToDownloadList(String addonUrl)
    {
        open_editor();
        editor_pref_master.putString("downloaded_addons_list", addonUrl);
        editor_pref_master.commit();
        Log.e("setAddOnToDownloadList()", "downloaded_addons_list: "+addonUrl);
    }

    public String getAddOnToDownloadList()
    {
        return pref_master.getString("downloaded_addons_list","");
    }


}
