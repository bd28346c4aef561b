package kodi.xbmc.com.kodiapp;

import java.io.Serializable;

/**
 * One add-on category of the list. Fields start as "" so the getters never return null before a
 * setter runs.
 */
public class UrlData implements Serializable {

    String cat_id = "";
    String cat_name = "";
    String cat_url = "";

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_url() {
        return cat_url;
    }

    public void setCat_url(String cat_url) {
        this.cat_url = cat_url;
    }

}
