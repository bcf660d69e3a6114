/*
 * Round phases, which Countdown moves through in declared order.
 */
package de.lanvora.utils;

public enum GameState {

   STARTING,
   IS_RUNNING,
   END
}
