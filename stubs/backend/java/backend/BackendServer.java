// Stands in for the app's backend, the server at http://app.example/ that NetUtil calls: a small working
// replacement on 127.0.0.1 that keeps accounts, friends, chats, shares, goods and uploads in memory.
// Reference data comes from backend-data.json. No SMS is sent: codes are printed and kept (lastCode).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.io.IOUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {
    private static final int PAGE_COUNT = 10;
    private static final String COOKIE = "JUPAISESSID";
    private static final String[] USER_FIELDS = {"u_id", "u_phone", "u_nickname", "u_avatar", "u_realname",
            "u_provinceCode", "u_cityCode", "u_areaCode", "ue_gender", "u_integral", "user_setting_hobby"};

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;
    private int nextId = 10100;
    private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final List<Map<String, String>> relations = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
    private final List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();
    private final Map<String, Map<String, Object>> goods = new HashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, String>> certifications = new HashMap<String, Map<String, String>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Map<String, String>> regions = new HashMap<String, Map<String, String>>();
    private final Map<String, Map<String, String>> categories = new HashMap<String, Map<String, String>>();
    private final Map<String, List<String>> children = new HashMap<String, List<String>>();
    private final List<String> hobbies = new ArrayList<String>();
    private final List<Map<String, String>> ads = new ArrayList<Map<String, String>>();

    /** A failed call: its error_code, error_msg and error_type. */
    static class Fail extends RuntimeException {
        final int code, type;

        Fail(int code, String msg, int type) {
            super(msg);
            this.code = code;
            this.type = type;
        }
    }

    /** One request: its form fields, its files, the signed-in user and the answer's count. */
    static class Req {
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, FileItem> files = new LinkedHashMap<String, FileItem>();
        String uid, sid, setCookie;
        int count;

        String p(String key) {
            return params.get(key);
        }

        String need(String key, String msg) {
            String v = params.get(key);
            check(v != null && v.length() > 0, msg);
            return v;
        }
    }

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
        JsonObject data = gson.fromJson(new InputStreamReader(in, "UTF-8"), JsonObject.class);
        in.close();
        tree(data.getAsJsonArray("regions"), "0", "", true);
        tree(data.getAsJsonArray("categories"), "0", "", false);
        for (JsonElement e : data.getAsJsonArray("hobbies")) {
            hobbies.add(e.getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("ads")) {
            Map<String, String> ad = strings(e.getAsJsonObject());
            ad.put("a_image", picture(ad.get("a_image"), 640, 260));
            ads.add(ad);
        }
        for (JsonElement e : data.getAsJsonArray("members")) {
            Map<String, String> u = newUser(strings(e.getAsJsonObject()));
            if (u.containsKey("uce_status")) {
                certification(u.get("u_id"), u.get("u_realname"), "", "", "", "", u.get("uce_status"));
            }
        }
    }

    public static BackendServer start() {
        try {
            BackendServer backend = new BackendServer();
            backend.server.start();
            System.out.println("Backend replacement (stands in for http://app.example/) at " + backend.url());
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        if (path.startsWith("files/")) {
            body = files.get(path);
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        } else {
            Req r = new Req();
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            try {
                read(ex, r);
                Object data = call(path, r);
                answer.putAll(m("error_code", 0, "error_msg", "", "error_type", 0,
                        "data", data == null ? new HashMap<String, Object>() : data, "count", r.count));
            } catch (Fail f) {
                answer.putAll(m("error_code", f.code, "error_msg", f.getMessage(), "error_type", f.type, "count", 0));
            } catch (RuntimeException e) {
                answer.putAll(m("error_code", 1, "error_msg", "参数错误", "error_type", 0, "count", 0));
            }
            if (r.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.setCookie + "; Path=/");
            }
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            body = gson.toJson(answer).getBytes("UTF-8");
        }
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Parses the multipart form (commons-fileupload) and finds the session cookie. */
    private void read(HttpExchange ex, Req r) throws IOException {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            Matcher matcher = Pattern.compile(COOKIE + "=([^;,\\s]+)").matcher(cookies);
            if (matcher.find()) {
                r.sid = matcher.group(1);
                r.uid = sessions.get(r.sid);
            }
        }
        final String type = ex.getRequestHeaders().getFirst("Content-Type");
        final byte[] raw = IOUtils.toByteArray(ex.getRequestBody());
        if (type == null || !type.toLowerCase().startsWith("multipart/")) {
            return;
        }
        Map<String, List<FileItem>> items;
        try {
            items = new FileUpload(new DiskFileItemFactory(Integer.MAX_VALUE, null)).parseParameterMap(new UploadContext() {
                public long contentLength() {
                    return raw.length;
                }

                public String getCharacterEncoding() {
                    return "UTF-8";
                }

                public int getContentLength() {
                    return raw.length;
                }

                public String getContentType() {
                    return type;
                }

                public InputStream getInputStream() {
                    return new ByteArrayInputStream(raw);
                }
            });
        } catch (Exception e) {
            throw new Fail(1, "请求格式错误", 0);
        }
        for (List<FileItem> fields : items.values()) {
            FileItem item = fields.get(0);
            if (item.isFormField()) {
                r.params.put(item.getFieldName(), item.getString("UTF-8"));
            } else {
                r.files.put(item.getFieldName(), item);
            }
        }
    }

    private Object call(String path, Req r) {
        switch (path) {
            case "user/common/getCaptcha": {
                String phone = r.need("phone", "请输入电话号码");
                String type = r.need("type", "参数错误");
                check(phone.matches("1\\d{10}"), "手机号码格式不正确");
                check(type.matches("[0-3]"), "参数错误");
                boolean known = byPhone(phone) != null;
                check(!"3".equals(type) || !known, "该手机号已注册");
                check("3".equals(type) || known, "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + "/" + type, code);
                lastCodes.put(phone, code);
                System.out.println("[backend] SMS code for " + phone + " (type " + type + "): " + code);
                return null;
            }
            case "user/common/login": {
                Map<String, String> u = byPhone(r.need("phone", "请输入手机号码"));
                check(u != null, "该手机号未注册");
                if (r.p("captcha") != null) {
                    useCode(u.get("u_phone"), "1", r.p("captcha"));
                } else {
                    check(r.need("password", "请输入密码").equals(u.get("password")), "密码错误");
                }
                return signIn(r, u);
            }
            case "user/common/register": {
                String phone = r.need("phone", "请输入手机号码");
                check(phone.matches("1\\d{10}"), "手机号码格式不正确");
                check(byPhone(phone) == null, "该手机号已注册");
                String password = r.need("password", "请输入密码");
                useCode(phone, "3", r.need("captcha", "请输入短信验证码"));
                return signIn(r, newUser(m("u_phone", phone, "password", password,
                        "u_nickname", "用户" + phone.substring(7))));
            }
            case "user/common/findPasswordByPhone": {
                Map<String, String> u = byPhone(r.need("phone", "请输入手机号码"));
                check(u != null, "该手机号未注册");
                String password = r.need("password", "请输入密码");
                useCode(u.get("u_phone"), "2", r.need("captcha", "请输入短信验证码"));
                u.put("password", password);
                return null;
            }
            case "user/common/checkCaptcha": {
                String phone = r.need("phone", "请输入手机号码");
                String captcha = r.need("captcha", "请输入短信验证码");
                for (int type = 0; type < 4; type++) {
                    if (captcha.equals(codes.get(phone + "/" + type))) {
                        return null;
                    }
                }
                throw new Fail(1, "验证码错误", 0);
            }
            case "user/common/logout":
                sessions.remove(r.sid);
                return null;
            case "user/setting/getDefault":
                check("hobby".equals(r.p("key")), "参数错误");
                return page(r, hobbies);
            case "common/ad/lists": {
                List<Object> list = new ArrayList<Object>();
                for (Map<String, String> ad : ads) {
                    if (r.p("type") == null || r.p("type").equals(ad.get("a_type"))) {
                        list.add(ad);
                    }
                }
                return m("list", page(r, list));
            }
            case "common/region/get": {
                String code = r.p("region_code") == null ? "0" : r.p("region_code");
                check("0".equals(code) || regions.containsKey(code), "地区不存在");
                return page(r, kids(code, regions));
            }
            case "mall/goods/category/lists": {
                String id = r.p("id") == null ? "0" : r.p("id");
                check("0".equals(id) || categories.containsKey(id), "类别不存在");
                return m("list", page(r, kids(id, categories)));
            }
            default:
                return signedIn(path, r, users.get(r.uid));
        }
    }

    /** The paths that need a signed-in user. */
    private Object signedIn(String path, Req r, Map<String, String> me) {
        boolean known = path.startsWith("user/") || path.startsWith("found/") || path.startsWith("treasure/")
                || path.startsWith("mall/goods/item/");
        check(known, "接口不存在");
        if (me == null) {
            throw new Fail(2, "请先登录", 1);
        }
        String uid = me.get("u_id");
        switch (path) {
            case "user/common/myInfo":
                return user(me);
            case "user/common/detail": {
                Map<String, String> u = r.p("phone") != null ? byPhone(r.p("phone")) : users.get(r.p("uid"));
                check(u != null, "用户不存在");
                return detail(u);
            }
            case "user/common/updateInfo": {
                check(r.params.size() > 0, "没有要修改的内容");
                if (r.p("gender") != null) {
                    check(r.p("gender").matches("[12]"), "性别参数错误");
                    me.put("ue_gender", r.p("gender"));
                }
                if (r.p("nickname") != null) {
                    me.put("u_nickname", r.p("nickname"));
                }
                if (r.p("provinceCode") != null) {
                    Map<String, String> area = regions.get(r.need("areaCode", "请选择地区"));
                    Map<String, String> city = regions.get(r.need("cityCode", "请选择地区"));
                    check(area != null && city != null && r.p("cityCode").equals(area.get("parent"))
                            && r.p("provinceCode").equals(city.get("parent")), "地区不存在");
                    me.put("u_provinceCode", r.p("provinceCode"));
                    me.put("u_cityCode", r.p("cityCode"));
                    me.put("u_areaCode", r.p("areaCode"));
                }
                return user(me);
            }
            case "user/common/updateAvatar": {
                String avatar = (String) upload(r).values().iterator().next().get("filePath");
                me.put("u_avatar", avatar);
                return m("userAvatar", avatar);
            }
            case "user/setting/set": {
                JsonObject set = gson.fromJson(r.need("data", "参数错误"), JsonObject.class);
                check(set.has("introduction") || set.has("hobby"), "参数错误");
                if (set.has("introduction")) {
                    me.put("user_setting_introduction", set.get("introduction").getAsString());
                }
                if (set.has("hobby")) {
                    me.put("user_setting_hobby", set.get("hobby").getAsString());
                }
                return null;
            }
            case "user/friends/lists": {
                List<Object> list = new ArrayList<Object>();
                for (int i = relations.size() - 1; i >= 0; i--) {
                    Map<String, String> rel = relations.get(i);
                    if (uid.equals(rel.get("from")) || uid.equals(rel.get("to"))) {
                        list.add(friend(rel, uid));
                    }
                }
                return page(r, list);
            }
            case "user/friends/apply": {
                Map<String, String> other = users.get(r.need("targetFriendUid", "用户不存在"));
                check(other != null, "用户不存在");
                check(other != me, "不能添加自己为好友");
                Map<String, String> rel = relation(uid, other.get("u_id"));
                if (rel == null) {
                    relations.add(m("fri_id", id(), "from", uid, "to", other.get("u_id"), "agreed", "0",
                            "fri_applyTime", now(), "fri_dealTime", ""));
                    return null;
                }
                check(!"1".equals(rel.get("agreed")), "你们已经是好友了");
                check(!uid.equals(rel.get("from")), "您已经发送过好友申请，请等待对方处理");
                agree(rel);
                return null;
            }
            case "user/friends/dealApply": {
                String state = r.need("state", "参数错误");
                Map<String, String> rel = relation(uid, r.need("targetFriendUid", "用户不存在"));
                check(rel != null && "0".equals(rel.get("agreed")), "好友申请不存在");
                check(uid.equals(rel.get("3".equals(state) ? "from" : "to")) && state.matches("[123]"), "好友申请不存在");
                if ("1".equals(state)) {
                    agree(rel);
                } else {
                    relations.remove(rel);
                }
                return null;
            }
            case "user/message/lists": {
                String other = r.need("msgdc_receiveUserId", "用户不存在");
                List<Object> all = new ArrayList<Object>();
                for (Map<String, String> msg : messages) {
                    if (dialog(uid, other).equals(msg.get("msgd_id"))) {
                        all.add(chat(msg));
                    }
                }
                int page = Math.max(1, Integer.parseInt(r.p("page") == null ? "1" : r.p("page")));
                int end = Math.max(0, all.size() - (page - 1) * PAGE_COUNT);
                r.count = all.size();
                return new ArrayList<Object>(all.subList(Math.max(0, end - PAGE_COUNT), end));
            }
            case "user/message/create": {
                Map<String, String> other = users.get(r.need("msgd_userIds", "用户不存在"));
                check(other != null, "用户不存在");
                Map<String, String> msg = m("msgdc_id", id(), "msgd_id", dialog(uid, other.get("u_id")),
                        "msgdc_type", "1", "u_id", uid, "msgdc_content", r.need("msgdc_content", "聊天内容不能为空"),
                        "msgdc_time", now(), "msgdc_userAgent", "Android客户端", "msgdc_receiveUserId", other.get("u_id"),
                        "msgdc_isSenderRemoved", "0", "msgdc_isReceiverRemoved", "0");
                messages.add(msg);
                Map<String, String> rel = relation(uid, other.get("u_id"));
                if (rel != null) {
                    relations.remove(rel);
                    relations.add(rel);
                }
                return chat(msg);
            }
            case "found/nearBy/userlist":
            case "found/nearBy/celebrity": {
                String province = r.need("provinceCode", "请先设置您的所在地区");
                List<Object> list = new ArrayList<Object>();
                for (Map<String, String> u : users.values()) {
                    if (u != me && province.equals(u.get("u_provinceCode"))
                            && (path.endsWith("userlist") || "1".equals(u.get("uce_isCelebrity")))) {
                        list.add(nearby(u, uid));
                    }
                }
                return page(r, list);
            }
            case "treasure/treasure/lists": {
                List<Object> list = new ArrayList<Object>();
                for (int i = shares.size() - 1; i >= 0; i--) {
                    list.add(share(shares.get(i), uid));
                }
                return page(r, list);
            }
            case "treasure/treasure/add": {
                JsonArray pictures = gson.fromJson(r.need("t_pictures", "至少选择一张图片"), JsonArray.class);
                check(pictures.size() > 0, "至少选择一张图片");
                List<Map<String, String>> pics = new ArrayList<Map<String, String>>();
                for (JsonElement e : pictures) {
                    Map<String, String> pic = strings(e.getAsJsonObject());
                    pics.add(m("ti_img", pic.get("filePath"), "ti_width", "" + Integer.parseInt(or(pic.get("width"), "0")),
                            "ti_height", "" + Integer.parseInt(or(pic.get("height"), "0"))));
                }
                Map<String, Object> share = m("t_id", id(), "u_id", uid, "t_desc", or(r.p("t_desc"), ""),
                        "t_provinceCode", r.need("t_provinceCode", "请先选择地区"), "t_cityCode", or(r.p("t_cityCode"), ""),
                        "t_areaCode", or(r.p("t_areaCode"), ""), "t_createDate", now(), "t_pictures", pics,
                        "likes", new HashSet<String>(), "comments", new ArrayList<Map<String, String>>());
                shares.add(share);
                return share(share, uid);
            }
            case "treasure/treasure/likes": {
                Set<String> likes = likes(treasure(r));
                check(likes.add(uid), "您已经赞过了");
                return m("t_likeTimes", likes.size());
            }
            case "treasure/comment/add": {
                Map<String, Object> share = treasure(r);
                Map<String, String> comment = m("tc_id", id(), "t_id", share.get("t_id"), "u_id", uid,
                        "tc_content", r.need("tc_content", "请输入评论内容"), "tc_createDate", now());
                comments(share).add(0, comment);
                return comment(comment);
            }
            case "treasure/treasure/uploadTreasureImages":
            case "mall/goods/item/uploadImages":
            case "user/certification/uploadCredenticationImages":
                return upload(r);
            case "mall/goods/item/add":
                return m("g_id", addGood(r, uid));
            case "mall/goods/item/detail": {
                Map<String, Object> good = goods.get(r.need("id", "商品不存在"));
                check(good != null, "商品不存在");
                return good;
            }
            case "user/certification/apply": {
                String realName = r.need("realName", "姓名不能为空");
                check(r.need("IDNo", "身份证号不能为空").matches("\\d{15}|\\d{17}[\\dXx]"), "身份证号格式不正确");
                Map<String, String> old = certifications.get(uid);
                check(old == null || !"1".equals(old.get("uce_status")), "您已通过实名认证");
                return certification(uid, realName, r.p("IDNo"), r.need("photoFrontHandHold", "请先选择身份证图片"),
                        r.need("photoFront", "请先选择身份证图片"), r.need("photoBack", "请先选择身份证图片"), "0");
            }
            case "user/certification/query": {
                Map<String, String> info = certifications.get(uid);
                return m("exists", info == null ? 0 : 1, "info", info);
            }
            default:
                throw new Fail(1, "接口不存在", 0);
        }
    }

    private String addGood(Req r, String uid) {
        Map<String, Object> old = r.p("id") == null ? null : goods.get(r.p("id"));
        check(r.p("id") == null || old != null, "商品不存在");
        Map<String, String> item = old == null ? null : items(old).get(0);
        check(item == null || uid.equals(item.get("g_salesId")), "无权修改该商品");
        Map<String, String> category = categories.get(r.need("categoryId", "请先选择拍品类别"));
        check(category != null, "类别不存在");
        String name = r.need("name", "拍品名称必须填写");
        String price = String.valueOf(Double.parseDouble(r.need("price", "价格必须填写")));
        check(Integer.parseInt(r.need("stock", "库存必须大于0")) > 0, "库存必须大于0");
        JsonArray images = gson.fromJson(r.need("image", "拍品头图必须上传"), JsonArray.class);
        check(images.size() > 0, "拍品头图必须上传");
        String id = item == null ? id() : item.get("g_id");
        String date = item == null ? now() : item.get("g_createDate");
        item = m("g_id", id, "g_categoryId", r.p("categoryId"), "categoryName", category.get("c_name"),
                "g_type", or(r.p("type"), "1"), "g_name", name, "g_price", price, "g_stock", r.p("stock"),
                "g_status", "1", "g_salesId", uid, "g_createDate", date, "g_updateDate", now());
        goods.put(id, m("isCurrentUserFavoite", 0, "item", Collections.singletonList(item),
                "itemAttr", rows(r.p("attr"), "ga_id", id), "itemDesc", rows(r.p("desc"), "gd_id", id),
                "itemImage", rows(r.p("image"), "gi_id", id)));
        return id;
    }

    /** The JSON rows the app sent (attributes, descriptions, images), each given its id and the good's id. */
    private JsonArray rows(String json, String idKey, String goodId) {
        JsonArray rows = json == null ? new JsonArray() : gson.fromJson(json, JsonArray.class);
        for (JsonElement e : rows) {
            e.getAsJsonObject().addProperty(idKey, id());
            e.getAsJsonObject().addProperty("g_id", goodId);
        }
        return rows;
    }

    /** Keeps each uploaded file (served back under files/) and measures its picture size. */
    private Map<String, Map<String, Object>> upload(Req r) {
        check(!r.files.isEmpty(), "请选择上传的文件");
        Map<String, Map<String, Object>> data = new LinkedHashMap<String, Map<String, Object>>();
        for (Map.Entry<String, FileItem> e : r.files.entrySet()) {
            byte[] bytes = e.getValue().get();
            String name = e.getValue().getName();
            String key = "files/" + id() + (name != null && name.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
            files.put(key, bytes);
            int width = 0, height = 0;
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                if (image != null) {
                    width = image.getWidth();
                    height = image.getHeight();
                }
            } catch (IOException ignored) {
            }
            data.put(e.getKey(), m("filePath", url() + key, "imageSize", m("width", width, "height", height)));
        }
        return data;
    }

    /** A plain picture made at start for reference data that names one (ads). */
    private String picture(String key, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(0xB0 + random.nextInt(0x40), 0x80, 0x50));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        files.put(key, out.toByteArray());
        return url() + key;
    }

    private void tree(JsonArray nodes, String parent, String path, boolean region) {
        if (nodes == null) {
            return;
        }
        for (JsonElement e : nodes) {
            JsonObject o = e.getAsJsonObject();
            String id = o.get("id").getAsString();
            String name = o.get("name").getAsString();
            String full = path.length() == 0 ? name : path + (region ? " " : "/") + name;
            if (region) {
                regions.put(id, m("region_code", id, "region_name", name, "region_fullname", full, "parent", parent));
            } else {
                categories.put(id, m("c_id", id, "c_name", name, "c_parentId", parent, "c_path", full,
                        "c_isEnd", o.has("sub") ? "0" : "1", "c_isShow", "1"));
            }
            String key = (region ? "r" : "c") + parent;
            if (!children.containsKey(key)) {
                children.put(key, new ArrayList<String>());
            }
            children.get(key).add(id);
            tree(o.getAsJsonArray("sub"), id, full, region);
        }
    }

    /** The nodes below a region or category ("0": the top). */
    private List<Object> kids(String parent, Map<String, Map<String, String>> nodes) {
        List<Object> list = new ArrayList<Object>();
        List<String> ids = children.get((nodes == regions ? "r" : "c") + parent);
        if (ids != null) {
            for (String id : ids) {
                Map<String, String> node = new LinkedHashMap<String, String>(nodes.get(id));
                node.remove("parent");
                list.add(node);
            }
        }
        return list;
    }

    private Map<String, String> newUser(Map<String, String> fields) {
        Map<String, String> u = new LinkedHashMap<String, String>();
        for (String key : USER_FIELDS) {
            u.put(key, "");
        }
        u.put("ue_gender", "0");
        u.put("u_integral", "0");
        u.put("user_setting_introduction", "");
        u.put("u_id", id());
        u.putAll(fields);
        users.put(u.get("u_id"), u);
        return u;
    }

    private Map<String, String> byPhone(String phone) {
        for (Map<String, String> u : users.values()) {
            if (u.get("u_phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private void useCode(String phone, String type, String code) {
        check(code.equals(codes.get(phone + "/" + type)), "验证码错误");
        codes.remove(phone + "/" + type);
    }

    private Map<String, Object> signIn(Req r, Map<String, String> u) {
        r.setCookie = UUID.randomUUID().toString().replace("-", "");
        sessions.put(r.setCookie, u.get("u_id"));
        return user(u);
    }

    /** UserBean: the account's fields and the names of its region. */
    private Map<String, Object> user(Map<String, String> u) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        for (String key : USER_FIELDS) {
            bean.put(key, u.get(key));
        }
        bean.put("u_provinceName", regionName(u.get("u_provinceCode")));
        bean.put("u_cityName", regionName(u.get("u_cityCode")));
        bean.put("u_areaName", regionName(u.get("u_areaCode")));
        bean.put("user_setting_introduction", u.get("user_setting_introduction"));
        return bean;
    }

    /** FriendDetailBean: the user, no remark (the viewer's note on a friend, which nothing sets), the first pictures of the latest shares. */
    private Map<String, Object> detail(Map<String, String> u) {
        Map<String, Object> bean = user(u);
        bean.put("remark", "");
        bean.put("sourceFrom", "");
        List<String> pictures = new ArrayList<String>();
        for (int i = shares.size() - 1; i >= 0 && pictures.size() < 3; i--) {
            if (u.get("u_id").equals(shares.get(i).get("u_id"))) {
                pictures.add(pictures(shares.get(i)).get(0).get("ti_img"));
            }
        }
        bean.put("last_treasure_pictures", pictures);
        return bean;
    }

    /** FriendBean as seen from me: "0" I asked, "1" asked me, "2" friends. */
    private Map<String, Object> friend(Map<String, String> rel, String me) {
        boolean mine = me.equals(rel.get("from"));
        Map<String, String> o = users.get(rel.get(mine ? "to" : "from"));
        Map<String, String> last = null;
        for (Map<String, String> msg : messages) {
            if (dialog(me, o.get("u_id")).equals(msg.get("msgd_id"))) {
                last = msg;
            }
        }
        String time = last != null ? last.get("msgdc_time") : or(rel.get("fri_dealTime"), rel.get("fri_applyTime"));
        return m("fri_id", rel.get("fri_id"), "fri_userId", me, "fri_friendId", o.get("u_id"),
                "fri_nickname", o.get("u_nickname"), "fri_avatar", o.get("u_avatar"),
                "fri_applyStatus", "1".equals(rel.get("agreed")) ? "2" : mine ? "0" : "1",
                "fri_applyTime", rel.get("fri_applyTime"), "fri_dealTime", rel.get("fri_dealTime"),
                "displayTime", display(time),
                "last_dialog_content_info", last == null ? null : chat(last));
    }

    private Map<String, String> relation(String a, String b) {
        for (Map<String, String> rel : relations) {
            if (a.equals(rel.get("from")) && b.equals(rel.get("to")) || b.equals(rel.get("from")) && a.equals(rel.get("to"))) {
                return rel;
            }
        }
        return null;
    }

    private void agree(Map<String, String> rel) {
        rel.put("agreed", "1");
        rel.put("fri_dealTime", now());
        relations.remove(rel);
        relations.add(rel);
    }

    private String dialog(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    /** ChatMessageBean with its sender's nickname and avatar. */
    private Map<String, Object> chat(Map<String, String> msg) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>(msg);
        Map<String, String> sender = users.get(msg.get("u_id"));
        bean.putAll(m("displayTime", display(msg.get("msgdc_time")), "nickname", sender.get("u_nickname"),
                "avatar", sender.get("u_avatar")));
        return bean;
    }

    /** NearbyFriends: the member, its real-name state, its shares and likes, whether we are related. */
    private Map<String, Object> nearby(Map<String, String> u, String me) {
        int total = 0, likes = 0;
        for (Map<String, Object> share : shares) {
            if (u.get("u_id").equals(share.get("u_id"))) {
                total++;
                likes += likes(share).size();
            }
        }
        Map<String, String> cert = certifications.get(u.get("u_id"));
        Map<String, Object> bean = user(u);
        bean.putAll(m("uce_status", cert == null ? "0" : cert.get("uce_status"), "hobby", u.get("user_setting_hobby"),
                "treasuresTotal", String.valueOf(total), "treasuresLikesTotal", String.valueOf(likes),
                "isFriends", relation(me, u.get("u_id")) == null ? 0 : 1));
        return bean;
    }

    /** ShareBean as seen by me. */
    private Map<String, Object> share(Map<String, Object> share, String me) {
        Map<String, String> u = users.get(share.get("u_id"));
        List<Object> comments = new ArrayList<Object>();
        int mine = 0;
        for (Map<String, String> c : comments(share)) {
            comments.add(comment(c));
            mine = me.equals(c.get("u_id")) ? 1 : mine;
        }
        Map<String, Object> bean = new LinkedHashMap<String, Object>(share);
        bean.remove("likes");
        bean.remove("comments");
        bean.putAll(m("t_likeTimes", String.valueOf(likes(share).size()), "t_commentTimes", String.valueOf(comments.size()),
                "t_provinceName", regionName((String) share.get("t_provinceCode")),
                "t_cityName", regionName((String) share.get("t_cityCode")),
                "is_like", likes(share).contains(me) ? 1 : 0, "is_comment", mine,
                "t_avatar", u.get("u_avatar"), "t_nickname", u.get("u_nickname"), "commentInfos", comments,
                "displayTime", display((String) share.get("t_createDate"))));
        return bean;
    }

    /** CommentBean: the comment with its writer's nickname. */
    private Map<String, Object> comment(Map<String, String> c) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>(c);
        bean.put("tc_nickname", users.get(c.get("u_id")).get("u_nickname"));
        return bean;
    }

    private Map<String, Object> treasure(Req r) {
        String id = r.need("t_id", "晒宝不存在");
        for (Map<String, Object> share : shares) {
            if (id.equals(share.get("t_id"))) {
                return share;
            }
        }
        throw new Fail(1, "晒宝不存在", 0);
    }

    /** RealNameStatusBean of an application (status "0" waits for review, "1" passed). */
    private Map<String, String> certification(String uid, String name, String idNo, String hand, String front,
                                              String back, String status) {
        Map<String, String> u = users.get(uid);
        Map<String, String> info = m("uce_id", id(), "u_id", uid, "uce_IDType", "1", "uce_IDNo", idNo,
                "uce_photoFrontHandHold", hand, "uce_photoFront", front, "uce_photoBack", back,
                "uce_createDate", now(), "uce_updateDate", now(), "uce_status", status,
                "uce_isCelebrity", or(u.get("uce_isCelebrity"), "0"), "uce_realName", name);
        certifications.put(uid, info);
        return info;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> likes(Map<String, Object> share) {
        return (Set<String>) share.get("likes");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> comments(Map<String, Object> share) {
        return (List<Map<String, String>>) share.get("comments");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> pictures(Map<String, Object> share) {
        return (List<Map<String, String>>) share.get("t_pictures");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> items(Map<String, Object> good) {
        return (List<Map<String, String>>) good.get("item");
    }

    private List<Object> page(Req r, List<?> all) {
        int page = Math.max(1, Integer.parseInt(r.p("page") == null ? "1" : r.p("page")));
        int from = Math.min(all.size(), (page - 1) * PAGE_COUNT);
        r.count = all.size();
        return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + PAGE_COUNT)));
    }

    private String regionName(String code) {
        Map<String, String> region = regions.get(code);
        return region == null ? "" : region.get("region_name");
    }

    private String id() {
        return String.valueOf(++nextId);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String display(String time) {
        return time == null || time.length() < 16 ? "" : time.substring(5, 16);
    }

    private static String or(String value, String other) {
        return value == null || value.length() == 0 ? other : value;
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Fail(1, msg, 0);
        }
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            map.put(e.getKey(), e.getValue().getAsString());
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> m(Object... keysAndValues) {
        Map<String, V> map = new LinkedHashMap<String, V>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }
}
