/*
 * Checks what the plugin writes to and reads from its data folder, and how the admin commands
 * answer. It covers the default files on first enable, the map list and votes taken from
 * locations.yml, and the set-up commands that store spawns and blocks. It also covers the messages
 * file with its defaults and the error answers for console senders, missing arguments and missing
 * rights. Files are written before start, or read after the commands run, with the base class
 * helpers.
 */
package de.lanvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Enabling, the admins' set-up commands and the messages. */
class SetupTest extends ServerTest {

    @Test
    void enableWritesTheFilesReadsTheMapsAndDisableClearsTheTeams() throws Exception {
        write("locations.yml", DESERT + "  lobby: {world: world, x: 5.0, y: 64.0, z: 5.0, yaw: 0.0, pitch: 0.0}\n");
        // Only desert has spawns, so it is the only map and starts with zero votes; the lobby
        // entry does not count as a map.
        String out = start("join Alice op", "join Bob", "Alice /vote", "Alice /start");
        has(read("config.yml"), "enableDatabase: false", "gametime: 300", "MongoDB:\n  host: localhost");
        has(read("blocks.yml"), "blocks: {}");
        has(read("locations.yml"), "displayname: §6Dry Desert");
        has(read("messages.json"), "\"vipKick\": \"§7You were §ckicked §7for a §bVIP§7!\"");
        assertEquals(List.of("desert"), main().maps);
        assertEquals(Map.of("desert", 0), main().votes);
        has(out, "[teleport] Bob to world 5.0 64.0 5.0", "[Alice] §aDesert §70");
        // The file is changed while the server runs and must survive both the disable and the next
        // enable unchanged.
        write("blocks.yml", "blocks:\n  desert: SAND\n");
        run("stop");
        // Disabling empties both team lists.
        assertEquals(List.of(), main().seekers);
        assertEquals(List.of(), main().hiders);
        start();
        assertEquals("blocks:\n  desert: SAND\n", read("blocks.yml"));
    }

    @Test
    void setLobbyStoresThePlayersPosition() throws Exception {
        // Whole-number coordinates are stored as doubles, so 12 becomes 12.0.
        String out = start("join Alice op", "move Alice world 12 70 -3", "Alice /setlobby");
        has(out, "[Alice] §7[§a✔§7] You have set the §eLobby §7spawn");
        has(read("locations.yml"), "lobby:\n    world: world\n    x: 12.0\n    y: 70.0\n    z: -3.0");
    }

    @Test
    void setHiderStoresTheMapsHiderSpawn() throws Exception {
        String out = start("join Alice op", "move Alice desert 20 65 -7", "Alice /sethider desert");
        has(out, "[Alice] §7[§a✔§7] You have set the §aHiders §7location for §edesert");
        has(read("locations.yml"), "desert:\n    hider:\n      world: desert\n      x: 20.0\n      y: 65.0\n      z: -7.0");
    }

    @Test
    void setSeekerStoresTheSpawnAndTheColouredDisplayName() throws Exception {
        // The ampersand codes are turned into section-sign colour codes before saving, so &6Dry
        // &lDesert is stored as §6Dry §lDesert.
        String out = start("join Alice op", "move Alice desert 1 2 3", "Alice /setseeker desert &6Dry &lDesert");
        has(out, "[Alice] §7[§a✔§7] You have set the §cSeekers §7location for §edesert");
        has(read("locations.yml"), "seeker:\n      world: desert\n      x: 1.0\n      y: 2.0\n      z: 3.0", "displayname: §6Dry §lDesert");
    }

    @Test
    void setBlocksStoresEachBlockOnceInOrder() throws Exception {
        write("locations.yml", DESERT);
        // Items go into slots 9 to 35, the upper part of the player inventory, and the right click
        // with the accept pane in slot 0 saves them.
        String out = start("join Alice op", "Alice /setblocks nowhere", "Alice /setblocks desert", "show Alice",
                "give Alice 9 STONE", "give Alice 10 SAND", "give Alice 20 STONE", "give Alice 35 TNT", "use Alice right", "show Alice");
        has(out, "[Alice] §3[§eHideAndSeek§3] §7Set the blocks for §adesert§7 in your top inventory",
                "0: GREEN_STAINED_GLASS_PANE \"§aAccept\"", "8: RED_STAINED_GLASS_PANE \"§cDecline\"", "4: GRAY_STAINED_GLASS_PANE \" \"",
                "[Alice] §3[§eHideAndSeek§3] §7You've set the Blocks for §adesert");
        // Only a map with an entry in locations.yml opens the editor; the unknown map gets no such
        // line.
        assertEquals(1, out.split("Set the blocks for").length - 1, out);
        assertTrue(out.endsWith("[show] inventory"), out);
        // Slot order is kept and the second STONE is dropped, which gives STONE,SAND,TNT.
        has(read("blocks.yml"), "desert: STONE,SAND,TNT");
        // A player who is not in the editor can hold the same green pane without saving anything,
        // and keeps the items.
        out = run("join Bob", "give Bob 0 GREEN_STAINED_GLASS_PANE", "give Bob 9 DIRT", "hold Bob 0", "use Bob right", "show Bob");
        has(out, "0: GREEN_STAINED_GLASS_PANE", "9: DIRT");
        has(read("blocks.yml"), "desert: STONE,SAND,TNT");
    }

