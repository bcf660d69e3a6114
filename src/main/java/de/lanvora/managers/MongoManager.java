/*
 * Builds a MongoDB client for one configured host and port and hands out its players collection.
 * connect must run before getPlayers or disconnect, because the client and the collection are only
 * set there.
 */
package de.lanvora.managers;

import com.mongodb.MongoClientSettings;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;

import java.util.Collections;

import org.bson.Document;

/**
 * Holds the connection to MongoDB and its "players" collection, one document per player.
 */
public class MongoManager {
    private final String host;
    private final int port;
    private MongoClient client;
    private MongoCollection<Document> players;

    public MongoManager(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * An empty username connects without credentials.
     */
    public void connect(String username, String password, String database) {
        MongoClientSettings.Builder settings = MongoClientSettings.builder()
                .applyToClusterSettings(builder -> builder.hosts(Collections.singletonList(new ServerAddress(host, port))));
        if (username != null && !username.isEmpty()) {
            // The credential is checked against the same database that holds the players
            // collection. A password must be given whenever a username is.
            settings.credential(MongoCredential.createCredential(username, database, password.toCharArray()));
        }
        client = MongoClients.create(settings.build());
        players = client.getDatabase(database).getCollection("players");
    }

    public MongoCollection<Document> getPlayers() {
        return players;
    }

    public void disconnect() {
        // After close, a collection handle taken earlier from getPlayers throws
        // IllegalStateException when used; the database test checks this after stop.
        client.close();
    }
}
