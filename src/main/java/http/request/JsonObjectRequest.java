package http.request;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Json 请求
 * 只支持添加键值对
 */
public class JsonObjectRequest extends ProgressRequest<rxhttp.wrapper.param.JsonParam, JsonObjectRequest> {

    /**
     * Request type returned by postJson and the other *Json factories. Unlike JsonRequest, it has no list or array
     * setters.
     */
    public JsonObjectRequest(rxhttp.wrapper.param.JsonParam param) {
        super(param);
    }

    /**
     * 以String设置Json请求数据
     *
     * @param jsonObject String
     * @return JsonObjectRequest
     */
    public JsonObjectRequest setJsonBody(String jsonObject) {
        // Takes Json text. setJsonObjectBodyOnly takes an already parsed JsonObject and reaches a
        // different param call.
        param.addAll(jsonObject);
        return this;
    }

    /**
     * 添加键值对集合
     *
     * @param pairs 键值对
     * @return JsonObjectRequest
     */
    public JsonObjectRequest setJsonMap(Map<String, ?> pairs) {
        param.addAll(pairs);
        return this;
    }

    /**
     * 添加key-value键值对，value为Json字符串
     *
     * @param key   key
     * @param value value
     * @return JsonObjectRequest
     */
    public JsonObjectRequest addJsonPairValue(String key, String value) {
        param.addJsonElement(key, value);
        return this;
    }

    /**
     * 添加键值对
     *
     * @param key   键
     * @param value 值
     * @return JsonObjectRequest
     */
    public JsonObjectRequest add(String key, Object value) {
        param.add(key, value);
        return this;
    }


    /**
     * @param key   键
     * @param value 值
     * @param add   true 添加，false 不添加
     * @return JsonObjectRequest
     * @see #add(String, Object)
     */
    public JsonObjectRequest addPairIf(String key, Object value, boolean add) {
        // Makes the same call as add when add is true; otherwise nothing changes.
        if (add) {
            param.add(key, value);
        }
        return this;
    }


    public JsonObjectRequest setJsonObjectBodyOnly(JsonObject jsonObject) {
        param.addAll(jsonObject);
        return this;
    }

}
