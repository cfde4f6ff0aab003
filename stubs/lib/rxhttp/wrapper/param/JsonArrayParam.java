// Stand-in for rxhttp 2.6.x rxhttp.wrapper.param.JsonArrayParam (JitPack-only RxHttp): the body is one JSON
// array; add(key, value) appends a one-member object {key: value}.
package rxhttp.wrapper.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class JsonArrayParam extends AbstractBodyParam<JsonArrayParam> {
    private final List<Object> elements = new ArrayList<>();

    public JsonArrayParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public JsonArrayParam add(String key, Object value) {
        return add(Collections.singletonMap(key, value));
    }

    public JsonArrayParam add(Object element) {
        elements.add(element);
        return this;
    }

    public JsonArrayParam addAll(List<?> list) {
        for (Object o : list) add(o);
        return this;
    }

    public JsonArrayParam addAll(JsonArray jsonArray) {
        for (JsonElement e : jsonArray) add(e);
        return this;
    }

    public JsonArrayParam addAll(JsonObject jsonObject) {
        for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) add(e.getKey(), e.getValue());
        return this;
    }

    /** JSON text: an array adds each element, an object adds each member, anything else adds itself. */
    public JsonArrayParam addAll(String jsonElement) {
        JsonElement e = JsonParser.parseString(jsonElement);
        if (e.isJsonArray()) return addAll(e.getAsJsonArray());
        if (e.isJsonObject()) return addAll(e.getAsJsonObject());
        return add(e);
    }

    public JsonArrayParam addJsonElement(String jsonElement) {
        return add(JsonParser.parseString(jsonElement));
    }

    public JsonArrayParam addJsonElement(String key, String jsonElement) {
        return add(key, JsonParser.parseString(jsonElement));
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(JSON, GSON.toJson(elements));
    }
}
