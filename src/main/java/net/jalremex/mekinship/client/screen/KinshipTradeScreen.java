/*
 * Runs a client screen with four pages: a conversation, a trade stall, a coin exchange and a hire
 * or orders page. The init override sends each build to the current page's builder. Each builder
 * sizes the panel, lets the superclass place it, then adds only that page's widgets. Every choice
 * becomes a numbered button press sent through press. Each frame first polls the handler's live
 * flags and rebuilds on a change, then refreshes the current page's widget states before drawing.
 * Paired number fields and sliders share one value through setDays, setKeep and setAmount, with
 * the syncing flag stopping their listeners from echoing.
 */
package net.jalremex.mekinship.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.jalremex.mekinship.economy.CoinMath;
import net.jalremex.mekinship.economy.ExchangeWay;
import net.jalremex.mekinship.hire.HireContract;
import net.jalremex.mekinship.hire.HireTime;
import net.jalremex.mekinship.screen.KinshipTradeScreenHandler;
import net.jalremex.mekinship.screen.LiveState;
import net.jalremex.mekinship.screen.TradeButtons;
import net.jalremex.mekinship.trade.TradeOffer;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

/**
 * Screen for talking to, trading with, changing coin with and hiring a kinship member. Every choice is sent to the
 * server as a button press.
 */
public class KinshipTradeScreen extends class_465<KinshipTradeScreenHandler> {
    /**
     * Layout metrics in pixels. A stall row is 24 high, and its 18-high buttons are centred by (24
     * - 18) / 2 = 3 pixels of space above them.
     */
    private static final int ROW_HEIGHT = 24;
    private static final int PADDING = 8;
    private static final int GAP = 8;
    private static final int ICON = 16;
    private static final int LINE = 12;
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_TEXT_PADDING = 14;
    /**
     * Caps the name column both when the stall width is measured and when names are drawn, where
     * trim cuts a longer name to 142 pixels plus an ellipsis.
     */
    private static final int NAME_COLUMN_LIMIT = 150;
    /* Vertical offsets of the stall and exchange layout. */
    private static final int TITLE_TOP = 8;
    private static final int MONEY_TOP = 22;
    private static final int TAB_TOP = 38;
    private static final int TAB_HEIGHT = 16;
    private static final int CONTENT_TOP = 56;
    /**
     * WAYS_TOP through CONFIRM_TOP are added to CONTENT_TOP rather than to the panel top. The
     * change button therefore sits at 56 + 74 = 130, inside the 56 + 102 = 158 pixels the coin
     * page is given.
     */
    private static final int WAYS_TOP = 4;
    private static final int AMOUNT_TOP = 30;
    private static final int RESULT_TOP = 56;
    private static final int CONFIRM_TOP = 74;
    private static final int EXCHANGE_HEIGHT = 102;
    private static final int AMOUNT_FIELD_WIDTH = 52;

    /**
     * Hire page offsets are measured from the panel top. HIRE_HEIGHT applies only while the man is
     * not serving the player, and HIRE_WIDTH is shared by the hire and orders pages.
     */
    private static final int HIRE_TITLE_TOP = 8;
    private static final int HIRE_WAGE_TOP = 26;
    private static final int HIRE_DAYS_TOP = 46;
    private static final int HIRE_TERM_TOP = 72;
    private static final int HIRE_CONFIRM_TOP = 90;
    private static final int HIRE_SPOKEN_TOP = 116;
    private static final int HIRE_HEIGHT = 148;
    private static final int HIRE_WIDTH = 220;
    /**
     * The days field and the keep field both use this width, and their sliders start GAP - 2 = 6
     * pixels to its right.
     */
    private static final int DAYS_FIELD_WIDTH = 44;

    /* Vertical offsets of the orders page shown while he serves; each section label sits ten pixels above its
       control. */
    private static final int ORDERS_REMAIN_TOP = 26;
    private static final int ORDERS_DIST_TOP = 48;
    private static final int ORDERS_KEEP_TOP = 70;
    private static final int ORDERS_FOOD_TOP = 104;
    private static final int ORDERS_BEACON_TOP = 138;
    private static final int ORDERS_DAYS_TOP = 172;
    private static final int ORDERS_EXTEND_TOP = 194;
    private static final int ORDERS_RELEASE_TOP = 222;
    /**
     * The orders page is 250 high, enough for the release button at 222 plus its 20-pixel height
     * and 8 pixels of margin.
     */
    private static final int ORDERS_HEIGHT = 250;
    /**
     * Colours are packed with alpha in the top byte. PANEL is nearly opaque, while RULE,
     * ROW_STRIPE and the tab fills are faint white overlays on it.
     */
    private static final int PANEL = 0xF0100C08;
    private static final int BORDER = 0xFF6B5A3A;
    private static final int RULE = 0x40FFFFFF;
    private static final int ROW_STRIPE = 0x18FFFFFF;
    private static final int TITLE = 0xFFE8D8A0;
    private static final int LABEL = 0xFFE0E0E0;
    private static final int MUTED = 0xFFA0A0A0;
    private static final int PRICE = 0xFFF0C860;
    private static final int SOLD_OUT = 0xFFC06060;
    private static final int TAB_ON = 0x50FFE8A0;
    private static final int TAB_OFF = 0x20FFFFFF;
    private static final int CHOSEN = 0xFFF0C860;

    /**
     * One stack per offer, in offer order, filled by initStall. It holds the empty stack when the
     * offer's item id is not in the registry, and nameOf and drawItemTooltip depend on that case.
     */
    private final List<class_1799> icons = new ArrayList<>();
    private final List<class_4185> buyButtons = new ArrayList<>();
    /**
     * Holds null at the index of any offer that cannot be sold, so every list here stays
     * index-aligned with offers().
     */
    private final List<class_4185> sellButtons = new ArrayList<>();
    /**
     * Filled in ExchangeWay.values() order. drawCoinChanging picks the chosen button with
     * way.index().
     */
    private final List<class_4185> wayButtons = new ArrayList<>();
    /* The payout and mode each sell tooltip was last built for, so it is rebuilt only when they change. */
    private final List<Long> shownPayouts = new ArrayList<>();
    private final List<Boolean> shownAsBest = new ArrayList<>();

    /** The pages the screen can show. */
    private enum Pane { TALK, TRADE, COIN, HIRE }

    /**
     * The screen opens on the conversation. The field survives rebuilds, so a rebuild returns to
     * whichever page was last shown.
     */
    private Pane pane = Pane.TALK;

    /* First stall row in view. */
    private int firstRow;
    /**
     * Created lazily by the talk page or by releasePressed. followLiveState sets it to null so the
     * next talk build greets afresh.
     */
    private TalkPane talk;
    private class_4185 backButton;
    /**
     * Replaced on every hire build. extendLabel reads its prices, so it must exist before
     * buildOrders runs, as initHire ensures.
     */
    private HirePane hire;
    /**
     * The chosen term, kept across rebuilds and clamped by HireTime.clampDays in setDays. Seven
     * days is the starting choice.
     */
    private int days = 7;
    private class_342 daysField;
    private DaysSlider daysSlider;
    private class_4185 hireButton;
    private class_4185 releaseButton;
    /** The wrapped refusal line shown under the hire button; empty when there is none. */
    private List<class_5481> hireSpoken = List.of();
    /**
     * Incremented after each refusal, so repeated refusals can draw different lines from
     * Speech.line.
     */
    private int hireRefusalStep;
    /**
     * Starts at 3, but buildOrders replaces it with the handler's follow distance before any
     * control shows it.
     */
    private int keepBlocks = 3;
    private class_342 keepField;
    private KeepSlider keepSlider;
    private class_4185 orderButton;
    private class_4185 extendButton;
    /**
     * Local copies of the handler's food and beacon flags, read when the orders page is built.
     * They are flipped at once on a click rather than waiting for the server.
     */
    private boolean mayEat;
    private class_4185 foodButton;
    private boolean beaconLit;
    private class_4185 beaconButton;
    /**
     * Answer counters handed to the talk pane. chatStep also goes to measure, so the panel is
     * sized for the answer being shown.
     */
    private int chatStep;
    private int refusalStep;
    private ExchangeWay way = ExchangeWay.COPPER_TO_SILVER;
    /**
     * Units to exchange, held in the range 0 to maxUnits() by setAmount.
     */
    private int amount;
    /* Set while a field or slider is updated from code, so their change listeners do not echo back. */
    private boolean syncing;
    private class_342 amountField;
    private AmountSlider amountSlider;
    private class_4185 allButton;
    private class_4185 changeButton;

