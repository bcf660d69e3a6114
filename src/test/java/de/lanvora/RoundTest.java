package de.lanvora;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RoundTest extends ServerTest {

    @Test
    void secondStartWhileCountingDoesNothing() throws Exception {
        String out = start("join Alice op", "join Bob", "join Carol", "Alice /start", "wait 1", "Alice /start", "wait 30");
        assertEquals(1, out.split("Game starts in §a60 ", -1).length - 1, out);
        assertEquals(1, out.split("Game starts in §a30 ", -1).length - 1, out);
        assertEquals(1, main().seekers.size());
        assertEquals(2, main().hiders.size());
    }
}
