// Stand-in for the Bukkit server API, which no reachable registry serves: only what the plug-in calls.
package org.bukkit.potion;

import java.util.Objects;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() {
        return this.type;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getAmplifier() {
        return this.amplifier;
    }

    /**
     * Only type, duration and amplifier are compared; Bukkit's PotionEffect also compares its
     * ambient and particle flags.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof PotionEffect && ((PotionEffect) other).type == this.type
                && ((PotionEffect) other).duration == this.duration && ((PotionEffect) other).amplifier == this.amplifier;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.type, this.duration, this.amplifier);
    }
}
