/*
 * Prepares each joining player: loads the stored profile off the main thread when the database is
 * on, lets a VIP take a full server's slot by kicking a random non-VIP, resets the inventory to a
 * guide book and the vote chest, sets the join message and adventure mode, and sends the player to
 * the lobby. Joins that bring the count to six or more also start the countdown.
 */
package de.lanvora.events;

import de.lanvora.database.Profile;
import de.lanvora.main.Main;
import de.lanvora.utils.ItemCreater;
import de.lanvora.utils.LocationConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class PlayerJoinListener implements Listener {

    /**
     * Resolved again on each join, so a lobby set by /setlobby counts at once. The null check
     * further down covers a missing lobby.
     */
    Location lobby = LocationConfig.getLocation("lobby");
    /**
     * Kick reason shown to a player removed for a VIP, read once when the listener is built.
     */
    private final String vipKick = Main.getInstance().getJsonManager().getString("vipKick");

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        lobby = LocationConfig.getLocation("lobby");

        if (Main.getInstance().databaseEnabled) {
            // handleProfileCreation, getProfile and load run in that order within one task, off
            // the main thread.
            Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
                Main.getInstance().getProfileManager().handleProfileCreation(p.getUniqueId(), p.getName());
                Profile profile = Main.getInstance().getProfileManager().getProfile(p.getUniqueId());
                profile.getData().load(p);
            });
        }

        //VIP Join
        int onlinePlayers = Bukkit.getOnlinePlayers().size();
        // The count includes the joining player, so with 20 slots the check passes when this join
        // fills the last one.
        if (onlinePlayers == Bukkit.getMaxPlayers()) {
            if (e.getPlayer().hasPermission("has.vip.join") || e.getPlayer().isOp()) {
                List<Player> nonVips = new ArrayList<>();
                Bukkit.getOnlinePlayers().forEach(player -> {
                    if (!player.hasPermission("has.vip.join") && !player.isOp()) {
                        nonVips.add(player);
                    }
                });
                // With only VIPs and operators online, nobody is kicked.
                if (!nonVips.isEmpty()) {
                    Random rand = new Random();
                    int r = rand.nextInt(nonVips.size());
                    Player picked = nonVips.get(r);
                    picked.kickPlayer(vipKick);
                }
            }
        }
        List<String> pages = new ArrayList<>();
        pages.add("First of all there are two teams, The Hiders and the Seekers. " +
                "Once your a Hider you need to select a block to disguise and hide yourself. Meanwhile the seekers wait one Minute till they start searching for you!");
        ItemStack writtenBook = new ItemStack(Material.WRITTEN_BOOK);
        // The enchantment only adds the glint; HIDE_ENCHANTS keeps it out of the tooltip.
        writtenBook.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 20);
        BookMeta meta = (BookMeta) writtenBook.getItemMeta();
        assert meta != null;
        meta.setTitle("§b§oHow To Play");
        meta.setAuthor(p.getName());
        meta.setPages(pages);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        writtenBook.setItemMeta(meta);
        ItemStack vote = ItemCreater.create(Material.CHEST, "§b§lVote Menu", "§7Right click to open the vote menu");
        // Clearing first leaves the book and vote chest as the only items.
        p.getInventory().clear();
        p.setLevel(0);
        p.getInventory().setItem(0, writtenBook);
        p.getInventory().setItem(1, vote);

        // The message receives the name, the online count including this player, and the maximum.
        String joinMessage = Main.getInstance().getMessagesManager().getContent("joinMessage", p.getName(), Bukkit.getOnlinePlayers().size(), Bukkit.getMaxPlayers());
        e.setJoinMessage(joinMessage);
        p.setGameMode(GameMode.ADVENTURE);
        if(lobby != null){
            p.teleport(lobby);
        }
        // The countdown starts from six online players; the calls of later joins are ignored.
        if(Bukkit.getOnlinePlayers().size() >= 6){
            Main.getInstance().getCountdown().startCountdown();
        }
    }
}
