// Stand-in for the game's InventoryChangedListener, written for this project.
package net.minecraft;

public interface class_1265 {
    void method_5453(class_1263 inventory);
}
