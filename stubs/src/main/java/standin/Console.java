/*
 * Stands in for a running server and its clients: a player joins, moves, clicks, takes damage or
 * dies only when a console line says so, and each such line fires its event straight away.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.libraryaddict.disguise.DisguiseAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The stand-in server's program and console. Started in a server folder, it enables the plug-in
 * jars in plugins/, then runs the console lines read from standard input until stop or their end.
 */
public class Console {
    private final Server server;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }
    };

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        List<URL> jars = new ArrayList<>();
        File[] files = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File file : files == null ? new File[0] : files) {
            jars.add(file.toURI().toURL());
        }
        Console console = new Console(new Server(jars));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!console.server.stopped && (line = in.readLine()) != null) {
            console.run(line);
        }
        console.server.shutdown();
    }

    /** Runs one console line; a line that cannot be run is answered with why. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            if (a.length > 1 && a[1].startsWith("/")) {
                command(a[0].equals("console") ? console : player(a[0]), a[1].substring(1), Arrays.copyOfRange(a, 2, a.length));
                return;
            }
            switch (a[0]) {
                case "" -> { }
                case "join" -> server.join(a[1], a.length > 2 && a[2].equals("op"));
                case "quit" -> server.quit(player(a[1]));
                case "move" -> player(a[1]).location = new Location(server.createWorld(new WorldCreator(a[2])),
                        Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]));
                case "give" -> player(a[1]).getInventory().setItem(Integer.parseInt(a[2]), new ItemStack(Material.valueOf(a[3])));
                case "hold" -> player(a[1]).getInventory().held = Integer.parseInt(a[2]);
                case "use" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player(a[1]), a[2].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR));
                case "click" -> click(player(a[1]), Integer.parseInt(a[2]));
                case "damage" -> {
                    Player player = player(a[1]);
                    Event event = a.length > 2 ? new EntityDamageByEntityEvent(player(a[2]), player) : new EntityDamageEvent(player);
                    print("[damage] " + a[1] + (server.getPluginManager().callEvent(event).isCancelled() ? " cancelled" : " damaged"));
                }
                case "kill" -> {
                    Player player = player(a[1]);
                    player.killer = a.length > 2 ? player(a[2]) : null;
                    player.dead = true;
                    PlayerDeathEvent event = server.getPluginManager().callEvent(new PlayerDeathEvent(player, a[1] + (a.length > 2 ? " was slain by " + a[2] : " died")));
                    if (event.getDeathMessage() != null) {
                        print("[death] " + event.getDeathMessage());
                    }
                    // Cleared whatever the handlers did, whereas on a Bukkit server the event's
                    // keepInventory and drops decide what becomes of the items.
                    player.getInventory().clear();
                }
                case "drop" -> drop(player(a[1]));
                case "sneak" -> server.getPluginManager().callEvent(new PlayerToggleSneakEvent(player(a[1])));
                case "wait" -> {
                    server.scheduler.finishAsync();
                    // Each second given is 20 ticks run back to back, after every async task has
                    // ended, whereas a Bukkit server paces ticks in real time and does not wait
                    // for async work.
                    for (int tick = 0; tick < Integer.parseInt(a[1]) * 20 && !server.stopped; tick++) {
                        server.scheduler.tick();
                    }
                }
                case "show" -> show(player(a[1]));
                case "block" -> {
                    Block block = server.createWorld(new WorldCreator(a[1])).getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                    if (a.length > 5) {
                        block.type = Material.valueOf(a[5]);
                    }
                    print("[block] " + String.join(" ", Arrays.copyOfRange(a, 1, 5)) + ": " + block);
                }
                case "reload" -> server.reload();
                case "stop" -> server.shutdown();
                default -> print("[console] unknown line: " + line);
            }
        } catch (RuntimeException | IOException e) {
            print("[console] cannot run \"" + line + "\": " + e);
        }
    }

    private void print(String line) {
        server.print(line);
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private void command(CommandSender sender, String label, String[] args) {
        JavaPlugin owner = server.commandOwner(label);
        if (owner == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        PluginCommand command = owner.getCommand(label);
        try {
            // The boolean answer is ignored and no permission from plugin.yml is tested first,
            // whereas Bukkit checks that permission and sends the usage message when onCommand
            // gives false.
            command.getExecutor().onCommand(sender, command, label, args);
        } catch (RuntimeException e) {
            server.error("/" + label, e);
        }
    }

    private void click(Player player, int slot) {
        if (player.open == null) {
            throw new IllegalStateException(player.getName() + " has no inventory open");
        }
        Inventory open = player.open;
        if (!server.getPluginManager().callEvent(new InventoryClickEvent(player, open, slot)).isCancelled() && open.getItem(slot) != null) {
            print("[click] " + player.getName() + " took " + open.getItem(slot));
            open.setItem(slot, null);
        }
    }

    private void drop(Player player) {
        PlayerInventory inventory = player.getInventory();
        ItemStack item = inventory.getItemInMainHand();
        if (server.getPluginManager().callEvent(new PlayerDropItemEvent(player)).isCancelled()) {
            print("[drop] " + player.getName() + " cancelled");
        } else {
            // The slot is emptied and nothing lands in the world, unlike a Bukkit server, which
            // spawns the dropped item.
            inventory.setItem(inventory.held, null);
            print("[drop] " + player.getName() + " dropped " + item.getType());
        }
    }

    private void show(Player player) {
        print("[show] " + player.getName() + (player.dead ? " (dead)" : "") + " at " + player.getLocation() + ", " + player.gameMode + ", level " + player.level
                + ", xp " + player.exp + ", held slot " + player.getInventory().held);
        slots("inventory", player.getInventory());
        if (player.open != null) {
            slots("open \"" + player.open.getTitle() + "\"", player.open);
        }
        player.getScoreboard().sidebar().forEach(line -> print("[show] sidebar " + line));
        server.bossBars.stream().filter(bar -> bar.players.contains(player)).forEach(bar -> print("[show] bossbar " + bar));
        player.effects.forEach(effect -> print("[show] effect " + effect));
        if (DisguiseAPI.DISGUISES.containsKey(player)) {
            print("[show] disguise " + DisguiseAPI.DISGUISES.get(player));
        }
    }

    private void slots(String what, Inventory inventory) {
        print("[show] " + what);
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                print("[show]   " + slot + ": " + inventory.getItem(slot));
            }
        }
    }
}
