/*
 * Holds one menu entry; it is Serializable so a list of entries can travel as an Intent extra, as
 * ContactTest does under key_nac_list.
 */
package com.sellarix.mujamaa.Model;

import java.io.Serializable;

// A menu row.
public class NavModel implements Serializable {
    public int icon;
    public String title;
    public String count;
    public int type;

    public NavModel(int icon, String title, String count, int type) {
        this.icon = icon;
        this.title = title;
        this.count = count;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
