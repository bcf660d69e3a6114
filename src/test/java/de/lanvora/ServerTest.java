package de.lanvora;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanvora.main.Main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Console;

/**
 * Runs the plug-in from the build's classes on the stand-in server, in a fresh server folder (the
 * tests' working directory), and types console lines as admins and players do.
 */
abstract class ServerTest {
    static final Path DATA = Path.of("plugins", "HideAndSeek");
    /** The map "desert" as /sethider, /setseeker and /setblocks leave it; its world has its name. */
    static final String DESERT = "locations:\n  desert:\n"
            + "    hider: {world: desert, x: 20.0, y: 65.0, z: 20.0, yaw: 0.0, pitch: 0.0}\n"
            + "    seeker: {world: desert, x: -20.0, y: 65.0, z: -20.0, yaw: 0.0, pitch: 0.0}\n"
            + "    displayname: §6Dry Desert\n";
    Server server;
    Console console;

    @BeforeEach
    void cleanServerFolder() throws IOException {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.deleteIfExists(Path.of("server.properties"));
        Files.createDirectories(DATA);
    }

    /** A file of the plug-in's data folder, before or after it is enabled. */
    void write(String file, String text) throws IOException {
        Files.writeString(DATA.resolve(file), text);
    }

    String read(String file) throws IOException {
        return Files.readString(DATA.resolve(file));
    }

    /** Enables the plug-in, then runs the lines. */
    String start(String... lines) throws IOException {
        server = new Server(List.of(Path.of("..", "classes").toUri().toURL()));
        console = new Console(server);
        return run(lines);
    }

    /** The map desert with its spawns and blocks. */
    void writeDesert() throws IOException {
        write("locations.yml", DESERT);
        write("blocks.yml", "blocks:\n  desert: SAND,HAY_BLOCK\n");
    }

    /** Three players on the map desert (Alice an op), the round started and its countdown over. */
    String startRound(String... config) throws IOException {
        write("config.yml", String.join("\n", config));
        writeDesert();
        return start("join Alice op", "join Bob", "join Carol", "Alice /start", "wait 61");
    }

    /** Runs the lines and returns all they printed, one line a row. */
    String run(String... lines) {
        int from = server.output.size();
        for (String line : lines) {
            console.run(line);
        }
        synchronized (server.output) {
            return String.join("\n", new ArrayList<>(server.output.subList(from, server.output.size())));
        }
    }

    /** Asserts that the output holds each part. */
    static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), "no \"" + part + "\" in:\n" + out);
        }
    }

    static String name(List<Player> team, int index) {
        return team.get(index).getName();
    }

    static Main main() {
        return Main.getInstance();
    }

    @AfterEach
    void stop() {
        server.shutdown();
    }
}
