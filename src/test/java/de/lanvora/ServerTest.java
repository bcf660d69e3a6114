package de.lanvora;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;

import standin.Console;

/**
 * Runs the plug-in from the build's classes on the stand-in server, in a fresh server folder (the
 * tests' working directory), and types console lines as admins and players do.
 */
abstract class ServerTest {
    static final Path DATA = Path.of("plugins", "HideAndSeek");
    Server server;
    Console console;

    /** Enables the plug-in; config.yml holds these lines when given. */
    void start(String... config) throws IOException {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        if (config.length > 0) {
            Files.createDirectories(DATA);
            Files.write(DATA.resolve("config.yml"), List.of(config));
        }
        server = new Server(List.of(Path.of("..", "classes").toUri().toURL()));
        console = new Console(server);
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

    String read(String file) throws IOException {
        return Files.readString(DATA.resolve(file));
    }

    @AfterEach
    void stop() {
        server.shutdown();
    }
}
