package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Scoreboard {
    private final Map<String, Objective> objectives = new ConcurrentHashMap<>();
    private final Map<String, Team> teams = new ConcurrentHashMap<>();

    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective(name);
        // A taken name is replaced here, and likewise for teams; Bukkit throws
        // IllegalArgumentException.
        objectives.put(name, objective);
        return objective;
    }

    public Team registerNewTeam(String name) {
        Team team = new Team();
        teams.put(name, team);
        return team;
    }

    /** The team of that name, or null. */
    public Team getTeam(String name) {
        return teams.get(name);
    }

    /** The sidebar as a player sees it: its title, then each entry (after its team's prefix), highest score first. */
    public List<String> sidebar() {
        List<String> lines = new ArrayList<>();
        for (Objective objective : objectives.values()) {
            // All sidebar objectives are listed; Bukkit's slot holds only the last one set.
            if (objective.slot == DisplaySlot.SIDEBAR) {
                lines.add(objective.displayName);
                objective.scores.entrySet().stream()
                        .sorted(Comparator.comparing(entry -> -entry.getValue().score))
                        .forEach(entry -> lines.add(teams.values().stream().filter(team -> team.entries.contains(entry.getKey()))
                                .map(team -> team.prefix).findFirst().orElse("") + entry.getKey()));
            }
        }
        return lines;
    }
}
