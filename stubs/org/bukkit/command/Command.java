// Stand-in for the Bukkit server API: the type of a command; the plug-in calls none of its members.
package org.bukkit.command;

public class Command {
}
