package yuku.mp3recorder.full;

import yuku.mp3recorder.smartpass.SmartpassShim;
import yuku.mp3recorder.smartpass.SmartpassShimNoOp;

public final class BuildConfig {
	public static final SmartpassShim SMARTPASS_SHIM = new SmartpassShimNoOp();
}
