// Stand-in for rxhttp 2.6.x rxhttp.wrapper.param.JsonParam (JitPack-only RxHttp): the body is one JSON object
// made of the added members.
package rxhttp.wrapper.param;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class JsonParam extends AbstractBodyParam<JsonParam> {
    private final Map<String, Object> members = new LinkedHashMap<>();

    public JsonParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public JsonParam add(String key, Object value) {
        members.put(key, value);
        return this;
    }

    public JsonParam addAll(String jsonObject) {
        return addAll(JsonParser.parseString(jsonObject).getAsJsonObject());
    }

    public JsonParam addAll(JsonObject jsonObject) {
        for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) add(e.getKey(), e.getValue());
        return this;
    }

    /** value is JSON text; it is sent as JSON, not as a string. */
    public JsonParam addJsonElement(String key, String jsonElement) {
        return add(key, JsonParser.parseString(jsonElement));
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(JSON, GSON.toJson(members));
    }
}
