/*
 * Runs a client-side pretend command shell over a fixed virtual disk. Key presses build an input
 * buffer, and Enter records history and passes the line to processCommand. processCommand sends it
 * to the root file commands, the games launcher or the console commands, depending on the current
 * directory. Output is a list of text/colour pairs: println appends at once, and later queues
 * lines that the tick handler releases when their countdown runs out. Render draws only the newest
 * lines that fit above the prompt. Static callbacks let server replies and child screens print
 * into whichever terminal is open, and a tick countdown hands control to the captcha screen.
 */
package net.mcreator.evilhunter.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A small in-character shell: colour-coded retro console output over a
 * read-only virtual disk.
 *
 * {@link #DIRS}/{@link #FILES} are the virtual "disk"; the /console directory
 * takes console commands and the /games directory launches the mini-games.
 * With admin access the console also offers decrypt and shutdown.
 */
@OnlyIn(Dist.CLIENT)
public class TerminalScreen extends Screen {
    // palette
    private static final int COL_TEXT = 0xFFB8B8B8;    // body light-grey
    private static final int COL_BRIGHT = 0xFFE0E0E0; // key lines bright
    private static final int COL_DIM = 0xFF707070;     // dim grey
    private static final int COL_DAMAGED = 0xFF909090; // damaged/uncertain elements
    private static final int COL_ERROR = 0xFFF5F5F5;   // error messages whitish
    private static final int COL_SYSTEM = 0xFFFFFFFF;  // inline system text pure white
    private static final int COL_BG = 0xFF000000;
    private static final int COL_HDR_BG = 0xFF0D0D0D;
    private static final Map<String, List<String>> DIRS = new LinkedHashMap<>();
    private static final Map<String, String> FILES;
    private static final Set<String> CORRUPT = new HashSet<>();
    /**
     * Each entry is {String text, Integer ARGB colour}; render casts both elements, so any other
     * shape throws ClassCastException when drawn.
     */
    private final List<Object[]> lines = new ArrayList<>(); // Object[]{String, Integer}
    private final StringBuilder input = new StringBuilder();
    /**
     * Starts at "/" and is changed only by changeDir or the games "cd", so it is always "/" or a
     * key of DIRS.
     */
    private String cwd = "/";
    /**
     * Counts tick-handler calls; render uses it only to blink the cursor.
     */
    private int ticks = 0;
    private final boolean adminAccess;
    /**
     * While true, the next non-empty line is taken as the answer in every directory and is never
     * run as a command.
     */
    private boolean shutdownConfirm = false;        // waiting for Y/yes confirmation

    /**
     * Opens without admin access, so decrypt and shutdown stay hidden.
     */
    public TerminalScreen() {
        this(false);
    }

    public TerminalScreen(boolean adminAccess) {
        super(Component.m_237115_("evilhunter.term.title"));
        this.adminAccess = adminAccess;
        // boot sequence
        println(t("evilhunter.term.boot"), COL_SYSTEM);
        println(t("evilhunter.term.supervisor"), COL_ERROR);
        // Admin sessions get two extra boot lines that announce the root-only console commands.
        if (adminAccess) {
            println(t("evilhunter.term.root"), COL_BRIGHT);
            println(t("evilhunter.term.root_cmds"), COL_BRIGHT);
        }
        println(t("evilhunter.term.type_help"), COL_SYSTEM);
        println("", COL_TEXT);
        // Starts a loop under the key "terminal_ambient"; the close handler stops the same key, so
        // both strings must stay identical.
        LoopingSfx.start("terminal_ambient", EvilhunterModSounds.SERVER_AMBIENT.get(), 0.35f, 0.85f);
    }

    /**
     * Close handler, reached by ESC, "exit" and a confirmed shutdown: it stops the ambient loop,
     * plays the power-off sound, then lets the base class close the screen.
     */
    @Override
    public void m_7379_() {
        LoopingSfx.stop("terminal_ambient");
        net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120367_(
                net.minecraft.client.resources.sounds.SimpleSoundInstance.m_119755_(
                        EvilhunterModSounds.TERMINAL_OFF.get(), 1.0f, 0.8f));
        super.m_7379_();
    }

    private void println(String text, int color) {
        lines.add(new Object[]{text, color});
    }

    /**
     * Resolves the key with its arguments to a plain string at once, so printed lines keep the
     * text they had when they were printed.
     */
    private static String t(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }

    // ── typewriter-paced delayed lines (system-message pacing) ──
    private final List<Object[]> pendingLines = new ArrayList<>(); // {countdown, text, color}
    /**
     * Delays count from the moment of the call, not from the previous queued line, so ping's 12,
     * 22, 34… produce staggered output; a delay of 0 or 1 prints on the next tick.
     */
    private void later(int delayTicks, String text, int color) {
        pendingLines.add(new Object[]{delayTicks, text, color});
    }

    private final List<String> history = new ArrayList<>();
    /**
     * Ranges from 0 to history.size(); size means "past the newest entry", which shows an empty
     * input line.
     */
    private int historyIdx = 0;

    /**
     * Echoes the prompt and command first, so even an empty line leaves a prompt row in the
     * output.
     */
    private void processCommand(String raw) {
        String cmd = raw.trim();
        println(cwd + " > " + cmd, COL_BRIGHT);
        if (cmd.isEmpty())
            return;

        // pending SHUTDOWN confirmation
        if (shutdownConfirm) {
            // Cleared before the answer is checked, so any reply ends the question; only "y" or
            // "yes" in any case goes ahead, and "n" or "maybe" abort.
            shutdownConfirm = false;
            String ans = cmd.toLowerCase(Locale.ROOT);
            if (ans.equals("y") || ans.equals("yes")) {
                println(t("evilhunter.term.override_ok"), COL_ERROR);
                println(t("evilhunter.term.shutdown_begin"), COL_ERROR);
                // The packet goes out before the screen closes; after closing, this terminal takes
                // no further input.
                net.mcreator.evilhunter.EvilhunterMod.PACKET_HANDLER.sendToServer(
                        new net.mcreator.evilhunter.network.StartFinalBossPacket());
                m_7379_();
            } else {
                println(t("evilhunter.term.shutdown_abort"), COL_DIM);
            }
            return;
        }

        // /games and /console take the whole trimmed line, so root verbs such as cat do not work
        // there.
        if (cwd.equals("/games")) {
            processGameCmd(cmd);
            return;
        }
        if (cwd.equals("/console")) {
            processConsoleCmd(cmd);
            return;
        }

        // A limit of 2 keeps spaces inside the argument: "cat system.log" gives verb "cat" and arg
        // "system.log". Only the verb is lowercased, so the argument must match the lowercase
        // paths exactly.
        String[] parts = cmd.split(" ", 2);
        String verb = parts[0].toLowerCase(Locale.ROOT);
        String arg = parts.length > 1 ? parts[1].trim() : "";

        switch (verb) {
            case "help" -> printHelp();
            case "ls" -> listDir();
            case "cd" -> changeDir(arg);
            case "cat", "read", "open" -> catFile(arg);
            // Drops only the printed lines; history and queued delayed lines survive, so queued
            // text can still appear after a clear.
            case "clear" -> lines.clear();
            case "exit" -> m_7379_();
            default -> println(t("evilhunter.term.unknown", verb), COL_ERROR);
        }
    }

    private void printHelp() {
        println(t("evilhunter.term.help.head"), COL_SYSTEM);
        println(t("evilhunter.term.help.ls"), COL_TEXT);
        println(t("evilhunter.term.help.cd"), COL_TEXT);
        println(t("evilhunter.term.help.cat"), COL_TEXT);
        println(t("evilhunter.term.help.clear"), COL_TEXT);
        println(t("evilhunter.term.help.exit"), COL_TEXT);
        println(t("evilhunter.term.help.console"), COL_DIM);
    }

    private void listDir() {
        List<String> dirList = DIRS.get(cwd);
        if (dirList == null) {
            println(t("evilhunter.term.no_data"), COL_ERROR);
            return;
        }
        // The marker prefixes are stripped for display: "xxcore_dump_0707.bin" prints as "
        // core_dump_0707.bin" plus the corrupt label in error colour, and "!!" entries print in
        // damaged grey.
        for (String e : dirList) {
            if (e.startsWith("xx"))            // header-corrupted — unreadable
                println("  " + e.substring(2) + "  " + t("evilhunter.term.corrupt"), COL_ERROR);
            else if (e.startsWith("!!"))        // partially damaged entry
                println("  " + e.substring(2), COL_DAMAGED);
            else
                println("  " + e, COL_TEXT);
        }
    }

    /**
     * Only "/", "..", empty or a single name relative to cwd is accepted, and the joined path must
     * equal a DIRS key exactly.
     */
    private void changeDir(String arg) {
        if (arg.isEmpty() || arg.equals("/")) {
            cwd = "/";
            return;
        }
        if (arg.equals("..")) {
            if (!cwd.equals("/")) {
                // Strips the last segment: "/logs" has its slash at index 0, which gives "/".
                int slash = cwd.lastIndexOf('/');
                cwd = slash <= 0 ? "/" : cwd.substring(0, slash);
            }
            return;
        }
        String target = cwd.equals("/") ? "/" + arg : cwd + "/" + arg;
        if (DIRS.containsKey(target)) {
            cwd = target;
            // The console banner prints on every entry into /console, not just the first.
            if (cwd.equals("/console")) {
                println(t("evilhunter.term.console_head"), COL_SYSTEM);
                println(t("evilhunter.term.console_hint"), COL_DIM);
            }
        } else {
            println(t("evilhunter.term.no_dir", arg), COL_ERROR);
        }
    }

    /**
     * Looks in three places in order: CORRUPT first, then the exact FILES path, then the same name
     * with a "!!" marker. For example, "cat event_2045.log" in /logs misses
     * "/logs/event_2045.log", then finds "/logs/!!event_2045.log" and prints it in damaged grey.
     */
    private void catFile(String name) {
        if (name.isEmpty()) {
            println(t("evilhunter.term.usage_cat"), COL_ERROR);
            return;
        }
        String path = cwd.equals("/") ? "/" + name : cwd + "/" + name;
        // CORRUPT holds unprefixed paths, so "cat core_dump_0707.bin" reaches here even though the
        // listing entry carries "xx".
        if (CORRUPT.contains(path)) {
            println(t("evilhunter.term.reading", name), COL_TEXT);
            println(t("evilhunter.term.sector_damage"), COL_ERROR);
            println(t("evilhunter.term.garbled"), COL_ERROR);
            return;
        }
        String docKey = FILES.get(path);
        boolean damaged = false;
        if (docKey == null) {               // partially-damaged "!!" entry
            int slash = path.lastIndexOf('/');
            docKey = FILES.get(path.substring(0, slash + 1) + "!!" + path.substring(slash + 1));
            damaged = docKey != null;
        }
        if (docKey == null) {
            println(t("evilhunter.term.no_file", name), COL_ERROR);
            return;
        }
        int headerColor = damaged ? COL_DAMAGED : COL_SYSTEM;   // corrupted file label
        println("--- " + name + " ---", headerColor);
        int textColor = damaged ? COL_DAMAGED : COL_TEXT;
        // Each newline-separated line of the translated body becomes its own entry, because render
        // draws one entry per row with no wrapping.
        for (String ln : t(docKey).split("\n"))        // translated body
            println(ln, textColor);
        println("---", headerColor);
    }

    /** Commands inside the /games directory: launches the mini-games. */
    private void processGameCmd(String raw) {
        // The whole line is lowercased, so "cd .." or "cd x" fall through to the default branch's
        // "cd " check, while a bare "cd" goes straight to root.
        String cmd = raw.trim().toLowerCase(Locale.ROOT);
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        switch (cmd) {
            case "help" -> {
                println(t("evilhunter.term.games.head"), COL_SYSTEM);
                // The score target and level count are passed as format arguments to the help
                // lines.
                println(t("evilhunter.term.games.tetris", net.mcreator.evilhunter.client.games.TetrisScreen.targetScore()), COL_TEXT);
                println(t("evilhunter.term.games.defrag", net.mcreator.evilhunter.client.games.SokobanScreen.levelCount()), COL_TEXT);
                println(t("evilhunter.term.games.platformer"), COL_TEXT);
                println(t("evilhunter.term.games.chess"), COL_TEXT);
                println(t("evilhunter.term.games.back"), COL_DIM);
            }
            case "ls" -> listDir();
            case "cd" -> cwd = "/";
            case "exit" -> m_7379_();
            // Each game receives this terminal as its parent, so the game can call the matching
            // on…Won method back on this same instance.
            case "tetris", "tetris.run" ->
                    mc.m_91152_(new net.mcreator.evilhunter.client.games.TetrisScreen(this));
            case "defrag", "defrag.run" ->
                    mc.m_91152_(new net.mcreator.evilhunter.client.games.SokobanScreen(this));
            case "platformer", "platformer.run" ->
                    mc.m_91152_(new net.mcreator.evilhunter.client.games.PlatformerScreen(this));
            case "chess", "chess.run" ->
                    mc.m_91152_(new net.mcreator.evilhunter.client.games.ChessScreen(this));
            default -> {
                if (cmd.startsWith("cd ")) { changeDir(cmd.substring(3).trim()); return; }
                // Echoes the raw line, not the lowercased one, in the error.
                println(t("evilhunter.term.games.none", raw), COL_ERROR);
                println(t("evilhunter.term.games.typehelp"), COL_DIM);
            }
        }
    }

    /** Called by the games: report the milestone and print the win line. */
    public void onTetrisWon() {
        println(t("evilhunter.term.won.tetris"), COL_BRIGHT);
        // The win line goes into this instance's buffer, so it shows whenever this terminal is
        // drawn again; the milestone constant identifies which game was won.
        net.mcreator.evilhunter.network.MilestonePacket.report(net.mcreator.evilhunter.network.MilestonePacket.TETRIS);
    }
    public void onSokobanWon() {
        println(t("evilhunter.term.won.defrag"), COL_BRIGHT);
        net.mcreator.evilhunter.network.MilestonePacket.report(net.mcreator.evilhunter.network.MilestonePacket.SOKOBAN);
    }
    public void onChessWon() {
        println(t("evilhunter.term.won.chess"), COL_BRIGHT);
        net.mcreator.evilhunter.network.MilestonePacket.report(net.mcreator.evilhunter.network.MilestonePacket.CHESS);
    }
    public void onPlatformerWon() {
        println(t("evilhunter.term.won.platformer"), COL_BRIGHT);
        net.mcreator.evilhunter.network.MilestonePacket.report(net.mcreator.evilhunter.network.MilestonePacket.PLATFORMER);
    }

    /** Commands inside the /console directory; admin access adds decrypt and shutdown. */
    private void processConsoleCmd(String cmd) {
        // The full phrase is matched before splitting, because "admin" alone falls under the
        // usage-hint aliases below. Passing false asks for the sealed lookup, and the server's
        // answer comes back through receiveDiskInfo.
        if (cmd.toLowerCase(Locale.ROOT).trim().equals("admin disk locate")) {
            println(t("evilhunter.term.locate.1"), COL_TEXT);
            println(t("evilhunter.term.locate.2"), COL_DAMAGED);
            println(t("evilhunter.term.locate.3"), COL_DIM);
            println(t("evilhunter.term.locate.4"), COL_TEXT);
            net.mcreator.evilhunter.EvilhunterMod.PACKET_HANDLER.sendToServer(
                    new net.mcreator.evilhunter.network.DiskLocatePacket(false));
            return;
        }
        // Only the first space-separated word picks the case, so "exit now" still counts as exit;
        // cmd is already trimmed by processCommand.
        String verb = cmd.split(" ")[0].toLowerCase(Locale.ROOT);
        switch (verb) {
            case "help" -> {
                println(t("evilhunter.term.chelp.head"), COL_SYSTEM);
                println(t("evilhunter.term.chelp.basic"), COL_TEXT);
                println(t("evilhunter.term.chelp.locate"), COL_DAMAGED);
                println(t("evilhunter.term.chelp.restart"), COL_DAMAGED);
                println(t("evilhunter.term.chelp.wormhole"), COL_DAMAGED);
                if (adminAccess) {
                    println(t("evilhunter.term.chelp.decrypt"), COL_BRIGHT);
                    println(t("evilhunter.term.chelp.shutdown"), COL_ERROR);
                }
                println(t("evilhunter.term.chelp.exit"), COL_DIM);
            }
            case "ping" -> {
                println(t("evilhunter.term.ping.head"), COL_TEXT);
                // Delays run from this moment, so the last ping line appears 116 ticks after the
                // command.
                later(12, t("evilhunter.term.ping.n01"), COL_TEXT);
                later(22, t("evilhunter.term.ping.n02"), COL_TEXT);
                later(34, t("evilhunter.term.ping.n07"), COL_ERROR);
                later(46, t("evilhunter.term.ping.n12"), COL_DAMAGED);
                later(58, t("evilhunter.term.ping.n19"), COL_ERROR);
                later(68, t("evilhunter.term.ping.n23"), COL_TEXT);
                later(80, t("evilhunter.term.ping.n30"), COL_ERROR);
                later(92, t("evilhunter.term.ping.n41"), COL_ERROR);
                later(108, t("evilhunter.term.ping.count"), COL_DAMAGED);
                later(116, t("evilhunter.term.ping.health"), COL_ERROR);
            }
            case "who" -> {
                println(t("evilhunter.term.who.head"), COL_TEXT);
                println(t("evilhunter.term.who.w"), COL_DAMAGED);
                println(t("evilhunter.term.who.g"), COL_ERROR);
                println(t("evilhunter.term.who.dead"), COL_DIM);
                println(t("evilhunter.term.who.c"), COL_DIM);
                println(t("evilhunter.term.who.k"), COL_DIM);
                println(t("evilhunter.term.who.a"), COL_DIM);
                println(t("evilhunter.term.who.d"), COL_DIM);
                println(t("evilhunter.term.who.m"), COL_DIM);
                println(t("evilhunter.term.who.rest"), COL_ERROR);
            }
            case "scan" -> {
                println(t("evilhunter.term.scan"), COL_TEXT);
                later(20, t("evilhunter.term.denied"), COL_ERROR);
            }
            case "locate", "admin", "disk" -> // short aliases want "admin disk locate"
                    println(t("evilhunter.term.usage_locate"), COL_DIM);
            case "decrypt" -> {
                // Without admin access the reply matches an unknown command, so the verb looks
                // nonexistent; break leaves the switch from inside the arrow block.
                if (!adminAccess) { println(t("evilhunter.term.unknown", "decrypt"), COL_ERROR); break; }
                println(t("evilhunter.term.decrypt.head"), COL_TEXT);
                later(15, t("evilhunter.term.decrypt.1"), COL_BRIGHT);
                later(30, t("evilhunter.term.decrypt.2"), COL_BRIGHT);
                later(45, t("evilhunter.term.decrypt.3"), COL_ERROR);
                later(60, t("evilhunter.term.decrypt.4"), COL_ERROR);
            }
            case "shutdown" -> {
                if (!adminAccess) { println(t("evilhunter.term.unknown", "shutdown"), COL_ERROR); break; }
                println(t("evilhunter.term.shutdown.1"), COL_ERROR);
                println(t("evilhunter.term.shutdown.2"), COL_ERROR);
                println(t("evilhunter.term.shutdown.ask"), COL_BRIGHT);
                // The confirmation itself is handled at the top of processCommand on the next
                // entered line.
                shutdownConfirm = true;
            }
            case "restart" -> {
                println(t("evilhunter.term.restart.req"), COL_TEXT);
                // The server's verdict arrives through restartAnswered, which prints into whatever
                // terminal is open then.
                net.mcreator.evilhunter.EvilhunterMod.PACKET_HANDLER.sendToServer(
                        new net.mcreator.evilhunter.network.SimulationRestartPacket());
            }
            case "status" -> {
                println(t("evilhunter.term.status.sup"), COL_ERROR);
                println(t("evilhunter.term.status.exits"), COL_ERROR);
                println(t("evilhunter.term.status.subjects"), COL_DIM);
                println(t("evilhunter.term.status.uptime"), COL_DIM);
                println(t("evilhunter.term.status.operator"), COL_DAMAGED);
            }
            case "wormhole" -> {
                // Builds a key for evilhunter:backrooms and compares it with the key read from the
                // local player's level; a missing player counts as a mismatch, and no packet is
                // sent then.
                var secretKey = net.minecraft.resources.ResourceKey.m_135785_(
                        net.minecraft.core.registries.Registries.f_256858_,
                        new net.minecraft.resources.ResourceLocation("evilhunter", "backrooms"));
                if (f_96541_.f_91074_ == null
                        || !f_96541_.f_91074_.m_9236_().m_46472_().equals(secretKey)) {
                    println(t("evilhunter.term.worm.layer_only"), COL_ERROR);
                    println(t("evilhunter.term.worm.mismatch"), COL_DIM);
                    break;
                }
                println(t("evilhunter.term.worm.1"), COL_SYSTEM);
                println(t("evilhunter.term.worm.2"), COL_TEXT);
                println(t("evilhunter.term.worm.3"), COL_TEXT);
                println(t("evilhunter.term.worm.4"), COL_DAMAGED);
                net.mcreator.evilhunter.EvilhunterMod.PACKET_HANDLER.sendToServer(
                        new net.mcreator.evilhunter.network.WormholePacket());
            }
            // Both verbs, with any arguments, go up one level, which from /console is always "/".
            case "exit", "cd" -> changeDir("..");
            default -> println(t("evilhunter.term.unknown", cmd), COL_ERROR);
        }
    }

    /** Captcha solved: request the disk location again, unsealed. */
    public void captchaPassed(int retries) {
        // The retry count is a format argument of the success line; passing true asks the server
        // for the unsealed location.
        println(t("evilhunter.term.captcha.passed", retries), COL_SYSTEM);
        println(t("evilhunter.term.captcha.human"), COL_DIM);
        println(t("evilhunter.term.captcha.unsealing"), COL_TEXT);
        net.mcreator.evilhunter.EvilhunterMod.PACKET_HANDLER.sendToServer(
                new net.mcreator.evilhunter.network.DiskLocatePacket(true));
    }

    /** Server answered the simulation-restart request. */
    public static void restartAnswered(boolean accepted) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        // Does nothing unless a TerminalScreen is the current screen, so a reply that arrives
        // while a game or captcha is open is dropped. The pattern variable t and the static method
        // t() coexist because Java resolves method calls separately from variables.
        if (!(mc.f_91080_ instanceof TerminalScreen t)) return;
        if (accepted) {
            t.println(t("evilhunter.term.restart.ok1"), COL_BRIGHT);
            // Delays of 20 and 40 release the follow-up lines about one and two seconds apart at
            // the normal 20 ticks per second.
            t.later(20, t("evilhunter.term.restart.ok2"), COL_SYSTEM);
            t.later(40, t("evilhunter.term.restart.ok3"), COL_DAMAGED);
        } else {
            t.println(t("evilhunter.term.restart.no1"), COL_ERROR);
            t.later(15, t("evilhunter.term.restart.no2"), COL_DIM);
        }
    }

    /** Captcha aborted by the player. */
    public void captchaAborted() {
        println(t("evilhunter.term.captcha.aborted"), COL_ERROR);
    }

    /** Server-side report of what's at the disk buffer; may trigger the captcha. */
    public static void receiveDiskInfo(boolean found, boolean fresh, int x, int y, int z) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        // Like restartAnswered, this only reaches a terminal that is the current screen.
        if (!(mc.f_91080_ instanceof TerminalScreen t)) return;
        if (found) {
            if (fresh) t.println(t("evilhunter.term.vault.fresh"), COL_SYSTEM);
            t.println(t("evilhunter.term.vault.sig"), COL_SYSTEM);
            // The coordinates are printed as given, with no rounding or checks.
            t.println("  x=" + x + "  y=" + y + "  z=" + z, COL_BRIGHT);
            t.println(t("evilhunter.term.vault.container"), COL_DAMAGED);
        } else {
            t.println(t("evilhunter.term.vault.sealed"), COL_DAMAGED);
            t.println(t("evilhunter.term.vault.captcha"), COL_SYSTEM);
            // Starting at 80, the tick handler prints the 27%, 58%, 86% and 100% bars at 65, 50,
            // 35 and 20, the handoff line at 8, and opens the captcha at 0, then stops at -1.
            t.captchaCountdown = 80;
        }
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // 256 closes at once, without checking for a pending shutdown question.
        if (key == 256) { m_7379_(); return true; } // ESC
        if (key == 257 || key == 335) { // enter
            String cmd = input.toString();
            // Blank lines are still run, but they are not stored in history; the index always
            // resets past the newest entry.
            if (!cmd.isBlank()) history.add(cmd);
            historyIdx = history.size();
            Minecraft.m_91087_().m_91106_().m_120367_(
                    net.minecraft.client.resources.sounds.SimpleSoundInstance.m_119755_(
                            net.mcreator.evilhunter.init.EvilhunterModSounds.TERMINAL_BEEP.get(), 1.0f, 0.7f));
            processCommand(cmd);
            // The buffer is cleared after the command runs, so the cleared line is never seen even
            // when the command closes the screen.
            input.setLength(0);
            return true;
        }
        // Backspace on an empty buffer is not handled here and falls through to the base class.
        if (key == 259 && input.length() > 0) { input.deleteCharAt(input.length() - 1); return true; }   // backspace
        if (key == 265 && !history.isEmpty()) { // up arrow — history
            // With history ["ls","cd logs"] and the index at 2: Up gives 1 ("cd logs"), then 0
            // ("ls"), and further presses stay at 0.
            historyIdx = Math.max(0, historyIdx - 1);
            input.setLength(0); input.append(history.get(historyIdx));
            return true;
        }
        if (key == 264 && !history.isEmpty()) { // down arrow
            // Stepping past the newest entry reaches history.size(), which empties the input line.
            historyIdx = Math.min(history.size(), historyIdx + 1);
            input.setLength(0);
            if (historyIdx < history.size()) input.append(history.get(historyIdx));
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }

    public boolean m_5534_(char c, int mods) {
        // Characters below 32 are control codes and are refused; every accepted character plays
        // the key sound with a random first float between 0.94 and 1.06.
        if (c >= 32) { // printable
            input.append(c);
            Minecraft.m_91087_().m_91106_().m_120367_(
                    net.minecraft.client.resources.sounds.SimpleSoundInstance.m_119755_(
                            net.mcreator.evilhunter.init.EvilhunterModSounds.KEY_PRESS_SOUND.get(),
                            0.94f + (float) Math.random() * 0.12f, 0.5f));
            return true;
        }
        return false;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        ticks++;
        // flush delayed "typewriter" lines whose countdown elapsed
        for (int i = 0; i < pendingLines.size(); i++) {
            Object[] p = pendingLines.get(i);
            int remaining = (Integer) p[0] - 1;
            if (remaining <= 0) {
                println((String) p[1], (Integer) p[2]);
                // Removing shifts the next entry into slot i, and i-- makes the loop visit that
                // slot again.
                pendingLines.remove(i);
                i--;
            } else p[0] = remaining;
        }
        // captcha handoff sequence, counting down before the captcha opens
        if (captchaCountdown >= 0) {
            switch (captchaCountdown) {
                case 0 -> net.minecraft.client.Minecraft.m_91087_().m_91152_(
                        new OmegaCaptchaScreen(this)); // the CAPTCHA
                case 8 -> println(t("evilhunter.term.captcha.handing"), COL_SYSTEM);
                case 20 -> println("  [##########] 100%", COL_BRIGHT);
                case 35 -> println("  [#########-]  86%", COL_TEXT);
                case 50 -> println("  [######----]  58%", COL_TEXT);
                case 65 -> println("  [###-------]  27%", COL_TEXT);
                default -> {}
            }
            captchaCountdown--;
        }
    }

    /**
     * Declared after its use; this is valid for Java instance fields, and it starts idle at -1.
     */
    private int captchaCountdown = -1;

    // ── The virtual "disk" — directories ──
    static {
        // The root entries with trailing slashes are display text only; changeDir looks up the
        // keys without the slash.
        DIRS.put("/", List.of("logs/", "prisoners/", "console/", "games/"));
        DIRS.put("/logs", List.of("system.log", "!!event_2045.log", "xxcore_dump_0707.bin", "xxsupervisor_kernel.old", "xxcheckpoint_index.db"));
        DIRS.put("/prisoners", List.of("object_w.dat", "!!object_g.dat", "object_c.dat", "object_k.dat", "xxobject_a.dat", "xxobject_d.dat", "xxobject_m.dat", "xxarchive_39_more.pak"));
        DIRS.put("/console", List.of("ping", "who", "scan", "status", "admin disk locate", "wormhole", "exit"));
        DIRS.put("/games", List.of("platformer.run", "tetris.run", "defrag.run", "chess.run"));
        // damaged sectors — unreadable
        CORRUPT.add("/logs/core_dump_0707.bin");
        CORRUPT.add("/logs/supervisor_kernel.old");
        CORRUPT.add("/logs/checkpoint_index.db");
        CORRUPT.add("/prisoners/object_a.dat");
        CORRUPT.add("/prisoners/object_d.dat");
        CORRUPT.add("/prisoners/object_m.dat");
        CORRUPT.add("/prisoners/archive_39_more.pak");
    }

    // ── The virtual "disk" — file contents ──
    static {
        // Damaged files are stored under their "!!" names, which matches the fallback lookup in
        // catFile; each value is a translation key.
        FILES = new LinkedHashMap<>();
        FILES.put("/logs/system.log", "evilhunter.doc.system_log");
        FILES.put("/logs/!!event_2045.log", "evilhunter.doc.event_2045");
        FILES.put("/prisoners/object_c.dat", "evilhunter.doc.object_c");
        FILES.put("/prisoners/object_k.dat", "evilhunter.doc.object_k");
        FILES.put("/prisoners/object_w.dat", "evilhunter.doc.object_w");
        FILES.put("/prisoners/!!object_g.dat", "evilhunter.doc.object_g");
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Fills the whole screen black, then draws a 14-pixel header with the path and the ESC
        // hint 90 pixels from the right edge, over a one-pixel divider.
        g.m_280509_(0, 0, f_96543_, f_96544_, COL_BG);
        // header
        g.m_280509_(0, 0, f_96543_, 14, COL_HDR_BG);
        g.m_280056_(f_96547_, t("evilhunter.term.header", cwd), 4, 3, COL_SYSTEM, false);
        g.m_280056_(f_96547_, t("evilhunter.term.esc"), f_96543_ - 90, 3, COL_DIM, false);
        g.m_280509_(0, 14, f_96543_, 15, COL_DIM);

        // scrolling output — draw the most recent lines that fit
        int lineH = f_96547_.f_92713_ + 2;
        int top = 18;
        int bottom = f_96544_ - 16;
        int visible = Math.max(0, (bottom - top) / lineH);
        int from = Math.max(0, lines.size() - visible);
        for (int i = 0; i < visible && (from + i) < lines.size(); i++) {
            Object[] entry = lines.get(from + i);
            g.m_280056_(f_96547_, (String) entry[0], 4, top + i * lineH, (Integer) entry[1], false);
        }

        // input row
        g.m_280509_(0, bottom - 2, f_96543_, bottom - 1, COL_DIM);
        String prompt = cwd + " > " + input;
        // The cursor underscore shows for 10 ticks and hides for the next 10.
        boolean cursor = (ticks / 10) % 2 == 0;
        g.m_280056_(f_96547_, cursor ? prompt + "_" : prompt, 4, bottom + 2, COL_BRIGHT, false);
    }
}
