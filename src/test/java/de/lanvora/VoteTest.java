/*
 * Drives a console-run server to check map voting: the /vote listing and its one-vote rule, the
 * vote menu opened by using a held item, and the /start countdown that announces the map with most
 * votes and loads its world. Each test writes locations.yml before starting, and the map list
 * follows that file.
 */
package de.lanvora;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Voting for a map by command and by the vote menu, and the map that wins. */
class VoteTest extends ServerTest {

    @Test
    void voteListsTheMapsAndCountsOneVotePerPlayer() throws Exception {
        write("locations.yml", DESERT);
        // Bob types Desert, then desert, and the second is refused as a repeat, so map names match
        // regardless of case.
        String out = start("join Bob", "Bob /vote", "Bob /vote nowhere", "Bob /vote Desert", "Bob /vote desert", "Bob /vote");
        has(out, "[Bob] §7==========§3[§eHideAndSeek§3] §7==========\n[Bob] §aDesert §70\n[Bob] §7=================================",
                "[Bob] §3[§eHideAndSeek§3] §7§7You voted for §eDesert", "[Bob] §3[§eHideAndSeek§3] §7You already voted for a map!", "[Bob] §aDesert §71");
        // Counting all nine lines makes any extra message fail the test, not only a missing one.
        assertEquals(9, out.split("\n").length, out);
        // The vote is kept under the lower-case key desert, although Bob typed Desert.
        assertEquals(Map.of("desert", 1), main().votes);
    }

    @Test
    void voteChestOpensTheMenuAndAPaperVotesOnce() throws Exception {
        write("locations.yml", DESERT);
        String out = start("join Carol", "hold Carol 1", "use Carol right", "show Carol", "click Carol 0", "show Carol");
        has(out, "[show] open \"§5Vote menu\"\n[show]   0: PAPER \"§6Dry Desert\" [ , §7Votes: 0, §8§oLeft click to vote for this map!]",
                "[Carol] §3[§eHideAndSeek§3] §7§7You voted for §eDesert");
        assertEquals(1, out.split("open \"").length - 1, out);
        // Reopening the menu shows one vote, and a second click is refused, so the menu keeps the
        // same one-vote rule as /vote.
        has(run("use Carol right", "show Carol", "click Carol 0"), "0: PAPER \"§6Dry Desert\" [ , §7Votes: 1",
                "[Carol] §3[§eHideAndSeek§3] §7You already voted for a map!");
        assertEquals(Map.of("desert", 1), main().votes);
        run("join Dan", "hold Dan 1");
        assertEquals("", run("use Dan right", "click Dan 5"));
        StringBuilder maps = new StringBuilder("locations:\n");
        // Twenty-eight maps are one more than three rows of nine, so seeing all 28 papers proves
        // the menu grows past 27 slots.
        for (int i = 0; i < 28; i++) {
            maps.append("  map").append(i).append(": {displayname: '&7Map ").append(i).append("'}\n");
        }
        write("locations.yml", maps.toString());
        out = start("join Dan", "hold Dan 1", "use Dan right", "show Dan");
        assertEquals(28, out.split(": PAPER").length - 1, out);
    }

    @Test
    void theMapWithMostVotesWinsAndItsWorldIsLoaded() throws Exception {
        writeDesert();
        write("locations.yml", DESERT + "  forest:\n    displayname: §2Forest\n");
        String out = start("join Alice op", "join Bob", "join Carol", "Alice /vote forest", "Bob /vote desert", "Carol /vote desert",
                "Alice /start", "wait 45");
        // There is no winner after 45 waits, and one more wait brings it, which pins the
        // countdown's length.
        assertEquals(-1, out.indexOf("has won"), out);
        has(run("wait 1"), "[broadcast] §3[§eHideAndSeek§3] §7§7Map §aDesert §7has won!");
        // getWorld gives null for a world that was never created, so this passes only once the
        // winning map's world is loaded.
        assertEquals("desert", server.getWorld("desert").getName());
    }
}
