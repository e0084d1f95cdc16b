/*
 * Holds the mod's settings: one shared instance is loaded lazily from mekinship.json in the
 * loader's config folder by Gson and can be replaced by reload(). Loading fills any null tables,
 * builds the transient lookup tables and writes the whole file back with the help text first; a
 * file that fails to parse is left alone and defaults are used instead. Getters return raw values
 * or clamp them into safe ranges. The pack-table editors copy the raw map, change it, rebuild the
 * lookup and save. Static helpers turn a power rating into pack rows and fit a resize around
 * occupied slots.
 */
package net.jalremex.mekinship.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import net.fabricmc.loader.api.FabricLoader;
import net.jalremex.mekinship.MeKinshipMod;

/**
 * Настройки мода. В HELP лежит подсказка, что делает каждая настройка.
 *
 * <p>The mod's settings, kept as plain JSON in <code>mekinship.json</code>.
 *
 * <p>Gson reads and writes the private fields below directly; the file is pretty-printed when
 * written. Transient fields are lookup tables rebuilt after loading and are never written out.
 */
public final class KinshipConfig {

    /**
     * Shared by load and save; pretty printing gives a multi-line file, and Gson leaves transient
     * and static fields out, so only the settings below are stored.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // the shared instance: loaded lazily, replaced by reload().
    private static volatile KinshipConfig instance;

    /**
     * A pack row is nine slots, as fittedRows counts them, so 1 to 6 rows means 9 to 54 slots.
     */
    public static final int LEAST_ROWS = 1;
    public static final int MOST_ROWS = 6;

