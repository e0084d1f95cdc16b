// Stand-in for the game's TextCodecs, written for this project: a text crosses the wire as JSON.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public final class class_8824 {
    /**
     * The game sends a text over the network as NBT. This stub sends it as one JSON string and
     * keeps only the key, literal, colour, arguments and siblings, so any other style is lost on
     * the way.
     */
    public static final class_9139<class_9129, class_2561> field_48540 = class_9139.method_56438(
            (buf, text) -> class_9135.field_48554.encode(buf, json(text).toString()),
            buf -> text(JsonParser.parseString(class_9135.field_48554.decode(buf))));

    private class_8824() {
    }

    private static JsonElement json(Object value) {
        if (value instanceof Number n) return new JsonPrimitive(n);
        if (!(value instanceof class_5250 text)) return new JsonPrimitive(value instanceof class_2561 t ? t.getString() : String.valueOf(value));
        JsonObject out = new JsonObject();
        if (text.key != null) out.addProperty("key", text.key);
        if (text.literal != null) out.addProperty("literal", text.literal);
        if (text.colour != null) out.addProperty("colour", text.colour.name());
        JsonArray args = new JsonArray();
        for (Object arg : text.args) args.add(json(arg));
        out.add("args", args);
        JsonArray extra = new JsonArray();
        for (class_2561 sibling : text.siblings) extra.add(json(sibling));
        out.add("extra", extra);
        return out;
    }

    private static Object value(JsonElement json) {
        if (json.isJsonObject()) return text(json);
        JsonPrimitive p = json.getAsJsonPrimitive();
        return p.isNumber() ? p.getAsNumber() : p.getAsString();
    }

    private static class_5250 text(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        JsonArray args = o.getAsJsonArray("args");
        Object[] values = new Object[args.size()];
        for (int i = 0; i < values.length; i++) values[i] = value(args.get(i));
        class_5250 text = new class_5250(o.has("key") ? o.get("key").getAsString() : null,
                o.has("literal") ? o.get("literal").getAsString() : null, values);
        if (o.has("colour")) text.colour = class_124.valueOf(o.get("colour").getAsString());
        for (JsonElement sibling : o.getAsJsonArray("extra")) text.siblings.add(text(sibling));
        return text;
    }
}
