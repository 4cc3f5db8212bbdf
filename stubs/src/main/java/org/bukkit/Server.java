// Stand-in for a Minecraft server, which is not rebuilt here: it loads the plugin that plugin.yml names, calls its
// event handlers, runs its tasks on ticks and prints the messages it sends.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    public final List<Item> ground = new ArrayList<>();
    final List<Player> players = new ArrayList<>();
    final List<BossBar> bars = new ArrayList<>();
    final Map<String, World> worlds = new HashMap<>();
    final Map<Method, Listener> handlers = new LinkedHashMap<>();
    /** Each task with the tick it runs next and its period. */
    final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    long ticks;
    final JavaPlugin plugin;

    Server() throws Exception {
        Bukkit.server = this;
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }
    World world(String name) { return worlds.computeIfAbsent(name, World::new); }
    public List<Player> getOnlinePlayers() { return players; }
    public void broadcastMessage(String message) { System.out.println("[all] " + message); }
    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title);
        bars.add(bar);
        return bar;
    }
    /** The server manages its plugins itself. */
    public Server getPluginManager() { return this; }
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
        }
    }
    /**
     * Calls handlers in the order they were registered and ignores priority and ignoreCancelled,
     * which Bukkit's event dispatch honours.
     */
    void callEvent(Event event) throws Exception {
        for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) handler.getKey().invoke(handler.getValue(), event);
        }
    }
    /**
     * Bukkit's Server has no such method; repeating tasks there go through its scheduler.
     */
    public void schedule(Runnable task, long delay, long period) { tasks.put(task, new long[] {ticks + delay, period}); }
    void tick() throws Exception {
        for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
            if (task.getValue()[0] > ticks) continue;
            task.getValue()[0] += task.getValue()[1];
            task.getKey().run();
        }
        ticks++;
    }
}
