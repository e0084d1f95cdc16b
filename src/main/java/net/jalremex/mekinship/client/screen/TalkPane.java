/*
 * Builds and draws a scaled dialogue panel for a kin's trade screen: a title, the kin's current
 * spoken line, and a scrollable list of choices. The constructor takes a one-time snapshot of
 * flags from the handler, and every line of speech comes from Speech lookups that are given an
 * ordered list of kinds and a per-kin seed. measure wraps the text, lays out the choice rows and
 * clamps the scroll, and it must run before width, height, draw, click or scroll give current
 * answers. draw and click both convert the mouse into unscaled design units and test it with
 * hovers, so what is highlighted is also what a click returns.
 */
package net.jalremex.mekinship.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.jalremex.mekinship.hire.Loyalty;
import net.jalremex.mekinship.hire.Stance;
import net.jalremex.mekinship.screen.KinshipTradeData;
import net.jalremex.mekinship.screen.KinshipTradeScreenHandler;
import net.jalremex.mekinship.talk.Mood;
import net.jalremex.mekinship.talk.Names;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

import org.joml.Matrix3x2fStack;

public final class TalkPane {

    /**
     * All layout is in design units and is scaled by this on screen; for example, a design width
     * of 250 shows as 200 pixels.
     */
    private static final float SCALE = 0.8f;

    private static final int PADDING = 8;
    private static final int LINE = 12;
    private static final int SPEECH_WIDTH = 200;
    private static final int MARKER_WIDTH = 9;
    private static final int GAP_AFTER_HEADER = 5;
    private static final int GAP_ROUND_RULE = 6;
    private static final int GAP_BETWEEN_CHOICES = 5;


    /**
     * Packed ARGB colours, with alpha in the high byte, so the panel, border, rule and highlight
     * are partly see-through.
     */
    private static final int PANEL = 0x820F_0B07;
    private static final int BORDER = 0x70A0_8040;
    private static final int RULE = 0x40D8_C79A;
    private static final int HIGHLIGHT = 0x30FF_E8A0;
    private static final int NAME = 0xFFE8_D8A0;
    private static final int SPEECH = 0xFFED_E6D2;
    private static final int CHOICE = 0xFFB9_C0C8;
    private static final int CHOICE_HOVER = 0xFFFF_FFFF;
    private static final int MARKER = 0xFF8A_8F96;
    /**
     * The tallest the choices window may be, in design units (eight LINE rows); longer lists
     * scroll within it.
     */
    private static final int CHOICES_VIEW_LIMIT = 96;

    /** What the player can say, and what the serving prompt offers. */
    public enum Choice {

        TRADE(Speech.ASK_TRADE),

        HIRE(Speech.ASK_HIRE),

        PACK(Speech.ASK_PACK),

        CHAT(Speech.ASK_CHAT),

        STANCE_FOLLOW(Speech.ASK_FOLLOW),

        STANCE_HOLD(Speech.ASK_HOLD),

        STANCE_SIT(Speech.ASK_SIT),

        ASK_NAME(Speech.ASK_NAME),

        PROWESS(Speech.ASK_PROWESS),

        STAY_YES(Speech.ASK_STAY_YES),

        STAY_NO(Speech.ASK_STAY_NO),

        SETTLE_DROP(Speech.SETTLE_DROP),

        SETTLE_KEEP(Speech.SETTLE_KEEP),

        LEAVE(Speech.LEAVE);

        /**
         * The Speech kind under which this choice's label is looked up; labelFor may swap it for a
         * context-specific kind.
         */
        private final String kind;


        Choice(String kind) {

            this.kind = kind;

        }


        public String kind() {

            return this.kind;

        }

    }

    private final KinshipTradeScreenHandler handler;

    private final KinshipTradeData data;

    /**
     * Read once from the data so that every lookup for this kin picks the same variant each time
     * the pane is built.
     */
    private final long seed;

    /**
     * The line currently shown; only say, beginSettling and the constructor replace it.
     */
    private class_2561 spoken;

    /**
     * spoken wrapped to SPEECH_WIDTH; it is rebuilt by measure and stays stale until then.
     */
    private List<class_5481> speech = List.of();

