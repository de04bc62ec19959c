package yuku.perekammp3.util;

public class Block {
    /** 0 after reset. */
    public int id;
    /** The length of the value in data */
    public int len;
    public short[] data;
    /** Default 0; cleared on reset. */
    public int flag;

    public Block(final int id, final int size) {
        this.id = id;
        this.data = new short[size];
    }
    
    /**
     * The data array is kept as is, so only the first len entries of a reused block hold valid
     * values.
     */
    public void reset() {
        id = 0;
        len = 0;
        flag = 0;
    }
}
