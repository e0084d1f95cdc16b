// Stand-in for the other mod's WargEntity, written for this project.
package net.sevenstars.jalremex.entity.beasts.warg;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

public class WargEntity extends class_1588 {
    public static final class_1299<WargEntity> TYPE = class_1299.register("middle-earth:warg", "Warg", 1.2F, 1.4F, WargEntity::new);

    public WargEntity(class_1299<? extends WargEntity> type, class_1937 world) {
        super(type, world);
    }
}
