// Stand-in for the game's StatusEffectInstance, written for this project.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1294> effect;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1294> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public class_1293(class_6880<class_1294> effect, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_6880<class_1294> effect() {
        return effect;
    }

    public int amplifier() {
        return amplifier;
    }

    public int ticksLeft() {
        return duration;
    }

    /** One tick off; false once it has run out. */
    boolean tickDown() {
        return --duration > 0;
    }
}
