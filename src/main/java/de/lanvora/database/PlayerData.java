/*
 * Holds six per-player counters in memory and moves them to and from a MongoDB players collection
 * keyed by the UUID string. load fills the counters from a stored document, callers change them
 * through the Stat getters, and save writes the whole set back, creating the document on the first
 * save.
 */
package de.lanvora.database;

import com.mongodb.client.model.Filters;
import com.mongodb.client.model.UpdateOptions;

import de.lanvora.main.Main;

import java.util.UUID;

import org.bson.Document;
import org.bukkit.entity.Player;

public class PlayerData {

    private final UUID uuid;
    private final String playerName;

    private final Stat kills = new Stat();
    private final Stat deaths = new Stat();
    private final Stat hideWins = new Stat();
    private final Stat seekWins = new Stat();
    private final Stat playedGames = new Stat();
    private final Stat coins = new Stat();

    public PlayerData(UUID uuid, String playerName) {
        this.uuid = uuid;
        this.playerName = playerName;
    }

    /**
     * Zeroes the counters in memory only; the stored document keeps the old values until save
     * runs.
     */
    public void resetPlayer() {
        kills.setAmount(0);
        deaths.setAmount(0);
        hideWins.setAmount(0);
        seekWins.setAmount(0);
        playedGames.setAmount(0);
        coins.setAmount(0);
    }

    /**
     * Looks the document up by the given player's UUID rather than the uuid field; with no match
     * the counters keep whatever they held.
     */
    public void load(Player p) {
        Document document = Main.getInstance().getMongoManager().getPlayers().find(Filters.eq("uuid", p.getUniqueId().toString())).first();
        if(document != null) {
            kills.setAmount(document.getInteger("kills"));
            deaths.setAmount(document.getInteger("deaths"));
            hideWins.setAmount(document.getInteger("hideWins"));
            seekWins.setAmount(document.getInteger("seekWins"));
            playedGames.setAmount(document.getInteger("playedGames"));
            coins.setAmount(document.getInteger("coins"));
        }
    }

    /**
     * Writes every field each time, so the stored document is replaced whole; the keys match those
     * read in load, and the name is the player's current one.
     */
    public void save(Player p) {
        Document document = new Document();
        document.put("uuid", p.getUniqueId().toString());
        document.put("name", p.getName());
        document.put("kills", kills.getAmount());
        document.put("deaths", deaths.getAmount());
        document.put("hideWins", hideWins.getAmount());
        document.put("seekWins", seekWins.getAmount());
        document.put("playedGames", playedGames.getAmount());
        document.put("coins", coins.getAmount());

        // Upsert inserts the document when no record has this UUID yet, for example on a player's
        // first save.
        Main.getInstance().getMongoManager().getPlayers().replaceOne(Filters.eq("uuid", p.getUniqueId().toString()), document, new UpdateOptions().upsert(true));
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getPlayerName() {
        return playerName;
    }

    public Stat getKills() {
        return kills;
    }

    public Stat getDeaths() {
        return deaths;
    }

    public Stat getHideWins() {
        return hideWins;
    }

    public Stat getSeekWins() {
        return seekWins;
    }

    public Stat getPlayedGames() {
        return playedGames;
    }

    public Stat getCoins() {
        return coins;
    }
}
