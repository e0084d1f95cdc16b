/*
 * Runs the screen for trading with and hiring an NPC. On the server, the Factory bundles the NPC's
 * name, traits, hire terms and offers into KinshipTradeData. It also builds a property delegate
 * that recomputes stock, till coins, service hours, the viewer's purse, packed status flags and
 * combat growth from world state on every read. The client builds the same handler around a plain
 * int array of the same length and reads those slots through the typed getters. Button clicks
 * reach the server in method_7604, which decodes the id through TradeButtons and passes it to
 * buying, selling, coin exchange, hiring or an order for a serving hireling. Buying, selling and
 * hiring work out the payment and the change before any coins move.
 */
package net.jalremex.mekinship.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.jalremex.mekinship.bridge.NpcInfo;
import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.economy.CoinMath;
import net.jalremex.mekinship.economy.CoinPurse;
import net.jalremex.mekinship.economy.ExchangeMath;
import net.jalremex.mekinship.economy.ExchangeWay;
import net.jalremex.mekinship.economy.SalePricing;
import net.jalremex.mekinship.hire.Bond;
import net.jalremex.mekinship.hire.Growth;
import net.jalremex.mekinship.hire.GrowthMath;
import net.jalremex.mekinship.hire.Hire;
import net.jalremex.mekinship.hire.HireContract;
import net.jalremex.mekinship.hire.HireService;
import net.jalremex.mekinship.hire.HireTime;
import net.jalremex.mekinship.hire.HirelingPack;
import net.jalremex.mekinship.hire.Loyalty;
import net.jalremex.mekinship.hire.Prowess;
import net.jalremex.mekinship.hire.Reluctance;
import net.jalremex.mekinship.hire.Seats;
import net.jalremex.mekinship.hire.Stance;
import net.jalremex.mekinship.talk.Conversations;
import net.jalremex.mekinship.talk.Mood;
import net.jalremex.mekinship.talk.Names;
import net.jalremex.mekinship.trade.NpcStock;
import net.jalremex.mekinship.trade.NpcWares;
import net.jalremex.mekinship.trade.Seeds;
import net.jalremex.mekinship.trade.TradeOffer;
import net.jalremex.mekinship.trade.TradeTable;
import net.jalremex.mekinship.trade.TradeTables;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

public class KinshipTradeScreenHandler extends class_1703 {

    /**
     * The three property slots right after the ware slots hold the till's gold, silver and copper
     * counts, in that order.
     */
    public static final int TILL_PROPERTIES = 3;
    /**
     * One property slot follows the till and holds the viewer's remaining service hours.
     */
    public static final int HIRE_PROPERTIES = 1;
    /**
     * Upper cap on the synced service hours: 1440 hours is 60 days.
     */
    private static final int MAX_SERVICE_HOURS = 1440;
    /**
     * Squared distance limit for keeping the screen open, which is 8 blocks.
     */
    private static final double REACH_SQUARED = 64.0D;

    private final KinshipTradeData data;
    private final class_3913 stock;
    private final class_1297 npc;
    private final TradeTable table;
    private final NpcInfo info;

    public KinshipTradeScreenHandler(int syncId, class_1661 inventory, KinshipTradeData data) {
        // Client-side constructor: the property array is sized from the offers in the opening
        // data, so this count must equal table.size() on the server or every slot after the wares
        // would shift. No entity, table or NPC info exists here, so the server-only actions below
        // stay off.
        this(syncId, data, new class_3919(properties(data.offers().size())), null, null, null);
    }

    /**
     * Total slot count, laid out as ware stock, then till coins, then service hours, then live
     * slots, then growth slots. For example, 4 wares put the till at 4 to 6, hours at 7 and the
     * live slots from 8, with growth after LiveState.PROPERTIES more slots.
     */
    public static int properties(int wares) {
        return wares + TILL_PROPERTIES + HIRE_PROPERTIES + LiveState.PROPERTIES + GROWTH_PROPERTIES;
    }

    /**
     * Index of the first live slot, which comes after the wares, the three till coins and the
     * hours slot.
     */
    private int liveBase() {
        return data.offers().size() + TILL_PROPERTIES + HIRE_PROPERTIES;
    }

    private int liveAt(int slot) {
        return stockAt(liveBase() + slot);
    }

    public int[] purseCoins() {
        // Returns the three purse slots as synced, in gold, silver, copper order, matching what
        // the server's live() writes for PURSE_GOLD, PURSE_SILVER and PURSE_COPPER.
        return new int[]{ liveAt(LiveState.PURSE_GOLD), liveAt(LiveState.PURSE_SILVER),
                liveAt(LiveState.PURSE_COPPER) };
    }

    public long purse() {
        int[] coins = purseCoins();
        // Folds the three coin counts into a single copper value through CoinMath.
        return CoinMath.toCopper(coins[0], coins[1], coins[2]);
    }

    public int liveFlags() {
        // The main flag word, built on the server by LiveState.flags in flagsFor. The boolean
        // getters below and the stance, follow and beacon values all decode from it.
        return liveAt(LiveState.FLAGS);
    }

    public boolean servingMe() { return LiveState.has(liveFlags(),
            LiveState.SERVING); }

    public boolean crewFull() { return LiveState.has(liveFlags(),
            LiveState.CREW_FULL); }

    public boolean settling() { return LiveState.has(liveFlags(),
            LiveState.SETTLING); }

