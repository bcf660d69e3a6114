/*
 * Teleports a player to the spawn point of a world named in the command, loading or creating that
 * world first. Players with has.wtp may use it, and operators may also use the one-argument form;
 * the handler always returns true.
 */
package de.lanvora.commands;

import de.lanvora.main.Main;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class TPOtherWorldCommand implements CommandExecutor {

    private final Main plugin;
    private final String errorPrefix = Main.getInstance().errorPrefix;


    public TPOtherWorldCommand(Main plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Senders that are not players, such as the console, get no reply.
        if(!(sender instanceof Player)){
            return true;
        }
        if(args.length == 0 && sender.hasPermission("has.wtp")){
            sender.sendMessage(errorPrefix + "§cCorrect usage: /wtp <world>");
        } else if (args.length == 1 && (sender.isOp() || sender.hasPermission("has.wtp"))){
            // Loads the named world if it exists or generates it otherwise, so the lookups below
            // find it.
            plugin.getServer().createWorld(new WorldCreator(args[0]));
            // Only the spawn's x, y and z are copied, so yaw and pitch start at zero.
            Location loc = new Location(plugin.getServer().getWorld(args[0]), Objects.requireNonNull(plugin.getServer().getWorld(args[0])).getSpawnLocation().getX(), Objects.requireNonNull(plugin.getServer().getWorld(args[0])).getSpawnLocation().getY(), Objects.requireNonNull(plugin.getServer().getWorld(args[0])).getSpawnLocation().getZ());
            ((Player) sender).teleport(loc);
        }
        return true;
    }
}
