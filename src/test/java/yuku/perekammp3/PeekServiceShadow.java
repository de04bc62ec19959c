/*
 * Lets code in a BroadcastReceiver reach a service that RecHost.bind has joined to bindService.
 * peekService looks up Robolectric's stored connection data for the intent and returns the binder
 * kept there, which is the one the service's onBind gave.
 */
package yuku.perekammp3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Method;

/**
 * Host piece (robolectric.properties names it for every test): BroadcastReceiver.peekService, which
 * Robolectric leaves to a null ActivityManager, answers as Android does for a running service that
 * has been bound: the binder that bindService hands out for that intent. Everything else is
 * Robolectric's own ShadowBroadcastReceiver.
 */
@Implements(BroadcastReceiver.class)
public class PeekServiceShadow extends ShadowBroadcastReceiver {
	@Implementation
	protected IBinder peekService(Context myContext, Intent service) throws Exception {
		ShadowInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
		// getServiceConnectionDataWrapper is not public on ShadowInstrumentation, so it is reached
		// by reflection.
		Method data = ShadowInstrumentation.class.getDeclaredMethod("getServiceConnectionDataWrapper", Intent.class);
		data.setAccessible(true);
		Object wrapper = data.invoke(instrumentation, service);
		// binderForBindService holds the binder that
		// setComponentNameAndServiceForBindServiceForIntent registered.
		return (IBinder) wrapper.getClass().getField("binderForBindService").get(wrapper);
	}
}
