package de.lanvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SetupTest extends ServerTest {

    @Test
    void setLobbyStoresThePlayersPosition() throws Exception {
        String out = start("join Alice op", "move Alice world 12 70 -3", "Alice /setlobby");
        assertTrue(out.contains("[Alice] §7[§a✔§7] You have set the §eLobby §7spawn"), out);
        assertTrue(read("locations.yml").contains("lobby:\n    world: world\n    x: 12.0\n    y: 70.0\n    z: -3.0"), read("locations.yml"));
    }

    @Test
    void declinePaneEndsSetBlocksWithoutSaving() throws Exception {
        write("locations.yml", DESERT);
        String out = start("join Alice op", "Alice /setblocks desert", "give Alice 9 SAND", "hold Alice 8", "use Alice right", "show Alice");
        assertTrue(out.contains("[Alice] §3[§eHideAndSeek§3] §7You've cancelled the Blocks for §adesert"), out);
        assertTrue(out.endsWith("[show] inventory"), out);
        assertEquals("blocks: {}\n", read("blocks.yml").replaceAll("#.*\n", ""));
    }
}
