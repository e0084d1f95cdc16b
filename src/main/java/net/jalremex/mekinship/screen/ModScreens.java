/*
 * Declares the two menu types whose opening carries a payload and registers them under the
 * mekinship namespace. On the receiving side, the payload is decoded with the given codec and
 * handed to the handler constructor together with the sync id and the player inventory.
 */
package net.jalremex.mekinship.screen;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.jalremex.mekinship.hire.PackScreenHandler;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModScreens {
	private ModScreens() {}

	public static final ExtendedScreenHandlerType<KinshipTradeScreenHandler, KinshipTradeData> TRADE =
		new ExtendedScreenHandlerType<>((syncId, playerInventory, data) ->
            new KinshipTradeScreenHandler(syncId, playerInventory, data), KinshipTradeData.PACKET_CODEC);

	public static final ExtendedScreenHandlerType<PackScreenHandler, PackLayout> PACK =
		new ExtendedScreenHandlerType<>((syncId, playerInventory, data) ->
            new PackScreenHandler(syncId, playerInventory, data), PackLayout.PACKET_CODEC);

	/**
	 * Registers both types under fixed ids; this needs to happen before a menu of either type is
	 * opened.
	 */
	public static void register() {
		class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("mekinship", "trade"), TRADE);
		class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("mekinship", "pack"), PACK);
	}
}