    public boolean packEmpty() { return LiveState.has(liveFlags(),
            LiveState.PACK_EMPTY); }

    public boolean mayEat() { return LiveState.has(liveFlags(),
            LiveState.MAY_EAT); }

    public boolean named() { return LiveState.has(liveFlags(),
            LiveState.NAMED); }

    public boolean bonded() { return LiveState.has(liveFlags(),
            LiveState.BONDED); }

    public boolean hireable() { return LiveState.has(liveFlags(),
            LiveState.HIREABLE); }

        public int liveFlagsMore() {
            // A second flag word that holds only the sworn and asking-to-stay bits, filled by
            // moreFlagsFor.
            return liveAt(LiveState.FLAGS_MORE);
        }
    
        public boolean askingToStay() { return LiveState.has(liveFlagsMore(),
                LiveState.ASKING_TO_STAY); }
    
        public boolean sworn() { return LiveState.has(liveFlagsMore(),
                LiveState.SWORN); }
    
        public int stanceIndex() { return LiveState.stanceOf(liveFlags()); }

        public int followBlocks() { return LiveState.followOf(liveFlags()); }

        public boolean beaconLit() { return LiveState.beaconOf(liveFlags()); }

    public long wagePerDay() {
        // Decodes the wage slot that the server packs with LiveState.wageOut.
        return LiveState.wageIn(liveAt(LiveState.WAGE));
    }

    /**
     * Growth slots come after the live slots; the five constants below are offsets within that
     * block.
     */
    public static final int GROWTH_PROPERTIES = 5;
    private static final int GROWN_KILLS  = 0;
    private static final int GROWN_HEALTH = 1;
    private static final int GROWN_DAMAGE = 2;
    private static final int GROWN_ARMOUR = 3;
    private static final int GROWN_AIM    = 4;

    private int grownAt(int slot) {
        // Growth slots begin LiveState.PROPERTIES past the start of the live block.
        return stockAt(liveBase() + LiveState.PROPERTIES + slot);
    }

    public int killCount() { return grownAt(GROWN_KILLS); }
    public int statHealth() { return grownAt(GROWN_HEALTH); }
    public int statDamage() { return grownAt(GROWN_DAMAGE); }
    public int statArmour() { return grownAt(GROWN_ARMOUR); }
    public int statAim() { return grownAt(GROWN_AIM); }

    /**
     * Server-side constructor. The stock here is the Factory's computed delegate, and npc, table
     * and info are all set, which the action handlers below rely on.
     */
    public KinshipTradeScreenHandler(int syncId, KinshipTradeData data, class_3913 stock, class_1297 npc, TradeTable table, NpcInfo info) {
        super(ModScreens.TRADE, syncId);
        this.data = data;
        this.stock = stock;
        this.npc = npc;
        this.table = table;
        this.info = info;
        // Registers the delegate so that its values are synced to the client's array.
        this.method_17360(stock);
    }

    public int[] tillCoins() {
        // The till slots start right after the per-ware stock slots.
        int base = data.offers().size();
        return new int[]{ stockAt(base), stockAt(base + 1), stockAt(base + 2) };
    }

    private int stockAt(int index) {
        // Out-of-range indexes read as 0, so a client array shorter than expected yields zeros
        // instead of an exception.
        return index >= 0 && index < stock.method_17389() ? stock.method_17390(index) : 0;
    }

    public KinshipTradeData data() {
        return data;
    }

    /**
     * Same bounds-checked read as stockAt, open to callers outside this class.
     */
    public int stockOf(int index) {
        return index >= 0 && index < stock.method_17389() ? stock.method_17390(index) : 0;
    }

    public int remainingGameHours() {
        // The hours slot sits right after the three till coins.
        return stockAt(data.offers().size() + TILL_PROPERTIES);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // On the client there is no entity, so the screen never closes for distance there; the
        // server makes that decision.
        if (npc == null) {
            return true;
        }
        // Stays open only while the NPC lives and the player is within 8 blocks.
        return npc.method_5805() && player.method_5858(npc) <= REACH_SQUARED;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // The handler has no item slots, so shift-clicking never moves a stack.
        return class_1799.field_8037;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Ends the player's conversation only on the server side of a handler that has an NPC.
        if (npc != null && !player.method_37908().field_9236) {
            Conversations.end(player);
        }
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // The client-side handler has no entity or table, so every click is handled only on the
        // server instance.
        if (npc == null || table == null || player.method_37908().field_9236) {
            return false;
        }

        // Every accepted click counts as interaction before it is routed, including plain Speak,
        // which does nothing else.
        Conversations.onInteract(player);
        if (TradeButtons.isSpeak(id)) {
            return true;
        }
        if (TradeButtons.isRelease(id)) {
            return release(player);
        }
        if (TradeButtons.isPack(id)) {
            return openPack(player);
        }
        // Both settle buttons go to the same handler; only Drop tells it to empty the pack first.
        if (TradeButtons.isSettleDrop(id) || TradeButtons.isSettleKeep(id)) {
            return settle(player, TradeButtons.isSettleDrop(id));
        }
        if (TradeButtons.isKeep(id)) {
            return keep(player, TradeButtons.blocksOf(id));
        }
        if (TradeButtons.isFood(id)) {
            return food(player, TradeButtons.foodAllowedOf(id));
        }
        if (TradeButtons.isStance(id)) {
            return stance(player, TradeButtons.stanceOf(id));
        }
        if (TradeButtons.isBeacon(id)) {
            return beacon(player, TradeButtons.beaconLitOf(id));
        }
        if (TradeButtons.isAskName(id)) {
            return askName(player);
        }
        if (TradeButtons.isStayYes(id) || TradeButtons.isStayNo(id)) {
            return answerTheOath(player, TradeButtons.isStayYes(id));
        }
        if (TradeButtons.isAskAgain(id)) {
            return askAgain(player);
        }
        if (TradeButtons.isHire(id)) {
            return hire(player, TradeButtons.daysOf(id));
        }
        if (TradeButtons.isExchange(id)) {
            return exchange(player, TradeButtons.wayOf(id), TradeButtons.unitsOf(id));
        }

        // Any id that matches no named button is treated as a trade row. The sell and sell-best
        // bits choose selling, and the row index picks the offer, which must exist in the table.
        boolean sellBest = TradeButtons.isSellBest(id);
        boolean selling = TradeButtons.isSell(id);
        int index = TradeButtons.rowOf(id);
        TradeOffer offer = table.get(index);
        if (offer == null) {
            return false;
        }
        return selling ? sell(player, index, offer, sellBest) : buy(player, index, offer);
    }

