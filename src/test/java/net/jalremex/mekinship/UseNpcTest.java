/*
 * Checks what a use of an entity returns and opens. A faction friend opens a
 * KinshipTradeScreenHandler. A hostile faction, or a player with no faction, gets a red overlay
 * refusal and no menu. A held item, or an entity that is not an NPC, returns field_5811 instead of
 * field_5812. One Game is shared by all three tests. Setup makes gondor and mordor hostile and
 * spawns Beregond, Gorbag and the horse Brego, and each test sets the player's faction it needs.
 */
package net.jalremex.mekinship;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.jalremex.mekinship.screen.KinshipTradeScreenHandler;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import standin.Game;

class UseNpcTest {
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game();
        game.play("hostile gondor mordor");
        game.play("spawn npc Beregond gondor.soldier gondor human");
        game.play("spawn npc Gorbag mordor.orc_warrior mordor orc");
        game.play("spawn horse Brego");
    }

    /**
     * Requires exactly one pending message, marked as an overlay and coloured
     * class_124.field_1061, and returns its text so each caller can check the wording.
     */
    static String refusal(class_1657 player) {
        List<class_1657.Message> said = player.takeMessages();
        assertEquals(1, said.size());
        assertTrue(said.get(0).overlay());
        assertEquals(class_124.field_1061, ((class_5250) said.get(0).text()).colour());
        return said.get(0).text().getString();
    }

    @Test
    void bareHandedUseOpensTheTradeMenuForAFriend() throws Exception {
        game.play("faction gondor");
        assertEquals(class_1269.field_5812, game.use(game.player, game.entity("Beregond")));
        assertTrue(game.player.field_7512 instanceof KinshipTradeScreenHandler);
        assertEquals("Beregond", game.player.openedBy().method_5476().getString());
        // The menu from Beregond is closed before the second use, so the null check below shows
        // the refusal opened nothing.
        game.player.method_7346();

        // A refused use still returns field_5812, the same result as a success. Only the message
        // and the empty field_7512 tell the two apart.
        assertEquals(class_1269.field_5812, game.use(game.player, game.entity("Gorbag")));
        assertEquals("Your faction is hostile to theirs.", refusal(game.player));
        assertNull(game.player.field_7512);
    }

    @Test
    void aPlayerWithoutAFactionIsRefused() {
        class_3222 stranger = new class_3222((class_3218) game.player.method_37908(), "Alex");
        assertEquals(class_1269.field_5812, game.use(stranger, game.entity("Beregond")));
        assertTrue(refusal(stranger).contains("faction"));
        assertNull(stranger.field_7512);
    }

    @Test
    void anItemInHandOrABeastIsLeftToTheGame() throws Exception {
        game.play("faction gondor");
        class_1297 horse = game.entity("Brego");
        assertEquals(class_1269.field_5811, game.use(game.player, horse));
        // With bread in slot 0 even a friendly NPC gives field_5811 and opens no menu.
        game.player.method_31548().method_5447(0, Fixtures.stack("bread", 1));
        assertEquals(class_1269.field_5811, game.use(game.player, game.entity("Beregond")));
        assertNull(game.player.field_7512);
        // Slot 0 is emptied again because game is shared by every test in this class, and a held
        // item would change the results of the others.
        game.player.method_31548().method_5447(0, net.minecraft.class_1799.field_8037);
    }
}
