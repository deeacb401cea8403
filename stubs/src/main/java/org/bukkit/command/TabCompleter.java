package org.bukkit.command;

import java.util.List;

/** Stand-in for the Bukkit API: offers completions for a command's last word. */
public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
