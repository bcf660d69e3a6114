/*
 * Drives players through joining, quitting, items, damage, death and dropping on a server without
 * the database, and checks the printed lines and the team lists. Each test starts from a clean
 * plugin folder and feeds console lines such as join, give, use and wait. The output is then
 * matched with has, or occurrences are counted by splitting it.
 */
package de.lanvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** What players meet: joining, leaving, items, damage, death. */
class PlayerTest extends ServerTest {

    @Test
    void joinClearsTheInventoryGivesBookAndChestAndSendsToTheLobby() throws Exception {
        write("locations.yml", "locations:\n  lobby: {world: world, x: 5.0, y: 64.0, z: 5.0, yaw: 90.0, pitch: 0.0}\n");
        // The stone given before the quit must be gone after the rejoin, because a join clears the
        // inventory before it hands out the book in slot 0 and the chest in slot 1.
        String out = start("join Alice", "give Alice 5 STONE", "quit Alice", "join Alice", "show Alice");
        has(out, "[teleport] Alice to world 5.0 64.0 5.0 90.0 0.0\n[join] §7>> §aAlice §7joined the game (§a1§7/§a20§7)",
                "[show] Alice at world 5.0 64.0 5.0 90.0 0.0, ADVENTURE, level 0",
                "0: WRITTEN_BOOK [HIDE_ENCHANTS] book \"§b§oHow To Play\" by Alice, 1 page(s) {ARROW_INFINITE=20}",
                "1: CHEST \"§b§lVote Menu\" [§7Right click to open the vote menu]");
        assertFalse(out.contains("5: STONE"), out);
    }

    @Test
    void vipJoinKicksANonVipOnlyWhenItFillsTheServer() throws Exception {
        // Three slots make the server fill up with only a few joins. Exactly one kick may happen:
        // the non-op is removed only when an op joins a full server, and the quit line after it
        // shows two of three slots in use.
        Files.writeString(Path.of("server.properties"), "max-players=3\n");
        String out = start("join Op1 op", "join Bob", "join Op2 op", "join Carol", "quit Carol", "join Op3 op");
        has(out, "[kick] Bob: §7You were §ckicked §7for a §bVIP§7!\n[quit] §7<< §aBob §7left the game (§a2§7/§a3§7)");
        assertEquals(1, out.split("\\[kick]").length - 1, out);
    }

    @Test
    void theSixthJoinStartsTheCountdown() throws Exception {
        writeDesert();
        // Five players stay below the threshold, so no countdown message appears. The sixth join
        // starts it and splits the six into two seekers and four hiders.
        String out = start("join P1", "join P2", "join P3", "join P4", "join P5", "wait 1");
        assertFalse(out.contains("Game starts"), out);
        has(run("join P6", "wait 1"), "[broadcast] §3[§eHideAndSeek§3] §7§7Game starts in §a60 §7seconds!");
        assertEquals(2, main().seekers.size());
        assertEquals(4, main().hiders.size());
        // After the 60 second countdown and the head start, both seekers are sent to the hider
        // spawn at x 20.0.
        has(run("wait 120"), "[teleport] " + name(main().seekers, 0) + " to desert 20.0", "[teleport] " + name(main().seekers, 1) + " to desert 20.0");
    }

    @Test
    void quitWithoutDatabaseSavesNothingAndThrowsNothing() throws Exception {
        // No config is written, so the database stays off and quitting must not try to save
        // anything.
        String out = start("join Alice", "join Bob", "quit Bob", "wait 0");
        has(out, "[quit] §7<< §aBob §7left the game (§a1§7/§a20§7)");
        assertFalse(out.contains("[error]"), out);
    }

    @Test
    void quitLeavesTheTeams() throws Exception {
        // Three players give one seeker and two hiders, so one hider is left after the quit.
        startRound("gametime: 300");
        String hider = name(main().hiders, 0);
        run("quit " + hider);
        assertEquals(1, main().hiders.size());
        assertFalse(main().hiders.stream().anyMatch(player -> player.getName().equals(hider)));
    }

