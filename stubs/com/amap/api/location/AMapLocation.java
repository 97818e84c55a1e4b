// Stand-in for the AMap (Gaode) location SDK (not served at the old API the code calls): a
// location fix with the place it lies in (city, city code, address).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private String city;
	private String cityCode;
	private String address;
	/**
	 * Always code 0 here; AMap gives failed fixes a nonzero code.
	 */
	private AMapLocException exception = new AMapLocException(AMapLocException.ERROR_CODE_NONE, "success");

	public AMapLocation(String provider) {
		super(provider);
	}

	/** 一个有效定位：经纬度与所在城市、城市编码、地址。 */
	public AMapLocation(double latitude, double longitude, String city, String cityCode, String address) {
		super(LocationManagerProxy.NETWORK_PROVIDER);
		setLatitude(latitude);
		setLongitude(longitude);
		this.city = city;
		this.cityCode = cityCode;
		this.address = address;
		setTime(System.currentTimeMillis());
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddress() {
		return address;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
