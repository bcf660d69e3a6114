package me.libraryaddict.disguise;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.libraryaddict.disguise.disguisetypes.MiscDisguise;

import org.bukkit.entity.Entity;

public final class DisguiseAPI {
    /** Each entity's disguise, as every player sees it. */
    public static final Map<Entity, MiscDisguise> DISGUISES = new ConcurrentHashMap<>();

    private DisguiseAPI() {
    }

    /**
     * Only records it; LibsDisguises shows it to players.
     */
    public static void disguiseToAll(Entity entity, MiscDisguise disguise) {
        DISGUISES.put(entity, disguise);
    }
}