    private boolean exchange(class_1657 player, int wayIndex, int wanted) {
        // An unknown exchange direction fails without a message.
        ExchangeWay way = ExchangeWay.byIndex(wayIndex);
        if (way == null) {
            return false;
        }
        long now = npc.method_37908().method_8510();
        int[] till = NpcStock.till(npc, info, now);
        int[] purse = CoinPurse.coins(player);
        // Clamps the request to between 0 and what both the purse and the till can cover. For
        // example, asking for 10 units when only 3 fit gives 3, and a negative request gives 0.
        int units = Math.min(Math.max(0, wanted), way.available(purse, till));
        if (units <= 0) {
            // When no units fit, the message says the till is empty if it holds no value at all,
            // and that there is nothing to change otherwise.
            refuse(player, ExchangeMath.worth(till) <= 0
                    ? "mekinship.message.till_empty"
                    : "mekinship.message.nothing_to_change");
            return false;
        }
        CoinPurse.takeCoins(player, way.handedOver(units));
        CoinPurse.giveCoins(player, way.received(units));
        // The till moves by the direction's own delta, which is applied as one shift to all three
        // coin counts.
        int[] delta = way.tillDelta(units);
        NpcStock.setTill(npc,
                ExchangeMath.shifted(till, delta[0], delta[1], delta[2]));
        // Pushes the changed till and purse slots to the client right away.
        method_7623();
        return true;
    }

    private boolean hire(class_1657 player, int wantedDays) {
        if (!(npc instanceof class_1308 fighter)) {
            return false;
        }
        long now = npc.method_37908().method_8510();
        HireContract existing = Hire.contractOf(npc);
        // A contract counts only while it has not run out. Renewal means the live contract already
        // serves this player, and a renewal skips the willingness, taken and crew-room checks.
        boolean live = existing != null && !existing.isOver(now);
        boolean renewal = live && existing.servesFor(player.method_5667());

        // Checks run in this order: whether the NPC will serve at all, whether a past parting
        // still keeps it away, whether someone else holds it, and whether the player's crew has
        // room.
        if (!renewal && !hireableNow(npc, info)) {
            return false;
        }
        if (!renewal && stillUnwilling(player)) {
            return false;
        }
        if (live && !renewal) {
            refuse(player, "mekinship.hire.taken");
            return false;
        }
        if (!renewal && !Hire.crewOf(player).hasRoom(now)) {
            refuse(player, "mekinship.hire.full");
            return false;
        }

        // The day count is clamped first. The wage is then the power-, prosperity- and seed-based
        // daily rate reduced by the bond discount for this player, and the price covers the
        // clamped days.
        int days = HireTime.clampDays(wantedDays);
        long wage = Prowess.discounted(
                Prowess.wagePerDay(
                        Prowess.of(fighter).power(),
                        NpcWares.prosperityOf(info),
                        Seeds.forEntity(info.npcUuid())),
                Bond.percentFor(npc, player.method_5667(), now));
        long price = Prowess.priceFor(wage, days);
        int[] purse = CoinPurse.coins(player);
        // Chooses which of the player's coins to hand over; null means the purse cannot reach the
        // price.
        int[] handed = CoinMath.planPayment(price, purse[0], purse[1], purse[2]);
        if (handed == null) {
            refuse(player, "mekinship.message.no_coins");
            return false;
        }

        int[] till = NpcStock.till(npc, info, now);
        // Change is paid from the till after the handed coins are added, so the player's own coins
        // can be returned as change. A null result means no exact combination exists.
        int[] withPayment = ExchangeMath.shifted(till, handed[0], handed[1], handed[2]);
        int[] changeCoins = ExchangeMath.payExactly(withPayment, ExchangeMath.worth(handed) - price);
        if (changeCoins == null) {
            refuse(player, "mekinship.message.no_change");
            return false;
        }

        // Coins move only after payment and change have both been worked out, so a refusal above
        // leaves the purse and the till untouched.
        CoinPurse.takeCoins(player, handed);
        CoinPurse.giveCoins(player, changeCoins);
        NpcStock.setTill(npc,
                ExchangeMath.shifted(withPayment, -changeCoins[0], -changeCoins[1], -changeCoins[2]));

        // A renewal extends the current contract; otherwise a new one is engaged from the current
        // tick.
        if (renewal) {
            HireService.extend(fighter, (class_3222) player, days, price);
        } else {
            HireService.engage(fighter, (class_3222) player, days, price, now);
        }
        method_7623();
        return true;
    }

