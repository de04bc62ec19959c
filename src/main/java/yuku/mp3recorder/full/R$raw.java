package yuku.mp3recorder.full;

public abstract class R$raw {
    /**
     * Raw resource, read as a byte stream through openRawResource.
     */
    public static int wifi_transfer_template = 0x7f120001;
}
