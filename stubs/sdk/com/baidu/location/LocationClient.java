package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Baidu location SDK's client, done with the platform: start() takes the
 * LocationManager's last known location (GPS, then network, then passive) and names it with
 * android.location.Geocoder; the answer reaches the listeners on the main thread, and stop() cancels
 * an answer not yet delivered. City = the first Address locality; POI names = the distinct non-empty
 * feature names, thoroughfares, sub-localities and address lines. No fix, no address or no name
 * answers a failure type. Log tag "LocationStandIn", one line per start():
 * "located: type 1, city Beijing, pois [A, B]" (type 4 / 3 / 2 for no fix / no address / no name).
 * All clients ask one Geocoder, geocoder(context); a run or test gives it its addresses with
 * shadowOf(LocationClient.geocoder(context)).setFromLocation(...), and the fix with
 * shadowOf(locationManager).setLastKnownLocation(...).
 */
public class LocationClient {
    private static final String TAG = "LocationStandIn";
    private static Geocoder geocoder;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private Runnable pending;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** The one Geocoder all clients ask, made with the first context given. */
    public static synchronized Geocoder geocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext());
        }
        return geocoder;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        stop();
        final BDLocation location = locate();
        Log.i(TAG, "located: type " + location.getLocType() + ", city " + location.getCity() + ", pois "
                + names(location.getPoiList()));
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        };
        mainHandler.post(pending);
    }

    public void stop() {
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }

    private BDLocation locate() {
        Location fix = lastKnownLocation();
        if (fix == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, null, null);
        }
        List<Address> addresses = null;
        try {
            addresses = geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 5);
        } catch (IOException e) {
            Log.w(TAG, "geocoder failed", e);
        }
        if (addresses == null || addresses.isEmpty()) {
            return new BDLocation(BDLocation.TypeNetWorkException, null, null);
        }
        String city = null;
        Set<String> names = new LinkedHashSet<String>();
        for (Address address : addresses) {
            if (TextUtils.isEmpty(city)) {
                city = address.getLocality();
            }
            names.add(address.getFeatureName());
            names.add(address.getThoroughfare());
            names.add(address.getSubLocality());
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                names.add(address.getAddressLine(i));
            }
        }
        names.remove(null);
        names.remove("");
        if (names.isEmpty()) {
            return new BDLocation(BDLocation.TypeServerError, city, null);
        }
        List<Poi> pois = new ArrayList<Poi>();
        for (String name : names) {
            pois.add(new Poi(name));
        }
        return new BDLocation(BDLocation.TypeGeocoded, city, pois);
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    return fix;
                }
            } catch (SecurityException e) {
                // No permission for this provider: no location from it.
            }
        }
        return null;
    }

    private static List<String> names(List<Poi> pois) {
        List<String> names = new ArrayList<String>();
        if (pois != null) {
            for (Poi poi : pois) {
                names.add(poi.getName());
            }
        }
        return names;
    }
}
