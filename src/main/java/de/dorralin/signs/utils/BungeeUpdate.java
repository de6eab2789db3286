package de.dorralin.signs.utils;

import de.dorralin.signs.main.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;

public class BungeeUpdate {


    /**
     * Holds the sign file names from the Signs folder, without ".yml". Each name doubles as the
     * server name for config lookups and {servername}.
     */
    public static ArrayList<String> updateSignServer = new ArrayList<>();
    private static int plus;
    private static int max;

    private static int updattime = 0;

    // The answers of the last round of pings, taken off the main thread; none for a server whose
    // ping failed. pinging is true from the start of a round until its signs are drawn.
    private static final Map<String, PingServer> pings = new ConcurrentHashMap<>();
    private static boolean pinging;


    public static void updateSigns(){
        try{
            // Draws the signs on the main thread with the answers of the last round of pings.
            final Runnable draw = new Runnable(){
                @Override
                public void run() {
                    // Both the frame and the console counter advance only while signs are listed.
                    if (!updateSignServer.isEmpty()){
                        // advance the animation frame, wrapping around at the last one
                        if (plus >= max) {
                            plus = 0;
                        } else {
                            plus = plus + 1;
                        }
                        // Local to one run, so the logged count covers only the run that logs it.
                        int update = 0;
                        updattime = updattime+1;
                        for (String files : updateSignServer) {
                            if (Config.getBlockLocation(files) != null) {
                                Location block = Config.getBlockLocation(files);
                                // The block behind the sign must exist (not air) before the sign
                                // is touched.
                                if (block != null && block.getBlock().getType() != Material.AIR) {
                                    if (Config.getLocation(files) != null) {

                                        Location signLoc = Config.getLocation(files);
                                        // This type check guards the cast to Sign below.
                                        if (signLoc != null && (signLoc.getBlock().getType() == Material.WALL_SIGN || signLoc.getBlock().getType() == Material.SIGN_POST)) {

                                            Sign sign = (Sign)signLoc.getBlock().getState();
                                            if (sign != null) {

                                                // Stays null when the server gave no answer in the
                                                // last round of pings. The offline layout then gets
                                                // a null ping and shows only {servername}; {on},
                                                // {max} and {motd} stay as written.
                                                PingServer ping = null;
                                                try {
                                                    ping = Objects.requireNonNull(pings.get(files));
                                                } catch (Exception e) {
                                                    block.getBlock().setTypeIdAndData(Config.offlineblock.getTypeId(), (byte)Config.offlineblock.getDurability(), true);
                                                    sign.setLine(0, replaceString(Config.offlineline0, ping, files, plus));
                                                    sign.setLine(1, replaceString(Config.offlineline1, ping, files, plus));
                                                    sign.setLine(2, replaceString(Config.offlineline2, ping, files, plus));
                                                    sign.setLine(3, replaceString(Config.offlineline3, ping, files, plus));
                                                    sign.update();
                                                }
                                                // Counts every sign processed, including those whose
                                                // ping failed.
                                                update++;
                                                if (ping != null) {
                                                    // Maintenance wins over the online state, but only
                                                    // for servers that answered. An unreachable server
                                                    // shows the offline layout even in maintenance.
                                                    if (Config.getWartungServerName(files)) {

                                                        block.getBlock().setTypeIdAndData(Config.wartungblock.getTypeId(), (byte)Config.wartungblock.getDurability(), true);
                                                        sign.setLine(0, replaceString(Config.wartungline0, ping, files, plus));
                                                        sign.setLine(1, replaceString(Config.wartungline1, ping, files, plus));
                                                        sign.setLine(2, replaceString(Config.wartungline2, ping, files, plus));
                                                        sign.setLine(3, replaceString(Config.wartungline3, ping, files, plus));
                                                        sign.update();
                                                    } else {
                                                        if (ping.isOnline()) {
                                                            block.getBlock().setTypeIdAndData(Config.onlineblock.getTypeId(), (byte)Config.onlineblock.getDurability(), true);
                                                            sign.setLine(0, replaceString(Config.onlineline0, ping, files, plus));
                                                            sign.setLine(1, replaceString(Config.onlineline1, ping, files, plus));
                                                            sign.setLine(2, replaceString(Config.onlineline2, ping, files, plus));
                                                            sign.setLine(3, replaceString(Config.onlineline3, ping, files, plus));
                                                            sign.update();
                                                        } else {
                                                            block.getBlock().setTypeIdAndData(Config.offlineblock.getTypeId(), (byte)Config.offlineblock.getDurability(),true);
                                                            sign.setLine(0, replaceString(Config.offlineline0, ping, files, plus));
                                                            sign.setLine(1, replaceString(Config.offlineline1, ping, files, plus));
                                                            sign.setLine(2, replaceString(Config.offlineline2, ping, files, plus));
                                                            sign.setLine(3, replaceString(Config.offlineline3, ping, files, plus));
                                                            sign.update();
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        if (Config.infoConsole) {
                            // updattime resets only here, so the summary appears on every seventh
                            // run while infoConsole is on, and on the first run after it was off.
                            if (updattime >= 7) {
                                updattime = 0;
                                Manager.giveInfo("Erfolgreiche geupdatete Signs§8: §8(" + Config.color + update + "§8x)");
                                update = 0;
                            }
                        }
                    }
                }

            };
            pinging = false;
            // Runs on the main thread, first after 20 ticks and then every 20 ticks (once a second
            // at the normal tick rate). Every run pings every listed server off the main thread, so
            // that a slow or unreachable server can't hold up the game, and then hands the drawing
            // back to the main thread. A run is left out while the last round is still pinging.
            Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new Runnable() {
                @Override
                public void run() {
                    if (pinging) {
                        return;
                    }
                    pinging = true;
                    final ArrayList<String> servers = new ArrayList<>(updateSignServer);
                    Bukkit.getServer().getScheduler().runTaskAsynchronously(Main.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            for (String files : servers) {
                                try {
                                    pings.put(files, new PingServer(Config.getIPFromServername(files), Config.getPortFromServername(files)));
                                } catch (Exception e) {
                                    pings.remove(files);
                                }
                            }
                            Bukkit.getServer().getScheduler().runTask(Main.getInstance(), new Runnable() {
                                @Override
                                public void run() {
                                    pinging = false;
                                    draw.run();
                                }
                            });
                        }
                    });
                }
            }, 20, 20);
        }catch (Exception ignored) {

        }
    }

    /**
     * {animation} must be the whole line (any case). The line is then replaced by the current
     * frame with & turned into § colour codes, and no other placeholder is applied.
     */
    public static String replaceString(String replace, PingServer ping, String servername, int plus) {
        if (replace.equalsIgnoreCase("{animation}")) {
            // plus must be a valid frame index, so a line using {animation} needs at least one
            // frame.
            String returns = (String) Config.animationList().get(plus);
            return returns.replace("&", "§");
        }
        replace = replace.replace("{servername}", servername);
        // no ping result when the server could not be reached
        if (ping == null) {
            return replace;
        }
        replace = replace.replace("{on}", ping.getOnline() + "");
        replace = replace.replace("{max}", ping.getMax() + "");
        replace = replace.replace("{motd}", ping.getMotd());
        return replace;
    }

    public static void loadUpdateSignServer() {
        // plus starts past max so the first run wraps it to 0. With 3 frames, plus=3 and max=2,
        // and the runs show frames 0, 1, 2, 0, and so on.
        plus = Config.animationList().size();
        max = Config.animationList().size()-1;
        // Cleared so that reloading does not add duplicate entries.
        updateSignServer.clear();
        // The path is relative to the server's working directory.
        final File file = new File("plugins/BungeeSignsv5/Signs");
        if (!file.exists()) return;
        for(File f : new File("plugins/BungeeSignsv5/Signs").listFiles())
        {
            // replace removes every ".yml" in the name, not only a trailing one.
            String name = f.getName().replace(".yml", "");
            updateSignServer.add(name);
        }
    }

}
