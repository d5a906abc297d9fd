/*
 * A NanoHTTPD server on localhost that keeps all its data in one JSON object parsed from the
 * seed.json resource; reset reloads that object and forgets the issued codes. serve flattens each
 * request's parameters (parsing POST bodies first), serves /files/ from classpath resources and
 * /uploads/ from a temporary folder, and passes every other path to answer under the instance
 * lock, where db is read and changed. Replies are wrapped by ok or fail with head code 1 or 0, and
 * each {base} in them becomes the server's own address. Paths past the first switch need a uid
 * naming a known user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's HTTP backend (url.WPConfig.kBASEURL), which can't be had here: a small
 * working server on this machine, seeded from seed.json, answering the endpoints the screens
 * call with {"head":{"code","msg"},"body"} in the shape of the app's model classes.
 * Start it on its own with the README's command; tests start it in-process.
 */
public class StubBackend extends NanoHTTPD {

    private final File uploads = Files.createTempDirectory("stub-uploads").toFile();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private JsonObject db;
    public final String base;

    public StubBackend(int port, boolean daemon) throws IOException {
        super("localhost", port);
        reset();
        start(SOCKET_READ_TIMEOUT, daemon);
        base = "http://localhost:" + getListeningPort();
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend(Integer.parseInt(System.getProperty("port", "8080")), false);
        System.out.println("backend stand-in listening on " + backend.base);
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        db = JsonParser.parseReader(new InputStreamReader(resource("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        codes.clear();
    }

    /** The code last issued to a mobile by getCod.html: what the text message would carry. */
    public synchronized String issuedCode(String mobile) {
        return codes.get(mobile);
    }

    private InputStream resource(String name) {
        return StubBackend.class.getResourceAsStream("/" + name);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        Map<String, String> p = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST) {
                session.parseBody(files);
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                String value = e.getValue().get(0);
                // a multipart text part with a Content-Type of its own is saved as a file, unless it is empty
                if (value == null && files.containsKey(e.getKey())) {
                    String path = files.remove(e.getKey());
                    value = path.isEmpty() ? "" : new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
                }
                p.put(e.getKey(), value);
            }
            String uri = session.getUri();
            if (uri.startsWith("/files/") || uri.startsWith("/uploads/")) {
                String name = uri.substring(uri.lastIndexOf('/') + 1);
                File upload = new File(uploads, name);
                InputStream in = uri.startsWith("/files/") ? resource("files/" + name)
                        : upload.isFile() ? new FileInputStream(upload) : null;
                return in == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found")
                        : newChunkedResponse(Response.Status.OK, name.endsWith(".png") ? "image/png" : "image/jpeg", in);
            }
            JsonElement reply;
            synchronized (this) {
                reply = answer(uri, p, files);
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8",
                    reply.toString().replace("{base}", base));
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private JsonElement answer(String uri, Map<String, String> p, Map<String, String> files) throws IOException {
        JsonObject user = find("users", "uid", p.get("uid"));
        switch (uri) {
            case "/App/Api/login.html": {
                JsonObject u = find("users", "mobile", p.get("mobile"));
                if (u == null) return fail("用户不存在");
                if (!text(u, "password").equals(p.get("password"))) return fail("密码错误");
                return ok(object("uid", text(u, "uid")));
            }
            case "/App/Api/getCod.html": {
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(p.get("mobile"), code);
                return ok(object("code", code));
            }
            case "/App/Api/regs.html": {
                if (!checkCode(p)) return fail("验证码错误");
                if (find("users", "mobile", p.get("mobile")) != null) return fail("该手机号已注册");
                JsonObject u = new JsonObject();
                String uid = nextId("users", "uid");
                u.addProperty("uid", uid);
                u.addProperty("mobile", p.get("mobile"));
                u.addProperty("password", p.get("password"));
                u.addProperty("nickname", p.get("mobile"));
                u.addProperty("head", "");
                u.addProperty("coin", "0");
                u.addProperty("available", "0");
                JsonObject lv = object("id", "1");
                lv.addProperty("num", "1");
                lv.addProperty("max", "100");
                lv.addProperty("percen", "0");
                u.add("lv", lv);
                table("users").add(u);
                return ok(object("uid", uid));
            }
            case "/App/Api/profile.html": {
                if (!checkCode(p)) return fail("验证码错误");
                JsonObject u = find("users", "mobile", p.get("mobile"));
                if (u == null) return fail("用户不存在");
                u.addProperty("password", p.get("password"));
                return ok(new JsonObject());
            }
            case "/App/Api/preview":
                return ok(db.get("preview"));
            case "/App/Api/askList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject q : newest(rows("questions"), "addtime")) {
                    if (matches(q, p, "type") && matches(q, p, "gid") && matches(q, p, "did")) {
                        JsonObject row = q.deepCopy();
                        addAuthor(row, text(q, "uid"));
                        list.add(row);
                    }
                }
                return page(list, p);
            }
            case "/App/Api/ask":
                return question(p.get("id"));
            case "/App/Ask/videoShow":
                return found(find("media", "id", p.get("id")), "没有找到该内容");
            case "/App/Ip/column":
                return found(find("columns", "id", p.get("id")), "没有找到该栏目");
            case "/App/Api/news":
                return page(newest(filter("news", "pid", p.get("pid")), "create_time"), p);
            case "/App/Api/video":
                return page(filter("groups", "type", p.get("type")), p);
            case "/App/Ask/videoList":
                if (find("groups", "id", p.get("qid")) == null) return fail("没有找到该分组");
                return page(filter("media", "qid", p.get("qid")), p);
            case "/App/Api/testXq":
                return found(find("tests", "id", p.get("id")), "没有找到该测试");
            default:
                break;
        }
        // the rest act for one user
        if (user == null) return fail("用户不存在");
        String uid = text(user, "uid");
        switch (uri) {
            case "/App/Api/userInfo": {
                JsonObject u = user.deepCopy();
                u.remove("password");
                return ok(u);
            }
            case "/App/Api/userInfoEdit":
                user.addProperty("nickname", p.get("nickname"));
                return ok(new JsonObject());
            case "/App/Api/uploadUserPic.html": {
                if (!files.containsKey("file")) return fail("没有上传文件");
                user.addProperty("head", save(files.get("file")));
                JsonObject body = object("uid", uid);
                body.addProperty("path", text(user, "head"));
                return ok(body);
            }
            case "/App/Api/exchange": {
                BigDecimal yuan;
                try {
                    yuan = new BigDecimal(p.get("yuan"));
                } catch (NumberFormatException | NullPointerException e) {
                    return fail("请输入正确的金额");
                }
                BigDecimal available = new BigDecimal(text(user, "available"));
                if (yuan.signum() <= 0) return fail("请输入正确的金额");
                if (yuan.compareTo(available) > 0) return fail("余额不足");
                user.addProperty("available", available.subtract(yuan).stripTrailingZeros().toPlainString());
                user.addProperty("coin", new BigDecimal(text(user, "coin")).add(yuan).stripTrailingZeros().toPlainString());
                JsonObject record = object("uid", uid);
                record.addProperty("type", "3");
                record.addProperty("content", "兑换无忧币");
                record.addProperty("num", yuan.stripTrailingZeros().toPlainString());
                record.addProperty("addtime", now());
                record.addProperty("orderid", "EX" + now());
                record.addProperty("currency", "2");
                table("information").add(record);
                return ok(new JsonObject());
            }
            case "/App/Api/information":
                return page(newest(filter("information", "uid", uid), "addtime"), p);
            case "/App/Api/sysmes":
                return page(newest(filter("sysmes", "uid", uid), "addtime"), p);
            case "/App/Api/addAsk": {
                JsonObject q = object("id", nextId("questions", "id"));
                for (String key : new String[]{"uid", "type", "rew", "gid", "did", "content"}) {
                    q.addProperty(key, p.get(key));
                }
                q.addProperty("annex", files.containsKey("annex") ? save(files.get("annex")) : "");
                q.addProperty("addtime", now());
                q.addProperty("states", "1");
                q.addProperty("count", "0");
                table("questions").add(q);
                return ok(object("id", text(q, "id")));
            }
            case "/App/Api/answerMe": {
                // answers to the user's questions; each row's id is the question's
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : newest(rows("answers"), "addtime")) {
                    JsonObject q = find("questions", "id", text(a, "qid"));
                    if (uid.equals(text(q, "uid")) && !uid.equals(text(a, "uid"))) {
                        JsonObject row = object("id", text(q, "id"));
                        row.addProperty("uid", uid);
                        row.addProperty("aid", text(a, "id"));
                        addAuthor(row, text(a, "uid"));
                        for (String key : new String[]{"content", "annex", "sound", "adopt", "addtime"}) {
                            row.addProperty(key, text(a, key));
                        }
                        list.add(row);
                    }
                }
                return page(list, p);
            }
            case "/App/Api/adopt": {
                // the user's adopted answers, each with its question under "ask"
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : newest(rows("answers"), "addtime")) {
                    if (uid.equals(text(a, "uid")) && "1".equals(text(a, "adopt"))) {
                        JsonObject row = a.deepCopy();
                        JsonObject ask = find("questions", "id", text(a, "qid")).deepCopy();
                        addAuthor(ask, text(ask, "uid"));
                        row.add("ask", ask);
                        list.add(row);
                    }
                }
                return page(list, p);
            }
            default:
                return fail("没有该接口");
        }
    }

    /** A question with its answers (list) and adopted answers (adopt). */
    private JsonElement question(String id) {
        JsonObject q = find("questions", "id", id);
        if (q == null) return fail("问题不存在");
        JsonObject body = q.deepCopy();
        addAuthor(body, text(q, "uid"));
        JsonArray list = new JsonArray();
        JsonArray adopt = new JsonArray();
        for (JsonObject a : filter("answers", "qid", id)) {
            JsonObject row = a.deepCopy();
            row.addProperty("aid", id);
            addAuthor(row, text(a, "uid"));
            list.add(row);
            if ("1".equals(text(a, "adopt"))) adopt.add(row);
        }
        body.add("list", list);
        body.add("adopt", adopt);
        body.add("info", new JsonArray());
        return ok(body);
    }

    /** The nickname and head of the user uid, on row. */
    private void addAuthor(JsonObject row, String uid) {
        JsonObject author = find("users", "uid", uid);
        row.addProperty("nickname", text(author, "nickname"));
        row.addProperty("head", text(author, "head"));
    }

    private boolean checkCode(Map<String, String> p) {
        String code = codes.get(p.get("mobile"));
        if (code == null || !code.equals(p.get("code"))) return false;
        codes.remove(p.get("mobile"));
        return true;
    }

    /** An upload kept and served back under /uploads/. */
    private String save(String tmpPath) throws IOException {
        String name = System.nanoTime() + ".jpg";
        Files.copy(new File(tmpPath).toPath(), new File(uploads, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return "{base}/uploads/" + name;
    }

    private JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    private JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = filter(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private List<JsonObject> filter(String table, String key, String value) {
        List<JsonObject> rows = rows(table);
        rows.removeIf(row -> !text(row, key).equals(value));
        return rows;
    }

    /** rows, the latest by their time key first. */
    private static List<JsonObject> newest(List<JsonObject> rows, String timeKey) {
        rows.sort((a, b) -> Long.compare(Long.parseLong(text(b, timeKey)), Long.parseLong(text(a, timeKey))));
        return rows;
    }

    /** An empty or missing filter value matches every row. */
    private boolean matches(JsonObject row, Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null || value.isEmpty() || value.equals(text(row, key));
    }

    private String nextId(String table, String key) {
        long max = 0;
        for (JsonObject row : rows(table)) {
            max = Math.max(max, Long.parseLong(text(row, key)));
        }
        return String.valueOf(max + 1);
    }

    /** Page p (from 1) of listRows rows. */
    private JsonElement page(List<JsonObject> rows, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("listRows", "10"));
        int from = Math.max(0, (Integer.parseInt(p.getOrDefault("p", "1")) - 1) * size);
        JsonArray body = new JsonArray();
        for (JsonObject row : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            body.add(row);
        }
        return ok(body);
    }

    private static String text(JsonObject row, String key) {
        return row == null || !row.has(key) ? "" : row.get(key).getAsString();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonElement found(JsonObject body, String msg) {
        return body == null ? fail(msg) : ok(body);
    }

    private static JsonElement ok(JsonElement body) {
        JsonObject reply = reply("1", "成功");
        reply.add("body", body);
        return reply;
    }

    private static JsonElement fail(String msg) {
        return reply("0", msg);
    }

    private static JsonObject reply(String code, String msg) {
        JsonObject head = object("code", code);
        head.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        return reply;
    }
}
