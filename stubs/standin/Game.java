// Stand-in for the game itself, written for this project: a console that loads the mod as the
// loader would, makes a server with one player, and plays the lines it reads as that player.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1308;
import net.minecraft.class_1496;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_304;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_3913;
import net.minecraft.class_3929;
import net.minecraft.class_437;
import net.minecraft.class_4185;
import net.minecraft.class_3300;
import net.minecraft.class_310;
import net.minecraft.class_3730;
import net.minecraft.class_3908;
import net.minecraft.class_3966;
import net.minecraft.class_5250;
import net.minecraft.class_5134;
import net.minecraft.class_7157;
import net.minecraft.class_7471;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;
import net.sevenstars.jalremex.entity.beasts.cave_troll.CaveTrollEntity;
import net.sevenstars.jalremex.entity.beasts.trolls.TrollEntity;
import net.sevenstars.jalremex.entity.beasts.warg.WargEntity;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;
import net.sevenstars.jalremex.resources.datas.factions.FactionLookup;
import net.sevenstars.jalremex.resources.persistent_datas.PlayerDataService;

public final class Game {
    private static final Map<String, class_1299<?>> BEASTS = Map.of(
            "horse", class_1299.HORSE, "zombie", class_1299.ZOMBIE, "creeper", class_1299.CREEPER, "cow", class_1299.COW,
            "warg", WargEntity.TYPE, "troll", TrollEntity.TYPE, "cave_troll", CaveTrollEntity.TYPE);

    public final MinecraftServer server = new MinecraftServer();
    public final class_3222 player;
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final ScreenRegistry rei = new ScreenRegistry();
    private final Map<String, class_1297> named = new LinkedHashMap<>();
    private class_1703 shownMenu;
    /** What the player holds on the cursor in an open menu. */
    private class_1799 cursor = class_1799.field_8037;
    /** The client's copy of the open menu. */
    public class_1703 clientMenu;
    /** The size every screen is laid out at. */
    public static final int WIDTH = 480, HEIGHT = 270;

    /** Loads the mod, registers its commands, reads its data and makes the player. */
    public Game() throws Exception {
        JsonObject mod;
        try (Reader in = new InputStreamReader(Game.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (Object entry : entrypoints("main", entrypoints)) ((ModInitializer) entry).onInitialize();
        for (Object entry : entrypoints("client", entrypoints)) ((ClientModInitializer) entry).onInitializeClient();
        // REI calls many registration hooks on a client plugin, such as categories, displays and
        // screens. This stub calls only registerScreens.
        for (Object entry : entrypoints("rei_client", entrypoints)) ((REIClientPlugin) entry).registerScreens(rei);
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(dispatcher, new class_7157(), class_2170.class_5364.field_25420);
        }
        reload();
        class_3218 overworld = server.method_3847(MinecraftServer.OVERWORLD);
        player = new class_3222(overworld, "Steve");
        player.method_5814(0, 64, 0);
        overworld.method_8649(player);
        server.method_3760().method_14571().add(player);
        class_310.method_1551().join(player);
        named.put("me", player);
    }

    private static Iterable<Object> entrypoints(String kind, JsonObject entrypoints) throws Exception {
        java.util.List<Object> out = new java.util.ArrayList<>();
        if (entrypoints.has(kind)) {
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                // Fabric's default language adapter also accepts an entry that names a static
                // member after "::". Here each entry must be a plain class name with a no-argument
                // constructor.
                out.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return out;
    }

    /** Reads the item tags, then runs every data reload listener over the data on the classpath. */
    public void reload() throws Exception {
        class_3300 data = class_3300.fromClasspath();
        Map<class_2960, Set<class_2960>> tags = new LinkedHashMap<>();
        for (Map.Entry<class_2960, class_3298> file : data.method_14488("tags/item", id -> id.method_12832().endsWith(".json")).entrySet()) {
            String path = file.getKey().method_12832();
            class_2960 tag = class_2960.method_60655(file.getKey().method_12836(), path.substring("tags/item/".length(), path.length() - 5));
            try (Reader in = file.getValue().method_43039()) {
                Set<class_2960> members = tags.computeIfAbsent(tag, t -> new HashSet<>());
                // The game's tag files may list other tags as "#"-prefixed ids, and entries as
                // objects with an id and a required flag. Here each value is read as a plain item
                // id string.
                for (JsonElement value : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                    members.add(class_2960.method_60654(value.getAsString()));
                }
            }
        }
        tags.forEach(class_7923.field_41178::setTag);
        for (SimpleSynchronousResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14190).listeners()) {
            listener.method_14491(data);
        }
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game();
        System.out.println("Steve stands at 0 64 0 in the overworld. Type a line, end of input to quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                game.play(line);
            } catch (RuntimeException e) {
                System.out.println("  ! " + e.getMessage());
            }
            game.follow();
            game.clientTick();
            game.report();
        }
    }

