// Stand-in for rxhttp 2.6.x rxhttp.wrapper.entity.UpFile (JitPack-only RxHttp): a file to upload under a
// form key.
package rxhttp.wrapper.entity;

import java.io.File;

public class UpFile {
    private final String key;
    private final String filename;
    private final File file;

    public UpFile(String key, File file) {
        this(key, file.getName(), file);
    }

    public UpFile(String key, String filename, File file) {
        this.key = key;
        this.filename = filename;
        this.file = file;
    }

    public String getKey() { return key; }

    public String getFilename() { return filename; }

    public File getFile() { return file; }
}
