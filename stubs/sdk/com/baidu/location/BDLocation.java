// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation). The values come
// from location.properties next to this class (see LocationClient).
package com.baidu.location;

public class BDLocation {

	private final String city;
	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(String city, double latitude, double longitude, float radius) {
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	// null when the fix has no address
	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	// accuracy in metres
	public float getRadius() {
		return radius;
	}
}
