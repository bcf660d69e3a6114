package org.bukkit.potion;

/** An effect of a type for a duration in ticks; amplifier 0 is level I. */
public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
}