    /**
     * Saved as the first property, "_help", of every written file; Gson skips static fields when
     * writing and ignores the unknown "_help" key when reading, so this text never feeds back into
     * a setting.
     */
    private static final String HELP =
    "Настройки Middle-earth Kinship. "
    + "packRowsByPower - сколько рядов поклажи (в ряду 9 ячеек) полагается наёмнику: "
    + "ключ - порог силы (power, её показывает оператору /mekinship prowess), значение - "
    + "ряды от 1 до 6. Берётся самый высокий порог, не превышающий силу бойца; сила ниже "
    + "всех порогов даёт один ряд. По умолчанию {\"0\": 1} - у всех одинаково 9 ячеек. "
    + "Пример лесенки по силе: {\"0\": 1, \"60\": 2, \"100\": 3} - ополченцу 9, солдату 18, "
    + "богатырю 27. Размер сверяется с таблицей при каждом открытии поклажи, так что правка "
    + "доходит и до уже нанятых; при ужатии занятые ячейки не отрезаются - лишние ряды держатся, "
    + "пока из них не заберут вещи. Таблица правится и в игре, только оператором: "
    + "/mekinship pack set <сила> <ряды>, /mekinship pack remove <сила>, /mekinship pack reset, "
    + "а после правки файла руками - /mekinship reload. "
    + "waitBeacon - общий выключатель маячка ждущих наёмников (светящийся контур у стоящего "
    + "на посту или отдыхающего): false гасит все маячки разом; персональный тумблер у каждого "
    + "бойца - в окне приказов, и по умолчанию он выключен. "
    + "bondDaysPerStep, bondPercentPerStep и bondPercentCap - скидка за службу вместе: "
    + "за каждые bondDaysPerStep полных отслуженных игровых дней плата дешевеет ещё на "
    + "bondPercentPerStep процентов, но суммарно не больше bondPercentCap. По умолчанию "
    + "5, 2 и 40: каждые пять дней вместе дают ещё 2%, сто дней - постоянные 40% с цены. "
    + "Ноль в любом выключает скидку. "
    + "swornFighterPercent - какая доля бойцов (в процентах) не наймётся вовсе: присяга, "
    + "своё место, свои причины; отказ - черта конкретного NPC и не меняется "
    + "(по умолчанию 20). "
    + "willingFolkPercent - какая доля ОБЫЧНЫХ жителей, не бойцов, всё же пойдёт в поход, "
    + "если позвать; остальные откажутся, простой люд соглашается куда реже воинов "
    + "(по умолчанию 15). Снарядить такого можно через его поклажу. "
    + "nameSecretPercent - какая доля не назовёт своего имени даже на службе: мало ли "
    + "какое колдовство найдёт по имени (по умолчанию 25). "
    + "nameTrustDays - через сколько полных игровых дней службы у тебя такой скрытный всё "
    + "же откроет имя (по умолчанию 5). Ноль в любой из долей выключает её. "
    + "recallIntervalTicks - как часто (в тиках) сервер проверяет, не отстал ли кто из "
    + "наёмников: наёмник в невыгруженном чанке перестаёт думать и остаётся стоять, поэтому "
    + "за ним ходит сервер, а не он сам. По умолчанию 40 (два раза в секунду); ноль выключает "
    + "догон совсем, и тогда отставший останется там, где встал. "
    + "recallDistance - с какого расстояния в блоках отставшего переносят к нанимателю "
    + "(по умолчанию 48). "
    + "recallAcrossWorlds - тянуть ли отряд за нанимателем в другое измерение: true - "
    + "шагнул в портал, и через пару секунд они рядом; false - ждут в том мире, где остались "
    + "(по умолчанию true). "
    + "hirelingsHurtByHirer - может ли наниматель ранить и убить своего же наёмника. По "
    + "умолчанию false: удар просто не проходит, и заодно боец не начинает мстить в ответ "
    + "(в Средиземье у NPC обычная месть без исключений, так что одна случайная стрела раньше "
    + "превращала спутника во врага). true возвращает старое поведение. "
    + "hirelingsHurtByCrew - могут ли наёмники одного отряда задевать друг друга; по "
    + "умолчанию false, иначе стрела в спину своему была бы обычным делом. "
    + "hirelingGrowth - растут ли наёмники в бою (по умолчанию true). За каждое убийство "
    + "чуть-чуть поднимается одна из четырёх черт: здоровье, сила удара, меткость (урон стрелы) "
    + "или защита. Какая именно - зависит от бойца: у каждого своя склонность от рождения, и "
    + "она выпадает вдвое чаще прочих. growthStepCap - потолок шагов на каждую черту "
    + "(по умолчанию 12). Полностью выросшая черта это примерно +5 к здоровью, +1.4 к урону "
    + "или защите, +18% к урону стрелы: рост заметный, но не превращает наёмника в героя. "
    + "Ноль в потолке или false в первой ручке выключают рост совсем. "
    + "callableMounts - можно ли привязать к себе ездового зверя и звать его свистом "
    + "(по умолчанию true). Привязка: сядь на него и нажми клавишу привязки; зов - клавиша зова, "
    + "обе назначаются в настройках управления. Работает на всём, на чём ездят верхом: кони, "
    + "ослы, мулы, скелеты, а из Средиземья - Great Horn, варг и широкопкопытный козёл. "
    + "mountCallAcrossWorlds - дотягивается ли свист до другого измерения (по умолчанию true). "
    + "mountReviveFallen - поднимается ли павший зверь. При привязке и пока он рядом мод хранит "
    + "его облик целиком, поэтому возвращается он со своим седлом, бронёй и сундуком "
    + "(по умолчанию true; false - погиб значит погиб). "
    + "mountCallCooldownTicks - сколько тиков между свистами, чтобы не звать без передышки "
    + "(по умолчанию 200, это десять секунд; ноль убирает задержку). "
    + "arrowsAlwaysLand - ЭКСПЕРИМЕНТАЛЬНО, считать ли попадание стрелы отдельной раной. "
    + "Ванилла даёт всем десять тиков неуязвимости после удара, и внутри этого окна более "
    + "слабый удар отбрасывается совсем: урон не проходит, а стрела отскакивает. В драке "
    + "Средиземья, где все бьют друг друга без остановки и меч бьёт сильнее стрелы, из-за "
    + "этого пропадает большая часть выстрелов, и выглядит это как будто NPC уклоняются. "
    + "true (по умолчанию) снимает окно для одного попадания стрелы; на мечи и топоры это не "
    + "влияет. Правка новая, и если попадания начнут проходить там, где не должны, её здесь и "
    + "выключают. "
    + "arrowGraceForPlayers - ЭКСПЕРИМЕНТАЛЬНО, сохраняется ли это окно у самого игрока "
    + "(по умолчанию true): иначе шеренга орочьих лучников заклюёт без шанса отойти, то есть false "
    + "отдаёт врагу ту же резкость, что взял себе. "
    + "spareHirerBeasts - оставляют ли наёмники в покое твоих лошадей и прирученное зверьё "
    + "(по умолчанию true). Правило сильнее приказа: даже если ты сам задел свою лошадь "
    + "взмахом, отряд её не тронет. Тебя самого и своих же товарищей они не тронут в любом "
    + "случае, это решается ручками hirelingsHurtByHirer и hirelingsHurtByCrew. "
    + "foeDenyList - на кого наёмник не кидается сам, даже если это враг. По умолчанию "
    + "крипер и эндермен: первый взрывается рядом с тобой, второй уводит бой в телепорты. "
    + "Список можно опустошить, тогда они полезут на всё враждебное. "
    + "guardHirer - вступаются ли за нанимателя, когда по нему ударили (по умолчанию true). "
    + "helpHirerAttack - бьют ли того, кого бьёт наниматель (по умолчанию true). Эта ручка "
    + "жертву не разбирает: укажешь на корову или на встречного крестьянина, пойдут и на них. "
    + "Своих не тронут в любом случае, смотри spareHirerBeasts. "
    + "foesOnSight - кидаются ли наёмники на варгов, троллей и прочую нежить сами, без "
    + "твоего удара (по умолчанию true). Отдыхающий по приказу продолжает отдыхать. "
    + "foeSightBlocks - на сколько блоков вокруг они смотрят (по умолчанию 16, от 4 до 64). "
    + "Своих слепых целей у Средиземья пять, и одна из них бьёт по любой лошади, включая твою; "
    + "у наёмника они снимаются и заменяются этой, разборчивой. "
    + "stopWord - слушают ли наёмники слово «стоп» или «stop», сказанное в чат (по умолчанию "
    + "true). Сообщение при этом уходит в чат как обычно, его никто не съедает. Та же команда "
    + "есть как /mekinship stop; ванильный /stop не занят, он выключает сервер. "
    + "stopHearingBlocks - на сколько блоков слышно приказ (по умолчанию 32): оставленный "
    + "далеко на посту продолжает драться. "
    + "stopHushFoeTicks - сколько тиков держат руку, если их отозвали от врага (по умолчанию "
    + "40, это две секунды; дольше нельзя, иначе тролль убьёт их стоящими). "
    + "stopHushOtherTicks - и если отозвали от кого-то другого: игрока, коровы, крестьянина "
    + "(по умолчанию 1200, это минута). "
    + "moodEnabled - встречает ли каждый в своём нраве (по умолчанию true). "
    + "Нрав достаётся от рождения и не меняется, и он только красит слова: торговля "
    + "предлагается, если есть товар, служба - если её берут, имя спрашивается у любого. "
    + "moodBusyPercent - сколько из ста заняты (12), moodProudPercent - сколько спесивы "
    + "(10), moodColdPercent - сколько недобры к чужаку (8). Остальные семьдесят просто "
    + "разговаривают. Доли считаются лестницей: поднимешь одну, прочие не сдвинутся, а если "
    + "сумма дойдёт до ста, приветливых не останется вовсе. "
    + "stayOffers - просится ли боец остаться навсегда (по умолчанию true). Это случается "
    + "один раз, к концу оплаченного срока, и только если вы прошли вместе долгий путь. "
    + "stayLeastDays и stayMostDays - в каких пределах лежит этот срок службы (45 и 60 дней): "
    + "у каждого бойца свой день от рождения, а не бросок при встрече. "
    + "nameLeastDays и nameMostDays - когда тот, у кого так и не спросили имени, называет "
    + "его сам (9 и 16 дней). "
    + "sulkyPercent - сколько из ста обидятся, если им отказать в клятве, и потребуют "
    + "уговоров при следующем найме (35); уговаривать надо от одного до семи раз, семь это "
    + "редкость. "
    + "goneForGoodPercent - сколько из ста после отказа уйдут своей дорогой навсегда (4): "
    + "они отвечают по-доброму, но больше не пойдут. Плата после отказа не меняется ни на "
    + "монету, обида не в деньгах.";

