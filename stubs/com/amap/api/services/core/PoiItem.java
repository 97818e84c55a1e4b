// Stand-in for the AMap (Gaode) search SDK (not served at the old API the code calls): a point of
// interest (id, position, title, snippet). It shows as its title in a list.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {

	private final String poiId;
	private final LatLonPoint latLonPoint;
	private final String title;
	private final String snippet;

	public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
		this.poiId = poiId;
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.snippet = snippet;
	}

	public String getPoiId() {
		return poiId;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	@Override
	public String toString() {
		return title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(poiId);
		dest.writeParcelable(latLonPoint, flags);
		dest.writeString(title);
		dest.writeString(snippet);
	}

	public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel in) {
			String id = in.readString();
			LatLonPoint point = in.readParcelable(LatLonPoint.class.getClassLoader());
			return new PoiItem(id, point, in.readString(), in.readString());
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};
}
