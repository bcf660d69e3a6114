package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Calls each registered @EventHandler method whose parameter type the event is an instance of. */
public class PluginManager {
    private record Handler(JavaPlugin plugin, Listener listener, Method method) {
    }

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    public void unregister(JavaPlugin plugin) {
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    /**
     * Returns the event here, whereas Bukkit's callEvent returns nothing.
     */
    public <T extends Event> T callEvent(T event) {
        // Handlers run in the order they were registered; EventPriority and ignoreCancelled are
        // not read, unlike Bukkit.
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    Bukkit.getServer().error(event.getClass().getSimpleName() + " to " + handler.listener.getClass().getSimpleName(), e);
                }
            }
        }
        return event;
    }
}
