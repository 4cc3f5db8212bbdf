// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin implements CommandExecutor, TabCompleter {
    final Map<String, PluginCommand> commands = new HashMap<>();
    final File configFile = new File("plugins/" + getServer().description.get("name"), "config.yml");

    public JavaPlugin() {
        // Commands here start with no executor until setExecutor is called, whereas Bukkit's
        // default to the plugin itself.
        for (Object name : ((Map<?, ?>) getServer().description.get("commands")).keySet()) commands.put((String) name, new PluginCommand());
    }
    public Server getServer() { return Bukkit.getServer(); }
    public PluginCommand getCommand(String name) { return commands.get(name); }
    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        try (InputStream in = JavaPlugin.class.getResourceAsStream("/config.yml")) { Files.copy(in, configFile.toPath()); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
    /**
     * Rereads the file on every call and has no defaults from the jar, where Bukkit loads the file
     * once, keeps it and fills gaps from the bundled config.yml.
     */
    public FileConfiguration getConfig() {
        try (InputStream in = new FileInputStream(configFile)) { return new FileConfiguration(new Yaml().load(in)); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
    public void onEnable() {}
    public void onDisable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }
}