    @Test
    void declinePaneEndsSetBlocksWithoutSaving() throws Exception {
        write("locations.yml", DESERT);
        // Slot 8 holds the red decline pane, so the click ends the editor, clears the inventory
        // and leaves blocks.yml with no entries once comment lines are removed.
        String out = start("join Alice op", "Alice /setblocks desert", "give Alice 9 SAND", "hold Alice 8", "use Alice right", "show Alice");
        has(out, "[Alice] §3[§eHideAndSeek§3] §7You've cancelled the Blocks for §adesert");
        assertTrue(out.endsWith("[show] inventory"), out);
        assertEquals("blocks: {}\n", read("blocks.yml").replaceAll("#.*\n", ""));
    }

    @Test
    void worldTeleportCreatesTheWorldAndGoesToItsSpawn() throws Exception {
        // The unknown world is created and the player lands at its spawn, 0 64 0 here.
        String out = start("join Alice op", "Alice /wtp nether");
        has(out, "[teleport] Alice to nether 0.0 64.0 0.0");
        assertNotNull(server.getWorld("nether"));
    }

    @Test
    void editedMessagesAreUsedAndMissingOnesGetDefaults() throws Exception {
        // Only two keys are given. On enable their ampersand codes become section signs, the
        // missing keys get their defaults, and the file is written back.
        write("messages.json", "{\"setLobbyLocation\": \"&aLobby saved\", \"MainPrefix\": \"&6[HS] \"}");
        String out = start("join Alice op", "Alice /setlobby", "Alice /vote x");
        has(out, "[Alice] §aLobby saved", "[join] §7>> §aAlice");
        has(read("messages.json"), "\"setLobbyLocation\": \"§aLobby saved\"", "\"MainPrefix\": \"§6[HS] \"", "\"deathMessage\": \"§e{0} §7was killed by §c{1}§7!\"");
        // The edited prefix replaces the default one in the vote header.
        has(run("Alice /vote"), "[Alice] §7==========§6[HS] ==========");
        // With broken JSON the default messages are used, and joins still print as usual.
        write("messages.json", "{\"MainPrefix\": ");
        has(start("join Bob", "Bob /vote"), "[join] §7>> §aBob", "[Bob] §7==========§3[§eHideAndSeek§3] §7==========");
    }

    @Test
    void commandsAnswerConsoleNoArgumentsAndNoPermission() throws Exception {
        // Six console lines are sent: five get the answer with an exclamation mark and one gets it
        // without. The op's calls with missing arguments get usage errors, and the database
        // commands report that no database is set up.
        String out = start("join Op op", "join Bob", "console /sethider", "console /setseeker", "console /setlobby", "console /setblocks",
                "console /reset", "console /start", "Op /sethider", "Op /setseeker", "Op /setblocks", "Op /wtp", "Op /reset", "Op /stats", "Op /reset Bob");
        assertEquals(5, out.split("\\[console] You're not a player!").length - 1, out);
        has(out, "[console] You're not a player\n", "[Op] §4[§cERROR§4] §cCorrect usage: /sethider <mapname>",
                "[Op] §4[§cERROR§4] §cCorrect usage: /setseeker <mapname> <displayname>", "[Op] §4[§cERROR§4] Correct usage: /setblocks <mapname>",
                "[Op] §4[§cERROR§4] §cCorrect usage: /wtp <world>", "[Op] §4[§cERROR§4] Correct usage: /reset <name>",
                "[Op] §4[§cERROR§4] There is no database connected. So stats wont work!", "[Op] §4[§cERROR§4] Database is not enabled!");
        // Each of these lines must print nothing: commands the console may not use, /setseeker
        // without a display name, and every set-up command or /start from a player without rights.
        assertEquals("", run("console /vote", "console /stats", "console /wtp world", "Op /setseeker desert", "Bob /sethider desert",
                "Bob /setseeker desert Desert", "Bob /setlobby", "Bob /setblocks desert", "Bob /wtp nether", "Bob /start", "wait 1"));
        // None of the commands above stored anything, so locations.yml holds an empty map once
        // comment lines are removed.
        assertEquals("locations: {}\n", read("locations.yml").replaceAll("#.*\n", ""));
        // A player without rights gets the usage line even when a name is given.
        has(run("Bob /reset Op"), "[Bob] §4[§cERROR§4] Correct usage: /reset <name>");
    }
}
