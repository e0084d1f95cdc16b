/*
 * Draws the mount's pack screen, sized from the handler's row count. It paints a bordered, nearly
 * opaque panel, then a dark framed cell behind every slot. The title and the second label are
 * drawn in fixed colours. That label's height comes from the handler's layout, so it sits just
 * above the player rows at any pack size.
 */
package net.jalremex.mekinship.client.screen;

import net.jalremex.mekinship.hire.PackScreenHandler;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * The mount's pack: its rows of slots above the player inventory, drawn as
 * flat cells on a bordered panel.
 */
public class PackScreen extends class_465<PackScreenHandler> {

    /**
     * Colours are ARGB: the panel's alpha is F0, the cells are translucent black (66), and the
     * cell borders are a faint white (28).
     */
    private static final int PANEL = 0xF0100C08;
    private static final int BORDER = 0xFF6B5A3A;
    private static final int CELL = 0x66000000;
    private static final int CELL_BORDER = 0x28FFFFFF;
    private static final int TITLE_COLOUR = 0xFFE8D8A0;
    private static final int MUTED = 0xFFA0A0A0;

    public PackScreen(PackScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = PackScreenHandler.WIDTH;
        this.field_2779 = PackScreenHandler.heightFor(handler.rows());
        // Putting the label 11 pixels above the top of the player rows leaves room for one line of
        // text.
        this.field_25270 = PackScreenHandler.playerTopFor(handler.rows()) - 11;
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mouseX, int mouseY) {
        ctx.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL);
        ctx.method_49601(this.field_2776, this.field_2800, this.field_2792, this.field_2779, BORDER);

        for (class_1735 slot : this.field_2797.field_7761) {
            // A slot's position is its item's top-left corner, so each cell starts one pixel up
            // and left and spans 18 pixels to frame the 16-pixel item.
            ctx.method_25294(this.field_2776 + slot.field_7873 - 1, this.field_2800 + slot.field_7872 - 1,
                    this.field_2776 + slot.field_7873 + 17, this.field_2800 + slot.field_7872 + 17, CELL);
            ctx.method_49601(this.field_2776 + slot.field_7873 - 1, this.field_2800 + slot.field_7872 - 1, 18, 18, CELL_BORDER);
        }
    }

    @Override
    protected void method_2388(class_332 ctx, int mouseX, int mouseY) {
        ctx.method_51439(this.field_22793, this.field_22785, this.field_25267, this.field_25268, TITLE_COLOUR, false);
        ctx.method_51439(this.field_22793, this.field_29347,
                this.field_25269, this.field_25270, MUTED, false);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        // This runs after the full render, so what it draws lies on top of the slots.
        this.method_2380(ctx, mouseX, mouseY);
    }
}
