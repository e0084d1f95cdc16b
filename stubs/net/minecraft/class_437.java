// Stand-in for the game's Screen, written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A screen: a title, its widgets, and mouse and key handling that reaches them. */
public abstract class class_437 {
    /** Whether shift is held; the host sets it for a shift-click. */
    public static boolean shiftDown;

    public final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789, field_22790;
    public class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public List<class_339> children() {
        return children;
    }

    /** Sizes the screen and builds it. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = new class_327();
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        children.clear();
        method_25426();
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_339 widget : children) {
            // Each shown widget appears only as its message text at its corner; in the game each
            // widget renders itself.
            if (widget.field_22764) context.method_51439(field_22793, widget.method_25369(), widget.method_46426(), widget.method_46427(), -1, false);
        }
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 widget : List.copyOf(children)) {
            if (widget.method_25402(mouseX, mouseY, button)) {
                for (class_339 other : children) other.method_25365(other == widget);
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    public boolean method_25404(int key, int scancode, int modifiers) {
        // Escape always closes here; the game first asks the screen whether escape should close
        // it, and also moves focus on tab and arrows.
        if (key == 256) {
            method_25419();
            return true;
        }
        for (class_339 widget : children) if (widget.method_25370()) return widget.method_25404(key, scancode, modifiers);
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        for (class_339 widget : children) if (widget.method_25370()) return widget.method_25400(chr, modifiers);
        return false;
    }

    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(null);
    }

    /** The screen is gone. */
    public void method_25432() {
    }

    public static boolean method_25442() {
        return shiftDown;
    }
}
