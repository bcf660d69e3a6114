/*
 * Records the seeker spawn and display name of a map. /setseeker <map> <display name...> writes
 * the sender's world name, x, y, z, yaw and pitch under locations.<map>.seeker. The remaining
 * arguments are joined into locations.<map>.displayname, with & colour codes converted. It then
 * saves the location config and sends a configured message.
 */
package de.lanvora.commands;

import de.lanvora.main.Main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SetSeekerLocationCommand implements CommandExecutor {

    private final String errorPrefix = Main.getInstance().errorPrefix;

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        if(!(sender instanceof Player)) {
            sender.sendMessage("You're not a player!");
            return true;
        }
        // Without the permission an empty command is silent. Exactly one argument is silent too,
        // because the write needs at least two.
        if(args.length == 0 && sender.hasPermission("has.setlocation")) {
            sender.sendMessage(errorPrefix + "§cCorrect usage: /setseeker <mapname> <displayname>");
            return true;
        }

        var p = (Player)sender;

        List<String> arguments = new ArrayList<>();
        StringBuilder builder = new StringBuilder();

        if(args.length >= 2 && (sender.isOp() || sender.hasPermission("has.setlocation"))) {
            Collections.addAll(arguments, args);

            // Starts at index 1 to skip the map name and joins the rest with single spaces and no
            // trailing space, so [forest, Dark, Woods] becomes "Dark Woods".
            for(int i = 1; i< arguments.size(); i++) {
                if(i + 1 == arguments.size()) {
                    builder.append(arguments.get(i));
                    break;
                }
                builder.append(arguments.get(i));
                builder.append(" ");
            }

            // The map name is used as typed, not lower-cased, and a missing world throws here
            // before any value is stored.
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".seeker" + ".world", Objects.requireNonNull(p.getLocation().getWorld()).getName());
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".seeker" + ".x", p.getLocation().getX());
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".seeker" + ".y", p.getLocation().getY());
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".seeker" + ".z", p.getLocation().getZ());
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".seeker" + ".yaw", p.getLocation().getYaw());
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".seeker" + ".pitch", p.getLocation().getPitch());
            Main.getPlugin(Main.class).getLocationConfig().set("locations." + args[0] + ".displayname", this.format(builder.toString()));
            Main.getPlugin(Main.class).saveLocationConfig();

            var setSeeker = Main.getInstance().getMessagesManager().getContent("setSeekerLocation", args[0]);
            p.sendMessage(setSeeker);

        }
        return true;
    }

    /**
     * Uses Bukkit's ChatColor to replace '&' followed by a colour or format code with the
     * section-sign form, so "&aDark" becomes "§aDark".
     */
    private String format(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }

}
