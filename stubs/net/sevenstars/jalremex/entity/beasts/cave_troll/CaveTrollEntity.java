// Stand-in for the other mod's CaveTrollEntity, written for this project.
package net.sevenstars.jalremex.entity.beasts.cave_troll;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

public class CaveTrollEntity extends class_1588 {
    public static final class_1299<CaveTrollEntity> TYPE = class_1299.register("middle-earth:cave_troll", "Cave Troll", 1.6F, 3.0F, CaveTrollEntity::new);

    public CaveTrollEntity(class_1299<? extends CaveTrollEntity> type, class_1937 world) {
        super(type, world);
    }
}