    /**
     * One row per offered choice, rebuilt by each measure; draw and click read it as it was left.
     */
    private final List<Block> blocks = new ArrayList<>();

    private boolean settling;

    private int stanceIndex;

    private boolean named;

    /**
     * Set on the first asking even when the kin refuses, so ASK_NAME is offered only once.
     */
    private boolean askedName;

    /** The panel's size in design units, before scaling. */
    private int designWidth;

    private int designHeight;


    /**
     * Design-unit y where the speech text starts.
     */
    private int speechTop;

    /**
     * Design-unit y where the first choice row starts, before any scrolling.
     */
    private int choicesTop;

    /**
     * How far the choice content is rolled up, kept within 0 to content minus view height by
     * clampScroll.
     */
    private int scrollOffset;

    private int choicesContentHeight;

    private int choicesViewHeight;

    /**
     * Handler flags are copied here once; later changes reach the pane only through beginSettling
     * and orderedStance. The greeting is computed last because greetKinds reads settling and
     * stanceIndex.
     */
    public TalkPane(KinshipTradeScreenHandler handler) {

        this.handler = handler;

        this.data = handler.data();

        this.seed = this.data.speechSeed();

        this.settling = handler.settling();

        this.stanceIndex = handler.stanceIndex();

        this.named = handler.named();

        this.spoken = greeting();

    }

    /**
     * Settling offers a different list, so the scroll resets and the greeting is picked again
     * under the settling kinds.
     */
    public void beginSettling() {

        this.settling = true;

        this.scrollOffset = 0;

        this.spoken = greeting();

    }

    private class_2561 greeting() {

        return Speech.lineByKind(folks(), greetKinds(), this.seed, 0);

    }

    /**
     * Order of precedence: settling, then serving (an offer to stay, then sworn, then a waiting
     * stance), then a past parting, then hireable (bonded, then unarmed), and last the mood. Each
     * array lists fallback kinds from most specific to the plain GREET.
     */
    private String[] greetKinds() {

        if (this.settling) {

            return new String[]{Speech.GREET_SETTLE, Speech.GREET_SERVING, Speech.GREET};

        }

        if (this.handler.servingMe()) {

            if (this.handler.askingToStay()) {

                return new String[]{Speech.OFFER_STAY, Speech.GREET_SERVING, Speech.GREET};

            }

            if (this.handler.sworn()) {

                return new String[]{Speech.GREET_SWORN, Speech.GREET_SERVING, Speech.GREET};

            }

            if (Stance.byIndex(this.stanceIndex).waits()) {

                return new String[]{Speech.GREET_WAITING, Speech.GREET_SERVING, Speech.GREET};

            }

            return new String[]{Speech.GREET_SERVING, Speech.GREET_ARMED, Speech.GREET};

        }

        if (this.data.traits().partings() > 0) {

            return new String[]{Speech.GREET_PARTED_WARM, Speech.GREET_FAMILIAR, Speech.GREET};

        }

        if (this.handler.hireable()) {

            if (this.handler.bonded()) {

                return new String[]{Speech.GREET_FAMILIAR, Speech.GREET_HIRE, Speech.GREET_ARMED, Speech.GREET};

            }

            if (!this.data.armed()) {

                return new String[]{Speech.GREET_EAGER, Speech.GREET_HIRE, Speech.GREET};

            }

            return new String[]{Speech.GREET_HIRE, Speech.GREET_ARMED, Speech.GREET};

        }

        // An armed COLD kin gives [GREET_COLD, GREET_ARMED, GREET]; an unarmed WILLING one gives
        // just [GREET].
        return join(moodGreeting(),
                this.data.armed() ? new String[]{Speech.GREET_ARMED, Speech.GREET} : new String[]{Speech.GREET});

    }

    /** The mood's modifier on a plain greeting; empty = it shows through. */
    private String[] moodGreeting() {

        return switch (Mood.byIndex(this.data.traits().mood())) {

            case BUSY -> new String[]{Speech.GREET_BUSY};

            case PROUD -> new String[]{Speech.GREET_PROUD};

            case COLD -> new String[]{Speech.GREET_COLD};

            // An empty modifier lets join fall straight through to the general kinds.
            case WILLING -> new String[0];

        };

    }

