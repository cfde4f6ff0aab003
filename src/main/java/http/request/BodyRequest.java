package http.request;

import android.content.Context;
import android.net.Uri;

import okhttp3.RequestBody;

import java.io.File;

import rxhttp.wrapper.param.BodyParam;

import okio.ByteString;

import rxhttp.wrapper.annotations.Nullable;

/**
 * Request type returned by the *Body factories. Every setter hands its input to param and returns
 * this same object for chaining.
 */
public class BodyRequest extends ProgressRequest<BodyParam, BodyRequest> {
    public BodyRequest(BodyParam param) {
        super(param);
    }

    /**
     * 设置RequestBody
     *
     * @param file      File
     * @param mediaType RequestBody中的MediaType，例如：application/octet-stream、image/png、text/x-markdown; charset=utf-8
     * @return BodyRequest
     */
    public BodyRequest setFileBody(File file, @Nullable okhttp3.MediaType mediaType) {
        // mediaType may be null, per the annotation.
        param.setBody(file, mediaType);
        return this;
    }

    /**
     * 设置RequestBody
     *
     * @param content   String
     * @param mediaType RequestBody中的MediaType，例如：application/octet-stream、image/png、text/x-markdown; charset=utf-8
     * @return BodyRequest
     */
    public BodyRequest setStringBody(String content, @Nullable okhttp3.MediaType mediaType) {
        param.setBody(content, mediaType);
        return this;
    }

    /**
     * 设置RequestBody
     *
     * @param body RequestBody
     * @return BodyRequest
     */
    public BodyRequest setRequestBody(RequestBody body) {
        param.setBody(body);
        return this;
    }

    /**
     * 设置RequestBody
     *
     * @param content   ByteString
     * @param mediaType RequestBody中的MediaType，例如：application/octet-stream、image/png、text/x-markdown; charset=utf-8
     * @return BodyRequest
     */
    public BodyRequest setByteStringBody(ByteString content, @Nullable okhttp3.MediaType mediaType) {
        param.setBody(content, mediaType);
        return this;
    }

    /**
     * 设置RequestBody
     *
     * @param content   byte数组
     * @param mediaType RequestBody中的MediaType，例如：application/octet-stream、image/png、text/x-markdown; charset=utf-8
     * @return BodyRequest
     */
    public BodyRequest setByteArrayBody(byte[] content, @Nullable okhttp3.MediaType mediaType) {
        param.setBody(content, mediaType);
        return this;
    }

    /**
     * 设置RequestBody
     *
     * @param content    byte数组
     * @param mediaType  RequestBody中的MediaType，例如：application/octet-stream、image/png、text/x-markdown; charset=utf-8
     * @param offset     数据内容偏移量
     * @param byteCount  写入长度
     * @return BodyRequest
     */
    public BodyRequest setByteArrayRangeBody(byte[] content, @Nullable okhttp3.MediaType mediaType, int offset, int byteCount) {
        // offset and byteCount select a slice of content. For a 10-byte array, offset 2 with
        // byteCount 4 covers bytes 2 to 5.
        param.setBody(content, mediaType, offset, byteCount);
        return this;
    }

    /**
     * 以对象设置RequestBody
     *
     * @param obj Object
     * @return BodyRequest
     */
    public BodyRequest setObjectBody(Object obj) {
        param.setJsonBody(obj);
        return this;
    }

    /**
     * 通过Uri设置RequestBody
     *
     * @param uri     Uri
     * @param context context
     * @return BodyRequest
     */
    public BodyRequest setUriBody(Uri uri, Context context) {
        // The uri is wrapped through UriUtil.asRequestBody and passed as a ready body, through the same
        // param call setRequestBody uses.
        param.setBody(rxhttp.wrapper.utils.UriUtil.asRequestBody(uri, context));
        return this;
    }

    /**
     * 通过Uri设置RequestBody
     *
     * @param uri         Uri
     * @param context     context
     * @param contentType 媒体类型，比如图片是：image/png，txt文本是：text/plain,二进制流"application/octet-stream"
     * @return BodyRequest
     */
    public BodyRequest setUriBodyType(Uri uri, Context context, @Nullable okhttp3.MediaType contentType) {
        // Differs from setUriBody only in passing 0 and the given content type.
        param.setBody(rxhttp.wrapper.utils.UriUtil.asRequestBody(uri, context, 0, contentType));
        return this;
    }

    /**
     * 以File设置RequestBody
     *
     * @param file File
     * @return BodyRequest
     */
    public BodyRequest setFileOnly(File file) {
        // Takes no media type, unlike setFileBody, and reaches a different param call.
        param.setBody(file);
        return this;
    }

}
