package de.lanvora;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SetupTest extends ServerTest {

    @Test
    void setLobbyStoresThePlayersPosition() throws Exception {
        start();
        String out = run("join Alice op", "move Alice world 12 70 -3", "Alice /setlobby");
        assertTrue(out.contains("[Alice] §7[§a✔§7] You have set the §eLobby §7spawn"), out);
        assertTrue(read("locations.yml").contains("lobby:\n    world: world\n    x: 12.0\n    y: 70.0\n    z: -3.0"), read("locations.yml"));
    }
}