    /**
     * Why a trade refused, step-varied: the mood's refusal, else the
     * kin's own refusal.
     * @param step the refusal's ordinal
     */
    @SuppressWarnings("SameParameterValue")
    public class_2561 tradeRefusal(int step) {

        // The step goes into the lookup so that successive refusals can differ while staying tied
        // to the seed.
        return Speech.lineByKind(
                folks(), join(moodRefusal(), new String[]{Speech.REFUSE_TRADE}),
                this.seed, step);

    }

    /** The mood's modifier on a plain refusal; empty = it shows through. */
    private String[] moodRefusal() {

        return switch (Mood.byIndex(this.data.traits().mood())) {

            case BUSY -> new String[]{Speech.REFUSE_TRADE_BUSY};

            case PROUD -> new String[]{Speech.REFUSE_TRADE_PROUD};

            case COLD -> new String[]{Speech.REFUSE_TRADE_COLD};

            case WILLING -> new String[0];

        };

    }

    /**
     * Concatenates the two arrays with the specific kinds first, keeping their order: [A] and [B,
     * C] give [A, B, C].
     */
    private static String[] join(String[] specific, String[] general) {

        String[] both = new String[specific.length + general.length];

        System.arraycopy(specific, 0, both, 0, specific.length);

        System.arraycopy(general, 0, both, specific.length, general.length);

        return both;

    }

    /** The folks a line is looked up under, most specific first. */
    private String[] folks() {

        return new String[]{this.data.folk(), this.data.kin(), Speech.COMMON};

    }

