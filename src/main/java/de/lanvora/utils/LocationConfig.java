/*
 * Builds Bukkit locations and a coloured display name for a named map from the plugin's location
 * config, reading everything under the path "locations.<name>". The three location getters share
 * one pattern and differ only in sub-path: none for the default point, ".hider" or ".seeker" for
 * the team spawns. Each returns null when the map's section is absent, and every value is fetched
 * afresh from the config on each call.
 */
package de.lanvora.utils;

import de.lanvora.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class LocationConfig {

    //Return das Standart Location Objekt für eine Welt eines Maps (Objekt befindet sich in der Config)
    public static Location getLocation(String name){
        // Only the map's section is checked here, so a map without a world, x, y or z entry still
        // yields a Location; Bukkit's getDouble returns 0.0 for each missing number.
        if(Main.getPlugin(Main.class).getLocationConfig().get("locations." + name) == null){
            return null;
        }
        String world = Main.getPlugin(Main.class).getLocationConfig().getString("locations." + name + ".world");
        // Bukkit.getWorld returns null for a world that is not loaded, and the Location is then
        // built with a null world.
        World w = Bukkit.getWorld(world);

        double x = Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".x");
        double y = Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".y");
        double z = Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".z");

        // Yaw and pitch are read as doubles and narrowed to float because the Location constructor
        // takes floats.
        float yaw = (float) Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".yaw");
        float pitch = (float) Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".pitch");

        return new Location(w, x, y, z, yaw, pitch);
    }

    //Return das Hider Location Objekt für eine Welt eines Maps (Objekt befindet sich in der Config)
    public static Location getHider(String name){
        // As with the default point, only "locations.<name>" is checked, not the ".hider"
        // subsection itself.
        if(Main.getPlugin(Main.class).getLocationConfig().get("locations." + name) == null){
            return null;
        }
        String world = Main.getPlugin(Main.class).getLocationConfig().getString("locations." + name + ".hider.world");
        World w = Bukkit.getWorld(world);

        double x = Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".hider.x");
        double y = Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".hider.y");
        double z = Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".hider.z");

        float yaw = (float) Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".hider.yaw");
        float pitch = (float) Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".hider.pitch");

        return new Location(w, x, y, z, yaw, pitch);
    }

    //Return das Seeker Location Objekt für eine Welt eines Maps (Objekt befindet sich in der Config)
    public static Location getSeeker(String name){
        // The seeker spawn is read from ".seeker" with the same checks and defaults as the hider
        // spawn.
        if(Main.getPlugin(Main.class).getLocationConfig().get("locations." + name) == null){
            return null;
        }
        String world = Main.getPlugin(Main.class).getLocationConfig().getString("locations." + name + ".seeker.world");
        World w = Bukkit.getWorld(world);

        double x = Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".seeker.x");
        double y = Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".seeker.y");
        double z = Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".seeker.z");

        float yaw = (float) Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".seeker.yaw");
        float pitch = (float) Main.getPlugin(Main.class).getLocationConfig().getDouble("locations." + name + ".seeker.pitch");

        return new Location(w, x, y, z, yaw, pitch);
    }

    //Replaces the first character of the configured display name with the colour code sign
    public static String getName(String name) {
        if (Main.getPlugin(Main.class).getLocationConfig().get("locations." + name + ".displayname") == null) {
            return null;
        }
        name = Main.getPlugin(Main.class).getLocationConfig().getString("locations." + name + ".displayname");
        // For example "&aForest" becomes "§aForest"; an empty display name makes substring(1)
        // throw StringIndexOutOfBoundsException.
        return "\u00a7" + name.substring(1);
    }
}
