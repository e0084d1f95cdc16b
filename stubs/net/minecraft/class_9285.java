// Stand-in for the game's AttributeModifiersComponent, written for this project.
package net.minecraft;

import java.util.List;

public record class_9285(List<class_9287> comp_2393) {
    public record class_9287(class_6880<class_1320> comp_2395, class_1322 modifier, class_1304 slot) {
    }
}
