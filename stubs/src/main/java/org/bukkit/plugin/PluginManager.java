// Stand-in for Bukkit's plugin manager: enables and disables the plugin, registers listeners and calls their handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(EventPriority priority, Listener listener, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            e.printStackTrace();
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        plugin.setEnabled(false);
        try {
            plugin.onDisable();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        handlers.clear();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        // Only methods declared on the listener's own class are scanned; Bukkit also takes
        // inherited public handlers.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) {
                method.setAccessible(true);
                handlers.add(new Handler(handler.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public <T extends Event> T callEvent(T event) {
        for (Handler handler : handlers) {
            // Every matching handler runs even after the event is cancelled; Bukkit skips handlers
            // marked ignoreCancelled.
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }
}