    // ---- the pack table: JSON object keys are strings, so the power thresholds travel as digit strings; parseThresholds() parses and sorts them
    private Map<String, Integer> packRowsByPower = defaultPackTable();
    private boolean waitBeacon = true;

    // ---- bond growth and the hearth test
    private int bondDaysPerStep = 5;
    private int bondPercentPerStep = 2;
    private int bondPercentCap = 40;
    /**
     * The percent fields here and below are returned exactly as read, with no clamp to 0-100.
     */
    private int swornFighterPercent = 20;
    private int willingFolkPercent = 15;
    private int nameSecretPercent = 25;
    private int nameTrustDays = 5;

    // ---- recall
    private int recallIntervalTicks = 40;
    /**
     * Held as read; only the getter applies its floor.
     */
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
    /**
     * A mutable list, either from defaultFoeDenyList or built by Gson, because fillGaps removes
     * null entries from it in place.
     */
    private List<String> foeDenyList = defaultFoeDenyList();

    // ---- protection refinements
    private boolean guardHirer = true;
    private boolean helpHirerAttack = true;
    private boolean foesOnSight = true;
    private double foeSightBlocks = 16.0D;

    // ---- the friend's stubbornness: day counts and chances
    private boolean stayOffers = true;
    /**
     * The four day bounds are raw; their getters lift each lower bound to at least 1 and keep each
     * upper bound from falling below its lower one.
     */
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
     * Starts empty, so an instance that never went through rebuild reports no denied foes.
     */
    private transient Set<String> deniedFoes = Set.of();

