/*
 * Removes a leaving player from both teams, saves their stored profile off the main thread when
 * the database is on, and sets the quit message.
 */
package de.lanvora.events;

import de.lanvora.database.Profile;
import de.lanvora.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        // Removing does nothing for a team the player is not in.
        Main.getPlugin(Main.class).seekers.remove(p);
        Main.getPlugin(Main.class).hiders.remove(p);
        // Saves only with the database enabled, looking the profile up by UUID.
        if (Main.getInstance().databaseEnabled) {
            Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
                Profile profile = Main.getInstance().getProfileManager().getProfile(p.getUniqueId());
                profile.getData().save(p);
            });
        }
        // One is subtracted so the count in the message leaves out the player who is quitting.
        String quitMessage = Main.getInstance().getMessagesManager().getContent("quitMessage", p.getName(), Bukkit.getOnlinePlayers().size()-1, Bukkit.getMaxPlayers());
        e.setQuitMessage(quitMessage);
    }

}
