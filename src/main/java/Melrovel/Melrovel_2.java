/*
 * Runs a manhunt game. A command builds the speedrunner list and starts or stops the round, and
 * each other player gets a compass tagged in its NBT data. Right-clicking a compass registers the
 * player as a Hunter and cycles its target index. The Tick task, run every server tick, fills each
 * holder's boss bar and points the compass at the target once the bar is full. The started flag
 * gates compass handouts and tick work, and both removal sites call shiftTargets before taking a
 * speedrunner out, so hunter indexes stay valid.
 */
package Melrovel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.v1_16_R3.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Melrovel_2 extends JavaPlugin implements Listener {
    /**
     * Speedrunners in order of addition; hunter targets are indexes into this list, which commands
     * change only while no round is running and deaths change during one.
     */
    List<Player> speedrunners = new ArrayList<>();
    /**
     * Players who have right-clicked a compass, each matched by reference; clearBars empties it,
     * so after a stop every hunter starts again from the first speedrunner.
     */
    List<Hunter> hunters = new ArrayList<>();
    /**
     * Set by the start command and cleared only by stop.
     */
    boolean started = false;

    /**
     * The default config is saved before the language key is read so the key exists on first run;
     * the Tick task starts with no delay and repeats every tick.
     */
    public void onEnable() {
        saveDefaultConfig();
        Translator.setLanguage(getConfig().getString("language"));
        this.getCommand("melrovel").setExecutor(this);
        this.getServer().getPluginManager().registerEvents(this, this);
        new Tick().runTaskTimer(this, 0L, 1L);
    }
    public void onDisable() {
        clearBars();
    }

    /**
     * Bars are hidden rather than reused, and the list is emptied, so the next round builds fresh
     * Hunter objects and bars.
     */
    void clearBars() {
        for (Hunter hunter : hunters) {
            if (hunter.bar != null) hunter.bar.setVisible(false);
        }
        hunters.clear();
    }
    /**
     * Called before the speedrunner at index leaves the list: hunters aimed at it move on to the
     * next one, and those aimed further down the list step back one, so each target fits the list
     * after removal.
     */
    void shiftTargets(int index) {
        for (Hunter hunter : hunters) {
            // With three speedrunners and index 1 removed, a target of 1 becomes 2 and then 1, the
            // speedrunner who slides into slot 1, and a target of 2 becomes 1; removing the last
            // index 2 sends its hunters to 0. With one speedrunner, (0 + 1) % 1 stays 0 as the
            // list empties.
            if (hunter.target == index) hunter.target = (hunter.target + 1) % speedrunners.size();
            if (hunter.target > index) hunter.target--;
        }
    }

    boolean exists(String[] array, int index) {
        if (index < array.length && !array[index].isEmpty()) return true;
        return false;
    }
    /**
     * Suggests subcommand when it begins with the argument being typed; the prefix match is
     * case-sensitive.
     */
    void addSubcommand(String subcommand, String[] args, List<String> list) {
        if (subcommand.startsWith(args[args.length - 1])) {
            list.add(subcommand);
        }
    }
    /**
     * Top-level words are offered for the first argument and team actions for the second: typing
     * speedrunners r gives [remove]. After add or remove, online display names are offered without
     * prefix filtering, add listing players not yet on the team and remove listing current
     * members.
     */
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> result = new ArrayList<>();
        if (args[0].equalsIgnoreCase("speedrunners")) {
            if (args.length > 1) {
                if (args[1].equalsIgnoreCase("add")) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (!speedrunners.contains(player)) result.add(player.getDisplayName());
                    }
                }
                else if (args[1].equalsIgnoreCase("remove")) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (speedrunners.contains(player)) result.add(player.getDisplayName());
                    }
                }
            }
            if (args.length < 3) {
                addSubcommand("add", args, result);
                addSubcommand("remove", args, result);
                addSubcommand("list", args, result);
            }
        }
        if (args.length < 2) {
            addSubcommand("speedrunners", args, result);
            addSubcommand("start", args, result);
            addSubcommand("stop", args, result);
        }
        return result;
    }

    /**
     * Only non-speedrunners get a compass, and only during a round, so calls from join and respawn
     * before start do nothing.
     */
    void giveCompass(Player player) {
        if (!started || speedrunners.contains(player)) return;
        // The Bukkit stack is copied to a server-internal stack so its NBT can be edited, then
        // copied back before it goes into the inventory.
        net.minecraft.server.v1_16_R3.ItemStack stack = CraftItemStack.asNMSCopy(new ItemStack(Material.COMPASS));
        // Tag the compass so hunter compasses can be told apart from ordinary ones
        NBTTagCompound tag = stack.hasTag() ? stack.getTag() : new NBTTagCompound();
        tag.setBoolean("hunter", true);
        stack.setTag(tag);
        player.getInventory().addItem(CraftItemStack.asBukkitCopy(stack));
    }

    /**
     * Only compasses carrying the hunter tag are removed; plain compasses stay in the inventory.
     */
    void clearCompass(Player player) {
        for (ItemStack itemstack : player.getInventory().getContents()) {
            if (itemstack != null && itemstack.getType() == Material.COMPASS) {
                net.minecraft.server.v1_16_R3.ItemStack stack = CraftItemStack.asNMSCopy(itemstack);
                if (stack.hasTag() && stack.getTag().getBoolean("hunter")) player.getInventory().remove(itemstack);
            }
        }
    }
    /**
     * Same tag test for a list of drops; removal goes through the iterator so the list can be
     * changed while it is walked.
     */
    void clearCompass(List<ItemStack> list) {
        for (Iterator<ItemStack> iterator = list.iterator(); iterator.hasNext();) {
            ItemStack itemstack = iterator.next();
            if (itemstack != null && itemstack.getType() == Material.COMPASS) {
                net.minecraft.server.v1_16_R3.ItemStack stack = CraftItemStack.asNMSCopy(itemstack);
                if (stack.hasTag() && stack.getTag().getBoolean("hunter")) iterator.remove();
            }
        }
    }
    class Tick extends BukkitRunnable {
        public void run() {
            if (!started) return;
            for (Hunter hunter : hunters) {
                // The bar is made lazily with the target's name at that moment; only
                // onPlayerInteract renames it later.
                if (hunter.bar == null) hunter.bar = getServer().createBossBar(Translator.translate("Locating ") + speedrunners.get(hunter.target).getDisplayName(), BarColor.PURPLE, BarStyle.SOLID);
                // Any compass in either hand counts, tagged or not; letting go resets the bar, so
                // the compass updates only after an unbroken hold.
                if (hunter.player.getInventory().getItemInMainHand().getType() != Material.COMPASS && hunter.player.getInventory().getItemInOffHand().getType() != Material.COMPASS) {
                    hunter.bar.setProgress(0); hunter.bar.setVisible(false);
                    continue;
                }
                if (!hunter.bar.isVisible()) hunter.bar.setVisible(true);
                if (!hunter.bar.getPlayers().contains(hunter.player)) hunter.bar.addPlayer(hunter.player);
                if (hunter.bar.getProgress() == 1) {
                    hunter.bar.setProgress(0);
                    // The location is read at each refresh, so the compass points where the target
                    // stood then and not where it moves afterwards.
                    hunter.player.setCompassTarget(speedrunners.get(hunter.target).getLocation());
                }
                // From 0, 79 ticks reach 79/80 and the 80th clamps to 1, since a boss bar rejects
                // progress above 1; the following tick takes the reset branch above, so at 20
                // ticks a second the compass refreshes about every four seconds.
                if (hunter.bar.getProgress() + 1/80.0 < 1) hunter.bar.setProgress(hunter.bar.getProgress() + 1/80.0);
                else hunter.bar.setProgress(1);
            }
        }
    }
    /**
     * Tagged compasses are taken from all online players, bars hidden and hunters forgotten before
     * the translated message is broadcast; living speedrunners stay in the list.
     */
    void stop(String message) {
        started = false;
        for (Player player : Bukkit.getOnlinePlayers()) {
            clearCompass(player);
        }
        clearBars();
        Bukkit.broadcastMessage(Translator.translate(message));
    }

    /**
     * Tagged compasses are stripped before a new one is given, so they do not pile up and a
     * speedrunner ends with none.
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        clearCompass(e.getPlayer());
        giveCompass(e.getPlayer());
    }
    @EventHandler
    public void onEnityDeath(EntityDeathEvent e) {
        if (started && e.getEntityType() == EntityType.ENDER_DRAGON) {
            // Each speedrunner is checked; the first one found in a world whose name ends in
            // the_end makes the speedrunners win.
            for (Player player : speedrunners) {
                if (!player.getWorld().getName().endsWith("the_end")) continue;
                stop("&aSpeedrunners win!");
                break;
            }
        }
        // Tagged compasses are stripped from any player's drops, even outside a round.
        if (e.getEntityType() == EntityType.PLAYER) {
            clearCompass(e.getDrops());
            if (started && speedrunners.contains(e.getEntity())) {
                // A dead speedrunner leaves the list and becomes a spectator; hunters aimed at it
                // move on as on remove, and an empty list ends the game in the hunters' favour.
                shiftTargets(speedrunners.indexOf(e.getEntity()));
                speedrunners.remove(e.getEntity());
                ((Player) e.getEntity()).setGameMode(GameMode.SPECTATOR);
                if (speedrunners.size() == 0) stop("&aHunters win!");
            }
        }
    }
    /**
     * Same cleanup as on respawn, so a non-speedrunner joining mid-round is handed a compass.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        clearCompass(e.getPlayer());
        giveCompass(e.getPlayer());
    }
    /**
     * The dropped item is destroyed as well as the pickup cancelled, so a hunter compass a
     * speedrunner touches does not stay on the ground.
     */
    @EventHandler
    public void onItemPickup(EntityPickupItemEvent  e) {
        if (e.getEntityType() != EntityType.PLAYER || !speedrunners.contains(e.getEntity())) return;
        net.minecraft.server.v1_16_R3.ItemStack stack = CraftItemStack.asNMSCopy(e.getItem().getItemStack());
        if (stack.hasTag() && stack.getTag().getBoolean("hunter")) {
            e.getItem().remove();
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // While there are speedrunners, any compass right-clicked by a non-speedrunner cycles the
        // target, tagged or not, and registers the player as a hunter on first use.
        if ((e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) || speedrunners.contains(e.getPlayer())) return;
        // There is no started check, so players can pick targets before a round begins; the empty
        // check keeps the modulus below nonzero.
        if (e.getItem() == null || e.getItem().getType() != Material.COMPASS || speedrunners.isEmpty()) return;
        // A new Hunter starts at target -1, so the increment below makes its first target 0; an
        // existing one is reused.
        Hunter hunter = new Hunter(e.getPlayer());
        boolean find = false;
        for (Hunter hunt : hunters) {
            if (hunt.player == e.getPlayer()) {
                hunter = hunt;
                find = true;
                break;
            }
        }
        if (!find) hunters.add(hunter);
        // With three speedrunners, a target of 2 wraps to 0.
        hunter.target = (hunter.target + 1) % speedrunners.size();
        // Resetting progress delays the next compass update by a full fill; a null bar is later
        // built by Tick with the new target's name.
        if (hunter.bar != null) {
            hunter.bar.setProgress(0);
            hunter.bar.setTitle(Translator.translate("Locating ") + speedrunners.get(hunter.target).getDisplayName());
        }
        e.getPlayer().sendMessage(Translator.translate("&aCompass now locating &2%s&a.", speedrunners.get(hunter.target).getDisplayName()));
    }

    /**
     * Always returns true, so Bukkit never shows the command's usage text; each error goes to the
     * sender as a message.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("speedrunners")) {
                if (args.length > 1) {
                    if (args[1].equalsIgnoreCase("add")) {
                        if (args.length > 2) {
                            // The team is locked while started, so during a round hunter indexes
                            // change only through deaths.
                            if (started) {
                                sender.sendMessage(Translator.translate("&cYou can't change list of players in speedrunners' team during melrovel!"));
                                return true;
                            }
                            boolean find = false;
                            for (Player player : Bukkit.getOnlinePlayers()) {
                                // Players are matched by exact, case-sensitive display name, the
                                // same names tab completion offers.
                                if (player.getDisplayName().equals(args[2])) {
                                    find = true;
                                    if (speedrunners.contains(player)) {
                                        sender.sendMessage(Translator.translate("&4%s &carledy has been added in speedrunners' team!", args[2]));
                                        return true;
                                    }
                                    speedrunners.add(player);
                                    Bukkit.broadcastMessage(args[2] + Translator.translate(" has been added to speedrunners' team."));
                                    break;
                                }
                            }
                            if (!find) sender.sendMessage(Translator.translate("&cPlayer not found!"));
                        } else sender.sendMessage(Translator.translate("&cIncomplete command!"));
                        return true;
                    }
                    else if (args[1].equalsIgnoreCase("remove")) {
                        if (args.length > 2) {
                            if (started) {
                                sender.sendMessage(Translator.translate("&cYou can't change list of players in speedrunners' team during melrovel!")); return true;
                            }
                            boolean find = false;
                            // Hunters' targets are shifted before removal. The loop breaks right
                            // after remove(), so it never iterates the list after it changes.
                            for (Player player : speedrunners) {
                                if (player.getDisplayName().equals(args[2])) {
                                    find = true;
                                    shiftTargets(speedrunners.indexOf(player));
                                    speedrunners.remove(player);
                                    Bukkit.broadcastMessage(args[2] + Translator.translate(" has been removed from speedrunners' team."));
                                    break;
                                }
                            }
                            if (!find) sender.sendMessage(Translator.translate("&cPlayer not found!"));
                        } else sender.sendMessage(Translator.translate("&cIncomplete command!"));
                        return true;
                    }
                    else if (args[1].equalsIgnoreCase("list")) {
                        sender.sendMessage(Translator.translate("List of players in speedrunners' team (%s):", speedrunners.size()));
                        for (Player player : speedrunners) sender.sendMessage(player.getDisplayName());
                        return true;
                    }
                    else sender.sendMessage(Translator.translate("&cThere is no such command!"));
                } else sender.sendMessage(Translator.translate("&cIncomplete command!"));
            }
            else if (args[0].equalsIgnoreCase("start")) {
                if (speedrunners.isEmpty()) {
                    sender.sendMessage(Translator.translate("&cThere are no speedrunners to start melrovel!"));
                    return true;
                }
                if (started) {
                    sender.sendMessage(Translator.translate("&cMelrovel arledy started!"));
                    return true;
                }
                // started is set before the loop because giveCompass does nothing while it is
                // false.
                started = true;
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // Every online player, speedrunners included, is healed, fed and emptied
                    // before non-speedrunners get a compass.
                    player.setFoodLevel(20); player.setSaturation(20);
                    player.setHealth(20); player.getInventory().clear();
                    giveCompass(player);
                }
                Bukkit.broadcastMessage(Translator.translate("&aMelrovel started!"));
            }
            else if (args[0].equalsIgnoreCase("stop")) {
                if (!started) {
                    sender.sendMessage(Translator.translate("&cMelrovel isn't started!"));
                    return true;
                }
                stop("&cMelrovel has been stopped!");
            }
            else sender.sendMessage(Translator.translate("&cThere is no such command!"));
        }
        else sender.sendMessage(Translator.translate("&cIncomplete command!"));
        return true;
    }
}
