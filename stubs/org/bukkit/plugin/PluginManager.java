// Stand-in for the Bukkit server API: calls each registered @EventHandler method with the events of
// its parameter type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final ConsoleCommandSender console;
	private final List<Object[]> handlers = new ArrayList<>();

	public PluginManager(ConsoleCommandSender console) {
		this.console = console;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Object[] {listener, method});
			}
		}
	}

	/** Called by the host. A handler that throws is logged, as on a server, and the others still run. */
	public void callEvent(Object event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					Throwable cause = e.getCause() != null ? e.getCause() : e;
					console.sendMessage("Could not pass event " + event.getClass().getSimpleName() + ": " + cause);
					cause.printStackTrace();
				}
			}
		}
	}
}
