/*
 * Handles the spawn command: with no arguments it teleports a player to the saved spawn, and with
 * "create" it asks the plugin to build one. Both paths need a player sender and their own
 * permission. Every branch returns true, so Bukkit never prints the command's usage text. Tab
 * completion offers "create" only to senders holding the admin permission.
 */
package dev.selvolix.spawn;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/** Handles {@code /spawn} (teleport) and {@code /spawn create} (build the platform). */
public final class SpawnCommand implements CommandExecutor, TabCompleter {

    private final Macw1usSpawn plugin;
    private final SpawnManager spawns;

    public SpawnCommand(Macw1usSpawn plugin, SpawnManager spawns) {
        this.plugin = plugin;
        this.spawns = spawns;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            return teleport(sender);
        }
        // The match ignores case, and any arguments after "create" are ignored.
        if (args[0].equalsIgnoreCase("create")) {
            return create(sender);
        }
        sender.sendMessage(plugin.msg("usage"));
        return true;
    }

    private boolean create(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("player-only"));
            return true;
        }
        if (!player.hasPermission("spawn.admin")) {
            player.sendMessage(plugin.msg("no-permission"));
            return true;
        }
        // Runs only after the sender is confirmed as a player holding spawn.admin.
        plugin.createSpawn(player);
        return true;
    }

    private boolean teleport(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("player-only"));
            return true;
        }
        if (!player.hasPermission("spawn.use")) {
            player.sendMessage(plugin.msg("no-permission"));
            return true;
        }
        SpawnZone zone = spawns.getZone();
        // The zone is null until the manager has loaded or set one.
        if (zone == null) {
            player.sendMessage(plugin.msg("spawn-not-set"));
            return true;
        }
        Location target = zone.toLocation();
        // A null location is reported as a missing world, separately from an unset spawn.
        if (target == null) {
            player.sendMessage(plugin.msg("spawn-world-missing"));
            return true;
        }
        player.teleport(target);
        player.sendMessage(plugin.msg("teleported"));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        // Suggests only for the first argument, by prefix after lowercasing. Otherwise it returns
        // an empty list, not null, so Bukkit does not fall back to suggesting player names.
        if (args.length == 1 && sender.hasPermission("spawn.admin") && "create".startsWith(args[0].toLowerCase())) {
            completions.add("create");
        }
        return completions;
    }
}
