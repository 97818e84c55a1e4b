// Stand-in for the alibaba mbase SDK (not served; its manager and sid classes are in the
// repository): which part of the mobile configuration to fetch; "all" asks for everything and a
// new device id.
package com.alibaba.sdk.android.mbase.mconfig;

public enum MobileConfigType {
	all
}
