// Stand-in for the AMap (Gaode) location SDK, which is not served at the old API the code calls:
// the error state of a location answer; code 0 means the location is valid.
package com.amap.api.location.core;

public class AMapLocException {

	public static final int ERROR_CODE_NONE = 0;

	private final int errorCode;
	private final String errorMessage;

	public AMapLocException(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
