/*
 * Hires a soldier whose seed is willing and whose first growth step, from NONE at 12, is HEART.
 * Dealing a cow 20 damage in his name counts as his kill. That kill must send a single growth
 * message, set method_6063 to 20.4 and move the prowess column from 71.0 to 71.4. A second
 * Growth.apply must still read 20.4, not add the bonus again.
 */
package net.jalremex.mekinship.hire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

class GrowthTest {

    @Test
    void aKillGrowsHisHeartAndProwessShowsIt() throws Exception {
        Field f = new Field("{}");
        NpcEntity npc = f.hire(f.npc("gondor.soldier", seed -> Field.WILLING.test(seed)
                && GrowthMath.next(seed, GrowthMath.Steps.NONE, 12) == GrowthMath.Line.HEART), 2);
        f.game.play("/mekinship prowess");
        assertTrue(f.said().get(1).contains("| 71.0 |"));
        f.game.play("spawn cow Daisy");
        class_1309 cow = (class_1309) f.game.entity("Daisy");
        cow.damage((class_3218) cow.method_37908(), class_1282.mob(npc), 20);

        assertEquals(List.of(npc.method_5476().getString() + " grew in health (1 kills)."), f.said());
        assertEquals(20.4, npc.method_6063(), 1e-6);
        f.game.play("/mekinship prowess");
        assertTrue(f.said().get(1).contains("| 71.4 |"));
        Growth.apply(npc);
        assertEquals(20.4, npc.method_6063(), 1e-6, "the grown modifier never stacks with itself");
    }
}
