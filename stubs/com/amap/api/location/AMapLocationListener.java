// Stand-in for the AMap (Gaode) location SDK (not served at the old API the code calls): the
// receiver of location fixes; it is also a platform LocationListener, as in the old SDK.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
