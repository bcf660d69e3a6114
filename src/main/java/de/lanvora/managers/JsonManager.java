/*
 * Key-value store for message strings, backed by a JSON file with built-in defaults. reload
 * creates the file as an empty object when absent, fills the default table and parses the file.
 * Getters look a key up in the parsed file first, then in the defaults, and otherwise return the
 * key itself, an empty object or array, or -1. save rewrites the file with every default key at
 * its current effective value, sorted case-insensitively, so keys present only in the file are
 * dropped.
 */
package de.lanvora.managers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.TreeMap;

import org.bukkit.ChatColor;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class JsonManager
{
	private final File file;
	/**
	 * Stays an empty object until a parse succeeds.
	 */
	private JSONObject jsonObject = new JSONObject();
	private final JSONParser jsonParser = new JSONParser();
	/**
	 * Every default put in reload is a String, so save takes only the String branch for them.
	 */
	private final HashMap<String, Object> defaults;

	public JsonManager(File file)
	{
		this.file = file;
		this.defaults = new HashMap<>();
		reload();
	}

	public void reload()
	{
		try
		{
			if(!this.file.getParentFile().exists())
			{
				this.file.getParentFile().mkdirs();
			}
			if(!this.file.exists())
			{
				// Writes "{}" so the parser finds a valid empty object on first run.
				PrintWriter pw = new PrintWriter(this.file, "UTF-8");
				pw.print("{");
				pw.print("}");
				pw.flush();
				pw.close();
			}
			//Default stuff!

			this.defaults.put("MainPrefix", "&3[&eHideAndSeek&3] &7");

			this.defaults.put("errorPrefix", "&4[&cERROR&4] ");

			this.defaults.put("voteMap", "§7You voted for §e{0}");

			this.defaults.put("alreadyVoted", "You already voted for a map!");

			this.defaults.put("setHiderLocation", "§7[§a✔§7] You have set the §aHiders §7location for §e{0}");

			this.defaults.put("setLobbyLocation", "§7[§a✔§7] You have set the §eLobby §7spawn");

			this.defaults.put("setSeekerLocation", "§7[§a✔§7] You have set the §cSeekers §7location for §e{0}");

			this.defaults.put("cooldown", "You have to §cwait §7another §e{0} §7seconds!");

			this.defaults.put("deathMessage", "§e{0} §7was killed by §c{1}§7!");

			this.defaults.put("joinMessage", "§7>> §a{0} §7joined the game (§a{1}§7/§a{2}§7)");

			this.defaults.put("quitMessage", "§7<< §a{0} §7left the game (§a{1}§7/§a{2}§7)");

			this.defaults.put("serverShutdown", "§7The Server closes in §e{0} seconds!");

			this.defaults.put("hiderWin", "§7The Game is over §eHiders §7won!");

			this.defaults.put("seekerWin", "§7The Game is over §eSeekers §7won!");

			this.defaults.put("gameStarts", "§7Game starts in §a{0} §7seconds!");

			this.defaults.put("vipKick", "§7You were §ckicked §7for a §bVIP§7!");

			this.defaults.put("scoreboardURL", "§2www.Test.com");

			// Defaults are filled in before the parse, so a file that cannot be parsed still gets
			// them. Any exception is only printed, which leaves jsonObject as it was.
			try(InputStreamReader reader = new InputStreamReader(Files.newInputStream(this.file.toPath()), StandardCharsets.UTF_8))
			{
				this.jsonObject = (JSONObject) this.jsonParser.parse(reader);
			}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public String getRawData(String key)
	{
		// Lookup order is file, then defaults, then the key itself; for example
		// getRawData("unknownKey") returns "unknownKey".
		return (this.jsonObject.containsKey(key)) ? this.jsonObject.get(key).toString() : (this.defaults.containsKey(key) ? this.defaults.get(key).toString() : key);
	}

	public String getString(String key)
	{
		// Converts '&' codes into section-sign color codes; codes already written with the section
		// sign pass through unchanged.
		return ChatColor.translateAlternateColorCodes('&', getRawData(key));
	}

	public boolean getBoolean(String key)
	{
		// true only for "true" in any letter case; any other text, including a missing key, gives
		// false.
		return Boolean.parseBoolean(getRawData(key));
	}

	public double getDouble(String key)
	{
		try
		{
			return Double.parseDouble(getRawData(key));
		}
		catch(Exception e)
		{
			// -1.0 marks a parse failure and cannot be told apart from a stored value of -1.
			return -1.0D;
		}
	}

	/**
	 * Parses an int but returns a double: "7" gives 7.0, while "2.5" fails to parse and gives
	 * -1.0.
	 */
	public double getInteger(String key)
	{
		try
		{
			return Integer.parseInt(getRawData(key));
		}
		catch(Exception e)
		{
			return -1.0D;
		}
	}

	public JSONObject getJsonObject(String key)
	{
		// The cast throws ClassCastException when the stored value is not a JSON object; nothing
		// here catches it.
		return (this.jsonObject.containsKey(key)) ? (JSONObject) this.jsonObject.get(key) : (this.defaults.containsKey(key) ? (JSONObject) this.defaults.get(key) : new JSONObject());
	}

	public JSONArray getArray(String key)
	{
		return (this.jsonObject.containsKey(key)) ? (JSONArray) this.jsonObject.get(key) : (this.defaults.containsKey(key) ? (JSONArray) this.defaults.get(key) : new JSONArray());
	}

	@SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
	public void save()
	{
		try
		{
			JSONObject toSave = new JSONObject();

			// Only keys from the defaults table are written.
			for(String s : defaults.keySet())
			{
				Object o = this.defaults.get(s);

				if(o instanceof String)
				{
					// getString is used, so '&' codes are saved already translated: "&4[&cERROR&4]
					// " is written as "§4[§cERROR§4] ".
					toSave.put(s, getString(s));
				}
				else if(o instanceof Double)
				{
					toSave.put(s, getDouble(s));
				}
				else if(o instanceof Integer)
				{
					toSave.put(s, getInteger(s));
				}
				else if(o instanceof JSONObject)
				{
					toSave.put(s, getJsonObject(s));
				}
				else if(o instanceof JSONArray)
				{
					toSave.put(s, getArray(s));
				}

			}

			// Sorting gives a stable key order in the file; keys that differ only in letter case
			// would collapse into one.
			TreeMap<String, Object> treeMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

			treeMap.putAll(toSave);

			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String prettyJsonString = gson.toJson(treeMap);

			// Replaces the whole file; any write failure is only printed.
			FileWriter fw = new FileWriter(this.file);
			fw.write(prettyJsonString);
			fw.flush();
			fw.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
