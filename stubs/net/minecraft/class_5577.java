// Stand-in for the game's EntityLookup, written for this project.
package net.minecraft;

import java.util.UUID;

public interface class_5577 {
    class_1297 method_31808(UUID uuid);
}
