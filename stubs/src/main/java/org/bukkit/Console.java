// Stand-in for the Minecraft server's console: starts the server, which loads and enables the plugin, then acts
// on typed lines, one action a line, until stop or the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class Console implements CommandSender {
    final Server server;

    public Console() throws Exception { server = new Server(); }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Console console = new Console();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.equals("stop")) console.type(line);
        console.type("stop");
    }
    public void sendMessage(String message) { System.out.println("[console] " + message); }

    /** Acts on one typed line; whatever it throws is printed, as a server logs it, and the console goes on. */
    public void type(String line) {
        try {
            act(line.split(" ", -1));
        } catch (Exception e) {
            (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(System.out);
        }
    }
    void act(String[] words) throws Exception {
        if (words[0].startsWith("/")) {
            command(this, words, false);
            return;
        }
        switch (words[0]) {
            case "join" -> {
                // Every joiner starts in SURVIVAL at world 0 64 0 with an empty inventory, where a
                // real server restores a player's saved position and items.
                Player player = new Player(words[1], new Location(server.world("world"), 0, 64, 0));
                server.players.add(player);
                server.callEvent(new PlayerJoinEvent(player));
            }
            case "tab" -> command(this, Arrays.copyOfRange(words, 1, words.length), true);
            case "give" -> player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase())));
            case "hold" -> player(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
            case "click" -> {
                Player player = player(words[1]);
                ItemStack held = player.getInventory().getItemInMainHand();
                server.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, held.getType() == Material.AIR ? null : held));
            }
            case "tp" -> player(words[1]).teleport(new Location(server.world(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) server.tick();
            }
            case "die" -> {
                Player player = player(words[1]);
                List<ItemStack> drops = new ArrayList<>();
                for (ItemStack stack : player.getInventory().getContents()) {
                    if (stack != null) drops.add(stack);
                }
                server.callEvent(new EntityDeathEvent(player, drops));
                player.getInventory().clear();
                for (ItemStack stack : drops) server.ground.add(new Item(stack, player.getLocation()));
            }
            case "respawn" -> server.callEvent(new PlayerRespawnEvent(player(words[1])));
            case "drop" -> {
                Player player = player(words[1]);
                ItemStack held = player.getInventory().getItemInMainHand();
                if (held.getType() == Material.AIR) return;
                player.getInventory().remove(held);
                server.ground.add(new Item(held, player.getLocation()));
            }
            case "pickup" -> {
                Player player = player(words[1]);
                // Takes the newest item on the ground, however far away it lies, where a real
                // server picks items up only when a player is near them.
                Item item = server.ground.get(server.ground.size() - 1);
                EntityPickupItemEvent event = new EntityPickupItemEvent(player, item);
                server.callEvent(event);
                if (event.isCancelled()) return;
                item.remove();
                player.getInventory().addItem(item.getItemStack());
            }
            case "dragon" -> server.callEvent(new EntityDeathEvent(new LivingEntity(EntityType.ENDER_DRAGON, new Location(server.world("world_the_end"), 0, 64, 0)), new ArrayList<>()));
            case "show" -> show(player(words[1]));
            // This only calls onDisable: the server, players, bars and tasks stay and later lines
            // still work, unlike a real server stop, which shuts the server down.
            case "stop" -> server.plugin.onDisable();
            default -> {
                if (words.length > 1 && words[1].startsWith("/")) command(player(words[0]), Arrays.copyOfRange(words, 1, words.length), false);
                else sendMessage("Unknown line. Verbs: join, /LABEL, NAME /LABEL, tab, give, hold, click, tp, tick, die, respawn, drop, pickup, dragon, show, stop");
            }
        }
    }
    /** Runs or tab-completes a typed command: its first word is /LABEL, the rest are its arguments. */
    void command(CommandSender sender, String[] words, boolean tab) {
        String label = words[0].substring(1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = server.plugin.getCommand(label);
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else if (tab) System.out.println("[tab] " + String.join(" ", command.tabComplete(sender, label, args)));
        else command.execute(sender, label, args);
    }
    Player player(String name) {
        for (Player player : server.players) {
            if (player.getDisplayName().equals(name)) return player;
        }
        throw new IllegalArgumentException("No player named " + name);
    }
    void show(Player player) {
        String name = player.getDisplayName();
        System.out.println("[show] " + name + ": " + player.getGameMode() + " in " + player.getLocation() + ", compass target: " + player.getCompassTarget());
        ItemStack[] slots = player.getInventory().getContents();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) System.out.println("[show] " + name + " slot " + i + ": " + slots[i].getType() + (slots[i].tag != null && slots[i].tag.getBoolean("hunter") ? " (hunter)" : ""));
        }
        for (BossBar bar : server.bars) {
            if (bar.getPlayers().contains(player)) System.out.println("[show] " + name + " bar: " + bar.getTitle() + ", " + bar.getProgress() + (bar.isVisible() ? ", visible" : ", hidden"));
        }
    }
}
