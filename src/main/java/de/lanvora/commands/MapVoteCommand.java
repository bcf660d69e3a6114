/*
 * Handles map voting. With no argument it passes the player to MapManager.getMaps. With a map name
 * it adds one to that map's count in the plugin's shared votes map and records the player's name
 * in plugin.voted, so each name votes once.
 */
package de.lanvora.commands;

import de.lanvora.main.Main;
import de.lanvora.managers.MapManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class MapVoteCommand implements CommandExecutor {

    private final Main plugin;

    private final String prefix = Main.getInstance().prefix;
    /**
     * Read once when the command is built, so Main.getInstance() and its JSON manager must already
     * exist by then.
     */
    private final String alreadyVoted = Main.getInstance().getJsonManager().getString("alreadyVoted");

    MapManager manager = new MapManager(Main.getInstance());

    public MapVoteCommand(Main plugin) {
        this.plugin = plugin;
    }


    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        if(!(sender instanceof Player)) return true;
        var p = (Player)sender;

        if(args.length == 0) {
            manager.getMaps(p);
            return true;
        }

        if(!plugin.voted.contains(p.getName())) {
            // The name is lower-cased for lookup, so "Forest" and "forest" count toward one entry;
            // a name not in plugin.maps gets no reply.
            if(plugin.maps.contains(args[0].toLowerCase())) {
                String voteMap = Main.getInstance().getMessagesManager().getContent("voteMap",args[0]);
                int votes = plugin.votes.get(args[0].toLowerCase());
                votes++;
                plugin.votes.put(args[0].toLowerCase(),votes);
                plugin.voted.add(p.getName());
                p.sendMessage(prefix + voteMap);
            }
        } else {
            p.sendMessage(prefix + alreadyVoted);
        }

        return true;
    }
}
