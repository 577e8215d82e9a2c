// The stand-in host's driver: plays the game's part for the mod. It reads fabric.mod.json, calls
// the entrypoints it names, and lets a caller act as players would, printing nothing itself:
// what the players would see is collected in take().
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.reazip.economycraft.api.v1.EconomyCraftApi;
import com.reazip.economycraft.api.v1.MutationSource;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private static final MutationSource HOST_CREDIT = MutationSource.of("host:money");
    private static boolean booted;
    private static final List<class_1792> CREATIVE_TAB = new ArrayList<>();

    public final MinecraftServer server = new MinecraftServer();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    private final List<String> seen = new ArrayList<>();

    private Host() {
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(dispatcher, null, class_2170.class_5364.field_25419);
        }
    }

    /** A new server with its world; the mod is loaded once per JVM, as the game loads it once. */
    public static Host start() {
        boot();
        return new Host();
    }

    private static synchronized void boot() {
        if (booted) return;
        booted = true;
        JsonObject mod;
        try (InputStreamReader reader = new InputStreamReader(
                Host.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("fabric.mod.json could not be read", e);
        }
        class_2561.loadLanguage(mod.get("id").getAsString());
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) instantiate(main.getAsString())).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) instantiate(client.getAsString())).onInitializeClient();
        }
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).listeners().forEach(l -> l.modifyEntries(entries));
        CREATIVE_TAB.addAll(entries.items());
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Entrypoint " + className + " could not be created", e);
        }
    }

    public static List<class_1792> creativeTab() { return List.copyOf(CREATIVE_TAB); }

    public class_3218 world() { return server.overworld(); }

    public class_3222 player(String name) {
        class_3222 player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) throw new IllegalArgumentException("No player " + name + " has joined");
        return player;
    }

    /** A player joins: their client opens and the join event fires. */
    public class_3222 join(String name, boolean op) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(world(), name, uuid, op ? 4 : 0);
        player.client = new class_310(player);
        players.put(name.toLowerCase(Locale.ROOT), player);
        server.method_3760().add(player);
        act(player);
        for (ClientPlayConnectionEvents.Join listener : ClientPlayConnectionEvents.JOIN.listeners()) {
            listener.onPlayReady(null, null, player.client);
        }
        pump();
        return player;
    }

    public void money(String name, long amount) {
        EconomyCraftApi.get(server).balances().addMoney(player(name).method_5667(), amount, HOST_CREDIT);
    }

    public long balance(String name) {
        return EconomyCraftApi.get(server).balances().getBalance(player(name).method_5667());
    }

    public void give(String name, String itemId) {
        class_1792 item = class_7923.field_41178.get(class_2960.method_60654(itemId));
        if (item == null) throw new IllegalArgumentException("No item " + itemId);
        player(name).method_6122(class_1268.field_5808, new class_1799(item));
    }

    /** The player places the held block item at the position, as the game's block item does. */
    public void place(String name, class_2338 pos) {
        class_3222 player = player(name);
        class_1799 stack = player.method_5998(class_1268.field_5808);
        if (!(stack.getItem() instanceof class_1747 blockItem)) throw new IllegalArgumentException(name + " holds no block");
        if (!world().method_8320(pos).isAir()) throw new IllegalArgumentException("The position " + pos + " is not free");
        act(player);
        class_2680 state = blockItem.getBlock().method_9605(new class_1750(world(), player, class_1268.field_5808, pos));
        if (state == null) return;
        world().method_8652(pos, state, 11);
        blockItem.getBlock().method_9567(world(), pos, state, player, stack);
        stack.method_7934(1);
        pump();
    }

    /**
     * The player right-clicks the block. With an item in hand the item acts first, as when the
     * player sneaks in the game; if it passes, the block's own use runs.
     */
    public class_1269 use(String name, class_2338 pos) {
        class_3222 player = player(name);
        act(player);
        class_1799 stack = player.method_5998(class_1268.field_5808);
        class_1269 result = class_1269.field_5811;
        if (!stack.isEmpty()) {
            result = stack.getItem().method_7884(new class_1838(world(), player, class_1268.field_5808, pos));
        }
        if (result == class_1269.field_5811) {
            class_2680 state = world().method_8320(pos);
            result = state.method_26204().onUse(state, world(), pos, player, new class_3965(pos));
        }
        pump();
        return result;
    }

    /** The player uses the held item in the air, on the client and then on the server, as the game does. */
    public void use(String name) {
        class_3222 player = player(name);
        class_1799 stack = player.method_5998(class_1268.field_5808);
        if (stack.isEmpty()) throw new IllegalArgumentException(name + " holds nothing");
        act(player);
        stack.getItem().method_7836(new class_1937(server, world().method_27983(), true), player, class_1268.field_5808);
        stack.getItem().method_7836(world(), player, class_1268.field_5808);
        pump();
    }

    public void breakBlock(class_2338 pos) {
        class_2680 state = world().method_8320(pos);
        if (state.isAir()) throw new IllegalArgumentException("There is no block at " + pos);
        state.method_26204().method_9576(world(), pos, state, null);
        world().method_8652(pos, class_2246.field_10124.method_9564(), 3);
        pump();
    }

    public void command(String name, String line) {
        class_3222 player = player(name);
        act(player);
        try {
            dispatcher.execute(line, new class_2168(player));
        } catch (CommandSyntaxException e) {
            seen.add(name + ": [chat] " + e.getMessage());
        }
        pump();
    }

    public class_437 screen(String name) { return player(name).client.field_1755; }

    /** What the screen draws: each text, texture and item, in order. */
    public List<String> render(String name) {
        class_437 screen = screen(name);
        if (screen == null) return List.of();
        act(player(name));
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0.0F);
        pump();
        return context.drawn();
    }

    public List<class_339> buttons(String name) {
        class_437 screen = screen(name);
        return screen == null ? List.of() : screen.children().stream().filter(w -> !(w instanceof class_342)).toList();
    }

    public List<class_342> fields(String name) {
        class_437 screen = screen(name);
        return screen == null ? List.of() : screen.children().stream()
                .filter(w -> w instanceof class_342).map(w -> (class_342) w).toList();
    }

    /** Presses the first active button with that label, spaces around it aside. */
    public void click(String name, String label) {
        click(name, label, 1);
    }

    /** Presses the Nth active button with that label, counted from 1 in the order the screen lists them. */
    public void click(String name, String label, int n) {
        class_339 button = buttons(name).stream()
                .filter(b -> b.field_22763 && b.method_25369().getString().trim().equals(label.trim())).skip(n - 1).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No active button \"" + label + "\" #" + n + " on " + name + "'s screen"));
        act(player(name));
        button.method_25348(button.method_46426() + 1, button.method_46427() + 1);
        pump();
    }

    /** Sets the text of the player's Nth text field, counted from 1. */
    public void type(String name, int n, String text) {
        List<class_342> fields = fields(name);
        if (n < 1 || n > fields.size()) throw new IllegalArgumentException(name + "'s screen has no text field " + n);
        fields.get(n - 1).method_1852(text);
    }

    /** The player presses Esc: the screen closes if it lets Esc close it. */
    public void close(String name) {
        class_437 screen = screen(name);
        if (screen == null || !screen.method_25422()) return;
        act(player(name));
        screen.method_25419();
        pump();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            world().tick();
            pump();
        }
    }

    /** Saves every block entity to NBT and loads it into a new one, as a restart does. */
    public void reload() {
        for (class_2586 old : world().blockEntities()) {
            class_2680 state = world().method_8320(old.method_11016());
            class_2586 fresh = ((class_2591<?>) old.getType()).instantiate(old.method_11016(), state);
            fresh.load(old.save());
            world().addBlockEntity(fresh);
        }
    }

    private static void act(class_3222 player) { class_310.setCurrent(player.client); }

    /** Runs the server's and the clients' queued tasks until none is left, and gathers what was shown. */
    private void pump() {
        boolean ran = true;
        while (ran) {
            ran = server.runTasks();
            for (class_3222 player : players.values()) {
                ran |= player.client.runTasks();
            }
        }
        for (class_3222 player : players.values()) {
            String name = player.method_5477().getString();
            player.takeMessages().forEach(m -> seen.add(name + ": " + m));
            player.client.method_1531().takeMissing().forEach(t -> seen.add(name + ": missing texture " + t));
        }
        world().takeSounds().forEach(s -> seen.add("sound " + s));
    }

    /** What the players saw and heard since the last call. */
    public List<String> take() {
        pump();
        List<String> lines = new ArrayList<>(seen);
        seen.clear();
        return lines;
    }
}
