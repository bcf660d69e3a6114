package de.lanvora.events;

import de.lanvora.main.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class EntityDamageListener implements Listener {

    /**
     * A player is only hurt by another player's attack, and only once the lobby countdown has
     * ended.
     */
    @EventHandler
    public void onDamage(EntityDamageEvent e){
        if(!(e.getEntity() instanceof Player)) return;

        boolean byPlayer = e instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent) e).getDamager() instanceof Player;
        if(!byPlayer || Main.getInstance().getCountdown().getLobbytime() != 0){
            e.setCancelled(true);
        }
    }
}