    private boolean release(class_1657 player) {
        long now = npc.method_37908().method_8510();
        // Only the player the NPC currently serves can dismiss it.
        if (!(npc instanceof class_1308 fighter) || !Hire.serves(npc, player, now)) {
            return false;
        }
        HireService.dismiss(fighter, (class_3222) player);
        method_7623();
        return true;
    }

    private boolean openPack(class_1657 player) {
        long now = npc.method_37908().method_8510();
        // Only the serving player can open the hireling's pack.
        if (!(npc instanceof class_1308 fighter) || !Hire.serves(npc, player, now)) {
            return false;
        }
        HirelingPack.open(fighter, (class_3222) player);
        return true;
    }

    private boolean settle(class_1657 player, boolean drop) {
        HireContract contract = Hire.contractOf(npc);
        // Settling needs a contract that is in its settling phase and belongs to this player;
        // there is no end-of-term check here.
        if (!(npc instanceof class_1308 fighter) || contract == null
                || !contract.settling() || !contract.servesFor(player.method_5667())) {
            return false;
        }
        if (drop) {
            // The pack's storage is dropped before settling so that it leaves the NPC while the
            // contract still exists.
            HirelingPack.dropStorage(fighter);
        }
        HireService.settle(fighter, (class_3222) player);
        method_7623();
        return true;
    }

    private boolean keep(class_1657 player, int blocks) {
        long now = npc.method_37908().method_8510();
        HireContract contract = Hire.contractOf(npc);
        if (contract == null || contract.isOver(now)
                || !contract.servesFor(player.method_5667())) {
            return false;
        }
        // Contracts are replaced with an updated copy rather than changed in place; here it is the
        // follow distance that changes.
        npc.setAttached(Hire.CONTRACT, contract.keepingAt(blocks));
        return true;
    }

    private boolean food(class_1657 player, boolean allowed) {
        long now = npc.method_37908().method_8510();
        HireContract contract = Hire.contractOf(npc);
        if (contract == null || contract.isOver(now)
                || !contract.servesFor(player.method_5667())) {
            return false;
        }
        npc.setAttached(Hire.CONTRACT, contract.eatingAllowed(allowed));
        return true;
    }

    private boolean stance(class_1657 player, int index) {
        long now = npc.method_37908().method_8510();
        HireContract contract = Hire.contractOf(npc);
        // Stance changes are also refused while the contract is settling.
        if (!(npc instanceof class_1308 fighter) || contract == null
                || contract.isOver(now) || !contract.servesFor(player.method_5667())
                || contract.settling()) {
            return false;
        }

        Stance next = Stance.byIndex(index);
        // A waiting stance records the fighter's current block as its post; any other stance
        // clears the post.
        Optional<class_2338> post = next.waits()
                ? Optional.of(fighter.method_24515())
                : Optional.empty();
        npc.setAttached(Hire.CONTRACT, contract.atStance(next, post));
        if (!next.waits()) {
            // A fighter leaving a waiting stance is stood up from any seat it holds.
            Seats.standUp(fighter);
        }
        // The player's crew record is updated with the same stance and post, so both sides agree.
        player.setAttached(Hire.CREW, Hire.crewOf(player).posted(npc.method_5667(), next, post));
        return true;
    }

    private boolean beacon(class_1657 player, boolean lit) {
        long now = npc.method_37908().method_8510();
        HireContract contract = Hire.contractOf(npc);
        if (contract == null || contract.isOver(now)
                || !contract.servesFor(player.method_5667())) {
            return false;
        }
        npc.setAttached(Hire.CONTRACT, contract.beaconLit(lit));
        return true;
    }

    private boolean askAgain(class_1657 player) {
        long now = npc.method_37908().method_8510();
        // Asking again only applies while the NPC is unhired and has parted from this player at
        // least once; the new asking is recorded on the bond.
        if (Hire.isHired(npc, now)
                || Hire.bondOf(npc).partingsWith(player.method_5667()) <= 0) {
            return false;
        }
        npc.setAttached(Hire.BOND, Hire.bondOf(npc).askedAgain(player.method_5667()));
        method_7623();
        return true;
    }

    private boolean stillUnwilling(class_1657 player) {
        Bond.BondData bond = Hire.bondOf(npc);
        int partings = bond.partingsWith(player.method_5667());
        // A player the NPC has never parted from always meets a willing NPC.
        if (partings <= 0) {
            return false;
        }
        KinshipConfig config = KinshipConfig.get();
        long seed = Seeds.forEntity(info.npcUuid());
        // The temper comes from the NPC's seed and the config percentages. GONE refuses forever,
        // SULKY refuses until this player's askings reach the seed's persuasion count, and
        // STEADFAST never refuses.
        return switch (Loyalty.temperOf(seed, config.sulkyPercent(), config.goneForGoodPercent())) {
            case GONE -> true;
            case SULKY -> bond.askingsWith(player.method_5667()) < Loyalty.persuasions(seed);
            case STEADFAST -> false;
        };
    }

