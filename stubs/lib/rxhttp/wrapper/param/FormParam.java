// Stand-in for rxhttp 2.6.x rxhttp.wrapper.param.FormParam (JitPack-only RxHttp): a url-encoded form, or a
// multipart body once a part/file is added or a multipart type is set.
package rxhttp.wrapper.param;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.entity.UpFile;

public class FormParam extends AbstractBodyParam<FormParam> {
    private final List<String[]> fields = new ArrayList<>();   // {key, value, "encoded" or null}
    private final List<MultipartBody.Part> parts = new ArrayList<>();
    private MediaType multiType;

    public FormParam(String url, Method method) {
        super(url, method);
    }

    private FormParam field(String key, Object value, boolean encoded) {
        fields.add(new String[]{key, String.valueOf(value), encoded ? "encoded" : null});
        return this;
    }

    @Override
    public FormParam add(String key, Object value) { return field(key, value, false); }
    public FormParam addEncoded(String key, Object value) { return field(key, value, true); }
    public FormParam set(String key, Object value) { return removeAllBody(key).add(key, value); }
    public FormParam setEncoded(String key, Object value) { return removeAllBody(key).addEncoded(key, value); }

    public FormParam addAllEncoded(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) addEncoded(e.getKey(), e.getValue());
        return this;
    }

    public FormParam removeAllBody() {
        fields.clear();
        parts.clear();
        return this;
    }

    public FormParam removeAllBody(String key) {
        for (int i = fields.size() - 1; i >= 0; i--) if (fields.get(i)[0].equals(key)) fields.remove(i);
        return this;
    }

    public FormParam addFile(UpFile upFile) {
        File file = upFile.getFile();
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(type == null ? null : MediaType.parse(type), file);
        return addFormDataPart(upFile.getKey(), upFile.getFilename(), body);
    }

    public FormParam addFile(String key, File file) { return addFile(new UpFile(key, file)); }
    public FormParam addFile(String key, String filePath) { return addFile(new UpFile(key, new File(filePath))); }
    public FormParam addFile(String key, File file, String filename) { return addFile(new UpFile(key, filename, file)); }

    /** Each element is a File or a path. */
    public <T> FormParam addFiles(String key, List<T> files) {
        for (T f : files) addFile(key, f instanceof File ? (File) f : new File(f.toString()));
        return this;
    }

    public FormParam addFiles(List<? extends UpFile> upFiles) {
        for (UpFile f : upFiles) addFile(f);
        return this;
    }

    /** Each value is a File, a path, or a list of them. */
    public <T> FormParam addFiles(Map<String, T> fileMap) {
        for (Map.Entry<String, T> e : fileMap.entrySet()) {
            T v = e.getValue();
            if (v instanceof List) addFiles(e.getKey(), (List<?>) v);
            else addFile(e.getKey(), v instanceof File ? (File) v : new File(v.toString()));
        }
        return this;
    }

    public FormParam addFormDataPart(String key, String fileName, RequestBody body) {
        return addPart(MultipartBody.Part.createFormData(key, fileName, body));
    }

    public FormParam addPart(MultipartBody.Part part) {
        parts.add(part);
        return this;
    }

    public FormParam addPart(RequestBody body) { return addPart(MultipartBody.Part.create(body)); }
    public FormParam addPart(Headers headers, RequestBody body) { return addPart(MultipartBody.Part.create(headers, body)); }
    public FormParam addPart(MediaType contentType, byte[] content) { return addPart(RequestBody.create(contentType, content)); }

    public FormParam addPart(MediaType contentType, byte[] content, int offset, int byteCount) {
        return addPart(RequestBody.create(contentType, content, offset, byteCount));
    }

    public FormParam setMultiType(MediaType type) {
        multiType = type;
        return this;
    }

    public FormParam setMultiForm() { return setMultiType(MultipartBody.FORM); }
    public FormParam setMultiMixed() { return setMultiType(MultipartBody.MIXED); }
    public FormParam setMultiAlternative() { return setMultiType(MultipartBody.ALTERNATIVE); }
    public FormParam setMultiDigest() { return setMultiType(MultipartBody.DIGEST); }
    public FormParam setMultiParallel() { return setMultiType(MultipartBody.PARALLEL); }

    @Override
    protected RequestBody buildBody() {
        if (multiType == null && parts.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] f : fields) {
                if (f[2] != null) form.addEncoded(f[0], f[1]);
                else form.add(f[0], f[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(multiType != null ? multiType : MultipartBody.FORM);
        for (String[] f : fields) multi.addFormDataPart(f[0], f[1]);
        for (MultipartBody.Part p : parts) multi.addPart(p);
        return multi.build();
    }
}
