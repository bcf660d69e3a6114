/*
 * Builds a sidebar scoreboard for one player and refreshes its changing values. setScoreboard
 * makes a fresh board with fixed lines ranked 10 down to 0 and three teams, each holding one
 * invisible color-code line whose team prefix carries the live text: time, hiders left and seekers
 * left. updateScoreboard rewrites only those prefixes on the player's current board, so it must
 * follow setScoreboard for that player.
 */
package de.lanvora.features;

import de.lanvora.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class GameBoard {
    private final Main plugin;
    /**
     * Read when the GameBoard is constructed, so Main's static instance and its JSON manager must
     * already exist.
     */
    private final String scoreboardURL = Main.getInstance().getJsonManager().getString("scoreboardURL");
    public GameBoard(Main plugin) {
        this.plugin = plugin;
    }

    @SuppressWarnings("deprecation")
    public void setScoreboard(Player p) {
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();

        Objective obj = board.registerNewObjective(" §e§lHideAndSeek ", "dummy");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        obj.setDisplayName(" §e§lHideAndSeek ");

        Team time = board.registerNewTeam("timer");
        Team hiders = board.registerNewTeam("hiders");
        Team seekers = board.registerNewTeam("seekers");

        // Every score name on an objective must differ, so blank lines use distinct color codes
        // instead of empty strings.
        obj.getScore("§l").setScore(10);
        obj.getScore("§7Time left: ").setScore(9);
        obj.getScore("§1").setScore(8);
        obj.getScore("§b").setScore(7);
        obj.getScore("§aHiders §7left: ").setScore(6);
        obj.getScore("§8").setScore(5);
        obj.getScore("§a").setScore(4);
        obj.getScore("§cSeekers §7left:").setScore(3);
        obj.getScore("§9").setScore(2);
        obj.getScore(" ").setScore(1);
        obj.getScore(scoreboardURL).setScore(0);

        // The entry "§1" shows as an empty line; the team prefix is drawn in front of it, so
        // changing the prefix changes the visible value without touching scores.
        time.addEntry("§1");
        // The first draw shows raw gameTime seconds; the minutes and seconds form appears only
        // after updateScoreboard runs.
        time.setPrefix("§e" + plugin.gameTime);
        hiders.addEntry("§8");
        hiders.setPrefix("§7" + Main.getPlugin(Main.class).hiders.size());
        seekers.addEntry("§9");
        seekers.setPrefix("§7" + Main.getPlugin(Main.class).seekers.size());
        p.setScoreboard(board);
    }
    @SuppressWarnings("deprecation")
    public void updateScoreboard(Player p) {
        // Example: gameTime 125 gives minutes = (125 % 3600) / 60 = 2 and seconds = 5, shown as "2
        // : 5"; seconds are not zero-padded and whole hours are dropped.
        int minutes = (plugin.gameTime % 3600) / 60;
        int seconds = plugin.gameTime % 60;
        Scoreboard board = p.getScoreboard();
        // getTeam returns null when the player's board did not come from setScoreboard, and
        // setPrefix below would then throw.
        Team timer = board.getTeam("timer");
        Team hiders = board.getTeam("hiders");
        Team seekers = board.getTeam("seekers");

        timer.setPrefix("§e" + minutes + " §7:§e " + seconds);
        hiders.setPrefix("§7" + Main.getPlugin(Main.class).hiders.size());
        seekers.setPrefix("§7" + Main.getPlugin(Main.class).seekers.size());
    }
}
