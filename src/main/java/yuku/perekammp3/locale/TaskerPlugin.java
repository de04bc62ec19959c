/*
 * Tests host capability bits in the extras of a condition query and stores returned variables in
 * the result extras under the Tasker key.
 */
package yuku.perekammp3.locale;

import android.os.Bundle;

/**
 * The parts of the Tasker plugin protocol this app uses: returning variables from a condition
 * query.
 */
public class TaskerPlugin {
	private static final String EXTRAS_PREFIX = "net.dinglisch.android.tasker.extras.";

	/**
	 * Bundle of variables (names starting with %) in the result extras of a query.
	 */
	private static final String EXTRA_VARIABLES_BUNDLE = EXTRAS_PREFIX + "VARIABLES";

	/**
	 * Int bit set the host puts in the intents it sends to plugins.
	 */
	private static final String EXTRA_HOST_CAPABILITIES = EXTRAS_PREFIX + "HOST_CAPABILITIES";

	/**
	 * Used as a bit mask: hostSupports tests it with a bitwise AND. Example: capabilities 6 give 6
	 * & 4 = 4, so supported; 3 gives 3 & 4 = 0, so not.
	 */
	private static final int EXTRA_HOST_CAPABILITY_CONDITION_RETURN_VARIABLES = 4;

	public static void addVariableBundle(final Bundle resultExtras, final Bundle variables) {
		// Replaces any variables bundle already in resultExtras, because a key holds only one
		// value.
		resultExtras.putBundle(EXTRA_VARIABLES_BUNDLE, variables);
	}

	private static boolean hostSupports(final Bundle extras, final int capabilityFlag) {
		// A host that does not know the protocol sends no capabilities.
		if (extras == null) return false;
		// Read as Object, so a missing key (null) or a non-Integer value yields false instead of
		// throwing.
		final Object value = extras.get(EXTRA_HOST_CAPABILITIES);
		return value instanceof Integer && (((Integer) value) & capabilityFlag) != 0;
	}

	public static class Condition {
		/**
		 * @param extras the extras of the query intent the host sent
		 */
		public static boolean hostSupportsVariableReturn(final Bundle extras) {
			return hostSupports(extras, EXTRA_HOST_CAPABILITY_CONDITION_RETURN_VARIABLES);
		}
	}
}
