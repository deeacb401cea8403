package org.bukkit.event;

/** Stand-in for the Bukkit API: an event a listener may cancel. */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
