package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Has no isSneaking, unlike Bukkit's, which tells the new sneak state.
 */
public class PlayerToggleSneakEvent extends PlayerEvent {
    public PlayerToggleSneakEvent(Player player) {
        super(player);
    }
}
