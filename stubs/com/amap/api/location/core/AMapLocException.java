/*
 * Plain stand-in for the AMap location SDK's AMapLocException: the error that comes with each
 * location report (error code 0 means the fix is good).
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	public static final int ERROR_CODE_NONE = 0;
	public static final int ERROR_CODE_FAILURE_LOCATION = 33;

	private final int errorCode;
	private final String errorMessage;

	public AMapLocException() {
		this(ERROR_CODE_NONE, "success");
	}

	public AMapLocException(int errorCode, String errorMessage) {
		super(errorMessage);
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
