package http.request;

import android.content.Context;
import android.net.Uri;

import h.c0;

import java.io.File;
import java.util.List;
import java.util.Map;

import l.b0.j.d_2;

import rxhttp.wrapper.annotations.NonNull;
import rxhttp.wrapper.annotations.Nullable;

/**
 * Request type returned by the "T" factories. Each method hands its input to param and returns
 * this same object for chaining.
 */
public class MultipartRequest extends ProgressRequest<d_2, MultipartRequest> {
    public MultipartRequest(d_2 param) {
        super(param);
    }

    /**
     * 批量添加表单参数
     *
     * @param part form表单
     * @return MultipartRequest
     */
    public MultipartRequest addFormMap(Map<String, ?> part) {
        param.A(part);
        return this;
    }

    /**
     * 批量添加表单参数
     *
     * @param partMap part
     * @return MultipartRequest
     */
    public MultipartRequest addFormMapChecked(@NonNull Map<String, ?> partMap) {
        // Differs from addFormMap: it reaches a different param call, and the map is annotated
        // non-null.
        param.q0(partMap);
        return this;
    }

    /**
     * 添加表单参数
     *
     * @param key  key
     * @param value form表单
     * @return MultipartRequest
     */
    public MultipartRequest addFormParam(String key, Object value) {
        // addFormParam, addPartValue, addEncodedPartValue and addParamObject all take a key and a
        // value, but reach four different param calls. They are not interchangeable.
        param.r0(key, value);
        return this;
    }

    /**
     * 添加待上传的文件file
     *
     * @param key  key
     * @param file file
     * @return MultipartRequest
     */
    public MultipartRequest addFile(String key, File file) {
        param.t(key, file);
        return this;
    }

    /**
     * 添加待上传的文件file
     *
     * @param key      key
     * @param file     file
     * @param fileName fileName
     * @return MultipartRequest
     */
    public MultipartRequest addFileWithName(String key, File file, String fileName) {
        param.d0(key, file, fileName);
        return this;
    }

    /**
     * 添加待上传的文件
     *
     * @param key      key
     * @param filePath 文件路径
     * @return MultipartRequest
     */
    public MultipartRequest addFilePath(String key, String filePath) {
        // The file is given by path here, whereas addFile takes a File.
        param.m(key, filePath);
        return this;
    }

    /**
     * 添加待上传的文件集合
     * 建议使用{@link #addFileList(String, List)}代替
     *
     * @param key      key
     * @param fileList 文件集合
     * @return MultipartRequest
     */
    @Deprecated
    public <T> MultipartRequest addFileListLegacy(String key, List<T> fileList) {
        // Only forwards, and behaves exactly like addFileList.
        return addFileList(key, fileList);
    }

    /**
     * 添加待上传的文件集合
     * 建议使用{@link #addFiles(List)}代替
     *
     * @param fileList 文件集合
     * @return MultipartRequest
     */
    @Deprecated
    public MultipartRequest addFilesLegacy(List<? extends l.b0.g.i_2> fileList) {
        // Forwards unchanged to addFiles.
        return addFiles(fileList);
    }

    /**
     * 添加待上传的文件
     *
     * @param fileItem fileItem
     */
    public MultipartRequest addFileItem(l.b0.g.i_2 fileItem) {
        param.c(fileItem);
        return this;
    }

    /**
     * 添加待上传的文件集合
     *
     * @param key      key
     * @param fileList 文件集合
     * @return MultipartRequest
     */
    public <T> MultipartRequest addFileList(String key, List<T> fileList) {
        param.l(key, fileList);
        return this;
    }

    /**
     * 添加待上传的文件集合
     *
     * @param fileList 文件集合
     * @return MultipartRequest
     */
    public MultipartRequest addFiles(List<? extends l.b0.g.i_2> fileList) {
        param.x(fileList);
        return this;
    }

    /**
     * Map 形式上传文件
     *
     * @param fileMap Map
     * @return MultipartRequest
     */
    public <T> MultipartRequest addFileMap(Map<String, T> fileMap) {
        param.X(fileMap);
        return this;
    }

    /**
     * 添加一个RequestBody
     *
     * @param key         key
     * @param filename    文件名
     * @param requestBody  RequestBody
     * @return MultipartRequest
     */
    public MultipartRequest addFileWithBody(String key, String filename, c0 requestBody) {
        param.f(key, filename, requestBody);
        return this;
    }

    /**
     * 通过uri以RequestBody形式上传
     *
     * @param context   context
     * @param mediaUri  媒体资源的uri
     * @return MultipartRequest
     */
    public MultipartRequest addUri(Context context, Uri mediaUri) {
        // No parameter name is passed here; addUriPart is the variant that takes one.
        param.n(l.b0.n.k_2.f(mediaUri, context));
        return this;
    }

