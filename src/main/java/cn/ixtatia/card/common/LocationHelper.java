/*
 * Wraps a Baidu LocationClient in a lazily created singleton that asks for a location with address
 * and POI data, and reports the result through LocationCallback. The constructor creates the
 * client, registers a LocationReceiver and applies the options from configure. start and stop pass
 * straight through to the client. Results reach the listener from setListener as a city plus POI
 * names, or as a failure; with no listener set, they are dropped.
 */
package cn.ixtatia.card.common;

import cn.ixtatia.card.GlobalApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.location.Poi;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {
	private static LocationHelper instance;
	private LocationCallback listener;
	private LocationClient client = null;

	/**
	 * The instance is created without synchronization. The constructor is also public, so other
	 * instances, each with its own client, can exist.
	 */
	public static LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	public LocationHelper() {
		client = new LocationClient(GlobalApplication.getContext());
		client.registerLocationListener(new LocationReceiver());
		configure();
	}

	public void start() {
		if (client != null)
			client.start();
	}

	public void stop() {
		if (client != null)
			client.stop();
	}

	private void configure() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		// A scan span of 0 asks for a single fix rather than repeated updates.
		option.setScanSpan(0);
		// The address, location description and POI list are requested here because
		// onReceiveLocation reads the city and POI names from the result.
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(true);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		client.setLocOption(option);
	}

	public void setListener(LocationCallback listener) {
		this.listener = listener;
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only server, network and criteria errors count as failures; other types go to the
			// success path.
			if (location.getLocType() == BDLocation.TypeServerError
					|| location.getLocType() == BDLocation.TypeNetWorkException
					|| location.getLocType() == BDLocation.TypeCriteriaException) {
				if (listener != null) {
					listener.onLocationFailed();
				}
			} else {
				List<Poi> pois = location.getPoiList();
				String city = location.getCity();
				// The location text needs a place name, so a fix without a POI list counts as failed.
				if (pois != null) {
					// Only the POI names are passed on, in the order the SDK returned them.
					List<String> poiNames = new ArrayList<String>();
					for (int i = 0; i < pois.size(); i++) {
						poiNames.add(pois.get(i).getName());
					}
					if (listener != null) {
						listener.onLocationReceived(city, poiNames);
					}
				} else if (listener != null) {
					listener.onLocationFailed();
				}
			}
		}
	}

	public interface LocationCallback {
		public void onLocationFailed();

		public void onLocationReceived(String city, List<String> pois);
	}
}
