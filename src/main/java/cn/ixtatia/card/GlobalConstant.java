/*
 * Shared fixed values: the server root that every request path is appended to, and two pairs of
 * runtime permission names, one for storage and one for location.
 */
package cn.ixtatia.card;

import android.Manifest;

public class GlobalConstant {

    public static final String BASE_URL = "http://api.cards.example/api/";

    public static final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