    /**
     * 通过uri以RequestBody形式上传
     *
     * @param context     context
     * @param mediaUri    媒体资源的uri
     * @param contentType 媒体类型，比如图片是：image/png，txt文本是：text/plain,二进制流"application/octet-stream"
     * @return MultipartRequest
     */
    public MultipartRequest addUriWithType(Context context, Uri mediaUri, @Nullable h.x contentType) {
        param.n(l.b0.n.k_2.h(mediaUri, context, 0, contentType));
        return this;
    }

    /**
     * 通过uri以Part形式上传
     *
     * @param context   context
     * @param name      参数名
     * @param mediaUri  媒体资源的uri
     * @return MultipartRequest
     */
    public MultipartRequest addUriPart(Context context, String name, Uri mediaUri) {

        // The part name comes from name. k_2.a receives no file name and no content type.
        param.E(l.b0.n.k_2.a(mediaUri, context, name));
        return this;
    }

    /**
     * 通过uri以Part形式上传，文件名从uri中获取
     *
     * @param context     context
     * @param name        参数名
     * @param mediaUri    媒体资源的uri
     * @param contentType 媒体类型，比如图片是：image/png，txt文本是：text/plain,二进制流"application/octet-stream"
     * @return MultipartRequest
     */
    public MultipartRequest addUriPartType(Context context, String name, Uri mediaUri, @Nullable h.x contentType) {

        // Same as addUriPartNameType, except that the file name argument is taken from k_2.j on
        // the uri.
        param.E(l.b0.n.k_2.d(mediaUri, context, name, l.b0.n.k_2.j(mediaUri, context), 0, contentType));
        return this;
    }

    /**
     * 通过uri以Part形式上传
     *
     * @param context     context
     * @param name        参数名
     * @param filename    文件名，含扩展名
     * @param mediaUri    媒体资源的uri
     * @return MultipartRequest
     */
    public MultipartRequest addUriPartName(Context context, String name, String filename, Uri mediaUri) {

        param.E(l.b0.n.k_2.b(mediaUri, context, name, filename));
        return this;
    }

    /**
     * 通过uri以Part形式上传
     *
     * @param context     context
     * @param name        参数名
     * @param filename    文件名，含扩展名
     * @param mediaUri    媒体资源的uri
     * @param contentType 媒体类型，比如图片是：image/png，txt文本是：text/plain,二进制流"application/octet-stream"
     * @return MultipartRequest
     */
    public MultipartRequest addUriPartNameType(Context context, String name, String filename, Uri mediaUri, @Nullable h.x contentType) {

        param.E(l.b0.n.k_2.d(mediaUri, context, name, filename, 0, contentType));
        return this;
    }

    /**
     * 添加待上传的body
     *
     * @param headers     请求头
     * @param requestBody requestBody
     * @return MultipartRequest
     */
    public MultipartRequest addHeadersBody(h.u headers, c0 requestBody) {
        param.K(headers, requestBody);
        return this;
    }

    /**
     * 添加待上传的byte数组
     *
     * @param contentType  媒体类型，比如图片是：image/png，txt文本是：text/plain,二进制流"application/octet-stream"
     * @param contentBytes 待上传的byte数组
     * @return MultipartRequest
     */
    public MultipartRequest addContentBytes(@Nullable h.x contentType, byte[] contentBytes) {
        param.V(contentType, contentBytes);
        return this;
    }

    /**
     * 添加待上传的byte数组
     *
     * @param contentType 媒体类型，比如图片是：image/png，txt文本是：text/plain，二进制流"application/octet-stream"
     * @param content     待上传的byte数组
     * @param offset      数据内容偏移量
     * @param byteCount   写入长度
     * @return MultipartRequest
     */
    public MultipartRequest addContentBytesRange(@Nullable h.x contentType, byte[] content, int offset, int byteCount) {
        param.T(contentType, content, offset, byteCount);
        return this;
    }

    /**
     * 添加Part对象
     *
     * @param part part
     * @return MultipartRequest
     */
    public MultipartRequest addPart(h.y.b_2 part) {
        param.E(part);
        return this;
    }

    /**
     * 添加待上传的requestBody
     *
     * @param requestBody requestBody
     * @return MultipartRequest
     */
    public MultipartRequest addRequestBody(c0 requestBody) {
        param.n(requestBody);
        return this;
    }

    /**
     * 以同一参数名添加多个uri，每个uri对应一个Part
     *
     * @param context  context
     * @param name     参数名
     * @param uriList  媒体资源的uri列表
     * @return MultipartRequest
     */
    public MultipartRequest addUris(Context context, String name, List<Uri> uriList) {
        // A null list throws NullPointerException and an empty list adds nothing. Parts are added
        // in list order, one per uri, all under the same name. If one uri fails, the uris before
        // it stay added.
        for (Uri uri : uriList) {
            addUriPart(context, name, uri);

        }
        return this;
    }

