/*
 * Shows the sender their own statistics when the database is enabled. A background task loads the
 * profile by the player's UUID. It sends the name, ranking, kills, deaths, hider and seeker wins,
 * played games and coins as chat lines.
 */
package de.lanvora.commands;

import de.lanvora.database.Profile;
import de.lanvora.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class StatsCommand implements CommandExecutor {

    private final String errorPrefix = Main.getInstance().errorPrefix;

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // Non-players get no reply.
        if(!(sender instanceof Player)) return true;
        var p = (Player)sender;

        // Checked before any argument handling, so without a database every use gets this error.
        if(!Main.getInstance().databaseEnabled) {
            p.sendMessage(errorPrefix + "There is no database connected. So stats wont work!");
            return true;
        }

        // Only the bare command does anything; any argument ends with no reply.
        if(args.length == 0) {

            // The profile and ranking lookups run on the async scheduler, so onCommand returns
            // before the lines are sent.
            Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
                Profile profile = Main.getInstance().getProfileManager().getProfile(p.getUniqueId());

                p.sendMessage("§7-= §eStatistics from §6" + profile.getPlayerName() + " §7r=-");
                p.sendMessage(" ");

                p.sendMessage("§e• §7Ranking: §e#" + Main.getInstance().getProfileManager().getRanking(p.getUniqueId()));
                p.sendMessage("§e• §7Kills: §e" + profile.getData().getKills().getAmount());
                p.sendMessage("§e• §7Deaths: §e" + profile.getData().getDeaths().getAmount());
                p.sendMessage("§e• §7Hider wins: §e" + profile.getData().getHideWins().getAmount());
                p.sendMessage("§e• §7Seeker wins: §e" + profile.getData().getSeekWins().getAmount());
                p.sendMessage("§e• §7Played games: §e" + profile.getData().getPlayedGames().getAmount());
                p.sendMessage("§e• §7Coins: §e" + profile.getData().getCoins().getAmount());
            });

        }
        return true;
    }
}
