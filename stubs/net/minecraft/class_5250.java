// Stand-in for the game's MutableText, written for this project: a translation key or a literal,
// its arguments, a colour and appended parts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    /**
     * Unlike the game's text, %d is filled here; the game's translations accept only %s and %%.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    final String key;
    final String literal;
    final Object[] args;
    final List<class_2561> siblings = new ArrayList<>();
    class_124 colour;

    class_5250(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.colour = formatting;
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(key, literal, args);
        copy.siblings.addAll(siblings);
        copy.colour = colour;
        return copy;
    }

    public class_124 colour() {
        return colour;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? literal : translated());
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    /** The line with %s, %d and %n$s filled from the arguments in order. */
    private String translated() {
        Matcher m = ARG.matcher(class_2477.method_10517().method_4679(key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String value;
            if (m.group(2).equals("%")) {
                value = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                value = arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
