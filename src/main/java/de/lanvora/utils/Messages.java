/*
 * Loads messages.json from the plugin folder once per instance into a Gson JSON object and formats
 * its entries by key.
 */
package de.lanvora.utils;

import com.google.gson.JsonObject;

import de.lanvora.main.Main;

import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;

public class Messages {

    private JsonObject jsonObject;

    public Messages(){
        try (FileReader reader = new FileReader("plugins//HideAndSeek//messages.json")) {
            this.jsonObject = Main.gson.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String getContent(String key, Object... replace){
        // Placeholders are MessageFormat style, so "{0} players left" with 3 gives "3 players
        // left".
        return MessageFormat.format(jsonObject.get(key).getAsString(), replace);
    }
}
