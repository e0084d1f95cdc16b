// Stand-in for the game's DrawContext, written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/** Records what is drawn, where, for the console to print: text with its colour, fills, items. */
public class class_332 {
    /** One thing drawn, at screen position x, y; clipped when it falls outside the scissor. */
    public record Drawn(String kind, String text, int x, int y, int colour, boolean clipped) {
    }

    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();
    private int[] scissor;

    public List<Drawn> drawn() {
        return drawn;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    private void record(String kind, String text, int x, int y, int colour) {
        Vector2f at = matrices.transformPosition(x, y, new Vector2f());
        int sx = Math.round(at.x), sy = Math.round(at.y);
        boolean clipped = scissor != null && (sx < scissor[0] || sy < scissor[1] || sx >= scissor[2] || sy >= scissor[3]);
        drawn.add(new Drawn(kind, text, sx, sy, colour, clipped));
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int colour, boolean shadow) {
        record("text", text.getString(), x, y, colour);
        return x + renderer.method_27525(text);
    }

    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int colour, boolean shadow) {
        record("text", text.getString(), x, y, colour);
        return x + renderer.method_30880(text);
    }

    /**
     * Corners are recorded as given, so a swapped pair gives a negative size here; the game's fill
     * swaps them first.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int colour) {
        record("fill", (x2 - x1) + "x" + (y2 - y1), x1, y1, colour);
    }

    public void method_49601(int x, int y, int width, int height, int colour) {
    }

    public void method_51427(class_1799 stack, int x, int y) {
        record("item", stack.toString(), x, y, 0);
    }

    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
    }

    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        record("tooltip", stack.method_7964().getString(), x, y, 0);
    }

    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        record("tooltip", text.getString(), x, y, 0);
    }

    /**
     * One region replaces any earlier one, and the call below clears it outright; the game stacks
     * nested regions and pops one at a time.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Vector2f from = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f to = matrices.transformPosition(x2, y2, new Vector2f());
        scissor = new int[] {Math.round(from.x), Math.round(from.y), Math.round(to.x), Math.round(to.y)};
    }

    public void method_44380() {
        scissor = null;
    }
}
