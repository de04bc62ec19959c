package yuku.mp3recorder.full;

public abstract class R$mipmap {
    /**
     * Type byte 0x10, entry 3, in package 0x7f.
     */
    public static int ic_launcher = 0x7f100003;
}
