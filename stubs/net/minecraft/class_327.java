// Stand-in for the game's TextRenderer, written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Measures text at a fixed width a character, and wraps by words. */
public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public int method_27525(class_2561 text) {
        return text.getString().length() * CHAR_WIDTH;
    }

    public int method_30880(class_5481 text) {
        return text.getString().length() * CHAR_WIDTH;
    }

    public String method_27523(String text, int width) {
        int fits = Math.max(0, width / CHAR_WIDTH);
        return text.length() <= fits ? text : text.substring(0, fits);
    }

    public List<class_5481> method_1728(class_2561 text, int width) {
        int fits = Math.max(1, width / CHAR_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            // A word wider than the line stays whole here; the game splits it.
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && line.length() + 1 + word.length() > fits) {
                    String done = line.toString();
                    lines.add(() -> done);
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            String last = line.toString();
            lines.add(() -> last);
        }
        return lines;
    }
}
