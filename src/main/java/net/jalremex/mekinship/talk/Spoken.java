package net.jalremex.mekinship.talk;

import java.util.Map;

import net.jalremex.mekinship.client.screen.Speech;
import net.minecraft.class_2561;

/**
 * Lines said by someone with no datapack row of their own, kept as translation
 * keys.
 */
public final class Spoken {

    /** What an NPC says when asked for a name. */
    public static final String NAME_FREELY = "name_freely";

    /** What an NPC currently told to stay answers a further request with. */
    public static final String STAY_HINT = "stay_hint";

    /** How many lines each key has. */
    public static final Map<String, Integer> COUNTS = Map.of(NAME_FREELY, 4, STAY_HINT, 4);

    private static final String ROOT = "mekinship.talk.common.";

    private Spoken() {
    }

    /**
     * One of a key's lines. Which one follows from the seed and the key itself.
     */
    public static class_2561 line(String key, long seed, Object... args) {
        // A key without a count is treated as having one line.
        int written = COUNTS.getOrDefault(key, 1);
        // The key's hash is the channel, so different keys pick independently for the same seed.
        int which = Speech.indexOf(written, seed, key.hashCode(), 0);
        // args fill the translation's placeholders.
        return class_2561.method_43469(ROOT + key + "." + which, args);
    }
}
