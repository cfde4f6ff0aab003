package http.request;

import android.content.Context;
import android.net.Uri;

import okhttp3.RequestBody;

import java.io.File;
import java.util.List;
import java.util.Map;

import rxhttp.wrapper.param.FormParam;

import rxhttp.wrapper.annotations.NonNull;
import rxhttp.wrapper.annotations.Nullable;

/**
 * Request type returned by postForm and the other *Form factories. Each method hands its input to param and returns
 * this same object for chaining.
 */
public class MultipartRequest extends ProgressRequest<FormParam, MultipartRequest> {
    public MultipartRequest(FormParam param) {
        super(param);
    }

    /**
     * 批量添加表单参数
     *
     * @param part form表单
     * @return MultipartRequest
     */
    public MultipartRequest addFormMap(Map<String, ?> part) {
        param.addAll(part);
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
        param.addAllEncoded(partMap);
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
        param.addEncoded(key, value);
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
        param.addFile(key, file);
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
        param.addFile(key, file, fileName);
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
        param.addFile(key, filePath);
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
    public MultipartRequest addFilesLegacy(List<? extends rxhttp.wrapper.entity.UpFile> fileList) {
        // Forwards unchanged to addFiles.
        return addFiles(fileList);
    }

    /**
     * 添加待上传的文件
     *
     * @param fileItem fileItem
     */
    public MultipartRequest addFileItem(rxhttp.wrapper.entity.UpFile fileItem) {
        param.addFile(fileItem);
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
        param.addFiles(key, fileList);
        return this;
    }

    /**
     * 添加待上传的文件集合
     *
     * @param fileList 文件集合
     * @return MultipartRequest
     */
    public MultipartRequest addFiles(List<? extends rxhttp.wrapper.entity.UpFile> fileList) {
        param.addFiles(fileList);
        return this;
    }

    /**
     * Map 形式上传文件
     *
     * @param fileMap Map
     * @return MultipartRequest
     */
    public <T> MultipartRequest addFileMap(Map<String, T> fileMap) {
        param.addFiles(fileMap);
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
    public MultipartRequest addFileWithBody(String key, String filename, RequestBody requestBody) {
        param.addFormDataPart(key, filename, requestBody);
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
        param.addPart(rxhttp.wrapper.utils.UriUtil.asRequestBody(mediaUri, context));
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
    public MultipartRequest addUriWithType(Context context, Uri mediaUri, @Nullable okhttp3.MediaType contentType) {
        param.addPart(rxhttp.wrapper.utils.UriUtil.asRequestBody(mediaUri, context, 0, contentType));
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

        // The part name comes from name. UriUtil.asPart receives no file name and no content type.
        param.addPart(rxhttp.wrapper.utils.UriUtil.asPart(mediaUri, context, name));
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
    public MultipartRequest addUriPartType(Context context, String name, Uri mediaUri, @Nullable okhttp3.MediaType contentType) {

        // Same as addUriPartNameType, except that the file name argument is taken from UriUtil.displayName on
        // the uri.
        param.addPart(rxhttp.wrapper.utils.UriUtil.asPart(mediaUri, context, name, rxhttp.wrapper.utils.UriUtil.displayName(mediaUri, context), 0, contentType));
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

        param.addPart(rxhttp.wrapper.utils.UriUtil.asPart(mediaUri, context, name, filename));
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
    public MultipartRequest addUriPartNameType(Context context, String name, String filename, Uri mediaUri, @Nullable okhttp3.MediaType contentType) {

        param.addPart(rxhttp.wrapper.utils.UriUtil.asPart(mediaUri, context, name, filename, 0, contentType));
        return this;
    }

    /**
     * 添加待上传的body
     *
     * @param headers     请求头
     * @param requestBody requestBody
     * @return MultipartRequest
     */
    public MultipartRequest addHeadersBody(okhttp3.Headers headers, RequestBody requestBody) {
        param.addPart(headers, requestBody);
        return this;
    }

    /**
     * 添加待上传的byte数组
     *
     * @param contentType  媒体类型，比如图片是：image/png，txt文本是：text/plain,二进制流"application/octet-stream"
     * @param contentBytes 待上传的byte数组
     * @return MultipartRequest
     */
    public MultipartRequest addContentBytes(@Nullable okhttp3.MediaType contentType, byte[] contentBytes) {
        param.addPart(contentType, contentBytes);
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
    public MultipartRequest addContentBytesRange(@Nullable okhttp3.MediaType contentType, byte[] content, int offset, int byteCount) {
        param.addPart(contentType, content, offset, byteCount);
        return this;
    }

    /**
     * 添加Part对象
     *
     * @param part part
     * @return MultipartRequest
     */
    public MultipartRequest addPart(okhttp3.MultipartBody.Part part) {
        param.addPart(part);
        return this;
    }

    /**
     * 添加待上传的requestBody
     *
     * @param requestBody requestBody
     * @return MultipartRequest
     */
    public MultipartRequest addRequestBody(RequestBody requestBody) {
        param.addPart(requestBody);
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
    public MultipartRequest addUrisType(Context context, String name, List<Uri> uriList, @Nullable okhttp3.MediaType contentType) {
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
    public MultipartRequest addUriListType(Context context, List<Uri> mediaUri, @Nullable okhttp3.MediaType contentType) {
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
        param.removeAllBody();
        return this;
    }

    /**
     * 移除参数
     *
     * @param key key
     * @return MultipartRequest
     */
    public MultipartRequest removeParam(String key) {
        param.removeAllBody(key);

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
        param.set(key, value);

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
        param.setEncoded(key, value);

        return this;
    }

    public MultipartRequest setFormMultipart() {
        param.setMultiAlternative();

        return this;
    }

    public MultipartRequest setFormEncoded() {
        param.setMultiDigest();

        return this;
    }

    public MultipartRequest setMultipartBody() {
        param.setMultiForm();

        return this;
    }

    public MultipartRequest setNoBody() {
        param.setMultiMixed();

        return this;
    }

    public MultipartRequest setBodyNone() {
        param.setMultiParallel();

        return this;
    }

    /**
     * 设置Multi类型
     *
     * @param type type
     * @return MultipartRequest
     */
    public MultipartRequest setMultiType(okhttp3.MediaType type) {
        param.setMultiType(type);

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
        param.addFile(key, file);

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
        param.add(key, value);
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
            param.add(key, value);
        }
        return this;
    }
}
