package de.lanvora.managers;

import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Sorts;

import de.lanvora.database.Profile;
import de.lanvora.main.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bson.Document;

/**
 * Keeps one profile per player UUID, and answers rankings from the stored documents.
 */
public class ProfileManager extends Manager {

    /**
     * Filled from async tasks, so it must be safe across threads.
     */
    private final Map<UUID, Profile> profiles = new ConcurrentHashMap<>();

    public ProfileManager(Main plugin) {
        super(plugin);
    }

    public void handleProfileCreation(UUID uuid, String name) {
        profiles.computeIfAbsent(uuid, key -> new Profile(uuid, name));
    }

    public Profile getProfile(UUID uuid) {
        return profiles.get(uuid);
    }

    /**
     * The UUIDs of the stored players with the most coins, highest first.
     */
    public List<UUID> getTop(int amount) {
        List<UUID> top = new ArrayList<>();
        for (Document document : plugin.getMongoManager().getPlayers().find().sort(Sorts.descending("coins")).limit(amount)) {
            top.add(UUID.fromString(document.getString("uuid")));
        }
        return top;
    }

    /**
     * The coins stored for that player, 0 when there is no document.
     */
    public int getStatsWallCoins(UUID uuid) {
        Document document = plugin.getMongoManager().getPlayers().find(Filters.eq("uuid", uuid.toString())).first();
        return document == null ? 0 : document.getInteger("coins");
    }

    /**
     * 1 + the number of stored players with more coins.
     */
    public long getRanking(UUID uuid) {
        return 1 + plugin.getMongoManager().getPlayers().countDocuments(Filters.gt("coins", getStatsWallCoins(uuid)));
    }
}
