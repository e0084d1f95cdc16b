// Stand-in for the game's BlockState, written for this project.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_265 method_26220(class_1937 world, class_2338 pos) {
        return new class_265(!block.solid());
    }

    public class_3610 method_26227() {
        return new class_3610();
    }

    /**
     * No block is in any tag here, unlike the game.
     */
    public boolean method_26164(class_6862<class_2248> tag) {
        return false;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }
}
