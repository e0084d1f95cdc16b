/*
 * Wires the mod into the game at startup: one entity-use handler turns a bare main-hand click on a
 * Middle-earth NPC into a trade screen, and the other subsystems and data reload listeners are
 * registered after it. The handler reads the NPC through the bridge, then asks the bridge whether
 * the player may trade. Only on the server does it open a screen built from the NPC's ware table,
 * and it starts a conversation when the player and entity are the expected server-player and mob
 * types. A refusal ends the click as handled and shows a message instead of letting it fall
 * through.
 */
package net.jalremex.mekinship;

import java.util.Optional;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.jalremex.mekinship.bridge.JalreMexBridge;
import net.jalremex.mekinship.bridge.NpcInfo;
import net.jalremex.mekinship.command.MeKinshipCommand;
import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.hire.Friendly;
import net.jalremex.mekinship.hire.Growth;
import net.jalremex.mekinship.hire.Hire;
import net.jalremex.mekinship.hire.HireGoals;
import net.jalremex.mekinship.hire.HirelingPack;
import net.jalremex.mekinship.hire.Orders;
import net.jalremex.mekinship.hire.Recall;
import net.jalremex.mekinship.hire.Seats;
import net.jalremex.mekinship.mount.MountCalls;
import net.jalremex.mekinship.mount.Mounts;
import net.jalremex.mekinship.screen.KinshipTradeScreenHandler;
import net.jalremex.mekinship.screen.ModScreens;
import net.jalremex.mekinship.talk.Conversations;
import net.jalremex.mekinship.trade.NpcStock;
import net.jalremex.mekinship.trade.NpcWares;
import net.jalremex.mekinship.trade.TradeTable;
import net.jalremex.mekinship.trade.TradeTables;
import net.jalremex.mekinship.trade.WealthTables;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3264;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>Middle-earth Kinship</b> — mod entry point: a bare-handed use of a Middle-earth NPC opens
 * the trade screen, and the rest of the mod (hire, mounts, talk, commands) is registered here.
 */
public class MeKinshipMod implements ModInitializer {
    public static final String MOD_ID = "mekinship";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // The callback runs on both client and server, so the hand and NPC checks are the only
        // steps both sides share.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Only the main hand, bare-handed; any item in hand passes straight through.
            if (hand != class_1268.field_5808 || !player.method_5998(hand).method_7960()) return class_1269.field_5811;

            Optional<NpcInfo> maybeNpc = JalreMexBridge.readNpc(entity, world);
            if (maybeNpc.isEmpty()) return class_1269.field_5811;     // not a resolvable Middle-earth NPC
            // The client consumes the click as soon as the entity resolves as an NPC and never
            // consults trade access, so the server alone decides between a screen and a refusal.
            if (world.field_9236) return class_1269.field_5812;       // swallow the click on the client

            NpcInfo npc = maybeNpc.get();
            // A hostile or no-faction result ends the click as handled, so Middle-earth's own
            // interaction does not run. The bridge returns NOT_AN_NPC only for a null info, which
            // cannot reach this point.
            switch (JalreMexBridge.canTradeWith(player, world, npc)) {
                case HOSTILE -> {
                    refuse(player, "mekinship.message.hostile");
                    return class_1269.field_5812;
                }
                case NO_FACTION -> {
                    refuse(player, "mekinship.message.no_faction");
                    return class_1269.field_5812;
                }
                case NOT_AN_NPC -> { return class_1269.field_5811; }
                case ALLOWED -> { }
            }

            // The ware table is looked up on every click, then handed with the entity to the
            // screen factory. The conversation begins only after the screen has been requested.
            TradeTable table = NpcWares.forNpc(npc);
            player.method_17355(new KinshipTradeScreenHandler.Factory(npc, entity, table));
            // Start a conversation with the NPC alongside the trade screen.
            if (player instanceof class_3222 sp
                    && entity instanceof class_1308 mob) {
                Conversations.begin(sp, mob);
            }
            return class_1269.field_5812;
        });

        // Touches the config before the registrations below; the returned value is discarded.
        KinshipConfig.get();
        ModScreens.register();
        NpcStock.register();
        Conversations.register();
        Hire.register();
        HireGoals.register();
        Recall.register();
        Friendly.register();
        Orders.register();
        Growth.register();
        Mounts.register();
        MountCalls.register();
        HirelingPack.register();
        Seats.register();
        MeKinshipCommand.register();
        // Trade and wealth tables are filled by resource reloads, not at this point in startup.
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new TradeTables());
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new WealthTables());
        LOGGER.info("Middle-earth Kinship initialized");
    }

    /** Tells the player, above the hotbar and in red, why they were refused. */
    private static void refuse(class_1657 player, String key) {
        player.method_7353(class_2561.method_43471(key).method_27692(class_124.field_1061), true);
    }
}
