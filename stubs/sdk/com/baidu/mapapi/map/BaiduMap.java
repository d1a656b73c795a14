// Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map.BaiduMap). Nothing is
// drawn; the map keeps what it is given so that it can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng target = null;
	private boolean myLocationEnabled = false;
	private MyLocationData myLocationData = null;

	BaiduMap() {
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.newOverlay();
		markers.add(marker);
		return marker;
	}

	public void setMapStatus(MapStatusUpdate update) {
		// Only the centre is kept; the SDK also applies zoom and other status parts.
		target = update.target;
	}

	// There is no animation: the change is applied at once.
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	// Map centre, null until a status is set.
	public LatLng getTarget() {
		return target;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}
}
