/*
 * BackendStandIn: a STAND-IN for the app's own backend server (the coin-reward / account API the phone
 * cleaner com.zalvabex.chaosu talks to). The real backend cannot be had, so this small in-memory server
 * replaces it on this machine. It was written from the app's callers only (src/main/java and
 * ../shared/inventory/backend.md); it is not the real service and pays nothing out.
 *
 * Run (JDK 17, no dependencies):   java stubs/backend/BackendStandIn.java [port]     (default port 8787)
 * It listens on 127.0.0.1. The app's base URL is http://127.0.0.1:<port> (emulator: http://10.0.2.2:<port>).
 *
 * What it does with each request (HTTP POST, JSON body, header "sppid"):
 *  - checks sppid = HashUtil.hash(SALT+sysname+token+vn+vc+channel+optime+SALT) as RequestSigner builds it,
 *    with HashUtil.hash = lowercase hex MD5 of the UTF-8 string;
 *  - decrypts the equipment body (CryptoUtils.encrypt(json,"REPLACE_WITH_KEY")) and the reward calls' "data"
 *    field (AesUtils.encrypt(rewardKey, plain)), both AES/ECB/PKCS5Padding with the key's UTF-8 bytes, Base64;
 *    the per-device rewardKey is handed to the app as userPic = AES("REPLACE_KEY_HERE", rewardKey);
 *  - keeps devices, users, tokens, coins, sign-in, tasks, bubbles, doubles, withdrawals, SMS codes, feedback
 *    and logs in memory; answers business errors as HTTP 200 with ret_code != 1.
 * Sign-in services and payments are not rebuilt: a WeChat code maps to a stable user, SMS codes are printed
 * here (and readable at GET /_standin/sms?mobile=..&codetype=..), a withdrawal is recorded, not paid.
 * Also serves GET pages (/pages/*.html), the speed-test file (/wifi_full/cesu.zip), the bandwidth probe
 * (/img/sdk_draw/draw_mate_30_pro_part.png), task icons, avatars, uploaded feedback images, an update file.
 * A guest is not a WeChat user: only /user/wxlogin (a code from WeChat's answer) makes one.
 * Settings (-D...): standin.audit=0 (isAudit),
 * standin.latestVc=0 / standin.latestVn / standin.forceUpdate=0 (version offered), standin.banned=id,id (devices
 * banned by equipmentid or androidid). Test hooks: GET /_standin/state, GET /_standin/clock?days=N.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;

public class BackendStandIn {

    // ---- constants shared with the app's helpers ----
    static final String SALT = "YOUR_SIGN_SALT";          // RequestSigner.SALT
    static final String EQUIP_KEY = "REPLACE_WITH_KEY";   // SplashActivity: CryptoUtils.encrypt(json, key)
    static final String USERPIC_KEY = "REPLACE_KEY_HERE"; // AesUtils.decrypt(userPic, key) -> reward key

    // ---- settings ----
    static final int AUDIT = Integer.getInteger("standin.audit", 0);
    static final int LATEST_VC = Integer.getInteger("standin.latestVc", 0);
    static final String LATEST_VN = System.getProperty("standin.latestVn", "9.9.9");
    static final int FORCE_UPDATE = Integer.getInteger("standin.forceUpdate", 0);
    static final Set<String> BANNED = new HashSet<>(Arrays.asList(System.getProperty("standin.banned", "").split(",")));

    // ---- economy ----
    static final int COINS_PER_YUAN = 1000; // "1000点=1元" (WithdrawInfoResponse, WithdrawListResponse)
    static final int[] SIGN_PROFIT = {10, 15, 20, 30, 40, 50, 80};
    static final int MULTIPLE = 2;
    static final int NEW_RED_COINS = 300, NEW_RED_VIDEOS = 3, WX_BONUS = 100;
    static final int[] BUBBLE_BASE = {0, 5, 8, 10, 15}, BUBBLE_COOLDOWN = {0, 600, 1200, 1800, 3600};
    static final int BUBBLE_DAILY_CAP = 6;
    record Task(String type, String title, String remark, int total, int totalSecond, int profit) {}
    static final List<Task> TASKS = List.of(
            new Task("oneclear", "一键清理", "清理手机垃圾，释放空间", 3, 0, 10),
            new Task("depthclear", "深度清理", "扫描大文件与安装包", 2, 0, 15),
            new Task("wxclear", "微信专清", "清理微信缓存", 2, 0, 15),
            new Task("videoclear", "短视频清理", "清理短视频缓存", 2, 0, 15),
            new Task("optnetwork", "网络优化", "优化当前网络", 2, 0, 10),
            new Task("mobilecool", "手机降温", "关闭发热应用", 2, 0, 10),
            new Task("mobilespeed", "手机加速", "释放运行内存", 3, 0, 10),
            new Task("lookart", "阅读资讯", "浏览资讯满2分钟", 1, 120, 20));
    record Opt(String id, int profit, String title, String note, boolean once, int needStreak, boolean needPhone) {}
    static final List<Opt> OPTS = List.of(
            new Opt("a1", 300, "新人专享", "新人", true, 0, false),
            new Opt("a2", 1000, "每日提现", "", false, 1, false),
            new Opt("a3", 5000, "连签3天", "", false, 3, false),
            new Opt("a4", 10000, "连签7天", "", false, 7, false),
            new Opt("a5", 20000, "连签7天", "", false, 7, true),
            new Opt("a6", 50000, "连签7天", "热门", false, 7, true));

    // ---- state ----
    static class Device {
        String id, androidid, oaid, brand, model, channel, vn, rewardKey, userId;
        int vc, launches; long registerTime; int newRedReports; boolean newRedClaimed;
    }
    static class User {
        String id, code, name, pic, openid, mobile; boolean wx, wxBonusGiven, cancelled;
        int points; final Map<LocalDate, Integer> earned = new HashMap<>();
        LocalDate lastSign; int streak, totalSignDays;
        final Map<LocalDate, String> signDpfid = new HashMap<>(); // dpfid issued for that day's sign
        final Map<LocalDate, String> signed = new HashMap<>();    // day -> dpfid of its pending double
        final Map<String, Long> progress = new HashMap<>();       // day|ttype -> count (seconds for lookart)
        final Set<String> claimed = new HashSet<>();               // day|ttype
        final long[] bubbleNextAt = new long[5]; final Map<String, Integer> bubbleClaims = new HashMap<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>(); final Set<String> withdrawn = new HashSet<>();
    }
    static class Session { String token, userId, deviceId; }
    static class Pending { String dpfid, userId, ctype; int profit, multiple; boolean doubled; LocalDate day; }
    static class Sms { String code; long sentAt, expires; boolean used; }

    static final Map<String, Device> devices = new HashMap<>();
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Session> sessions = new HashMap<>();
    static final Map<String, Pending> pendings = new HashMap<>();
    static final Map<String, Sms> smsCodes = new HashMap<>();
    static final Map<String, String[]> signParts = new HashMap<>(); // token -> {sysname, vn, vc, channel} last seen
    static final Map<String, byte[]> images = new LinkedHashMap<>();
    static final List<Map<String, Object>> feedback = new ArrayList<>(), eventLog = new ArrayList<>(),
            permLog = new ArrayList<>(), taskLog = new ArrayList<>();
    static final SecureRandom RND = new SecureRandom();
    static long userSeq = 100000, clockShift = 0;
    static int port;

    // ---- time ----
    static long nowSec() { return System.currentTimeMillis() / 1000 + clockShift; }
    static LocalDate today() { return LocalDate.ofInstant(Instant.ofEpochSecond(nowSec()), ZoneId.systemDefault()); }
    static String stamp(long sec) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(sec), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
    static void log(String s) { System.out.println("[standin " + stamp(System.currentTimeMillis() / 1000) + "] " + s); }

    // ---- crypto, the algorithms the app's helpers must use ----
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    static Cipher aes(int mode, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return c;
    }
    static String aesEnc(String key, String plain) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
    static String aesDec(String cipherB64, String key) throws Exception {
        byte[] raw = Base64.getMimeDecoder().decode(cipherB64.trim()); // tolerates Android's line-wrapped Base64
        return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(raw), StandardCharsets.UTF_8);
    }
    static String hex(int bytes) { byte[] b = new byte[bytes]; RND.nextBytes(b); StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }
    static String alnum(int n) {
        String a = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789"; StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(a.charAt(RND.nextInt(a.length())));
        return s.toString();
    }
    /** The string RequestSigner hashes, rebuilt from the JSON body (Java concatenation: null -> "null"). */
    static String expectedSign(String sysname, Object token, Object vn, Object vc, Object channel, Object optime) {
        return md5(SALT + sysname + token + vn + vc + channel + optime + SALT);
    }

    // ---- business error ----
    static class Biz extends Exception {
        final int code; final String action;
        Biz(int code, String msg, String action) { super(msg); this.code = code; this.action = action; }
    }
    static Biz biz(String msg) { return new Biz(Integer.MIN_VALUE, msg, null); } // code/action from the endpoint

    // ---- endpoints ----
    interface H { Map<String, Object> run(Ctx c) throws Exception; }
    record Ep(H h, boolean needUser, int errCode, String errAction) {}
    static class Ctx {
        Map<String, Object> j; Device dev; User user; Session ses; String token, base;
        String s(String k) { Object v = j.get(k); return v == null ? null : String.valueOf(v); }
        String s(String k, String def) { String v = s(k); return v == null ? def : v; }
        long l(String k, long def) {
            Object v = j.get(k);
            if (v instanceof Number n) return n.longValue();
            try { return v == null ? def : Long.parseLong(v.toString().trim()); } catch (NumberFormatException e) { return def; }
        }
    }
    static final Map<String, Ep> API = new LinkedHashMap<>();
    static void api(String path, boolean needUser, H h) { API.put(path, new Ep(h, needUser, 0, "")); }
    static final String EQUIPMENT = "/device/register", IMAGE_UPLOAD = "/feedback/image";

    static Map<String, Object> ok() { Map<String, Object> m = new LinkedHashMap<>(); m.put("ret_code", 1); m.put("msg_code", "ok"); m.put("msg_desc", ""); m.put("ret_action", ""); return m; }
    static Map<String, Object> ok(Object... kv) { Map<String, Object> m = ok(); for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]); return m; }
    static Map<String, Object> obj(Object... kv) { Map<String, Object> m = new LinkedHashMap<>(); for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]); return m; }
    static String yuan2(int points) { return String.format("%.2f", points / (double) COINS_PER_YUAN); }
    static String yuanShort(int points) { return BigDecimal.valueOf(points, 3).stripTrailingZeros().toPlainString(); }

    static void credit(User u, int coins) { u.points += coins; if (coins > 0) u.earned.merge(today(), coins, Integer::sum); }
    static Pending pending(User u, String ctype, int profit, String dpfid) {
        Pending p = new Pending(); p.dpfid = dpfid != null ? dpfid : "dp" + hex(8); p.userId = u.id; p.ctype = ctype;
        p.profit = profit; p.multiple = MULTIPLE; p.day = today(); pendings.put(p.dpfid, p); return p;
    }
    static User newUser(Device d) {
        User u = new User(); u.id = String.valueOf(++userSeq); u.code = alnum(6).toUpperCase(); u.name = "游客" + u.id;
        u.pic = "/static/avatar/" + u.id + ".png"; users.put(u.id, u);
        if (d != null) d.userId = u.id;
        log("new user " + u.id + (d != null ? " on device " + d.id : ""));
        return u;
    }
    static String newToken(User u, Device d) {
        Session s = new Session(); s.token = "tk" + hex(15); s.userId = u.id; s.deviceId = d == null ? null : d.id;
        sessions.put(s.token, s); return s.token;
    }
    static void dropSessions(User u) { sessions.values().removeIf(s -> s.userId.equals(u.id)); }
    static boolean validMobile(String m) { return m != null && m.matches("1\\d{10}"); }
    static Map<String, Object> tabs() { return obj("showRedChat", 1, "showLook", 1, "showTaskCenter", 1, "showWalk", 1, "showMine", 1); }
    static Map<String, Object> loginResp(Ctx c, User u, String token) {
        int bonus = u.wxBonusGiven ? 0 : WX_BONUS;
        return ok("token", token, "username", u.name, "userpic", c.base + u.pic, "usercode", u.code, "userid", u.id,
                "is_wx_login", u.wx ? 1 : 0, "in_wx_login_profit", bonus, "in_wx_login_money", bonus, "isBottomTabVisible", tabs());
    }
    static Map<String, Object> appUp(Ctx c, long vc) {
        boolean up = LATEST_VC > vc;
        return obj("isupdate", up ? 1 : 0, "isforce", up ? FORCE_UPDATE : 0, "installurl", up ? c.base + "/download/chaosu-" + LATEST_VN + ".apk" : "",
                "installdesc", up ? "新版本 " + LATEST_VN + "：修复已知问题，提升清理速度" : "", "downType", 0, "pkgName", "com.zalvabex.chaosu");
    }
    static String[] rewardData(Ctx c, int parts) throws Biz {
        String data = c.s("data");
        if (data == null || data.isEmpty()) throw biz("缺少加密数据");
        if (c.dev == null) throw biz("设备未注册");
        String plain;
        try { plain = aesDec(data, c.dev.rewardKey); } catch (Exception e) { throw biz("加密数据校验失败"); }
        String[] p = plain.split("#", parts);
        if (p.length != parts) throw biz("加密数据格式错误");
        return p;
    }
    static boolean isNum(String s) { return s != null && s.matches("-?\\d+"); }

    // sign-in: 7-day cycle, position follows the unbroken streak
    static boolean signedToday(User u) { return today().equals(u.lastSign); }
    static int effStreak(User u) { return u.lastSign != null && !u.lastSign.isBefore(today().minusDays(1)) ? u.streak : 0; }
    static int todayIdx(User u) { return signedToday(u) ? (u.streak - 1) % 7 : effStreak(u) % 7; }
    static String signDpfid(User u) { return u.signDpfid.computeIfAbsent(today(), d -> "dp" + hex(8)); }
    static Pending doSign(User u) {
        int idx = todayIdx(u);
        u.streak = effStreak(u) + 1; u.lastSign = today(); u.totalSignDays++;
        Pending p = pending(u, "sign", SIGN_PROFIT[idx], signDpfid(u));
        u.signed.put(today(), p.dpfid); credit(u, p.profit);
        log("user " + u.id + " signed day " + (idx + 1) + " streak " + u.streak + " +" + p.profit);
        return p;
    }
    static Map<String, Object> rewardResp(User u, Pending p, String title) {
        return ok("title", title, "money", yuanShort(p.profit), "profit", p.profit, "multiple", p.multiple, "dpfid", p.dpfid,
                "rem_account", u.points, "rem_account_yuan", yuan2(u.points), "signdays", effStreak(u), "isdouble", 0,
                "is_go_get", 0, "money_unit", "金币", "tips", "看视频可翻" + p.multiple + "倍");
    }
    // tasks
    static String dayKey(String type) { return today() + "|" + type; }
    static Map<String, Object> taskRow(Ctx c, User u, Task t) {
        long prog = u.progress.getOrDefault(dayKey(t.type()), 0L);
        int got = t.totalSecond() > 0 ? (prog >= t.totalSecond() ? 1 : 0) : (int) Math.min(prog, t.total());
        boolean claimed = u.claimed.contains(dayKey(t.type()));
        int status = claimed ? 0 : got >= t.total() ? 2 : 1;
        return obj("taskType", t.type(), "taskTitle", t.title(), "remark", t.remark(), "totalProfit", t.profit(),
                "btnText", status == 0 ? "已完成" : status == 2 ? "领取" : "去完成", "btnStatus", status, "getCount", got,
                "totalCount", t.total(), "userSecond", (int) Math.min(prog, t.totalSecond()), "totalSecond", t.totalSecond(),
                "taskIcon", c.base + "/static/task/" + t.type() + ".png", "isShow", 1, "isUp", 0, "skipPath", "");
    }
    // withdraw rules
    static List<Map<String, Object>> rules(User u, Opt o) {
        List<Map<String, Object>> r = new ArrayList<>();
        r.add(obj("rule_title", "已登录<font color='#FF5B45'>微信</font>", "rule_status", u.wx ? 1 : 0));
        r.add(obj("rule_title", "金币余额满<font color='#FF5B45'>" + o.profit() + "</font>", "rule_status", u.points >= o.profit() ? 1 : 0));
        if (o.needStreak() > 0)
            r.add(obj("rule_title", "连续签到满<font color='#FF5B45'>" + o.needStreak() + "</font>天（当前" + effStreak(u) + "天）", "rule_status", effStreak(u) >= o.needStreak() ? 1 : 0));
        if (o.needPhone()) r.add(obj("rule_title", "已绑定<font color='#FF5B45'>手机号</font>", "rule_status", u.mobile != null ? 1 : 0));
        return r;
    }
    static boolean exchangeable(User u, Opt o) { return !(o.once() && u.withdrawn.contains(o.id())); }
    static String withdrawKey(Opt o) { return o.once() ? o.id() : today() + "|" + o.id(); }
    static int finishStatus(User u, Opt o) {
        if (u.withdrawn.contains(withdrawKey(o))) return 2;
        return rules(u, o).stream().allMatch(r -> (int) r.get("rule_status") == 1) ? 1 : 0;
    }
    static Opt opt(String id) throws Biz { return OPTS.stream().filter(o -> o.id().equals(id)).findFirst().orElseThrow(() -> biz("提现金额无效")); }
    static Sms checkSms(String mobile, int type, String code) throws Biz {
        Sms s = smsCodes.get(mobile + "|" + type);
        if (code == null || code.isEmpty()) throw biz("请输入验证码");
        if (s == null || s.used || s.expires < nowSec() || !s.code.equals(code.trim())) throw biz("验证码错误或已过期");
        return s;
    }

    static void defineEndpoints() {
        // device registration; body is ciphertext, answered in plain JSON
        API.put(EQUIPMENT, new Ep(c -> {
            String eid = c.s("equipmentid"), aid = c.s("androidid");
            Device d = eid != null && !eid.isEmpty() ? devices.get(eid) : null;
            if (d == null && (eid == null || eid.isEmpty()) && aid != null && !aid.isEmpty())
                d = devices.values().stream().filter(x -> aid.equals(x.androidid)).findFirst().orElse(null);
            if (d == null) {
                d = new Device(); d.id = eid != null && !eid.isEmpty() ? eid : "eq" + hex(10); d.registerTime = nowSec();
                d.rewardKey = alnum(16); devices.put(d.id, d);
                log("registered device " + d.id + " (androidid " + aid + ")");
            }
            d.androidid = aid; d.oaid = c.s("oaid"); d.brand = c.s("mobilebrand"); d.model = c.s("mobilemodel");
            d.channel = c.s("channel"); d.vn = c.s("vn"); d.vc = (int) c.l("vc", 0); d.launches++;
            if (BANNED.contains(d.id) || (aid != null && BANNED.contains(aid))) throw new Biz(0, "该设备因违规已被封禁", "fenghao");
            return ok("equipmentid", d.id, "registerTime", d.registerTime, "appUp", appUp(c, d.vc), "acsHost", c.base,
                    "appBusDomain", c.base, "showPermissions", 0, "userPic", aesEnc(USERPIC_KEY, d.rewardKey),
                    "protocolUrl", c.base + "/pages/privacy.html", "ps", "", "showProtocol", 0,
                    "userAgreement", c.base + "/pages/agreement.html", "userOffProtocol", c.base + "/pages/cancel.html",
                    "showRedChat", 1, "serviceAgreementUrl", c.base + "/pages/service.html", "isAudit", AUDIT, "appBusUrl", c.base);
        }, false, 0, "toast"));
        // token login (anonymous on first run: token "")
        API.put("/user/tokenlogin", new Ep(c -> {
            if (c.dev == null) throw new Biz(0, "设备未注册，请重新打开应用", "toast");
            User u = c.user; String token = c.token;
            if (u == null) {
                User prev = c.dev.userId == null ? null : users.get(c.dev.userId);
                u = prev != null && !prev.cancelled ? prev : newUser(c.dev);
                token = newToken(u, c.dev);
            }
            c.dev.userId = u.id;
            return loginResp(c, u, token);
        }, false, 0, "toast"));
        // permission dialog and denial log
        api("/userinfo/mbpri", false, c -> {
            permLog.add(obj("time", nowSec(), "kind", "ask", "place", c.s("permissionPlace"), "names", c.j.get("permissionName")));
            return ok("isshow", "1");
        });
        api("/ux/mbprilog", false, c -> {
            permLog.add(obj("time", nowSec(), "kind", "denied", "place", c.s("permissionPlace"), "names", c.j.get("permissionName"),
                    "equipmentid", c.s("equipmentid")));
            return ok();
        });
        // event log
        api("/log/event", false, c -> {
            eventLog.add(obj("time", nowSec(), "user", c.user == null ? null : c.user.id, "page", c.s("page"), "event", c.s("event"),
                    "key", c.s("key"), "value", c.s("value"), "logtype", c.s("logtype")));
            if (eventLog.size() > 5000) eventLog.remove(0);
            return ok();
        });
        // task progress report, data = AES(rewardKey, "ttype#tcount#now")
        api("/task/report", true, c -> {
            String type = c.s("ttype"); long n = c.l("tcount", -1);
            if (type == null || type.isEmpty() || n <= 0 || n > 86400) throw biz("任务参数错误");
            String[] p = rewardData(c, 3);
            if (!p[0].equals(type) || !p[1].equals(String.valueOf(n)) || !isNum(p[2])) throw biz("加密数据与请求不符");
            c.user.progress.merge(dayKey(type), n, Long::sum);
            if ("newuserred".equals(type)) c.dev.newRedReports += (int) n;
            taskLog.add(obj("time", nowSec(), "user", c.user.id, "ttype", type, "tcount", n));
            return ok("ttype", type, "count", c.user.progress.get(dayKey(type)));
        });
        // new-user red bag status (1 = available), once per user and per device
        api("/task/newuser/info", true, c -> {
            boolean avail = !c.user.claimed.contains("newuser_red") && (c.dev == null || !c.dev.newRedClaimed);
            return ok("isNewUserRed", avail ? 1 : 0, "remark", String.valueOf(NEW_RED_COINS));
        });
        // claim it, data = AES("newuser_red#now")
        api("/task/newuser/claim", true, c -> {
            String[] p = rewardData(c, 2);
            if (!"newuser_red".equals(p[0]) || !isNum(p[1])) throw biz("加密数据与请求不符");
            if (c.user.claimed.contains("newuser_red") || c.dev.newRedClaimed) throw biz("新人红包已领取");
            if (c.dev.newRedReports < NEW_RED_VIDEOS) throw biz("请先观看完" + NEW_RED_VIDEOS + "个视频");
            c.user.claimed.add("newuser_red"); c.dev.newRedClaimed = true; credit(c.user, NEW_RED_COINS);
            return ok("remark", String.valueOf(NEW_RED_COINS), "profit", NEW_RED_COINS, "rem_account", c.user.points);
        });
        // task reward / daily sign, data = AES("optime#ctype#transmit")
        api("/task/reward", true, c -> {
            String ctype = c.s("ctype"), transmit = c.s("transmit_param");
            String[] p = rewardData(c, 3);
            if (!p[0].equals(String.valueOf(c.j.get("optime"))) || !p[1].equals(String.valueOf(ctype)) || !p[2].equals(String.valueOf(transmit)))
                throw biz("加密数据与请求不符");
            User u = c.user;
            if (!u.wx) throw biz("请先登录微信");
            if ("sign".equals(ctype)) {
                if (signedToday(u)) throw biz("今日已签到");
                return rewardResp(u, doSign(u), "签到成功");
            }
            Task t = TASKS.stream().filter(x -> x.type().equals(ctype)).findFirst().orElseThrow(() -> biz("未知任务"));
            int status = (int) taskRow(c, u, t).get("btnStatus");
            if (status == 0) throw biz("奖励已领取");
            if (status == 1) throw biz("任务未完成");
            u.claimed.add(dayKey(ctype)); credit(u, t.profit());
            return rewardResp(u, pending(u, ctype, t.profit(), null), "领取成功");
        });
        // double a pending reward, data = AES("optime#ctype#dpfid#transmit"); transmit = "profit_multiple"
        api("/task/reward/double", true, c -> {
            String ctype = c.s("ctype"), dpfid = c.s("dpfid"), transmit = c.s("transmit_param");
            String[] p = rewardData(c, 4);
            if (!p[0].equals(String.valueOf(c.j.get("optime"))) || !p[1].equals(String.valueOf(ctype))
                    || !p[2].equals(String.valueOf(dpfid)) || !p[3].equals(String.valueOf(transmit))) throw biz("加密数据与请求不符");
            User u = c.user;
            if (!u.wx) throw biz("请先登录微信");
            int extra = 0;
            if ("sign".equals(ctype) && !signedToday(u) && dpfid != null && dpfid.equals(signDpfid(u))) {
                String want = SIGN_PROFIT[todayIdx(u)] + "_" + MULTIPLE;
                if (!want.equals(transmit)) throw biz("翻倍参数错误");
                extra = doSign(u).profit; // the "签到" button signs and doubles in one go
            }
            Pending pd = dpfid == null ? null : pendings.get(dpfid);
            if (pd == null || !pd.userId.equals(u.id) || !pd.ctype.equals(ctype)) throw biz("翻倍记录不存在");
            if (!pd.day.equals(today())) throw biz("翻倍已过期");
            if (pd.doubled) throw biz("该奖励已翻倍");
            if (!(pd.profit + "_" + pd.multiple).equals(transmit)) throw biz("翻倍参数错误");
            pd.doubled = true; int add = pd.profit * (pd.multiple - 1); credit(u, add);
            return ok("profit", (long) (add + extra), "isdouble", 1, "tips", "翻倍成功", "rem_account", u.points);
        });
        // sign-in week
        api("/task/sign/info", true, c -> {
            User u = c.user; int idx = todayIdx(u); boolean signed = signedToday(u);
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                LocalDate day = today().minusDays(idx - i);
                Pending pd = u.signed.containsKey(day) ? pendings.get(u.signed.get(day)) : null;
                int isSign = i < idx ? 1 : i == idx ? (signed ? 1 : 2) : 0;
                rows.add(obj("day", "第" + (i + 1) + "天", "money", yuanShort(SIGN_PROFIT[i]), "isSign", isSign,
                        "isDouble", pd != null && pd.multiple > 1 && pd.day.equals(today()) ? 1 : 0, "getDouble", pd != null && pd.doubled ? 1 : 0,
                        "multiple", MULTIPLE, "shouldProfit", SIGN_PROFIT[i]));
            }
            int next = signed ? SIGN_PROFIT[(idx + 1) % 7] : SIGN_PROFIT[idx];
            return ok("forsignDay", idx + 1, "is_show_sign", signed ? 0 : 1, "signdata", rows, "signstatus", signed ? 1 : 0,
                    "signbutton", signed ? "翻倍" : "签到", "tranParam", SIGN_PROFIT[idx] + "_" + MULTIPLE, "signProfit", SIGN_PROFIT[idx],
                    "tomorrowProfit", next, "multipleTip", "看视频翻" + MULTIPLE + "倍", "dpfid", signDpfid(u));
        });
        // task list with balance
        api("/task/list", true, c -> {
            List<Object> rows = new ArrayList<>();
            for (Task t : TASKS) rows.add(taskRow(c, c.user, t));
            return ok("point", (long) c.user.points, "amount", yuan2(c.user.points), "tasks", rows);
        });
        // timed coin bubbles
        api("/coin/bubbles", true, c -> {
            List<Object> golds = new ArrayList<>();
            for (int s = 1; s <= 4; s++) {
                int n = c.user.bubbleClaims.getOrDefault(today() + "|" + s, 0);
                if (n >= BUBBLE_DAILY_CAP) continue;
                golds.add(obj("site", String.valueOf(s), "profit", BUBBLE_BASE[s] + 2 * (n % 3),
                        "countDownSec", (int) Math.max(0, c.user.bubbleNextAt[s] - nowSec())));
            }
            return ok("golds", golds);
        });
        // claim a bubble
        api("/coin/bubble/claim", true, c -> {
            String site = c.s("site"); User u = c.user;
            if (site == null || !site.matches("[1-4]")) throw biz("领取位置无效");
            if (!u.wx) throw biz("请先登录微信");
            int s = Integer.parseInt(site); String k = today() + "|" + s;
            int n = u.bubbleClaims.getOrDefault(k, 0);
            if (n >= BUBBLE_DAILY_CAP) throw biz("今日已领完");
            if (u.bubbleNextAt[s] > nowSec()) throw biz("还没到领取时间");
            int profit = BUBBLE_BASE[s] + 2 * (n % 3);
            u.bubbleClaims.put(k, n + 1); u.bubbleNextAt[s] = nowSec() + BUBBLE_COOLDOWN[s]; credit(u, profit);
            Pending pd = pending(u, "timegold", profit, null);
            return ok("profit", profit, "multiple", pd.multiple, "ctype", pd.ctype, "dpfid", pd.dpfid,
                    "show", n + 1 < BUBBLE_DAILY_CAP ? 1 : 0, "nextProfit", BUBBLE_BASE[s] + 2 * ((n + 1) % 3), "countDownSec", BUBBLE_COOLDOWN[s]);
        });
        // withdraw
        api("/withdraw/info", true, c -> {
            User u = c.user; List<Object> list = new ArrayList<>(); boolean chosen = false;
            // preselect the largest option the balance covers that is still open today, else the first open one
            Opt def = OPTS.stream().filter(o -> exchangeable(u, o) && finishStatus(u, o) != 2 && u.points >= o.profit()).reduce((a, b) -> b)
                    .orElse(OPTS.stream().filter(o -> exchangeable(u, o)).findFirst().orElse(null));
            for (Opt o : OPTS) {
                int ex = exchangeable(u, o) ? 1 : 0;
                boolean sel = !chosen && ex == 1 && o == def; chosen |= sel;
                list.add(obj("amountid", o.id(), "amount", yuanShort(o.profit()), "title", o.title(), "note", o.note(), "unit", "元",
                        "exchangeStatus", ex, "defaultSelect", sel ? 1 : 0, "select", 0, "profit", o.profit(), "showMode", 0,
                        "countDownTitle", "", "countDownSec", 0, "countDownDesc", "", "remainingTimes", ex));
            }
            int today = u.earned.getOrDefault(today(), 0);
            return ok("point", u.points, "amount", yuan2(u.points), "todayAccount", today, "cashnum", u.points / COINS_PER_YUAN,
                    "list", list, "rule", "1. 每日每档可提现一次；<br/>2. 提现到微信零钱，1-3个工作日到账。", "desc", List.of(),
                    "phoneBinded", u.mobile != null ? 1 : 0, "wxBind", obj("bindStatus", u.openid != null || u.wx ? 1 : 0, "username", u.name, "userpic", c.base + u.pic, "bindAppid", ""));
        });
        api("/withdraw/rules", true, c -> {
            Opt o = opt(c.s("amountid")); List<Map<String, Object>> r = rules(c.user, o);
            long met = r.stream().filter(x -> (int) x.get("rule_status") == 1).count();
            return ok("finish_status", finishStatus(c.user, o), "group_progress", (int) (met * 100 / r.size()),
                    "group_title", "提现" + yuanShort(o.profit()) + "元需满足", "rules", r);
        });
        api("/withdraw/wx", true, c -> {
            User u = c.user; Opt o = opt(c.s("amountid"));
            if (c.l("profit", -1) != o.profit()) throw biz("提现金额与档位不符");
            int fs = finishStatus(u, o);
            if (fs == 2) throw biz("已提现，请勿重复提现");
            if (u.points < o.profit()) throw biz("余额不足，请继续努力");
            if (fs != 1) throw biz("不满足提现规则");
            u.points -= o.profit(); u.withdrawn.add(withdrawKey(o));
            u.withdrawals.add(0, obj("withdraw", yuanShort(o.profit()) + "元", "status", "审核中", "optime", stamp(nowSec()), "reason", "",
                    "paytype", "微信", "profit", o.profit(), "receivedtime", "", "issuccess", 0));
            log("user " + u.id + " withdrew " + yuanShort(o.profit()) + " yuan (" + o.profit() + " coins, recorded, not paid)");
            return ok("msg_desc", "提现申请已提交");
        });
        api("/withdraw/list", true, c -> {
            int page = (int) Math.max(1, c.l("pageno", 1)), size = 10; List<Map<String, Object>> all = c.user.withdrawals;
            int from = Math.min(all.size(), (page - 1) * size);
            return ok("details", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        });
        // SMS code: codetype 4 = bind/login, 3 = account cancellation; printed instead of sent
        api("/sms/send", false, c -> {
            String m = c.s("mobile"); int type = (int) c.l("codetype", 0);
            if (!validMobile(m)) throw biz("请输入正确的手机号");
            if (type != 3 && type != 4) throw biz("验证码类型错误");
            if (type == 3 && (c.user == null || !m.equals(c.user.mobile))) throw biz("手机号与绑定手机号不一致");
            if (type == 4 && c.user != null && users.values().stream().anyMatch(x -> !x.cancelled && m.equals(x.mobile) && x != c.user))
                throw biz("该手机号已绑定其他账号");
            Sms old = smsCodes.get(m + "|" + type);
            if (old != null && nowSec() - old.sentAt < 60) throw biz("发送太频繁，请" + (60 - (nowSec() - old.sentAt)) + "秒后再试");
            Sms s = new Sms(); s.code = String.format("%06d", RND.nextInt(1000000)); s.sentAt = nowSec(); s.expires = s.sentAt + 300;
            smsCodes.put(m + "|" + type, s);
            log("SMS code for " + m + " (codetype " + type + "): " + s.code);
            return ok("msg_desc", "验证码已发送");
        });
        // bind phone
        api("/user/phone/bind", true, c -> {
            String m = c.s("mobile"); if (!validMobile(m)) throw biz("请输入正确的手机号");
            Sms s = checkSms(m, 4, c.s("smscode"));
            if (users.values().stream().anyMatch(x -> !x.cancelled && m.equals(x.mobile) && x != c.user)) throw biz("该手机号已绑定其他账号");
            s.used = true; c.user.mobile = m;
            return ok("msg_desc", "绑定成功");
        });
        // phone login (the app's code never reaches it, kept consistent anyway)
        api("/user/phone/login", false, c -> {
            String m = c.s("mobile"); if (!validMobile(m)) throw biz("请输入正确的手机号");
            if (c.dev == null) throw biz("设备未注册");
            Sms s = checkSms(m, 4, c.s("smscode")); s.used = true;
            User u = users.values().stream().filter(x -> !x.cancelled && m.equals(x.mobile)).findFirst().orElse(null);
            if (u == null) { u = newUser(c.dev); u.mobile = m; }
            c.dev.userId = u.id;
            return loginResp(c, u, newToken(u, c.dev));
        });
        // account cancellation
        api("/userinfo/unsubscribe", true, c -> {
            User u = c.user; String m = c.s("mobile", "");
            if (u.mobile != null) {
                if (!u.mobile.equals(m)) throw biz("请先验证绑定的手机号");
                checkSms(m, 3, c.s("smscode")).used = true;
            } else if (!m.isEmpty()) throw biz("该账号未绑定此手机号");
            u.cancelled = true; u.mobile = null; u.openid = null; dropSessions(u);
            devices.values().forEach(d -> { if (u.id.equals(d.userId)) d.userId = null; });
            log("user " + u.id + " cancelled");
            return ok("msg_desc", "注销成功");
        });
        // logout: the session is dropped; the next launch token-logins anew
        api("/user/logout", true, c -> {
            sessions.remove(c.token);
            devices.values().forEach(d -> { if (c.user.id.equals(d.userId)) d.userId = null; });
            return ok("msg_desc", "已退出登录");
        });
        // version check
        api("/app/version", false, c -> { Map<String, Object> m = ok(); m.putAll(appUp(c, c.l("vc", 0))); return m; });
        // feedback (#26, the image upload, is multipart and handled in upload())
        api("/feedback/add", false, c -> {
            String title = c.s("title", "").trim(), imgs = c.s("images", "");
            if (title.isEmpty()) throw biz("请填写问题描述");
            if (title.length() > 1000) throw biz("问题描述过长");
            List<String> list = new ArrayList<>();
            for (String p : imgs.split(",")) {
                if (p.isBlank()) continue;
                String id = p.substring(p.lastIndexOf('/') + 1);
                if (!images.containsKey(id)) throw biz("图片无效，请重新上传");
                list.add(p.trim());
            }
            feedback.add(obj("time", stamp(nowSec()), "user", c.user == null ? null : c.user.id, "title", title, "images", list, "postion", c.s("postion")));
            log("feedback from " + (c.user == null ? "?" : c.user.id) + ": " + title + " " + list);
            return ok("msg_desc", "提交成功");
        });
        // WeChat login: the code maps to a stable openid; the token stays the one the app signs with
        API.put("/user/wxlogin", new Ep(c -> {
            String code = c.s("wxcode"); if (code == null || code.isEmpty()) throw biz("微信授权失败");
            String openid = "ox" + md5("wx|" + code).substring(0, 24);
            User owner = users.values().stream().filter(x -> !x.cancelled && openid.equals(x.openid)).findFirst().orElse(null);
            if (owner == null) {
                owner = c.user.openid == null ? c.user : newUser(null);
                owner.openid = openid; owner.name = "微信用户" + openid.substring(2, 8);
            }
            c.ses.userId = owner.id; if (c.dev != null) c.dev.userId = owner.id;
            owner.wx = true; int bonus = 0;
            if (!owner.wxBonusGiven) { owner.wxBonusGiven = true; bonus = WX_BONUS; credit(owner, bonus); }
            return ok("token", c.token, "username", owner.name, "userpic", c.base + owner.pic, "is_wx_login", 1,
                    "in_wx_login_profit", bonus, "in_wx_login_money", bonus, "isBottomTabVisible", tabs());
        }, true, 2, ""));
        // bind WeChat to the current account
        api("/user/wxbind", true, c -> {
            String code = c.s("wxcode"); if (code == null || code.isEmpty()) throw biz("微信授权失败");
            String openid = "ox" + md5("wx|" + code).substring(0, 24);
            if (users.values().stream().anyMatch(x -> !x.cancelled && openid.equals(x.openid) && x != c.user)) throw biz("该微信已绑定其他账号");
            c.user.openid = openid;
            return ok("msg_desc", "绑定成功");
        });
    }

    // ---- HTTP ----
    public static void main(String[] args) throws Exception {
        port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        defineEndpoints();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        server.createContext("/", BackendStandIn::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        log("backend stand-in listening on http://127.0.0.1:" + port + "  (" + (API.size() + 1) + " API paths; isAudit=" + AUDIT + ")");
    }

    static void handle(HttpExchange ex) {
        try (ex) {
            String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]+", ""); // "//img//x" is not an authority here
            String path = target.split("[?#]")[0].replaceAll("/{2,}", "/");
            byte[] body = ex.getRequestBody().readNBytes(16 << 20);
            if ("POST".equals(ex.getRequestMethod())) {
                Map<String, Object> resp;
                synchronized (BackendStandIn.class) {
                    if (IMAGE_UPLOAD.equals(path)) resp = upload(ex, body);
                    else if (API.containsKey(path)) resp = call(ex, path, API.get(path), body);
                    else { send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8)); return; }
                }
                log("POST " + path + " -> ret_code=" + resp.get("ret_code") + (resp.get("ret_code").equals(1) ? "" : " " + resp.get("msg_desc")));
                send(ex, 200, "application/json; charset=utf-8", Json.write(resp).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
            } else send(ex, 405, "text/plain", new byte[0]);
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
    }

    static Map<String, Object> err(Ep ep, Biz b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret_code", b.code == Integer.MIN_VALUE ? ep.errCode() : b.code);
        m.put("msg_code", "error"); m.put("msg_desc", b.getMessage());
        m.put("ret_action", b.action == null ? ep.errAction() : b.action);
        return m;
    }

    static Map<String, Object> call(HttpExchange ex, String path, Ep ep, byte[] raw) throws Exception {
        Ctx c = new Ctx(); c.base = base(ex);
        try {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (EQUIPMENT.equals(path)) {
                try { text = aesDec(text, EQUIP_KEY); } catch (Exception e) { throw biz("设备信息无法解密"); }
            }
            Object parsed;
            try { parsed = Json.parse(text); } catch (Exception e) { throw biz("请求体不是有效的JSON"); }
            if (!(parsed instanceof Map)) throw biz("请求体不是JSON对象");
            @SuppressWarnings("unchecked") Map<String, Object> j = (Map<String, Object>) parsed; c.j = j;
            String sysname = String.valueOf(j.get("sysname"));
            String want = expectedSign(sysname, j.get("token"), j.get("vn"), j.get("vc"), j.get("channel"), j.get("optime"));
            String got = ex.getRequestHeaders().getFirst("sppid");
            if (got == null || !got.trim().equalsIgnoreCase(want)) throw biz("签名校验失败");
            c.token = j.get("token") == null ? "" : String.valueOf(j.get("token"));
            signParts.put(c.token, new String[]{sysname, String.valueOf(j.get("vn")), String.valueOf(j.get("vc")), String.valueOf(j.get("channel"))});
            c.dev = devices.get(c.s("equipmentid"));
            if (c.dev != null && (BANNED.contains(c.dev.id) || BANNED.contains(String.valueOf(c.dev.androidid))))
                throw new Biz(0, "该设备因违规已被封禁", "fenghao");
            c.ses = c.token.isEmpty() ? null : sessions.get(c.token);
            c.user = c.ses == null ? null : users.get(c.ses.userId);
            if (c.user != null && c.user.cancelled) c.user = null;
            if (ep.needUser() && c.user == null) throw new Biz(ep.errCode(), "登录已失效，请重新打开应用", "login");
            return ep.h().run(c);
        } catch (Biz b) {
            return err(ep, b);
        }
    }

    /** #26: multipart with one part "image"; the sppid signs fields that are not sent, so it is matched
     *  against the (token, vn, vc, channel) last seen per token and any optime in the last 10 minutes. */
    static Map<String, Object> upload(HttpExchange ex, byte[] body) {
        Ep ep = new Ep(null, false, 0, "");
        try {
            String sppid = ex.getRequestHeaders().getFirst("sppid"), signer = null;
            long now = System.currentTimeMillis() / 1000;
            if (sppid != null)
                outer:
                for (Map.Entry<String, String[]> e : signParts.entrySet())
                    for (long t = now + 60; t >= now - 600; t--)
                        if (expectedSign(e.getValue()[0], e.getKey(), e.getValue()[1], e.getValue()[2], e.getValue()[3], t).equalsIgnoreCase(sppid.trim())) {
                            signer = e.getKey(); break outer;
                        }
            if (signer == null) throw biz("签名校验失败");
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            int bi = ct.indexOf("boundary=");
            if (bi < 0) throw biz("缺少上传文件");
            String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
            byte[] img = null; String fname = "image";
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0 && img == null) {
                int start = pos + delim.length;
                int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (hdrEnd < 0) break;
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                int next = indexOf(body, delim, hdrEnd + 4);
                if (next < 0) break;
                int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                if (headers.contains("name=\"image\"")) {
                    img = Arrays.copyOfRange(body, hdrEnd + 4, end);
                    int fi = headers.indexOf("filename=\"");
                    if (fi >= 0) fname = headers.substring(fi + 10, headers.indexOf('"', fi + 10));
                }
                pos = next;
            }
            if (img == null || img.length == 0) throw biz("缺少上传文件");
            if (img.length > 5 << 20) throw biz("图片不能超过5M");
            String ext = imageExt(img);
            if (ext == null) throw biz("仅支持上传图片");
            String id = "fb" + hex(8) + "." + ext;
            images.put(id, img);
            log("feedback image " + id + " (" + fname + ", " + img.length + " bytes) from token " + signer);
            return ok("imagepath", base(ex) + "/feedback/img/" + id);
        } catch (Biz b) {
            return err(ep, b);
        }
    }
    static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int k = 0; k < p.length; k++) if (a[i + k] != p[k]) continue outer;
            return i;
        }
        return -1;
    }
    static String imageExt(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) return "jpg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E') return "webp";
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') return "bmp";
        return null;
    }

    // ---- GET: pages, files, test hooks ----
    static final Map<String, byte[]> pngCache = new HashMap<>();
    static final Map<String, String> PAGES = Map.of(
            "privacy", "隐私政策", "agreement", "用户协议", "service", "服务协议", "cancel", "注销协议");

    static void serveGet(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/pages/") && path.endsWith(".html") && PAGES.containsKey(path.substring(7, path.length() - 5))) {
            String t = PAGES.get(path.substring(7, path.length() - 5));
            String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + t
                    + "</title></head><body><h2>" + t + "</h2><p>本页由本机的后台替身服务提供，仅用于开发与测试，并非正式文本。</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/wifi_full/cesu.zip")) { // speed-test download: size only matters
            long size = Math.min(64L << 20, parseLong(q.get("size"), 8L << 20));
            ex.getResponseHeaders().set("Content-Type", "application/zip");
            ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : size);
            if ("HEAD".equals(ex.getRequestMethod())) return;
            byte[] chunk = new byte[64 << 10]; new Random(17).nextBytes(chunk);
            try (OutputStream os = ex.getResponseBody()) {
                for (long left = size; left > 0; left -= chunk.length) os.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        } else if (path.equals("/img/sdk_draw/draw_mate_30_pro_part.png")) { // NetSpeedManager bandwidth probe
            send(ex, 200, "image/png", png("probe", 640, true));
        } else if (path.matches("/static/(task/[a-z]+|avatar/\\d+)\\.png")) {
            send(ex, 200, "image/png", png(path, 96, false));
        } else if (path.startsWith("/feedback/img/") && images.containsKey(path.substring(14))) {
            String id = path.substring(14);
            send(ex, 200, "image/" + id.substring(id.lastIndexOf('.') + 1).replace("jpg", "jpeg"), images.get(id));
        } else if (path.startsWith("/download/chaosu-") && path.endsWith(".apk")) { // placeholder update file, not an APK
            send(ex, 200, "application/vnd.android.package-archive", ("stand-in update file for " + path).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/_standin/sms")) {
            Sms s;
            synchronized (BackendStandIn.class) { s = smsCodes.get(q.get("mobile") + "|" + q.getOrDefault("codetype", "4")); }
            sendJson(ex, s == null ? obj("code", null) : obj("code", s.code, "expires", s.expires, "used", s.used));
        } else if (path.equals("/_standin/clock")) {
            synchronized (BackendStandIn.class) { clockShift += 86400L * parseLong(q.get("days"), 0) + parseLong(q.get("seconds"), 0); }
            sendJson(ex, obj("now", stamp(nowSec()), "today", today().toString(), "shiftSeconds", clockShift));
        } else if (path.equals("/_standin/state")) {
            Map<String, Object> st;
            synchronized (BackendStandIn.class) {
                List<Object> us = new ArrayList<>();
                for (User u : users.values())
                    us.add(obj("id", u.id, "name", u.name, "points", u.points, "today", u.earned.getOrDefault(today(), 0), "wx", u.wx,
                            "openid", u.openid, "mobile", u.mobile, "streak", effStreak(u), "signedToday", signedToday(u),
                            "cancelled", u.cancelled, "progress", new TreeMap<>(u.progress), "withdrawals", u.withdrawals));
                List<Object> ds = new ArrayList<>();
                for (Device d : devices.values()) ds.add(obj("id", d.id, "androidid", d.androidid, "oaid", d.oaid, "user", d.userId, "launches", d.launches));
                st = obj("today", today().toString(), "devices", ds, "users", us, "sessions", sessions.size(), "feedback", feedback,
                        "events", eventLog.size(), "permissionLogs", permLog.size(), "taskReports", taskLog.size());
            }
            sendJson(ex, st);
        } else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
    static long parseLong(String s, long def) { try { return s == null ? def : Long.parseLong(s); } catch (NumberFormatException e) { return def; } }
    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
    static synchronized byte[] png(String key, int size, boolean noise) throws IOException {
        byte[] cached = pngCache.get(key);
        if (cached != null) return cached;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(key.hashCode());
        if (noise) { for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) img.setRGB(x, y, r.nextInt(0x1000000)); }
        else {
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(r.nextInt(0x1000000))); g.fillRect(0, 0, size, size);
            g.setColor(Color.WHITE); g.fillOval(size / 4, size / 4, size / 2, size / 2); g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        pngCache.put(key, out.toByteArray());
        return out.toByteArray();
    }
    static void sendJson(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }
    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    // ---- minimal JSON ----
    static final class Json {
        private final String s; private int i;
        private Json(String s) { this.s = s; }
        static Object parse(String s) {
            Json p = new Json(s); Object v = p.value(); p.ws();
            if (p.i != s.length()) throw new IllegalArgumentException("trailing data");
            return v;
        }
        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        private Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("eof");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>(); i++; ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws(); String k = str(); ws(); expect(':'); m.put(k, value()); ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}'); return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>(); i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value()); ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']'); return l;
                }
            }
            if (c == '"') return str();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad value at " + st);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }
        private void expect(char c) { if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("expected " + c); i++; }
        private String str() {
            expect('"'); StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n'); case 't' -> b.append('\t'); case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b'); case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            }
        }
        static String write(Object o) { StringBuilder b = new StringBuilder(); write(b, o); return b.toString(); }
        private static void write(StringBuilder b, Object o) {
            if (o == null) b.append("null");
            else if (o instanceof String str) {
                b.append('"');
                for (char c : str.toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else if (o instanceof Number || o instanceof Boolean) b.append(o);
            else if (o instanceof Map<?, ?> m) {
                b.append('{'); boolean first = true;
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (!first) b.append(','); first = false;
                    write(b, String.valueOf(e.getKey())); b.append(':'); write(b, e.getValue());
                }
                b.append('}');
            } else if (o instanceof Collection<?> l) {
                b.append('['); boolean first = true;
                for (Object x : l) { if (!first) b.append(','); first = false; write(b, x); }
                b.append(']');
            } else if (o instanceof Object[] a) write(b, Arrays.asList(a));
            else write(b, String.valueOf(o));
        }
    }
}