    private boolean answerTheOath(class_1657 player, boolean keepThem) {
        long now = npc.method_37908().method_8510();
        HireContract contract = Hire.contractOf(npc);
        // Only the serving player can answer, and only once the contract has asked to stay and is
        // not yet sworn.
        if (contract == null || contract.isOver(now)
                || !contract.servesFor(player.method_5667())
                || contract.sworn() || !contract.askedToStay()) {
            return false;
        }

        // Keeping them swears the contract, the bond and the crew entry for good and returns the
        // unspent wages. Declining marks both the contract and the bond as parted.
        if (keepThem) {
            npc.setAttached(Hire.CONTRACT, contract.swornForGood());
            npc.setAttached(Hire.BOND, Hire.bondOf(npc).swornTo(player.method_5667()));
            player.setAttached(Hire.CREW, Hire.crewOf(player).sworn(npc.method_5667()));
            handBackTheRest(player, contract, now);
        } else {
            npc.setAttached(Hire.CONTRACT, contract.partedInstead());
            npc.setAttached(Hire.BOND, Hire.bondOf(npc).parted(player.method_5667()));
        }
        method_7623();
        return true;
    }

    private void handBackTheRest(class_1657 player, HireContract contract, long now) {
        // The value of the contract not yet used up at this tick; nothing is sent back when it is
        // zero or less.
        long back = contract.unspent(now);
        if (back <= 0) {
            return;
        }
        // Splits the refund into gold, silver and copper, and the chat message shows all three
        // counts.
        int[] coins = CoinMath.split(back);
        CoinPurse.giveCoins(player, coins);
        player.method_7353(class_2561.method_43469("mekinship.hire.kept_no_coin",
                npc.method_5476(), coins[0], coins[1], coins[2])
                .method_27692(class_124.field_1065), false);
    }

    private boolean askName(class_1657 player) {
        // Once the NPC has a name, asking again does nothing.
        if (Hire.bondOf(npc).hasName()) {
            return false;
        }
        long now = npc.method_37908().method_8510();
        if (!(npc instanceof class_1308)) {
            return false;
        }
        KinshipConfig config = KinshipConfig.get();
        boolean tells = Reluctance.tellsName(Seeds.forEntity(info.npcUuid()),
                config.nameSecretPercent());
        boolean trusted = Bond.daysWith(npc, player.method_5667(), now) >= config.nameTrustDays();
        // The name is given if the seed says the NPC tells it freely, or if this player has spent
        // the configured number of trust days with it.
        if (!tells && !trusted) {
            return false;
        }
        // The name key depends only on the race path and the NPC's seed, so the same NPC always
        // gets the same name.
        String key = Names.keyFor(
                Factory.pathOf(info.raceId()),
                Seeds.forEntity(info.npcUuid()));
        Hire.nameFighter(npc, key);
        return true;
    }

    static boolean hireableNow(class_1297 npc, NpcInfo info) {
        // Non-living entities are never hireable. A fighter must agree to take service, and anyone
        // else must volunteer; both are decided by the NPC's seed and a config percentage.
        if (!(npc instanceof class_1309 fighter)) {
            return false;
        }
        long seed = Seeds.forEntity(info.npcUuid());
        KinshipConfig config = KinshipConfig.get();
        return Prowess.of(fighter).isFighter()
                ? Reluctance.takesService(seed, config.swornFighterPercent())
                : Reluctance.volunteers(seed, config.willingFolkPercent());
    }

    private boolean buy(class_1657 player, int index, TradeOffer offer) {
        long now = npc.method_37908().method_8510();
        // Checks the row's remaining stock at this tick before anything else.
        if (NpcStock.remaining(npc, table, now)[index] <= 0) {
            refuse(player, "mekinship.message.sold_out");
            return false;
        }

        // An item id that is not in the registry fails without a message.
        class_1792 item = class_7923.field_41178.method_17966(offer.item()).orElse(null);
        if (item == null) {
            return false;
        }

        int[] purse = CoinPurse.coins(player);
        int[] handed = CoinMath.planPayment(offer.price(), purse[0], purse[1], purse[2]);
        if (handed == null) {
            refuse(player, "mekinship.message.no_coins");
            return false;
        }

        int[] till = NpcStock.till(npc, info, now);
        int[] withPayment = ExchangeMath.shifted(till, handed[0], handed[1], handed[2]);
        // Change equals the value handed over minus the price. For example, a 150-copper payment
        // against a 120-copper price needs 30 copper of change from the till after the payment is
        // added.
        long change = ExchangeMath.worth(handed) - offer.price();
        int[] changeCoins = ExchangeMath.payExactly(withPayment, change);
        if (changeCoins == null) {
            refuse(player, "mekinship.message.no_change");
            return false;
        }

        // The stock unit is taken before any coins move; if the take fails, the purse and the till
        // stay as they were.
        if (!NpcStock.take(npc, table, index, now)) {
            return false;
        }

        CoinPurse.takeCoins(player, handed);
        CoinPurse.giveCoins(player, changeCoins);
        NpcStock.setTill(npc, ExchangeMath.shifted(withPayment,
                -changeCoins[0], -changeCoins[1], -changeCoins[2]));

        // The bought stack goes into the player's inventory as offer.count() items.
        player.method_31548().method_7398(new class_1799(item, offer.count()));
        method_7623();
        return true;
    }

