package org.bukkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server: players, worlds, boss bars, a tick scheduler and the plug-ins loaded from
 * their jars (or class folders), all in memory. It works in the current folder, as a server does.
 * Everything players are sent, and what the server reports, goes through print.
 */
public class Server {
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final List<BossBar> bossBars = new CopyOnWriteArrayList<>();
    final ScoreboardManager scoreboardManager = new ScoreboardManager();
    final Map<UUID, Player> records = new ConcurrentHashMap<>();
    private final List<Player> online = new CopyOnWriteArrayList<>();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<URL> sources;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    final int maxPlayers;
    public boolean stopped;

    /** Starts with the world "world" and enables the plug-in in each jar or class folder. */
    public Server(List<URL> sources) throws IOException {
        Bukkit.server = this;
        this.sources = sources;
        Properties properties = new Properties();
        if (new File("server.properties").exists()) {
            try (InputStream in = new FileInputStream("server.properties")) {
                properties.load(in);
            }
        }
        maxPlayers = Integer.parseInt(properties.getProperty("max-players", "20"));
        createWorld(new WorldCreator("world"));
        enablePlugins();
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** Reports a fault of the plug-in's code, as a server logs it, and goes on. */
    public void error(String where, Throwable t) {
        Throwable cause = t.getCause() != null ? t.getCause() : t;
        print("[error] " + where + ": " + cause);
        cause.printStackTrace();
    }

    private void enablePlugins() throws IOException {
        for (URL source : sources) {
            URLClassLoader loader = new URLClassLoader(new URL[]{source}, Server.class.getClassLoader());
            Map<String, Object> description;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                description = new Yaml().load(in);
            }
            String name = (String) description.get("name");
            @SuppressWarnings("unchecked")
            Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
            print("[server] enabling " + name);
            try {
                JavaPlugin plugin = JavaPlugin.create(loader.loadClass((String) description.get("main")), name, commands.keySet());
                plugins.add(plugin);
                plugin.onEnable();
            } catch (Exception e) {
                error("enabling " + name, e);
            }
        }
    }

    private void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            print("[server] disabling " + plugin.getName());
            try {
                plugin.onDisable();
            } catch (Exception e) {
                error("disabling " + plugin.getName(), e);
            }
            pluginManager.unregister(plugin);
            scheduler.cancelTasks(plugin);
        }
        plugins.clear();
    }

    /** Disables the plug-ins and enables them anew from their sources; players stay online. */
    public void reload() throws IOException {
        scheduler.finishAsync();
        disablePlugins();
        enablePlugins();
    }

    public void shutdown() {
        if (stopped) {
            return;
        }
        stopped = true;
        scheduler.finishAsync();
        disablePlugins();
        print("[server] stopped");
    }

    public JavaPlugin commandOwner(String command) {
        return plugins.stream().filter(p -> p.getCommand(command) != null).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(online);
    }

    /**
     * Matches only a whole name, ignoring case, whereas Spigot's getPlayer(String) falls back to
     * an online player whose name starts with it.
     */
    public Player getPlayer(String name) {
        return online.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Makes an empty in-memory world on first request and uses only the creator's name, whereas
     * Spigot loads or generates the world's folder.
     */
    public World createWorld(WorldCreator creator) {
        return worlds.computeIfAbsent(creator.name, World::new);
    }

    public World getWorld(String name) {
        return name == null ? null : worlds.get(name);
    }

    /** A player connects at the spawn of "world"; the join message is printed after the listeners ran. */
    public Player join(String name, boolean op) {
        Player player = records.computeIfAbsent(Player.offlineUUID(name), uuid -> new Player(name, uuid));
        player.op = op;
        player.location = getWorld("world").getSpawnLocation();
        online.add(player);
        PlayerJoinEvent event = pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        if (event.getJoinMessage() != null) {
            print("[join] " + event.getJoinMessage());
        }
        return player;
    }

    /** The player leaves; the quit listeners still count them online. */
    public void quit(Player player) {
        PlayerQuitEvent event = pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game"));
        if (event.getQuitMessage() != null) {
            print("[quit] " + event.getQuitMessage());
        }
        player.closeInventory();
        online.remove(player);
    }
}