    /**
     * 以同一参数名添加多个uri，每个uri对应一个Part
     *
     * @param context     context
     * @param name        name
     * @param uriList     媒体资源的uri列表
     * @param contentType 媒体类型，比如图片是：image/png，txt文本是：text/plain,二进制流"application/octet-stream"
     * @return MultipartRequest
     */
    public MultipartRequest addUrisType(Context context, String name, List<Uri> uriList, @Nullable h.x contentType) {
        // Same rules as addUris, with one content type shared by every uri in the list.
        for (Uri uri : uriList) {
            addUriPartType(context, name, uri, contentType);
        }
        return this;
    }

    /**
     * 添加多个uri，每个uri以RequestBody形式上传
     *
     * @param context  context
     * @param uriList  媒体资源的uri列表
     * @return MultipartRequest
     */
    public MultipartRequest addUriList(Context context, List<Uri> uriList) {
        // Each uri goes through addUri, so none of them carries a parameter name.
        for (Uri uri : uriList) {
            addUri(context, uri);
        }
        return this;
    }

    /**
     * 添加多个uri，每个uri以RequestBody形式上传
     *
     * @param context     context
     * @param mediaUri    媒体资源的uri列表
     * @param contentType 媒体类型，比如图片是：image/png，txt文本是：text/plain,二进制流"application/octet-stream"
     * @return MultipartRequest
     */
    public MultipartRequest addUriListType(Context context, List<Uri> mediaUri, @Nullable h.x contentType) {
        for (Uri uri : mediaUri) {
            addUriWithType(context, uri, contentType);
        }
        return this;
    }

    /**
     * 通过map添加，其中key作为name，value为媒体资源的uri
     *
     * @param context context
     * @param mediaUriMap  mediaUriMap
     * @return MultipartRequest
     */
    public MultipartRequest addUriMap(Context context, Map<String, Uri> mediaUriMap) {
        // The key becomes the part name and the value is the uri. Parts follow the map's iteration
        // order, so use an ordered map when order matters.
        for (Map.Entry<String, Uri> entry : mediaUriMap.entrySet()) {
            addUriPart(context, entry.getKey(), entry.getValue());
        }
        return this;
    }

    public MultipartRequest clearForm() {
        param.x0();
        return this;
    }

    /**
     * 移除参数
     *
     * @param key key
     * @return MultipartRequest
     */
    public MultipartRequest removeParam(String key) {
        param.y0(key);

        return this;
    }

    /**
     * 添加参数
     *
     * @param key   key
     * @param value value
     * @return MultipartRequest
     */
    public MultipartRequest addPartValue(String key, Object value) {
        param.z0(key, value);

        return this;
    }

    /**
     * 添加已编码的参数
     *
     * @param key   key
     * @param value value
     * @return MultipartRequest
     */
    public MultipartRequest addEncodedPartValue(String key, Object value) {
        param.A0(key, value);

        return this;
    }

    public MultipartRequest setFormMultipart() {
        param.B0();

        return this;
    }

    public MultipartRequest setFormEncoded() {
        param.C0();

        return this;
    }

    public MultipartRequest setMultipartBody() {
        param.D0();

        return this;
    }

    public MultipartRequest setNoBody() {
        param.E0();

        return this;
    }

    public MultipartRequest setBodyNone() {
        param.F0();

        return this;
    }

    /**
     * 设置Multi类型
     *
     * @param type type
     * @return MultipartRequest
     */
    public MultipartRequest setMultiType(h.x type) {
        param.G0(type);

        return this;
    }

    /**
     * 添加待上传的文件file
     * 请使用 addFile 方法代替
     *
     * @param key  key
     * @param file file
     * @return MultipartRequest
     */
    @Deprecated
    public MultipartRequest addFileLegacy(String key, File file) {
        // Identical to addFile: the same param call with the same arguments.
        param.t(key, file);

        return this;
    }

    /**
     * 添加参数
     *
     * @param key   key
     * @param value value
     * @return MultipartRequest
     */
    public MultipartRequest addParamObject(String key, Object value) {
        param.N(key, value);
        return this;
    }

    /**
     * @param key   key
     * @param value value
     * @param add   true 添加，false 不添加
     * @return MultipartRequest
     */
    public MultipartRequest addParamIf(String key, Object value, boolean add) {
        // When add is false, param is untouched. The caller has still evaluated value before the
        // call.
        if (add) {
            param.N(key, value);
        }
        return this;
    }
}
