// Small working replacement for the camera cloud SDK's JSON-to-object helper, written from the app's callers.
package com.videogo.openapi;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class ReflectionUtils {
    /** 按字段名把 JSON 值赋给 obj 所属类声明的字段（String、int），其余键忽略。 */
    public static void convJSONToObject(JSONObject json, Object obj) throws JSONException {
        for (Field f : obj.getClass().getDeclaredFields()) {
            String k = f.getName();
            if (!json.has(k)) {
                continue;
            }
            Class<?> t = f.getType();
            Object v = t == String.class ? json.getString(k) : t == int.class ? (Object) json.getInt(k) : null;
            if (v == null) {
                continue;
            }
            f.setAccessible(true);
            try {
                f.set(obj, v);
            } catch (IllegalAccessException e) {
                throw new JSONException(e.toString());
            }
        }
    }
}
