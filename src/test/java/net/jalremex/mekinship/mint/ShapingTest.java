/*
 * Checks shaping estimates: 25 takes from 2 to 4 hits, typically 3; a heat typically gives 8 hits,
 * so 25 needs one heat, 100 needs two and even 0 needs one.
 */
package net.jalremex.mekinship.mint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ShapingTest {

    @Test
    void estimatesForOneAmount() {
        assertEquals(2, Shaping.fewestHits(25));
        assertEquals(4, Shaping.mostHits(25));
        assertEquals(3, Shaping.typicalHits(25));
        assertEquals(8, Shaping.typicalHitsPerHeat());
        assertEquals(1, Shaping.typicalHeats(25));
        assertEquals(2, Shaping.typicalHeats(100));
        assertEquals(1, Shaping.typicalHeats(0));
    }
}
