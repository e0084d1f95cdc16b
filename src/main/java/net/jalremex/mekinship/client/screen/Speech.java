package net.jalremex.mekinship.client.screen;

import net.jalremex.mekinship.trade.Seeds;
import net.minecraft.class_2477;
import net.minecraft.class_2561;

/**
 * Spoken lines from the language file, picked steadily from a seed:
 * the same seed and kind give the same line.
 */
public final class Speech {
    private Speech() {
    }

    /** The folk whose lines every speaker shares. */
    public static final String COMMON = "common";

    public static final String GREET = "greet";
    public static final String GREET_ARMED = "greet_armed";
    public static final String GREET_HIRE = "greet_hire";
    public static final String GREET_FAMILIAR = "greet_familiar";
    public static final String GREET_EAGER = "greet_eager";
    public static final String GREET_SERVING = "greet_serving";
    public static final String OFFER_STAY = "offer_stay";

    public static final String GREET_SWORN = "greet_sworn";
    public static final String ASK_STAY_YES = "ask_stay_yes";
    public static final String ASK_STAY_NO = "ask_stay_no";
    public static final String STAYED = "stayed";

    public static final String PARTED_KIND = "parted_kind";
    public static final String PARTED_HURT = "parted_hurt";
    public static final String PARTED_ROAD = "parted_road";

    public static final String ASK_HIRE_AGAIN = "ask_hire_again";
    public static final String REFUSE_AGAIN = "refuse_again";
    public static final String RELENT = "relent";
    public static final String GONE_FOR_GOOD = "gone_for_good";

    public static final String GREET_PARTED_WARM = "greet_parted_warm";
    public static final String GREET_WAITING = "greet_waiting";
    public static final String GREET_BUSY = "greet_busy";
    public static final String GREET_PROUD = "greet_proud";
    public static final String GREET_COLD = "greet_cold";
    public static final String REFUSE_TRADE = "refuse_trade";
    public static final String REFUSE_TRADE_BUSY = "refuse_trade_busy";
    public static final String REFUSE_TRADE_PROUD = "refuse_trade_proud";
    public static final String REFUSE_TRADE_COLD = "refuse_trade_cold";

    public static final String CHAT = "chat";
    public static final String REFUSE_HIRE = "refuse_hire";
    public static final String REFUSE_SERVICE = "refuse_service";
    public static final String REFUSE_NAME = "refuse_name";
    public static final String HIRE_LATER = "hire_later";
    public static final String HIRE_FULL = "hire_full";
    public static final String HIRE_POOR = "hire_poor";
    public static final String ASK_TRADE = "ask_trade";
    public static final String ASK_TRADE_SERVING = "ask_trade_serving";
    public static final String ASK_PACK = "ask_pack";
    public static final String ASK_HIRE = "ask_hire";
    public static final String ASK_ORDERS = "ask_orders";
    public static final String ASK_HOLD = "ask_hold";
    public static final String ASK_SIT = "ask_sit";
    public static final String ASK_FOLLOW = "ask_follow";
    public static final String CONFIRM_HOLD = "confirm_hold";
    public static final String CONFIRM_SIT = "confirm_sit";
    public static final String CONFIRM_FOLLOW = "confirm_follow";
    public static final String ASK_CHAT = "ask_chat";
    public static final String ASK_NAME = "ask_name";
    public static final String ASK_PROWESS = "ask_prowess";
    public static final String TELL_PROWESS = "tell_prowess";
    public static final String LEAVE = "leave";
    public static final String LEAVE_SERVING = "leave_serving";
    public static final String GREET_SETTLE = "greet_settle";
    public static final String SETTLE_DROP = "settle_drop";
    public static final String SETTLE_KEEP = "settle_keep";

    /**
     * Keys take the form "mekinship.talk.<folk>.<kind>.<n>", with n counting up from 0.
     */
    private static final String ROOT = "mekinship.talk.";
    /**
     * Only the first 32 numbered lines of a kind can ever be picked.
     */
    private static final int MOST_LINES = 32;

    /** A line of the given kind from the lines every folk shares. */
    public static class_2561 common(String kind, long seed, int step) {
        // Goes through the same search as line(), with COMMON as the only folk.
        return line(new String[]{COMMON}, new String[]{kind}, seed, step);
    }

    /**
     * Folks are tried in order; the first folk with lines of any of the kinds,
     * tried in order, gives the line. Empty text when none has any.
     */
    public static class_2561 line(String[] folks, String[] kinds, long seed, int step) {
        // Folk order wins here: an earlier folk's later kind beats a later folk's first kind.
        // lineByKind swaps this.
        for (String folk : folks) {
            // Null or empty folks are skipped, so callers can pass optional folks in the array.
            if (folk == null || folk.isEmpty()) {
                continue;
            }
            for (String kind : kinds) {
                String key = ROOT + folk + "." + kind + ".";
                int n = count(key);
                if (n > 0) {
                    // The kind's hash is the channel, so one seed can land on different indices
                    // for different kinds.
                    return class_2561.method_43471(key + indexOf(n, seed, kind.hashCode(), step));
                }
            }
        }
        return class_2561.method_43473();
    }

    /**
     * Kinds are tried in order; the first kind any of the folks has lines for
     * gives the line. Empty text when none has any.
     */
    public static class_2561 lineByKind(String[] folks, String[] kinds, long seed, int step) {
        // Kind order wins here: the first kind that any folk has lines for is used, even if an
        // earlier folk lacks it.
        for (String kind : kinds) {
            for (String folk : folks) {
                if (folk == null || folk.isEmpty()) {
                    continue;
                }
                String key = ROOT + folk + "." + kind + ".";
                int n = count(key);
                if (n > 0) {
                    return class_2561.method_43471(key + indexOf(n, seed, kind.hashCode(), step));
                }
            }
        }
        return class_2561.method_43473();
    }

    /**
     * The seed mixed with the channel picks the first line, so different kinds
     * land on different lines; step walks on from there.
     */
    public static int indexOf(int n, long seed, int channel, int step) {
        // With no lines there is nothing to pick, and 0 avoids a modulo by zero.
        if (n <= 0) {
            return 0;
        }
        // The int channel is widened to long before the multiply, then mixed with the seed.
        long mix = Seeds.mix(seed + channel * 0x9E3779B97F4A7C15L);
        // floorMod keeps the index in 0..n-1 even when the mix is negative.
        long first = Math.floorMod(mix, n);
        // A negative step wraps too. For example, with n = 5, first 3 and step 4, the index is 2.
        return Math.floorMod(first + step, n);
    }

    /** How many numbered lines the language has under the key, at most MOST_LINES. */
    private static int count(String key) {
        class_2477 lang = class_2477.method_10517();
        int n = 0;
        // Counting stops at the first missing number, so lines after a gap are never used.
        while (n < MOST_LINES && lang.method_4678(key + n)) {
            n++;
        }
        return n;
    }
}
