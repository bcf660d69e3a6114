/*
 * Reports map voting from Main's shared maps and votes. getMaps sends one player every map with
 * its count, and getResult broadcasts the map with the highest count and stores its key in winner.
 */
package de.lanvora.managers;

import de.lanvora.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MapManager {
    public String winner;
    private final Main plugin;
    /**
     * Read at construction, so Main's JSON manager must exist before any MapManager is created.
     */
    private String prefix = Main.getInstance().getJsonManager().getString("MainPrefix");
    public MapManager(Main plugin) {
        this.plugin = plugin;
    }

    public void getMaps(Player p) {
        p.sendMessage("§7==========" + prefix + "==========");
        for (String all : plugin.maps) {
            // Capitalizes the first letter; an empty map name makes substring throw
            // StringIndexOutOfBoundsException.
            String output = all.substring(0, 1).toUpperCase() + all.substring(1);
            p.sendMessage("§a" + output + " §7" + plugin.votes.get(all));
        }
        p.sendMessage("§7=================================");
    }

    public void getResult() {
        int max = 0;
        for (int i: plugin.votes.values()) {
            if (i > max) {
                max = i;
            }
        }
        winner = "";
        String output = "";
        // On a tie the last matching key in HashMap iteration order wins; for example, with {a=2,
        // b=2} either can be picked. With no votes entries, winner and output stay empty.
        for (String all: plugin.votes.keySet()) {
            if (plugin.votes.get(all) == max) {
                output = all.substring(0, 1).toUpperCase() + all.substring(1);
                winner = all;
            }
        }
        Bukkit.broadcastMessage(prefix + "§7Map §a" + output + " §7has won!");
    }
}
