/*
 * Holds one tip's id, title id, detail text and image URL as a Serializable value with plain
 * getters and setters.
 */
package kodi.xbmc.com.kodiapp;

import java.io.Serializable;

public class TipsDetail implements Serializable {

    /**
     * All four fields start as "" rather than null, so a getter called before its setter returns
     * an empty string.
     */
    String id="";
    String id_tip_title="";
    String tip_detail="";
    String image_url = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_tip_title() {
        return id_tip_title;
    }

    public void setId_tip_title(String id_tip_title) {
        this.id_tip_title = id_tip_title;
    }

    public String getTip_detail() {
        return tip_detail;
    }

    public void setTip_detail(String tip_detail) {
        this.tip_detail = tip_detail;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

}
