/*
 * Follows a round through its timed phases by advancing the clock with wait lines: the 60 second
 * lobby countdown with its map vote, the seeker head start, the game timer from config.yml, the
 * end message and the server stopping. It also checks how the teams are split, that a second start
 * is ignored, and the hider's block selector.
 */
package de.lanvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The round: start, countdown, teams, head start, game timer, end and server stop. */
class RoundTest extends ServerTest {

    @Test
    void startByAnOpStartsTheCountdown() throws Exception {
        // The second player is neither op nor holds has.start, so that command is ignored without
        // a message.
        String out = start("join Alice op", "join Bob", "Bob /start", "wait 1");
        assertFalse(out.contains("Game starts"), out);
        has(run("Alice /start", "wait 1"), "[broadcast] §3[§eHideAndSeek§3] §7§7Game starts in §a60 §7seconds!");
    }

    @Test
    void secondStartWhileCountingDoesNothing() throws Exception {
        String out = start("join Alice op", "join Bob", "join Carol", "Alice /start", "wait 1", "Alice /start", "wait 30");
        // The -1 limit keeps trailing empty strings, so the count stays right even when the match
        // ends the output.
        assertEquals(1, out.split("Game starts in §a60 ", -1).length - 1, out);
        assertEquals(1, out.split("Game starts in §a30 ", -1).length - 1, out);
        // Three players give one seeker and two hiders, and the second start must not draw the
        // teams again.
        assertEquals(1, main().seekers.size());
        assertEquals(2, main().hiders.size());
    }

    @Test
    void roundRunsFromTheCountdownToTheServerStop() throws Exception {
        write("config.yml", "gametime: 5");
        writeDesert();
        // After 46 of the 60 seconds, 15 remain, so the level shows 15 and the boss bar progress
        // is 15 / 60 = 0.25.
        String out = start("join Alice op", "join Bob", "join Carol", "Alice /start", "wait 46", "show Bob");
        has(out, "Game starts in §a60", "Game starts in §a30", "[broadcast] §3[§eHideAndSeek§3] §7§7Map §aDesert §7has won!",
                "Game starts in §a15", "level 15, xp 0.2", "[show] bossbar \"§7Game starts in §a15 §7seconds!\" 0.25");
        String seeker = name(main().seekers, 0);
        String hider = name(main().hiders, 0);
        // The last 15 seconds end the countdown. The seeker goes to the seeker spawn at -20 with
        // the stick and sugar, and the hider goes to the hider spawn with the block selector.
        out = run("wait 15", "show " + seeker, "show " + hider);
        has(out, "Game starts in §a1 ", "Game has begun!", "[teleport] " + seeker + " to desert -20.0 65.0 -20.0",
                "[teleport] " + hider + " to desert 20.0 65.0 20.0", "[" + seeker + "] §3[§eHideAndSeek§3] §7§7You're a §cSeeker§7!",
                "0: STICK \"§cDestroyer\"", "1: SUGAR \"§9Gain some speed\"", "0: NETHER_STAR \"§5Block selector\"");
        // The 60 second head start ends with the seeker released to the hider spawn. The hider
        // gains the egg, and the sidebar shows 0:5 for the five-second game time.
        out = run("wait 60", "show " + hider);
        has(out, "Seekers will search in §e30", "Seekers will search in §e15", "Hidden or not here they come!",
                "[teleport] " + seeker + " to desert 20.0", "1: EGG \"§9Peep Peep\"",
                "[show] sidebar  §e§lHideAndSeek \n[show] sidebar §l\n[show] sidebar §7Time left: \n[show] sidebar §e0 §7:§e 5§1",
                "[show] sidebar §72§8", "[show] sidebar §71§9", "[show] sidebar §2www.Test.com");
        // No kill happens before the 5 second timer runs out, so the hiders win, and a 5 second
        // closing count stops the server.
        out = run("wait 20");
        has(out, "§7The Game is over §eHiders §7won!", "The Server closes in §e5 seconds!", "The Server closes in §e1 seconds!",
                "[server] disabling HideAndSeek\n[server] stopped");
        assertFalse(out.contains("Seekers §7won"), out);
    }

    @Test
    void roundEndsWhenNoHiderOrNoSeekerIsLeft() throws Exception {
        startRound("gametime: 300");
        String seeker = name(main().seekers, 0);
        // Once the head start is over, the seeker kills both hiders, which ends the round at once
        // as a seeker win.
        String out = run("wait 60", "kill " + name(main().hiders, 0) + " " + seeker, "kill " + name(main().hiders, 1) + " " + seeker, "wait 1");
        has(out, "§7The Game is over §eSeekers §7won!");
        has(run("wait 10"), "[server] stopped");
        startRound("gametime: 300");
        // In a fresh round the only seeker quits, which leaves no seeker, so the hiders win when
        // the countdown ends.
        has(run("quit " + name(main().seekers, 0), "wait 61"), "§7The Game is over §eHiders §7won!");
    }

    @Test
    void blockSelectorHoldsTheMapsBlocksAndDisguisesTheHider() throws Exception {
        startRound("gametime: 300");
        String hider = name(main().hiders, 0);
        // Right-clicking opens the selector, filled from blocks.yml in order. Clicking slot 1
        // picks HAY_BLOCK and disguises the hider as a falling block of it.
        String out = run("use " + hider + " right", "click " + hider + " 1", "show " + hider);
        has(out, "[show] open \"§6Select your Block!\"\n[show]   0: SAND \"\"\n[show]   1: HAY_BLOCK \"\"",
                "[show] disguise MiscDisguise[type=FALLING_BLOCK, material=HAY_BLOCK]");
    }
}
