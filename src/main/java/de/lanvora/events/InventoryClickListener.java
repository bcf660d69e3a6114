/*
 * Turns clicks in the vote menu into map votes. A clicked item's display name is matched against
 * each map's configured display name, the matching map's count in plugin.votes goes up by one, and
 * the player's name enters plugin.voted so a second attempt only gets the alreadyVoted message.
 */
package de.lanvora.events;

import de.lanvora.main.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClickListener implements Listener {

    private final Main plugin;
    private final String prefix = Main.getInstance().prefix;
    private final String alreadyVoted = Main.getInstance().getJsonManager().getString("alreadyVoted");

    public InventoryClickListener(Main plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e){
        Player p = (Player)e.getWhoClicked();
        //Vote menu inventory
        if(e.getView().getTitle().equalsIgnoreCase("§5Vote menu")){
            // An empty slot gives air, which has no meta.
            if(e.getCurrentItem() != null && e.getCurrentItem().getItemMeta() != null){
                if(!plugin.voted.contains(p.getName())){
                    for(int i = 0; i < plugin.maps.size(); i++){
                        // Names compare ignoring case, against locations.<map>.displayname in the
                        // location config.
                        if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(plugin.getLocationConfig().getString("locations." + plugin.maps.get(i) + ".displayname"))){
                            // Counts are keyed by the lowercased map name, so Forest and forest
                            // share one entry.
                            int votes = plugin.votes.get(plugin.maps.get(i).toLowerCase());
                            votes++;
                            plugin.votes.put(plugin.maps.get(i).toLowerCase(), votes);
                            p.closeInventory();
                            plugin.voted.add(p.getName());
                            // Capitalises the first letter for the message, for example forest
                            // becomes Forest.
                            String output = plugin.maps.get(i).substring(0,1).toUpperCase() + plugin.maps.get(i).substring(1);
                            String voted = Main.getInstance().getMessagesManager().getContent("voteMap", output);
                            p.sendMessage(prefix + voted);
                        }
                    }
                } else {
                    p.closeInventory();
                    p.sendMessage(prefix + alreadyVoted);
                }
            }
            // Every click in the menu is cancelled, vote or not, so its items stay in place.
            e.setCancelled(true);
        }
    }

}
