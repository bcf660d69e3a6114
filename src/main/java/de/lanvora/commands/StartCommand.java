/*
 * Lets an operator, or a player with the has.start permission, start the lobby countdown through
 * the shared plugin instance. The console gets a refusal message, and a player without rights gets
 * no answer at all.
 */
package de.lanvora.commands;

import de.lanvora.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class StartCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        if(!(sender instanceof Player)) {
            sender.sendMessage("You're not a player!");
            return true;
        }

        // Starts the lobby countdown without waiting for six players.
        if(sender.isOp() || sender.hasPermission("has.start")) {
            Main.getInstance().getCountdown().startCountdown();
        }
        // Returning true in every branch means Bukkit never prints the command's usage line, even
        // when nothing happened.
        return true;
    }
}
