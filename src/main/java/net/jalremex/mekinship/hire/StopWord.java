package net.jalremex.mekinship.hire;

import java.util.Locale;

/**
 * The stop-word, in Russian or English.
 */
public final class StopWord {

    private StopWord() {
    }

    /**
     * Whether a spoken line is the stop-word -- ignoring case, surrounding spaces and one trailing
     * "!" or ".".
     */
    public static boolean isStop(String message) {
        if (message == null) {
            return false;
        }
        String said = message.trim().toLowerCase(Locale.ROOT);
        // Only one mark is dropped: "stop!!" is not the word, but "stop !" is.
        if (said.endsWith("!") || said.endsWith(".")) {
            said = said.substring(0, said.length() - 1).trim();
        }
        // The ROOT lowercase also folds Cyrillic, so "СТОП" matches.
        return said.equals("стоп") || said.equals("stop");
    }
}
