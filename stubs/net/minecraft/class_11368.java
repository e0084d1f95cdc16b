// Stand-in for the game's ReadView, written for this project.
package net.minecraft;

import java.util.Optional;

public interface class_11368 {
    Optional<String> getString(String key);

    Optional<Float> getFloat(String key);
}