    /** A man speaking his own worth; kills and stats set apart. */
    public class_2561 prowessAnswer() {

        // The variant index is derived from the seed and the hash of the kind name, so a given kin
        // always opens with the same phrase; the translation key ends in that index.
        int variant = Speech.indexOf(2, this.seed, Speech.TELL_PROWESS.hashCode(), 0);

        class_5250 said = class_2561.method_43471(
                        "mekinship.talk.common.tell_prowess." + variant)
                .method_27661();

        // Each stat follows on its own line, separated by newline text; damage arrives in tenths
        // and is formatted by tenths.
        return said.method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43469(
                        "mekinship.hire.prowess_kills", this.handler.killCount()))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43469(
                        "mekinship.hire.prowess_health", this.handler.statHealth()))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43469(
                        "mekinship.hire.prowess_arm",
                        tenths(this.handler.statDamage())))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43469(
                        "mekinship.hire.prowess_guard", this.handler.statArmour()))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43469(
                        "mekinship.hire.prowess_aim", this.handler.statAim()));

    }

    private static String tenths(int tenths) {

        // For non-negative input, 57 gives "5.7" and 120 gives "12.0".
        return tenths / 10 + "." + tenths % 10;

    }

    /** Won't be asked again: he parted and went his own road. */
    public boolean wentHisWay() {

        // Temper 2 after at least one parting marks the kin who will not be asked again.
        return this.data.traits().partings() > 0
                && this.data.traits().temper() == 2;

    }

    /** Asks left before he relents; 0 = free to ask again. */
    public int askingsLeft() {

        // Only temper 1 after a parting counts askings down. With 3 persuasions and 1 asking, 2
        // are left; extra askings clamp to 0 rather than going negative.
        if (this.data.traits().partings() <= 0
                || this.data.traits().temper() != 1) {

            return 0;

        }

        return Math.max(0, Loyalty.persuasions(this.seed)

                - this.data.traits().askings());

    }

    /** Just refused on the last asking: persist and he comes. */
    public boolean relentsNow() {

        // True only when askings exactly equals the persuasion count, so it holds for a single
        // asking and not after it.
        return this.data.traits().partings() > 0
                && this.data.traits().temper() == 1
                && this.data.traits().askings() == Loyalty.persuasions(this.seed);

    }

    public class_2561 refusedAgain() {

        // The asking count is the step, so each repeated refusal can pick a different line.
        return Speech.line(folks(), new String[]{Speech.REFUSE_AGAIN}, this.seed,
                this.data.traits().askings());

    }

    public class_2561 relented() {

        return Speech.line(folks(), new String[]{Speech.RELENT}, this.seed, 0);

    }

    public class_2561 goneForGood() {

        return Speech.line(folks(), new String[]{Speech.GONE_FOR_GOOD}, this.seed, 0);

    }

    /** Yes or no, tempered by how they parted last. */
    public class_2561 oathAnswer(boolean yes) {

        if (yes) {

            return Speech.line(folks(), new String[]{Speech.STAYED}, this.seed, 0);

        }

        // Temper 1 reads as hurt and 2 as having gone his road; any other value falls back to the
        // kind parting, which is also the fallback kind if the first has no line.
        String kind = switch (this.data.traits().temper()) {

            case 1 -> Speech.PARTED_HURT;

            case 2 -> Speech.PARTED_ROAD;

            default -> Speech.PARTED_KIND;

        };

        return Speech.line(folks(), new String[]{kind, Speech.PARTED_KIND},
                this.seed, 0);

    }

    public class_2561 chatAnswer(int step) {

        return Speech.line(folks(), new String[]{Speech.CHAT}, this.seed, step);

    }

    /**
     * Why a hire refuses, or that one would grant it later, in the kin's
     * voice.
     */
    public class_2561 hireAnswer() {

        // A sworn kin refuses outright before hireability is checked; a hireable one gets only the
        // common HIRE_LATER line, never a folk- or kin-specific one.
        if (this.data.sworn()) {

            return Speech.line(folks(), new String[]{Speech.REFUSE_SERVICE},

                    this.seed, 0);

        }

        return this.handler.hireable()

                ? Speech.common(Speech.HIRE_LATER, this.seed, 0)

                : Speech.line(folks(), new String[]{Speech.REFUSE_HIRE},

                        this.seed, 0);

    }

    public class_2561 spoken() {

        return this.spoken;

    }

    /** Replaces the spoken line; null or empty words are ignored. */
    public void say(class_2561 line) {

        // Skipping an empty result keeps the previous line on screen when a lookup finds nothing.
        if (line == null || line.getString().isEmpty()) {

            return;

        }

        this.spoken = line;

    }

    /** The label for a choice: folk- or kin-specific first, else the common line. */
    private class_2561 labelFor(Choice choice, int chatStep) {

        String kind = choice.kind();

        // A past parting relabels HIRE as asking again when he is not serving; while serving and
        // not settling, TRADE, HIRE and LEAVE take their serving labels instead.
        if (choice == Choice.HIRE && !this.handler.servingMe()
                && this.data.traits().partings() > 0) {

            kind = Speech.ASK_HIRE_AGAIN;

        } else if (!this.settling && this.handler.servingMe()) {

            if (choice == Choice.TRADE) {

                kind = Speech.ASK_TRADE_SERVING;

            } else if (choice == Choice.HIRE) {

                kind = Speech.ASK_ORDERS;

            } else if (choice == Choice.LEAVE) {

                kind = Speech.LEAVE_SERVING;

            }

        }

        // The lookup tries only folk and kin here; if it yields an empty string, the common line
        // for the same kind is used instead.
        class_2561 specific = Speech.line(
                new String[]{this.data.folk(), this.data.kin()},
                new String[]{kind}, this.seed, chatStep);

        return specific.getString().isEmpty()
                ? Speech.common(kind, this.seed, chatStep)
                : specific;

    }

    /**
     * Run this after any change to spoken, settling, stance or name, and before drawing or
     * hit-testing. chatStep affects only the CHAT label.
     */
    public void measure(class_327 textRenderer, int chatStep) {

        this.speech = textRenderer.method_1728(this.spoken, SPEECH_WIDTH);

        int widest = textRenderer.method_27525(title());

        for (class_5481 line : this.speech) {

            widest = Math.max(widest, textRenderer.method_30880(line));

        }

        // 8 + 12 + 5 = 25: below the title line and its rule.
        this.speechTop = PADDING + LINE + GAP_AFTER_HEADER;

        // Leaves a 6-unit gap, the 1-unit rule, and another 6-unit gap under the speech; three
        // speech lines give 25 + 36 + 13 = 74.
        this.choicesTop = this.speechTop + this.speech.size() * LINE
                + 2 * GAP_ROUND_RULE + 1;

        this.blocks.clear();

        int top = this.choicesTop;

        for (Choice choice : offered()) {

            // Labels wrap 9 units narrower than the speech to leave room for the marker column.
            List<class_5481> lines = textRenderer.method_1728(
                    labelFor(choice, choice == Choice.CHAT ? chatStep : 0),
                    SPEECH_WIDTH - MARKER_WIDTH);

            // An empty label still takes one row, so every block has a height of at least LINE.
            int blockHeight = Math.max(1, lines.size()) * LINE;

            for (class_5481 line : lines) {

                widest = Math.max(widest, textRenderer.method_30880(line)
                        + MARKER_WIDTH);

            }

            this.blocks.add(new Block(choice, lines, top, blockHeight));

            top += blockHeight + GAP_BETWEEN_CHOICES;

        }

        // Drops the trailing gap. Three one-line choices from 74 sit at 74, 91 and 108, so top
        // ends at 125 and the content height is 125 - 5 - 74 = 46.
        this.choicesContentHeight = top - GAP_BETWEEN_CHOICES - this.choicesTop;

        this.choicesViewHeight = Math.min(this.choicesContentHeight,
                CHOICES_VIEW_LIMIT);

        // Re-clamped because a new layout may be shorter than the old scroll position allows.
        this.scrollOffset = clampScroll(
                this.scrollOffset, this.choicesContentHeight,
                this.choicesViewHeight);

        this.designWidth = widest + 2 * PADDING;

        this.designHeight = this.choicesTop + this.choicesViewHeight + PADDING;

    }

    /**
     * With content 150 and view 96, the maximum is 54, so a request of 70 gives 54 and -3 gives 0;
     * content that fits always gives 0.
     */
    public static int clampScroll(int wanted, int contentHeight,
            int viewHeight) {

        int maxScroll = Math.max(0, contentHeight - viewHeight);

        return Math.max(0, Math.min(wanted, maxScroll));

    }

    /** Roll the line list; negative amount moves toward the end. */
    public boolean scroll(double detents) {

        // Returns false and leaves the offset alone when the whole list fits.
        if (this.choicesContentHeight <= this.choicesViewHeight) {

            return false;

        }

        // One detent is one LINE of 12 units; a positive amount lowers the offset, moving toward
        // the top of the list.
        this.scrollOffset = clampScroll(
                this.scrollOffset - (int) Math.round(detents * LINE),
                this.choicesContentHeight, this.choicesViewHeight);

        return true;

    }

    public int width() {

        return Math.round(this.designWidth * SCALE);

    }

    public int height() {

        return Math.round(this.designHeight * SCALE);

    }

    public void draw(class_332 context, class_327 textRenderer,
            int x, int y, int mouseX, int mouseY) {

        // After translate and scale, all drawing below uses design units; the mouse is mapped back
        // the same way, so with x = 100 a mouse at 140 becomes (140 - 100) / 0.8 = 50.
        Matrix3x2fStack matrices = context.method_51448();

        matrices.pushMatrix();

        matrices.translate(x, y);

        matrices.scale(SCALE);

        double lmx = (mouseX - x) / SCALE;

        double lmy = (mouseY - y) / SCALE;

        context.method_25294(0, 0, this.designWidth, this.designHeight, PANEL);

        context.method_49601(0, 0, this.designWidth, this.designHeight, BORDER);

        context.method_51439(textRenderer, title(), PADDING, PADDING, NAME, true);

        // Rule under the title at 8 + 12 + 1 = 21.
        rule(context, PADDING + LINE + 1);

        int line = this.speechTop;

        for (class_5481 l : this.speech) {

            context.method_51430(textRenderer, l, PADDING, line, SPEECH, true);

            line += LINE;

        }

        // Centres the rule in the gap: the speech ends 13 above choicesTop, so the rule at 7 above
        // leaves 6 units on each side.
        rule(context, this.choicesTop - GAP_ROUND_RULE - 1);

        // Clips the choice rows to the same band that hovers accepts, 3 above the window and 1
        // below it, so scrolled rows are cut off; the matching call after the loop lifts the clip.
        context.method_44379(0, this.choicesTop - 3, this.designWidth,

                this.choicesTop + this.choicesViewHeight + 1);

        for (Block block : this.blocks) {

            int shownTop = block.top() - this.scrollOffset;

            boolean hovered = hovers(block, lmx, lmy);

            if (hovered) {

                // The highlight spans from 2 above the row to 1 short of its bottom, the same
                // range that hovers tests.
                context.method_25294(2, shownTop - 2,

                        this.designWidth - 2,

                        shownTop + block.height() - 1, HIGHLIGHT);

            }

            context.method_51439(textRenderer,

                    class_2561.method_43470(hovered ? ">" : "·"),

                    PADDING, shownTop, hovered ? CHOICE_HOVER : MARKER, true);

            int textLine = shownTop;

            for (class_5481 l : block.lines()) {

                context.method_51430(textRenderer, l,

                        PADDING + MARKER_WIDTH, textLine,

                        hovered ? CHOICE_HOVER : CHOICE, true);

                textLine += LINE;

            }

        }

        context.method_44380();

        // Drawn after the clip is lifted but still inside the scaled matrix, so it is in design
        // units.
        drawScrollbar(context);

        matrices.popMatrix();

    }

    private void drawScrollbar(class_332 context) {

        if (this.choicesContentHeight <= this.choicesViewHeight) {

            return;

        }

        // A 2-unit-wide track set 5 units in from the right edge, spanning the choices window.
        int trackX = this.designWidth - 5;

        context.method_25294(trackX, this.choicesTop,

                trackX + 2, this.choicesTop + this.choicesViewHeight,

                0x28FF_FFFF);

        // The thumb is proportional to the visible share, with a minimum of 8: view 96 over
        // content 192 gives 48.
        int thumbHeight = Math.max(8,

                this.choicesViewHeight * this.choicesViewHeight

                        / this.choicesContentHeight);

        // The division is by a positive number, because the early return ensures content exceeds
        // view. With view 96, content 192, thumb 48 and offset 48, thumbY = choicesTop + 48 * 48 /
        // 96 = choicesTop + 24.
        int thumbY = this.choicesTop + (this.choicesViewHeight - thumbHeight)

                * this.scrollOffset

                / (this.choicesContentHeight - this.choicesViewHeight);

        context.method_25294(trackX, thumbY,

                trackX + 2, thumbY + thumbHeight, 0x80D8_C79A);

    }

    /** A one-pixel rule across the panel, in design units. */
    private void rule(class_332 context, int localY) {

        context.method_25294(PADDING, localY,

                this.designWidth - PADDING, localY + 1, RULE);

    }

    /** A choice is live only while the pointer is inside the choices' view. */
    private boolean hovers(Block block, double lmx, double lmy) {

        // The window band is checked first, so rows scrolled out of sight can never be hovered or
        // clicked.
        if (lmy < this.choicesTop - 3
                || lmy >= this.choicesTop + this.choicesViewHeight + 1) {

            return false;

        }

        int shownTop = block.top() - this.scrollOffset;

        // Each block's live band ends 3 units before the next one starts, so no two bands overlap.
        return lmx >= 0

                && lmx < this.designWidth

                && lmy >= shownTop - 2

                && lmy < shownTop + block.height() - 1;

    }

    /** Hit-test in design units, so a scaled-down row stays honest. */
    public Choice click(int x, int y, double mouseX, double mouseY) {

        // Uses the blocks from the last measure, and because the bands do not overlap, at most one
        // row can match.
        double lmx = (mouseX - x) / SCALE;

        double lmy = (mouseY - y) / SCALE;

        for (Block block : this.blocks) {

            if (hovers(block, lmx, lmy)) {

                return block.choice();

            }

        }

        // Null means the click missed every choice row.
        return null;

    }

    private List<Choice> offered() {

        // Settling always offers these four choices, in this order.
        if (this.settling) {

            return List.of(Choice.SETTLE_DROP, Choice.SETTLE_KEEP,

                    Choice.PACK, Choice.LEAVE);

        }

        if (this.handler.servingMe()) {

            List<Choice> lines = new ArrayList<>();

            // The stay offer's answers come first, ahead of the usual orders.
            if (this.handler.askingToStay()) {

                lines.add(Choice.STAY_YES);

                lines.add(Choice.STAY_NO);

            }

            lines.addAll(List.of(Choice.TRADE, Choice.HIRE,

                    Choice.PACK, Choice.CHAT, Choice.PROWESS));

            if (!this.named && !this.askedName) {

                lines.add(Choice.ASK_NAME);

            }

            // Only the two stances not held are offered, and LEAVE is always last.
            lines.addAll(stanceLines(this.stanceIndex));

            lines.add(Choice.LEAVE);

            return List.copyOf(lines);

        }

        List<Choice> lines = new ArrayList<>(
                List.of(Choice.TRADE, Choice.HIRE, Choice.CHAT));

        if (!this.named && !this.askedName) {

            lines.add(Choice.ASK_NAME);

        }

        lines.add(Choice.LEAVE);

        // Every path ends with LEAVE, so the list is never empty and layout always has at least
        // one row.
        return List.copyOf(lines);

    }

    /** Asks the kin's name: some keep it, others give it, warmer if trusted. */
    public void askedTheirName() {

        // Marked first so the choice disappears on the next measure whether the name is refused or
        // given.
        this.askedName = true;

        if (this.data.keepsName()) {

            say(Speech.line(folks(), new String[]{Speech.REFUSE_NAME},

                    this.seed, 0));

            return;

        }

        this.named = true;

        // The name's translation key comes from the kin and the seed, so the same kin always gives
        // the same name.
        class_2561 name = class_2561.method_43471(

                Names.keyFor(this.data.kin(), this.seed));

        String tone = (this.data.trustedName()

                ? "tell_name_earned" : "tell_name");

        // The variant is chosen from the tone's hash and the seed, as in prowessAnswer.
        int variant = Speech.indexOf(2, this.seed, tone.hashCode(), 0);

        say(class_2561.method_43469(
                "mekinship.talk.common." + tone + "." + variant, name));

    }

    /** The stances not currently held. */
    public static List<Choice> stanceLines(int current) {

        // Covers every Stance value, returning the two that are not current.
        return switch (Stance.byIndex(current)) {

            case FOLLOW -> List.of(Choice.STANCE_HOLD, Choice.STANCE_SIT);

            case HOLD -> List.of(Choice.STANCE_FOLLOW, Choice.STANCE_SIT);

            case SIT -> List.of(Choice.STANCE_FOLLOW, Choice.STANCE_HOLD);

        };

    }

    /** The stance index a stance choice sets; anything else means follow. */
    public static int stanceOf(Choice choice) {

        // Non-stance choices fall to the default and map to FOLLOW.
        return switch (choice) {

            case STANCE_HOLD -> Stance.HOLD.ordinal();

            case STANCE_SIT -> Stance.SIT.ordinal();

            default -> Stance.FOLLOW.ordinal();

        };

    }

    /** The kin acknowledges the order, to his own stance's words. */
    public void orderedStance(Choice stance) {

        // Only the local index changes here, so that offered and later greetings reflect the new
        // stance.
        this.stanceIndex = stanceOf(stance);

        String confirm = switch (stance) {

            case STANCE_HOLD -> Speech.CONFIRM_HOLD;

            case STANCE_SIT -> Speech.CONFIRM_SIT;

            default -> Speech.CONFIRM_FOLLOW;

        };

        say(Speech.line(folks(), new String[]{confirm}, this.seed, 0));

    }

    private class_2561 title() {

        // A rank translation key, filled with the rank and the faction name.
        return class_2561.method_43469("mekinship.talk.title",

                class_2561.method_43471(

                        "mekinship.rank." + this.data.rank()),

                this.data.factionName());

    }

    /**
     * top is in unscrolled design units, and height is the row count times LINE.
     */
    private record Block(Choice choice, List<class_5481> lines,

            int top, int height) {}

}
