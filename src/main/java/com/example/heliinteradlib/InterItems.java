package com.example.heliinteradlib;

import android.graphics.Bitmap;

/**
 * One house ad as HeliInitAd hands it to its listener: the advertised package, its image URLs and
 * the banner bitmap once loaded.
 */
public class InterItems {
    String banner_package, app_img, app_img_native;
    Bitmap app_bmp;

    public String getBanner_package() {
        return banner_package;
    }

    public void setBanner_package(String banner_package) {
        this.banner_package = banner_package;
    }

    public void setApp_img(String app_img) {
        this.app_img = app_img;
    }

    public void setApp_img_native(String app_img_native) {
        this.app_img_native = app_img_native;
    }

    public void setApp_bmp(Bitmap app_bmp) {
        this.app_bmp = app_bmp;
    }
}
