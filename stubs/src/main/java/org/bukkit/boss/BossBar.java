package org.bukkit.boss;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;

/** A boss bar shown to the players added to it. */
public class BossBar {
    public final List<Player> players = new CopyOnWriteArrayList<>();
    private String title;
    private double progress = 1;
    private boolean visible = true;

    public BossBar(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * There is no range check here, whereas Spigot throws IllegalArgumentException for progress
     * outside 0 to 1.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public void removeAll() {
        players.clear();
    }

    @Override
    public String toString() {
        return "\"" + title + "\" " + progress + (visible ? "" : " hidden");
    }
}