    public KinshipTradeScreen(KinshipTradeScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
    }

    /**
     * Read from the handler's synced data on every call, so the stall follows data updates without
     * keeping its own copy.
     */
    private List<TradeOffer> offers() {
        return field_2797.data().offers();
    }

    /**
     * Rebuilds through showPane and followLiveState come back here, so the page built is always
     * the one in pane.
     */
    @Override
    protected void method_25426() {
        if (pane == Pane.TALK) {
            initConversation();
            return;
        }
        if (pane == Pane.HIRE) {
            initHire();
            return;
        }
        initStall();
    }

    /**
     * The panel size must be set before the superclass init, which places the panel from that
     * size. The orders page is taller than the offer page.
     */
    private void initHire() {
        hire = new HirePane(field_2797);
        field_2792 = HIRE_WIDTH;
        field_2779 = field_2797.servingMe() ? ORDERS_HEIGHT : HIRE_HEIGHT;
        super.method_25426();

        // The back button is 54 wide at the top right, its left edge at 220 - 8 - 54 = 158 pixels
        // into the panel.
        backButton = method_37063(class_4185.method_46430(class_2561.method_43471("mekinship.talk.back"),
                b -> showPane(Pane.TALK)).method_46434(field_2776 + field_2792 - PADDING - 54, field_2800 + 6, 54, 14)
                .method_46431());

        if (field_2797.servingMe()) {
            buildOrders();
            return;
        }

        int left = field_2776 + PADDING;
        int fieldTop = field_2800 + HIRE_DAYS_TOP;
        daysField = new class_342(field_22793, left, fieldTop, DAYS_FIELD_WIDTH, BUTTON_HEIGHT,
                class_2561.method_43471("mekinship.hire.days"));
        // Two characters under a digits-only filter allow an empty field or 0 to 99. setDays then
        // clamps the parsed value.
        daysField.method_1880(2);
        daysField.method_1890(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        daysField.method_1863(s -> {
            if (!syncing) {
                setDays(parseDays(s), false, true);
            }
        });
        method_37063(daysField);
        // The slider fills the rest of the row: 220 - 16 - 44 - 8 + 2 = 154 pixels wide, starting
        // 6 pixels after the field.
        int sliderLeft = left + DAYS_FIELD_WIDTH + GAP - 2;
        daysSlider = new DaysSlider(sliderLeft, fieldTop, field_2792 - 2 * PADDING - DAYS_FIELD_WIDTH - GAP + 2,
                BUTTON_HEIGHT);
        method_37063(daysSlider);

        hireButton = method_37063(class_4185.method_46430(class_2561.method_43471(
                "mekinship.hire.hire"), b -> tryHire())
                .method_46434(field_2776 + PADDING, field_2800 + HIRE_CONFIRM_TOP, field_2792 - 2 * PADDING, 20)
                .method_46431());
        // Pushes the kept term into the new field and slider, and clears any old refusal line.
        setDays(days, false, false);
    }

    /** A full crew or a short purse gets a spoken refusal instead of a hire request. */
    private void tryHire() {
        // A full crew is checked before the price. For example, a player who can afford 7 days but
        // whose crew is full hears the full-crew refusal, not the poor one. A request goes out
        // only when neither refusal applies.
        if (field_2797.crewFull()) {
            refuseHire(Speech.HIRE_FULL);
        } else if (purse() < hire.priceFor(days)) {
            refuseHire(Speech.HIRE_POOR);
        } else {
            hireSpoken = List.of();
            press(TradeButtons.hire(days));
        }
    }

    /**
     * Picks a line from the folk, kin and common speech pools by the data's seed and the refusal
     * step. The line is wrapped to 220 - 16 = 204 pixels, and drawHire prints one wrapped row
     * every LINE pixels.
     */
    private void refuseHire(String kind) {
        long seed = field_2797.data().speechSeed();
        class_2561 line = Speech.line(new String[]{field_2797.data().folk(), field_2797.data().kin(), Speech.COMMON},
                new String[]{kind}, seed, hireRefusalStep++);
        hireSpoken = field_22793.method_1728(line, field_2792 - 2 * PADDING);
    }

    /** Releasing a man who still carries a pack turns the talk to settling it. */
    private void releasePressed() {
        // The release press goes out first in every case. Only a man whose pack still holds
        // something moves the screen to the settling talk.
        press(TradeButtons.RELEASE);
        if (!field_2797.packEmpty()) {
            // talk may be null here after followLiveState dropped it, so a fresh pane is made
            // before settling starts.
            if (talk == null) {
                talk = new TalkPane(field_2797);
            }
            talk.beginSettling();
            showPane(Pane.TALK);
        }
    }

    /** Field and slider both set the term through here, so each mirrors the other. */
    private void setDays(int value, boolean fromSlider, boolean fromField) {
        // Any change of term clears the refusal line, since that line was about the old term. The
        // control the value came from is left untouched, and the syncing flag stops the other
        // control's listener from calling back in.
        days = HireTime.clampDays(value);
        hireSpoken = List.of();
        syncing = true;
        if (!fromField && daysField != null) {
            daysField.method_1852(Integer.toString(days));
        }
        if (!fromSlider && daysSlider != null) {
            daysSlider.showDays(days);
        }
        // Only the orders page has an extend button, and its label carries the price for the new
        // term.
        if (extendButton != null) {
            extendButton.method_25355(extendLabel(days));
        }
        syncing = false;
    }

    /**
     * An empty field counts as one day. Text that cannot be parsed counts as the longest term and
     * is then clamped.
     */
    private static int parseDays(String text) {
        if (text == null || text.isEmpty()) {
            return 1;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return HireTime.MAX_DAYS;
        }
    }

    /** Slider over the term, one to sixty days. */
    private class DaysSlider extends class_357 {
        DaysSlider(int x, int y, int w, int h) {
            super(x, y, w, h, class_2561.method_43473(), 0.0);
            showDays(days);
        }

        /**
         * Maps days 1 to 60 onto the slider's 0 to 1 range over 59 steps. For example, 7 days
         * gives 6 / 59 ≈ 0.102.
         */
        void showDays(int days) {
            int span = 59;
            field_22753 = span <= 0 ? 0.0 : (double) (days - 1) / span;
            method_25346();
        }

        @Override
        protected void method_25346() {
            // Shows the term in days together with its real-time length from HireTime.realMinutes.
            method_25355(class_2561.method_43469("mekinship.hire.days_value", days,
                    HirePane.realTime(HireTime.realMinutes(days))));
        }

        @Override
        protected void method_25344() {
            // The inverse of showDays: 0.102 × 59 rounds to 6, giving 7 days. It passes fromSlider
            // so the handle being dragged is not moved back.
            int span = 59;
            setDays(1 + (int) Math.round(field_22753 * span), true, false);
        }
    }

    private void buildOrders() {
        // Starts from the distance the handler reports, clamped to the contract's range.
        keepBlocks = HireContract.clampFollow(field_2797.followBlocks());
        int left = field_2776 + PADDING;
        int sliderLeft = left + DAYS_FIELD_WIDTH + GAP - 2;
        int sliderWidth = field_2792 - 2 * PADDING - DAYS_FIELD_WIDTH - GAP + 2;

        keepField = new class_342(field_22793, left, field_2800 + ORDERS_DIST_TOP, DAYS_FIELD_WIDTH, BUTTON_HEIGHT,
                class_2561.method_43471("mekinship.hire.keep_field"));
        keepField.method_1880(2);
        keepField.method_1890(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        keepField.method_1863(s -> {
            if (!syncing) {
                setKeep(parseKeep(s), false, true);
            }
        });
        method_37063(keepField);
        keepSlider = new KeepSlider(sliderLeft, field_2800 + ORDERS_DIST_TOP, sliderWidth, BUTTON_HEIGHT);
        method_37063(keepSlider);
        // The press reads keepBlocks when clicked, so it sends whatever the field or slider holds
        // at that moment.
        orderButton = method_37063(class_4185.method_46430(orderLabel(keepBlocks),
                b -> press(TradeButtons.keep(keepBlocks)))
                .method_46434(left, field_2800 + ORDERS_KEEP_TOP, field_2792 - 2 * PADDING, 20).method_46431());

        mayEat = field_2797.mayEat();
        foodButton = method_37063(class_4185.method_46430(foodLabel(), b -> toggleFood())
                .method_46434(left, field_2800 + ORDERS_FOOD_TOP, field_2792 - 2 * PADDING, 20).method_46431());
        beaconLit = field_2797.beaconLit();
        beaconButton = method_37063(class_4185.method_46430(beaconLabel(), b -> toggleBeacon())
                .method_46434(left, field_2800 + ORDERS_BEACON_TOP, field_2792 - 2 * PADDING, 20).method_46431());

        daysField = new class_342(field_22793, left, field_2800 + ORDERS_DAYS_TOP, DAYS_FIELD_WIDTH, BUTTON_HEIGHT,
                class_2561.method_43471("mekinship.hire.days"));
        daysField.method_1880(2);
        daysField.method_1890(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        daysField.method_1863(s -> {
            if (!syncing) {
                setDays(parseDays(s), false, true);
            }
        });
        method_37063(daysField);
        daysSlider = new DaysSlider(sliderLeft, field_2800 + ORDERS_DAYS_TOP, sliderWidth, BUTTON_HEIGHT);
        method_37063(daysSlider);

        /* A sworn man has no term to extend, so the term controls are hidden for him. */
        extendButton = method_37063(class_4185.method_46430(extendLabel(days),
                b -> press(TradeButtons.hire(days))).method_46434(left, field_2800 + ORDERS_EXTEND_TOP,
                field_2792 - 2 * PADDING, 20).method_46431());
        if (field_2797.sworn()) {
            daysField.field_22764 = false;
            daysSlider.field_22764 = false;
            extendButton.field_22764 = false;
        }
        releaseButton = method_37063(class_4185.method_46430(class_2561.method_43471("mekinship.hire.release"),
                b -> releasePressed()).method_46434(left, field_2800 + ORDERS_RELEASE_TOP, field_2792 - 2 * PADDING, 20)
                .method_46431());

        // These run last so both field and slider pairs, and the order and extend labels, show
        // their values. setDays comes after extendButton exists, so the extend label is set too.
        setKeep(keepBlocks, false, false);
        setDays(days, false, false);
    }

    /** The conversation sizes itself to what is being said and stands right of centre. */
    private void initConversation() {
        if (talk == null) {
            talk = new TalkPane(field_2797);
        }
        // Measuring with the current chatStep comes before the size is read, because the panel's
        // width and height follow what is being said.
        talk.measure(field_22793, chatStep);
        field_2792 = talk.width();
        field_2779 = talk.height();
        super.method_25426();
        // Records where the foot of a vertically centred panel would be. For example, a 240-high
        // screen and a 100-high panel give 170, and the panel then grows upward from there.
        talkBottom = (field_22790 + field_2779) / 2;
        placeTalkPanel();
    }

    /** Where the foot of the conversation panel stays while answers change its height. */
    private int talkBottom = -1;

    private void placeTalkPanel() {
        // Places the panel 56 pixels right of centre but at least 8 from the right edge. For
        // example, a 400-wide screen and a 200-wide panel give min(256, 192) = 192. The top is
        // kept at 4 or lower on the screen.
        int nudge = 56;
        field_2776 = Math.min(field_22789 / 2 + nudge, field_22789 - field_2792 - 8);
        field_2800 = Math.max(4, talkBottom - field_2779);
    }

    /** Redo the layout after an answer, which is bigger or smaller than the last. */
    private void answered() {
        // Re-measures and moves the panel without rebuilding widgets, so the conversation state is
        // kept.
        talk.measure(field_22793, chatStep);
        field_2792 = talk.width();
        field_2779 = talk.height();
        placeTalkPanel();
    }

    private void initStall() {
        List<TradeOffer> offers = offers();
        icons.clear();
        for (TradeOffer offer : offers) {
            // An item id that is not in the registry gets the empty stack rather than failing.
            class_1792 item = class_7923.field_41178.method_17966(offer.item()).orElse(null);
            icons.add(item == null ? class_1799.field_8037 : new class_1799(item, offer.count()));
        }

        class_2561 buy = class_2561.method_43471("mekinship.screen.buy");
        class_2561 sell = class_2561.method_43471("mekinship.screen.sell");
        int buyW = field_22793.method_27525(buy) + BUTTON_TEXT_PADDING;
        int sellW = field_22793.method_27525(sell) + BUTTON_TEXT_PADDING;
        int nameW = 0;
        int stockW = field_22793.method_27525(class_2561.method_43471("mekinship.screen.sold_out"));
        // The name column takes the widest of each name and each price line. The stock column
        // takes the widest of the sold-out text and each offer's in-stock text at its maximum
        // stock.
        for (int i = 0; i < offers.size(); i++) {
            TradeOffer offer = offers.get(i);
            nameW = Math.max(nameW, field_22793.method_27525(nameOf(i, offer)));
            nameW = Math.max(nameW, field_22793.method_27525(coins(offer.price())));
            stockW = Math.max(stockW, field_22793.method_27525(
                    class_2561.method_43469("mekinship.screen.in_stock", offer.maxStock())));
        }
        nameW = Math.min(nameW, NAME_COLUMN_LIMIT);

        // The 30 is the x where drawStall starts names, after the 16-pixel icon at 8. After it
        // come the name column, stock column, sell and buy buttons and right padding, with gaps of
        // 8, 8 and 4.
        int rowWidth = 30 + nameW + GAP + stockW + GAP + sellW + GAP / 2 + buyW + PADDING;
        /* The width covers both pages, so switching tabs does not resize the panel. */
        field_2792 = Math.max(rowWidth, Math.max(headerWidth(), coinTabWidth()));
        field_2779 = heightOf(pane);

        // Columns are laid from the right edge: buy ends PADDING before it, sell ends 4 pixels
        // left of buy, and stock text ends 8 pixels left of sell.
        buyColumnX = field_2792 - PADDING - buyW;
        sellColumnX = buyColumnX - GAP / 2 - sellW;
        stockRightEdge = sellColumnX - GAP;

        // The superclass centres the panel by this page's height. The line after this replaces
        // that top position.
        super.method_25426();

        /* Centre the taller of the two pages rather than whatever this pane happens to need, so switching tabs does
           not move the panel. */
        field_2800 = (field_22790 - Math.max(heightOf(Pane.TRADE), heightOf(Pane.COIN))) / 2;

        // layOutTabs must run before the back button or rows, since click and draw code reads the
        // tab extents it sets.
        layOutTabs();
        backButton = method_37063(class_4185.method_46430(class_2561.method_43471("mekinship.talk.back"),
                b -> showPane(Pane.TALK)).method_46434(field_2776 + field_2792 - PADDING - 54, field_2800 + 6, 54, 14)
                .method_46431());
        // Only the shown page's widgets are created. Switching tabs rebuilds everything through
        // showPane.
        if (pane == Pane.TRADE) {
            buildStallRows(offers, buy, sell, buyW, sellW);
        } else {
            buildCoinChanging();
        }
    }

    /**
     * The coin page is 56 + 102 = 158 high. The stall is 56 + rows × 24 + 8, so 5 rows give 184.
     */
    private int heightOf(Pane of) {
        return of == Pane.COIN ? CONTENT_TOP + EXCHANGE_HEIGHT
                : CONTENT_TOP + visibleRows() * ROW_HEIGHT + PADDING;
    }

    private int visibleRows() {
        // Reserves 64 + 64 = 128 pixels of screen height for everything outside the rows when
        // StallRows decides how many fit.
        int chrome = 64;
        return StallRows.visibleRows(field_22790, offers().size(), chrome + chrome, ROW_HEIGHT);
    }

    private int firstRow() {
        // Clamps the stored value on every read, so it stays valid after the offer count or screen
        // height shrinks.
        firstRow = StallRows.clampFirstRow(firstRow, offers().size(), visibleRows());
        return firstRow;
    }

    /** The row slot an offer is shown in, or -1 when it is scrolled out of view. */
    private int slotOf(int offer) {
        // For example, with firstRow 2 and 5 visible rows, offer 4 is in slot 2, while offers 1
        // and 7 give -1.
        int slot = offer - firstRow();
        return slot >= 0 && slot < visibleRows() ? slot : -1;
    }

    private int headerWidth() {
        // Wide enough for both purse lines on one row, or for the title plus the 54-wide back
        // button, whichever is wider.
        class_2561 mine = purseLine("mekinship.screen.your_coins", myCoins());
        class_2561 theirs = purseLine("mekinship.screen.their_coins", field_2797.tillCoins());
        int money = PADDING + field_22793.method_27525(mine) + GAP + field_22793.method_27525(theirs) + PADDING;
        int titleWidth = PADDING + field_22793.method_27525(title()) + GAP + 54 + PADDING;
        return Math.max(money, titleWidth);
    }

    private int coinTabWidth() {
        int widest = 0;
        for (ExchangeWay each : ExchangeWay.values()) {
            widest = Math.max(widest,
                    field_22793.method_27525(class_2561.method_43471(each.translationKey())) + BUTTON_TEXT_PADDING);
        }
        // Room for four equal way columns plus 12 pixels for the three 4-pixel gaps between them.
        return PADDING + widest * 4 + 12 + PADDING;
    }

    private void buildStallRows(List<TradeOffer> offers, class_2561 buyLabel, class_2561 sellLabel, int buyWidth,
            int sellWidth) {
        buyButtons.clear();
        sellButtons.clear();
        shownPayouts.clear();
        shownAsBest.clear();
        int rowY = field_2800 + CONTENT_TOP + (ROW_HEIGHT - BUTTON_HEIGHT) / 2;
        for (int i = 0; i < offers.size(); i++) {
            int index = i;
            // Buttons start hidden. updateStallButtons moves each to its row slot and shows it on
            // every frame.
            class_4185 buyButton = method_37063(class_4185.method_46430(buyLabel,
                    b -> press(TradeButtons.buy(index)))
                    .method_46434(field_2776 + buyColumnX, rowY, buyWidth, BUTTON_HEIGHT).method_46431());
            buyButton.field_22764 = false;
            buyButtons.add(buyButton);
            TradeOffer offer = offers.get(i);
            if (offer.sellable()) {
                // The press reads method_25442 when clicked, the same flag updateStallButtons uses
                // to price soundest-first selling.
                class_4185 sellButton = method_37063(class_4185.method_46430(sellLabel,
                        b -> press(TradeButtons.sell(index, method_25442())))
                        .method_46434(field_2776 + sellColumnX, rowY, sellWidth, BUTTON_HEIGHT).method_46431());
                sellButton.field_22764 = false;
                sellButtons.add(sellButton);
            } else {
                sellButtons.add(null);
            }
            // Long.MIN_VALUE marks a tooltip as not yet built, so the first frame builds one for
            // any other payout.
            shownPayouts.add(Long.MIN_VALUE);
            shownAsBest.add(false);
        }
    }

    private void buildCoinChanging() {
        wayButtons.clear();
        ExchangeWay[] values = ExchangeWay.values();
        // Four columns share the inner width. For example, a 300-wide panel gives (300 - 28) / 4 =
        // 68, with buttons at 8, 80, 152 and 224; the last ends at 292, PADDING from the edge.
        int column = (field_2792 - 2 * PADDING - 12) / 4;
        for (int i = 0; i < values.length; i++) {
            ExchangeWay wanted = values[i];
            wayButtons.add(method_37063(class_4185.method_46430(
                    class_2561.method_43471(wanted.translationKey()),
                    b -> chooseWay(wanted))
                    .method_46434(field_2776 + PADDING + i * (column + GAP / 2), field_2800 + CONTENT_TOP + WAYS_TOP,
                            column, BUTTON_HEIGHT)
                    .method_46431()));
        }
        class_2561 all = class_2561.method_43471("mekinship.exchange.all");
        int allWidth = field_22793.method_27525(all) + BUTTON_TEXT_PADDING;
        int fieldLeft = field_2776 + PADDING;
        int sliderLeft = fieldLeft + AMOUNT_FIELD_WIDTH + GAP - 2;
        // The slider takes what is left after the field, the All button and two 6-pixel gaps. It
        // starts 66 pixels in and ends 6 pixels before the All button.
        int sliderWidth = field_2792 - 2 * PADDING - AMOUNT_FIELD_WIDTH - allWidth - 12;
        int fieldTop = field_2800 + CONTENT_TOP + AMOUNT_TOP;

        amountField = new class_342(field_22793, fieldLeft, fieldTop, AMOUNT_FIELD_WIDTH, BUTTON_HEIGHT,
                class_2561.method_43471("mekinship.exchange.amount"));
        // Five digits allow up to 99999, above the unit cap, so setAmount clamps whatever is
        // typed.
        amountField.method_1880(5);
        amountField.method_1890(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        amountField.method_1863(s -> {
            if (!syncing) {
                setAmount(parse(s), false, true);
            }
        });
        method_37063(amountField);
        amountSlider = new AmountSlider(sliderLeft, fieldTop, sliderWidth, BUTTON_HEIGHT);
        method_37063(amountSlider);
        allButton = method_37063(class_4185.method_46430(all, b -> setAmount(maxUnits(), false, false))
                .method_46434(field_2776 + field_2792 - PADDING - allWidth, fieldTop, allWidth, BUTTON_HEIGHT)
                .method_46431());

        // The press reads the chosen way and amount when clicked, not when the button was built.
        changeButton = method_37063(class_4185.method_46430(
                class_2561.method_43471("mekinship.exchange.change"),
                b -> press(TradeButtons.exchange(way.index(), amount)))
                .method_46434(field_2776 + PADDING, field_2800 + CONTENT_TOP + CONFIRM_TOP, field_2792 - 2 * PADDING,
                        20)
                .method_46431());

        // A new coin page starts at the most this way allows.
        setAmount(maxUnits(), false, false);
    }

    private void chooseWay(ExchangeWay chosen) {
        // A new way has its own ceiling, so the amount is reset to that ceiling.
        way = chosen;
        setAmount(maxUnits(), false, false);
    }

    /** The most units this way allows with both purses as they stand, capped at 4095. */
    private int maxUnits() {
        return Math.min(way.available(myCoins(), field_2797.tillCoins()), TradeButtons.MAX_UNITS);
    }

    private void setAmount(int value, boolean fromSlider, boolean fromField) {
        // When no unit is possible, the result is 0 whatever was asked for.
        amount = Math.max(0, Math.min(value, maxUnits()));
        syncing = true;
        if (!fromField && amountField != null) {
            amountField.method_1852(Integer.toString(amount));
        }
        if (!fromSlider && amountSlider != null) {
            amountSlider.showAmount(amount, maxUnits());
        }
        syncing = false;
    }

    /**
     * Unlike parseDays, an empty field means zero units, which leaves the change button disabled.
     */
    private static int parse(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return TradeButtons.MAX_UNITS;
        }
    }

    /** The number shown on the handle is the amount that will be exchanged. */
    private class AmountSlider extends class_357 {
        AmountSlider(int x, int y, int w, int h) {
            // Starts at the right end, matching the maximum amount that buildCoinChanging sets
            // first.
            super(x, y, w, h, class_2561.method_43473(), 1.0);
            method_25346();
        }

        void showAmount(int amount, int max) {
            // Maps 1 to max onto 0 to 1. For example, max 11 and amount 6 give 0.5. A max of 1 or
            // less puts the handle at the right, and an amount of 0 gives a negative value that is
            // clamped to 0.
            field_22753 = max <= 1 ? 1.0 : (amount - 1.0) / (max - 1.0);
            field_22753 = Math.max(0.0, Math.min(1.0, field_22753));
            method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43470(Integer.toString(amount)));
        }

        @Override
        protected void method_25344() {
            int max = maxUnits();
            // The inverse of showAmount: 0.5 × 10 rounds to 5, giving 6 units. Since setAmount
            // skips the slider here, the label is refreshed directly.
            setAmount(max <= 0 ? 0 : 1 + (int) Math.round(field_22753 * (max - 1)), true, false);
            method_25346();
        }
    }

    /** Switch pages by rebuilding the widgets, without closing the screen. */
    private void showPane(Pane next) {
        // Choosing the page already shown does nothing, so its widgets are not rebuilt and keep
        // their state.
        if (pane == next) {
            return;
        }
        pane = next;
        method_41843();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The conversation gets the wheel first. If it does not use it, the stall scrolls by the
        // rounded wheel amount, so a step of +1 with firstRow 3 shows row 2 first.
        if (pane == Pane.TALK && talk != null && talk.scroll(verticalAmount)) {
            return true;
        }
        if (pane == Pane.TRADE && StallRows.scrollable(offers().size(), visibleRows())) {
            int step = (int) Math.round(verticalAmount);
            firstRow = StallRows.clampFirstRow(firstRow() - step, offers().size(), visibleRows());
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button picks a conversation choice, and a click that hits no choice falls
        // through to the tab and superclass handling.
        if (button == 0 && pane == Pane.TALK) {
            TalkPane.Choice chosen = talk.click(field_2776, field_2800, mouseX, mouseY);
            if (chosen != null) {
                switch (chosen) {
                    case TRADE:
                        // With nothing for sale, the trade choice brings a spoken refusal instead
                        // of an empty stall.
                        if (offers().isEmpty()) {
                            press(TradeButtons.SPEAK);
                            talk.say(talk.tradeRefusal(refusalStep));
                            refusalStep++;
                            answered();
                        } else {
                            showPane(Pane.TRADE);
                        }
                        break;
                    case LEAVE:
                        method_25419();
                        break;
                    case CHAT:
                        press(TradeButtons.SPEAK);
                        talk.say(talk.chatAnswer(chatStep));
                        chatStep++;
                        answered();
                        break;
                    case HIRE:
                        // The hire checks run in order: he has gone for good, refusals are still
                        // left, he relents now, or he is not hireable. Each of these applies only
                        // when he is not serving the player. Serving, or passing all four checks,
                        // opens the hire page, which shows orders when he serves.
                        if (!field_2797.servingMe() && talk.wentHisWay()) {
                            press(TradeButtons.SPEAK);
                            talk.say(talk.goneForGood());
                            answered();
                        } else if (!field_2797.servingMe() && talk.askingsLeft() > 0) {
                            press(TradeButtons.ASK_AGAIN);
                            talk.say(talk.refusedAgain());
                            answered();
                        } else if (!field_2797.servingMe() && talk.relentsNow()) {
                            press(TradeButtons.ASK_AGAIN);
                            talk.say(talk.relented());
                            answered();
                        } else if (!field_2797.servingMe() && !field_2797.hireable()) {
                            press(TradeButtons.SPEAK);
                            talk.say(talk.hireAnswer());
                            answered();
                        } else {
                            showPane(Pane.HIRE);
                        }
                        break;
                    // The pack choice only sends its press and leaves the conversation as it is.
                    case PACK:
                        press(TradeButtons.PACK);
                        break;
                    case STANCE_FOLLOW: case STANCE_HOLD: case STANCE_SIT:
                        press(TradeButtons.stance(TalkPane.stanceOf(chosen)));
                        talk.orderedStance(chosen);
                        answered();
                        break;
                    case ASK_NAME:
                        press(TradeButtons.ASK_NAME);
                        talk.askedTheirName();
                        answered();
                        break;
                    case PROWESS:
                        press(TradeButtons.SPEAK);
                        talk.say(talk.prowessAnswer());
                        answered();
                        break;
                    // Both oath answers share one case, and the press and the spoken reply follow
                    // which one was picked.
                    case STAY_YES: case STAY_NO:
                        boolean staying = chosen == TalkPane.Choice.STAY_YES;
                        press(staying ? TradeButtons.STAY_YES : TradeButtons.STAY_NO);
                        talk.say(talk.oathAnswer(staying));
                        answered();
                        break;
                    // Either settling choice sends its press and then closes the screen.
                    case SETTLE_DROP:
                        press(TradeButtons.SETTLE_DROP);
                        method_25419();
                        break;
                    case SETTLE_KEEP:
                        press(TradeButtons.SETTLE_KEEP);
                        method_25419();
                        break;
                    default:
                        break;
                }
                // Any choice that was hit consumes the click, even one the switch does not handle.
                return true;
            }
        }
        // The tab strip spans TAB_TOP to TAB_TOP + TAB_HEIGHT below the panel top. Tab extents are
        // panel-relative, so the panel's left edge is added before comparing.
        if (button == 0 && (pane == Pane.TRADE || pane == Pane.COIN)
                && mouseY >= field_2800 + TAB_TOP && mouseY < field_2800 + TAB_TOP + TAB_HEIGHT) {
            if (mouseX >= field_2776 + tradeTabLeft && mouseX < field_2776 + tradeTabRight) {
                showPane(Pane.TRADE);
                return true;
            }
            if (mouseX >= field_2776 + coinTabLeft && mouseX < field_2776 + coinTabRight) {
                showPane(Pane.COIN);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /** While a number field has focus, keys other than escape go to it rather than to the screen. */
    @Override
    public boolean method_25404(int key, int scancode, int modifiers) {
        class_342 focused = focusedField();
        if (focused != null && key != 256 /* escape */) {
            // The key is consumed even when the field ignores it, so no screen shortcut sees a key
            // meant for the field.
            focused.method_25404(key, scancode, modifiers);
            return true;
        }
        return super.method_25404(key, scancode, modifiers);
    }

    /** Sends a button press for the server to act on. */
    private void press(int id) {
        // Does nothing when the client or its interaction object is missing. Otherwise it sends
        // the handler's id together with the press number.
        if (field_22787 == null || field_22787.field_1761 == null) {
            return;
        }
        field_22787.field_1761.method_2900(field_2797.field_7763, id);
    }

    private class_342 focusedField() {
        // The first focused field among amount, days and keep wins. Fields from other pages are
        // stale objects but are still checked.
        if (amountField != null && amountField.method_25370()) {
            return amountField;
        }
        if (daysField != null && daysField.method_25370()) {
            return daysField;
        }
        if (keepField != null && keepField.method_25370()) {
            return keepField;
        }
        return null;
    }

    /** The handler's live flags can change while the page is open, so they are polled every frame. Rebuilding drops
        the handles being dragged, which is why it happens only when one of the watched bits has changed. */
    private int lastWatched = -1;

    private void followLiveState() {
        // Only these bits, plus two from the second word, decide whether a rebuild is needed; any
        // other flag change is ignored.
        int watched = LiveState.SERVING | LiveState.SETTLING | LiveState.HIREABLE;
        // The two low bits of the second flag word are shifted up to bits 16 and 17 so they cannot
        // collide with the watched bits taken from the first word. The result is never
        // negative, so the -1 that lastWatched starts at forces a rebuild on the first frame.
        int now = (field_2797.liveFlags() & watched)
                | ((field_2797.liveFlagsMore() & (LiveState.ASKING_TO_STAY | LiveState.SWORN)) << 16);
        if (now == lastWatched) {
            return;
        }
        // Recorded before lastWatched is overwritten, since the first rebuild must not carry the
        // greeting over.
        boolean first = lastWatched < 0;
        lastWatched = now;
        // The rebuild throws the conversation away and only the talk page makes a new TalkPane.
        // An answer is therefore restored, and measured again, only when the talk page is showing;
        // on the other pages it is lost. The first frame holds only the greeting picked before the
        // synced values came, so the new pane greets afresh.
        class_2561 held = talk == null || first ? null : talk.spoken();
        talk = null;
        method_41843();
        if (talk != null && held != null) {
            talk.say(held);
            answered();
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Polling comes first so any rebuild happens before anything is drawn. The talk page draws
        // itself in full and skips the superclass render.
        followLiveState();
        if (pane == Pane.TALK) {
            talk.draw(context, field_22793, field_2776, field_2800, mouseX, mouseY);
            return;
        }
        if (pane == Pane.TRADE) {
            // Widget states are refreshed before the superclass draws the widgets, so they show
            // this frame's values.
            updateStallButtons();
        } else if (pane == Pane.COIN) {
            updateCoinButtons();
        } else if (pane == Pane.HIRE) {
            updateHireButtons();
        }
        super.method_25394(context, mouseX, mouseY, delta);
        // Tooltips are drawn after the widgets so they appear on top.
        if (pane == Pane.TRADE) {
            drawItemTooltip(context, mouseX, mouseY);
        }
        if (pane == Pane.HIRE) {
            drawHireTooltip(context, mouseX, mouseY);
        }
    }

    /** Buttons are shown only for rows in view and greyed when the trade cannot go through. */
    private void updateStallButtons() {
        long purse = purse();
        List<TradeOffer> offers = offers();
        for (int i = 0; i < offers.size(); i++) {
            TradeOffer offer = offers.get(i);
            int slot = slotOf(i);
            // rowTop is only used when the slot is visible. Hidden rows keep their last position.
            int rowTop = field_2800 + CONTENT_TOP + slot * ROW_HEIGHT + (ROW_HEIGHT - BUTTON_HEIGHT) / 2;
            class_4185 buyButton = buyButtons.get(i);
            buyButton.field_22764 = slot >= 0;
            if (slot >= 0) {
                buyButton.method_46419(rowTop);
            }
            // Buy is active only when the offer has stock and the purse covers one purchase at the
            // offer's price.
            buyButton.field_22763 = field_2797.stockOf(i) > 0 && purse >= offer.price();
            class_4185 sellButton = sellButtons.get(i);
            if (sellButton != null) {
                sellButton.field_22764 = slot >= 0;
                if (slot >= 0) {
                    sellButton.method_46419(rowTop);
                }
                // The flag is read every frame, so holding or releasing it rebuilds the sell
                // tooltip through the cache check.
                boolean soundest = method_25442();
                long wouldFetch = payoutFor(offer, soundest);
                sellButton.field_22763 = wouldFetch >= 0;
                updateSellTooltip(i, sellButton, offer, wouldFetch, soundest);
            }
        }
    }

    private void updateHireButtons() {}

    /**
     * Shows the clamped term with the price for the unclamped request, read from the hire pane's
     * prices.
     */
    private class_2561 extendLabel(int forDays) {
        return class_2561.method_43469("mekinship.hire.extend", HireTime.clampDays(forDays),
                HirePane.coins(hire.priceFor(forDays)));
    }

    private class_2561 foodLabel() {
        // The label names the action a press would take, so while he may eat it offers to forbid
        // food.
        return class_2561.method_43471(mayEat ? "mekinship.hire.food_forbid" : "mekinship.hire.food_allow");
    }

    private void toggleFood() {
        // The local flag flips first, and the new value is what is sent.
        mayEat = !mayEat;
        press(TradeButtons.food(mayEat));
        if (foodButton != null) {
            foodButton.method_25355(foodLabel());
        }
    }

    private class_2561 beaconLabel() {
        // Like foodLabel, it offers the opposite of the current beacon state.
        return class_2561.method_43471(beaconLit ? "mekinship.hire.beacon_off" : "mekinship.hire.beacon_on");
    }

    private void toggleBeacon() {
        beaconLit = !beaconLit;
        press(TradeButtons.beacon(beaconLit));
        if (beaconButton != null) {
            beaconButton.method_25355(beaconLabel());
        }
    }

    /** The keep order spells out the distance it will set. */
    private class_2561 orderLabel(int areaBlocks) {
        // One block takes the singular wording and any other distance the plural.
        class_2561 wander = class_2561.method_43471(areaBlocks == 1
                ? "mekinship.hire.step_one" : "mekinship.hire.step_many");
        return class_2561.method_43469("mekinship.hire.keep_order", areaBlocks,
                wander);
    }

    /** Field and slider both set the distance through here, so each mirrors the other. */
    private void setKeep(int value, boolean fromSlider, boolean fromField) {
        // The contract's clamp keeps the distance in its allowed range before either control or
        // the order label shows it.
        keepBlocks = HireContract.clampFollow(value);
        syncing = true;
        if (!fromField && keepField != null) {
            keepField.method_1852(Integer.toString(keepBlocks));
        }
        if (!fromSlider && keepSlider != null) {
            keepSlider.showBlocks(keepBlocks);
        }
        if (orderButton != null) {
            orderButton.method_25355(orderLabel(keepBlocks));
        }
        syncing = false;
    }

    private static int parseKeep(String text) {
        // An empty field counts as one block.
        if (text == null || text.isEmpty()) {
            return 1;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            /* Too many digits to parse: take the furthest distance. */
            return HireContract.MAX_FOLLOW;
        }
    }

    /** Slider over the follow distance, one to ten blocks. */
    private class KeepSlider extends class_357 {
        KeepSlider(int x, int y, int w, int h) {
            super(x, y, w, h, class_2561.method_43473(), 0.0);
            showBlocks(keepBlocks);
        }

        void showBlocks(int blocks) {
            // Maps 1 to 10 blocks over 9 steps. For example, 3 blocks put the handle at 2 / 9 ≈
            // 0.222.
            int span = 9;
            field_22753 = span <= 0 ? 0.0 : (double) (blocks - 1) / span;
            method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43469("mekinship.hire.keep_value", keepBlocks));
        }

        @Override
        protected void method_25344() {
            // The inverse of showBlocks: 0.222 × 9 rounds to 2, giving 3 blocks.
            int span = 9;
            setKeep(1 + (int) Math.round(field_22753 * span), true, false);
        }
    }

    private void drawHireTooltip(class_332 context, int mouseX, int mouseY) {
        // The wage tooltip belongs to the offer page, not the orders page. It appears over the
        // 12-pixel wage row from PADDING to the panel's right edge.
        if (field_2797.servingMe()) {
            return;
        }
        int wageRow = field_2800 + HIRE_WAGE_TOP;
        if (mouseY >= wageRow && mouseY < wageRow + LINE && mouseX >= field_2776 + PADDING
                && mouseX < field_2776 + field_2792) {
            context.method_51438(field_22793, hire.wageTooltip(), mouseX, mouseY);
        }
    }

    private void updateCoinButtons() {
        int[] mine = myCoins();
        int[] till = field_2797.tillCoins();
        ExchangeWay[] values = ExchangeWay.values();
        for (int i = 0; i < wayButtons.size(); i++) {
            // A way button is active only when it can move at least one unit with the purses as
            // they are now.
            wayButtons.get(i).field_22763 = values[i].available(mine, till) > 0;
        }

        int max = maxUnits();
        // If a purse shrank since the amount was set, the amount is lowered to the new ceiling.
        if (amount > max) {
            setAmount(max, false, false);
        }
        // All is active only when it would change something. The slider needs at least two
        // possible amounts, and change needs at least one unit.
        allButton.field_22763 = max > 0 && amount < max;
        amountSlider.field_22763 = max > 1;
        amountField.method_1888(max > 0);
        changeButton.field_22763 = amount > 0;
    }

    private void drawItemTooltip(class_332 context, int mouseX, int mouseY) {
        int first = firstRow();
        // Only visible rows are hit-tested. The first icon under the mouse ends the search, and an
        // empty stack shows no tooltip.
        for (int i = first; i < Math.min(icons.size(), first + visibleRows()); i++) {
            int iconLeft = field_2776 + PADDING;
            int iconTop = field_2800 + CONTENT_TOP + (i - first) * ROW_HEIGHT + (ROW_HEIGHT - ICON) / 2;
            if (mouseX >= iconLeft && mouseX < iconLeft + ICON
                    && mouseY >= iconTop && mouseY < iconTop + ICON) {
                class_1799 stack = icons.get(i);
                if (!stack.method_7960()) {
                    context.method_51446(field_22793, stack, mouseX, mouseY);
                }
                return;
            }
        }
    }

    /** The panel frame, drawn beneath the widgets; the conversation draws its own. */
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        if (pane == Pane.TALK) {
            return;
        }
        // The hire page gets only the frame. The stall and coin pages also get a rule just above
        // the content and, on the stall, a stripe on every other visible row: 0, 2, 4.
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL);
        context.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER);
        if (pane == Pane.HIRE) {
            return;
        }
        int ruleLeft = field_2776 + 1;
        int ruleRight = field_2776 + field_2792 - 1;
        int ruleY = field_2800 + CONTENT_TOP - 1;
        context.method_25294(ruleLeft, ruleY, ruleRight, ruleY + 1, RULE);
        if (pane == Pane.TRADE) {
            for (int i = 0; i < visibleRows(); i += 2) {
                int top = field_2800 + CONTENT_TOP + i * ROW_HEIGHT;
                context.method_25294(ruleLeft, top, ruleRight, top + ROW_HEIGHT, ROW_STRIPE);
            }
        }
    }

    /**
     * Draws in panel-relative coordinates, which is why these positions leave out the panel's left
     * and top.
     */
    protected void method_2388(class_332 g, int mx, int my) {
        if (pane == Pane.TALK) {
            return; // the conversation drew its own page
        }
        if (pane == Pane.HIRE) {
            drawHire(g);
            return;
        }
        g.method_51439(field_22793, title(), PADDING, TITLE_TOP, TITLE, false);
        drawPurses(g);
        drawTabs(g, mx, my);
        if (pane == Pane.TRADE) {
            drawStall(g);
            drawStallScrollbar(g);
        } else {
            drawCoinChanging(g);
        }
    }

    /** A scrollbar beside the rows, drawn only when not every offer fits. */
    private void drawStallScrollbar(class_332 g) {
        int offers = offers().size();
        int visible = visibleRows();
        if (!StallRows.scrollable(offers, visible)) {
            return;
        }
        // A 2-pixel track 5 pixels from the right edge. For example, 5 visible rows (120 pixels)
        // of 10 offers give a thumb of max(8, 60) = 60; at firstRow 5 of a possible 5 its top is
        // 56 + 60 = 116.
        int trackLeft = field_2792 - 5;
        int trackTop = CONTENT_TOP;
        int height = visible * ROW_HEIGHT;
        g.method_25294(trackLeft, trackTop, trackLeft + 2, trackTop + height, 0x28FFFFFF);
        int thumb = Math.max(8, height * visible / offers);
        int thumbTop = trackTop + (height - thumb) * firstRow() / (offers - visible);
        g.method_25294(trackLeft, thumbTop, trackLeft + 2, thumbTop + thumb, 0x80D8C79A);
    }

    private void drawHire(class_332 g) {
        // While he serves, the page shows time left or the no-term line for a sworn man, plus the
        // section labels. Otherwise it shows wage, term, total price and any refusal.
        hire.drawTitle(g, field_22793, 0, 0);
        if (field_2797.servingMe()) {
            class_2561 says = field_2797.sworn() ? class_2561.method_43471("mekinship.hire.no_term")
                    : hire.remainingFromHours(field_2797.remainingGameHours());
            g.method_51439(field_22793, says, PADDING, ORDERS_REMAIN_TOP, LABEL, false);
            g.method_51439(field_22793, class_2561.method_43471("mekinship.hire.section_keep"),
                    PADDING, ORDERS_DIST_TOP - 10, MUTED, false);
            g.method_51439(field_22793, class_2561.method_43471("mekinship.hire.section_food"),
                    PADDING, ORDERS_FOOD_TOP - 10, MUTED, false);
            g.method_51439(field_22793, class_2561.method_43471("mekinship.hire.section_beacon"),
                    PADDING, ORDERS_BEACON_TOP - 10, MUTED, false);
            g.method_51439(field_22793, class_2561.method_43471("mekinship.hire.section_extend"),
                    PADDING, ORDERS_DAYS_TOP - 10, MUTED, false);
            return;
        }
        hire.drawWage(g, field_22793,
                0, 0, HIRE_WAGE_TOP);
        class_2561 term = hire.termLine(days);
        g.method_51439(field_22793, term, PADDING, HIRE_TERM_TOP, LABEL, false);
        // The total is right-aligned on the term row, priced for the chosen days.
        class_2561 price = class_2561.method_43471("mekinship.hire.total").method_27693(" ").method_10852(HirePane.coins(
                hire.priceFor(days)));
        g.method_51439(field_22793, price, field_2792 - PADDING - field_22793.method_27525(price), HIRE_TERM_TOP,
                PRICE, false);
        int spokenY = HIRE_SPOKEN_TOP;
        for (class_5481 line : hireSpoken) {
            g.method_51430(field_22793, line, PADDING, spokenY, MUTED, false);
            spokenY += LINE;
        }
    }

    private void drawPurses(class_332 g) {
        class_2561 mine = purseLine("mekinship.screen.your_coins", myCoins());
        class_2561 theirs = purseLine("mekinship.screen.their_coins", field_2797.tillCoins());
        // The player's purse is left-aligned and the till's purse right-aligned on the same row.
        g.method_51439(field_22793, mine, PADDING, MONEY_TOP, LABEL, false);
        g.method_51439(field_22793, theirs, field_2792 - PADDING - field_22793.method_27525(theirs), MONEY_TOP, LABEL,
                false);
    }

    /** Tab extents, relative to the panel; the trade tab is empty when nothing is for sale. */
    private int tradeTabLeft;
    private int tradeTabRight;
    private int coinTabLeft;
    private int coinTabRight;

    private void layOutTabs() {
        // Each tab is its text width plus 20. With no offers the trade tab has zero width and the
        // coin tab starts at PADDING, otherwise 4 pixels after the trade tab.
        tradeTabLeft = PADDING;
        tradeTabRight = offers().isEmpty() ? tradeTabLeft
                : tradeTabLeft + field_22793.method_27525(class_2561.method_43471("mekinship.screen.tab_trade")) + 20;
        coinTabLeft = offers().isEmpty() ? PADDING
                : tradeTabRight + GAP / 2;
        coinTabRight = coinTabLeft + field_22793.method_27525(class_2561.method_43471("mekinship.screen.tab_coin"))
                + 20;
    }

    private void drawTabs(class_332 g, int mx, int my) {
        // A zero-width trade tab, when nothing is for sale, is not drawn. The click test also
        // cannot hit it.
        if (tradeTabRight > tradeTabLeft) {
            drawTab(g, tradeTabLeft, tradeTabRight, class_2561.method_43471("mekinship.screen.tab_trade"),
                    pane == Pane.TRADE, mx, my);
        }
        drawTab(g, coinTabLeft, coinTabRight, class_2561.method_43471("mekinship.screen.tab_coin"),
                pane == Pane.COIN, mx, my);
    }

    private void drawTab(class_332 g, int left, int right, class_2561 label, boolean chosen, int mx, int my) {
        // Hover is tested in screen coordinates but drawing is panel-relative. The text is the
        // title colour when chosen, the label colour when hovered, and muted otherwise.
        boolean pointed = mx >= field_2776 + left && mx < field_2776 + right && my >= field_2800 + TAB_TOP
                && my < field_2800 + TAB_TOP + TAB_HEIGHT;
        g.method_25294(left, TAB_TOP, right, TAB_TOP + TAB_HEIGHT, chosen ? TAB_ON : TAB_OFF);
        if (chosen) {
            g.method_49601(left, TAB_TOP, right - left, TAB_HEIGHT, BORDER);
        }
        int ink = chosen ? TITLE : pointed ? LABEL : MUTED;
        g.method_51439(field_22793, label, left + (right - left - field_22793.method_27525(label)) / 2,
                TAB_TOP + 4, ink, false);
    }

    private void drawStall(class_332 g) {
        List<TradeOffer> offers = offers();
        int first = firstRow();
        int visible = visibleRows();
        for (int i = first; i < Math.min(offers.size(), first + visible); i++) {
            TradeOffer offer = offers.get(i);
            // Row positions are panel-relative, matching the draw coordinates here. The button
            // positions in updateStallButtons add the panel top.
            int rowTop = CONTENT_TOP + (i - first) * ROW_HEIGHT;
            class_1799 icon = icons.get(i);
            g.method_51427(icon, PADDING, rowTop + (ROW_HEIGHT - ICON) / 2);
            g.method_51431(field_22793, icon, PADDING, rowTop + (ROW_HEIGHT - ICON) / 2);

            int column = 30;
            // Name at row top + 4 and price at + 14 in the column starting at 30. The stock line
            // sits between them at + 9, right-aligned and red when sold out.
            g.method_51439(field_22793, trim(nameOf(i, offer)), column, rowTop + 4, LABEL, false);
            g.method_51439(field_22793, coins(offer.price()), column, rowTop + 14, PRICE, false);

            int stock = field_2797.stockOf(i);
            class_2561 stockLine = stock > 0
                    ? class_2561.method_43469("mekinship.screen.in_stock", stock)
                    : class_2561.method_43471("mekinship.screen.sold_out");
            g.method_51439(field_22793, stockLine, stockRightEdge - field_22793.method_27525(stockLine),
                    rowTop + 9, stock > 0 ? MUTED : SOLD_OUT, false);
        }
    }

    /** Column positions, relative to the panel, fixed when the stall is laid out. */
    private int buyColumnX;
    private int sellColumnX;
    private int stockRightEdge;

    private void drawCoinChanging(class_332 g) {
        // A 1-pixel outline is drawn just outside the chosen way's button, converted from screen
        // to panel coordinates.
        class_4185 chosenWay = wayButtons.get(way.index());
        g.method_49601(chosenWay.method_46426() - field_2776 - 1, chosenWay.method_46427() - field_2800 - 1,
                chosenWay.method_25368() + 2, chosenWay.method_25364() + 2, CHOSEN);

        int maxUnits = maxUnits();
        // With no possible unit, the result line states that in grey. Otherwise it shows what the
        // current amount hands over and receives, with the ceiling right-aligned beside it.
        class_2561 result = maxUnits <= 0
                ? class_2561.method_43471("mekinship.exchange.impossible").method_27692(class_124.field_1080)
                : class_2561.method_43469("mekinship.exchange.result",
                purse(way.handedOver(amount)), purse(way.received(amount)));
        g.method_51439(field_22793, result, PADDING, CONTENT_TOP + RESULT_TOP, LABEL, false);

        if (maxUnits > 0) {
            class_2561 ceiling = class_2561.method_43469("mekinship.exchange.at_most", maxUnits);
            g.method_51439(field_22793, ceiling, field_2792 - PADDING - field_22793.method_27525(ceiling),
                    CONTENT_TOP + RESULT_TOP, MUTED, false);
        }
    }

    /** What selling this offer would fetch, negative when it cannot be sold. */
    private long payoutFor(TradeOffer offer, boolean soundestFirst) {
        // Returns -1, meaning not sellable, when there is no client or player.
        return field_22787 == null || field_22787.field_1724 == null ? -1
                : KinshipTradeScreenHandler.payoutFor(field_22787.field_1724, offer, soundestFirst);
    }

    private void updateSellTooltip(int index, class_4185 button, TradeOffer offer, long payout, boolean soundestFirst) {
        // Rebuilds only when the payout or the soundest-first flag changed since the last build
        // for this row.
        if (shownPayouts.get(index) == payout && shownAsBest.get(index) == soundestFirst) {
            return;
        }
        shownPayouts.set(index, payout);
        shownAsBest.set(index, soundestFirst);
        // A negative payout means the player lacks the items, and the tooltip says how many are
        // needed.
        if (payout < 0) {
            button.method_47400(class_7919.method_47407(class_2561.method_43469(
                    "mekinship.screen.need_items", offer.count())));
            return;
        }
        class_5250 line = class_2561.method_43469("mekinship.screen.sell_for",
                offer.count(), coins(payout));

        /* Worn goods fetch less than the buyback price; say by how much. */
        long pristine = offer.buybackPrice();
        if (payout < pristine) {
            // For example, a payout of 45 against a buyback price of 60 gives 75 percent.
            int percent = (int) Math.round(payout * 100.0 / pristine);
            line.method_10852(class_2561.method_43470("\n")).method_10852(
                    class_2561.method_43469("mekinship.screen.worn", percent, coins(pristine))
                            .method_27692(class_124.field_1080));
        }
        // When not already selling soundest first, suggests it if that would fetch more.
        long soundest = payoutFor(offer, true);
        if (!soundestFirst && soundest > payout) {
            line.method_10852(class_2561.method_43470("\n")).method_10852(
                    class_2561.method_43469("mekinship.screen.sell_best", coins(soundest))
                            .method_27692(class_124.field_1075));
        }
        button.method_47400(class_7919.method_47407(line));
    }

    private class_2561 nameOf(int index, TradeOffer offer) {
        class_1799 icon = index < icons.size() ? icons.get(index) : class_1799.field_8037;
        // Uses the stack's display name, or the raw item id text when the registry had no such
        // item.
        return icon.method_7960() ? class_2561.method_43470(offer.item().toString()) : icon.method_7964();
    }

    private class_2561 trim(class_2561 name) {
        if (field_22793.method_27525(name) <= NAME_COLUMN_LIMIT) {
            return name;
        }
        // Rebuilt as plain literal text, so a cut name loses any styling the original name had.
        return class_2561.method_43470(
                field_22793.method_27523(name.getString(), NAME_COLUMN_LIMIT - 8) + "...");
    }

    private class_2561 title() {
        // The rank is looked up as a translation under the mekinship.rank prefix and shown with
        // the faction name.
        return class_2561.method_43469("mekinship.talk.title", class_2561.method_43471(
                "mekinship.rank." + field_2797.data().rank()), field_2797.data().factionName());
    }

    private int[] myCoins() {
        return field_2797.purseCoins();
    }

    private long purse() {
        return field_2797.purse();
    }

    private class_2561 purseLine(String key, int[] parts) {
        return class_2561.method_43471(key).method_27693(" ").method_10852(purse(parts));
    }

    private static class_2561 purse(int[] parts) {
        // Parts are read as gold, silver and copper, and zero parts are skipped. For example, {0,
        // 3, 5} gives "3s 5c", and all zeros give a grey "0".
        class_5250 line = class_2561.method_43473();
        if (parts[0] > 0) {
            line.method_10852(class_2561.method_43470(parts[0] + "g").method_27692(class_124.field_1065));
        }
        if (parts[1] > 0) {
            append(line, class_2561.method_43470(parts[1] + "s").method_27692(class_124.field_1068));
        }
        if (parts[2] > 0) {
            append(line, class_2561.method_43470(parts[2] + "c").method_27692(class_124.field_1080));
        }
        return line.getString().isEmpty()
                ? class_2561.method_43470("0").method_27692(class_124.field_1063) : line;
    }

    private static class_2561 coins(long copper) {
        int[] parts = CoinMath.split(copper);
        // When there is no gold or silver, copper is shown even at zero, so 0 copper reads "0c"
        // rather than the "0" purse gives.
        return parts[0] == 0 && parts[1] == 0
                ? class_2561.method_43470(parts[2] + "c").method_27692(class_124.field_1080) : purse(parts);
    }

    private static void append(class_5250 line, class_2561 part) {
        // A space goes in only between parts, never before the first one.
        if (!line.getString().isEmpty()) {
            line.method_10852(class_2561.method_43470(" "));
        }
        line.method_10852(part);
    }
}
