package yuku.mp3recorder.smartpass;

/**
 * Empty marker interface.
 */
public interface Terminator {
}
