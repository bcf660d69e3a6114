package de.lanvora.utils;

import com.google.gson.JsonObject;

import de.lanvora.main.Main;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.MessageFormat;

public class Messages {

    private JsonObject jsonObject;

    public Messages(){
        try {
            // The path is relative to the server's working directory; a missing file makes
            // construction fail unchecked.
            this.jsonObject = Main.gson.fromJson(new FileReader("plugins//HideAndSeek//messages.json"), JsonObject.class);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public String getContent(String key, Object... replace){
        // Placeholders use MessageFormat syntax, so "{0}" takes the first replacement.
        return MessageFormat.format(jsonObject.get(key).getAsString(), replace);
    }
}
