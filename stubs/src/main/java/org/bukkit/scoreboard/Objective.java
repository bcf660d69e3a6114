package org.bukkit.scoreboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A class here, whereas Bukkit's Objective is an interface that also gives back its name, display
 * name and slot.
 */
public class Objective {
    final Map<String, Score> scores = new ConcurrentHashMap<>();
    String displayName;
    DisplaySlot slot;

    Objective(String name) {
        this.displayName = name;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, key -> new Score());
    }
}
