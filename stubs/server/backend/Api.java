// Stands in for the app's backend: every endpoint and the in-memory state they work on.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Accounts, tasks, sign-ups, bids and orders live only in this object's maps, so each Api starts
 * with none of them; only the files, tags and settings in data.json are loaded, and the files are
 * rewritten under root on every construction.
 */
final class Api {
    /** Controller, then its actions; "action=method" where the method has another name. */
    private static final String ROUTES = """
            PublicApi smsCode register login findPwd
            UserCenterApi getUserInfo editUserInfo editImg editPassword updateImg myTeam toMerchant getPushList recharge level
            UserCenterApi receiveMerchant buyMerchant withdrawCash bindingAccount myMoney getAccountLog applyPartner myCredit
            UserCenterApi getShopInfo certification myInvite getUserTagList fansList follow partner forbidden getRecommendTaskList
            IndexApi getTaskCategoryList getTaskCategoryListInt getBidRankTaskList getTaskList searchTaskList getTagTaskList
            IndexApi getHelpList applyInfo articleInfo helpInfo
            TaskApi getTaskCategoryListMy getTaskCategoryInfo charge getTaskAuthtime addTask updateTask3 updateTaskDetail taskCount
            TaskApi getTaskListMy handleTask bidPrice bidRankList taskDetail authTaskLog exportTsakList getTagList addTag reportTask
            TaskLogApi getTsak submitTask getTaskLogList handleTaskLog getBrowseList detail
            Mobile/Login register=registerPage
            notify pay=notifyPay
            """;
    private static final int PAGE = 20;
    private static final long HOUR = 3_600_000L, DAY = 24 * HOUR;
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> OPEN = List.of("0", "1", "3", "8"), RETRY = List.of("2", "7", "8");

    record Upload(String name, byte[] bytes) {}

    record Reply(int status, String info, Object data) {}

