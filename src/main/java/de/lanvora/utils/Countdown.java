/*
 * Runs one hide-and-seek round as four once-per-second timers chained in order. startCountdown
 * counts the lobby down from 60 and picks seekers and hiders, startHiderCountdown equips seekers
 * and releases them after 60 seconds, gameTime checks for a winner each second, and Shutdown stops
 * the server ten seconds after the round ends. The shared gameState field gates each phase, and
 * each phase method returns at once unless the previous phase has set the state it expects. The
 * chosen map, spawn locations and block selector are set during the lobby countdown and read by
 * later phases and by the click handler, which disguises a hider as the chosen block.
 */
package de.lanvora.utils;

import de.lanvora.database.Profile;
import de.lanvora.features.GameBoard;
import de.lanvora.main.Main;
import de.lanvora.managers.BlockManager;
import de.lanvora.managers.MapManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.MiscDisguise;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.WorldCreator;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

public class Countdown implements Listener {

    /**
     * Owner of the shared game clock, which gameTime decrements each second.
     */
    private final Main plugin;

    GameBoard board = new GameBoard(Main.getPlugin(Main.class));
    MapManager manager = new MapManager(Main.getPlugin(Main.class));

    /**
     * Null until startCountdown runs, which is what lets the first call pass its guard; STARTING,
     * IS_RUNNING and END then follow in that order.
     */
    GameState gameState;
    Player picked;

    /**
     * Seconds left in each phase; each is decremented by its own timer task once per run, 20 ticks
     * apart.
     */
    int lobbytime = 60;
    int hidertime = 60;
    int shutdown = 10;
    /**
     * Fraction of the XP bar still shown during the lobby countdown, starting full at 1.
     */
    double progress = 1;

    private final String prefix = Main.getInstance().prefix;

    /**
     * Both spawns are null until the map is chosen at 15 lobby seconds, and are read later when
     * seekers and hiders are teleported.
     */
    Location seekerLoc;
    Location hiderLoc;

    /**
     * Filled with every online player at countdown start; once the seekers are removed it holds
     * exactly the hiders teleported when the lobby ends.
     */
    ArrayList<Player> allPlayers = new ArrayList<>();

    /**
     * Created at 60 lobby seconds and filled with the chosen map's blocks at 15, so those two
     * steps must run in that order.
     */
    private static Inventory selector;

    BlockManager blockManager = new BlockManager(Main.getPlugin(Main.class));

    /**
     * Name of the chosen map, set at 15 lobby seconds; onClick reads it to look up which blocks
     * the selector offers.
     */
    private static String result = "";

    private String serverShutdown;
    private final String hiderWin = Main.getInstance().getJsonManager().getString("hiderWin");
    private final String seekerWin = Main.getInstance().getJsonManager().getString("seekerWin");
    private String gameStarts;

    public Countdown(Main plugin) {
        this.plugin = plugin;
    }


