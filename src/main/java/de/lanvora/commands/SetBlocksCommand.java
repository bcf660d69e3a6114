/*
 * Lets a permitted player choose a map's block types through their inventory. /setblocks <map>
 * checks that the map exists in the location config and keeps its name in the static mapName. It
 * then lays a green Accept pane, gray fillers and a red Decline pane across the hotbar. The player
 * places blocks in the main inventory and interacts while holding a pane. onInteract then saves
 * the distinct block types as a comma list under blocks.<map>, or discards them, and clears the
 * inventory either way.
 */
package de.lanvora.commands;

import de.lanvora.main.Main;
import de.lanvora.utils.ItemCreater;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class SetBlocksCommand implements CommandExecutor, Listener{

    /**
     * Static and shared by every player, so the map chosen by the most recent /setblocks is the
     * one any later Accept saves to.
     */
    public static String mapName = "";

    private final String prefix = Main.getInstance().prefix;
    private final String errorPrefix = Main.getInstance().errorPrefix;

    private final Main plugin;

    public SetBlocksCommand(Main plugin) {
        this.plugin = plugin;
    }


    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        if(!(sender instanceof Player)) {
            sender.sendMessage("You're not a player!");
            return true;
        }

        var p = (Player)sender;
        // Without the permission an empty command falls through and ends silently, because the
        // next check needs exactly one argument.
        if(args.length == 0 && p.hasPermission("has.setblocks")) {
            p.sendMessage(errorPrefix + "Correct usage: /setblocks <mapname>");
            return true;
        }

        ItemStack grayPane = ItemCreater.create(Material.GRAY_STAINED_GLASS_PANE, " ", null);

        if(args.length == 1 && (p.hasPermission("has.setblocks") || p.isOp())) {
            // The lookup uses the lower-cased name, but mapName keeps the typed case, and that
            // case becomes the key under blocks.
            if(plugin.getLocationConfig().get("locations." + args[0].toLowerCase()) != null) {
                mapName = args[0];

                // Clearing first removes the player's items, so only blocks added afterwards are
                // read back.
                p.getInventory().clear();
                p.getInventory().setItem(0, ItemCreater.create(Material.GREEN_STAINED_GLASS_PANE, "§aAccept", null));
                p.getInventory().setItem(8, ItemCreater.create(Material.RED_STAINED_GLASS_PANE, "§cDecline", null));

                p.getInventory().setItem(1,grayPane);
                p.getInventory().setItem(2,grayPane);
                p.getInventory().setItem(3,grayPane);
                p.getInventory().setItem(4,grayPane);
                p.getInventory().setItem(5,grayPane);
                p.getInventory().setItem(6,grayPane);
                p.getInventory().setItem(7,grayPane);

                p.sendMessage(prefix + "Set the blocks for §a" + mapName + "§7 in your top inventory");
            }

        }
        return true;
    }


    @EventHandler
    public void onInteract(PlayerInteractEvent event ) {
        var p = event.getPlayer();
        // Only those allowed to run /setblocks can use the panes.
        if(!p.hasPermission("has.setblocks") && !p.isOp()) return;

        if(p.getInventory().getItemInMainHand().getType().equals(Material.GREEN_STAINED_GLASS_PANE)) {
            LinkedHashSet<Material> blocks = new LinkedHashSet<>();
            StringBuilder builder = new StringBuilder();
            // Slots 9 to 35 are the main storage rows above the hotbar. The LinkedHashSet keeps
            // first-seen order and drops repeats, so STONE, DIRT, STONE gives STONE, DIRT.
            for(int i = 9; i < 36; i++) {
                if(p.getInventory().getItem(i) != null) blocks.add(Objects.requireNonNull(p.getInventory().getItem(i)).getType());
            }

            List<Material> blockList = new ArrayList<>(blocks);

            // Joins with commas and no trailing comma, so [STONE, DIRT] becomes "STONE,DIRT"; an
            // empty list stores an empty string.
            for(int i = 0; i< blockList.size(); i++) {
                if(i + 1 == blockList.size()) {
                    builder.append(blockList.get(i));
                    break;
                }
                builder.append(blockList.get(i));
                builder.append(",");
            }

            Main.getPlugin(Main.class).getBlockConfig().set("blocks." + mapName, builder.toString());
            Main.getPlugin(Main.class).saveBlockConfig();
            p.getInventory().clear();
            p.sendMessage(prefix + "You've set the Blocks for §a" + mapName);
        }

        // The red Decline pane ends the flow the same way, without saving.
        if(p.getInventory().getItemInMainHand().getType().equals(Material.RED_STAINED_GLASS_PANE)) {
            p.getInventory().clear();
            p.sendMessage(prefix + "You've cancelled the Blocks for §a" + mapName);
        }
    }
}
