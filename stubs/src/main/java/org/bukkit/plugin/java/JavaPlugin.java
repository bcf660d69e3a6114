package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A plug-in's main class. Its name, data folder (plugins/NAME) and commands are set before the
 * subclass's own initialisers run, so getConfig works in them.
 */
public abstract class JavaPlugin {
    private static final Map<Class<?>, JavaPlugin> PLUGINS = new ConcurrentHashMap<>();
    private static String nextName;
    private static Set<String> nextCommands;
    private final String name = nextName;
    private final File dataFolder = new File("plugins", name);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /**
     * Bukkit throws when a plug-in is built other than by its class loader; here a plain new
     * reuses the name and commands of the last create, or fails if no create came before.
     */
    protected JavaPlugin() {
        nextCommands.forEach(command -> commands.put(command, new PluginCommand(command)));
        PLUGINS.put(getClass(), this);
    }

    /** Builds the plug-in whose plugin.yml gives this name and these commands. */
    public static synchronized JavaPlugin create(Class<?> main, String name, Set<String> commands) throws ReflectiveOperationException {
        nextName = name;
        nextCommands = commands;
        return (JavaPlugin) main.getDeclaredConstructor().newInstance();
    }

    /**
     * Gives null for a class that was never built, where Bukkit throws IllegalArgumentException.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        return type.cast(PLUGINS.get(type));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginCommand getCommand(String command) {
        return commands.get(command);
    }

    /** config.yml of the data folder, with the jar's config.yml as its defaults. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new YamlConfiguration();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                FileConfiguration defaults = new YamlConfiguration();
                if (in != null) {
                    defaults.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
                config.setDefaults(defaults);
                File file = new File(dataFolder, "config.yml");
                if (file.exists()) {
                    config.load(file);
                }
            } catch (IOException | InvalidConfigurationException e) {
                Bukkit.getServer().error("loading config.yml of " + name, e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            Bukkit.getServer().error("saving config.yml of " + name, e);
        }
    }

    /** Copies a file of the jar into the data folder, unless it is there and replace is false. */
    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("no resource " + path);
            }
            // An existing file with replace false is left without a word, where Bukkit logs a
            // warning that it already exists.
            if (replace || !file.exists()) {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), in.readAllBytes());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
