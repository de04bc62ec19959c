package yuku.mp3recorder.smartpass;

/**
 * No-op implementation of {@link SmartpassShim}.
 */
public class SmartpassShimNoOp extends SmartpassShim {
}
