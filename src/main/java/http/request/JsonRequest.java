package http.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Json 请求，
 * 支持单个参数，支持List和Map方式添加参数，
 * 支持传递 JsonArray 和 JsonObject
 */
public class JsonRequest extends ProgressRequest<rxhttp.wrapper.param.JsonArrayParam, JsonRequest> {
    /**
     * Request type returned by the *JsonArray factories. Every setter forwards to param and returns this
     * same object.
     */
    public JsonRequest(rxhttp.wrapper.param.JsonArrayParam param) {
        super(param);
    }

    /**
     * 以Json数组设置请求数据
     *
     * @param jsonArray jsonArray
     * @return JsonRequest
     */
    public JsonRequest setJsonArrayBody(JsonArray jsonArray) {
        param.addAll(jsonArray);
        return this;
    }

    /**
     * 以Json对象设置请求数据
     *
     * @param jsonObject jsonObject
     * @return JsonRequest
     */
    public JsonRequest setJsonObjectBody(JsonObject jsonObject) {
        param.addAll(jsonObject);
        return this;
    }

    /**
     * 以String设置请求数据
     *
     * @param json json
     * @return JsonRequest
     */
    public JsonRequest setJsonString(String json) {
        // Takes a String like setJsonStringBody, but reaches a different param call, so the two
        // are not interchangeable.
        param.addAll(json);
        return this;
    }

    /**
     * 添加数组集合
     *
     * @param pairs 数组集合
     * @return JsonRequest
     */
    public JsonRequest addAll(List<?> pairs) {
        param.addAll(pairs);
        return this;
    }

    /**
     * 添加键值对集合
     *
     * @param pairs 键值对
     * @return JsonRequest
     */
    public JsonRequest setMapBody(Map<String, ?> pairs) {
        param.addAll(pairs);
        return this;
    }

    /**
     * 添加Json数据
     *
     * @param json json
     * @return JsonRequest
     */
    public JsonRequest setJsonStringBody(String json) {
        param.addJsonElement(json);
        return this;
    }

    /**
     * 添加key-value键值对，value为Json字符串
     *
     * @param key   key
     * @param value value
     * @return JsonRequest
     */
    public JsonRequest addJsonPair(String key, String value) {
        // The value is expected to be Json text, whereas addJsonParam accepts any object.
        param.addJsonElement(key, value);
        return this;
    }

    /**
     * Takes a single object with no key.
     */
    public JsonRequest addJsonObject(Object arg) {
        param.add(arg);
        return this;
    }

    public JsonRequest addJsonParam(String key, Object value) {
        param.add(key, value);
        return this;
    }

    /**
     * add为true时添加参数
     *
     * @param key   key
     * @param value value
     * @return JsonRequest
     */
    public JsonRequest addJsonParamIf(String key, Object value, boolean add) {
        // Makes the same call as addJsonParam when add is true; otherwise param is not touched.
        if (add) {
            param.add(key, value);
        }
        return this;
    }
}
