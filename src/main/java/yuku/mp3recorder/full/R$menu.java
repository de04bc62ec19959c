package yuku.mp3recorder.full;

/**
 * Menu ids, type 0x0f; distinct from same-named layout ids.
 */
public abstract class R$menu {
    public static int activity_filename_template_editor = 0x7f0f0000;
    public static int activity_playback = 0x7f0f0002;
    public static int activity_share_with_defaults = 0x7f0f0003;
    public static int context_playback = 0x7f0f0004;
}
