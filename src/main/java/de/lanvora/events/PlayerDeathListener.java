package de.lanvora.events;

import de.lanvora.database.Profile;
import de.lanvora.main.Main;
import de.lanvora.utils.ItemCreater;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeathListener implements Listener {

    private final String prefix = Main.getInstance().prefix;

    @EventHandler
    public void onDeath(PlayerDeathEvent e){
        Player p = e.getEntity().getPlayer();
        Player killer = e.getEntity().getKiller();

        // A death without a killing player keeps the server's own death message.
        if (killer != null) {
            String deathmsg = Main.getInstance().getMessagesManager().getContent("deathMessage", p.getName(), killer.getName());
            e.setDeathMessage(prefix + deathmsg);
        }

        // Only non-seekers are handled here: the player leaves the hiders, is sent to the hider
        // spawn of the map being played and gets the Destroyer stick.
        if(!Main.getPlugin(Main.class).seekers.contains(p)){
            Main.getPlugin(Main.class).hiders.remove(p);
            if (Main.getInstance().databaseEnabled) {
                // Stats are updated and saved off the main thread so the database writes don't
                // stall the server. A kill gives the killer 10 coins.
                Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
                    Profile profile = Main.getInstance().getProfileManager().getProfile(p.getUniqueId());
                    profile.getData().getDeaths().increaseAmount(1);
                    profile.getData().save(p);
                    if (killer == null) return;
                    Profile killerProfile = Main.getInstance().getProfileManager().getProfile(killer.getUniqueId());
                    killerProfile.getData().getKills().increaseAmount(1);
                    killerProfile.getData().getCoins().increaseAmount(10);
                    killerProfile.getData().save(killer);
                });
            }
            // A dead player cannot be teleported, and the server empties the inventory after this
            // event, so on the next tick the player is respawned first.
            Bukkit.getScheduler().runTask(Main.getInstance(), () -> {
                p.spigot().respawn();
                p.teleport(Main.getInstance().getCountdown().getHiderLoc());

                p.getInventory().setItem(0, ItemCreater.create(Material.STICK, "§cDestroyer", "§7Find players and kill them with this stick!"));
            });
        }
    }

}
