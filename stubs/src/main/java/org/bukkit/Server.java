package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * A plain stand-in server, not a real Minecraft server: it loads one plug-in jar as a server loads
 * plugins/, keeps one flat world named "world", runs scheduled tasks tick by tick and reads console
 * lines from standard input until it ends:
 * <pre>
 * NAME /spawn ...      runs a command as player NAME, or as the console when NAME is console
 * op NAME              makes NAME an operator
 * tp NAME X Y Z        moves NAME
 * break NAME X Y Z     NAME breaks that block, unless a listener cancels it
 * tick N               runs N server ticks
 * tab NAME /spawn cr   prints what the command's tab completer offers
 * </pre>
 * A player joins on first mention, at 0.5 64 0.5.
 */
public class Server {

    private static final class Task {

        private final BukkitRunnable runnable;
        private final long period;
        private long due;

        private Task(BukkitRunnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final File folder;
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private long currentTick;

    /** A server whose working folder, holding plugins/, is the given one. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /** java -jar bukkit-stand-in-1.0.jar PLUGIN.jar, from the working folder. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        Server server = new Server(new File("."));
        server.loadPlugin(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.console(line);
            } catch (RuntimeException ex) {
                System.out.println("Error in '" + line + "': " + ex);
            }
        }
    }

    private void console(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "" -> { }
            case "op" -> join(words[1]).setOp(true);
            case "tick" -> tick(Integer.parseInt(words[1]));
            case "tp" -> join(words[1]).teleport(new Location(world,
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "break" -> breakBlock(join(words[1]), world.getBlockAt(
                    Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])));
            case "tab" -> System.out.println(tabComplete(sender(words[1]), line.substring(line.indexOf('/') + 1)));
            default -> {
                if (words.length < 2 || !words[1].startsWith("/")) {
                    throw new IllegalArgumentException("unknown console line");
                }
                dispatch(sender(words[0]), line.substring(line.indexOf('/') + 1));
            }
        }
    }

    private CommandSender sender(String name) {
        return name.equals("console") ? console : join(name);
    }

    /**
     * Loads the plug-in as a server loads plugins/: a class loader over the jar (or classes folder),
     * its plugin.yml read, the main class created with plugins/NAME as its data folder, then enabled.
     */
    public JavaPlugin loadPlugin(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        YamlConfiguration description;
        try (Reader reader = new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(reader);
        }
        String name = description.getString("name");
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(command -> commands.put(command.toString(), new PluginCommand()));
        }
        if (description.get("permissions") instanceof Map<?, ?> declared) {
            declared.forEach((permission, settings) -> permissionDefaults.put(permission.toString(),
                    settings instanceof Map<?, ?> map ? String.valueOf(map.get("default")) : "op"));
        }
        JavaPlugin plugin = Class.forName(description.getString("main"), true, loader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugin.onEnable();
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /** The online player of that name; one not yet online joins at 0.5 64 0.5. */
    public Player join(String name) {
        return players.computeIfAbsent(name, key -> new Player(this, key, new Location(world, 0.5, 64, 0.5)));
    }

    public void quit(Player player) {
        players.remove(player.getName());
        pluginManager.callEvent(new PlayerQuitEvent(player));
    }

    /** An operator has every permission; others the permission's default in plugin.yml, op when undeclared. */
    public boolean permits(boolean op, String permission) {
        String byDefault = permissionDefaults.getOrDefault(permission, "op");
        return op || byDefault.equals("true") || byDefault.equals("not op");
    }

    public void schedule(BukkitRunnable runnable, long delay, long period) {
        tasks.add(new Task(runnable, currentTick + delay, period));
    }

    /** Advances the server by that many ticks, one at a time, running the tasks that are due. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            for (Task task : List.copyOf(tasks)) {
                if (!task.runnable.isCancelled() && task.due <= currentTick) {
                    task.runnable.run();
                    task.due += task.period;
                }
            }
            tasks.removeIf(task -> task.runnable.isCancelled());
        }
    }

    /** Runs a typed command line, without its slash, as the sender. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** What the command's tab completer offers for the last word of a partly typed line. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player breaks the block: it becomes air unless a listener cancels the break. */
    public void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR, true);
        }
    }
}
