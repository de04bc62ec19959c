// Stand-in for Google Play services' ConnectionResult: Play services cannot run here (only the status codes are kept).
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
