/*
 * Plugin entry point that also holds the game state other classes read directly: seeker and hider
 * lists, map names with vote counts, message prefixes and remaining game time. onEnable runs in a
 * fixed order: it publishes the static instance, writes config defaults, loads blocks.yml and
 * locations.yml, builds the map list from the location sections, then init creates the JSON
 * message store, the optional MongoDB connection, listeners and commands. Anything built during
 * init that calls Main.getInstance().getJsonManager() at construction depends on this order.
 * onDisable empties the player lists and disconnects from the database when it is enabled.
 */
package de.lanvora.main;

import com.google.gson.Gson;

import de.lanvora.commands.MapVoteCommand;
import de.lanvora.commands.ResetStatsCommand;
import de.lanvora.commands.SetBlocksCommand;
import de.lanvora.commands.SetHiderLocationCommand;
import de.lanvora.commands.SetLobbyLocationCommand;
import de.lanvora.commands.SetSeekerLocationCommand;
import de.lanvora.commands.StartCommand;
import de.lanvora.commands.StatsCommand;
import de.lanvora.commands.TPOtherWorldCommand;
import de.lanvora.database.Profile;
import de.lanvora.events.EntityDamageListener;
import de.lanvora.events.InventoryClickListener;
import de.lanvora.events.PlayerDeathListener;
import de.lanvora.events.PlayerInteractListener;
import de.lanvora.events.PlayerJoinListener;
import de.lanvora.events.PlayerQuitListener;
import de.lanvora.events.PlayerSneakListener;
import de.lanvora.events.UsefulListener;
import de.lanvora.managers.JsonManager;
import de.lanvora.managers.MongoManager;
import de.lanvora.managers.ProfileManager;
import de.lanvora.managers.StatsWallManager;
import de.lanvora.utils.Countdown;
import de.lanvora.utils.GameState;
import de.lanvora.utils.Messages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    /**
     * Set at the start of onEnable; null before that.
     */
    public static Main instance;
    /**
     * Field initializers run when the plugin object is constructed, before onEnable.
     */
    public FileConfiguration config = getConfig();
    private FileConfiguration locationConfig;
    private FileConfiguration blockConfig;
    private File locationConfigFile;
    private File blockConfigFile;
    private final File messages = new File(getDataFolder(), "messages.json");
    GameState gameState;
    /**
     * Read once at construction; later edits to the config file do not change it while the plugin
     * runs.
     */
    public boolean databaseEnabled = getConfig().getBoolean("enableDatabase");
    public List<Player> seekers = new ArrayList<>();
    public List<Player> hiders = new ArrayList<>();
    public List<String> maps = new ArrayList<>();
    public List<String> voted = new ArrayList<>();
    /**
     * Vote count per map name; onEnable gives every name in maps a starting value of 0.
     */
    public HashMap<String, Integer> votes = new HashMap<>();
    public String prefix;
    public String errorPrefix;
    /**
     * Remaining time in seconds, as GameBoard formats it, loaded from the "gametime" config key.
     */
    public int gameTime;
    private MongoManager mongoManager;
    private ProfileManager profileManager;
    private JsonManager jsonManager;
    private Messages messagesManager;
    private Countdown countdown;
    public static Gson gson = new Gson();

    @Override
    public void onEnable() {
        Logger logger = Logger.getLogger("org.mongodb.driver"); // silence MongoDB driver logging
        logger.setLevel(Level.OFF);

        // Set first so that objects created in init can reach the plugin through getInstance.
        instance = this;

        loadDefaultConfig();

        createBlockConfig();

        createLocationConfig();

        // Each top-level key under "locations" becomes a map name; the null check covers a file
        // without that section.
        if (Main.getPlugin(Main.class).getLocationConfig().getConfigurationSection("locations") != null) {
            for (String key : Main.getPlugin(Main.class).getLocationConfig().getConfigurationSection("locations").getKeys(false)) {
                Collections.addAll(maps, key);
            }
        }
        // The "lobby" key shares the section but is not a votable map, so it is dropped before
        // votes are seeded.
        maps.remove("lobby");
        for (String all : maps) {
            // Seeding 0 means votes.get never returns null for a listed map, which matters where
            // the result is unboxed.
            votes.put(all, 0);
        }

        init();

        gameState = GameState.STARTING;

        gameTime = getConfig().getInt("gametime");

        // Handles players already online when the plugin is enabled, for whom no join event will
        // fire.
        onReload();
    }

    @Override
    public void onDisable() {
        hiders.clear();
        seekers.clear();
        // mongoManager is only created when the database is enabled, so the guard avoids calling
        // disconnect on null.
        if (databaseEnabled) {
            getMongoManager().disconnect();
        }
    }

    private void loadDefaultConfig() {
        // copyDefaults adds missing keys from the bundled defaults, and saveConfig writes the
        // merged result to disk.
        config.options().copyDefaults(true);
        saveConfig();
    }

    public void createBlockConfig() {
        blockConfigFile = new File(getDataFolder(), "blocks.yml");
        if (!blockConfigFile.exists()) {
            blockConfigFile.getParentFile().mkdirs();
            // Copies the bundled file only on first run; false means an existing file is never
            // overwritten.
            saveResource("blocks.yml", false);
        }

        blockConfig = new YamlConfiguration();
        try {
            blockConfig.load(blockConfigFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public void createLocationConfig() {
        locationConfigFile = new File(getDataFolder(), "locations.yml");
        if (!locationConfigFile.exists()) {
            locationConfigFile.getParentFile().mkdirs();
            saveResource("locations.yml", false);
        }

        locationConfig = new YamlConfiguration();
        try {
            locationConfig.load(locationConfigFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public void saveBlockConfig() {
        try {
            blockConfig.save(blockConfigFile);
        } catch (IOException e) {
            // Save failures are rethrown unchecked so the calling command or listener sees them.
            throw new RuntimeException(e);
        }
    }

    public void saveLocationConfig() {
        try {
            locationConfig.save(locationConfigFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public FileConfiguration getLocationConfig() {
        return this.locationConfig;
    }

    public FileConfiguration getBlockConfig() {
        return this.blockConfig;
    }

    private void init() {
        // messages.json lives in the plugin data folder; saving right away writes any missing
        // default messages back to the file.
        jsonManager = new JsonManager(messages);
        getJsonManager().save();
        messagesManager = new Messages();
        // Read after save, with '&' color codes already translated by getString.
        prefix = getJsonManager().getString("MainPrefix");
        errorPrefix = getJsonManager().getString("errorPrefix");
        if (databaseEnabled) {
            // Host, port and credentials come from the MongoDB section of config.yml; without the
            // database, getMongoManager and getProfileManager return null.
            mongoManager = new MongoManager(getConfig().getString("MongoDB.host"), getConfig().getInt("MongoDB.port"));
            mongoManager.connect(getConfig().getString("MongoDB.username"), getConfig().getString("MongoDB.password"), getConfig().getString("MongoDB.database"));
            profileManager = new ProfileManager(this);
            StatsWallManager statsWallManager = new StatsWallManager();
            statsWallManager.updateWall();
        }

        // Stored for getCountdown; the listener registered further down is a separate Countdown
        // instance, so the two do not share instance fields.
        countdown = new Countdown(this);

        getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);
        getServer().getPluginManager().registerEvents(new EntityDamageListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerDeathListener(), this);
        getServer().getPluginManager().registerEvents(new InventoryClickListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerInteractListener(), this);
        getServer().getPluginManager().registerEvents(new UsefulListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerQuitListener(), this);
        // This SetBlocksCommand object is the listener; the executor for "setblocks" below is a
        // different instance.
        getServer().getPluginManager().registerEvents(new SetBlocksCommand(this), this);
        getServer().getPluginManager().registerEvents(new Countdown(this), this);
        getServer().getPluginManager().registerEvents(new PlayerSneakListener(), this);

        // getCommand returns null for a command missing from plugin.yml; requireNonNull turns that
        // into an immediate exception during enable.
        Objects.requireNonNull(getCommand("start")).setExecutor(new StartCommand());
        Objects.requireNonNull(getCommand("sethider")).setExecutor(new SetHiderLocationCommand());
        Objects.requireNonNull(getCommand("setseeker")).setExecutor(new SetSeekerLocationCommand());
        Objects.requireNonNull(getCommand("setlobby")).setExecutor(new SetLobbyLocationCommand());
        Objects.requireNonNull(getCommand("wtp")).setExecutor(new TPOtherWorldCommand(this));
        Objects.requireNonNull(getCommand("vote")).setExecutor(new MapVoteCommand(this));
        Objects.requireNonNull(getCommand("setblocks")).setExecutor(new SetBlocksCommand(this));
        Objects.requireNonNull(getCommand("stats")).setExecutor(new StatsCommand());
        Objects.requireNonNull(getCommand("reset")).setExecutor(new ResetStatsCommand());
    }

    @SuppressWarnings("ReassignedVariable")
    private void onReload() {
        // Only with the database enabled; each player's profile work runs on an async task so
        // database calls stay off the main server thread.
        if (Bukkit.getOnlinePlayers().size() != 0 && databaseEnabled) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                Bukkit.getScheduler().runTaskAsynchronously(getInstance(), () -> {
                    // Creation must come first so that getProfile on the next line finds an entry
                    // for this player.
                    getInstance().getProfileManager().handleProfileCreation(p.getUniqueId(), p.getName());

                    Profile profile = getInstance().getProfileManager().getProfile(p.getUniqueId());
                    profile.getData().load(p);
                });
            }
        }
    }

    public MongoManager getMongoManager() {
        return mongoManager;
    }

    public ProfileManager getProfileManager() {
        return profileManager;
    }

    public JsonManager getJsonManager() {
        return jsonManager;
    }

    public Messages getMessagesManager() {
        return messagesManager;
    }

    public Countdown getCountdown() {
        return countdown;
    }
    public static Main getInstance() {
        return instance;
    }
    public boolean isDatabaseEnabled() {return this.databaseEnabled;}
}
