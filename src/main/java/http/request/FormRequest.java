package http.request;

import java.util.Map;

import rxhttp.wrapper.annotations.NonNull;

/**
 * Extends BaseRequest directly, so it has no progress callback and no max length.
 */
public class FormRequest extends BaseRequest<rxhttp.wrapper.param.NoBodyParam, FormRequest> {

    public FormRequest(rxhttp.wrapper.param.NoBodyParam param) {
        super(param);
    }

    /**
     * 添加查询参数
     *
     * @param key   key
     * @param value value
     * @return FormRequest
     * @see #addQueryValue(String, Object)
     */
    public FormRequest addQueryParam(String key, Object value) {
        // Goes through addQuery, while addQueryValue goes through setQuery. The two reach
        // different param calls.
        return addQuery(key, value);
    }
    public FormRequest addFormParam(String key, Object value) {
        return setEncodedQuery(key, value);
    }
    public FormRequest addFormParamIf(String key, Object value, boolean add) {
        if (add) {
            setEncodedQuery(key,value);
        }
        return this;
    }

    /**
     * Despite the name, this adds query parameters through addQueryMap, not form values.
     */
    public FormRequest addFormMap(Map<String, ?> formMap) {
        return addQueryMap(formMap);
    }

    /**
     * 批量添加参数
     *
     * @param params key为参数名
     * @return FormRequest
     */
    public FormRequest addFormMapChecked(@NonNull Map<String, ?> params) {
        // Forwards to setAllQuery, unlike addFormMap.
        return setAllQuery(params);
    }

    /**
     * @see #addQueryParam(String, Object)
     */
    public FormRequest addQueryValue(String key, Object value) {
        return setQuery(key, value);
    }

    /**
     * 添加对象参数
     *
     * @param key   key
     * @param value value
     * @return FormRequest
     */
    public FormRequest addFormObject(String key, Object value) {
        return addPath(key, value);
    }

}
