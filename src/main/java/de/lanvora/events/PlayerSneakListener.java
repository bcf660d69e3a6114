/*
 * Listens for players starting or stopping sneaking; the handler body is empty, so the event
 * passes through unchanged.
 */
package de.lanvora.events;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class PlayerSneakListener implements Listener {

    private List<Player> wait = new ArrayList<>();

    @EventHandler
    public void onSneak(PlayerToggleSneakEvent e){
    }

}
