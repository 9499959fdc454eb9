// Stand-in for the host class net.minecraft.util.GsonHelper.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import java.io.Reader;

/**
 * Has only the game's two parse methods, not its other JSON helpers.
 */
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
}
