// Stand-in for the Bukkit server API: repeating tasks run by the server's ticks, which the host
// advances, async tasks on their own threads, and tasks they hand back to the main thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final ConsoleCommandSender console;
	private final List<long[]> timings = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private final List<Thread> workers = new ArrayList<>();
	private final List<Runnable> handedBack = new ArrayList<>();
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

	/** Runs the task on a thread of its own. */
	public synchronized void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		Thread worker = new Thread(task, "async task");
		workers.add(worker);
		worker.start();
	}

	/** Runs the task on the main thread, when the host finishes the tick. */
	public synchronized void runTask(JavaPlugin plugin, Runnable task) {
		handedBack.add(task);
	}

	/** Called by the host: one tick passes. A task that throws is logged and stays scheduled. */
	public void tick() {
		currentTick++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] timing = timings.get(i);
			if (timing[0] <= currentTick) {
				timing[0] += timing[1];
				run(tasks.get(i), "Task #" + (i + 1));
			}
		}
	}

	/**
	 * Called by the host after each tick: waits for the async tasks, then runs on the main thread
	 * what they handed back. A server would run those on a later tick; the stand-in finishes them
	 * within the tick, so that each run gives the same result.
	 */
	public void finishTick() {
		while (true) {
			Thread worker;
			synchronized (this) {
				if (workers.isEmpty()) {
					break;
				}
				worker = workers.remove(0);
			}
			try {
				worker.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		List<Runnable> due;
		synchronized (this) {
			due = new ArrayList<>(handedBack);
			handedBack.clear();
		}
		for (Runnable task : due) {
			run(task, "A task handed back");
		}
	}

	private void run(Runnable task, String name) {
		try {
			task.run();
		} catch (RuntimeException e) {
			console.sendMessage(name + " generated an exception: " + e);
			e.printStackTrace();
		}
	}
}
