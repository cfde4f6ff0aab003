package app.server;

import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.multipart.MultipartFile;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes of the controller {@link UploadHandler}, written by hand in the shape AndServer's
 * annotation processor generates for a controller: POST {@value #UPLOAD_PATH} with the multipart
 * file field {@value #FILE_FIELD} goes to {@link UploadHandler#uploadFile}, and the String it
 * returns is the response body. Registered by AdapterRegister.
 */
public final class RouteConfig extends MappingAdapter {

    /** Path the upload page (assets screen/index.html) posts its form to. */
    public static final String UPLOAD_PATH = "/upload";

    /** Name of the form's file input. */
    public static final String FILE_FIELD = "file";

    private final Object mHost;
    private final Map<Mapping, RequestHandler> mMappingMap;

    public RouteConfig() {
        mHost = new UploadHandler();
        mMappingMap = new LinkedHashMap<>();

        Mapping mapping = new Mapping();
        Path path = new Path();
        path.addRule(UPLOAD_PATH);
        mapping.setPath(path);
        Method method = new Method();
        method.addRule("POST");
        mapping.setMethod(method);

        mMappingMap.put(mapping, new UploadFileHandler(mHost, mapping));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected Object getHost() {
        return mHost;
    }

    /** Takes the file field out of the multipart request and hands it to uploadFile. */
    private static final class UploadFileHandler extends MappingHandler {

        UploadFileHandler(Object host, Mapping mapping) {
            super(host, mapping, null, null);
        }

        @Override
        protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
            MultipartFile file = null;
            if (request instanceof MultipartRequest) {
                file = ((MultipartRequest) request).getFile(FILE_FIELD);
            }
            if (file == null) {
                throw new ParamMissingException(FILE_FIELD);
            }
            String result = ((UploadHandler) getHost()).uploadFile(file);
            return new ObjectView(true, result);
        }
    }
}
