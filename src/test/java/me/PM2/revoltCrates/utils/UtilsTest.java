/*
 * Checks the Utils helpers that need no server: interpolation between two locations, the circle of
 * key points, the slowing roulette schedule and the string checks used on values.
 */
package me.PM2.revoltCrates.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class UtilsTest {

    /**
     * Built with a null plugin, so only methods that never reach the plugin can be tested here.
     */
    private final Utils utils = new Utils(null);

    @Test
    void interpolateStartsAtTheFirstPointAndEndsAtTheLast() {
        Location from = new Location(null, 1, 2, 3);
        Location to = new Location(null, 14, -11, 3);

        assertEquals(from, utils.interpolate(from, to, 13.0D, 0));
        // Step 13 of 13 gives part 1, so x = 1 + 13 = 14 and y = 2 - 13 = -11.
        Location last = utils.interpolate(from, to, 13.0D, 13);
        assertEquals(14, last.getX(), 1e-9);
        assertEquals(-11, last.getY(), 1e-9);
        // interpolate adds to a clone, so from keeps x = 1.
        assertEquals(1, from.getX(), 1e-9);
    }

    @Test
    void getLocationsGivesTheAskedNumberOfPointsAroundTheCentre() {
        Location center = new Location(null, 10.5, 65, -3.5);
        List<Location> points = utils.getLocations(center, 6, "");

        assertEquals(6, points.size());
        for (Location point : points) {
            assertEquals(center.getY(), point.getY(), 1e-9);
            assertEquals(points.get(0).distance(center), point.distance(center), 1e-9);
        }
        assertEquals(6, points.stream().distinct().count());
    }

    @Test
    void theRouletteSlowsTowardItsEnd() {
        int duration = 100;
        long skippedEarly = IntStream.range(0, 40).filter(tick -> utils.shouldSkipTick(duration, tick)).count();
        // Duration 100 starts the slow part at tick 50; from tick 80 the interval is 2 + 120/50 =
        // 4, and from 88 it is 2 + 152/50 = 5, so only ticks 80, 84, 90 and 95 move and 16 of the
        // 20 late ticks skip.
        long skippedLate = IntStream.range(80, 100).filter(tick -> utils.shouldSkipTick(duration, tick)).count();

        assertEquals(0, skippedEarly);
        assertTrue(skippedLate > 10, "skipped " + skippedLate + " of the last 20 ticks");
        assertFalse(IntStream.range(80, 100).allMatch(tick -> utils.shouldSkipTick(duration, tick)));
    }

    @Test
    void valueRulesOfNbtStrings() {
        assertEquals("a b", Utils.unwrap("\"a b\""));
        assertEquals("1,2", Utils.unwrap("[1,2]"));
        assertEquals("\"open", Utils.unwrap("\"open"));
        assertTrue(Utils.isInteger("-42"));
        assertTrue(Utils.isInteger("ff", 16));
        assertFalse(Utils.isInteger("ff"));
        assertFalse(Utils.isInteger("-"));
        assertTrue(Utils.isDouble("2.5"));
        assertFalse(Utils.isDouble("two"));
    }
}
