/*
 * Reacts to the item a player holds when interacting: a nether star opens the selector, a chest
 * opens the vote menu, sugar gives a short speed boost and an egg plays a chicken sound to
 * everyone. Sugar and egg each have a per-player cooldown, kept in this listener's maps as the
 * time of last use.
 */
package de.lanvora.events;

import de.lanvora.main.Main;
import de.lanvora.managers.InventoryManager;
import de.lanvora.utils.Countdown;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerInteractListener implements Listener {


    /**
     * Time of each player's last egg use, in milliseconds from System.currentTimeMillis.
     */
    private final HashMap<UUID, Long> cooldown;
    private final HashMap<UUID, Long> sugarCooldown;
    private final String prefix = Main.getInstance().prefix;


    public PlayerInteractListener(){
        this.cooldown = new HashMap<>();
        this.sugarCooldown = new HashMap<>();
    }

    @EventHandler
    public void onClick(PlayerInteractEvent e){

        // A new InventoryManager and Countdown are built on every event, separate from the
        // plugin's shared countdown.
        InventoryManager inv = new InventoryManager();

        Countdown c = new Countdown(Main.getPlugin(Main.class));
        Player p = e.getPlayer();

        if(p.getInventory().getItemInMainHand().getType().equals(Material.NETHER_STAR)){
            c.openSelector(p);
        }

        if(p.getInventory().getItemInMainHand().getType().equals(Material.CHEST)){
            inv.openVoteMenu(p);
        }

        if (p.getInventory().getItemInMainHand().getType() == Material.SUGAR) {
            // Cancelling stops the normal item use for sugar, on any click action.
            e.setCancelled(true);
            if(sugarCooldown.containsKey(p.getUniqueId()) && System.currentTimeMillis()-sugarCooldown.get(p.getUniqueId()) <= 10000) {
                // Seconds left come from whole seconds passed: after 3500 ms, time is 3 and
                // secondsLeft is 7.
                long time = (System.currentTimeMillis()-sugarCooldown.get(p.getUniqueId())) / 1000;
                int secondsLeft = (int) (10-time);
                String wait = Main.getInstance().getMessagesManager().getContent("cooldown", secondsLeft);
                // The wait message is sent only on right clicks, but a left click during the
                // cooldown is also cancelled.
                if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                    p.sendMessage(prefix + wait);
                }
            } else {
                sugarCooldown.put(p.getUniqueId(), System.currentTimeMillis());
                // 40 ticks is two seconds; amplifier 1 is Speed II.
                p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 40, 1));
            }
        }

        if (p.getInventory().getItemInMainHand().getType() == Material.EGG) {
            e.setCancelled(true);
            if(cooldown.containsKey(p.getUniqueId()) && System.currentTimeMillis()-cooldown.get(p.getUniqueId()) <= 20000) {
                long time = (System.currentTimeMillis()-cooldown.get(p.getUniqueId())) / 1000;
                int secondsLeft = (int) (20-time);
                String wait = Main.getInstance().getMessagesManager().getContent("cooldown", secondsLeft);
                if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                    p.sendMessage(prefix + wait);
                }
            } else {
                cooldown.put(p.getUniqueId(), System.currentTimeMillis());
                Location loc = p.getLocation();
                // Every online player hears the sound from the egg user's position, at volume 10
                // and pitch 1.
                Bukkit.getOnlinePlayers().forEach(player -> player.playSound(loc, Sound.ENTITY_CHICKEN_AMBIENT, 10, 1));
            }
        }
    }

}
