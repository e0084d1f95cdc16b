/*
 * Pins the rule in Volley.landsAnyway through six cases. It is true with the first and fourth
 * flags on and the third argument at 11, and false if any of those changes, for example 10 instead
 * of 11. With the second flag on, it turns false unless the fifth is false.
 */
package net.jalremex.mekinship.combat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VolleyTest {

    @Test
    void anArrowLandsInsideTheHurtTimeOnlyWhenTheRuleIsOn() {
        assertTrue(Volley.landsAnyway(true, false, 11, true, true));
        assertFalse(Volley.landsAnyway(true, false, 11, false, true));
        assertFalse(Volley.landsAnyway(true, false, 10, true, true));
        assertFalse(Volley.landsAnyway(false, false, 11, true, true));
    }

    @Test
    void aPlayerKeepsTheGraceWhenItIsOn() {
        assertFalse(Volley.landsAnyway(true, true, 15, true, true));
        assertTrue(Volley.landsAnyway(true, true, 15, true, false));
    }
}
