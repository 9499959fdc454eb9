// Stand-in for the host class net.minecraft.util.GsonHelper.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import java.io.Reader;
import java.io.StringReader;

public class GsonHelper {
    private GsonHelper() {
    }

    public static JsonObject parse(Reader reader) {
        return parse(reader, false);
    }

    public static JsonObject parse(Reader reader, boolean lenient) {
        JsonReader json = new JsonReader(reader);
        json.setStrictness(lenient ? Strictness.LENIENT : Strictness.LEGACY_STRICT);
        JsonElement element = JsonParser.parseReader(json);
        if (element == null || !element.isJsonObject()) {
            throw new JsonParseException("JSON data was null or empty");
        }
        return element.getAsJsonObject();
    }

    public static JsonObject parse(String text) {
        return parse(new StringReader(text), false);
    }

    public static boolean isValidNode(JsonObject json, String member) {
        return json != null && json.get(member) != null;
    }

    public static JsonObject getAsJsonObject(JsonObject json, String member) {
        if (json.has(member) && json.get(member).isJsonObject()) {
            return json.getAsJsonObject(member);
        }
        throw new JsonSyntaxException("Missing " + member + ", expected to find a JsonObject");
    }

    public static JsonArray getAsJsonArray(JsonObject json, String member) {
        if (json.has(member) && json.get(member).isJsonArray()) {
            return json.getAsJsonArray(member);
        }
        throw new JsonSyntaxException("Missing " + member + ", expected to find a JsonArray");
    }

    public static String getAsString(JsonObject json, String member, String fallback) {
        return json.has(member) ? json.get(member).getAsString() : fallback;
    }

    public static int getAsInt(JsonObject json, String member, int fallback) {
        return json.has(member) ? json.get(member).getAsInt() : fallback;
    }

    public static float getAsFloat(JsonObject json, String member, float fallback) {
        return json.has(member) ? json.get(member).getAsFloat() : fallback;
    }

    public static boolean getAsBoolean(JsonObject json, String member, boolean fallback) {
        return json.has(member) ? json.get(member).getAsBoolean() : fallback;
    }
}
