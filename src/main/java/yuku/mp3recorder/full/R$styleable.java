package yuku.mp3recorder.full;

public abstract class R$styleable {
    /**
     * No initializer, so 0: the index of the only attribute in ScaleXTextView.
     */
    public static int ScaleXTextView_textScaleXPercent;
    public static int[] Buttonlink = {0x7f04009c};
    public static int[] ScaleXTextView = {0x7f040470};
}
