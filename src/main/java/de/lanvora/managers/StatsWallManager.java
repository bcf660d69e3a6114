/*
 * Keeps a wall of four player heads and four signs in the world named "world" showing the top four
 * profiles by rank. The constructor reads each block position once from the plugin config. Each
 * updateWall call fetches the current ranking, resolves each player's name and coins, and rewrites
 * the head owner and sign text at the position with the same index.
 */
package de.lanvora.managers;

import de.lanvora.main.Main;
import de.lanvora.utils.UUIDFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.block.Skull;

public class StatsWallManager {

    /**
     * Head positions, index 0 for rank 1; a config key with no value is read as 0.
     */
    private final List<Location> locations = new ArrayList<>();
    /**
     * Paired with locations by index, so head i and sign i always show the same player.
     */
    private final List<Location> signLocations = new ArrayList<>();

    /**
     * Cleared at the start of every update so entries from the previous ranking do not remain.
     */
    private final List<UUID> topPlayers = new ArrayList<>();
    private final String prefix = Main.getInstance().prefix;

    /**
     * Both lists get exactly four entries in rank order, Head-1 to Head-4 and Sign-1 to Sign-4,
     * which bounds how many ranks updateWall can place.
     */
    public StatsWallManager(){

        Main plugin = Main.getInstance();

        //Heads
        locations.add(new Location(Bukkit.getWorld("world"), plugin.getConfig().getDouble("StatsWall.Head-1.x"), plugin.getConfig().getDouble("StatsWall.Head-1.y"), plugin.getConfig().getDouble("StatsWall.Head-1.z")));
        locations.add(new Location(Bukkit.getWorld("world"), plugin.getConfig().getDouble("StatsWall.Head-2.x"), plugin.getConfig().getDouble("StatsWall.Head-2.y"), plugin.getConfig().getDouble("StatsWall.Head-2.z")));
        locations.add(new Location(Bukkit.getWorld("world"), plugin.getConfig().getDouble("StatsWall.Head-3.x"), plugin.getConfig().getDouble("StatsWall.Head-3.y"), plugin.getConfig().getDouble("StatsWall.Head-3.z")));
        locations.add(new Location(Bukkit.getWorld("world"), plugin.getConfig().getDouble("StatsWall.Head-4.x"), plugin.getConfig().getDouble("StatsWall.Head-4.y"), plugin.getConfig().getDouble("StatsWall.Head-4.z")));

        //Signs
        signLocations.add(new Location(Bukkit.getWorld("world"), plugin.getConfig().getDouble("StatsWall.Sign-1.x"), plugin.getConfig().getDouble("StatsWall.Sign-1.y"), plugin.getConfig().getDouble("StatsWall.Sign-1.z")));
        signLocations.add(new Location(Bukkit.getWorld("world"), plugin.getConfig().getDouble("StatsWall.Sign-2.x"), plugin.getConfig().getDouble("StatsWall.Sign-2.y"), plugin.getConfig().getDouble("StatsWall.Sign-2.z")));
        signLocations.add(new Location(Bukkit.getWorld("world"), plugin.getConfig().getDouble("StatsWall.Sign-3.x"), plugin.getConfig().getDouble("StatsWall.Sign-3.y"), plugin.getConfig().getDouble("StatsWall.Sign-3.z")));
        signLocations.add(new Location(Bukkit.getWorld("world"), plugin.getConfig().getDouble("StatsWall.Sign-4.x"), plugin.getConfig().getDouble("StatsWall.Sign-4.y"), plugin.getConfig().getDouble("StatsWall.Sign-4.z")));
    }

    public void updateWall(){

        topPlayers.clear();
        // Four is requested to match the four configured positions, because the loop below indexes
        // both location lists by each result's position.
        topPlayers.addAll(Main.getInstance().getProfileManager().getTop(4));

        for (int i = 0; i < topPlayers.size(); i++) {

            Location skullLocation = locations.get(i);
            Location signLocation = signLocations.get(i);
            String username = UUIDFetcher.getName(topPlayers.get(i));
            // For the second entry i is 1, so the sign reads rank #2.
            String pos = ("Rank: §a§o#§r§a" + (i+1));
            int coins = Main.getInstance().getProfileManager().getStatsWallCoins(topPlayers.get(i));


            // Names and coins are looked up before this check, but the blocks change only when the
            // database is enabled.
            if(Main.getInstance().databaseEnabled){
                // A position whose block is not a player head is left untouched, so the sign next
                // to it is still written.
                if(skullLocation.getBlock().getType() == Material.PLAYER_HEAD || skullLocation.getBlock().getType() == Material.PLAYER_WALL_HEAD){
                    Skull skull = (Skull) skullLocation.getBlock().getState();
                    skull.setOwner(username);
                    skull.update(true);
                }
                // Only oak standing and wall signs are written; update(true) forces the new state
                // onto the block.
                if(signLocation.getBlock().getType() == Material.OAK_SIGN || signLocation.getBlock().getType() == Material.OAK_WALL_SIGN){
                    Sign sign = (Sign) signLocation.getBlock().getState();
                    sign.setLine(0, pos);
                    sign.setLine(1, username);
                    sign.setLine(2, prefix);
                    sign.setLine(3, "Coins: §e" + coins);
                    sign.setGlowingText(false);
                    sign.update(true);
                }
            }
        }
    }
}
