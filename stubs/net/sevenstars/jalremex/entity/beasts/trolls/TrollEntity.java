// Stand-in for the other mod's TrollEntity, written for this project.
package net.sevenstars.jalremex.entity.beasts.trolls;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

public class TrollEntity extends class_1588 {
    public static final class_1299<TrollEntity> TYPE = class_1299.register("middle-earth:troll", "Troll", 1.4F, 2.8F, TrollEntity::new);

    public TrollEntity(class_1299<? extends TrollEntity> type, class_1937 world) {
        super(type, world);
    }
}