    // ---------- Access ----------

    public static KinshipConfig get() {
        // The first call loads from disk, and that load may also rewrite the file; the field is
        // volatile, so every thread sees an instance once it is stored.
        if (instance == null) {
            instance = load();
        }

        return instance;
    }

    /// Re-reads the file from disk and replaces the shared copy
    public static void reload() {
        // Callers that kept the previous instance keep reading its values; only later get() calls
        // see the new one.
        instance = load();
    }

    // ---------- Defaults ----------

    public static List<String> defaultFoeDenyList() {
        // A new mutable list on each call, because fillGaps calls removeIf on whatever list the
        // field holds, and List.of alone would not allow that.
        return new ArrayList<>(List.of(
                "minecraft:creeper",
                "minecraft:enderman"
        ));
    }

    public static Map<String, Integer> defaultPackTable() {
        // A fresh map on each call, so a reset table is never shared with an earlier one;
        // LinkedHashMap keeps the key order in the written JSON.
        Map<String, Integer> table = new LinkedHashMap<>();
        // power threshold → rows
        table.put("0", 1);
        return table;
    }

    // ---------- Pack sizing ----------

    public int packRowsFor(double powerRating) {
        // Reads the lookup built by the last rebuild, not packRowsByPower, so changes to the raw
        // map count only after rebuild.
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
        // Example: 5 in the file gives 8, while 48 stays 48.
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
        // Uses the clamped lower bound. Example: least 50 and most 40 give 50; least 0 and most -5
        // give 1 for both.
        return Math.max(stayLeastDays(), stayMostDays);
    }

    public int nameLeastDays() {
        return Math.max(1, nameLeastDays);
    }

    public int nameMostDays() {
        // Same rule as the stay days: nameLeastDays 20 and nameMostDays 16 give 20 for both.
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
        // Example: 200 reads as 128 and 2 reads as 4.
        return Math.max(4.0D, Math.min(128.0D, stopHearingBlocks));
    }

    public int stopHushFoeTicks() {
        // Negative tick counts read as zero; the same applies to the other hush time below.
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
        // Example: 100 reads as 64, 1 reads as 4.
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
        // Immutable and built by rebuild, so duplicate ids in foeDenyList appear once.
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
        // A negative cooldown reads as zero.
        return Math.max(0, mountCallCooldownTicks);
    }

