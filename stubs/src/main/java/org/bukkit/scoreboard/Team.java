package org.bukkit.scoreboard;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Entries of a team are shown with its prefix before them. */
public class Team {
    final Set<String> entries = ConcurrentHashMap.newKeySet();
    String prefix = "";

    public void addEntry(String entry) {
        entries.add(entry);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
