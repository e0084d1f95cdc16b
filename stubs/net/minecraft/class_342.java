// Stand-in for the game's TextFieldWidget, written for this project.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

/** A one-line text field: typed text that the filter admits, up to a length; listeners hear each change. */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Predicate<String> filter = s -> true;
    private Consumer<String> listener;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        if (!filter.test(text)) return;
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) listener.accept(this.text);
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public void method_1890(Predicate<String> filter) {
        this.filter = filter;
    }

    /** Backspace takes off the last character. */
    @Override
    public boolean method_25404(int key, int scancode, int modifiers) {
        if (!editable || key != 259 || text.isEmpty()) return false;
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!editable) return false;
        // Characters always go at the end, as this stub keeps no cursor; the game inserts at the
        // cursor and drops characters it does not allow.
        method_1852(text + chr);
        return true;
    }

    @Override
    protected void onClick(double mx, double my) {
        method_25365(true);
    }
}
