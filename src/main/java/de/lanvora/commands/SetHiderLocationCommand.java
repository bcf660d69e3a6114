/*
 * Stores the sender's current position as the hider spawn of a named map. World name, x, y, z, yaw
 * and pitch go under locations.<map>.hider in the location config. The config is then saved and a
 * configured message naming the map is sent.
 */
package de.lanvora.commands;

import de.lanvora.main.Main;

import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SetHiderLocationCommand implements CommandExecutor {

    private final String errorPrefix = Main.getInstance().errorPrefix;

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        if(!(sender instanceof Player)) {
            sender.sendMessage("You're not a player!");
            return true;
        }
        // Without the permission an empty command gets no reply. The later check needs exactly one
        // argument, so extra arguments also do nothing.
        if(args.length == 0 && sender.hasPermission("has.setlocation")) {
            sender.sendMessage(errorPrefix + "§cCorrect usage: /sethider <mapname>");
            return true;
        }
        var p = (Player)sender;
        // The map name is used as typed, not lower-cased, so the config key follows the argument's
        // case.
        if(args.length == 1 && (sender.isOp() || sender.hasPermission("has.setlocation"))) {
            //Setting hider location
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".hider.world", Objects.requireNonNull(p.getLocation().getWorld()).getName());
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".hider.x", p.getLocation().getX());
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".hider.y", p.getLocation().getY());
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".hider.z", p.getLocation().getZ());
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".hider.yaw", p.getLocation().getYaw());
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".hider.pitch", p.getLocation().getPitch());
            // Saving comes after all six values are set. The world is required non-null on the
            // first write, so a missing world throws before any value is stored.
            Main.getPlugin(Main.class).saveLocationConfig();

            var setLoc = Main.getInstance().getMessagesManager().getContent("setHiderLocation", args[0]);
            p.sendMessage(setLoc);
        }
        return true;
    }



}