    /**
     * Announces the last five seconds and shuts the server down on the run where the counter
     * reaches 0. Starting from 10, the runs at 10 to 6 are silent, 5 to 1 broadcast a message, and
     * the eleventh run, ten seconds after the first, calls Bukkit.shutdown.
     */
    public void Shutdown(){

        if(gameState != GameState.END) return;

        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {

                switch (shutdown){
                    case 5:
                        serverShutdown = Main.getInstance().getMessagesManager().getContent("serverShutdown", shutdown);
                        Bukkit.broadcastMessage(prefix + serverShutdown);
                        break;
                    case 4:
                        serverShutdown = Main.getInstance().getMessagesManager().getContent("serverShutdown", shutdown);
                        Bukkit.broadcastMessage(prefix + serverShutdown);
                        break;
                    case 3:
                        serverShutdown = Main.getInstance().getMessagesManager().getContent("serverShutdown", shutdown);
                        Bukkit.broadcastMessage(prefix + serverShutdown);
                        break;
                    case 2:
                        serverShutdown = Main.getInstance().getMessagesManager().getContent("serverShutdown", shutdown);
                        Bukkit.broadcastMessage(prefix + serverShutdown);
                        break;
                    case 1:
                        serverShutdown = Main.getInstance().getMessagesManager().getContent("serverShutdown", shutdown);
                        Bukkit.broadcastMessage(prefix + serverShutdown);
                        break;
                }
                if(shutdown == 0){
                    Bukkit.shutdown();
                }
                shutdown--;
            }
        };runnable.runTaskTimer(Main.getPlugin(Main.class), 0, 20);
    }

    /**
     * Each second the task ends the round on the first matching case: no seekers left gives a
     * hider win, hiders left with the clock at 0 gives a hider win, and no hiders gives a seeker
     * win. With both lists empty the first case applies, so hiders win. Each case sets END before
     * calling Shutdown, because Shutdown's guard requires it.
     */
    public void gameTime()  {

        if(gameState != GameState.IS_RUNNING) return;

        // The inventory is cleared before the egg goes into slot 1, which also removes the block
        // selector handed out when the lobby ended.
        for (Player hider : Main.getPlugin(Main.class).hiders) {
            hider.getInventory().clear();
            hider.getInventory().setItem(1,  ItemCreater.create(Material.EGG, "§9Peep Peep", "§7Right click to make a peep sound!"));
        }

        BukkitRunnable runnable = new BukkitRunnable() {

            @Override
            public void run() {

                if(Main.getPlugin(Main.class).seekers.size() == 0){

                    gameState = GameState.END;

                    if(Main.getInstance().databaseEnabled){
                        setHideWin();
                    }
                    Bukkit.broadcastMessage(prefix + hiderWin);
                    Shutdown();
                    cancel();
                    return;
                }
                if(Main.getPlugin(Main.class).hiders.size() != 0 && plugin.gameTime == 0){
                    gameState = GameState.END;

                    if(Main.getInstance().databaseEnabled){
                        setHideWin();
                    }
                    Bukkit.broadcastMessage(prefix + hiderWin);
                    Shutdown();
                    cancel();
                    return;
                }
                if(Main.getPlugin(Main.class).hiders.size() == 0){
                    gameState = GameState.END;

                    Bukkit.broadcastMessage(prefix + seekerWin);
                    if(Main.getInstance().databaseEnabled){
                        setSeekWin();
                    }
                    Shutdown();
                    cancel();
                    return;
                }
                // Reached only while the round goes on, so the scoreboard and clock stop in the
                // second the round ends.
                Bukkit.getOnlinePlayers().forEach(player -> {
                    board.updateScoreboard(player);
                });
                plugin.gameTime--;
            }
        };runnable.runTaskTimer(Main.getPlugin(Main.class), 0, 20);

        // These scoreboards are set within this call, before the timer's first run updates them.
        for(Player on : Bukkit.getOnlinePlayers()) {
            board.setScoreboard(on);
        }
    }

    /**
     * Requires IS_RUNNING, which startCountdown sets just before calling this. Seekers are
     * equipped at once; the task warns at 30 and 15 seconds, and at 0 releases the seekers and
     * starts gameTime, whose own IS_RUNNING guard then passes.
     */
    public void startHiderCountdown(){

        if(gameState != GameState.IS_RUNNING) return;

        for(Player seeker : Main.getPlugin(Main.class).seekers){
            seeker.sendMessage(prefix + "§7You're a §cSeeker§7!");
            seeker.getInventory().clear();
            seeker.getInventory().setItem(0,  ItemCreater.create(Material.STICK, "§cDestroyer", "§7Find players and kill them with this stick!"));
            List<String> lore = new ArrayList<>();
            lore.add("§7By right clicking this item you'll gain some extra");
            lore.add("§7speed. This will help you to catch the hiders");
            seeker.getInventory().setItem(1, ItemCreater.createWithLoreLines(Material.SUGAR, "§9Gain some speed", lore));
        }
        BukkitRunnable runnable = new BukkitRunnable() {

            @Override
            public void run() {

                switch (hidertime){

                    case 15:
                        Bukkit.broadcastMessage(prefix + "§7Seekers will search in §e" + hidertime + " §7seconds!");
                        break;
                    case 30:
                        Bukkit.broadcastMessage(prefix + "§7Seekers will search in §e" + hidertime + " §7seconds!");
                        break;
                    case 0:
                        Bukkit.broadcastMessage(prefix + "§7Hidden or not here they come!");
                        // Every seeker is released to the hiding area.
                        for(Player seeker : Main.getPlugin(Main.class).seekers){
                            seeker.teleport(hiderLoc);
                        }
                        gameTime();
                        break;
                }
                // Checked after the switch so that case 0 has already started gameTime before this
                // task stops.
                if(hidertime == 0){
                    cancel();
                    return;
                }
                hidertime--;
            }
        };runnable.runTaskTimer(Main.getPlugin(Main.class), 0,20);

    }

    /**
     * Ignored once the countdown has begun, so a round's phases are entered once. One random online
     * player becomes seeker, a second one is chosen at six or more online, and everyone else becomes
     * a hider. With nobody online, nextInt(0) throws.
     */
    public void startCountdown(){

        boolean enableBoss = Main.getInstance().getConfig().getBoolean("enableBossBar");

        if(gameState == GameState.STARTING || gameState == GameState.IS_RUNNING || gameState == GameState.END) return;

        gameState = GameState.STARTING;

        BossBar bossBar = Bukkit.createBossBar("countdown", BarColor.RED, BarStyle.SOLID);

        allPlayers.addAll(Bukkit.getOnlinePlayers());

        Random rand = new Random();
        // r falls between 0 and the list size minus one, so every online player is equally likely
        // to become the seeker.
        int r = rand.nextInt(allPlayers.size());
        picked = allPlayers.get(r);

        Main.getPlugin(Main.class).seekers.add(picked);
        allPlayers.remove(picked);

        // Counted against the online total, not the remaining list: with 6 online, one seeker is
        // removed, 5 remain and one more is drawn, leaving 4 hiders.
        if(Bukkit.getOnlinePlayers().size() >= 6){

            Random ro = new Random();
            int k = ro.nextInt(allPlayers.size());
            picked = allPlayers.get(k);
            Main.getInstance().seekers.add(picked);
            allPlayers.remove(picked);
        }

        Main.getPlugin(Main.class).hiders.addAll(allPlayers);

        // A step of about 0.0167 drains the XP bar from 1 in 60 steps, one step each second.
        final float time = 1.0f / 60;

        BukkitRunnable runnable = new BukkitRunnable() {

            @Override
            public void run() {

                if(enableBoss){
                    // Progress follows the lobby time: 60 gives 1.0, 30 gives 0.5 and 0 gives an
                    // empty bar.
                    bossBar.setProgress((double) lobbytime/60);
                    bossBar.setTitle(Main.getInstance().getMessagesManager().getContent("gameStarts", lobbytime));
                }

                switch (lobbytime){
                    case 60:
                        gameStarts = Main.getInstance().getMessagesManager().getContent("gameStarts", lobbytime);
                        Bukkit.broadcastMessage(prefix + gameStarts);
                        createInventory();
                        break;
                    case 30:
                        gameStarts = Main.getInstance().getMessagesManager().getContent("gameStarts", lobbytime);
                        Bukkit.broadcastMessage(prefix + gameStarts);
                        break;

                    case 15:
                        gameStarts = Main.getInstance().getMessagesManager().getContent("gameStarts", lobbytime);
                        // The map vote is settled here, then its world is loaded, its spawns are
                        // read and its blocks go into the selector, 15 seconds before anyone is
                        // teleported.
                        manager.getResult();
                        plugin.getServer().createWorld(new WorldCreator(manager.winner));
                        hiderLoc = LocationConfig.getHider(manager.winner);
                        seekerLoc = LocationConfig.getSeeker(manager.winner);
                        setItems(selector, manager.winner);
                        result = manager.winner;
                        Bukkit.broadcastMessage(prefix + gameStarts);
                        break;
                    case 5:
                        // The message text is stored before playSound, which broadcasts the
                        // current gameStarts value.
                        gameStarts = Main.getInstance().getMessagesManager().getContent("gameStarts", lobbytime);
                        playSound();
                        break;
                    case 4:
                        gameStarts = Main.getInstance().getMessagesManager().getContent("gameStarts", lobbytime);
                        playSound();
                        break;
                    case 3:
                        gameStarts = Main.getInstance().getMessagesManager().getContent("gameStarts", lobbytime);
                        playSound();
                        break;
                    case 2:
                        gameStarts = Main.getInstance().getMessagesManager().getContent("gameStarts", lobbytime);
                        playSound();
                        break;
                    case 1:
                        gameStarts = Main.getInstance().getMessagesManager().getContent("gameStarts", lobbytime);
                        Bukkit.broadcastMessage(prefix + gameStarts);
                        for(Player on : Bukkit.getOnlinePlayers()){
                            on.playSound(on.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
                        }
                        break;
                    case 0:
                        Bukkit.broadcastMessage(prefix + "Game has begun!");
                        // Set before startHiderCountdown below, whose guard returns unless the
                        // round is running.
                        gameState = GameState.IS_RUNNING;
                        for(Player seeker : Main.getPlugin(Main.class).seekers){
                            seeker.teleport(seekerLoc);
                            seeker.playSound(seeker.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1,1);
                        }
                        for (Player hider : allPlayers){
                            hider.teleport(hiderLoc);
                            hider.sendMessage(prefix + "§7You're a §aHider §7!");
                            hider.playSound(hider.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                            hider.getInventory().clear();
                            hider.getInventory().setItem(0, ItemCreater.create(Material.NETHER_STAR, "§5Block selector", "§7Right click to choose block!"));
                        }
                        startHiderCountdown();
                        break;
                }

                Bukkit.getOnlinePlayers().forEach(player -> {
                    // Clamping at 0.01 keeps the XP value from going below zero once repeated
                    // float subtraction of 1/60 brings it to about zero on the last runs.
                    if(progress <= 0.01) {
                        player.setExp(0);
                    } else {
                        player.setExp((float) progress);
                    }
                    player.setLevel(lobbytime);
                });
                progress -= time;

                // The run at 0 still executes the switch and the XP update before the task stops,
                // so the task runs 61 times in all.
                if(lobbytime == 0){
                    bossBar.removeAll();
                    cancel();
                    return;
                }
                lobbytime--;
            }};runnable.runTaskTimer(Main.getPlugin(Main.class), 0, 20);
        // Players are added within this call; each run of the task then sets the bar's title and
        // progress.
        if(enableBoss) {
            bossBar.setVisible(true);
            for (Player on : Bukkit.getOnlinePlayers()) {
                bossBar.addPlayer(on);
            }
        }
    }

    private void playSound(){
        Bukkit.broadcastMessage(prefix + gameStarts);
        for (Player on : Bukkit.getOnlinePlayers()) {
            on.playSound(on.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
        }
    }

    /**
     * Slot i gets the block named at index i of the map's block list, so the list order is the
     * selector order.
     */
    private void setItems (Inventory inv, String winner){

        for (int i = 0; i < blockManager.getBlocks(winner).length; i++) {
            String[] b = blockManager.getBlocks(winner);
            inv.setItem(i, ItemCreater.create(Material.getMaterial(b[i]), "", null));
        }
    }

    private void createInventory(){
        selector = Bukkit.createInventory(null, 27, "§6Select your Block!");
    }

    /**
     * Opens the single static inventory, so every player sees and clicks the same selector.
     */
    public void openSelector(HumanEntity e){
        e.openInventory(selector);
    }

    /**
     * Runs on an async scheduler thread. Each online player still in the hiders list gets one hide
     * win, one played game and 100 coins and is then saved; players no longer listed get nothing.
     */
    private void setHideWin(){

        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () ->
            Bukkit.getOnlinePlayers().forEach(player -> {

                if(Main.getInstance().hiders.contains(player)){

                    Profile profile = Main.getInstance().getProfileManager().getProfile(player.getUniqueId());

                    profile.getData().getHideWins().increaseAmount(1);
                    profile.getData().getPlayedGames().increaseAmount(1);
                    profile.getData().getCoins().increaseAmount(100);
                    profile.getData().save(player);
                }


            })
        );
    }

    /**
     * Works like setHideWin but for the seekers list, crediting a seek win instead.
     */
    private void setSeekWin(){

        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () ->
            Bukkit.getOnlinePlayers().forEach(player -> {

                if(Main.getInstance().seekers.contains(player)){

                    Profile profile = Main.getInstance().getProfileManager().getProfile(player.getUniqueId());

                    profile.getData().getSeekWins().increaseAmount(1);
                    profile.getData().getPlayedGames().increaseAmount(1);
                    profile.getData().getCoins().increaseAmount(100);
                    profile.getData().save(player);
                }
            })
        );
    }

    @EventHandler
    public void onClick(InventoryClickEvent e){

        Player p = (Player) e.getWhoClicked();

        // The selector is recognised by its title, which must match the title createInventory
        // gives it.
        if(e.getView().getTitle().equalsIgnoreCase("§6Select your Block!")){
            // Every click in the selector is cancelled so blocks cannot be taken out.
            e.setCancelled(true);
            if(e.getCurrentItem() != null) {
                for (int i = 0; i < blockManager.getBlocks(result).length; i++) {
                    String[] b = blockManager.getBlocks(result);
                    // The first block whose material equals the clicked item's type is used, and
                    // the player is shown to everyone as a falling block of that material.
                    if (e.getCurrentItem().getType() == Material.getMaterial(b[i])) {

                        DisguiseAPI.disguiseToAll(p, new MiscDisguise(DisguiseType.FALLING_BLOCK, Material.getMaterial(b[i])));
                        return;
                    }
                }
            }
        }
    }

    public int getLobbytime() {
        return lobbytime;
    }

    /**
     * Null until the map is chosen at 15 lobby seconds.
     */
    public Location getHiderLoc() {
        return hiderLoc;
    }
}
