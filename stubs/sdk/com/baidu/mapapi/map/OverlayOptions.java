// Stand-in for the Baidu map SDK's overlay description (com.baidu.mapapi.map.OverlayOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	// Builds the overlay that BaiduMap.addOverlay puts on the map.
	abstract Marker newOverlay();
}
