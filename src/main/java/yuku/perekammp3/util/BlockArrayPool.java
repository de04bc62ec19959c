package yuku.perekammp3.util;

import java.util.ArrayList;

public class BlockArrayPool {
    private static final String TAG = BlockArrayPool.class.getSimpleName();

    private final ArrayList<Block> pool;
    private final int arraySize;
    private int allocCount = 0;

    public BlockArrayPool(final int arraySize) {
        this.arraySize = arraySize;
        this.pool = new ArrayList<Block>(32);
    }

    /**
     * Takes an element from the pool, or allocate a new block.
     * 
     * @param id the id to assign to the returned block
     */
    public Block acquire(final int id) {
        // If the pool is empty, one new block is pushed first, so the single removal below serves
        // both paths. allocCount counts every block ever created, not the ones currently in the
        // pool.
        synchronized(this) {
            if (pool.size() == 0) {
                allocCount++;
                AppLog.d(TAG, "allocating new block, max size: " + allocCount);
                pool.add(new Block(id, arraySize));
            }
            final Block block = pool.remove(pool.size() - 1);
            block.id = id;
            return block;
        }
    }
    
    /**
     * Releases the unused {@link Block} back to the pool.
     * In other words, the {@link Block} could be reclaimed.
     */
    public void release(final Block block) {
        synchronized(this) {
            // Reset before pooling, so a block from acquire always has len and flag at 0.
            block.reset();
            pool.add(block);
        }
    }
}
