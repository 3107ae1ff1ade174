package com.baidu.location;

import java.util.List;

/**
 * Stand-in for the Baidu location SDK's answer: the result type, the city and the names of places nearby.
 * TypeGeocoded is success; the other types are failures (city and POI list may then be null).
 */
public class BDLocation {
    public static final int TypeGeocoded = 1;
    /** The geocoder found the place but no usable name for it. */
    public static final int TypeServerError = 2;
    /** The geocoder gave no address (unreachable or nothing known there). */
    public static final int TypeNetWorkException = 3;
    /** The device has no location fix. */
    public static final int TypeCriteriaException = 4;

    private final int locType;
    private final String city;
    private final List<Poi> poiList;

    BDLocation(int locType, String city, List<Poi> poiList) {
        this.locType = locType;
        this.city = city;
        this.poiList = poiList;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
