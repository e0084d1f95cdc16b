// Stand-in for the game's SliderWidget, written for this project.
package net.minecraft;

/** A slider holding a value from 0 to 1; a click sets it from where the click falls. */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    protected class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    /** Moves the slider to a value, as a drag would. */
    public void slideTo(double value) {
        double old = field_22753;
        field_22753 = Math.max(0, Math.min(1, value));
        if (old != field_22753) method_25344();
        method_25346();
    }

    @Override
    protected void onClick(double mx, double my) {
        slideTo((mx - method_46426()) / (double) field_22758);
    }
}