    @Test
    void sugarSpeedsAndEggPeepsWithCooldownsAnsweredOnRightClick() throws Exception {
        // Each item acts once, and a repeat inside its cooldown only gets the wait message. Sugar
        // gives one speed effect and a 10 second reminder. The egg plays one chicken sound, heard
        // by both players, and gives a 20 second reminder.
        String out = start("join Alice", "join Bob", "give Alice 4 SUGAR", "hold Alice 4", "use Alice right", "use Alice left", "use Alice right",
                "give Alice 5 EGG", "hold Alice 5", "use Alice left", "use Alice left", "use Alice right", "show Alice");
        has(out, "[show] effect PotionEffect[type=SPEED, duration=40, amplifier=1]",
                "[Alice] §3[§eHideAndSeek§3] §7You have to §cwait §7another §e10 §7seconds!",
                "[Alice] (sound ENTITY_CHICKEN_AMBIENT)\n[Bob] (sound ENTITY_CHICKEN_AMBIENT)",
                "[Alice] §3[§eHideAndSeek§3] §7You have to §cwait §7another §e20 §7seconds!");
        // Splitting without a negative limit drops trailing empty strings, so these counts hold
        // only while the word does not end the output.
        assertEquals(1, out.split("effect").length - 1, out);
        assertEquals(2, out.split("another").length - 1, out);
        assertEquals(2, out.split("CHICKEN").length - 1, out);
    }

    @Test
    void killedHiderGoesToTheMapsHiderSpawnWithTheStick() throws Exception {
        startRound("gametime: 300");
        String hider = name(main().hiders, 0);
        String seeker = name(main().seekers, 0);
        // The killed hider goes to the hider spawn with the seeker's stick and leaves the hider
        // team. When that player then kills the original seeker, the original seeker must not be
        // teleported, and the team order stays the same.
        String out = run("kill " + hider + " " + seeker, "wait 1", "show " + hider, "kill " + seeker + " " + hider);
        has(out, "[death] §3[§eHideAndSeek§3] §7§e" + hider + " §7was killed by §c" + seeker + "§7!",
                "[respawn] " + hider + " at world", "[teleport] " + hider + " to desert 20.0 65.0 20.0", "0: STICK \"§cDestroyer\"");
        assertFalse(out.contains("[error]") || out.contains("[teleport] " + seeker), out);
        assertEquals(1, main().hiders.size());
        assertEquals(seeker, name(main().seekers, 0));
        hider = name(main().hiders, 0);
        // A death without a killer prints the plain died message and still moves the last hider
        // out of the team, which leaves it empty.
        out = run("kill " + hider, "wait 1");
        has(out, "[death] " + hider + " died", "[teleport] " + hider + " to desert 20.0 65.0 20.0");
        assertFalse(out.contains("[error]"), out);
        assertEquals(0, main().hiders.size());
    }

    @Test
    void onlyAnotherPlayersAttackHurtsAndOnlyAfterTheCountdown() throws Exception {
        writeDesert();
        // Only the middle attack hurts: the first comes before the countdown ends, and the last
        // has no attacking player.
        String out = start("join Alice op", "join Bob", "join Carol", "damage Bob Alice", "Alice /start", "wait 61", "damage Bob Alice", "damage Bob");
        assertEquals(List.of("[damage] Bob cancelled", "[damage] Bob damaged", "[damage] Bob cancelled"),
                out.lines().filter(line -> line.startsWith("[damage]")).toList());
    }

    @Test
    void dropsAreCancelled() throws Exception {
        // Slot 1 holds the vote chest from the join, and it is still there after the cancelled
        // drop.
        String out = start("join Alice", "hold Alice 1", "drop Alice", "show Alice");
        has(out, "[drop] Alice cancelled", "1: CHEST");
        assertTrue(out.lines().noneMatch(line -> line.startsWith("[drop] Alice dropped")), out);
    }
}
