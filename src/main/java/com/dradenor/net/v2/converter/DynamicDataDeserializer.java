/*
 * Gson adapter for the reply envelope that reads the error fields itself and builds data as the
 * class given at construction. A nonzero error number is returned at once, without touching data.
 * When data is a JSON array, it is replaced by a new empty instance of the class instead of being
 * parsed.
 */
package com.dradenor.net.v2.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class DynamicDataDeserializer<T> implements JsonDeserializer<CompatResponse<T>> {
    private final Class<T> clazz;

    public DynamicDataDeserializer(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public CompatResponse<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        // 处理 errNo 和 errstr
        CompatResponse<T> response = new CompatResponse<>();
        // Accepts errNo, or errno when that key is absent.
        if (jsonObject.has("errNo")) {
            response.errNo = jsonObject.get("errNo").getAsInt();
        } else {
            response.errNo = jsonObject.get("errno").getAsInt();
        }
        if (jsonObject.has("errstr")) {
            response.errstr = jsonObject.get("errstr").getAsString();
        }

        // Error replies skip data entirely, so its shape is never checked.
        if (response.errNo != 0) {
            return response;
        }

        JsonElement dataElement = jsonObject.get("data");
        if (dataElement.isJsonArray()) {
            // 数组 使用空实例作为data
            try {
                // Needs an accessible no-argument constructor, and any failure is rethrown as
                // JsonParseException. Example: data [] with class Foo yields new Foo().
                response.data = clazz.newInstance();
                return response;
            } catch (Throwable e) {
                throw new JsonParseException(e);
            }
        } else {
            // 非数组 进行正常解析
            T data = context.deserialize(dataElement, clazz);
            response.data = data;
            return response;
        }
    }
}
