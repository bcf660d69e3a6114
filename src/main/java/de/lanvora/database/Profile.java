/*
 * Pairs a player's UUID and name with a PlayerData built from the same two values. The setters
 * replace each field on its own, so changing uuid or playerName leaves the PlayerData's own copies
 * as they were.
 */
package de.lanvora.database;

import java.util.UUID;

public class Profile {

    private PlayerData data;
    private UUID uuid;
    private String playerName;

    public Profile(UUID uuid, String name){
        this.uuid = uuid;
        this.playerName = name;
        data = new PlayerData(uuid, name);
    }

    public PlayerData getData() {
        return data;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setData(PlayerData data) {
        this.data = data;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }
}
