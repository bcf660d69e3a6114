/*
 * Runs the plugin with the database switched on against an in-memory MongoDB server bound to a
 * free local port. Each test writes a config.yml that points at that port, seeds documents with
 * store, drives the game server through console lines and reads the results back with stored.
 * JUnit creates a new instance for each test, so these fields give every test its own Mongo
 * server. stopMongo shuts the game server down before it closes the client and the Mongo server.
 */
package de.lanvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.bson.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The jobs with enableDatabase: true, against mongo-java-server on a free loopback port. */
class DatabaseTest extends ServerTest {
    final MongoServer mongo = new MongoServer(new MemoryBackend());
    final int port = mongo.bind().getPort();
    final MongoClient client = MongoClients.create("mongodb://localhost:" + port);
    final MongoCollection<Document> players = client.getDatabase("hideandseek").getCollection("players");
    /**
     * The config names no database and no credentials, so the test expects the plugin to use the
     * hideandseek database that its own collection handle reads.
     */
    final String config = "enableDatabase: true\ngametime: 300\nMongoDB: {host: localhost, port: " + port + "}\n";

    @AfterEach
    void stopMongo() {
        // The game server is stopped first, so anything it does on disable still finds Mongo
        // running.
        server.shutdown();
        client.close();
        mongo.shutdownNow();
    }

    void store(String name, int kills, int coins) {
        // The uuid is stored in its string form, which is the form ProfileManager uses when it
        // queries with Filters.eq on uuid.toString().
        players.insertOne(new Document("uuid", uuid(name)).append("name", name).append("kills", kills).append("deaths", 0)
                .append("hideWins", 0).append("seekWins", 0).append("playedGames", 0).append("coins", coins));
    }

    static String uuid(String name) {
        // This key must equal the UUID the game server gives a joined player of that name, or
        // store and stored would miss that player's document.
        return org.bukkit.entity.Player.offlineUUID(name).toString();
    }

    Document stored(String name) {
        return players.find(Filters.eq("uuid", uuid(name))).first();
    }

    @Test
    void enableLoadsTheOnlineProfilesFillsTheStatsWallAndDisableDisconnects() throws Exception {
        // One head sits above the first sign and a second sign stands beside it, so rank 1 fills
        // Sign-1 and Head-1 and rank 2 fills Sign-2.
        write("config.yml", config + "StatsWall: {Head-1: {x: 1, y: 66, z: 1}, Sign-1: {x: 1, y: 65, z: 1}, Sign-2: {x: 2, y: 65, z: 1}}\n");
        start("join Alice", "join Bob", "block world 1 65 1 OAK_SIGN", "block world 1 66 1 PLAYER_HEAD", "block world 2 65 1 OAK_SIGN");
        // The documents are inserted after the joins, so the plugin only sees them on reload: 30
        // coins rank first and 10 rank second, and the joined player's profile now shows 4 kills.
        store("Alice", 4, 10);
        store("Bob", 0, 30);
        String out = run("reload", "wait 0", "block world 1 65 1", "block world 1 66 1", "block world 2 65 1", "Alice /stats", "wait 0");
        has(out, "[block] world 1 65 1: OAK_SIGN Rank: §a§o#§r§a1 | Bob | §3[§eHideAndSeek§3] §7 | Coins: §e30",
                "[block] world 1 66 1: PLAYER_HEAD owner Bob", "[block] world 2 65 1: OAK_SIGN Rank: §a§o#§r§a2 | Alice | §3[§eHideAndSeek§3] §7 | Coins: §e10",
                "[Alice] §e• §7Kills: §e4");
        // The handle is taken before stop so it can still be used after disable; the
        // IllegalStateException proves the client was closed.
        var collection = main().getMongoManager().getPlayers();
        run("stop");
        assertThrows(IllegalStateException.class, collection::countDocuments);
    }

    @Test
    void joinLoadsTheStoredProfileAndQuitSavesIt() throws Exception {
        write("config.yml", config);
        store("Alice", 7, 0);
        // The second player has no document, so joining creates a fresh profile and quitting
        // inserts it with zero coins and the player's name.
        String out = start("join Alice", "join Dave", "wait 0", "Alice /stats", "quit Dave", "wait 0");
        has(out, "[Alice] §e• §7Kills: §e7");
        assertEquals(0, stored("Dave").getInteger("coins"));
        assertEquals("Dave", stored("Dave").getString("name"));
    }

    @Test
    void statsShowTheOwnStatisticsAndRanking() throws Exception {
        write("config.yml", config);
        // The richer player never joins, yet getRanking counts that document: 1 + 1 gives #2 for
        // the joined player.
        store("Carol", 0, 50);
        store("Alice", 2, 20);
        String out = start("join Alice", "wait 0", "Alice /stats", "wait 0");
        has(out, "[Alice] §7-= §eStatistics from §6Alice §7r=-\n[Alice]  \n[Alice] §e• §7Ranking: §e#2\n[Alice] §e• §7Kills: §e2\n"
                + "[Alice] §e• §7Deaths: §e0\n[Alice] §e• §7Hider wins: §e0\n[Alice] §e• §7Seeker wins: §e0\n[Alice] §e• §7Played games: §e0\n"
                + "[Alice] §e• §7Coins: §e20");
    }

    @Test
    void resetZeroesAPlayersStatistics() throws Exception {
        write("config.yml", config);
        store("Bob", 5, 40);
        // Only the op may reset another player; kills and coins must both read back as 0 from the
        // stored document.
        String out = start("join Alice op", "join Bob", "wait 0", "Alice /reset Bob", "wait 0");
        has(out, "[Alice] §7[§a✔§7] Stats from §eBob §7were reset!");
        assertEquals(0, stored("Bob").getInteger("kills"));
        assertEquals(0, stored("Bob").getInteger("coins"));
    }

    @Test
    void deathsKillsWinsGamesAndCoinsAreSaved() throws Exception {
        startRound(config);
        String seeker = name(main().seekers, 0);
        String first = name(main().hiders, 0);
        String second = name(main().hiders, 1);
        // The victim's death and the seeker's first 10 coins are saved right away, before the
        // round ends.
        run("kill " + first + " " + seeker, "wait 0");
        assertEquals(1, stored(first).getInteger("deaths"));
        assertEquals(10, stored(seeker).getInteger("coins"));
        // The second kill ends the round. After the waits the seeker has 2 kills, one seek win,
        // one played game and 120 coins, which is 110 more than after the first kill.
        run("kill " + second + " " + seeker, "wait 61", "wait 10");
        assertEquals(2, stored(seeker).getInteger("kills"));
        assertEquals(1, stored(seeker).getInteger("seekWins"));
        assertEquals(1, stored(seeker).getInteger("playedGames"));
        assertEquals(120, stored(seeker).getInteger("coins"));
        // startRound starts a new server while the Mongo documents from the first round stay. The
        // seeker's quit leaves no seeker, so both hiders are credited a hide win.
        startRound(config);
        first = name(main().hiders, 0);
        second = name(main().hiders, 1);
        run("quit " + name(main().seekers, 0), "wait 61", "wait 10");
        assertEquals(1, stored(first).getInteger("hideWins"));
        assertEquals(1, stored(second).getInteger("hideWins"));
    }
}
