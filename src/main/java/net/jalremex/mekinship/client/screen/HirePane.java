package net.jalremex.mekinship.client.screen;

import net.jalremex.mekinship.economy.CoinMath;
import net.jalremex.mekinship.hire.HireTime;
import net.jalremex.mekinship.screen.KinshipTradeData;
import net.jalremex.mekinship.screen.KinshipTradeScreenHandler;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

/** The hire controls: the read-out and the arithmetic its buttons need. */
public final class HirePane {

    /** One margin, everywhere. */
    private static final int PADDING = 8;
    /** gap between two lines of text. */
    private static final int LINE = 12;

    private static final int TITLE = 0xFFE8D8A0;
    private static final int LABEL = 0xFFE0E0E0;
    private static final int MUTED = 0xFFA0A0A0;
    private static final int PRICE = 0xFFF0C860;

    /**
     * The handler owns the wage and bond state; this pane only reads it.
     */
    private final KinshipTradeScreenHandler handler;
    private final KinshipTradeData data;

    public HirePane(KinshipTradeScreenHandler handler) {
        this.handler = handler;
        this.data = handler.data();
    }

    public long wagePerDay() {
        return handler.wagePerDay();
    }

    /** What {@code days} of service costs, the days clamped first. */
    public long priceFor(int days) {
        // The cast makes the multiply long. For example, 3 days at a wage of 150 costs 450 copper.
        return (long) HireTime.clampDays(days) * handler.wagePerDay();
    }

    /** The hire term: the days and the real time they last. */
    public class_2561 termLine(int days) {
        // The same clamped days feed both the day count and the real time, so the two always
        // agree.
        int clamped = HireTime.clampDays(days);
        return class_2561.method_43469("mekinship.hire.term",
                clamped, realTime(HireTime.realMinutes(clamped)));
    }

    /**
     * Time left on a hire, in game days and hours and in real minutes
     * (a game hour counts as 20/24 of a real minute, at least one while any is left).
     */
    public class_2561 remainingFromHours(int gameHours) {
        int days = gameHours / 24;
        int hrs = gameHours % 24;
        // For example, 50 game hours gives 2 days, 2 hours and 41 real minutes. A single hour
        // rounds down to 0 and is raised to 1. Zero or fewer hours shows 0.
        int realMinutes = gameHours <= 0 ? 0 : Math.max(1, gameHours * HireTime.REAL_MINUTES_PER_DAY / 24);
        return class_2561.method_43469("mekinship.hire.left", days, hrs, realTime(realMinutes));
    }

    /**
     * For example, 125 minutes reads as 2 h 5 min, 120 as 2 h, and 45 uses the minutes-only key.
     */
    public static class_2561 realTime(int minutes) {
        int h = minutes / 60;
        int m = minutes % 60;
        if (h <= 0) {
            return class_2561.method_43469("mekinship.hire.minutes", m);
        }
        return m == 0
                ? class_2561.method_43469("mekinship.hire.hours", h)
                : class_2561.method_43469("mekinship.hire.hours_minutes", h, m);
    }

    public void drawTitle(class_332 ctx, class_327 textRenderer, int x, int y) {
        ctx.method_51439(textRenderer, title(), x + PADDING, y + PADDING, TITLE, false);
    }

    public void drawWage(class_332 ctx, class_327 textRenderer, int x, int y, int wageTop) {
        class_2561 wage = class_2561.method_43471("mekinship.hire.wage")
                .method_27693(" ")
                .method_10852(coins(handler.wagePerDay()));
        ctx.method_51439(textRenderer, wage, x + PADDING, y + wageTop, LABEL, false);
    }

    /** The wage hint, with the bond hint below it when bonded. */
    public class_2561 wageTooltip() {
        // The returned text is this hint, so the bond hint is appended onto it.
        class_5250 tip = class_2561.method_43471("mekinship.hire.wage_hint").method_27692(class_124.field_1080);
        if (handler.bonded()) {
            // The literal newline puts the bond hint on its own line.
            tip.method_10852(class_2561.method_43470("\n"))
                    .method_10852(class_2561.method_43471("mekinship.hire.bond_hint").method_27692(class_124.field_1075));
        }
        return tip;
    }

    private class_2561 title() {
        // Every rank value needs a "mekinship.rank.<rank>" entry in the language file.
        return class_2561.method_43469("mekinship.talk.title",
                class_2561.method_43471("mekinship.rank." + data.rank()), data.factionName());
    }

    /**
     * Copper split into gold, silver and copper; copper alone when there is
     * no gold or silver.
     */
    public static class_2561 coins(long copper) {
        // Index 0 holds gold, 1 silver, 2 copper. Zero copper shows as "0c".
        int[] parts = CoinMath.split(copper);
        if (parts[0] == 0 && parts[1] == 0) {
            return class_2561.method_43470(parts[2] + "c").method_27692(class_124.field_1080);
        }
        class_5250 out = class_2561.method_43473();
        if (parts[0] > 0) {
            out.method_10852(class_2561.method_43470(parts[0] + "g").method_27692(class_124.field_1065));
        }
        if (parts[1] > 0) {
            append(out, class_2561.method_43470(parts[1] + "s").method_27692(class_124.field_1068));
        }
        if (parts[2] > 0) {
            append(out, class_2561.method_43470(parts[2] + "c").method_27692(class_124.field_1080));
        }
        return out;
    }

    private static void append(class_5250 out, class_2561 part) {
        // A space goes in only after earlier text, so there is no leading space when gold is
        // absent.
        if (!out.getString().isEmpty()) {
            out.method_10852(class_2561.method_43470(" "));
        }
        out.method_10852(part);
    }
}
