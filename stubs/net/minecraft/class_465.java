// Stand-in for the game's HandledScreen, written for this project.
package net.minecraft;

/** A screen over a menu, centred at its background size, with the menu's slots and labels. */
public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T field_2797;
    protected int field_2792 = 176, field_2779 = 166;
    protected int field_2776, field_2800;
    protected int field_25267 = 8, field_25268 = 6, field_25269 = 8, field_25270;
    protected final class_2561 field_29347 = class_2561.method_43470("Inventory");

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Only the title is drawn, in white; the game also draws the inventory label, both in dark
        // grey.
        context.method_51439(field_22793, field_22785, field_25267, field_25268, -1, false);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        for (class_1735 slot : field_2797.field_7761) {
            if (slot.method_7681()) context.method_51427(slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872);
        }
        context.method_51448().pushMatrix();
        context.method_51448().translate(field_2776, field_2800);
        method_2388(context, mouseX, mouseY);
        context.method_51448().popMatrix();
    }

    protected void method_2380(class_332 context, int mouseX, int mouseY) {
    }

    /** The client copy of the menu closes, and the server's too when it is still this one. */
    @Override
    public void method_25432() {
        class_1657 player = field_22787 == null ? null : field_22787.field_1724;
        if (player == null) return;
        field_2797.method_7595(player);
        // The game's own removal only closes the client copy; the server hears of the close from
        // the screen's close call instead.
        if (player.field_7512 != null && player.field_7512.field_7763 == field_2797.field_7763) player.method_7346();
    }
}
