package kodi.xbmc.com.kodiapp;

import java.io.Serializable;

/**
 * One tip of the tips list. Fields start as "" so the getters never return null before a setter
 * runs.
 */
public class Tips implements Serializable {

    String id = "";
    String tip_title = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTip_title() {
        return tip_title;
    }

    public void setTip_title(String tip_title) {
        this.tip_title = tip_title;
    }

}