    // ---------- Companionship ----------

    /// A zero cap reads as "off" too: it grows nothing
    public boolean hirelingGrowth() {
        // Example: hirelingGrowth true with growthStepCap -3 gives false here, and growthStepCap()
        // reports 0.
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
        // Wraps whichever map is current when called; an edit makes rebuild assign a new map, so a
        // view taken earlier keeps showing the old table.
        return Collections.unmodifiableNavigableMap(thresholds);
    }

    /// Writes one line of the table, rebuilds the lookup and saves the file
    public void putPackThreshold(int power, int rows) {
        // Copies before changing, so the old map is replaced rather than mutated. Rows are clamped
        // on the way in, so 9 is saved as 6. If the same power is already stored under another
        // spelling such as " 60", the new "60" key goes after it and wins in parseThresholds.
        Map<String, Integer> next = new LinkedHashMap<>(packRowsByPower);
        next.put(String.valueOf(power), clampRows(rows));
        this.packRowsByPower = next;
        rebuild();
        save();
    }

    /// Drops one line; false when it was not there to begin with
    public boolean dropPackThreshold(int power) {
        // Drops every raw key that parses to power, so "60" and " 60" both go; keys that are not
        // numbers stay in the file.
        boolean found = false;
        Map<String, Integer> kept = new LinkedHashMap<>();

        for (Map.Entry<String, Integer> entry : packRowsByPower.entrySet()) {
            Integer key = parsedKey(entry.getKey());

            if (key != null && key == power) {
                found = true;
            } else {
                kept.put(entry.getKey(), entry.getValue());
            }
        }

        // When nothing matched, the field, the lookup and the file are all left as they were.
        if (found) {
            this.packRowsByPower = kept;
            rebuild();
            save();
        }

        return found;
    }

    public void resetPack() {
        // Back to the single "0" to 1 row line, written to disk at once.
        this.packRowsByPower = defaultPackTable();
        rebuild();
        save();
    }

    // ---------- Parsing and clamping ----------

    /// Rows for a power rating under a given table; one row below the lowest threshold
    public static int rowsFor(NavigableMap<Integer, Integer> thresholds, double powerRating) {
        // Example: with {0:1, 60:2, 100:3}, a power of 75.9 floors to 75 and floorEntry finds 60,
        // giving 2 rows; -0.5 floors to -1, which has no key at or below it, giving 1. The int
        // cast caps huge ratings at the int limits and turns NaN into 0.
        Map.Entry<Integer, Integer> tier = thresholds.floorEntry((int) Math.floor(powerRating));

        // Clamped here because parseThresholds keeps rows as read: a stored 0 gives 1 and a stored
        // 10 gives 6.
        return tier == null ? 1 : clampRows(tier.getValue());
    }

    /// Keeps rows between 1 and 6
    public static int clampRows(int rows) {
        return Math.max(LEAST_ROWS, Math.min(MOST_ROWS, rows));
    }

    /// Rows after a resize — a resize never shrinks below the occupied slots
    public static int fittedRows(int oldTotalRows, int newTotalRows, int highestOccupiedSlot) {
        // Growing, or keeping the same size, is always taken as asked.
        if (newTotalRows >= oldTotalRows) {
            return newTotalRows;
        }

        // Slots are zero-based with nine to a row, and a negative index means the pack is empty.
        // Example: slot 8 needs 1 row, slot 9 needs 2, slot 20 needs 20/9+1 = 3.
        int minimumRows = highestOccupiedSlot < 0 ? 0 : highestOccupiedSlot / 9 + 1;

        // Example: shrinking from 3 rows to 1 with slot 20 filled keeps 3 rows; with nothing
        // filled it gives 1.
        return Math.max(newTotalRows, minimumRows);
    }

