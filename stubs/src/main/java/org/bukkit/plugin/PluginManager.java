package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Stand-in for the Bukkit API: registers listeners and hands each event to their handlers. */
public class PluginManager {

    private record Handler(Listener listener, Method method, EventHandler marks) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    /** Each public method marked {@link EventHandler} takes the events of its one parameter's class. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler marks = method.getAnnotation(EventHandler.class);
            if (marks != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, marks));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.marks().priority()));
    }

    /** Runs the handlers in priority order, LOWEST first, skipping ignoreCancelled ones once it is cancelled. */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)
                    || handler.marks().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException ex) {
                throw new IllegalStateException("Handler failed: " + handler.method(), ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
