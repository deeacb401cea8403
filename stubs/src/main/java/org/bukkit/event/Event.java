package org.bukkit.event;

/** Stand-in for the Bukkit API: something that happened, handed to listeners; kept cancelled once cancelled. */
public abstract class Event {

    public enum Result {
        DENY,
        DEFAULT
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
