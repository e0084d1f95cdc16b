/*
 * Treats a trade offer as a weapon when any underscore-separated word of its item id's path, after
 * the namespace, is in a fixed word set; the offer overload checks the id's string form.
 */
package net.jalremex.mekinship.trade;

import java.util.Set;

/**
 * Recognises weapons by the underscore-separated words of an item id's path.
 */
public final class Weapons {
    private static final Set<String> WORDS = Set.of(
            "sword", "longsword", "shortsword", "axe",
            "spear", "pike", "glaive", "halberd",
            "bow", "longbow", "crossbow",
            "dagger", "knife", "mace", "club");

    private Weapons() {
    }

    public static boolean isWeapon(String itemId) {
        if (itemId == null) {
            return false;
        }
        // With no colon, indexOf returns -1, so the whole id is the path. For example,
        // "minecraft:iron_sword" gives "iron" and "sword", and "sword" matches. Only whole words
        // match, so "swordfish" does not.
        String path = itemId.substring(itemId.indexOf(':') + 1);
        for (String word : path.split("_")) {
            if (WORDS.contains(word)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWeapon(TradeOffer offer) {
        return offer != null && offer.item() != null && isWeapon(offer.item().toString());
    }
}
