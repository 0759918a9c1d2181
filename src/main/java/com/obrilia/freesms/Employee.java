/*
 * Holds one item's bitmap plus name, description, link and install text. The bitmap, name and
 * description are fixed when the object is built, while link and install text also have setters;
 * the constructor sets installs through setInstall.
 */
package com.obrilia.freesms;

import android.graphics.Bitmap;

public class Employee {
    private Bitmap bmp;
    private String name, desc,LINK, install;
    public Employee(Bitmap bmp, String name, String desc, String link, String installs) {
        this.bmp = bmp;
        this.name = name;
        this.desc = desc;
        LINK = link;
        setInstall(installs);
    }
    public Bitmap getBitmap() {
        return bmp;
    }
    public String getName() {
        return name;
    }
    public String getDesc() {
        return desc;
    }

    public String getLINK() {
        return LINK;
    }

    public void setLINK(String LINK) {
        this.LINK = LINK;
    }

    public String getInstall() {
        return install;
    }

    public void setInstall(String install) {
        this.install = install;
    }
}