    /// Entries whose key is not a number or whose value is missing are logged and skipped
    public static NavigableMap<Integer, Integer> parseThresholds(Map<String, Integer> raw) {
        TreeMap<Integer, Integer> table = new TreeMap<>();

        // With no table, rowsFor later finds no tier and gives 1 row for any power.
        if (raw == null) {
            return table;
        }

        for (Map.Entry<String, Integer> entry : raw.entrySet()) {
            Integer key = parsedKey(entry.getKey());

            // The value is checked too, because a JSON null in the map reaches here as a null
            // Integer.
            if (key == null || entry.getValue() == null) {
                MeKinshipMod.LOGGER.warn("mekinship.json: pack threshold '{}' is not a number, skipped", entry.getKey());
                continue;
            }

            // Keys that parse to the same number collapse into one entry, and the later entry in
            // iteration order wins; rows are not clamped here.
            table.put(key, entry.getValue());
        }

        return table;
    }

    private static Integer parsedKey(String rawKey) {
        try {
            // trim lets " 60 " parse, and parseInt accepts a sign, so "-10" is a valid threshold;
            // "1.5" or an empty key gives null.
            return Integer.parseInt(rawKey.trim());
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }

    // ---------- Loading ----------

    private static KinshipConfig load() {
        Path file = path();
        KinshipConfig fromDisk = null;

        // When there is no file, fromDisk stays null and defaults are written out below.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // Gson starts from the no-argument constructor, so keys missing from the file keep
                // their initial values; an explicit null in a table yields a null field, and an
                // empty file makes fromJson return null.
                fromDisk = GSON.fromJson(reader, KinshipConfig.class);
            } catch (IOException | RuntimeException broken) {
                // the broken file is never overwritten: defaults are used and the problem is logged
                MeKinshipMod.LOGGER.warn("Could not read {}; using defaults, file left untouched", file, broken);

                // Returned without save, so the unreadable file stays on disk as it was; rebuild
                // is still needed so the default pack table and foe list reach the lookups.
                KinshipConfig defaults = new KinshipConfig();
                defaults.rebuild();

                return defaults;
            }
        }

        // an absent or empty file starts from defaults; either way the result is written back whole
        KinshipConfig config = fromDisk == null ? new KinshipConfig() : fromDisk;
        // Must come before rebuild: rebuild reads both tables, and Set.copyOf throws on a null
        // list or a null element.
        config.fillGaps();
        config.rebuild();
        // Rewrites the file whole, so keys the file lacked appear with their values and _help is
        // refreshed; a failed write is only logged.
        config.save();

        return config;
    }

    /// <code>mekinship.json</code> in the loader's config folder
    public static Path path() {
        // Resolved again on each call instead of being cached.
        return FabricLoader.getInstance().getConfigDir().resolve("mekinship.json");
    }

    /// A table the file left out or set to null takes its default
    private void fillGaps() {
        if (packRowsByPower == null) packRowsByPower = defaultPackTable();
        if (foeDenyList == null) foeDenyList = defaultFoeDenyList();
        // A trailing comma reads as a null entry, skipped like other bad entries
        if (foeDenyList.removeIf(Objects::isNull)) MeKinshipMod.LOGGER.warn("mekinship.json: an empty foeDenyList entry, skipped");
    }

    private void rebuild() {
        thresholds = parseThresholds(packRowsByPower);
        // Set.copyOf rejects null elements, which fillGaps has already removed, and it drops
        // duplicate ids.
        deniedFoes = Set.copyOf(foeDenyList);
    }

    /// Writes the settings with the help text first; a failure is logged, never thrown
    private void save() {
        Path file = path();
        // A fresh object so that _help is added before any setting; the settings follow in the
        // order Gson serializes them.
        JsonObject json = new JsonObject();
        json.addProperty("_help", HELP);
        // toJsonTree leaves out transient and static fields, so the lookups and constants are
        // never written.
        GSON.toJsonTree(this).getAsJsonObject().entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
        try {
            // Creates the config folder when it does not exist yet.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(json, writer);
            }
        } catch (IOException | RuntimeException failed) {
            // The settings in memory stay in effect even when the write fails.
            MeKinshipMod.LOGGER.warn("Could not write {}", file, failed);
        }
    }
}