    /** Plays one line. */
    public void play(String line) throws Exception {
        String[] w = line.split("\\s+");
        class_3218 world = (class_3218) player.method_37908();
        switch (w[0].startsWith("/") ? "/" : w[0]) {
            case "/" -> {
                if (line.equals("/reload")) reload();
                else dispatcher.execute(line.substring(1), new class_2168(player, 2));
            }
            case "say" -> {
                String text = line.substring(3).strip();
                System.out.println("  <Steve> " + text);
                for (ServerMessageEvents.ChatMessage listener : ServerMessageEvents.CHAT_MESSAGE.listeners()) {
                    listener.onChatMessage(new class_7471(text), player, new class_2556.class_7602(player.method_5476()));
                }
            }
            case "faction" -> {
                PlayerDataService.joinFaction(player, meId(w[1]));
                System.out.println("  Steve joins " + meId(w[1]));
            }
            case "hostile" -> {
                FactionLookup.getFactionById(world, meId(w[1])).makeHostileToward(meId(w[2]));
                System.out.println("  " + meId(w[1]) + " is hostile toward " + meId(w[2]));
            }
            case "spawn" -> spawn(w, world);
            case "give" -> {
                class_2960 id = class_2960.method_60654(w[1]);
                if (class_7923.field_41178.method_10223(id) == null) throw new IllegalArgumentException("No such item " + id);
                class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id), w.length > 2 ? Integer.parseInt(w[2]) : 1);
                if (w.length > 3) stack.setDamage(Integer.parseInt(w[3]));
                player.method_31548().method_7398(stack);
            }
            case "use" -> {
                if (use(player, entity(w[1])) == class_1269.field_5811) System.out.println("  nothing happens");
            }
            case "hit" -> {
                class_1297 attacker = entity(w[1]);
                class_1297 target = entity(w[2]);
                float amount = w.length > 3 ? Float.parseFloat(w[3])
                        : attacker instanceof class_1309 l ? (float) l.method_45325(class_5134.field_23721) : 1.0F;
                // When the player strikes, the game uses a player-attack damage source. This line
                // builds the source with class_1282.mob for every attacker, the player included.
                if (!(target instanceof class_1309 living) || !living.damage(world, class_1282.mob(attacker), amount)) {
                    System.out.println("  the blow does nothing");
                }
            }
            case "tp" -> {
                class_3218 to = w.length > 4 ? server.method_3847(w[4].equals("the_nether") ? MinecraftServer.NETHER : MinecraftServer.OVERWORLD) : world;
                player.method_48105(to, Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Set.of(), 0, 0, false);
            }
            case "ride" -> {
                class_1297 mount = entity(w[1]);
                if (!player.method_5873(mount, false)) throw new IllegalArgumentException("Steve cannot ride " + w[1]);
                // In the game, mounting an untamed horse tames it only after attempts that succeed
                // at random. Here the first ride tames it at once.
                if (mount instanceof class_1496 horse && !horse.method_6727()) horse.tameBy(player);
            }
            case "dismount" -> player.method_5848();
            case "key" -> {
                int code = w[1].toUpperCase(Locale.ROOT).charAt(0);
                class_304 binding = KeyBindingHelper.BINDINGS.stream().filter(b -> b.code() == code).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("No key binding on " + w[1]));
                binding.press();
            }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) tick();
            }
            case "screen" -> printScreen();
            case "press" -> {
                if (w.length > 2 && !w[2].equals("shift") && screen() != null) {
                    screen().method_25402(Integer.parseInt(w[1]), Integer.parseInt(w[2]), 0);
                } else {
                    class_437.shiftDown = w.length > 2;
                    try {
                        click(target(w[1]));
                    } finally {
                        class_437.shiftDown = false;
                    }
                }
            }
            case "scroll" -> {
                if (screen() == null) throw new IllegalArgumentException("No screen is open");
                screen().method_25401(Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0, Double.parseDouble(w[3]));
            }
            case "type" -> {
                Target t = target(w[1]);
                if (!(t.widget() instanceof class_342 field)) throw new IllegalArgumentException(w[1] + " is no text field");
                click(t);
                if (screen() == null || !screen().children().contains(field)) throw new IllegalArgumentException("The field is gone: the click changed the page");
                while (!field.method_1882().isEmpty()) screen().method_25404(259, 0, 0);
                for (char c : (w.length > 2 ? line.split("\\s+", 3)[2] : "").toCharArray()) screen().method_25400(c, 0);
            }
            case "slide" -> {
                Target t = target(w[1]);
                if (!(t.widget() instanceof class_357 slider)) throw new IllegalArgumentException(w[1] + " is no slider");
                double at = Math.max(0, Math.min(0.999, Double.parseDouble(w[2])));
                screen().method_25402(slider.method_46426() + at * slider.method_25368(), slider.method_46427() + 1, 0);
            }
            case "slot" -> slot(Integer.parseInt(w[1]), w.length > 2 && w[2].equals("shift"));
            case "close" -> {
                if (screen() != null) screen().method_25419();
                else player.method_7346();
            }
            case "look" -> look();
            case "inv" -> {
                for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
                    class_1799 stack = player.method_31548().method_5438(slot);
                    if (!stack.method_7960()) System.out.println("  slot " + slot + ": " + stack);
                }
            }
            default -> throw new IllegalArgumentException("Unknown line: " + line);
        }
    }

    /** An id in the other mod's namespace unless it names its own. */
    private static class_2960 meId(String id) {
        return id.contains(":") ? class_2960.method_60654(id) : class_2960.method_60655("middle-earth", id);
    }

    public class_1297 entity(String name) {
        class_1297 e = named.get(name);
        if (e != null && e.method_31481()) {
            // A body that crossed into another world lives on as a new one with its id.
            for (class_3218 w : server.worlds()) if (w.method_66347(e.method_5667()) != null) e = w.method_66347(e.method_5667());
        }
        if (e == null || e.method_31481()) throw new IllegalArgumentException("Nobody called " + name);
        return e;
    }

    private void spawn(String[] w, class_3218 world) {
        class_1297 body;
        String name;
        if (w[1].equals("npc")) {
            name = w[2];
            body = new NpcEntity(world, meId(w[3]), meId(w[4]), meId(w[5]));
        } else {
            class_1299<?> type = BEASTS.get(w[1]);
            if (type == null) throw new IllegalArgumentException("No such beast " + w[1]);
            name = w[2];
            body = type.method_5883(world, class_3730.field_16461);
        }
        body.method_5665(class_2561.method_43470(name));
        body.method_5814(player.method_23317() + 2, player.method_23318(), player.method_23321());
        world.method_8649(body);
        named.put(name, body);
        System.out.println("  " + name + " appears at " + where(body));
    }

    /** The player uses the body with the main hand: the first listener that does not pass has it. */
    public class_1269 use(class_1657 user, class_1297 target) {
        for (UseEntityCallback callback : UseEntityCallback.EVENT.listeners()) {
            class_1269 result = callback.interact(user, user.method_37908(), class_1268.field_5808, target, new class_3966(target));
            if (result != class_1269.field_5811) return result;
        }
        // In the game, when every listener passes, the entity's own interaction and the held
        // item's use on it still run. This stub stops here and returns PASS.
        return class_1269.field_5811;
    }

    private void look() {
        for (class_3218 world : server.worlds()) {
            for (class_1297 e : world.entities()) {
                StringBuilder out = new StringBuilder("  ").append(nameOf(e)).append(" (")
                        .append(class_7923.field_41177.method_10221(e.method_5864())).append(") at ").append(where(e));
                if (e instanceof class_1309 l) out.append(String.format(Locale.ROOT, ", health %.1f/%.1f", l.method_6032(), l.method_6063()));
                if (e instanceof class_1308 m && m.method_5968() != null) out.append(", target ").append(nameOf(m.method_5968()));
                if (e instanceof class_1308 m && m.method_5988().lookingAt() != null) out.append(", looking at ").append(nameOf(m.method_5988().lookingAt()));
                if (e.method_5854() != null) out.append(", riding ").append(nameOf(e.method_5854()));
                if (e instanceof class_1542 item) out.append(", ").append(item.stack());
                if (e instanceof class_1496 horse && horse.method_6727()) out.append(", tamed");
                if (e instanceof class_1496 horse && !horse.saddle.method_7960()) out.append(", saddled");
                if (e instanceof class_1496 horse && !horse.armour.method_7960()) out.append(", wearing ").append(horse.armour);
                if (e instanceof class_1309 l && !l.effects().isEmpty()) {
                    out.append(", effects");
                    l.effects().values().forEach(effect -> out.append(" ").append(effect.effect().value()).append(" ").append(effect.ticksLeft()));
                }
                if (e instanceof class_1309 l && !l.method_6047().method_7960()) out.append(", holding ").append(l.method_6047());
                if (!e.method_5752().isEmpty()) out.append(", tags ").append(e.method_5752());
                System.out.println(out);
            }
        }
    }

    private static String nameOf(class_1297 e) {
        return e.method_5476().getString();
    }

    private static String where(class_1297 e) {
        return String.format(Locale.ROOT, "%.1f %.1f %.1f in %s", e.method_23317(), e.method_23318(), e.method_23321(),
                e.method_37908().method_27983().id().method_12832());
    }

    /** One server tick; a menu the player can no longer use closes, and the client copy hears the synced values. */
    public void tick() {
        server.tick();
        if (player.field_7512 != null && !player.field_7512.method_7597(player)) player.method_7346();
        follow();
    }

    public class_437 screen() {
        return class_310.method_1551().field_1755;
    }

    /**
     * Keeps the client side with the server's menu: a menu that opened gets its client copy, built
     * from the opening data as it crosses the wire, and its screen; a closed one takes its screen
     * away; the synced values are copied as 16-bit numbers, as the game sends them.
     */
    public void follow() {
        class_1703 menu = player.field_7512;
        if (clientMenu != null && (menu == null || menu.field_7763 != clientMenu.field_7763)) {
            clientMenu = null;
            if (screen() != null) class_310.method_1551().method_1507(null);
        }
        if (menu != null && clientMenu == null && player.openedBy() instanceof ExtendedScreenHandlerFactory<?> factory
                && menu.type() instanceof ExtendedScreenHandlerType<?, ?> type) {
            clientMenu = openClient(type, factory.getScreenOpeningData(player), menu.field_7763);
            class_437 screen = class_3929.screenFor(clientMenu, player.method_31548(), factory.method_5476());
            if (screen != null) {
                class_310.method_1551().method_1507(screen);
                screen.method_25423(class_310.method_1551(), WIDTH, HEIGHT);
                System.out.println("  [screen] " + screen.getClass().getSimpleName() + " opens; REI's overlay would be "
                        + (rei.overlays(screen) ? "shown" : "hidden"));
            }
        }
        if (menu != null && clientMenu != null) {
            for (int d = 0; d < Math.min(menu.properties().size(), clientMenu.properties().size()); d++) {
                class_3913 from = menu.properties().get(d), to = clientMenu.properties().get(d);
                for (int i = 0; i < Math.min(from.method_17389(), to.method_17389()); i++) to.method_17391(i, (short) from.method_17390(i));
            }
            for (int i = 0; i < Math.min(menu.field_7761.size(), clientMenu.field_7761.size()); i++) {
                class_1735 to = clientMenu.field_7761.get(i);
                if (to.field_7871 != player.method_31548()) to.method_7673(menu.field_7761.get(i).method_7677().method_7972());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <D> class_1703 openClient(ExtendedScreenHandlerType<?, D> type, Object data, int syncId) {
        class_9129 buf = new class_9129();
        type.getPacketCodec().encode(buf, (D) data);
        // The game's client has its own copy of the player's inventory. Here the client menu is
        // built over the server player's inventory, which is why follow leaves those slots alone.
        return type.create(syncId, player.method_31548(), type.getPacketCodec().decode(buf));
    }

    /** Something on the screen the console can act on: a widget, or a choice drawn after a bullet. */
    private record Target(String label, class_339 widget, int x, int y, boolean clipped) {
    }

    private class_332 render() {
        class_332 context = new class_332();
        screen().method_25394(context, -1, -1, 0);
        return context;
    }

    private java.util.List<Target> targets(class_332 context) {
        java.util.List<Target> out = new java.util.ArrayList<>();
        for (class_339 widget : screen().children()) {
            if (widget.field_22764) out.add(new Target(widget.method_25369().getString(), widget, widget.method_46426() + 1, widget.method_46427() + 1, false));
        }
        java.util.List<class_332.Drawn> drawn = context.drawn();
        for (int i = 0; i + 1 < drawn.size(); i++) {
            class_332.Drawn d = drawn.get(i);
            if (d.kind().equals("text") && (d.text().equals("\u00b7") || d.text().equals(">"))) {
                out.add(new Target(drawn.get(i + 1).text(), null, d.x() + 1, d.y() + 1, d.clipped()));
            }
        }
        return out;
    }

    private Target target(String number) {
        if (screen() == null) throw new IllegalArgumentException("No screen is open");
        java.util.List<Target> all = targets(render());
        int n = Integer.parseInt(number);
        if (n < 1 || n > all.size()) throw new IllegalArgumentException("No such widget " + n);
        return all.get(n - 1);
    }

    /** A left click where the target stands, through the screen's own mouse handling; a choice out of view is scrolled to first. */
    private void click(Target t) {
        for (int turns = 0; t.clipped() && turns < 20; turns++) {
            int seen = t.y();
            for (Target o : targets(render())) if (!o.clipped() && o.widget() == null) seen = o.y();
            screen().method_25401(t.x(), t.y(), 0, t.y() > seen ? -1 : 1);
            Target moved = null;
            for (Target o : targets(render())) if (o.widget() == null && o.label().equals(t.label())) moved = o;
            if (moved == null) break;
            t = moved;
        }
        // A real click sends a mouse release after the press. Only the press reaches the screen
        // here.
        screen().method_25402(t.x(), t.y(), 0);
    }

    private void printScreen() {
        if (screen() == null) {
            System.out.println("  no screen is open");
            return;
        }
        class_332 context = render();
        System.out.println("  [screen] " + screen().field_22785.getString());
        for (class_332.Drawn d : context.drawn()) {
            if (d.kind().equals("text") && !d.text().isBlank()) System.out.println("  " + d.x() + "," + d.y() + "  " + d.text() + (d.clipped() ? "  (scrolled out of view)" : ""));
            if (d.kind().equals("item")) System.out.println("  " + d.x() + "," + d.y() + "  [item " + d.text() + "]");
        }
        if (clientMenu != null) {
            for (int i = 0; i < clientMenu.field_7761.size(); i++) {
                class_1735 slot = clientMenu.field_7761.get(i);
                if (slot.method_7681() || slot.method_7679() != null) {
                    System.out.println("  slot " + i + " at " + slot.field_7873 + "," + slot.field_7872 + ": "
                            + (slot.method_7681() ? slot.method_7677() : "empty (" + slot.method_7679().method_12832() + ")"));
                }
            }
        }
        int n = 0;
        for (Target t : targets(context)) {
            String kind = t.widget() == null ? "choice" : t.widget() instanceof class_342 f ? "field \"" + f.method_1882() + "\""
                    : t.widget() instanceof class_357 ? "slider" : "button";
            boolean off = t.widget() != null && !t.widget().field_22763;
            String tip = t.widget() != null && t.widget().tooltip() != null ? "  tooltip: " + t.widget().tooltip().text().getString().replace("\n", " / ") : "";
            System.out.println("  [" + ++n + "] " + kind + ": " + t.label() + (off ? " (inactive)" : "") + (t.clipped() ? " (scrolled out of view)" : "") + tip);
        }
    }

    /**
     * A left click on a slot of the open menu: picks the stack up, puts the cursor down, merges or
     * swaps, as far as the slot takes it; with shift, the menu moves the stack across.
     */
    private void slot(int n, boolean shift) {
        class_1703 menu = player.field_7512;
        if (menu == null || n < 0 || n >= menu.field_7761.size()) throw new IllegalArgumentException("No such slot " + n);
        class_1735 slot = menu.field_7761.get(n);
        class_1799 here = slot.method_7677();
        if (shift) {
            // For a shift-click, the game calls quickMove again and again while it returns a
            // non-empty stack of the same item still in the slot. Here it is called once.
            menu.method_7601(player, n);
        } else if (cursor.method_7960()) {
            // The game asks the slot whether its stack may be taken before lifting it. Here the
            // whole stack comes off any slot.
            cursor = here;
            slot.method_7673(class_1799.field_8037);
        } else if (slot.method_7680(cursor)) {
            int room = Math.min(slot.method_7675(), cursor.method_7914());
            // The game merges two stacks only when their items and all their components match.
            // Here only the item and the damage are compared.
            if (here.method_7960() || here.method_7909() == cursor.method_7909() && here.method_7919() == cursor.method_7919()) {
                class_1799 put = cursor.method_7972();
                put.method_7939(Math.min(room, here.method_7947() + cursor.method_7947()));
                cursor.method_7934(put.method_7947() - here.method_7947());
                if (cursor.method_7960()) cursor = class_1799.field_8037;
                slot.method_7673(put);
            } else if (cursor.method_7947() <= room) {
                slot.method_7673(cursor);
                cursor = here;
            }
        }
        System.out.println("  cursor: " + cursor);
    }

    /** One client tick: the client's tick listeners run. */
    public void clientTick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(class_310.method_1551());
    }

    /** Prints what the player was sent, and a menu that opened. */
    public void report() {
        for (class_1657.Message m : player.takeMessages()) {
            class_124 colour = m.text() instanceof class_5250 t ? t.colour() : null;
            System.out.println("  [" + (m.overlay() ? "action bar" : "chat") + (colour == null ? "" : ", " + colour) + "] " + m.text().getString());
        }
        if (player.field_7512 != shownMenu) {
            shownMenu = player.field_7512;
            class_3908 factory = player.openedBy();
            if (shownMenu != null && factory != null) {
                System.out.println("  [menu] " + factory.method_5476().getString() + " ("
                        + class_7923.field_41187.method_10221(shownMenu.type()) + ")");
            }
        }
    }
}
