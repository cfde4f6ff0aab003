// Stand-in for rxhttp 2.6.x rxhttp.wrapper.entity.DownloadOffSize (JitPack-only RxHttp): request tag holding
// the byte offset a resumed download starts at.
package rxhttp.wrapper.entity;

public class DownloadOffSize {
    private final long offSize;

    public DownloadOffSize(long offSize) {
        this.offSize = offSize;
    }
}
