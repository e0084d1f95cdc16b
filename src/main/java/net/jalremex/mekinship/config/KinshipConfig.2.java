package net.jalremex.mekinship.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import net.jalremex.mekinship.MeKinshipMod;

/**
 * The mod's settings, kept as plain JSON in <code>mekinship.json</code>.
 *
 * <p>Gson reads and writes the private fields below directly; the file is pretty-printed when
 * written. Transient fields are lookup tables rebuilt after loading and are never written out.
 */
public final class KinshipConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // the shared instance: loaded lazily, replaced by reload().
    private static volatile KinshipConfig instance;

    // ---- the pack table: JSON object keys are strings, so the power thresholds travel as digit strings; parseThresholds() parses and sorts them
    private Map<String, Integer> packRowsByPower = defaultPackTable();
    private boolean waitBeacon = true;

    // ---- bond growth and the hearth test
    private int bondDaysPerStep = 5;
    private int bondPercentPerStep = 2;
    private int bondPercentCap = 40;
    private int swornFighterPercent = 20;
    private int willingFolkPercent = 15;
    private int nameSecretPercent = 25;
    private int nameTrustDays = 5;

    // ---- recall
    private int recallIntervalTicks = 40;
    private double recallDistance = 48.0D;
    private boolean recallAcrossWorlds = true;

    // ---- companionship
    private boolean hirelingsHurtByHirer = false;
    private boolean hirelingsHurtByCrew = false;
    private boolean hirelingGrowth = true;
    private int growthStepCap = 12;

    // ---- called mounts
    private boolean callableMounts = true;
    private boolean mountCallAcrossWorlds = true;
    private boolean mountReviveFallen = true;
    private int mountCallCooldownTicks = 200;

    // ---- the arrow rule
    private boolean arrowsAlwaysLand = true;
    private boolean arrowGraceForPlayers = true;
    private boolean spareHirerBeasts = true;
    private List<String> foeDenyList = defaultFoeDenyList();

    // ---- protection refinements
    private boolean guardHirer = true;
    private boolean helpHirerAttack = true;
    private boolean foesOnSight = true;
    private double foeSightBlocks = 16.0D;

    // ---- the friend's stubbornness: day counts and chances
    private boolean stayOffers = true;
    private int stayLeastDays = 45;
    private int stayMostDays = 60;
    private int nameLeastDays = 9;
    private int nameMostDays = 16;
    private int sulkyPercent = 35;
    private int goneForGoodPercent = 4;

    // ---- the friend's mood
    private boolean moodEnabled = true;
    private int moodBusyPercent = 12;
    private int moodProudPercent = 10;
    private int moodColdPercent = 8;

    // ---- "stop!" — how far it is heard, and how long it works
    private boolean stopWord = true;
    private double stopHearingBlocks = 32.0D;
    private int stopHushFoeTicks = 40;
    private int stopHushOtherTicks = 1200;

    // ---- lookup tables, rebuilt from the fields above after loading
    private transient NavigableMap<Integer, Integer> thresholds = new TreeMap<>();

    /**
     * This set stays empty until rebuild() runs after a load or an edit.
     */
    private transient Set<String> deniedFoes = Set.of();

    // ---------- Access ----------

    public static KinshipConfig get() {
        // The first call reads the file. Later calls return the same object until reload()
        // replaces it.
        if (instance == null) {
            instance = load();
        }

        return instance;
    }

    /// Re-reads the file from disk and replaces the shared copy
    public static void reload() {
        // Callers that kept the earlier instance go on seeing the old values. Only later get()
        // calls see the new file.
        instance = load();
    }

    // ---------- Defaults ----------

    public static List<String> defaultFoeDenyList() {
        // A fresh mutable list is built on each call, so no two configs share one.
        return new ArrayList<>(List.of(
                "minecraft:creeper",
                "minecraft:enderman"
        ));
    }

    public static Map<String, Integer> defaultPackTable() {
        // A new map is made on each call, so resetPack() never hands out a table that an earlier
        // edit changed.
        Map<String, Integer> table = new LinkedHashMap<>();
        // power threshold → rows
        table.put("0", 1);
        return table;
    }

    // ---------- Pack sizing ----------

    public int packRowsFor(double powerRating) {
        return rowsFor(thresholds, powerRating);
    }

    // ---------- Their gear ----------

    public boolean waitBeacon() {
        return waitBeacon;
    }

    // ---------- Bond growth and the hearth test ----------

    public int bondDaysPerStep() {
        return bondDaysPerStep;
    }

    public int bondPercentPerStep() {
        return bondPercentPerStep;
    }

    public int bondPercentCap() {
        return bondPercentCap;
    }

    public int swornFighterPercent() {
        return swornFighterPercent;
    }

    public int willingFolkPercent() {
        return willingFolkPercent;
    }

    public int nameSecretPercent() {
        return nameSecretPercent;
    }

    public int nameTrustDays() {
        return nameTrustDays;
    }

    // ---------- Recall ----------

    public int recallIntervalTicks() {
        return recallIntervalTicks;
    }

    /// The recall range, never below 8 blocks
    public double recallDistance() {
        // A json value of 3 reads as 8. Larger values pass through unchanged.
        return Math.max(8.0D, recallDistance);
    }

    /// Whether a recall may reach across dimensions
    public boolean recallAcrossWorlds() {
        return recallAcrossWorlds;
    }

    // ---------- The arrow rule ----------

    public boolean arrowsAlwaysLand() {
        return arrowsAlwaysLand;
    }

    // ---------- The friend's stubbornness ----------

    public boolean stayOffers() {
        return stayOffers;
    }

    /// At least one day
    public int stayLeastDays() {
        return Math.max(1, stayLeastDays);
    }

    /// Kept at or above [#stayLeastDays] whatever the json says
    public int stayMostDays() {
        // The floor is the clamped least value. With 0 least and 0 most days in the json, both
        // read as 1.
        return Math.max(stayLeastDays(), stayMostDays);
    }

    public int nameLeastDays() {
        return Math.max(1, nameLeastDays);
    }

    public int nameMostDays() {
        // This uses the same rule as stayMostDays: never below the clamped nameLeastDays().
        return Math.max(nameLeastDays(), nameMostDays);
    }

    public int sulkyPercent() {
        return sulkyPercent;
    }

    public int goneForGoodPercent() {
        return goneForGoodPercent;
    }

    // ---------- The friend's mood ----------

    public boolean moodEnabled() {
        return moodEnabled;
    }

    public int moodBusyPercent() {
        return moodBusyPercent;
    }

    public int moodProudPercent() {
        return moodProudPercent;
    }

    public int moodColdPercent() {
        return moodColdPercent;
    }

    // ---------- "stop!" ----------

    public boolean stopWord() {
        return stopWord;
    }

    /// Clamped to a radius between 4 and 128 blocks
    public double stopHearingBlocks() {
        return Math.max(4.0D, Math.min(128.0D, stopHearingBlocks));
    }

    public int stopHushFoeTicks() {
        return Math.max(0, stopHushFoeTicks);
    }

    public int stopHushOtherTicks() {
        return Math.max(0, stopHushOtherTicks);
    }

    // ---------- Protection refinements ----------

    public boolean foesOnSight() {
        return foesOnSight;
    }

    public double foeSightBlocks() {
        // For example, 100 reads as 64 and 2 reads as 4.
        return Math.max(4.0D, Math.min(64.0D, foeSightBlocks));
    }

    public boolean guardHirer() {
        return guardHirer;
    }

    public boolean helpHirerAttack() {
        return helpHirerAttack;
    }

    public boolean spareHirerBeasts() {
        return spareHirerBeasts;
    }

    public Set<String> deniedFoes() {
        return deniedFoes;
    }

    public boolean arrowGraceForPlayers() {
        return arrowGraceForPlayers;
    }

    // ---------- Called mounts ----------

    public boolean callableMounts() {
        return callableMounts;
    }

    public boolean mountCallAcrossWorlds() {
        return mountCallAcrossWorlds;
    }

    public boolean mountReviveFallen() {
        return mountReviveFallen;
    }

    public int mountCallCooldownTicks() {
        return Math.max(0, mountCallCooldownTicks);
    }

    // ---------- Companionship ----------

    /// A zero cap reads as "off" too: it grows nothing
    public boolean hirelingGrowth() {
        // This reads the raw field, so a negative cap also switches growth off.
        return hirelingGrowth && growthStepCap > 0;
    }

    public int growthStepCap() {
        return Math.max(0, growthStepCap);
    }

    public boolean hirelingsHurtByHirer() {
        return hirelingsHurtByHirer;
    }

    public boolean hirelingsHurtByCrew() {
        return hirelingsHurtByCrew;
    }

    // ---------- The pack table ----------

    /// Read-only view of the parsed table
    public NavigableMap<Integer, Integer> packTable() {
        return Collections.unmodifiableNavigableMap(thresholds);
    }

    /// Writes one line of the table, rebuilds the lookup and saves the file
    public void putPackThreshold(int power, int rows) {
        // The table is copied and then swapped in whole rather than edited in place. The new key
        // is the plain decimal form of power.
        Map<String, Integer> next = new LinkedHashMap<>(packRowsByPower);
        next.put(String.valueOf(power), clampRows(rows));
        this.packRowsByPower = next;
        rebuild();
        save();
    }

    /// Drops one line; false when it was not there to begin with
    public boolean dropPackThreshold(int power) {
        boolean found = false;
        Map<String, Integer> kept = new LinkedHashMap<>();

        for (Map.Entry<String, Integer> entry : packRowsByPower.entrySet()) {
            Integer key = parsedKey(entry.getKey());

            // Integer is unboxed here, so this compares by value. Every key that parses to the
            // same number is dropped, for example both "5" and " 05".
            if (key != null && key == power) {
                found = true;
            } else {
                // Surviving entries keep their original key text and their order.
                kept.put(entry.getKey(), entry.getValue());
            }
        }

        // When nothing matched, the lookup is not rebuilt and the file is not rewritten.
        if (found) {
            this.packRowsByPower = kept;
            rebuild();
            save();
        }

        return found;
    }

    public void resetPack() {
        this.packRowsByPower = defaultPackTable();
        rebuild();
        save();
    }

    // ---------- Parsing and clamping ----------

    /// Rows for a power rating under a given table; one row below the lowest threshold
    public static int rowsFor(NavigableMap<Integer, Integer> thresholds, double powerRating) {
        // The rating is floored before the lookup. With thresholds {0: 1, 100: 3}, a rating of
        // 99.7 becomes 99 and gets 1 row, while 150.2 becomes 150 and gets 3 rows. A rating below
        // the lowest key, such as -0.5 becoming -1, finds no entry.
        Map.Entry<Integer, Integer> tier = thresholds.floorEntry((int) Math.floor(powerRating));

        // Row counts read from the json are stored unclamped by parseThresholds, so the 1..6 limit
        // is applied here on every lookup.
        return tier == null ? 1 : clampRows(tier.getValue());
    }

    /// Keeps rows between 1 and 6
    public static int clampRows(int rows) {
        return Math.max(1, Math.min(6, rows));
    }

    /// Rows after a resize — a resize never shrinks below the occupied slots
    public static int fittedRows(int oldTotalRows, int newTotalRows, int highestOccupiedSlot) {
        if (newTotalRows >= oldTotalRows) {
            return newTotalRows;
        }

        // A row holds nine slots. A highest occupied slot of 20 needs 20 / 9 + 1 = 3 rows, and
        // slot 8 needs 1 row. A negative slot means nothing is stored, so the requested size
        // stands.
        int minimumRows = highestOccupiedSlot < 0 ? 0 : highestOccupiedSlot / 9 + 1;

        // The result can be larger than newTotalRows when items would otherwise be cut off.
        // Shrinking from 6 to 2 rows with slot 20 filled gives 3.
        return Math.max(newTotalRows, minimumRows);
    }

    /// Entries whose key is not a number or whose value is missing are logged and skipped
    public static NavigableMap<Integer, Integer> parseThresholds(Map<String, Integer> raw) {
        TreeMap<Integer, Integer> table = new TreeMap<>();

        if (raw == null) {
            return table;
        }

        for (Map.Entry<String, Integer> entry : raw.entrySet()) {
            Integer key = parsedKey(entry.getKey());

            // A null row count is skipped in the same way as an unparsable key.
            if (key == null || entry.getValue() == null) {
                MeKinshipMod.LOGGER.warn("mekinship.json: pack threshold '{}' is not a number, skipped", entry.getKey());
                continue;
            }

            // When several keys parse to the same number, the one met last in iteration order
            // wins.
            table.put(key, entry.getValue());
        }

        return table;
    }

    private static Integer parsedKey(String rawKey) {
        try {
            // Surrounding spaces are ignored, so " 10 " reads as 10.
            return Integer.parseInt(rawKey.trim());
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }

    // ---------- Loading ----------

    private static KinshipConfig load() {
        Path file = path();
        KinshipConfig fromDisk = null;

        // A missing file skips the read entirely and falls through to the defaults below.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // For an empty file this yields null, which the code below turns into defaults.
                fromDisk = GSON.fromJson(reader, KinshipConfig.class);
            } catch (IOException | RuntimeException broken) {
                // the broken file is never overwritten: defaults are used and the problem is logged
                MeKinshipMod.LOGGER.warn("Could not read {}; using defaults, file left untouched", file, broken);

                KinshipConfig defaults = new KinshipConfig();
                // Without this, the transient lookup tables would stay empty: no thresholds and no
                // denied foes.
                defaults.rebuild();

                // This returns before save(), so the unreadable file stays on disk as it was.
                return defaults;
            }
        }

        // an absent or empty file starts from defaults; either way the result is written back whole
        KinshipConfig config = fromDisk == null ? new KinshipConfig() : fromDisk;
        // This runs before rebuild(), so the lookup tables are built from the completed fields.
        config.fillGaps();
        config.rebuild();
        config.save();

        return config;
    }

}
