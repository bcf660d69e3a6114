/*
 * Saves the sender's current position as the lobby spawn. With no arguments and op or
 * has.setlocation, world name, x, y, z, yaw and pitch go under locations.lobby in the location
 * config. The config is saved and a message read from the JSON manager is sent.
 */
package de.lanvora.commands;

import de.lanvora.main.Main;

import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SetLobbyLocationCommand implements CommandExecutor {


    /**
     * Final and read once at construction, so this instance keeps the text it was built with.
     */
    private final String setLobby = Main.getInstance().getJsonManager().getString("setLobbyLocation");

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        //checking for type instance
        if(!(sender instanceof Player)) {
            sender.sendMessage("You're not a player");
            return true;
        }

        var p = (Player)sender;

        // Any argument, or a sender without op or the permission, ends with no reply.
        if(args.length == 0 && (sender.isOp() || sender.hasPermission("has.setlocation"))) {
            // requireNonNull throws on a missing world before anything is written, so no partial
            // lobby entry is left.
            Main.getPlugin(Main.class).getLocationConfig().set("locations.lobby.world", Objects.requireNonNull(p.getLocation().getWorld()).getName());
            Main.getPlugin(Main.class).getLocationConfig().set("locations.lobby.x", p.getLocation().getX());
            Main.getPlugin(Main.class).getLocationConfig().set("locations.lobby.y", p.getLocation().getY());
            Main.getPlugin(Main.class).getLocationConfig().set("locations.lobby.z", p.getLocation().getZ());
            Main.getPlugin(Main.class).getLocationConfig().set("locations.lobby.yaw", p.getLocation().getYaw());
            Main.getPlugin(Main.class).getLocationConfig().set("locations.lobby.pitch", p.getLocation().getPitch());
            Main.getPlugin(Main.class).saveLocationConfig();

            p.sendMessage(setLobby);
        }
        return true;
    }
}
