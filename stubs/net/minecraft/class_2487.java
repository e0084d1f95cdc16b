// Stand-in for the game's NbtCompound, written for this project.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values, as the stand-in saves a body. */
public class class_2487 {
    /** As a JSON object of strings and numbers. */
    public static final Codec<class_2487> field_25128 = new Codec<>() {
        public DataResult<class_2487> parse(JsonOps ops, JsonElement input) {
            if (input == null || !input.isJsonObject()) return DataResult.error("Not a compound: " + input);
            class_2487 nbt = new class_2487();
            for (Map.Entry<String, JsonElement> e : input.getAsJsonObject().entrySet()) {
                // A nested object or array throws here; the game's compound holds nested values.
                JsonPrimitive p = e.getValue().getAsJsonPrimitive();
                // Every number comes back as a float, where the game's compound keeps each
                // number's type.
                nbt.values.put(e.getKey(), p.isNumber() ? (Object) p.getAsFloat() : p.getAsString());
            }
            return DataResult.success(nbt);
        }

        public DataResult<JsonElement> encodeStart(JsonOps ops, class_2487 nbt) {
            JsonObject out = new JsonObject();
            nbt.values.forEach((k, v) -> out.add(k, v instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(String.valueOf(v))));
            return DataResult.success(out);
        }
    };

    final Map<String, Object> values = new LinkedHashMap<>();

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    public void method_10551(String key) {
        values.remove(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
