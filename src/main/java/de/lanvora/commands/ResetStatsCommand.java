/*
 * Lets a player with has.resetStats wipe another player's stats by name. When the database is on,
 * a background task resolves the name to a UUID, loads the profile and resets its data. It then
 * saves the data for the online target and confirms to the sender.
 */
package de.lanvora.commands;

import de.lanvora.database.Profile;
import de.lanvora.main.Main;
import de.lanvora.utils.UUIDFetcher;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ResetStatsCommand implements CommandExecutor {

    private final String errorPrefix = Main.getInstance().errorPrefix;

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        if(!(sender instanceof Player)) {
            sender.sendMessage("You're not a player!");
            return true;
        }

        var p = (Player)sender;
        if(args.length == 0) {
            p.sendMessage(errorPrefix + "Correct usage: /reset <name>");
            return true;
        }

        // A missing permission or more than one argument both end in the usage line, the same
        // reply as an empty argument list.
        if(args.length == 1 && p.hasPermission("has.resetStats")) {
            if(Main.getInstance().databaseEnabled) {
                // The lookup and save run on the scheduler's async pool, so onCommand returns true
                // before the reset has happened.
                Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
                    Profile profile = Main.getInstance().getProfileManager().getProfile(UUIDFetcher.getUUID(args[0]));
                    profile.getData().resetPlayer();
                    var target = Bukkit.getPlayer(UUIDFetcher.getUUID(args[0]));
                    assert target != null;
                    // save takes the online Player found by the same UUID, and Bukkit.getPlayer
                    // returns null for an offline player, so the target must be online for this
                    // step.
                    profile.getData().save(target);
                    p.sendMessage("§7[§a✔§7] Stats from §e" + args[0] + " §7were reset!");
                });
                return true;
            }
            p.sendMessage(errorPrefix + "Database is not enabled!");
            return true;

        } else {
            p.sendMessage(errorPrefix + "Correct usage: /reset <name>");
            return true;
        }
    }
}
