/*
 * Replacement for the app's REST server (the shop backend behind ApiUrls): a small in-memory HTTP
 * server on 127.0.0.1, seeded from shopserver/seed.json, answering every /api/... path the app
 * calls with the envelope {code, info, data}.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Answers the app's /api/ calls from memory. start() binds a loopback HttpServer and loads the
 * seed JSON with {base} replaced by the server's own address; every later change lives only in
 * this instance's lists and maps. handle() reads query, form or JSON parameters and finds the user
 * by bearer token; only the PUBLIC names pass without one. It runs api() under the instance lock,
 * so each request reads and changes state alone. Every answer is the {code, info, data} envelope:
 * a failed need() gives code 500 over HTTP 200, and an unknown name gives 404. smsCode, ship,
 * setVersion and login let a caller drive steps the app cannot.
 */
public class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("three", "sms", "bangding", "version",
            "indexbanner", "goods", "shoptype", "title", "search", "detailed", "getCommentList", "service",
            "offline"));
    private static final String UNPAID = "待支付", PAID = "待发货", SHIPPED = "已发货", TO_REVIEW = "待评价",
            DONE = "已完成", CANCELLED = "已取消";
    private static final int PAGE = 10;

    private final String seedResource;
    private final Random random = new Random();
    private HttpServer http;
    private String base;
    private Map<String, Object> seed;
    private List<Map<String, Object>> users, goods, comments, messages, areas, carts, orders, addresses,
            cards, takes, turns;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> read = new HashSet<>();
    private long next = 1000;

    public ShopServer() {
        this("shopserver/seed.json");
    }

    public ShopServer(String seedResource) {
        this.seedResource = seedResource;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    /** Binds 127.0.0.1 on the port (0 = any free one), loads the seed and answers; returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text;
        try (InputStream in = ShopServer.class.getClassLoader().getResourceAsStream(seedResource)) {
            text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
        }
        seed = GSON.fromJson(text, Map.class);
        users = list("users");
        goods = list("goods");
        goods.forEach(g -> g.putIfAbsent("g_feng", base + "/img/goods" + g.get("g_id") + ".png"));
        messages = list("messages");
        areas = list("areas");
        comments = new ArrayList<>();
        for (Map<String, Object> c : this.<Map<String, Object>>list("comments")) {
            comments.add(m("g_id", c.get("g_id"), "uid", c.get("uid"), "level", c.get("level"), "text", c.get("text"),
                    "time", now() - n(c, "d") * 86400 - 3600));
        }
        carts = new ArrayList<>();
        orders = new ArrayList<>();
        addresses = new ArrayList<>();
        cards = new ArrayList<>();
        takes = new ArrayList<>();
        turns = new ArrayList<>();
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The last code /api/sms sent to this phone (null once used or never sent). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** What the shop does: ships a paid order (待发货 → 已发货). */
    public synchronized void ship(String orderId) {
        Map<String, Object> o = find(orders, "order_id", Long.parseLong(orderId), null);
        if (o == null || !PAID.equals(o.get("start"))) throw new IllegalStateException("order " + orderId + " is not paid");
        o.put("start", SHIPPED);
        o.put("fahuo_time", String.valueOf(now()));
        // No courier is involved: the tracking number is SF followed by a random ten-digit number.
        o.put("order", "SF" + (1000000000L + random.nextInt(900000000)));
    }

    public synchronized void setVersion(String name, String content) {
        seed.put("version", m("name", name, "content", content));
    }

    /** Signs in (creating if new) the user with this WeChat open id and bound phone; returns its token. */
    public synchronized String login(String openId, String phone) {
        // Hands out a token with no WeChat sign-in or SMS code, unlike the three and bangding
        // steps; a new user is named from the phone's last four digits.
        Map<String, Object> u = first(users, "open_id", openId);
        if (u == null) u = newUser(openId, "用户" + phone.substring(Math.max(0, phone.length() - 4)), "", "1");
        u.put("u_phone", phone);
        return token(u);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/")) {
            out = image(path);
            type = "image/png";
        } else {
            Map<String, String> p = params(ex);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? "" : auth.replaceFirst("^Bearer\\s+", "").trim();
            String name = path.startsWith("/api/") ? path.substring(5) : "";
            Object answer;
            synchronized (this) {
                Map<String, Object> u = tokens.containsKey(token) ? find(users, "id", tokens.get(token), null) : null;
                if (!name.matches("\\w+")) {
                    status = 404;
                    answer = env(404, "没有这个接口", null);
                } else if (u == null && !PUBLIC.contains(name)) {
                    status = 401;
                    answer = env(401, "请先登录", null);
                } else {
                    try {
                        answer = api(name, p, u, token);
                        if (answer == null) {
                            status = 404;
                            answer = env(404, "没有这个接口", null);
                        }
                    } catch (Fail f) {
                        answer = env(500, f.getMessage(), null);
                    } catch (NumberFormatException e) {
                        answer = env(500, "参数错误", null);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        status = 500;
                        answer = env(500, "服务器错误", null);
                    }
                }
            }
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        // Every /img/ path, goods covers and invite QR paths alike, gets one plain 48-by-48 PNG
        // whose hue comes from the path's hash, not a real picture or QR code.
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    // ---- endpoints ----

    private Object api(String a, Map<String, String> p, Map<String, Object> u, String token) {
        switch (a) {
            // login and user
            case "three": {
                String openId = q(p, "open_id");
                need(!openId.isEmpty(), "授权失败");
                Map<String, Object> x = first(users, "open_id", openId);
                if (x == null) x = newUser(openId, q(p, "nick_name"), q(p, "head_image"), q(p, "sex"));
                boolean bound = !s(x, "u_phone").isEmpty();
                return ok("登录成功", m("first", bound ? 1 : 0, "uid", x.get("id"), "access_token", bound ? token(x) : ""));
            }
            case "sms": {
                String phone = q(p, "phone");
                need(phone.matches("1\\d{10}"), "手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                // No text message goes out: the six-digit code is only printed and kept for
                // smsCode() and checkSms().
                System.out.println("[shopserver] SMS code for " + phone + ": " + code);
                return ok("发送成功", null);
            }
            case "bangding": {
                Map<String, Object> x = find(users, "id", ql(p, "uid"), null);
                need(x != null, "用户不存在");
                String phone = q(p, "phone");
                Map<String, Object> other = first(users, "u_phone", phone);
                need(other == null || other == x, "该手机号已绑定其他账号");
                checkSms(phone, q(p, "code"));
                x.put("u_phone", phone);
                return ok("绑定成功", m("access_token", token(x)));
            }
            case "userinfo":
                return ok("请求成功", userInfo(u));
            case "updateuserinfo": {
                String field = q(p, "u_filds"), value = q(p, "u_val");
                need(field.equals("u_name") || field.equals("u_img"), "不支持修改该项");
                need(!value.isEmpty(), "内容不能为空");
                u.put(field, value);
                return ok("修改成功", null);
            }
            case "signout":
                tokens.remove(token);
                return ok("退出成功", null);
            case "apply": {
                long kefu = n(u, "u_kefu");
                need(kefu != 2, "申请审核中");
                need(kefu != 1, "您已是服务中心");
                u.put("u_kefu", 2L);
                return ok("申请成功", null);
            }
            case "version":
                return ok("请求成功", seed.get("version"));
            case "security": {
                String one = q(p, "pwd_one"), phone = q(p, "phone");
                need(one.matches("\\d{6}"), "安全码须为6位数字");
                need(one.equals(q(p, "pwd_tow")), "两次输入的安全码不一致");
                need(phone.equals(s(u, "u_phone")), "手机号与账号不符");
                checkSms(phone, q(p, "code"));
                u.put("safe", one);
                return ok("设置成功", null);
            }
            case "extract":
                need(!s(u, "safe").isEmpty(), "请先设置安全码");
                need(q(p, "code").equals(s(u, "safe")), "安全码错误");
                return ok("安全码正确", null);

            // home and goods
            case "indexbanner":
                return ok("请求成功", seed.get("banners"));
            case "goods": {
                String type = q(p, "type");
                if (type.equals("2"))
                    return ok("请求成功", list("themes").stream().map(i -> m("img_url", i)).collect(Collectors.toList()));
                return ok("请求成功", goods.stream().filter(g -> in(s(g, "home"), type)).map(this::item).collect(Collectors.toList()));
            }
            case "shoptype": {
                String kind = q(p, "shop_type"), tab = q(p, "goods_type");
                return ok("请求成功", page(goods.stream().filter(g -> Arrays.stream(s(g, "kinds").split(","))
                        .anyMatch(k -> tab.isEmpty() || tab.equals("0") ? k.split("-")[0].equals(kind) : k.equals(kind + "-" + tab)))
                        .map(this::item).collect(Collectors.toList()), p));
            }
            case "title": {
                Object tabs = ((Map<?, ?>) seed.get("tabs")).get(q(p, "type"));
                need(tabs != null, "分类不存在");
                return ok("请求成功", ((List<?>) tabs).stream().map(t -> m("t_name", t)).collect(Collectors.toList()));
            }
            case "search": {
                String word = q(p, "name");
                return ok("请求成功", page(goods.stream().filter(g -> !word.isEmpty()
                        && (s(g, "g_title").contains(word) || s(g, "g_simple").contains(word))).map(this::item).collect(Collectors.toList()), p));
            }
            case "detailed": {
                Map<String, Object> g = goodsById(ql(p, "g_id"));
                Map<String, Object> d = pick(g, "g_id", "g_title", "g_simple", "g_price", "g_new_price", "g_kuaidi",
                        "kuaidi_content", "give_money", "g_content", "g_feng");
                d.put("g_banner", Arrays.asList(s(g, "g_feng"), base + "/img/goods" + g.get("g_id") + "b.png"));
                d.put("comments", reviews(n(g, "g_id")).stream().limit(2).collect(Collectors.toList()));
                return ok("请求成功", d);
            }
            case "getCommentList":
                return ok("请求成功", page(reviews(ql(p, "g_id")), p));
            case "setShopComment": {
                Map<String, Object> o = order(u, p, "order_id");
                need(TO_REVIEW.equals(o.get("start")), "该订单不能评价");
                List<Map<String, Object>> add = new ArrayList<>();
                String json = q(p, "comments");
                if (!json.isEmpty()) {
                    for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                        JsonObject c = e.getAsJsonObject();
                        add.add(review(o, u, Long.parseLong(c.get("g_id").getAsString()), c.get("g_level").getAsString(), c.get("g_content").getAsString()));
                    }
                } else {
                    for (Map<String, Object> g : shops(o)) add.add(review(o, u, n(g, "goods_id"), q(p, "g_level"), q(p, "g_content")));
                }
                need(!add.isEmpty(), "请填写评价");
                comments.addAll(add);
                o.put("start", DONE);
                return ok("评价成功", null);
            }
            case "share": {
                String code = s(u, "u_code");
                if (q(p, "type").equals("2")) {
                    Map<String, Object> g = goodsById(ql(p, "goodsid"));
                    // The /share/goods and /invite links lead to no page here, since handle()
                    // answers any path outside /api/ and /img/ with the 404 envelope.
                    return ok("请求成功", m("url", base + "/share/goods/" + g.get("g_id") + "?code=" + code,
                            "img", g.get("g_feng"), "title", g.get("g_title"), "content", g.get("g_simple")));
                }
                Map<String, Object> share = map("share");
                return ok("请求成功", m("url", base + "/invite?code=" + code, "img", share.get("img"),
                        "title", share.get("title"), "content", share.get("content")));
            }
            case "service":
                return ok("请求成功", seed.get("service"));

            // cart and orders
            case "setAddCart": {
                Map<String, Object> g = goodsById(ql(p, "g_id"));
                long count = ql(p, "count");
                need(count >= 1, "数量有误");
                Map<String, Object> row = carts.stream().filter(c -> n(c, "uid") == n(u, "id") && n(c, "g_id") == n(g, "g_id"))
                        .findFirst().orElse(null);
                if (row == null) carts.add(m("cart_id", next++, "uid", u.get("id"), "g_id", g.get("g_id"), "num", count));
                else row.put("num", n(row, "num") + count);
                return ok("加入购物车成功", null);
            }
            case "getShopCartList":
                return ok("请求成功", mine(carts, u).stream().map(c -> with(goodsLine(goodsById(n(c, "g_id")), n(c, "num")),
                        "cart_id", c.get("cart_id"))).collect(Collectors.toList()));
            case "setEditShop": {
                Map<String, Object> row = cart(u, ql(p, "g_id"));
                long count = ql(p, "count");
                need(count >= 1, "数量不能小于1");
                row.put("num", count);
                return ok("修改成功", null);
            }
            case "deleteShop":
                carts.remove(cart(u, ql(p, "g_id")));
                return ok("删除成功", null);
            case "setShopCartSettlement": {
                List<Map<String, Object>> rows = new ArrayList<>();
                JsonArray ids = JsonParser.parseString(q(p, "g_ids").isEmpty() ? "[]" : q(p, "g_ids")).getAsJsonArray();
                for (JsonElement id : ids) rows.add(cart(u, id.getAsLong()));
                need(!rows.isEmpty(), "请选择商品");
                List<Map<String, Object>> lines = new ArrayList<>();
                for (Map<String, Object> c : rows) lines.add(goodsLine(goodsById(n(c, "g_id")), n(c, "num")));
                carts.removeAll(rows);
                return ok("结算成功", m("order_id", newOrder(u, lines).get("order_id")));
            }
            case "order": {
                long count = ql(p, "count");
                need(count >= 1, "数量有误");
                Map<String, Object> o = newOrder(u, new ArrayList<>(Arrays.asList(goodsLine(goodsById(ql(p, "g_id")), count))));
                return ok("下单成功", m("order_id", o.get("order_id")));
            }
            case "confirmOrder":
                return ok("请求成功", pick(order(u, p, "order_id"), "order_id", "shops", "freight", "count_money", "remark"));
            case "address":
                return address(p, u);
            case "submitOrder": {
                Map<String, Object> o = order(u, p, "order_id");
                need(UNPAID.equals(o.get("start")), "订单状态已变更");
                Map<String, Object> ad = find(addresses, "r_id", ql(p, "r_id"), u);
                need(ad != null, "请选择收货地址");
                o.put("order_people", ad.get("r_name"));
                o.put("shou_phone", ad.get("r_phone"));
                o.put("order_address", s(ad, "r_address") + " " + s(ad, "r_detailed"));
                o.put("remark", q(p, "remark"));
                double used = d(o, "integral"), total = d(o, "count_money") + used;
                u.put("u_integral", fmt(d(u, "u_integral") + used));
                used = q(p, "integral").equals("1") ? Math.min(d(u, "u_integral"), total) : 0;
                u.put("u_integral", fmt(d(u, "u_integral") - used));
                o.put("integral", fmt(used));
                o.put("count_money", fmt(total - used));
                return ok("提交成功", m("order_id", o.get("order_id")));
            }
            case "pay": {
                Map<String, Object> o = order(u, p, "order_id");
                need(UNPAID.equals(o.get("start")), "订单不是待支付状态");
                // This order string has no sign or sign_type fields, which Alipay's app payment
                // order string carries.
                String str = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + o.get("order_id")
                        + "&total_amount=" + o.get("count_money") + "&subject=" + shops(o).get(0).get("goods_title");
                o.put("orderstr", str);
                return ok("请求成功", m("orderstr", str));
            }
            case "returnUrl": {
                Map<String, Object> o = order(u, p, "out_trade_no");
                need(o.containsKey("orderstr") && !CANCELLED.equals(o.get("start")), "订单未支付");
                // The order becomes paid once pay has built an order string and the app calls
                // this; no notice from the payment service is consulted.
                if (UNPAID.equals(o.get("start"))) {
                    o.put("start", PAID);
                    o.put("money_time", String.valueOf(now()));
                    u.put("u_xiaofei", fmt(d(u, "u_xiaofei") + d(o, "count_money")));
                    u.put("u_goods_num", String.valueOf(n(u, "u_goods_num") + shops(o).stream().mapToLong(g -> n(g, "goods_num")).sum()));
                }
                return ok("请求成功", null);
            }
            case "shoporder": {
                String t = q(p, "type");
                List<String> states = t.equals("1") ? Arrays.asList(UNPAID) : t.equals("2") ? Arrays.asList(PAID)
                        : t.equals("3") ? Arrays.asList(SHIPPED) : t.equals("4") ? Arrays.asList(TO_REVIEW, DONE) : Arrays.asList(CANCELLED);
                List<Map<String, Object>> l = newestFirst(mine(orders, u));
                l.forEach(this::expire);
                return ok("请求成功", page(l.stream().filter(o -> states.contains(o.get("start"))).map(o -> pick(o,
                        "order_id", "order_bianhao", "add_time", "count_money", "start", "shops")).collect(Collectors.toList()), p));
            }
            case "shopOrderOne": {
                Map<String, Object> o = order(u, p, "order_id");
                Map<String, Object> d = pick(o, "order_id", "order_bianhao", "order_people", "shou_phone", "order_address",
                        "shops", "u_code", "freight", "count_money", "integral", "start", "money_time", "fahuo_time", "add_time",
                        "order", "remark");
                d.put("count_down", String.valueOf(Math.max(0, Long.parseLong(s(o, "add_time")) + 1800 - now())));
                return ok("请求成功", d);
            }
            case "harvest": {
                Map<String, Object> o = order(u, p, "order_id");
                need(SHIPPED.equals(o.get("start")), "订单尚未发货");
                o.put("start", TO_REVIEW);
                return ok("修改成功", null);
            }

            // wallet
            case "balance": {
                double today = 0, yesterday = 0, all = 0;
                long day = now() / 86400;
                for (Object e : (List<?>) u.get("income")) {
                    List<?> i = (List<?>) e;
                    double v = Double.parseDouble(i.get(1).toString());
                    long ago = ((Number) i.get(0)).longValue();
                    all += v;
                    if (ago == 0) today += v;
                    if (ago == 1) yesterday += v;
                }
                return ok("请求成功", m("balanceToday", fmt(today), "balanceYesterday", fmt(yesterday), "balanceAll", fmt(all)));
            }
            case "turnUser": {
                Map<String, Object> x = recipient(u, q(p, "phone"));
                return ok("请求成功", m("img", x.get("u_img"), "name", x.get("u_name")));
            }
            case "integral": {
                Map<String, Object> x = recipient(u, q(p, "phone"));
                double amount = Double.parseDouble(q(p, "integral"));
                need(amount > 0, "请输入转赠数量");
                need(amount <= d(u, "u_integral"), "积分不足");
                u.put("u_integral", fmt(d(u, "u_integral") - amount));
                x.put("u_integral", fmt(d(x, "u_integral") + amount));
                return ok("转赠成功", null);
            }
            case "wallet": {
                String code = q(p, "code").isEmpty() ? s(u, "area") : q(p, "code");
                Map<String, Object> area = area(code);
                boolean own = code.equals(s(u, "area"));
                return ok("请求成功", m("code", code, "area_name", area.get("area_name"),
                        "my_money", own ? fmt(d(u, "u_gupiao") * d(area, "gu_price")) : "0.00",
                        "gu_price", area.get("gu_price"), "proportion", seed.get("proportion")));
            }
            case "turn": {
                String code = q(p, "code");
                Map<String, Object> to = area(code), from = area(s(u, "area"));
                need(!code.equals(s(u, "area")), "不能转到同一地区");
                double shares = d(u, "u_gupiao");
                need(shares > 0, "暂无可转股份");
                double got = shares * d(from, "gu_price") * (1 - d(seed, "proportion") / 100) / d(to, "gu_price");
                turns.add(m("tl_id", next++, "u_id", u.get("id"), "num", fmt(shares), "t_num", fmt(shares), "code", from.get("code"),
                        "new_code", code, "new_num", fmt(got), "tl_time", String.valueOf(now()), "area_name", from.get("area_name"),
                        "new_area_name", to.get("area_name")));
                u.put("area", code);
                u.put("u_gupiao", fmt(got));
                return ok("转让成功", null);
            }
            case "turnList":
                return ok("请求成功", page(newestFirst(turns.stream().filter(t -> n(t, "u_id") == n(u, "id")).collect(Collectors.toList())), p));
            case "stockpat": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> ar : areas) {
                    l.add(m("stock_id", l.size() + 1, "stock_name", ar.get("area_name"), "stock_price", ar.get("gu_price"),
                            "stock_hundred", ar.get("hundred")));
                }
                l.sort((x, y) -> Double.compare(d(y, "stock_hundred"), d(x, "stock_hundred")));
                return ok("请求成功", l);
            }
            case "stocksort": {
                String key = q(p, "address").isEmpty() ? s(u, "area") : q(p, "address");
                Map<String, Object> area = areas.stream().filter(x -> key.equals(x.get("code")) || key.equals(x.get("area_name")))
                        .findFirst().orElse(null);
                need(area != null, "该地区暂未开放");
                List<?> prices = (List<?>) area.get("prices");
                List<Map<String, Object>> l = new ArrayList<>();
                for (int i = 0; i < prices.size(); i++) {
                    long t = (now() - (prices.size() - 1 - i) * 86400L) * 1000;
                    l.add(m("date", new SimpleDateFormat("MM-dd").format(new Date(t)), "price", prices.get(i)));
                }
                return ok("请求成功", l);
            }
            case "back":
                return ok("请求成功", page(newestFirst(mine(cards, u)).stream().map(c -> pick(c, "b_id", "backname", "name", "back", "b_time"))
                        .collect(Collectors.toList()), p));
            case "installBack": {
                String back = q(p, "back"), phone = q(p, "phone");
                need(!q(p, "name").isEmpty(), "请输入持卡人姓名");
                need(q(p, "idcard").matches("\\d{17}[\\dXx]"), "身份证号格式不正确");
                need(back.matches("\\d{16,19}"), "银行卡号格式不正确");
                need(mine(cards, u).stream().noneMatch(c -> back.equals(c.get("back"))), "该银行卡已绑定");
                checkSms(phone, q(p, "code"));
                Object bank = map("banks").get(back.substring(0, 4));
                cards.add(m("b_id", next++, "uid", u.get("id"), "backname", bank == null ? "中国银联" : bank, "name", q(p, "name"),
                        "back", back, "idcard", q(p, "idcard"), "phone", phone, "b_time", String.valueOf(now())));
                return ok("添加成功", null);
            }
            case "deleteBack": {
                Map<String, Object> c = find(cards, "b_id", ql(p, "b_id"), u);
                need(c != null, "银行卡不存在");
                cards.remove(c);
                return ok("删除成功", null);
            }
            case "presentSetting":
                return ok("请求成功", seed.get("ratio"));
            case "take": {
                double amount = Double.parseDouble(q(p, "ta_num"));
                need(amount > 0, "请输入提现金额");
                Map<String, Object> c = mine(cards, u).stream().filter(x -> q(p, "ta_code").equals(x.get("back"))).findFirst().orElse(null);
                need(c != null, "请选择银行卡");
                need(amount <= d(u, "u_money"), "余额不足");
                u.put("u_money", fmt(d(u, "u_money") - amount));
                double fee = amount * d(map("ratio"), "procedures") / 100;
                String time = String.valueOf(now());
                takes.add(m("id", next++, "uid", u.get("id"), "money", fmt(amount), "ta_num", fmt(amount), "backname", c.get("backname"),
                        "name", c.get("name"), "back", c.get("back"), "create_time", time, "ta_time", time, "end_time", "0", "st", 0,
                        "content", "手续费" + fmt(fee) + "元，预计到账" + fmt(amount - fee) + "元"));
                return ok("提现申请成功", null);
            }
            case "takeList":
                return ok("请求成功", page(newestFirst(mine(takes, u)).stream().map(t -> with(pick(t, "id", "backname", "name", "back",
                        "money", "create_time"), "start", new String[]{"审核中", "已到账", "已驳回"}[(int) n(t, "st")])).collect(Collectors.toList()), p));
            case "takeDetails": {
                Map<String, Object> t = find(takes, "id", ql(p, "ta_id"), u);
                need(t != null, "记录不存在");
                return ok("请求成功", with(pick(t, "ta_num", "ta_time", "end_time", "backname", "back", "content"), "start", t.get("st")));
            }

            // team, invite, messages, shops
            case "tame": {
                List<Map<String, Object>> team = team(u);
                return ok("请求成功", m("number", team.size(), "director", team.stream().filter(x -> n(x, "cls") == 3).count(),
                        "push", direct(u).size(), "service", team.stream().filter(x -> n(x, "u_kefu") == 1).count()));
            }
            case "tameList": {
                long type = ql(p, "type");
                List<Map<String, Object>> team = team(u);
                List<Map<String, Object>> l = type == 6 ? direct(u) : team.stream().filter(x -> n(x, "cls") == type - 1).collect(Collectors.toList());
                long[] count = new long[4];
                team.forEach(x -> count[(int) n(x, "cls")]++);
                return ok("请求成功", m("ordinary", count[1], "creation", count[2], "director", count[3], "list", l.stream()
                        .map(x -> with(pick(x, "u_img", "u_name", "u_phone"), "u_class", x.get("cls"))).collect(Collectors.toList())));
            }
            case "qrcode": {
                Map<String, Object> share = map("share");
                String code = s(u, "u_code");
                return ok("请求成功", m("qr_url", base + "/img/qr-" + code + ".png", "url", base + "/invite?code=" + code,
                        "title", share.get("title"), "content", share.get("content")));
            }
            case "newList":
                return ok("请求成功", page(newestFirst(messages).stream().map(x -> m("un_id", x.get("un_id"), "type", x.get("type"),
                        "title", x.get("title"), "content", x.get("content"), "n_time", String.valueOf(now() - n(x, "d") * 86400 - 600),
                        "start", read.contains(u.get("id") + ":" + x.get("un_id")) ? 2 : 1)).collect(Collectors.toList()), p));
            case "newCat":
                need(find(messages, "un_id", ql(p, "un_id"), null) != null, "消息不存在");
                read.add(u.get("id") + ":" + ql(p, "un_id"));
                return ok("标记成功", null);
            case "offline":
                return ok("请求成功", page(list("shops"), p));
        }
        return null;
    }

    private Object address(Map<String, String> p, Map<String, Object> u) {
        String act = q(p, "act");
        List<Map<String, Object>> l = mine(addresses, u);
        l.sort((x, y) -> Long.compare(n(x, "is_default"), n(y, "is_default")));
        Map<String, Object> ad = p.containsKey("r_id") && !act.equals("1") ? find(addresses, "r_id", ql(p, "r_id"), u) : null;
        need(ad != null || !p.containsKey("r_id") || act.equals("1"), "地址不存在");
        List<String> keys = Arrays.asList("r_id", "r_name", "r_phone", "r_address", "r_detailed", "is_default");
        switch (act) {
            case "4":
                return ok("请求成功", l.stream().map(x -> pick(x, keys.toArray(new String[0]))).collect(Collectors.toList()));
            case "5":
                return ok("请求成功", (ad != null ? Arrays.asList(ad) : l).stream().map(x -> pick(x, keys.toArray(new String[0])))
                        .collect(Collectors.toList()));
            case "3":
                need(ad != null, "地址不存在");
                addresses.remove(ad);
                l.remove(ad);
                if (n(ad, "is_default") == 1 && !l.isEmpty()) l.get(0).put("is_default", 1L);
                return ok("删除成功", null);
            case "1":
            case "2": {
                boolean onlyDefault = act.equals("2") && !p.containsKey("r_name");
                if (!onlyDefault) {
                    need(!q(p, "r_name").isEmpty() && !q(p, "r_address").isEmpty() && !q(p, "r_detailed").isEmpty(), "请填写完整地址信息");
                    need(q(p, "r_phone").matches("1\\d{10}"), "手机号格式不正确");
                    need(ad != null || act.equals("1"), "地址不存在");
                    if (ad == null) addresses.add(ad = m("r_id", next++, "uid", u.get("id"), "is_default", l.isEmpty() ? 1L : 2L));
                    for (String k : keys.subList(1, 5)) ad.put(k, q(p, k));
                }
                if (q(p, "is_default").equals("1")) {
                    for (Map<String, Object> x : l) x.put("is_default", 2L);
                    ad.put("is_default", 1L);
                }
                return ok(onlyDefault ? "设置成功" : act.equals("1") ? "添加成功" : "修改成功", null);
            }
        }
        throw new Fail("参数错误");
    }

    // ---- model ----

    private Map<String, Object> newUser(String openId, String name, String img, String sex) {
        String code;
        do code = "XN" + (100000 + random.nextInt(900000)); while (first(users, "u_code", code) != null);
        Map<String, Object> u = m("id", next++, "open_id", openId, "u_phone", "", "u_name", name, "u_img", img, "u_sex", sex,
                "cls", 1L, "u_integral", "0.00", "u_money", "0.00", "u_gupiao", "0.00", "area", seed.get("defaultArea"),
                "parent", 0L, "u_kefu", 0L, "u_code", code, "u_xiaofei", "0.00", "u_goods_num", "0", "income", new ArrayList<>());
        users.add(u);
        return u;
    }

    private String token(Map<String, Object> u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, n(u, "id"));
        return t;
    }

    private Map<String, Object> userInfo(Map<String, Object> u) {
        Map<String, Object> parent = find(users, "id", n(u, "parent"), null);
        List<Map<String, Object>> mine = newestFirst(mine(cards, u));
        Map<String, Object> card = mine.isEmpty() ? m() : mine.get(0);
        Map<String, Object> d = pick(u, "u_phone", "u_name", "u_img", "u_sex", "u_integral", "u_gupiao", "u_money", "u_code",
                "u_goods_num", "u_xiaofei");
        return with(d, "parent_code", parent == null ? "" : parent.get("u_code"), "u_back", s(card, "back"),
                "backname", s(card, "backname"), "u_class", ((List<?>) seed.get("classes")).get((int) n(u, "cls") - 1),
                "u_parent_id", String.valueOf(n(u, "parent")), "u_backcode", s(u, "safe").isEmpty() ? "0" : "1",
                "u_people", String.valueOf(team(u).size()), "u_kefu", String.valueOf(n(u, "u_kefu")),
                "news", String.valueOf(messages.stream().filter(x -> !read.contains(u.get("id") + ":" + x.get("un_id"))).count()));
    }

    private List<Map<String, Object>> direct(Map<String, Object> u) {
        return users.stream().filter(x -> n(x, "parent") == n(u, "id")).collect(Collectors.toList());
    }

    private List<Map<String, Object>> team(Map<String, Object> u) {
        List<Map<String, Object>> all = new ArrayList<>(direct(u));
        for (int i = 0; i < all.size(); i++) all.addAll(direct(all.get(i)));
        return all;
    }

    private Map<String, Object> recipient(Map<String, Object> u, String phone) {
        Map<String, Object> x = phone.isEmpty() ? null : first(users, "u_phone", phone);
        need(x != null, "该用户不存在");
        need(x != u, "不能转赠给自己");
        return x;
    }

    private Map<String, Object> area(String code) {
        Map<String, Object> a = first(areas, "code", code);
        need(a != null, "该地区暂未开放");
        return a;
    }

    private Map<String, Object> goodsById(long id) {
        Map<String, Object> g = find(goods, "g_id", id, null);
        need(g != null, "商品不存在");
        return g;
    }

    private Map<String, Object> item(Map<String, Object> g) {
        return pick(g, "g_id", "g_feng", "g_title", "g_new_price", "g_simple", "give_money");
    }

    private Map<String, Object> goodsLine(Map<String, Object> g, long num) {
        return m("goods_id", g.get("g_id"), "goods_feng", g.get("g_feng"), "goods_title", g.get("g_title"),
                "goods_simple", g.get("g_simple"), "goods_old_price", g.get("g_price"), "goods_new_price", g.get("g_new_price"),
                "goods_num", num);
    }

    private List<Map<String, Object>> reviews(long goodsId) {
        return comments.stream().filter(c -> n(c, "g_id") == goodsId).sorted((x, y) -> Long.compare(n(y, "time"), n(x, "time"))).map(c -> {
            Map<String, Object> x = find(users, "id", n(c, "uid"), null);
            return m("user_head_img", x.get("u_img"), "user_name", x.get("u_name"), "user_connent", c.get("text"),
                    "create_time", String.valueOf(c.get("time")), "comment_level", c.get("level"));
        }).collect(Collectors.toList());
    }

    private Map<String, Object> review(Map<String, Object> o, Map<String, Object> u, long goodsId, String level, String text) {
        need(shops(o).stream().anyMatch(g -> n(g, "goods_id") == goodsId), "商品不在该订单中");
        long stars = Long.parseLong(level);
        need(stars >= 1 && stars <= 5, "请选择评分");
        return m("g_id", goodsId, "uid", u.get("id"), "level", stars, "text", text, "time", now());
    }

    private Map<String, Object> cart(Map<String, Object> u, long id) {
        Map<String, Object> c = find(carts, "cart_id", id, u);
        need(c != null, "购物车中没有该商品");
        return c;
    }

    private Map<String, Object> newOrder(Map<String, Object> u, List<Map<String, Object>> lines) {
        double sum = 0, freight = 0;
        for (Map<String, Object> g : lines) {
            sum += d(g, "goods_new_price") * n(g, "goods_num");
            freight = Math.max(freight, d(goodsById(n(g, "goods_id")), "g_kuaidi"));
        }
        long id = next++, t = now();
        Map<String, Object> o = m("order_id", id, "uid", u.get("id"), "order_bianhao",
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(t * 1000)) + id, "shops", lines, "add_time", String.valueOf(t),
                "start", UNPAID, "freight", fmt(freight), "count_money", fmt(sum + freight), "integral", "0.00", "remark", "",
                "order_people", "", "shou_phone", "", "order_address", "", "u_code", "", "money_time", "0", "fahuo_time", "0", "order", "");
        orders.add(o);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> shops(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.get("shops");
    }

    private Map<String, Object> order(Map<String, Object> u, Map<String, String> p, String key) {
        Map<String, Object> o = find(orders, "order_id", ql(p, key), u);
        need(o != null, "订单不存在");
        expire(o);
        return o;
    }

    /** An order left unpaid for 30 minutes is cancelled and its points go back. */
    private void expire(Map<String, Object> o) {
        if (UNPAID.equals(o.get("start")) && now() > Long.parseLong(s(o, "add_time")) + 1800) {
            o.put("start", CANCELLED);
            Map<String, Object> u = find(users, "id", n(o, "uid"), null);
            u.put("u_integral", fmt(d(u, "u_integral") + d(o, "integral")));
        }
    }

    private void checkSms(String phone, String code) {
        need(!code.isEmpty() && code.equals(smsCodes.get(phone)), "验证码错误");
        smsCodes.remove(phone);
    }

    // ---- helpers ----

    private static class Fail extends RuntimeException {
        Fail(String reason) {
            super(reason);
        }
    }

    private static void need(boolean ok, String reason) {
        if (!ok) throw new Fail(reason);
    }

    private static Map<String, Object> env(int code, String info, Object data) {
        return m("code", code, "info", info, "data", data);
    }

    private static Map<String, Object> ok(String info, Object data) {
        return env(200, info, data);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }

    private static Map<String, Object> with(Map<String, Object> m, Object... kv) {
        m.putAll(m(kv));
        return m;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> list(String key) {
        return new ArrayList<>((List<T>) seed.get(key));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(String key) {
        return (Map<String, Object>) seed.get(key);
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> l, Map<String, Object> u) {
        return l.stream().filter(x -> n(x, "uid") == n(u, "id")).collect(Collectors.toList());
    }

    /** Entities are created in id order, so the newest is last. */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l) {
        List<Map<String, Object>> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, long v, Map<String, Object> owner) {
        return l.stream().filter(x -> n(x, key) == v && (owner == null || n(x, "uid") == n(owner, "id"))).findFirst().orElse(null);
    }

    private static Map<String, Object> first(List<Map<String, Object>> l, String key, String v) {
        return l.stream().filter(x -> v.equals(x.get(key))).findFirst().orElse(null);
    }

    private static <T> List<T> page(List<T> l, Map<String, String> p) {
        int number = q(p, "number").isEmpty() ? 1 : Integer.parseInt(q(p, "number"));
        int from = Math.max(0, (number - 1) * PAGE);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    private static boolean in(String csv, String v) {
        return ("," + csv + ",").contains("," + v + ",");
    }

    private static String q(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.equals("null") ? "" : v.trim();
    }

    private static long ql(Map<String, String> p, String k) {
        return Long.parseLong(q(p, k));
    }

    private static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }

    private static long n(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).longValue() : v == null || v.toString().isEmpty() ? 0 : Long.parseLong(v.toString());
    }

    private static double d(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null || v.toString().isEmpty() ? 0 : Double.parseDouble(v.toString());
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        return out.toByteArray();
    }
}
