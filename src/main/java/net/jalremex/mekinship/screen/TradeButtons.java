package net.jalremex.mekinship.screen;

import net.jalremex.mekinship.economy.ExchangeWay;

/**
 * All the menu's buttons share one button id, packed so a single {@code clickButton} carries the
 * row and the verb. Each verb owns a range of ids.
 *
 * <p>Exchange ids are packed by the way, then by the units, which run 0–4095.
 */
public final class TradeButtons {
	private TradeButtons() {}

	public static final int SELL = 1000;
	public static final int SELL_BEST = 2000;
	public static final int EXCHANGE = 3000;
	/** Ids per exchange way. */
	public static final int UNITS_SPAN = 4096;
	public static final int MAX_UNITS = UNITS_SPAN - 1;
	/**
	 * With 4096 ids per way this range must end below SPEAK: four ways end at 3000 + 4 × 4096 =
	 * 19384, a fifth would run past 20000.
	 */
	public static final int EXCHANGE_END = EXCHANGE + ExchangeWay.values().length * UNITS_SPAN;

	public static final int SPEAK = 20000;

	/** Hire ids carry the number of days. */
	public static final int HIRE = 21000;
	public static final int RELEASE = 22000;
	/** Keep ids carry the follow distance in blocks. */
	public static final int KEEP = 23000;
	public static final int PACK = 24000;
	public static final int SETTLE_DROP = 25000;
	public static final int SETTLE_KEEP = 25001;
	public static final int FOOD = 26000;
	public static final int STANCE = 27000;
	public static final int BEACON = 28000;
	public static final int ASK_NAME = 29000;
	public static final int STAY_YES = 30000;
	public static final int STAY_NO = 30001;
	public static final int ASK_AGAIN = 30002;

	public static int buy(int row) { return row; }
	/**
	 * Rows must stay under 1000, or the id spills into the next range.
	 */
	public static int sell(int row, boolean bestQuality) { return SELL + row + (bestQuality ? 1000 : 0); }

	public static int exchange(int way, int units) {
		// Example: exchange(1, 10) = 3000 + 4096 + 10 = 7106; wayOf gives 1 and unitsOf 10. Units
		// over 4095 are capped so they never spill into the next way.
		return EXCHANGE + way * UNITS_SPAN + Math.max(0, Math.min(units, MAX_UNITS));
	}

	public static boolean isExchange(int id) {
		return id >= EXCHANGE && id < EXCHANGE_END;
	}

	public static boolean isSpeak(int id) {
		return id == SPEAK;
	}

	/**
	 * The cap keeps hire ids short of RELEASE.
	 */
	public static int hire(int days) {
		/* Days up to 999. */
		return HIRE + Math.max(0, Math.min(days, 999));
	}

	public static boolean isHire(int id) { return id >= HIRE && id < RELEASE; }

	public static int daysOf(int id) { return id - HIRE; }

	public static boolean isRelease(int id) { return id == RELEASE; }

	public static int keep(int blocks) {
		// Capped at 999 so keep ids stay below PACK.
		return KEEP + Math.max(0, Math.min(blocks, 999));
	}

	public static boolean isKeep(int id) { return id >= KEEP && id < PACK; }

	public static int blocksOf(int id) { return id - KEEP; }

	public static boolean isPack(int id) { return id == PACK; }

	public static boolean isSettleDrop(int id) { return id == SETTLE_DROP; }

	public static boolean isSettleKeep(int id) { return id == SETTLE_KEEP; }

	/* Two ids: one to forbid food, one to allow it. */
	public static int food(boolean allowed) { return FOOD + (allowed ? 1 : 0); }

	public static boolean isFood(int id) { return id == FOOD || id == FOOD + 1; }

	public static boolean foodAllowedOf(int id) { return id == FOOD + 1; }

	public static int stance(int index) {
		return STANCE + Math.max(0, Math.min(index, 2));
	}

	public static boolean isStance(int id) { return id >= STANCE && id < STANCE + 3; }

	public static int stanceOf(int id) { return id - STANCE; }

	/* Two ids again: the panel sends the state it wants rather than a toggle. */
	public static int beacon(boolean lit) { return BEACON + (lit ? 1 : 0); }

	public static boolean isBeacon(int id) { return id == BEACON || id == BEACON + 1; }

	public static boolean beaconLitOf(int id) { return id == BEACON + 1; }

	public static boolean isAskAgain(int id) { return id == ASK_AGAIN; }

	public static boolean isStayYes(int id) { return id == STAY_YES; }

	public static boolean isStayNo(int id) { return id == STAY_NO; }

	public static boolean isAskName(int id) { return id == ASK_NAME; }

	public static int wayOf(int id) { return (id - EXCHANGE) / UNITS_SPAN; }

	public static int unitsOf(int id) { return (id - EXCHANGE) % UNITS_SPAN; }

	public static boolean isSellBest(int id) { return id >= SELL_BEST && id < EXCHANGE; }

	/**
	 * Also true for sell-best ids, so isSellBest must be tested first, as rowOf does.
	 */
	public static boolean isSell(int id) { return id >= SELL && id < EXCHANGE; }

	public static int rowOf(int id) {
		if (isSellBest(id)) return id - SELL_BEST;
		// Any other id, including non-row verbs, comes back unchanged, so call this only for buy
		// or sell ids.
		return isSell(id) ? id - SELL : id;
	}
}
