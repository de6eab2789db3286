// Stand-in for the Bukkit server API: repeating tasks run by the server's ticks, which the host
// advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final ConsoleCommandSender console;
	private final List<long[]> timings = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long currentTick;

	public BukkitScheduler(ConsoleCommandSender console) {
		this.console = console;
	}

	/** Returns the task's id. The first run is delay ticks from now, then one every period ticks. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		timings.add(new long[] {currentTick + Math.max(delay, 1), Math.max(period, 1)});
		tasks.add(task);
		return tasks.size();
	}

	/** Called by the host: one tick passes. A task that throws is logged and stays scheduled. */
	public void tick() {
		currentTick++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] timing = timings.get(i);
			if (timing[0] <= currentTick) {
				timing[0] += timing[1];
				try {
					tasks.get(i).run();
				} catch (RuntimeException e) {
					console.sendMessage("Task #" + (i + 1) + " generated an exception: " + e);
					e.printStackTrace();
				}
			}
		}
	}
}
