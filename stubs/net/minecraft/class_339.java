// Stand-in for the game's ClickableWidget, written for this project.
package net.minecraft;

/** A widget: a place, a size, a message, and whether it shows and takes clicks. */
public abstract class class_339 {
    private int x, y;
    protected int field_22758, field_22759;
    private class_2561 message;
    private class_7919 tooltip;
    private boolean focused;
    public boolean field_22763 = true;
    public boolean field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_25368() {
        return field_22758;
    }

    public int method_25364() {
        return field_22759;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public class_7919 tooltip() {
        return tooltip;
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    protected boolean inside(double mx, double my) {
        return field_22764 && mx >= x && my >= y && mx < x + field_22758 && my < y + field_22759;
    }

    /** A left click on the widget, when it shows and takes clicks. */
    public boolean method_25402(double mx, double my, int button) {
        // Unlike the game, no click sound plays when the click lands.
        if (!field_22763 || !inside(mx, my) || button != 0) return false;
        onClick(mx, my);
        return true;
    }

    protected abstract void onClick(double mx, double my);

    public boolean method_25404(int key, int scancode, int modifiers) {
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }
}
