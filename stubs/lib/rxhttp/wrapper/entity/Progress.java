// Stand-in for rxhttp 2.6.x rxhttp.wrapper.entity.Progress (JitPack-only RxHttp): transfer progress of a
// download or upload.
package rxhttp.wrapper.entity;

public class Progress {
    private final long currentSize;
    private final long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    /** Percent done, 0..100; 0 while the total size is unknown. */
    public int getProgress() {
        return totalSize <= 0 ? 0 : (int) (currentSize * 100 / totalSize);
    }

    public long getCurrentSize() { return currentSize; }
}