    private boolean sell(class_1657 player, int index, TradeOffer offer, boolean soundestFirst) {
        class_1792 item = itemOf(offer);
        // An offer that cannot be sold back, or whose item is unknown, counts as having nothing to
        // sell.
        List<Pick> picks = item == null ? null : pickForSale(player, item, offer.count(), soundestFirst);
        if (picks == null) {
            refuse(player, "mekinship.message.nothing_to_sell");
            return false;
        }

        double conditionSum = 0.0D;
        boolean allPristine = true;
        for (Pick pick : picks) {
            // Condition is weighted by units. Three units at 1.0 plus one at 0.5 give a
            // conditionSum of 3.5, which SalePricing turns into the payout.
            conditionSum += pick.condition() * pick.units();
            // The batch counts as pristine only if every picked stack is at full condition.
            allPristine &= pick.condition() >= 1.0D;
        }
        long now = npc.method_37908().method_8510();
        long payout = SalePricing.payout(offer.buybackPrice(), offer.count(), conditionSum);
        int[] till = NpcStock.till(npc, info, now);
        // The till must pay the exact payout from its own coins. The message says the NPC cannot
        // afford it when the till is worth less than the payout, and that it has no change when
        // only the coin mix is wrong.
        int[] paid = ExchangeMath.payExactly(till, payout);
        if (paid == null) {
            refuse(player, ExchangeMath.worth(till) < payout
                    ? "mekinship.message.cannot_afford"
                    : "mekinship.message.no_change");
            return false;
        }

        class_1661 inventory = player.method_31548();
        for (Pick pick : picks) {
            class_1799 stack = inventory.method_5438(pick.slot());
            // Each picked slot loses exactly the units chosen for it, and a slot emptied this way
            // is set to the empty stack.
            stack.method_7934(pick.units());
            if (stack.method_7960()) {
                inventory.method_5447(pick.slot(), class_1799.field_8037);
            }
        }
        CoinPurse.giveCoins(player, paid);
        NpcStock.setTill(npc, ExchangeMath.shifted(till, -paid[0], -paid[1], -paid[2]));

        // Only a fully pristine sale puts one unit back into that row's stock.
        if (allPristine) {
            NpcStock.addResold(npc, table, index, 1, npc.method_37908().method_8510());
        }

        method_7623();
        return true;
    }

    /**
     * Quotes what sell() would pay using the same picking and weighting, without moving anything.
     * It returns -1 when the sale could not happen.
     */
    public static long payoutFor(class_1657 player, TradeOffer offer, boolean soundestFirst) {
        class_1792 item = itemOf(offer);
        List<Pick> picks = item == null ? null : pickForSale(player, item, offer.count(), soundestFirst);
        if (picks == null) {
            return -1L;
        }
        double conditionSum = 0.0D;
        for (Pick pick : picks) {
            conditionSum += pick.condition() * pick.units();
        }
        return SalePricing.payout(offer.buybackPrice(), offer.count(), conditionSum);
    }

    /**
     * Counts every matching item across all inventory slots, whatever their condition.
     */
    public static int countHeld(class_1657 player, class_1792 item) {
        class_1661 inventory = player.method_31548();
        int total = 0;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_31574(item)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    /** One slot worth of a sale: how many to take and how sound they are. */
    private record Pick(int slot, int units, double condition) {}

    /**
     * Chooses which held stacks to part with, ordered by condition (soundest
     * first if asked, most worn first otherwise), ties in slot order. Null if
     * there are not enough held.
     */
    private static List<Pick> pickForSale(class_1657 player, class_1792 item, int needed, boolean soundestFirst) {
        // Collects every slot holding the item, recording its full count and its condition.
        class_1661 inventory = player.method_31548();
        List<Pick> candidates = new ArrayList<>();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_31574(item)) {
                candidates.add(new Pick(slot, stack.method_7947(), conditionOf(stack)));
            }
        }
        Comparator<Pick> byCondition = Comparator.comparingDouble(Pick::condition);
        // A soundest-first sale sorts by condition in descending order; otherwise the most worn
        // stacks go first.
        candidates.sort(soundestFirst ? byCondition.reversed() : byCondition);

