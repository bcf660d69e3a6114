package de.lanvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlayerTest extends ServerTest {

    @Test
    void quitWithoutDatabaseSavesNothingAndThrowsNothing() throws Exception {
        String out = start("join Alice", "join Bob", "quit Bob", "wait 0");
        assertTrue(out.contains("[quit] §7<< §aBob §7left the game (§a1§7/§a20§7)"), out);
        assertFalse(out.contains("[error]"), out);
    }

    @Test
    void killedHiderGoesToTheMapsHiderSpawnWithTheStick() throws Exception {
        startRound("gametime: 300");
        String hider = name(main().hiders, 0);
        String out = run("kill " + hider + " " + name(main().seekers, 0), "show " + hider);
        assertFalse(out.contains("[error]"), out);
        assertTrue(out.contains("[teleport] " + hider + " to desert 20.0 65.0 20.0"), out);
        assertTrue(out.contains("0: STICK \"§cDestroyer\""), out);
        assertEquals(1, main().hiders.size());
    }
}
