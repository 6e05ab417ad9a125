/*
 * Stand-in for the game's config, check and game server, which can't be had here. One small HTTP
 * server on 127.0.0.1 plays all three roles: its config answer names itself as the check server,
 * its verify answer names itself as the game server. It keeps each user's state in memory and
 * computes every answer from the request and that state, with small price, draw and award tables
 * of its own. Protocol: HTTP POST, Base64 body, StringUtil frames; answer line 1 "cmd-code",
 * line 2 the payload, then push lines, always ending with "Time-<ms>".
 * Start: java com.sg.server.GameServer [port]   (or -Dport=N; default 25852)
 */
package com.sg.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.sg.cyvidex.gameLogic.game.GCharacter;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.zalteZo.request.StringUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {

    public static final int DEFAULT_PORT = 25852;

    // Answer codes (ResponseState)
    static final int OK = 200, SERVER_ERROR = 161, BAD_COMMAND = 164, BASE64_ERROR = 166, LOGIN_FAILED = 170,
            PARAMS_ERROR = 174, NO_RAW = 300, NO_DIAMOND = 301, NO_GOLD = 302, NO_VITALITY = 303, NO_STAR = 304,
            NO_CHIP = 305, LEVEL_MAX = 306, LEVEL_LOW = 307, LOCKED = 308, DEPOT_FULL = 309, AT_LIMIT = 310,
            BOUGHT = 311, RANK_SHUT = 312, CHAPTER_SHUT = 313, USED_UP = 314, CHAPTER_EARLY = 315, SIGNED = 331,
            CANNOT = 332, NO_FRIEND = 333, IS_FRIEND = 334, IS_SELF = 336, NO_MAIL = 337, NO_ACTIVE = 338,
            ACTIVE_GOT = 339, NOT_FRIEND = 340;

    // Tables of the stand-in. Equipment id = type*24 + rare*4 + quality (3 types, 6 rares, 4 qualities).
    static final int EQUIPS = 72;
    /** Material (exp item) id -> exp given as fodder, and sell price (db.pak expItem, as the client counts them). */
    static final int[] MAT_EXP = {100, 400, 1600, 6400}, MAT_PRICE = {50, 200, 800, 3200};
    /** BuyDiamond rows: diamonds added (free test top-up). */
    static final int[] DIAMOND_ROWS = {60, 300, 980, 1980, 3280, 6480};
    /** BuyGold rows: {gold, diamond}, as the gold list shows them (and db.pak goldExchange). */
    static final int[][] GOLD_ROWS = {{800, 10}, {4800, 50}, {10000, 100}, {60000, 500}, {128000, 1000}, {300000, 2000}};
    /** Plane shop rows: {equipment id, priceType (1 diamond, else gold), price} (db.pak planeShop, the planes the client shows). */
    static final int[][] PLANE_SHOP = {{5, 0, 20000}, {10, 0, 50000}, {14, 1, 300}, {18, 1, 600}, {23, 1, 1000}};
    /** Endless props 0..4 (bless, start rush, prop5, end rush, bomb): gold price, the bomb in diamonds. */
    static final int[] PROP_PRICE = {300, 200, 500, 800, 10};
    /** Treasure hunt draw weights (per 1000) for type, rare and quality-1; the ten-draw has its own. */
    static final int[] DRAW_TYPE = {340, 330, 330}, DRAW_RARE = {350, 400, 100, 100, 40, 10},
            DRAW_QUALITY = {600, 390, 10}, DRAW10_RARE = {300, 350, 100, 100, 100, 50}, DRAW10_QUALITY = {450, 500, 50};
    static final int HUNT_PRICE = 280, HUNT10_PRICE = 2500, TEAMER_PRICE = 300, TEAMER_GOLD = 100,
            DEPOT_MAX = 300, VITALITY_PRICE = 50, VITALITY_BUYS = 3, REFRESH_PRICE = 100, KEY_DIAMONDS = 10;
    /** Keys that open chapters 1-6 (db.pak chapter, as the rank map's dialog shows them). */
    static final int[] CHAPTER_KEYS = {0, 2, 3, 4, 5, 6};
    static final long SHOP_OPEN = 2 * 3600000L, SHOP_REFRESH = 3600000L, ENERGY_MS = 300000L;

    static final String NOTICE = "欢迎来到本地测试服务器%分割线%所有数据只在服务器开着时存在。";

    private final HttpServer http;
    private final String addr;
    private final Map<String, Cmd> cmds = new HashMap<String, Cmd>();
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<Long, User> sessions = new HashMap<Long, User>();
    private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    /** Sign-in awards per day 0..6 and activity awards per tier 0..4, as the client shows them (denglu.json, huoyue.json). */
    private final List<String[]> weekAwards = new ArrayList<String[]>(), activeAwards = new ArrayList<String[]>();
    private final Random rnd = new Random();
    private int nextInc = 1, nextUserId = 10001;
    private long now;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", DEFAULT_PORT);
        GameServer s = start(port);
        System.out.println("GameServer listening on 127.0.0.1:" + s.getPort());
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        addr = System.getProperty("advertise", "127.0.0.1:" + http.getAddress().getPort());
        loadTasks();
        loadPowerTables();
        register();
        http.createContext("/", this::serve);
        http.start();
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.equals("/files/notice.txt")) {
                out = NOTICE.getBytes(StandardCharsets.UTF_8);
            } else if ("POST".equals(ex.getRequestMethod())) {
                out = Base64.getEncoder().encode(answer(read(ex.getRequestBody())).getBytes(StandardCharsets.UTF_8));
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            } else {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } finally {
            ex.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; )
            bo.write(b, 0, n);
        return bo.toString("US-ASCII");
    }

    /** Decodes one request body and returns the answer text (envelope of net.md §0.4). */
    synchronized String answer(String body) {
        now = System.currentTimeMillis();
        String frame;
        try {
            frame = new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return StringUtil.build("?", BASE64_ERROR) + "\n\nTime-" + now;
        }
        int k = 0;
        while (k < frame.length() && frame.charAt(k) != '-')
            k += frame.charAt(k) == '\\' ? 2 : 1;
        String cmd = StringUtil.unescape(frame.substring(0, Math.min(k, frame.length())));
        String rest = k < frame.length() ? frame.substring(k + 1) : "";
        Reply r = new Reply();
        int code;
        Cmd c = cmds.get(cmd);
        if (c == null) {
            code = BAD_COMMAND;
        } else {
            Object[] a = null;
            try {
                a = StringUtil.resolver(rest, c.types);
            } catch (Exception e) {
                // bad arguments: answered with 174 below
            }
            User u = a == null || c.open ? null : sessions.get((Long) a[0]);
            if (a == null)
                code = PARAMS_ERROR;
            else if (!c.open && u == null)
                code = LOGIN_FAILED;
            else {
                try {
                    if (u != null) dailyReset(u);
                    code = c.handler.handle(u, a, r);
                } catch (Exception e) {
                    e.printStackTrace();
                    code = SERVER_ERROR;
                }
            }
        }
        StringBuilder sb = new StringBuilder(StringUtil.build(cmd, code)).append('\n');
        if (code == OK && r.payload.length > 0) sb.append(StringUtil.build("", r.payload).substring(1));
        for (String p : r.pushes)
            sb.append('\n').append(p);
        sb.append("\nTime-").append(now);
        System.out.println("GameServer " + frame + " -> " + cmd + "-" + code);
        return sb.toString();
    }

    interface Handler {
        int handle(User u, Object[] a, Reply r) throws Exception;
    }

    static class Cmd {
        Class<?>[] types;
        Handler handler;
        boolean open;
    }

    static class Reply {
        Object[] payload = new Object[0];
        List<String> pushes = new ArrayList<String>();
    }

    static final Class<?>[] TYPES = {long.class, int.class, byte.class, short.class, boolean.class, String.class,
            int[].class, String[].class};

    /** Registers a command under its alias (if any) and its name. types: l long, i int, b byte, s short, z boolean, S String, I int[], A String[]. */
    private void on(String alias, String name, String types, Handler h) {
        Cmd c = new Cmd();
        c.types = new Class<?>[types.length()];
        for (int i = 0; i < types.length(); i++)
            c.types[i] = TYPES["libszSIA".indexOf(types.charAt(i))];
        c.handler = h;
        c.open = !types.startsWith("l");
        if (!alias.isEmpty()) cmds.put(alias, c);
        cmds.put(name, c);
    }

    private static int ok(Reply r, Object... payload) {
        r.payload = payload;
        return OK;
    }

    private static int n(Object o) {
        return ((Number) o).intValue();
    }

    // ---------------------------------------------------------------- state

    static class Eq {
        int inc, id, level = 1, star, exp, locked;
    }

    static class Mail {
        long inc, date;
        int mailId, sender, state;
        String awards;
    }

    static class Task {
        int id, type, countMax;
        /** What the progress counts: "story" (won ranks), "endless" (runs), "upgrade" (upgrades and advances), "supply" (endless props bought), "hunt" (treasure hunts), "rank" (the highest rank won). */
        String counts;
        int[] max;
        String[] awards;
    }

    static class User {
        int id, gold = 5000, diamond = 3000, vit = 100, teamerId, depotLimit = 50;
        String name, token;
        long session, vitTime, day;
        int rank = 1, chapter = 1, keys = 10, cards = 5, wins3;
        int[] star = new int[49], count = new int[49];
        int[][] teamers = {{1, 0, 0, 1}, {1, 0, 0, 0}, {1, 0, 0, 0}, {1, 0, 0, 0}, {1, 0, 0, 0}};
        List<Eq> equips = new ArrayList<Eq>();
        Map<Integer, Integer> mats = new LinkedHashMap<Integer, Integer>();
        int[] res = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, equipped = {-1, -1, -1};
        int planeBits, shopBits, refreshLeft = 3;
        long refreshTime, endTime;
        int[][] goods;
        int box, buyVit, teamerUp, week, max;
        int[] endless = {-1, 0, 0, 0, 0};
        int streak, active, activeBits;
        long signDate;
        List<Mail> mails = new ArrayList<Mail>();
        Map<Integer, int[]> tasks = new HashMap<Integer, int[]>();
        Set<Integer> friends = new LinkedHashSet<Integer>();
    }

    private User newUser(int id) {
        User u = new User();
        u.id = id;
        u.name = "Player" + id;
        u.vitTime = now;
        u.day = day(now);
        Eq e = addEquip(u, 0, 1);
        u.equipped[0] = e.inc;
        Mail m = new Mail();
        m.inc = nextInc++;
        m.mailId = 1001;
        m.date = now;
        m.awards = "[gold:100,diamond:10]";
        u.mails.add(m);
        users.put(id, u);
        while (users.containsKey(nextUserId))
            nextUserId++;
        return u;
    }

    private static long day(long ms) {
        return (ms + 18000000L) / 86400000L;
    }

    private void dailyReset(User u) {
        if (u.day >= day(now)) return;
        u.day = day(now);
        u.box = u.buyVit = u.teamerUp = 0;
        Arrays.fill(u.count, 0);
        u.active = u.activeBits = 0;
        u.refreshLeft = 3;
        for (Task t : tasks.values())
            if (t.type == 0) u.tasks.remove(t.id);
    }

    /** Current energy by the client's rule (one point per 5 minutes up to 100); settles it into the state. */
    private int energy(User u) {
        if (u.vit < 100) {
            long n = (now - u.vitTime) / ENERGY_MS;
            u.vit = (int) Math.min(100, u.vit + n);
            u.vitTime = u.vit >= 100 ? now : u.vitTime + n * ENERGY_MS;
        } else {
            u.vitTime = now;
        }
        return u.vit;
    }

    /** Takes gold and diamonds if both are there; else the refusal code. */
    private static int pay(User u, int gold, int diamond) {
        if (u.gold < gold) return NO_GOLD;
        if (u.diamond < diamond) return NO_DIAMOND;
        u.gold -= gold;
        u.diamond -= diamond;
        return 0;
    }

    private Eq addEquip(User u, int id, int level) {
        Eq e = new Eq();
        e.inc = nextInc++;
        e.id = id;
        e.level = level;
        u.equips.add(e);
        return e;
    }

    private static Eq equip(User u, int inc) {
        for (Eq e : u.equips)
            if (e.inc == inc) return e;
        return null;
    }

    private static boolean isEquipped(User u, int inc) {
        return u.equipped[0] == inc || u.equipped[1] == inc || u.equipped[2] == inc;
    }

    private static boolean depotFull(User u) {
        return u.equips.size() + u.mats.size() >= u.depotLimit;
    }

    static int type(int id) {
        return id / 24 % 3;
    }

    static int quality(int id) {
        return id % 4;
    }

    static int levelMax(Eq e) {
        int q = quality(e.id);
        return q == 0 ? 25 : q == 1 ? 30 : q == 2 ? Math.min(60 + e.star * 5, 75) : Math.min(75 + e.star * 5, 90);
    }

    /** Exp from level-1 to level, and the total from level 1 (the client's formula). */
    static int levelExp(int lv) {
        return lv >= 2 ? 3 * lv * lv + 71 * lv - 74 : 0;
    }

    static int totalExp(int lv) {
        return lv >= 2 ? (lv * lv + 37 * lv - 38) * lv : 0;
    }

    /** Sell price by quality and level (the client's Equip price). */
    static int price(Eq e) {
        int lv = e.level;
        switch (quality(e.id)) {
        case 0: return 40 + lv * 2;
        case 1: return 60 + lv * 3;
        case 2: return lv <= 30 ? 80 + lv * 4 : 80 + (lv - 30) * 8 + 120;
        default: return lv <= 30 ? 100 + lv * 5 : lv <= 60 ? 250 + (lv - 30) * 10 : 550 + (lv - 60) * 15;
        }
    }

    private int pick(int[] weights) {
        int n = rnd.nextInt(1000), c = 0;
        for (int i = 0; i < weights.length; i++) {
            c += weights[i];
            if (n < c) return i;
        }
        return weights.length - 1;
    }

    // ---------------------------------------------------------------- awards

    /** Applies one award string to the state; returns it as sent back (new increment ids filled in), or null if unknown. */
    private String giveOne(User u, String award) {
        String[] p = award.trim().split(":");
        int[] v = new int[p.length];
        try {
            for (int i = 1; i < p.length; i++)
                v[i] = Integer.parseInt(p[i]);
        } catch (NumberFormatException e) {
            return null;
        }
        String kind = p[0].toLowerCase();
        if (p.length < 2) return null;
        switch (kind) {
        case "gold": u.gold += v[1]; break;
        case "diamond": u.diamond += v[1]; break;
        case "vitality": energy(u); u.vit += v[1]; break;
        case "key": u.keys += v[1]; break;
        case "card": u.cards += v[1]; break;
        case "achievement": u.active += v[1]; break;
        case "randomequip": break;
        case "randomfragment": u.teamers[0][2] += v[1]; break;
        case "endless":
            if (p.length < 3 || v[1] < 0 || v[1] > 4) return null;
            u.endless[v[1]] = v[1] == 0 ? v[2] : u.endless[v[1]] + v[2];
            break;
        case "resource":
            if (p.length < 3 || v[1] < 0 || v[1] > 11) return null;
            u.res[v[1]] += v[2];
            break;
        case "fragment":
            if (p.length < 3 || v[1] < 0 || v[1] > 4) return null;
            u.teamers[v[1]][2] += v[2];
            break;
        case "equip":
            if (p.length < 4 || v[2] < 0 || v[2] >= EQUIPS) return null;
            return "equip:" + addEquip(u, v[2], Math.max(1, v[3])).inc + ":" + v[2] + ":" + Math.max(1, v[3]);
        case "material":
            if (p.length < 3 || v[2] < 0 || v[2] >= MAT_EXP.length) return null;
            u.mats.put(nextInc, v[2]);
            return "material:" + nextInc++ + ":" + v[2];
        default:
            return null;
        }
        return award.trim();
    }

    private String[] give(User u, String... awards) {
        List<String> out = new ArrayList<String>();
        for (String a : awards) {
            String s = a == null || a.isEmpty() ? null : giveOne(u, a);
            if (s != null) out.add(s);
        }
        return out.toArray(new String[0]);
    }

    /** Awards of a shop good {type, id, number, payType, price} (Item.TYPE_*). */
    private static String[] goodsAwards(int[] g) {
        int t = g[0], id = g[1], n = g[2];
        switch (t) {
        case 0: return fill(n, "equip:0:" + id + ":1");
        case 1: return fill(n, "material:0:" + id);
        case 2: return new String[] {"resource:" + id + ":" + n};
        case 3: return new String[] {"endless:" + id + ":" + n};
        case 4: return new String[] {(id == 0 ? "gold:" : id == 1 ? "diamond:" : "vitality:") + n};
        case 5: return new String[] {(id == 0 ? "key:" : "card:") + n};
        default: return new String[] {"fragment:" + id + ":" + n};
        }
    }

    private static String[] fill(int n, String s) {
        String[] a = new String[Math.max(1, n)];
        Arrays.fill(a, s);
        return a;
    }

    private static String[] concat(String[] a, String... b) {
        String[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    // ---------------------------------------------------------------- entity strings (net.md §0.6, §7.3)

    private static String j(Object... f) {
        StringBuilder sb = new StringBuilder();
        for (Object o : f)
            sb.append(sb.length() == 0 ? "" : "$").append(o);
        return sb.toString();
    }

    private String userData(User u) {
        return j(u.id, u.name, u.gold, u.diamond, energy(u), u.vitTime, u.teamerId, u.depotLimit, power(u));
    }

    private static String equipment(User u) {
        return j(u.equipped[0], u.equipped[1], u.equipped[2]);
    }

    private static String depotEquip(Eq e) {
        return j(e.inc, e.id, e.level, e.star, e.exp, e.locked);
    }

    private static String story(User u) {
        return j(u.rank, u.chapter, u.keys, u.cards);
    }

    private static String teamer(User u, int i) {
        int[] t = u.teamers[i];
        return j(i, t[0], t[1], t[2], t[3]);
    }

    private static String endlessGoods(User u) {
        return j(u.endless[0], u.endless[1], u.endless[2], u.endless[3], u.endless[4]);
    }

    private static String dayStats(User u) {
        return j(u.box, u.buyVit, u.teamerUp);
    }

    private static String endless(User u) {
        return j(u.week, u.max);
    }

    private String sign7(User u) {
        long last = day(u.signDate), today = day(now);
        int n = last == today ? (u.streak - 1) % 7 : last == today - 1 ? u.streak % 7 : 0;
        return j(n, u.signDate);
    }

    private static String shop(User u) {
        return j(u.shopBits, u.refreshLeft, u.refreshTime, u.endTime);
    }

    private static String active(User u) {
        return j(u.active, u.activeBits);
    }

    private static String mail(Mail m) {
        return j(m.inc, m.mailId, m.date, m.sender, m.state, m.awards);
    }

    private String taskProgress(User u, Task t) {
        int[] s = taskState(u, t);
        return j(t.id, s[0], s[1], s[2]);
    }

    private String friendView(User f) {
        int[] t = f.teamers[f.teamerId];
        StringBuilder eq = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            Eq e = equip(f, f.equipped[i]);
            eq.append(e == null ? "0$1$0" : j(e.id, e.level, e.star)).append('$');
        }
        return j(f.id, f.name, power(f), f.teamerId, t[0], t[1], eq + "0$0$0", f.week, f.max, f.rank, 0, 0, 0);
    }

    private static String[] strings(List<String> l) {
        return l.toArray(new String[0]);
    }

    // ---------------------------------------------------------------- tasks (the task files the client reads)

    private void loadTasks() {
        String[] files = {"daily", "achievement", "temp", "liveness", "teach"};
        for (int type = 0; type < files.length; type++) {
            InputStream in = GameServer.class.getResourceAsStream("/data/tasks/" + files[type] + ".json");
            if (in == null) continue;
            try {
                for (JsonValue d = new JsonReader().parse(in).child; d != null; d = d.next) {
                    Task t = new Task();
                    t.id = d.getInt("id");
                    t.type = type;
                    t.countMax = d.getInt("count");
                    t.counts = d.getString("counts", "");
                    JsonValue g = d.get("goal");
                    t.max = new int[g.size];
                    t.awards = new String[g.size];
                    for (int i = 0; i < g.size; i++) {
                        t.max[i] = g.get(i).getInt("max");
                        t.awards[i] = g.get(i).getString("awards", "");
                    }
                    if (g.size > 0) tasks.put(t.id, t);
                }
            } catch (Exception e) {
                System.out.println("GameServer: task file " + files[type] + " unreadable: " + e);
            }
        }
        try {
            for (JsonValue d = new JsonReader().parse(GameServer.class.getResourceAsStream("/data/tasks/denglu.json")).child; d != null; d = d.next)
                weekAwards.add(awardsOf(d.get(1)));
            for (JsonValue d = new JsonReader().parse(GameServer.class.getResourceAsStream("/data/tasks/huoyue.json")).get(1).child; d != null; d = d.next)
                activeAwards.add(awardsOf(d.get(2)));
        } catch (Exception e) {
            System.out.println("GameServer: sign-in or activity awards unreadable: " + e);
        }
    }

    /** Award strings of a shown list [[type, id, number], ...] (Item.TYPE_*). */
    private static String[] awardsOf(JsonValue list) {
        String[] a = new String[0];
        for (JsonValue v = list.child; v != null; v = v.next)
            a = concat(a, goodsAwards(v.asIntArray()));
        return a;
    }

    /** {index, count, progress}; a "rank" task's progress is the highest rank won. */
    private int[] taskState(User u, Task t) {
        int[] s = u.tasks.get(t.id);
        if (s == null) u.tasks.put(t.id, s = new int[3]);
        if (t.counts.equals("rank")) {
            s[2] = 48;
            while (s[2] > 0 && u.star[s[2]] == 0)
                s[2]--;
        }
        return s;
    }

    /** One more of what the unfinished tasks of this kind count; their progress is pushed. */
    private void progress(User u, Reply r, String counts) {
        for (Task t : tasks.values()) {
            int[] s = taskState(u, t);
            if (!t.counts.equals(counts) || s[1] >= t.countMax) continue;
            if (!counts.equals("rank")) s[2]++;
            r.pushes.add(StringUtil.build("UserTaskProgress", taskProgress(u, t)));
        }
    }

    /** Reads the equipment and pilot tables of the client's db.pak with the client's loaders. */
    private static void loadPowerTables() throws IOException {
        try (DataInputStream in = new DataInputStream(GameServer.class.getResourceAsStream("/data/db.pak"))) {
            in.readShort();
            String[] names = new String[in.readShort()];
            for (int i = 0; i < names.length; i++) {
                byte[] b = new byte[in.read()];
                in.readFully(b);
                names[i] = new String(b, StandardCharsets.UTF_8);
            }
            int[] end = new int[names.length];
            for (int i = 0; i < end.length; i++)
                end[i] = in.readInt();
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals("equip"))
                    Equip.EquipData.load(in);
                else if (names[i].equals("character"))
                    GCharacter.GCharacterData.load(in);
                else
                    in.skipBytes(end[i] - (i == 0 ? 0 : end[i - 1]));
            }
        }
    }

    /** The player's power by the client's rule (GUserData.updateValue): the equipped items and the launched pilot. */
    private static int power(User u) {
        int power = 0;
        for (int inc : u.equipped) {
            Eq e = equip(u, inc);
            if (e == null) continue;
            Equip q = new Equip(e.id);
            q.setStarLevelExp(e.star, e.level, e.exp);
            power += q.getPower();
        }
        int[] t = u.teamers[u.teamerId];
        GCharacter c = new GCharacter(u.teamerId, t[0], t[1]);
        return power + c.getHp() / 20 + c.getUserPower() + c.getWeaponPower() + c.getWingPower();
    }

    // ---------------------------------------------------------------- story and shop rules

    static int fee(int rank) {
        return rank % 2 == 1 ? 6 : rank % 4 == 2 ? 12 : 20;
    }

    static int attempts(int rank) {
        return rank % 2 == 1 ? Integer.MAX_VALUE : rank % 4 == 2 ? 4 : 2;
    }

    /** A run's bombs come from the stock first, the rest were bought for 10 diamonds each; revives cost 20, 40, 60... */
    private static void settleRun(User u, int bombs, int revives) {
        int stock = Math.max(0, Math.min(u.endless[4], bombs));
        u.endless[4] -= stock;
        u.diamond = Math.max(0, u.diamond - 10 * (bombs - stock) - 10 * revives * (revives + 1));
    }

    private int[][] newGoods() {
        int q = pick(DRAW_QUALITY);
        return new int[][] {
            {0, pick(DRAW_TYPE) * 24 + pick(DRAW_RARE) * 4 + q, 1, 1, 200 * (q + 1)},
            {1, rnd.nextInt(MAT_EXP.length), 1, 0, 500},
            {2, rnd.nextInt(12), 5, 0, 300},
            {3, 1 + rnd.nextInt(4), 1, 0, 200},
            {5, rnd.nextInt(2), 2, 1, 50},
            {6, 1 + rnd.nextInt(4), 5, 1, 80}};
    }

    private void restock(User u) {
        u.goods = newGoods();
        u.shopBits = 0;
        u.refreshTime = now + SHOP_REFRESH;
    }

    /** Every third 3-star result opens the closed black shop, and the client is told by a UserShop push. */
    private void threeStars(User u, Reply r) {
        if (++u.wins3 % 3 == 0 && now >= u.endTime) {
            u.endTime = now + SHOP_OPEN;
            u.refreshLeft = 3;
            restock(u);
            r.pushes.add(StringUtil.build("UserShop", shop(u)));
        }
    }

    /** Awards of a won story rank: material by the rank's part, one resource, the key for a first three stars. */
    private String[] rankAwards(User u, int rank, boolean key) {
        String[] a = {"material:0:" + Math.min(3, Math.max(0, (rank - 1) / 12)), "resource:" + rank % 12 + ":1"};
        return give(u, key ? concat(a, "key:1") : a);
    }

    private String[] draw(User u, int[] rares, int[] qualities, boolean purple) {
        int q = purple ? 3 : pick(qualities) + 1;
        return give(u, new String[] {"equip:0:" + (pick(DRAW_TYPE) * 24 + pick(rares) * 4 + q) + ":30"});
    }

    private User user(int id) {
        return users.get(id);
    }

    /** Five built-in players (ids 90001-90005) for a server that has no one else to recommend. */
    private void makeBots() {
        for (int id = 90001; id <= 90005; id++) {
            if (users.containsKey(id)) continue;
            User b = newUser(id);
            b.week = rnd.nextInt(50000);
            b.max = b.week + rnd.nextInt(50000);
            b.rank = 1 + rnd.nextInt(48);
        }
    }

    // ---------------------------------------------------------------- requests (net.md §6, §7.4)

    private void register() {
        on("cf", "Config", "", (u, a, r) -> ok(r, 1, "v1.0.0", "", "", addr, 1, "v1", "http://" + addr + "/files/notice.txt"));

        // Verify (token) and DesktopVerify (user id, -1 = new) share the alias "vf": the second field is an account key.
        on("vf", "Verify", "iS", (u, a, r) -> {
            String key = (String) a[1];
            User v = null;
            if (key.isEmpty() || key.equals("-1")) {
                v = newUser(nextUserId);
            } else if (key.matches("\\d{1,9}")) {
                v = user(Integer.parseInt(key));
                if (v == null) v = newUser(Integer.parseInt(key));
            } else {
                for (User x : users.values())
                    if (key.equals(x.token)) v = x;
                if (v == null) (v = newUser(nextUserId)).token = key;
            }
            sessions.remove(v.session);
            do
                v.session = 1 + (rnd.nextLong() & 0xffffffffffL);
            while (sessions.containsKey(v.session));
            sessions.put(v.session, v);
            return ok(r, addr, v.session);
        });
        cmds.put("DesktopVerify", cmds.get("Verify"));

        on("lg", "Login", "l", (u, a, r) -> {
            List<String> tp = new ArrayList<String>(), eq = new ArrayList<String>(), rs = new ArrayList<String>(),
                    mt = new ArrayList<String>(), sp = new ArrayList<String>(), tm = new ArrayList<String>();
            for (Task t : tasks.values())
                tp.add(taskProgress(u, t));
            for (Eq e : u.equips)
                eq.add(depotEquip(e));
            for (int i = 0; i < 12; i++)
                rs.add(j(i, u.res[i]));
            for (Map.Entry<Integer, Integer> m : u.mats.entrySet())
                mt.add(j(m.getKey(), m.getValue()));
            for (int i = 0; i < 49; i++)
                if (u.star[i] > 0 || u.count[i] > 0) sp.add(j(i, u.star[i], u.count[i]));
            for (int i = 0; i < 5; i++)
                tm.add(teamer(u, i));
            int ranking = 1;
            for (int f : u.friends)
                if (user(f) != null && user(f).week > u.week) ranking++;
            return ok(r, u.id, strings(tp), strings(eq), strings(rs), strings(mt), strings(sp), strings(tm), new String[0],
                    String.valueOf(u.planeBits), dayStats(u), endlessGoods(u), equipment(u), endless(u), "0", sign7(u),
                    story(u), userData(u), j(0, 0, 0), active(u), shop(u), j(0, 0, 0), ranking);
        });

        // depot and equipment
        on("i7", "ExpandDepot", "l", (u, a, r) -> {
            if (u.depotLimit >= DEPOT_MAX) return AT_LIMIT;
            int c = pay(u, 0, 50);
            if (c != 0) return c;
            u.depotLimit += 10;
            return ok(r, userData(u));
        });
        on("d1", "EquipRes", "li", (u, a, r) -> {
            Eq e = equip(u, n(a[1]));
            if (e == null) return CANNOT;
            u.equipped[type(e.id)] = e.inc;
            return ok(r, equipment(u));
        });
        on("d2", "EquipProtect", "liz", (u, a, r) -> {
            Eq e = equip(u, n(a[1]));
            if (e == null) return CANNOT;
            e.locked = (Boolean) a[2] ? 1 : 0;
            return ok(r);
        });
        on("d3", "DepotSoldRes", "lbI", (u, a, r) -> {
            int[] incs = (int[]) a[2];
            int gold = 0;
            for (int inc : incs) {
                Eq e = equip(u, inc);
                if (isEquipped(u, inc) || e == null && !u.mats.containsKey(inc)) return CANNOT;
                gold += e != null ? price(e) : MAT_PRICE[u.mats.get(inc)];
            }
            for (int inc : incs) {
                u.equips.remove(equip(u, inc));
                u.mats.remove(inc);
            }
            u.gold += gold;
            return ok(r, userData(u));
        });
        on("d4", "EquipLevelUp", "liI", (u, a, r) -> {
            Eq t = equip(u, n(a[1]));
            int[] incs = (int[]) a[2];
            if (t == null || incs.length == 0) return CANNOT;
            if (t.level >= levelMax(t)) return LEVEL_MAX;
            int gain = 0;
            for (int inc : incs) {
                Eq e = equip(u, inc);
                if (inc == t.inc || isEquipped(u, inc) || e == null && !u.mats.containsKey(inc)) return CANNOT;
                gain += e != null ? (totalExp(e.level) + e.exp + 500) * 4 / 5 : MAT_EXP[u.mats.get(inc)];
            }
            int lv = t.level, each = lv < 30 ? lv + 20 : lv < 60 ? lv * 2 - 10 : lv * 3 - 70;
            int c = pay(u, incs.length * each, 0);
            if (c != 0) return c;
            for (int inc : incs) {
                u.equips.remove(equip(u, inc));
                u.mats.remove(inc);
            }
            int max = levelMax(t), exp = t.exp + gain;
            while (t.level < max && exp >= levelExp(t.level + 1))
                exp -= levelExp(++t.level);
            t.exp = t.level >= max ? 0 : exp;
            progress(u, r, "upgrade");
            return ok(r, depotEquip(t), userData(u));
        });
        on("d5", "EquipAdvanced", "liI", (u, a, r) -> {
            Eq t = equip(u, n(a[1]));
            if (t == null) return CANNOT;
            int q = quality(t.id);
            if (q == 3 && t.star >= 3) return LEVEL_MAX;
            if (t.level < levelMax(t)) return LEVEL_LOW;
            int gold = q == 0 ? 500 : q == 1 ? 1000 : q == 2 ? (t.star == 3 ? 10000 : 50 * (t.star + 1)) : 500 * (t.star + 1);
            List<Eq> cost = new ArrayList<Eq>();
            int from = q == 0 ? 0 : q == 1 ? 4 : 8;
            if (q < 2 || t.star >= 3) {
                for (int i = from; i < from + 4; i++)
                    if (u.res[i] < 1) return NO_RAW;
            } else {
                for (int inc : (int[]) a[2]) {
                    Eq e = equip(u, inc);
                    if (e != null && e != t && e.id == t.id && e.star == 0 && !isEquipped(u, inc) && cost.size() <= t.star)
                        cost.add(e);
                }
                if (cost.size() < t.star + 1) return NO_RAW;
            }
            int c = pay(u, gold, 0);
            if (c != 0) return c;
            if (cost.isEmpty())
                for (int i = from; i < from + 4; i++)
                    u.res[i]--;
            u.equips.removeAll(cost);
            if (q < 2 || t.star >= 3) {
                t.level = q == 0 ? 25 : q == 1 ? 30 : 75;
                t.id++;
                t.star = 0;
            } else {
                t.level = (q == 2 ? 60 : 75) + t.star * 5;
                t.star++;
            }
            t.exp = 0;
            progress(u, r, "upgrade");
            return ok(r, depotEquip(t), userData(u));
        });

        // shops
        on("i6", "BuyDiamond", "lb", (u, a, r) -> {
            int id = n(a[1]);
            if (id < 0 || id >= DIAMOND_ROWS.length) return CANNOT;
            u.diamond += DIAMOND_ROWS[id];
            return ok(r, userData(u));
        });
        on("i9", "BuyExpCore", "lb", (u, a, r) -> {
            int count = Math.max(1, n(a[1]));
            if (u.diamond < HUNT_PRICE * count) return NO_DIAMOND;
            if (depotFull(u)) return DEPOT_FULL;
            u.diamond -= HUNT_PRICE * count;
            String[] aw = new String[0];
            for (int i = 0; i < count; i++)
                aw = concat(aw, draw(u, DRAW_RARE, DRAW_QUALITY, false));
            progress(u, r, "hunt");
            return ok(r, concat(aw, give(u, "material:0:1")), userData(u));
        });
        on("i8", "BuySuperExpCore", "l", (u, a, r) -> {
            if (u.diamond < HUNT10_PRICE) return NO_DIAMOND;
            if (depotFull(u)) return DEPOT_FULL;
            u.diamond -= HUNT10_PRICE;
            String[] aw = new String[0];
            int purple = rnd.nextInt(10);
            for (int i = 0; i < 10; i++)
                aw = concat(aw, draw(u, DRAW10_RARE, DRAW10_QUALITY, i == purple));
            progress(u, r, "hunt");
            return ok(r, concat(aw, give(u, "material:0:3")), userData(u));
        });
        on("i1", "BuyGold", "lb", (u, a, r) -> {
            int id = n(a[1]);
            if (id < 0 || id >= GOLD_ROWS.length) return CANNOT;
            int c = pay(u, 0, GOLD_ROWS[id][1]);
            if (c != 0) return c;
            u.gold += GOLD_ROWS[id][0];
            return ok(r, userData(u));
        });
        on("i2", "BuyVitality", "l", (u, a, r) -> {
            if (u.buyVit >= VITALITY_BUYS) return USED_UP;
            int c = pay(u, 0, VITALITY_PRICE);
            if (c != 0) return c;
            u.vit = energy(u) + 100;
            u.buyVit++;
            return ok(r, userData(u), dayStats(u));
        });
        on("i3", "BuyPlane", "lb", (u, a, r) -> {
            int i = n(a[1]);
            if (i < 0 || i >= PLANE_SHOP.length) return CANNOT;
            if ((u.planeBits >> i & 1) != 0) return BOUGHT;
            int[] p = PLANE_SHOP[i];
            int c = p[1] == 1 ? pay(u, 0, p[2]) : pay(u, p[2], 0);
            if (c != 0) return c;
            u.planeBits |= 1 << i;
            return ok(r, giveOne(u, "equip:0:" + p[0] + ":1"), userData(u));
        });
        on("i4", "MarketBuy", "li", (u, a, r) -> {
            int i = n(a[1]);
            if (u.goods == null || i < 0 || i >= u.goods.length) return CANNOT;
            if ((u.shopBits >> i & 1) != 0) return BOUGHT;
            int[] g = u.goods[i];
            int c = g[3] == 0 ? pay(u, g[4], 0) : pay(u, 0, g[4]);
            if (c != 0) return c;
            u.shopBits |= 1 << i;
            return ok(r, give(u, goodsAwards(g)), userData(u));
        });
        on("i5", "RefurbishMarket", "lb", (u, a, r) -> {
            if (n(a[1]) == 1) {
                if (u.refreshLeft <= 0) return USED_UP;
                int c = pay(u, 0, REFRESH_PRICE);
                if (c != 0) return c;
                u.refreshLeft--;
                restock(u);
            } else {
                if (now >= u.endTime) u.endTime = now + SHOP_OPEN;
                if (u.goods == null || now >= u.refreshTime) restock(u);
            }
            String[] g = new String[u.goods.length];
            for (int i = 0; i < g.length; i++)
                g[i] = j(u.goods[i][0], u.goods[i][1], u.goods[i][2], u.goods[i][3], u.goods[i][4]);
            return ok(r, g, shop(u), userData(u));
        });

        // endless
        on("e1", "EndlessBuyProp", "ls", (u, a, r) -> {
            int id = n(a[1]);
            if (id < 0 || id > 4) return CANNOT;
            int c = id == 4 ? pay(u, 0, PROP_PRICE[id]) : pay(u, PROP_PRICE[id], 0);
            if (c != 0) return c;
            if (id == 0)
                u.endless[0] = rnd.nextInt(6) * 1000;
            else
                u.endless[id]++;
            progress(u, r, "supply");
            return ok(r, endlessGoods(u), userData(u));
        });
        // The run reads the bless and start items after this answer, so they are used up at the result.
        on("e2", "EndlessFight", "l", (u, a, r) -> ok(r, endlessGoods(u), userData(u)));
        on("e3", "EndlessResult", "liiiI", (u, a, r) -> {
            int revives = n(a[2]), score = Math.max(0, n(a[3])), boxes = ((int[]) a[4]).length;
            u.endless[0] = -1;
            for (int i = 1; i <= 3; i++)
                u.endless[i] = Math.max(0, u.endless[i] - 1);
            settleRun(u, n(a[1]), revives);
            u.week = Math.max(u.week, score);
            u.max = Math.max(u.max, score);
            progress(u, r, "endless");
            // the day count before this run: the client adds the run's boxes itself (GPlayData.accountEndless)
            String day = dayStats(u);
            u.box += boxes;
            String[] aw = new String[boxes];
            for (int i = 0; i < boxes; i++)
                aw[i] = i % 3 == 0 ? "gold:200" : i % 3 == 1 ? "material:0:0" : "resource:" + rnd.nextInt(12) + ":1";
            int gold = score / 100;
            u.gold += gold;
            return ok(r, give(u, aw), gold, userData(u), endlessGoods(u), endless(u), day);
        });

        // pilots
        on("t1", "GetTeamer", "lb", (u, a, r) -> {
            int id = n(a[1]);
            if (id < 0 || id > 4) return CANNOT;
            if (u.teamers[id][3] != 0) return BOUGHT;
            int c = pay(u, 0, TEAMER_PRICE);
            if (c != 0) return c;
            u.teamers[id][3] = 1;
            return ok(r, userData(u));
        });
        on("t2", "TeamerAdvanced", "lb", (u, a, r) -> {
            int id = n(a[1]);
            if (id < 0 || id > 4) return CANNOT;
            int[] t = u.teamers[id];
            if (t[3] == 0) return LOCKED;
            if (t[1] >= 5) return LEVEL_MAX;
            if (t[2] < 10 * (t[1] + 1)) return NO_CHIP;
            t[2] -= 10 * (t[1] + 1);
            t[1]++;
            return ok(r, teamer(u, id));
        });
        on("t3", "TeamerFight", "lb", (u, a, r) -> {
            int id = n(a[1]);
            if (id < 0 || id > 4) return CANNOT;
            if (u.teamers[id][3] == 0) return LOCKED;
            u.teamerId = id;
            return ok(r, userData(u));
        });
        on("t4", "TeamerTrain", "lb", (u, a, r) -> {
            int id = n(a[1]);
            if (id < 0 || id > 4) return CANNOT;
            int[] t = u.teamers[id];
            if (t[3] == 0) return LOCKED;
            if (t[0] >= 90) return LEVEL_MAX;
            int c = pay(u, TEAMER_GOLD * t[0], 0);
            if (c != 0) return c;
            t[0]++;
            u.teamerUp++;
            return ok(r, teamer(u, id), userData(u));
        });

        // story
        on("k1", "OpenStoryRank", "lb", (u, a, r) -> {
            int ch = n(a[1]);
            if (ch != u.chapter + 1 || ch > 6) return CHAPTER_EARLY;
            int cost = CHAPTER_KEYS[ch - 1];
            int lack = Math.max(0, cost - u.keys);
            int c = pay(u, 0, lack * KEY_DIAMONDS);
            if (c != 0) return c;
            u.keys -= cost - lack;
            u.chapter = ch;
            return ok(r, story(u), userData(u));
        });
        on("k2", "StoryFight", "lb", (u, a, r) -> {
            int rank = n(a[1]);
            if (rank < 0 || rank > 48) return CANNOT;
            if (rank > u.rank) return RANK_SHUT;
            if ((rank - 1) / 8 + 1 > u.chapter) return CHAPTER_SHUT;
            if (u.count[rank] >= attempts(rank)) return USED_UP;
            if (energy(u) < fee(rank)) return NO_VITALITY;
            u.vit -= fee(rank);
            return ok(r, endlessGoods(u), userData(u));
        });
        on("k3", "StoryResult", "lbiiii", (u, a, r) -> {
            int rank = n(a[1]), revives = n(a[3]), star = Math.max(0, Math.min(3, n(a[4])));
            if (rank < 0 || rank > 48) return CANNOT;
            settleRun(u, n(a[2]), revives);
            if (star == 0) return ok(r, new String[0], 0, endlessGoods(u), userData(u));
            boolean firstThree = star == 3 && u.star[rank] < 3;
            u.star[rank] = Math.max(u.star[rank], star);
            u.count[rank]++;
            if (rank == u.rank && rank < 48) u.rank++;
            String[] aw = rankAwards(u, rank, firstThree);
            int gold = 50 + 10 * rank;
            u.gold += gold;
            progress(u, r, "rank");
            progress(u, r, "story");
            if (star == 3) threeStars(u, r);
            return ok(r, aw, gold, endlessGoods(u), userData(u));
        });
        on("k5", "StoryWipeout", "lb", (u, a, r) -> {
            int rank = n(a[1]);
            if (rank < 0 || rank > 48) return CANNOT;
            if (u.star[rank] < 3) return NO_STAR;
            if (u.cards < 1) return NO_RAW;
            if (u.count[rank] >= attempts(rank)) return USED_UP;
            if (energy(u) < fee(rank)) return NO_VITALITY;
            if (depotFull(u)) return DEPOT_FULL;
            u.cards--;
            u.vit -= fee(rank);
            u.count[rank]++;
            String[] aw = rankAwards(u, rank, false);
            int gold = 50 + 10 * rank;
            u.gold += gold;
            threeStars(u, r);
            return ok(r, aw, gold, userData(u));
        });

        // rewards
        on("a4", "SignIn7", "l", (u, a, r) -> {
            long last = day(u.signDate), today = day(now);
            if (last == today) return SIGNED;
            boolean yesterday = last == today - 1;
            int k = (yesterday ? u.streak : 0) % 7;
            u.streak = yesterday ? u.streak + 1 : 1;
            u.signDate = now;
            String[] aw = k < weekAwards.size() ? weekAwards.get(k) : new String[] {"gold:" + 500 * (k + 1), "diamond:" + 10 * (k + 1)};
            return ok(r, give(u, aw), sign7(u));
        });
        on("a1", "CompleteTask", "li", (u, a, r) -> {
            Task t = tasks.get(n(a[1]));
            if (t == null) return CANNOT;
            int[] s = taskState(u, t);
            if (s[1] >= t.countMax || s[2] < t.max[s[0]]) return CANNOT;
            String[] aw = new String[0];
            try {
                aw = (String[]) StringUtil.resolver(t.awards[s[0]], String[].class)[0];
            } catch (Exception e) {
                // no awards for this goal
            }
            aw = give(u, aw);
            s[1]++;
            s[0] = Math.min(s[0] + 1, t.max.length - 1);
            s[2] = 0;
            r.pushes.add(StringUtil.build("UserTaskProgress", taskProgress(u, t)));
            return ok(r, (Object) aw);
        });
        on("a2", "GetActiveAward", "li", (u, a, r) -> {
            int tier = n(a[1]);
            if (tier < 0 || tier > 4) return CANNOT;
            if (u.active < 20 * (tier + 1)) return NO_ACTIVE;
            if ((u.activeBits >> tier & 1) != 0) return ACTIVE_GOT;
            u.activeBits |= 1 << tier;
            return ok(r, give(u, tier < activeAwards.size() ? activeAwards.get(tier) : new String[] {"gold:" + 1000 * (tier + 1)}), active(u));
        });
        on("a3", "GainAward", "lA", (u, a, r) -> ok(r, (Object) give(u, (String[]) a[1])));

        // friends
        on("gf", "GetFriendList", "l", (u, a, r) -> {
            List<String> l = new ArrayList<String>();
            for (int f : u.friends)
                if (user(f) != null) l.add(friendView(user(f)));
            return ok(r, (Object) strings(l));
        });
        on("fr", "RecommendFriend", "l", (u, a, r) -> {
            List<String> l = new ArrayList<String>();
            for (int pass = 0; pass < 2 && l.isEmpty(); pass++) {
                if (pass == 1) makeBots();
                for (Iterator<User> it = users.values().iterator(); it.hasNext() && l.size() < 5; ) {
                    User f = it.next();
                    if (f != u && !u.friends.contains(f.id)) l.add(friendView(f));
                }
            }
            return ok(r, (Object) strings(l));
        });
        on("fs", "SearchFriend", "li", (u, a, r) -> {
            int id = n(a[1]);
            if (id == u.id) return IS_SELF;
            if (user(id) == null) return NO_FRIEND;
            return ok(r, friendView(user(id)));
        });
        on("fa", "AddFriend", "li", (u, a, r) -> {
            int id = n(a[1]);
            if (id == u.id) return IS_SELF;
            if (user(id) == null) return NO_FRIEND;
            if (!u.friends.add(id)) return IS_FRIEND;
            return ok(r);
        });
        on("fd", "DeleteFriend", "li", (u, a, r) -> u.friends.remove(n(a[1])) ? ok(r) : NOT_FRIEND);
        on("", "SendVitalityToFriend", "li", (u, a, r) -> u.friends.contains(n(a[1])) ? ok(r) : NOT_FRIEND);

        // mail and notice
        on("gm", "GetMailList", "l", (u, a, r) -> {
            List<String> l = new ArrayList<String>();
            for (Mail m : u.mails)
                l.add(mail(m));
            return ok(r, (Object) strings(l));
        });
        on("sf", "ReadMail", "ll", (u, a, r) -> {
            for (Mail m : u.mails) {
                if (m.inc != (Long) a[1]) continue;
                if (m.state != 0) return CANNOT;
                m.state = 1;
                return ok(r, (Object) give(u, (String[]) StringUtil.resolver(m.awards, String[].class)[0]));
            }
            return NO_MAIL;
        });
        on("", "GetNotice", "l", (u, a, r) -> ok(r, 1, "", "公告"));
    }
}
