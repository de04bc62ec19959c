package yuku.mp3recorder.full;

public abstract class R$attr {
    /**
     * R$styleable.Buttonlink holds this same value; keep the two equal.
     */
    public static int buttonlinkStyle = 0x7f04009c;
}
