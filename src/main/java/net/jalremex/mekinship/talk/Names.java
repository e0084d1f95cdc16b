package net.jalremex.mekinship.talk;

import java.util.Map;

import net.jalremex.mekinship.client.screen.Speech;

/**
 * Names as translation keys.
 *
 * <p>Keyed by {@code race}, falling back to human.
 */
public final class Names {

    /** Names written per supported race, keyed by the key's prefix. */
    private static final Map<String, Integer> POOLS = Map.of(
            "human", 10, "elf", 10, "dwarf", 10, "hobbit", 10,
            "orc", 8, "uruk", 8, "goblin", 8, "snaga", 8
    );

    /**
     * String.hashCode is fixed by the language, so the channel, and with it each name, is the same
     * on every run.
     */
    private static final int CHANNEL = "name".hashCode();

    private Names() {
    }

    /**
     * The key an NPC draws its name from. Which name follows from the seed, so
     * the same NPC always has the same name.
     */
    public static String keyFor(String race, long seed) {
        // An unknown race draws from the human pool of 10.
        String kin = POOLS.containsKey(race) ? race : "human";
        int pool = POOLS.get(kin);
        // Gives keys such as mekinship.name.orc.N, with N picked by Speech.indexOf over the pool
        // size.
        return "mekinship.name." + kin + "." + Speech.indexOf(pool, seed, CHANNEL, 0);
    }
}
