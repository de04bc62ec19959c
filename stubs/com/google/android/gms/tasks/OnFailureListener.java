// Stand-in for Google Play services tasks (play-services-tasks): Play services cannot run here.
package com.google.android.gms.tasks;

public interface OnFailureListener {
	void onFailure(Exception e);
}