    record Html(String body) {}

    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message, null, false, false);
        }
    }

    /** One request: its params (url-encoded, multipart text parts and path pairs), files and session cookie. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        String cookie, setCookie;

        String get(String key) {
            String v = p.getOrDefault(key, "").trim();
            return v.equals("null") ? "" : v;
        }

        String raw(String key) {
            return p.getOrDefault(key, "");
        }
    }

    static final class User {
        int id, inviter, vip; // vip: 0 none, -1 trial, 1 week, 2 month, 3 year
        String mobile, password, code, nick, head, sex = "0", birthday = "", audit = "-1", front = "", back = "", photo = "";
        String payType = "0", account = "", accountName = "", partnerName = "";
        long money, cash, bonus, vipEnd;
        boolean trialUsed, partner, merchant, forbidden;
        final Set<Integer> follows = new LinkedHashSet<>();
        final Set<String> tags = new LinkedHashSet<>();
        final Map<Integer, Long> browsed = new LinkedHashMap<>();
        final List<Map<String, Object>> messages = new ArrayList<>(), accountLog = new ArrayList<>();
    }

    static final class Task {
        int id, user, zong, num, look;
        String category, title, keyword, mobileType, authTime, remark, requir, taskCode, qrcode, linkUrl, desc;
        String order = "0", audit = "0", auditInfo = "";
        long price, total, money, end, created;
        boolean deleted;
        List<String> tags = List.of();
        List<Map<String, Object>> steps = List.of();
    }

    static final class Log {
        int id, task, user;
        String status, text = "", img = "", comment = "";
        long signed, deadline, submitted, authDeadline, finished;
        List<Map<String, Object>> valid = List.of();
    }

    static final class Order {
        String no, kind, payment, subject;
        int user, task;
        long amount;
        boolean paid;
    }

    record Tag(String id, String name, long price) {}

    record Bid(int task, long money, String day) {}

    final Path root;
    private final JsonObject data;
    private final Map<String, Method> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private final Map<Integer, Log> logs = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    private final List<Bid> bids = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private int nextId = 100;

    Api(Path root) throws IOException {
        this.root = root;
        try (Reader in = new InputStreamReader(Api.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        data.getAsJsonObject("files").entrySet().forEach(f -> write(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString())));
        for (JsonElement e : data.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject();
            tags.put(s(t, "id"), new Tag(s(t, "id"), s(t, "tag_name"), cents(s(t, "tag_price"))));
        }
        for (String line : ROUTES.strip().split("\n")) {
            String[] words = line.trim().split("\\s+");
            for (int i = 1; i < words.length; i++) {
                String[] a = words[i].split("=");
                try {
                    routes.put(words[0] + "/" + a[0], Api.class.getDeclaredMethod(a[a.length - 1], Req.class));
                } catch (NoSuchMethodException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    synchronized Object call(String route, Req r) {
        Method m = routes.get(route);
        if (m == null) throw new Fail("接口不存在：" + route);
        // Time-driven changes run here, before each routed request, so an expired sign-up, an
        // unreviewed submission or an ended task changes state only when some request next
        // arrives, not at its deadline.
        tick();
        find(r);
        try {
            Object out = m.invoke(this, r);
            return out instanceof Reply || out instanceof Html ? out : new Reply(1, "获取成功", out);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException x) throw x;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored file at a request path, or null. */
    Path file(String path) {
        Path f = root.resolve(path.substring(1)).normalize();
        return f.startsWith(root) && Files.isRegularFile(f) ? f : null;
    }

    // ---- PublicApi

    private Object smsCode(Req r) {
        String phone = r.p.containsKey("user_name") ? r.get("user_name") : r.get("mobile");
        String type = r.get("type").equals("2") ? "2" : "1";
        need(phone.matches("1\\d{10}"), "请输入正确的手机号");
        need(type.equals("1") == (byMobile(phone) == null), type.equals("1") ? "该手机号已注册" : "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "/" + type, code);
        // No text message is sent: the six-digit code is printed to standard output and kept in
        // codes, where it never expires and stays valid until register or findPwd uses it or a
        // newer request for the same phone and type replaces it.
        System.out.println("[sms] " + phone + " type=" + type + " code=" + code);
        return done("验证码已发送");
    }

    private Object register(Req r) {
        String phone = r.get("user_name"), pwd = r.raw("password"), invite = r.get("invitation_code");
        need(phone.matches("1\\d{10}"), "请输入正确的手机号");
        need(!pwd.isEmpty(), "请输入密码");
        need(pwd.equals(r.raw("cpassword")), "两次输入的密码不一致");
        need(byMobile(phone) == null, "该手机号已注册");
        User inviter = invite.isEmpty() ? null : byCode(invite);
        need(invite.isEmpty() || inviter != null, "邀请码不存在");
        useCode(phone, "1", r.get("sms_code"));
        User u = new User();
        u.id = 10001 + users.size();
        u.mobile = phone;
        u.password = pwd;
        u.nick = "用户" + phone.substring(7);
        u.head = s(data, "default_head");
        do u.code = HexFormat.of().withUpperCase().formatHex(bytes(3)); while (byCode(u.code) != null);
        u.inviter = inviter == null ? 0 : inviter.id;
        users.put(u.id, u);
        return done("注册成功");
    }

    private Object login(Req r) {
        User u = byMobile(r.get("user_name"));
        need(u != null && u.password.equals(r.raw("password")), "账号或密码错误");
        String token = HexFormat.of().formatHex(bytes(16));
        tokens.put(token, u.id);
        r.setCookie = token;
        return new Reply(1, "登录成功", map("token", token, "user_id", u.id));
    }

    private Object findPwd(Req r) {
        User u = byMobile(r.get("user_name"));
        need(u != null, "该手机号未注册");
        need(!r.raw("password").isEmpty(), "请输入新密码");
        useCode(u.mobile, "2", r.get("sms_code"));
        u.password = r.raw("password");
        tokens.values().removeIf(id -> id == u.id);
        return done("密码已重置，请重新登录");
    }

    // ---- UserCenterApi

    private Object getUserInfo(Req r) {
        return userBean(me(r));
    }

    private Object editUserInfo(Req r) {
        User u = me(r);
        need(List.of("0", "1", "2").contains(r.get("sex")), "请选择性别");
        if (!r.get("nick_name").isEmpty()) u.nick = r.get("nick_name");
        u.sex = r.get("sex");
        u.birthday = r.get("birthday");
        return done("保存成功");
    }

    private Object editImg(Req r) {
        User u = me(r);
        u.head = save(r, "head_pic");
        return done("头像已更新");
    }

    private Object editPassword(Req r) {
        User u = me(r);
        need(u.password.equals(r.raw("oldpwd")), "原密码错误");
        need(!r.raw("password").isEmpty(), "请输入新密码");
        need(r.raw("password").equals(r.raw("cpassword")), "两次输入的密码不一致");
        u.password = r.raw("password");
        return done("密码修改成功，请重新登录");
    }

    private Object updateImg(Req r) {
        me(r);
        return new Reply(1, "上传成功", map("phote", save(r, "photo")));
    }

    private Object myTeam(Req r) {
        User u = me(r);
        boolean merchants = r.get("type").equals("2");
        return page(users.values().stream().filter(m -> m.inviter == u.id && (!merchants || m.merchant))
                .map(m -> map("user_id", m.id, "user_name", m.mobile, "nick_name", m.nick, "head_pic", m.head, "vip_type", m.merchant ? "1" : "0"))
                .toList(), r);
    }

    private Object toMerchant(Req r) {
        User u = me(r), m = users.get(toInt(r.get("user_id")));
        need(u.partner, "只有合伙人可以设置商家");
        need(m != null && m.inviter == u.id, "该用户不是您的团队成员");
        m.merchant = r.get("type").equals("1");
        return done(m.merchant ? "已设为商家" : "已取消商家");
    }

    private Object getPushList(Req r) {
        return page(reversed(me(r).messages), r);
    }

    private Object recharge(Req r) {
        User u = me(r);
        long amount = cents(r.get("money"));
        need(amount > 0, "请输入充值金额");
        need(List.of("1", "2").contains(r.get("payment")), "请选择支付方式");
        // No money is taken here: the order stays unpaid, and the balance is credited only when
        // notifyPay is later called with this order's number.
        return new Reply(1, "下单成功", payData(order(u, amount, r.get("payment"), 0, "余额充值")));
    }

    private Object level(Req r) {
        return data.get("levels");
    }

    private Object receiveMerchant(Req r) {
        User u = me(r);
        need(!u.trialUsed, "您已领取过免费试用");
        need(!vipActive(u), "您已是商家会员");
        u.trialUsed = true;
        u.vip = -1;
        u.vipEnd = now() + level(0).get("vip_time").getAsInt() * DAY;
        return done("领取成功");
    }

    private Object buyMerchant(Req r) {
        User u = me(r);
        int i = toInt(r.get("id")) - 1;
        need(i >= 1 && i <= 3, "请选择会员类型");
        JsonObject level = level(i);
        long price = cents(s(level, "vip_price"));
        charge(u, price, "购买" + s(level, "vip_name"));
        u.vipEnd = (u.vip == i && vipActive(u) ? u.vipEnd : now()) + level.get("vip_time").getAsInt() * DAY;
        u.vip = i;
        User inviter = users.get(u.inviter);
        long bonus = BigDecimal.valueOf(price).multiply(new BigDecimal(s(data, "invite_bonus_rate"))).setScale(0, RoundingMode.HALF_UP).longValue();
        if (inviter != null && bonus > 0) {
            inviter.bonus += bonus;
            credit(inviter, bonus, "邀请奖励：" + u.nick + "开通" + s(level, "vip_name"));
        }
        return new Reply(1, "购买成功", userBean(u));
    }

    private Object withdrawCash(Req r) {
        User u = me(r);
        long amount = cents(r.get("money"));
        need(!u.payType.equals("0"), "请先绑定提现账户");
        need(amount > 0, "请输入提现金额");
        need(amount <= u.money, "提现金额不能超过余额");
        // No payout happens: the amount only moves from money into cash, an account-log entry is
        // written and a message is stored for the user.
        charge(u, amount, "提现到" + (u.payType.equals("1") ? "支付宝" : "微信") + "：" + u.account);
        u.cash += amount;
        message(u, "提现申请已提交", "您申请提现" + yuan(amount) + "元，将转入您绑定的账户");
        return done("提现申请已提交");
    }

    private Object bindingAccount(Req r) {
        User u = me(r);
        need(List.of("1", "2").contains(r.get("type")), "请选择账户类型");
        need(!r.get("account").isEmpty(), "请输入账号");
        u.payType = r.get("type");
        u.account = r.get("account");
        u.accountName = r.get("name");
        return done("绑定成功");
    }

    private Object myMoney(Req r) {
        User u = me(r);
        return map("money", yuan(u.money), "cashmoney", yuan(u.cash));
    }

    private Object getAccountLog(Req r) {
        return page(reversed(me(r).accountLog), r);
    }

    private Object applyPartner(Req r) {
        User u = me(r);
        need(!r.get("name").isEmpty(), "请输入姓名");
        need(!u.partner, "您已是合伙人");
        u.partner = true;
        u.partnerName = r.get("name");
        return done("申请成功，您已成为合伙人");
    }

    private Object myCredit(Req r) {
        User u = r.get("user_id").isEmpty() ? me(r) : user(r.get("user_id"));
        long[] n = ratings(u);
        long points = points(u), total = n[0] + n[1] + n[2];
        JsonArray steps = data.getAsJsonObject("credit").getAsJsonArray("levels");
        int level = 0;
        for (JsonElement min : steps) if (points >= min.getAsLong()) level++;
        return map("level", level, "points", String.valueOf(points), "rate", String.valueOf(total == 0 ? 100 : n[0] * 100 / total),
                "praise", String.valueOf(n[0]), "middle", String.valueOf(n[1]), "no", String.valueOf(n[2]));
    }

    private Object getShopInfo(Req r) {
        User viewer = find(r), u = user(r.get("user_id"));
        return map("user_id", u.id, "nick_name", u.nick, "head_pic", u.head, "is_follow", viewer != null && viewer.follows.contains(u.id) ? "2" : "1");
    }

    private Object certification(Req r) {
        User u = me(r);
        need(!u.audit.equals("0"), "实名认证正在审核中");
        need(!u.audit.equals("1"), "您已通过实名认证");
        need(Stream.of("idcard_front", "idcard_opposite", "idcard_photo").allMatch(r.files::containsKey)
                || !u.front.isEmpty() && !u.back.isEmpty() && !u.photo.isEmpty() && !r.files.isEmpty(), "请上传身份证正反面和手持照片");
        if (r.files.containsKey("idcard_front")) u.front = save(r, "idcard_front");
        if (r.files.containsKey("idcard_opposite")) u.back = save(r, "idcard_opposite");
        if (r.files.containsKey("idcard_photo")) u.photo = save(r, "idcard_photo");
        // Nothing in this stub moves audit on from "0", so once submitted, a certification stays
        // under review and a resubmission is refused.
        u.audit = "0";
        return done("提交成功，请等待审核");
    }

    private Object myInvite(Req r) throws WriterException, IOException {
        User u = me(r);
        String qr = "qrcode/" + u.code + ".png";
        if (file("/" + qr) == null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            String url = s(data, "invite_url").replace("{code}", u.code);
            MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300), "PNG", png);
            write(qr, png.toByteArray());
        }
        return map("user_type", userType(u), "invitation_code", u.code, "invitation_qrcode", qr, "invitation_num", team(u).size(),
                "bonus_money", yuan(u.bonus));
    }

    private Object getUserTagList(Req r) {
        return me(r).tags.stream().map(tags::get).map(t -> map("id", t.id(), "tag_name", t.name())).toList();
    }

    private Object fansList(Req r) {
        return page(me(r).follows.stream().map(users::get).map(f -> map("id", f.id, "nick_name", f.nick, "head_pic", f.head)).toList(), r);
    }

    private Object follow(Req r) {
        User u = me(r), other = user(r.get("user_id"));
        need(other != u, "不能关注自己");
        if (r.get("type").equals("1")) u.follows.add(other.id);
        else u.follows.remove(other.id);
        return done(r.get("type").equals("1") ? "关注成功" : "已取消关注");
    }

    private Object partner(Req r) {
        User u = me(r);
        List<User> team = team(u);
        return map("user_id", u.id, "invitation_num", team.size(), "num", (int) team.stream().filter(m -> m.merchant).count(),
                "bonus_money", yuan(u.bonus), "is_forbidden", u.forbidden ? "1" : "0");
    }

    private Object forbidden(Req r) {
        User u = me(r);
        need(u.partner, "只有合伙人可以设置");
        u.forbidden = r.get("type").equals("1");
        return done(u.forbidden ? "已开启" : "已关闭");
    }

    private Object getRecommendTaskList(Req r) {
        return page(rows(showing().sorted(Comparator.comparingLong((Task t) -> -(approved(t) + t.look)).thenComparing(t -> -t.id))), r);
    }

    // ---- IndexApi

    private Object getTaskCategoryList(Req r) {
        return categories().map(c -> map("id", s(c, "id"), "category_name", s(c, "category_name"), "category_img", s(c, "category_img"))).toList();
    }

    private Object getTaskCategoryListInt(Req r) {
        String type = r.get("type");
        return categories().filter(c -> c.get("task_type").getAsInt() > 0 && (type.isEmpty() || type.equals("-1") || type.equals(s(c, "task_type"))))
                .map(c -> map("id", s(c, "id"), "category_name", s(c, "category_name"), "category_img", s(c, "category_img"))).toList();
    }

    private Object getBidRankTaskList(Req r) {
        return page(rows(sorted(showing(), "")), r);
    }

    private Object getTaskList(Req r) {
        String type = r.get("type"), category = r.get("category"), user = r.get("user_id");
        return page(rows(sorted(showing().filter(t -> type.isEmpty() || type.equals("-1") || type.equals(s(category(t.category), "task_type")))
                .filter(t -> category.isEmpty() || category.equals(t.category))
                .filter(t -> user.isEmpty() || user.equals(String.valueOf(t.user))), r.get("sort"))), r);
    }

    private Object searchTaskList(Req r) {
        String tag = r.get("tag_id"), search = r.get("search");
        return page(rows(sorted(showing().filter(t -> tags.containsKey(tag) ? t.tags.contains(tag) : text(t).contains(tag))
                .filter(t -> (t.title + " " + t.keyword).contains(search)), "1")), r);
    }

    private Object getTagTaskList(Req r) {
        User u = find(r);
        return page(rows(sorted(showing().filter(t -> !t.tags.isEmpty()
                && (u == null || u.tags.isEmpty() || t.tags.stream().anyMatch(u.tags::contains))), "1")), r);
    }

    private Object getHelpList(Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("helps")) all.add(map("id", s(e.getAsJsonObject(), "id"), "title", s(e.getAsJsonObject(), "title")));
        return page(all, r);
    }

    private Object applyInfo(Req r) {
        String id = s(data, "apply_info_article");
        JsonObject a = data.getAsJsonObject("articles").getAsJsonObject(id);
        return map("id", id, "title", s(a, "title"), "content", s(a, "content"));
    }

    private Object articleInfo(Req r) {
        JsonElement a = data.getAsJsonObject("articles").get(r.get("id"));
        return a == null ? html("内容不存在", "") : html(s(a.getAsJsonObject(), "title"), s(a.getAsJsonObject(), "content"));
    }

    private Object helpInfo(Req r) {
        for (JsonElement e : data.getAsJsonArray("helps")) {
            if (s(e.getAsJsonObject(), "id").equals(r.get("id"))) return html(s(e.getAsJsonObject(), "title"), s(e.getAsJsonObject(), "content"));
        }
        return html("内容不存在", "");
    }

    private Object registerPage(Req r) {
        return new Html(s(data, "register_page").replace("{code}", r.get("invitation_code").replaceAll("[^A-Za-z0-9]", "")));
    }

    // ---- TaskApi

    private Object getTaskCategoryListMy(Req r) {
        Map<String, List<Map<String, Object>>> byType = categories().filter(c -> c.get("task_type").getAsInt() > 0).collect(Collectors.groupingBy(
                c -> s(c, "task_type"), Collectors.mapping(c -> map("id", s(c, "id"), "category_name", s(c, "category_name"),
                        "category_img", s(c, "category_img")), Collectors.toList())));
        return map("task_type", userType(me(r)), "list1", byType.getOrDefault("2", List.of()), "list2", byType.getOrDefault("1", List.of()));
    }

    private Object getTaskCategoryInfo(Req r) {
        JsonObject c = category(r.get("category_id"));
        need(c.get("task_type").getAsInt() > 0, "请选择任务分类");
        return c;
    }

    private Object charge(Req r) {
        return data.get("fee_rate");
    }

    private Object getTaskAuthtime(Req r) {
        return data.get("auth_times");
    }

    private Object addTask(Req r) {
        return saveTask(r, false);
    }

    private Object updateTask3(Req r) {
        return saveTask(r, true);
    }

    /** addTask creates a task or re-publishes a draft; updateTask3 edits a showing or paused one (price, count and tags stay). */
    private Reply saveTask(Req r, boolean edit) {
        User u = me(r);
        Task t = r.get("task_id").isEmpty() ? new Task() : own(u, r.get("task_id"));
        if (edit) need(editBlock(t, "1").isEmpty(), editBlock(t, "1"));
        else need(t.id == 0 || t.order.equals("0") || t.audit.equals("2"), "该任务已发布");
        JsonObject cat = category(edit || r.get("category_id").isEmpty() ? t.category : r.get("category_id"));
        need(cat.get("task_type").getAsInt() > 0, "请选择任务分类");
        need(!r.get("title").isEmpty(), "请输入任务标题");
        long end = time(r.get("end_time"));
        need(end > now(), "截止时间必须晚于当前时间");
        need(toInt(r.get("auth_time")) > 0, "请选择审核时间");
        List<Map<String, Object>> steps = steps(r.get("step"));
        need(steps.size() <= toInt(s(cat, "max_step_num")), "步骤不能超过" + s(cat, "max_step_num") + "个");
        long price = t.price;
        int zong = t.zong;
        List<String> tagIds = t.tags;
        if (!edit) {
            price = cents(r.get("price"));
            zong = toInt(r.get("task_zong"));
            need(price >= cents(s(cat, "limit_money")), "单价不能低于" + s(cat, "limit_money") + "元");
            need(zong >= Math.max(1, toInt(s(cat, "limit_num"))), "数量不能少于" + s(cat, "limit_num") + "个");
            tagIds = Arrays.stream(r.get("tag_id").split(",")).map(String::trim).filter(tags::containsKey).distinct().toList();
        }
        long total = (price + tagIds.stream().mapToLong(id -> tags.get(id).price()).sum()) * zong;
        String payType = r.get("pay_type");
        boolean publish = !edit && r.get("is_show").equals("2");
        need(!publish || List.of("1", "2", "3").contains(payType), "请选择支付方式");
        need(!publish || !payType.equals("3") || u.money >= total, "余额不足");
        if (t.id == 0) {
            t.id = ++nextId;
            t.user = u.id;
            t.created = now();
            tasks.put(t.id, t);
        }
        t.category = s(cat, "id");
        t.title = r.get("title");
        t.keyword = r.get("keyword");
        t.mobileType = r.get("mobile_type");
        t.end = end;
        t.authTime = String.valueOf(toInt(r.get("auth_time")));
        t.remark = r.get("remark");
        t.requir = r.get("requir");
        t.taskCode = r.get("task_code").equals("1") ? "1" : "2";
        t.qrcode = r.get("qrcode");
        t.linkUrl = r.get("link_url");
        t.desc = r.get("desc");
        t.steps = steps;
        if (!edit) {
            t.price = price;
            t.zong = t.num = zong;
            t.tags = tagIds;
            t.total = total;
            u.tags.addAll(tagIds);
        }
        if (edit) return new Reply(1, "修改成功", "");
        if (!publish) return new Reply(1, "保存成功", "");
        if (payType.equals("3")) {
            charge(u, total, "发布任务：" + t.title);
            publish(t, total);
            return new Reply(1, "发布成功", "");
        }
        return new Reply(payType.equals("1") ? 2 : 3, "请完成支付", payData(order(u, total, payType, t.id, "发布任务：" + t.title)));
    }

    private Object updateTaskDetail(Req r) {
        User u = me(r);
        Task t = tasks.get(toInt(r.get("task_id")));
        String why = t == null || t.deleted || t.user != u.id ? "任务不存在" : editBlock(t, r.get("type"));
        if (!why.isEmpty()) return map("judge", 0L, "info", why);
        return map("judge", 1L, "info", "", "id", t.id, "user_id", t.user, "category_id", t.category, "title", t.title, "keyword", t.keyword,
                "mobile_type", t.mobileType, "end_time", fmt(t.end), "auth_time", t.authTime, "price", yuan(t.price), "task_zong", t.zong,
                "total_price", yuan(t.total), "tag_id", String.join(",", t.tags), "remark", t.remark, "requir", t.requir, "task_code", t.taskCode,
                "qrcode", t.qrcode, "link_url", t.linkUrl, "desc", t.desc, "max_step_num", s(category(t.category), "max_step_num"),
                "tag_name", t.tags.stream().map(tags::get).map(g -> map("id", g.id(), "tag_name", g.name(), "price", yuan(g.price()))).toList(),
                "sept", t.steps);
    }

    private Object taskCount(Req r) {
        User u = me(r);
        int[] n = new int[5];
        mine(u).forEach(t -> n[bucket(t)]++);
        return map("count1", n[0], "count2", n[1], "count3", n[3], "count4", n[2], "count5", n[4]);
    }

    private Object getTaskListMy(Req r) {
        int status = toInt(r.get("status"));
        return page(mine(me(r)).filter(t -> bucket(t) == status).map(t -> map("id", t.id, "title", t.title, "task_num", t.num,
                "look_num", t.look, "end_time", fmt(t.end), "tasklogcount", (int) logsOf(t).filter(l -> l.status.equals("1")).count(),
                "audit_status", t.audit, "audit_info", t.auditInfo, "order_status", t.order, "price", yuan(t.price),
                "category_img", s(category(t.category), "category_img"))).toList(), r);
    }

    private Object handleTask(Req r) {
        User u = me(r);
        Task t = own(u, r.get("task_id"));
        switch (r.get("type")) {
            case "1" -> {
                need(t.audit.equals("3"), t.audit.equals("8") ? "任务已被下架：" + t.auditInfo : "只有暂停中的任务可以重新开始");
                t.audit = "1";
                return done("任务已重新开始");
            }
            case "2" -> {
                int n = toInt(r.get("num"));
                need(n > 0, "请输入追加数量");
                need(open(t), "当前状态不能追加名额");
                long cost = perCopy(t) * n;
                charge(u, cost, "追加名额：" + t.title);
                t.zong += n;
                t.num += n;
                t.total += cost;
                t.money += cost;
                return done("已追加" + n + "个名额");
            }
            case "3" -> {
                need(t.audit.equals("1"), "只有展示中的任务可以暂停");
                t.audit = "3";
                return done("任务已暂停");
            }
            case "4", "6" -> {
                need(open(t) || t.audit.equals("7"), "当前状态不能退款");
                long back = close(t, "4");
                return done("退款成功，" + yuan(back) + "元已退回余额");
            }
            case "5" -> {
                need(t.order.equals("0") || List.of("2", "4", "5").contains(t.audit), "只能删除未发布或已结束的任务");
                t.deleted = true;
                return done("删除成功");
            }
            case "7" -> {
                int days = toInt(r.get("days"));
                need(days > 0, "请输入延长天数");
                need(open(t), "当前状态不能延长");
                t.end += days * DAY;
                return done("已延长" + days + "天");
            }
            default -> throw new Fail("未知操作");
        }
    }

    private Object bidPrice(Req r) {
        User u = me(r);
        Task t = own(u, r.get("task_id"));
        need(available(t), "只有展示中的任务可以竞价");
        long money = cents(r.get("money")), min = topMoney();
        need(money >= min, "出价不能低于" + yuan(min) + "元");
        charge(u, money, "头条竞价：" + t.title);
        bids.add(new Bid(t.id, money, LocalDate.now(ZONE).toString()));
        return done("竞价成功");
    }

    private Object bidRankList(Req r) {
        own(me(r), r.get("task_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        board().forEach((id, money) -> {
            User p = users.get(tasks.get(id).user);
            list.add(map("nick_name", p.nick, "user_id", p.id, "money", yuan(money), "head_pic", p.head, "task_id", id));
        });
        return map("list", list, "top_money", yuan(topMoney()));
    }

    private Object taskDetail(Req r) {
        User u = find(r);
        Task t = task(r.get("task_id"));
        t.look++;
        if (u != null) {
            u.browsed.remove(t.id);
            u.browsed.put(t.id, now());
        }
        return detailBean(t, u, null);
    }

    private Object authTaskLog(Req r) {
        Task t = own(me(r), r.get("task_id"));
        List<Log> list = logsOf(t).filter(l -> l.status.equals("1")).sorted(Comparator.comparingLong(l -> l.submitted)).toList();
        int p = toInt(r.get("p"));
        need(p >= 1 && p <= list.size(), "没有更多待审核的记录");
        Log l = list.get(p - 1);
        User w = users.get(l.user);
        return map("id", l.id, "nick_name", w.nick, "user_name", w.id, "log_times", span(l.submitted - l.signed), "log_time", fmt(l.submitted),
                "valid_info", l.valid);
    }

    private Object exportTsakList(Req r) {
        Task t = own(me(r), r.get("task_id"));
        String type = r.get("type");
        return page(logsOf(t).filter(l -> !List.of("0", "7").contains(l.status))
                .filter(l -> type.isEmpty() || type.equals("0") || type.equals(switch (l.status) {
                    case "1", "6" -> "1";
                    case "3", "4" -> "2";
                    default -> "3";
                }))
                .map(l -> map("user_id", l.user, "log_time", fmt(l.submitted), "finish_time", l.finished == 0 ? "" : fmt(l.finished),
                        "valid_status", switch (l.status) {
                            case "1", "6" -> "1";
                            case "3", "4" -> "3";
                            default -> "2";
                        }, "valid_info", l.valid)).toList(), r);
    }

    private Object getTagList(Req r) {
        String search = r.get("search");
        return tags.values().stream().filter(t -> t.name().contains(search))
                .map(t -> map("id", t.id(), "tag_name", t.name(), "tag_price", yuan(t.price()), "ischeck", false, "isIscheck", false)).toList();
    }

    private Object addTag(Req r) {
        User u = me(r);
        String name = r.get("name");
        need(!name.isEmpty(), "请输入标签名称");
        Tag tag = tags.values().stream().filter(t -> t.name().equals(name)).findFirst().orElse(null);
        if (tag == null) tags.put(String.valueOf(++nextId), tag = new Tag(String.valueOf(nextId), name, cents(s(data, "default_tag_price"))));
        u.tags.add(tag.id());
        return done("添加成功");
    }

    private Object reportTask(Req r) {
        User u = me(r);
        Task t = task(r.get("task_id"));
        need(!r.get("reason").isEmpty(), "请填写举报原因");
        String img = r.files.containsKey("reason_img") ? save(r, "reason_img") : "";
        reports.add(map("task_id", t.id, "user_id", u.id, "reason", r.get("reason"), "img", img, "add_time", fmt(now())));
        return done("举报成功，我们会尽快核实");
    }

    // ---- TaskLogApi

    private Object getTsak(Req r) {
        User u = me(r);
        Task t = task(r.get("task_id"));
        Log l = logsOf(t).filter(x -> x.user == u.id).findFirst().orElse(null);
        need(l == null || !l.status.equals("0"), "您已报名该任务");
        need(l == null || RETRY.contains(l.status), "您已提交过该任务");
        signUp(u, t, l);
        return new Reply(1, "报名成功", detailBean(t, u, null));
    }

    private Object submitTask(Req r) {
        User u = me(r);
        Log l = logs.get(toInt(r.get("tasklog_id")));
        need(l != null && l.user == u.id, "记录不存在");
        need(l.status.equals("0"), l.status.equals("7") ? "任务已过期" : "该任务已提交");
        Task t = tasks.get(l.task);
        List<Map<String, Object>> valid = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.get("valid")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                valid.add(map("step_id", s(o, "step_id"), "step_category", s(o, "step_category"), "step_text", s(o, "step_text"),
                        "step_info", s(o, "step_info")));
            }
        } catch (RuntimeException e) {
            throw new Fail("提交内容格式错误");
        }
        for (Map<String, Object> step : t.steps) {
            if (List.of("1", "3").contains(step.get("step_category")) && step.get("step_check").equals("1")) {
                need(valid.stream().anyMatch(v -> v.get("step_id").equals(step.get("id")) && !v.get("step_info").equals("")),
                        step.get("step_category").equals("1") ? "请上传截图" : "请填写所需信息");
            }
        }
        l.valid = valid;
        l.status = "1";
        l.submitted = now();
        l.authDeadline = l.submitted + toInt(t.authTime) * DAY;
        message(users.get(t.user), "有新的任务提交", u.nick + "提交了任务「" + t.title + "」，请及时审核");
        return new Reply(1, "提交成功", detailBean(t, u, l));
    }

    private Object getTaskLogList(Req r) {
        User u = me(r);
        List<String> group = switch (r.get("status")) {
            case "1" -> List.of("0", "7");
            case "2" -> List.of("1", "2", "3", "4");
            default -> List.of("5", "6", "8");
        };
        return page(reversed(logs.values().stream().filter(l -> l.user == u.id && group.contains(l.status)).map(l -> {
            Task t = tasks.get(l.task);
            return map("id", l.id, "task_id", t.id, "category_img", s(category(t.category), "category_img"), "task_name", t.title,
                    "task_price", yuan(t.price), "valid_status", l.status, "valid_time", fmt(l.deadline),
                    "valid_auth_time", l.authDeadline == 0 ? "" : fmt(l.authDeadline), "finish_time", l.finished == 0 ? "" : fmt(l.finished),
                    "valid_text", l.text);
        }).toList()), r);
    }

    private Object handleTaskLog(Req r) {
        User u = me(r);
        Log l = logs.get(toInt(r.get("tasklog_id")));
        need(l != null, "记录不存在");
        Task t = tasks.get(l.task);
        String type = r.get("type");
        need(List.of("1", "2", "3", "4").contains(type) ? l.user == u.id : t.user == u.id, "无权操作该记录");
        User worker = users.get(l.user);
        switch (type) {
            case "1" -> {
                need(l.status.equals("0"), "该任务已提交，不能取消");
                logs.remove(l.id);
                release(t);
                return done("已取消报名");
            }
            case "2" -> {
                need(RETRY.contains(l.status), "当前状态不能重新报名");
                signUp(u, t, l);
                return done("报名成功");
            }
            case "3" -> {
                need(l.status.equals("2"), "只有未通过的任务可以申请复审");
                l.status = "6";
                l.authDeadline = now() + toInt(t.authTime) * DAY;
                return done("已申请复审");
            }
            case "4" -> {
                need(l.status.equals("3"), "该任务不能评价");
                need(List.of("1", "2", "3").contains(r.get("comment")), "请选择评价");
                l.status = "4";
                l.comment = r.get("comment");
                return done("评价成功");
            }
            case "5", "7" -> {
                need(l.status.equals("1"), "该记录不在待审核状态");
                need(!r.get("desc").isEmpty(), type.equals("5") ? "请填写驳回原因" : "请填写举报原因");
                need(r.get("img").isEmpty() || file("/" + r.get("img")) != null, "图片未上传");
                l.status = type.equals("5") ? "2" : "5";
                l.text = r.get("desc");
                l.img = r.get("img");
                l.finished = now();
                if (type.equals("5")) release(t);
                else reports.add(map("tasklog_id", l.id, "user_id", u.id, "reason", l.text, "img", l.img, "add_time", fmt(now())));
                message(worker, type.equals("5") ? "任务未通过审核" : "任务被举报", "任务「" + t.title + "」：" + l.text);
                return done(type.equals("5") ? "已驳回" : "举报成功");
            }
            case "6" -> {
                need(l.status.equals("1"), "该记录不在待审核状态");
                approve(l);
                return done("审核通过，赏金已发放");
            }
            default -> throw new Fail("未知操作");
        }
    }

    private Object getBrowseList(Req r) {
        User u = me(r);
        List<Map<String, Object>> list = new ArrayList<>();
        u.browsed.forEach((id, time) -> {
            Task t = tasks.get(id);
            if (!t.deleted) list.add(map("id", t.id, "title", t.title, "price", yuan(t.price), "add_time", fmt(time)));
        });
        return page(reversed(list), r);
    }

    private Object detail(Req r) {
        User u = me(r);
        Log l = logs.get(toInt(r.get("id")));
        need(l != null && (l.user == u.id || tasks.get(l.task).user == u.id), "记录不存在");
        return detailBean(tasks.get(l.task), u, l);
    }

    // ---- the payment provider's callback (tests play the provider; the app never calls it)

    private Object notifyPay(Req r) {
        // The order is found by out_trade_no alone and the credited amount comes from the stored
        // order; Alipay and WeChat notifications also carry a signature and an amount, and this
        // stub reads neither.
        Order o = orders.get(r.get("out_trade_no"));
        need(o != null, "订单不存在");
        if (o.paid) return new Reply(1, "订单已支付", map("out_trade_no", o.no));
        o.paid = true;
        User u = users.get(o.user);
        Task t = tasks.get(o.task);
        if (o.task == 0) {
            credit(u, o.amount, "余额充值（" + (o.payment.equals("1") ? "支付宝" : "微信") + "）");
            message(u, "充值成功", "您已成功充值" + yuan(o.amount) + "元");
        } else if (!t.deleted && t.order.equals("0") && t.total == o.amount) {
            entry(u, o.subject + "（" + (o.payment.equals("1") ? "支付宝" : "微信") + "）", "2", o.amount);
            publish(t, o.amount);
        } else {
            credit(u, o.amount, "订单已失效，款项退回余额：" + o.subject);
        }
        return new Reply(1, "支付成功", map("out_trade_no", o.no));
    }

    // ---- rules shared by the endpoints

    /** Time-driven changes: unsubmitted sign-ups expire, unreviewed submissions pass, tasks past their end close. */
    private void tick() {
        long now = now();
        for (Log l : logs.values()) {
            if (l.status.equals("0") && l.deadline < now) {
                l.status = "7";
                release(tasks.get(l.task));
            } else if (l.status.equals("1") && l.authDeadline < now) {
                approve(l);
            }
        }
        for (Task t : tasks.values()) if (open(t) && t.end < now) close(t, "5");
    }

    private void publish(Task t, long paid) {
        t.order = "1";
        t.audit = "1"; // no admin reviews tasks here: a paid task shows at once
        t.money = paid;
        t.num = t.zong;
        message(users.get(t.user), "任务已发布", "任务「" + t.title + "」已发布");
    }

    private Log signUp(User u, Task t, Log l) {
        need(t.user != u.id, "不能领取自己发布的任务");
        need(available(t), "任务名额已满或已结束");
        if (l == null) {
            l = new Log();
            l.id = ++nextId;
            l.task = t.id;
            l.user = u.id;
            logs.put(l.id, l);
        }
        l.status = "0";
        l.signed = now();
        l.deadline = l.signed + data.get("submit_hours").getAsLong() * HOUR;
        l.submitted = l.authDeadline = l.finished = 0;
        l.text = l.img = "";
        l.valid = List.of();
        t.num--;
        return l;
    }

    private void approve(Log l) {
        Task t = tasks.get(l.task);
        l.status = "3";
        l.finished = now();
        t.money -= perCopy(t);
        credit(users.get(l.user), t.price, "任务赏金：" + t.title);
        message(users.get(l.user), "任务审核通过", "任务「" + t.title + "」已通过审核，赏金" + yuan(t.price) + "元已到账");
    }

    /** A taken copy comes back: it reopens on a running task, or its money goes back to the publisher. */
    private void release(Task t) {
        if (open(t)) {
            t.num++;
        } else {
            t.money -= perCopy(t);
            credit(users.get(t.user), perCopy(t), "任务退款：" + t.title);
        }
    }

    /** Ends a task (4 cancelled by refund, 5 ended) and refunds its open copies; copies in progress stay reserved. */
    private long close(Task t, String state) {
        long back = perCopy(t) * t.num;
        t.num = 0;
        t.money -= back;
        t.audit = state;
        if (back > 0) credit(users.get(t.user), back, "任务退款：" + t.title);
        return back;
    }

    private Order order(User u, long amount, String payment, int task, String subject) {
        Order o = new Order();
        o.no = "PAY" + System.currentTimeMillis() + (++nextId);
        o.user = u.id;
        o.amount = amount;
        o.payment = payment;
        o.task = task;
        o.subject = subject;
        orders.put(o.no, o);
        return o;
    }

    /** What the pay SDK gets: an Alipay order string (payment 1) or the WeChat request fields (2). */
    private Object payData(Order o) {
        JsonObject pay = data.getAsJsonObject("pay");
        if (o.payment.equals("1")) {
            // This is not a genuine Alipay order string: Alipay's app payment puts the order
            // fields into a biz_content JSON parameter and signs with RSA or RSA2, whereas this
            // stub appends an MD5 of the string followed by the key.
            String order = "app_id=" + s(pay, "alipay_app_id") + "&method=alipay.trade.app.pay&out_trade_no=" + o.no + "&total_amount="
                    + yuan(o.amount) + "&subject=" + URLEncoder.encode(o.subject, StandardCharsets.UTF_8);
            return order + "&sign=" + md5(order + s(pay, "key"));
        }
        // prepayid is this stub's own order number; with WeChat Pay the prepay id is issued by
        // WeChat's unified-order interface.
        Map<String, Object> req = map("appid", s(pay, "wechat_appid"), "partnerid", s(pay, "wechat_partnerid"), "prepayid", o.no,
                "package", "Sign=WXPay", "noncestr", HexFormat.of().formatHex(bytes(8)), "timestamp", now() / 1000);
        // The sign is the MD5 of TreeMap.toString(), text such as "{appid=..., noncestr=...}",
        // with the key appended; WeChat Pay instead signs the "key=value" pairs sorted by name,
        // joined by '&' and followed by "&key=" and the key, and then uppercases the result.
        req.put("sign", md5(new TreeMap<>(req) + s(pay, "key")).toUpperCase());
        return req;
    }

    private Map<String, Object> detailBean(Task t, User viewer, Log shown) {
        User p = users.get(t.user);
        Log mine = viewer == null ? null : logsOf(t).filter(l -> l.user == viewer.id).findFirst().orElse(null);
        boolean active = mine != null && mine.status.equals("0");
        boolean canTake = viewer != p && (active || available(t) && (mine == null || RETRY.contains(mine.status)));
        int done = approved(t);
        return map("id", t.id, "user_id", t.user, "title", t.title, "price", yuan(t.price), "task_come", done, "task_num", t.num,
                "task_come_rate", t.zong == 0 ? 0L : done * 100L / t.zong, "task_num_rate", t.zong == 0 ? 0L : t.num * 100L / t.zong,
                "remark", t.remark, "requir", t.requir, "end_time", fmt(t.end), "auth_time", t.authTime, "valid_auth_day", t.authTime,
                "tasklog_id", active ? mine.id : 0, "is_user", canTake ? "1" : "-1", "valid_time", active ? span(mine.deadline - now()) : "",
                "task_code", t.taskCode, "qrcode", t.qrcode, "desc", t.desc, "link_url", t.linkUrl, "keyword", t.keyword,
                "tag_name2", s(category(t.category), "category_name"), "tag_name", tagNames(t), "category_img", s(category(t.category), "category_img"),
                "user", map("fans", viewer != null && viewer.follows.contains(p.id) ? "1" : "0", "nick_name", p.nick,
                        "points", String.valueOf(points(p)), "mobile", p.mobile, "head_pic", p.head),
                "sept", t.steps.stream().map(step -> {
                    Map<String, Object> m = new LinkedHashMap<>(step);
                    m.put("valid", shown == null ? "" : shown.valid.stream().filter(v -> v.get("step_id").equals(step.get("id")))
                            .map(v -> v.get("step_info")).findFirst().orElse(""));
                    return m;
                }).toList());
    }

    private List<Map<String, Object>> rows(Stream<Task> list) {
        return list.map(t -> map("id", t.id, "user_id", t.user, "title", t.title, "price", yuan(t.price), "task_come", approved(t),
                "task_num", t.num, "keyword", t.keyword, "tag_name2", s(category(t.category), "category_name"),
                "tag_name", tagNames(t), "category_img", s(category(t.category), "category_img"), "add_time", fmt(t.created))).toList();
    }

    /** sort "1" newest, "2" highest reward, otherwise today's headline bids first. */
    private Stream<Task> sorted(Stream<Task> list, String sort) {
        Map<Integer, Long> board = board();
        Comparator<Task> newest = Comparator.comparingInt(t -> -t.id);
        return list.sorted(switch (sort) {
            case "1" -> newest;
            case "2" -> Comparator.comparingLong((Task t) -> -t.price).thenComparing(newest);
            default -> Comparator.comparingLong((Task t) -> -board.getOrDefault(t.id, 0L)).thenComparing(newest);
        });
    }

    /** Today's headline ranking: task id to the sum of its bids, highest first, as many as there are slots. */
    private Map<Integer, Long> board() {
        String today = LocalDate.now(ZONE).toString();
        Map<Integer, Long> sums = bids.stream().filter(b -> b.day().equals(today) && available(tasks.get(b.task())))
                .collect(Collectors.groupingBy(Bid::task, Collectors.summingLong(Bid::money)));
        Map<Integer, Long> board = new LinkedHashMap<>();
        sums.entrySet().stream().sorted(Map.Entry.<Integer, Long>comparingByValue().reversed())
                .limit(data.getAsJsonObject("bid").get("slots").getAsInt()).forEach(e -> board.put(e.getKey(), e.getValue()));
        return board;
    }

    /** The lowest bid accepted now: the floor, or once the board is full, its last place plus one step. */
    private long topMoney() {
        JsonObject bid = data.getAsJsonObject("bid");
        List<Long> board = new ArrayList<>(board().values());
        long min = cents(s(bid, "min"));
        return board.size() < bid.get("slots").getAsInt() ? min : Math.max(min, board.get(board.size() - 1) + cents(s(bid, "step")));
    }

    private String editBlock(Task t, String type) {
        if (List.of("1", "2").contains(type)) {
            if (!List.of("1", "3").contains(t.audit) || t.order.equals("0")) return "只有展示中或暂停的任务可以修改";
            if (logsOf(t).findAny().isPresent()) return "已有用户领取该任务，不能修改";
        }
        if (type.equals("0") && !t.order.equals("0") && !t.audit.equals("2")) return "该任务已发布";
        return "";
    }

    private List<Map<String, Object>> steps(String json) {
        List<Map<String, Object>> steps = new ArrayList<>();
        if (json.isEmpty()) return steps;
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (!List.of("1", "2", "3", "4").contains(s(o, "step_category"))) throw new IllegalArgumentException();
                steps.add(map("id", String.valueOf(++nextId), "step_category", s(o, "step_category"), "step_check", s(o, "step_check"),
                        "step_img", s(o, "step_img"), "step_src", s(o, "step_src"), "step_text", s(o, "step_text")));
            }
        } catch (RuntimeException e) {
            throw new Fail("步骤格式错误");
        }
        return steps;
    }

    private Map<String, Object> userBean(User u) {
        return map("user_id", u.id, "nick_name", u.nick, "head_pic", u.head, "sex", u.sex, "mobile", u.mobile, "birthday", u.birthday,
                "user_type", userType(u), "vip_level", u.vip == 0 ? "0" : vipActive(u) ? String.valueOf(u.vip) : "99",
                "vip_end_time", u.vipEnd == 0 ? "" : fmt(u.vipEnd).substring(0, 10), "audit_state", u.audit, "idcard_front", u.front,
                "idcard_opposite", u.back, "idcard_photo", u.photo, "pay_type", u.payType, "money", yuan(u.money), "cashmoney", yuan(u.cash),
                "invitation_code", u.code);
    }

    private String userType(User u) {
        return u.partner ? "2" : u.merchant || vipActive(u) ? "1" : "0";
    }

    private boolean vipActive(User u) {
        return u.vip != 0 && u.vipEnd > now();
    }

    /** Counts of good, middling and bad ratings on the user's tasks. */
    private long[] ratings(User u) {
        long[] n = new long[3];
        for (Log l : logs.values()) if (l.status.equals("4") && tasks.get(l.task).user == u.id) n[l.comment.charAt(0) - '1']++;
        return n;
    }

    private long points(User u) {
        JsonObject c = data.getAsJsonObject("credit");
        long[] n = ratings(u);
        return c.get("base").getAsLong() + n[0] * c.get("praise").getAsLong() + n[1] * c.get("middle").getAsLong() + n[2] * c.get("no").getAsLong();
    }

    private void credit(User u, long amount, String desc) {
        u.money += amount;
        entry(u, desc, "1", amount);
    }

    private void charge(User u, long amount, String desc) {
        need(u.money >= amount, "余额不足");
        u.money -= amount;
        entry(u, desc, "2", amount);
    }

    private void entry(User u, String desc, String add, long amount) {
        u.accountLog.add(map("change_time", fmt(now()), "change_desc", desc, "change_add", add, "user_money", yuan(amount)));
    }

    private void message(User u, String title, String content) {
        u.messages.add(map("title", title, "content", content, "add_time", fmt(now())));
    }

    private User me(Req r) {
        User u = find(r);
        need(u != null, "请先登录");
        return u;
    }

    /** The caller, from the token param or else the session cookie; a token also (re)sets the cookie for this host. */
    private User find(Req r) {
        Integer id = tokens.get(r.get("token"));
        if (id != null) r.setCookie = r.get("token");
        else id = r.cookie == null ? null : tokens.get(r.cookie);
        return id == null ? null : users.get(id);
    }

    private User user(String id) {
        User u = users.get(toInt(id));
        need(u != null, "用户不存在");
        return u;
    }

    private User byMobile(String mobile) {
        return users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private User byCode(String code) {
        return users.values().stream().filter(u -> u.code.equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    private List<User> team(User u) {
        return users.values().stream().filter(m -> m.inviter == u.id).toList();
    }

    private void useCode(String phone, String type, String code) {
        need(!code.isEmpty() && code.equals(codes.get(phone + "/" + type)), "验证码错误");
        codes.remove(phone + "/" + type);
    }

    private Task task(String id) {
        Task t = tasks.get(toInt(id));
        need(t != null && !t.deleted, "任务不存在");
        return t;
    }

    private Task own(User u, String id) {
        Task t = task(id);
        need(t.user == u.id, "无权操作该任务");
        return t;
    }

    private Stream<Task> mine(User u) {
        return reversed(tasks.values().stream().filter(t -> t.user == u.id && !t.deleted).toList()).stream();
    }

    private Stream<Log> logsOf(Task t) {
        return logs.values().stream().filter(l -> l.task == t.id);
    }

    private int approved(Task t) {
        return (int) logsOf(t).filter(l -> List.of("3", "4").contains(l.status)).count();
    }

    /** Published and not yet over: counts slots and takes submissions. */
    private boolean open(Task t) {
        return !t.deleted && t.order.equals("1") && OPEN.contains(t.audit);
    }

    /** Listed publicly and can be signed up for. */
    private boolean available(Task t) {
        return !t.deleted && t.order.equals("1") && t.audit.equals("1") && t.num > 0 && t.end > now();
    }

    private Stream<Task> showing() {
        return tasks.values().stream().filter(this::available);
    }

    private static int bucket(Task t) {
        if (t.order.equals("0")) return 4;
        return switch (t.audit) {
            case "0" -> 0;
            case "1" -> 1;
            case "2" -> 2;
            case "3", "8" -> 3;
            default -> 4;
        };
    }

    private static long perCopy(Task t) {
        return t.zong == 0 ? 0 : t.total / t.zong;
    }

    private List<Map<String, Object>> tagNames(Task t) {
        return t.tags.stream().map(id -> map("tag_name", tags.get(id).name())).toList();
    }

    private String text(Task t) {
        return t.title + " " + t.keyword + " " + s(category(t.category), "category_name") + " "
                + t.tags.stream().map(id -> tags.get(id).name()).collect(Collectors.joining(" "));
    }

    private Stream<JsonObject> categories() {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray("categories").forEach(e -> list.add(e.getAsJsonObject()));
        return list.stream();
    }

    private JsonObject category(String id) {
        JsonObject c = categories().filter(x -> s(x, "id").equals(id)).findFirst().orElse(null);
        need(c != null, "请选择任务分类");
        return c;
    }

    private JsonObject level(int index) {
        return data.getAsJsonArray("levels").get(index).getAsJsonObject();
    }

    private String save(Req r, String field) {
        Upload up = r.files.get(field);
        need(up != null, "请选择图片");
        int dot = up.name().lastIndexOf('.');
        String ext = dot >= 0 && up.name().substring(dot).matches("\\.[A-Za-z0-9]{1,5}") ? up.name().substring(dot).toLowerCase() : "";
        String rel = "Uploads/" + LocalDate.now(ZONE).toString().replace("-", "") + "/" + HexFormat.of().formatHex(bytes(8)) + ext;
        write(rel, up.bytes());
        return rel;
    }

    private void write(String rel, byte[] bytes) {
        try {
            Path f = root.resolve(rel);
            Files.createDirectories(f.getParent());
            Files.write(f, bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static Reply done(String info) {
        return new Reply(1, info, new HashMap<>());
    }

    private static Html html(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    private static void need(boolean ok, String message) {
        if (!ok) throw new Fail(message);
    }

    /** A JSON object; Integer values go out as strings, Long, Double and Boolean as JSON numbers and booleans. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] instanceof Integer n ? n.toString() : kv[i + 1]);
        return m;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int p = Math.max(1, r.get("p").isEmpty() ? 1 : toInt(r.get("p")));
        int from = (int) Math.min(all.size(), (p - 1L) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long cents(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).unscaledValue().longValueExact();
        } catch (RuntimeException e) {
            throw new Fail("请输入正确的金额");
        }
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String fmt(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).format(TIME);
    }

    private static long time(String s) {
        for (String f : List.of("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            try {
                LocalDateTime t = f.length() > 10 ? LocalDateTime.parse(s, DateTimeFormatter.ofPattern(f)) : LocalDate.parse(s).atTime(23, 59, 59);
                return t.atZone(ZONE).toInstant().toEpochMilli();
            } catch (DateTimeParseException ignored) {
            }
        }
        throw new Fail("请选择截止时间");
    }

    /** A duration as the app shows it, e.g. "1小时5分钟". */
    private static String span(long millis) {
        long min = Math.max(0, millis) / 60_000;
        return (min >= 60 ? min / 60 + "小时" : "") + min % 60 + "分钟";
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
