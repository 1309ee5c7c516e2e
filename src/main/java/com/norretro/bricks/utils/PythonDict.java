/*
 * A string-keyed libGDX ArrayMap of loose values that reads and writes itself as a JSON object,
 * pairing with PythonArray for nested lists.
 */
package com.norretro.bricks.utils;

import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class PythonDict extends ArrayMap<String, Object> implements Json.Serializable {
    @Override
    public void write (Json json) {
        for (String key : keys()) {
            Object obj = get(key);
            if (obj instanceof PythonArray) {
                PythonArray plist = (PythonArray)obj;
                // A nested PythonArray is written as a bare array under the key, without the items
                // wrapper PythonArray.write adds; PythonArray.read accepts both.
                json.writeArrayStart(key);
                for (int i = 0; i < plist.size; i ++) {
                    json.writeValue(plist.get(i));
                }
                json.writeArrayEnd();
            } else {
                json.writeValue(key, obj);
            }
        }
    }
    @Override
    public void read (Json json, JsonValue jsonData) {
        PythonDict dict = this;
        for (JsonValue entry = jsonData.child; entry != null; entry = entry.next) {
            if (entry.isObject()) {
                // Keys keep document order; ArrayMap.put replaces a repeated key's value.
                dict.put(entry.name,json.readValue(PythonDict.class, entry));
            } else if (entry.isArray()) {
                dict.put(entry.name, json.readValue(PythonArray.class,entry));
            } else {
                dict.put(entry.name, json.readValue(null,entry));
            }
        }
    }
    public <T> T get (String key, Class<T> type) {
        // Unchecked cast: a wrong type fails where the caller uses it, not here; a missing key
        // gives null.
        return (T)get(key);
    }
}
