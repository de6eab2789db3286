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
    private static int frame;
    private static int lastFrame;

    private static int updateRuns = 0;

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
                        if (frame >= lastFrame) {
                            frame = 0;
                        } else {
                            frame = frame + 1;
                        }
                        // Local to one run, so the logged count covers only the run that logs it.
                        int update = 0;
                        updateRuns = updateRuns+1;
                        for (String servername : updateSignServer) {
                            if (Config.getBlockLocation(servername) != null) {
                                Location block = Config.getBlockLocation(servername);
                                // The block behind the sign must exist (not air) before the sign
                                // is touched.
                                if (block != null && block.getBlock().getType() != Material.AIR) {
                                    if (Config.getLocation(servername) != null) {

                                        Location signLoc = Config.getLocation(servername);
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
                                                    ping = Objects.requireNonNull(pings.get(servername));
                                                } catch (Exception e) {
                                                    block.getBlock().setTypeIdAndData(Config.offlineblock.getTypeId(), (byte)Config.offlineblock.getDurability(), true);
                                                    sign.setLine(0, replaceString(Config.offlineline0, ping, servername, frame));
                                                    sign.setLine(1, replaceString(Config.offlineline1, ping, servername, frame));
                                                    sign.setLine(2, replaceString(Config.offlineline2, ping, servername, frame));
                                                    sign.setLine(3, replaceString(Config.offlineline3, ping, servername, frame));
                                                    sign.update();
                                                }
                                                // Counts every sign processed, including those whose
                                                // ping failed.
                                                update++;
                                                if (ping != null) {
                                                    // Maintenance wins over the online state, but only
                                                    // for servers that answered. An unreachable server
                                                    // shows the offline layout even in maintenance.
                                                    if (Config.getWartungServerName(servername)) {

                                                        block.getBlock().setTypeIdAndData(Config.wartungblock.getTypeId(), (byte)Config.wartungblock.getDurability(), true);
                                                        sign.setLine(0, replaceString(Config.wartungline0, ping, servername, frame));
                                                        sign.setLine(1, replaceString(Config.wartungline1, ping, servername, frame));
                                                        sign.setLine(2, replaceString(Config.wartungline2, ping, servername, frame));
                                                        sign.setLine(3, replaceString(Config.wartungline3, ping, servername, frame));
                                                        sign.update();
                                                    } else {
                                                        if (ping.isOnline()) {
                                                            block.getBlock().setTypeIdAndData(Config.onlineblock.getTypeId(), (byte)Config.onlineblock.getDurability(), true);
                                                            sign.setLine(0, replaceString(Config.onlineline0, ping, servername, frame));
                                                            sign.setLine(1, replaceString(Config.onlineline1, ping, servername, frame));
                                                            sign.setLine(2, replaceString(Config.onlineline2, ping, servername, frame));
                                                            sign.setLine(3, replaceString(Config.onlineline3, ping, servername, frame));
                                                            sign.update();
                                                        } else {
                                                            block.getBlock().setTypeIdAndData(Config.offlineblock.getTypeId(), (byte)Config.offlineblock.getDurability(),true);
                                                            sign.setLine(0, replaceString(Config.offlineline0, ping, servername, frame));
                                                            sign.setLine(1, replaceString(Config.offlineline1, ping, servername, frame));
                                                            sign.setLine(2, replaceString(Config.offlineline2, ping, servername, frame));
                                                            sign.setLine(3, replaceString(Config.offlineline3, ping, servername, frame));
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
                            // updateRuns resets only here, so the summary appears on every seventh
                            // run while infoConsole is on, and on the first run after it was off.
                            if (updateRuns >= 7) {
                                updateRuns = 0;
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
                            for (String servername : servers) {
                                try {
                                    pings.put(servername, new PingServer(Config.getIPFromServername(servername), Config.getPortFromServername(servername)));
                                } catch (Exception e) {
                                    pings.remove(servername);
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
    public static String replaceString(String replace, PingServer ping, String servername, int frame) {
        if (replace.equalsIgnoreCase("{animation}")) {
            // frame must be a valid frame index, so a line using {animation} needs at least one
            // frame.
            return Config.animationList().get(frame).replace("&", "§");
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
        // frame starts past lastFrame so the first run wraps it to 0. With 3 frames, frame=3 and
        // lastFrame=2, and the runs show frames 0, 1, 2, 0, and so on.
        frame = Config.animationList().size();
        lastFrame = Config.animationList().size()-1;
        // Cleared so that reloading does not add duplicate entries.
        updateSignServer.clear();
        // The path is relative to the server's working directory.
        final File file = new File("plugins/BungeeSignsv5/Signs");
        if (!file.exists()) return;
        for(File f : file.listFiles())
        {
            // replace removes every ".yml" in the name, not only a trailing one.
            String name = f.getName().replace(".yml", "");
            updateSignServer.add(name);
        }
    }

}
