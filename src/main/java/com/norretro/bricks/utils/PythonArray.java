/*
 * A libGDX Json array of loose values that round-trips with PythonDict.
 */
package com.norretro.bricks.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class PythonArray extends Array<Object> implements Json.Serializable{
    @Override
    public void write (Json json) {
        // Json writes a Serializable inside an object, so the output is an object holding an items
        // array.
        json.writeArrayStart("items");
        for (int i = 0; i < size; i ++) {
            json.writeValue(get(i));
        }
        json.writeArrayEnd();
    }

    @Override
    public void read (Json json, JsonValue jsonData) {
        // What write gives is an object holding "items"; a plain array is read as it is.
        JsonValue items = jsonData.isObject() ? jsonData.get("items") : jsonData;
        for (JsonValue entry = items.child; entry != null; entry = entry.next) {
            // Nested objects become PythonDict and nested arrays PythonArray; other entries are
            // read with no target type, leaving Json to pick a plain value.
            if (entry.isObject()) {
                add(json.readValue(PythonDict.class, entry));
            } else if (entry.isArray()) {
                add(json.readValue(PythonArray.class, entry));
            } else {
                add(json.readValue(null, entry));
            }
        }
    }
}
