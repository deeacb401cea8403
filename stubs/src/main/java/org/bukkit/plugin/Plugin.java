package org.bukkit.plugin;

import java.util.logging.Logger;

/** Stand-in for the Bukkit API: a loaded plug-in. */
public interface Plugin {

    Logger getLogger();
}
