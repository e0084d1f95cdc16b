// Stand-in for the other mod's ShapingAnvilBlockEntity, written for this project: the anvil's one
// slot.
package net.sevenstars.jalremex.block.special.shapingAnvil;

import net.minecraft.class_1277;

public class ShapingAnvilBlockEntity extends class_1277 {
    public ShapingAnvilBlockEntity() {
        super(1);
    }

    /** Marks the block entity changed, so the game saves and syncs it. */
    public void update() {
    }
}
