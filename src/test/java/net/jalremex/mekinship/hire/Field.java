/*
 * Sets up the hire tests. Each Field writes the given JSON text to the config path, starts a new
 * Game and puts the game's player in the gondor faction. npc spawns a Gondor NPC and gives it a
 * UUID whose seed passes a predicate. talk opens the NPC's menu by using it, and hire pays through
 * that menu's hire button. The remaining helpers empty the inventory, drain messages, run ticks,
 * draw the open screen and press a menu button.
 */
package net.jalremex.mekinship.hire;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.function.LongPredicate;

import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.screen.KinshipTradeScreenHandler;
import net.jalremex.mekinship.screen.TradeButtons;
import net.jalremex.mekinship.trade.Seeds;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;
import standin.Game;

/** The game started with the mod, Steve in Gondor's faction, and the ways the hire tests meet folk. */
class Field {
    /**
     * A seed counts as willing when takesService at 20 and tellsName at 25 both pass and temperOf
     * at 35 and 4 is STEADFAST. hired() uses it so a hire is not refused by the roll.
     */
    static final LongPredicate WILLING = seed -> Reluctance.takesService(seed, 20) && Reluctance.tellsName(seed, 25)
            && Loyalty.temperOf(seed, 35, 4) == Loyalty.Temper.STEADFAST;

    final Game game;
    final class_3222 me;
    private int spawned;

    Field(String config) throws Exception {
        // The directory and file are in place before new Game(), so the game starts with this
        // config on disk.
        Files.createDirectories(KinshipConfig.path().getParent());
        Files.writeString(KinshipConfig.path(), config);
        game = new Game();
        me = game.player;
        game.play("faction gondor");
    }

    /** A soldier of Gondor whose seed passes the test, beside Steve. */
    NpcEntity npc(String type, LongPredicate seed) throws Exception {
        // The counter makes each name unique and supplies the UUID's high bits, so NPCs spawned by
        // one Field never share a UUID.
        String name = "Npc" + ++spawned;
        game.play("spawn npc " + name + " " + type + " gondor human");
        NpcEntity npc = (NpcEntity) game.entity(name);
        // Tries UUIDs (spawned, 1), (spawned, 2) and so on until Seeds.forEntity of one passes the
        // predicate. The loop has no bound, so a predicate that no seed meets never returns.
        for (long n = 1; ; n++) {
            if (seed.test(Seeds.forEntity(new UUID(spawned, n)))) {
                npc.setUuid(new UUID(spawned, n));
                return npc;
            }
        }
    }

    KinshipTradeScreenHandler talk(NpcEntity npc) {
        // Closes any menu already open and drops the messages the use produced. It returns
        // whatever handler is then in field_7512, or null if the use opened none.
        me.method_7346();
        game.use(me, npc);
        me.takeMessages();
        return (KinshipTradeScreenHandler) me.field_7512;
    }

    /** Hires the NPC for some days with gold given for it, and closes the menu. */
    NpcEntity hire(NpcEntity npc, int days) throws Exception {
        // 64 gold coins are given first so the wage can be paid.
        game.play("give middle-earth:gold_coin 64");
        // method_7604 returns false when the hire is refused, and the error carries the messages
        // that explain why.
        if (!talk(npc).method_7604(me, TradeButtons.hire(days))) throw new AssertionError("not hired: " + said());
        me.method_7346();
        // Clears the unspent coins, so later purse checks start from an empty inventory.
        empty();
        return npc;
    }

    NpcEntity hired(int days) throws Exception {
        return hire(npc("gondor.soldier", WILLING), days);
    }

    void empty() {
        // Sets slots 0 to 35 to class_1799.field_8037, the value these tests use for an empty
        // slot.
        for (int i = 0; i < 36; i++) me.method_31548().method_5447(i, class_1799.field_8037);
    }

    List<String> said() {
        return me.takeMessages().stream().map(m -> m.text().getString()).toList();
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) game.tick();
    }

    /** The open screen drawn once, its texts joined. */
    String shown() {
        net.minecraft.class_332 drawn = new net.minecraft.class_332();
        game.screen().method_25394(drawn, -1, -1, 0);
        return String.join(" ", drawn.drawn().stream().map(net.minecraft.class_332.Drawn::text).toList());
    }

    static void press(class_1657 player, KinshipTradeScreenHandler menu, int id) {
        menu.method_7604(player, id);
    }
}