        List<Pick> picks = new ArrayList<>();
        int left = needed;
        // Takes whole stacks until the last one is taken only partly. For example, needing 4 from
        // stacks of 2 and 3 takes 2 and then 2.
        for (Pick candidate : candidates) {
            if (left <= 0) {
                break;
            }
            int take = Math.min(left, candidate.units());
            picks.add(new Pick(candidate.slot(), take, candidate.condition()));
            left -= take;
        }
        return left > 0 ? null : picks;
    }

    private static double conditionOf(class_1799 stack) {
        // Items that cannot be damaged are always at full condition; damageable ones get their
        // condition from SalePricing using damage and max damage.
        return stack.method_7963()
                ? SalePricing.condition(stack.method_7919(), stack.method_7936())
                : 1.0D;
    }

    private static class_1792 itemOf(TradeOffer offer) {
        // Offers that cannot be sold back resolve to no item, which makes selling and quoting
        // refuse.
        return offer.sellable()
                ? class_7923.field_41178.method_17966(offer.item()).orElse(null)
                : null;
    }

    private static void refuse(class_1657 player, String key) {
        // Refusals are shown as translated red text on the action bar rather than in chat.
        player.method_7353(class_2561.method_43471(key).method_27692(class_124.field_1061), true);
    }

    /**
     * Server-side opener for one NPC: it names the screen, sends the opening snapshot and builds
     * the handler around a live property delegate.
     */
    public record Factory(NpcInfo info, class_1297 npc, TradeTable table) implements ExtendedScreenHandlerFactory<KinshipTradeData> {

        @Override
        public class_2561 method_5476() {
            return info.npcName();
        }

        @Override
        public KinshipTradeData getScreenOpeningData(class_3222 player) {
            // Builds the opening snapshot for this viewer. servedUntil is the contract's end tick
            // only when a live contract serves this player and 0 otherwise, and the order fields
            // below fall back to defaults whenever it is 0.
            boolean hireable = hireableNow(npc, info);
            long now = npc.method_37908().method_8510();
            var contract = Hire.contractOf(npc);
            long servedUntil = contract != null && !contract.isOver(now)
                    && contract.servesFor(player.method_5667())
                    ? contract.endTick() : 0L;
            boolean crewFull = !Hire.crewOf(player).hasRoom(now);
            int followBlocks = servedUntil > 0 && contract != null
                    ? contract.follow() : HireContract.DEFAULT_FOLLOW;
            boolean settling = servedUntil > 0 && contract != null && contract.settling();
            boolean packEmpty = !(npc instanceof class_1308 f)
                    || HirelingPack.isEmpty(f);
            boolean mayEat = servedUntil > 0 && contract != null && contract.mayEat();
            int stanceIndex = servedUntil > 0 && contract != null
                    ? contract.stance().ordinal()
                    : Stance.FOLLOW.ordinal();
            boolean beacon = servedUntil > 0 && contract != null && contract.beacon();
            // The bond percentage is sent only for a hireable NPC; otherwise it shows as 0.
            int bondPercent = hireable ? Bond.percentFor(npc, player.method_5667(), now) : 0;

            long seed = Seeds.forEntity(info.npcUuid());
            var config = KinshipConfig.get();
            // "Sworn" here means a fighter whose seed refuses ordinary service.
            boolean sworn = npc instanceof class_1309 f
                    && Prowess.of(f).isFighter()
                    && !Reluctance.takesService(seed, config.swornFighterPercent());
            boolean secretive = !Reluctance.tellsName(
                    seed, config.nameSecretPercent());
            boolean trusted = Bond.daysWith(npc, player.method_5667(), now)
                    >= config.nameTrustDays();

            class_2561 name = info.npcName();
            class_2561 faction = info.factionName();
            String rankKey = TradeTables.rankKey(info.rank());
            String factionPath = pathOf(info.factionId());
            String racePath = pathOf(info.raceId());

            KinshipTradeData.HireOffer offer = new KinshipTradeData.HireOffer(hireable,
                    hireable ? wageOf(player) : 0L, servedUntil,
                    crewFull, settling, packEmpty, mayEat,
                    new KinshipTradeData.Orders(followBlocks, stanceIndex, beacon),
                    bondPercent);
            boolean hasName = Hire.bondOf(npc).hasName();
            // A secretive NPC is split by trust: a stranger is one short of the trust days, and a
            // friend has reached them.
            boolean secretStranger = secretive && !trusted;
            boolean secretFriend = secretive && trusted;
            return new KinshipTradeData(name, faction, rankKey, factionPath, racePath,
                    seed,
                    offer,
                    new KinshipTradeData.Traits(hasName, sworn, secretStranger,
                            secretFriend, moodOf(seed, config),
                            Hire.bondOf(npc).partingsWith(player.method_5667()),
                            Loyalty.temperOf(seed,
                                    config.sulkyPercent(), config.goneForGoodPercent()).ordinal(),
                            Hire.bondOf(npc).askingsWith(player.method_5667())),
                    table.offers());
        }

        private static int moodOf(long seed, KinshipConfig config) {
            // With moods turned off, every NPC reports as willing.
            if (!config.moodEnabled()) {
                return Mood.WILLING.ordinal();
            }
            return Mood.of(seed,
                    config.moodBusyPercent(), config.moodProudPercent(), config.moodColdPercent()).ordinal();
        }

        private long wageOf(class_3222 player) {
            // The same wage formula that hire() charges, including the bond discount; NPCs that
            // are not living entities report 0.
            if (npc instanceof class_1309 fighter) {
                long base = Prowess.wagePerDay(Prowess.of(fighter).power(),
                        NpcWares.prosperityOf(info),
                        Seeds.forEntity(info.npcUuid()));
                return Prowess.discounted(base,
                        Bond.percentFor(npc, player.method_5667(), npc.method_37908().method_8510()));
            }
            return 0L;
        }

        static String pathOf(class_2960 id) {
            // A missing id gives an empty path.
            return id == null ? "" : id.method_12832();
        }

        @Override
        public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
            UUID viewer = player.method_5667();
            // Each read recomputes its value from the NPC, the table, the till and the viewer at
            // the current world time, so the client sees changes without the handler keeping its
            // own copies.
            class_3913 liveStock = new class_3913() {
                @Override
                public int method_17390(int index) {
                    long now = npc.method_37908().method_8510();
                    // The first table.size() slots hold the remaining stock for each ware row.
                    if (index < table.size()) {
                        int[] left = NpcStock.remaining(npc, table, now);
                        return index >= 0 && index < left.length ? left[index] : 0;
                    }
                    // The offset past the ware slots: 0 to 2 are till coins, 3 is service
                    // hours, and later offsets are live, then growth slots.
                    int offset = index - table.size();
                    if (offset < TILL_PROPERTIES) {
                        int[] till = NpcStock.till(npc, info, now);
                        // Till coins are encoded through LiveState.coin before syncing.
                        return offset >= 0 && offset < till.length ? LiveState.coin(till[offset]) : 0;
                    }
                    if (offset == TILL_PROPERTIES) {
                        return serviceHoursFor(viewer, now);
                    }
                    // The offset is then made relative to the live block; anything past
                    // LiveState.PROPERTIES falls into the growth block.
                    int after = offset - TILL_PROPERTIES - HIRE_PROPERTIES;
                    return after < LiveState.PROPERTIES
                            ? live(after, player, now)
                            : grown(after - LiveState.PROPERTIES);
                }

                @Override
                public void method_17391(int index, int value) {
                }

                @Override
                public int method_17389() {
                    // The slot count follows the same layout as the client's array, built by
                    // properties.
                    return properties(table.size());
                }
            };
            return new KinshipTradeScreenHandler(syncId,
                    getScreenOpeningData((class_3222) player), liveStock, npc, table, info);
        }

        private int live(int slot, class_1657 player, long now) {
            int[] purse = CoinPurse.coins(player);
            return switch (slot) {
                case LiveState.PURSE_GOLD -> LiveState.coin(purse[0]);
                case LiveState.PURSE_SILVER -> LiveState.coin(purse[1]);
                case LiveState.PURSE_COPPER -> LiveState.coin(purse[2]);
                // Only a server player gets a wage value; the daily wage is packed with
                // LiveState.wageOut and decoded on the client by wageIn.
                case LiveState.WAGE -> player instanceof class_3222 served
                        ? LiveState.wageOut(wageOf(served)) : 0;
                case LiveState.FLAGS_MORE -> moreFlagsFor(player, now);
                // Every live slot without its own case returns the main flag word.
                default -> flagsFor(player, now);
            };
        }

        private int grown(int slot) {
            GrowthMath.Steps steps = Growth.of(npc);
            // Without a living body there are no stats, so every slot other than kills reads 0.
            if (!(npc instanceof class_1309 fighter)) {
                // Without a living body there are no stats; only kills are reported.
                return slot == GROWN_KILLS ? steps.kills() : 0;
            }
            return switch (slot) {
                // Kills are capped at Short.MAX_VALUE.
                case GROWN_KILLS -> Math.min(Short.MAX_VALUE, steps.kills());
                case GROWN_HEALTH -> Math.round(fighter.method_6063());
                // Attack damage is scaled by 10 to keep one decimal place: 7.5 becomes 75.
                case GROWN_DAMAGE ->
                        (int) Math.round(fighter.method_45325(
                                class_5134.field_23721) * 10.0D);
                case GROWN_ARMOUR ->
                        (int) Math.round(fighter.method_45325(
                                class_5134.field_23724));
                // The aim bonus is sent as a whole percent: 0.12 becomes 12.
                default -> (int) Math.round(GrowthMath.aimBonus(steps) * 100.0D);
            };
        }

        private int moreFlagsFor(class_1657 player, long now) {
            var contract = Hire.contractOf(npc);
            boolean mine = contract != null && !contract.isOver(now)
                    && contract.servesFor(player.method_5667());
            int packed = 0;
            // Value 2: sworn to me. Value 1: asking me to stay.
            packed |= mine && contract.sworn() ? LiveState.SWORN : 0;
            // Asking-to-stay is reported only while the contract is not yet sworn, so the two bits
            // never appear together.
            packed |= mine && !contract.sworn() && contract.askedToStay() ? LiveState.ASKING_TO_STAY : 0;
            return packed;
        }

        private int flagsFor(class_1657 player, long now) {
            var contract = Hire.contractOf(npc);
            // "Mine" requires a live contract serving this viewer; settling, eating, stance,
            // follow distance and beacon fall back to off or to defaults otherwise.
            boolean mine = contract != null && !contract.isOver(now)
                    && contract.servesFor(player.method_5667());
            boolean packEmpty = !(npc instanceof class_1308 f)
                    || HirelingPack.isEmpty(f);
            return LiveState.flags(
                    mine,
                    !Hire.crewOf(player).hasRoom(now),
                    mine && contract.settling(),
                    packEmpty,
                    mine && contract.mayEat(),
                    Hire.bondOf(npc).hasName(),
                    Bond.percentFor(npc, player.method_5667(), now) > 0,
                    KinshipTradeScreenHandler.hireableNow(npc, info),
                    mine ? contract.stance().ordinal() : Stance.FOLLOW.ordinal(),
                    mine ? contract.follow() : HireContract.DEFAULT_FOLLOW,
                    mine && contract.beacon());
        }

        private int serviceHoursFor(UUID viewer, long now) {
            HireContract contract = Hire.contractOf(npc);
            // Viewers not served by a live contract see 0 hours.
            if (contract == null || contract.isOver(now) || !contract.servesFor(viewer)) {
                return 0;
            }
            // Hours are the remaining ticks times 24 divided by a day's ticks, so half a day left
            // gives 12. The result is then clamped between 0 and MAX_SERVICE_HOURS.
            long hours = HireTime.ticksLeft(contract.endTick(), now) * 24 / HireTime.TICKS_PER_DAY;
            return (int) Math.max(0, Math.min(MAX_SERVICE_HOURS, hours));
        }
    }
}
