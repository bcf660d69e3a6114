package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

/** A player record; the server's console and tests read and set its public fields. Ops have every permission. */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    public final List<PotionEffect> effects = new CopyOnWriteArrayList<>();
    public boolean op;
    public Location location;
    public GameMode gameMode = GameMode.SURVIVAL;
    public int level;
    public float exp;
    public Player killer;
    /** Set from the death until the player respawns. */
    public boolean dead;
    private Scoreboard scoreboard = new Scoreboard();

    public Player(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    /** The UUID a server in offline mode gives a name. */
    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    public Player getPlayer() {
        return this;
    }

    public Player getKiller() {
        return killer;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location to) {
        if (to == null) {
            throw new IllegalArgumentException("location cannot be null");
        }
        if (dead) {
            Bukkit.getServer().print("[teleport] " + name + " refused: dead");
            return false;
        }
        location = to;
        Bukkit.getServer().print("[teleport] " + name + " to " + to);
        return true;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * There is no range check here, whereas Spigot rejects exp outside 0 to 1 with
     * IllegalArgumentException.
     */
    public void setExp(float exp) {
        this.exp = exp;
    }

    /**
     * Location, volume and pitch are ignored, and only the sound's name is printed for the player.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[" + name + "] (sound " + sound + ")");
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return effects.add(effect);
    }

    /**
     * Goes straight to the quit event, whereas Spigot first fires a cancellable PlayerKickEvent.
     */
    public void kickPlayer(String reason) {
        Bukkit.getServer().print("[kick] " + name + ": " + reason);
        Bukkit.getServer().quit(this);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    /** respawn brings a dead player back at the spawn of "world". */
    public class Spigot {
        /**
         * No PlayerRespawnEvent is fired here, unlike Spigot's respawn.
         */
        public void respawn() {
            if (dead) {
                dead = false;
                location = Bukkit.getWorld("world").getSpawnLocation();
                Bukkit.getServer().print("[respawn] " + name + " at " + location);
            }
        }
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
