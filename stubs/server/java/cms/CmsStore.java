/* Stand-in for the library CMS backend (and the vendor's authorization server), written from the app's callers. */
package cms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

/** The CMS data (from /cms/data.json) and what requests change: sessions, collections, history, plays. */
class CmsStore {
    private static final String FILES = "http://cms.example/files/";
    private static final String[] ROUTES = {
            "auth/app_ys/product", "auth/login/*/*/*", "auth/changeVersion",
            "app_ys/book/scancode", "app_ys/class_type/getChoiceByPid/*", "app_ys/class_type/getChoiceByPidWithBook/*",
            "app_ys/class_type/getClassTypeByPid/*", "app_ys/class_type/getHaveOrNoChildrenToPid/*",
            "app_ys/class_type/getVersionByDept/*", "app_ys/book/getBookListByType/*/*", "app_ys/book/newArrival/*",
            "app_ys/book/hotListening/*", "app_ys/book/userMayLike/*", "app_ys/slide_show/getHomeSlide/1/*",
            "app_ys/book/search/*/*", "app_ys/book/getBook/*/*", "app_ys/book/getChapter/*/*/*/asc",
            "app_ys/book/addUserBookCollect/*/*", "app_ys/book/delUserBookCollect", "app_ys/book/userBookCollect/*",
            "app_ys/book/addUserBookHistory/*/*/*/*/*", "app_ys/book/userBookHistory/*", "app_ys/dept/getLibraryList"};

    private static class Session {
        String ticket, userId, officeId;
        int versionId;
    }

    private static class Collect {
        int id, bookId;
        String userId;
    }

    private final JSONObject data;
    private final Map<Integer, JSONObject> books = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> classes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, int[]> wavInfo = new HashMap<>(); // file -> {seconds, bitrate}
    private final KeyPair keys;
    private final String puk;

    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Integer, Collect> collects = new LinkedHashMap<>();
    private int nextCollectId = 1;
    private final Map<Integer, Integer> plays = new HashMap<>();
    private final Map<String, Set<String>> heard = new HashMap<>();
    private final Map<String, LinkedHashMap<Integer, Integer>> history = new HashMap<>(); // user -> book -> rank
    private final Map<String, Integer> likeOffsets = new HashMap<>();

    CmsStore() {
        data = JSON.parseObject(new String(resource("data.json"), StandardCharsets.UTF_8));
        for (Object o : data.getJSONArray("books")) {
            books.put(((JSONObject) o).getIntValue("bookId"), (JSONObject) o);
        }
        for (Object o : data.getJSONArray("classes")) {
            classes.put(((JSONObject) o).getIntValue("classTypeId"), (JSONObject) o);
        }
        for (Object o : data.getJSONArray("audio")) {
            byte[] wav = resource("files/audio/" + o);
            files.put("audio/" + o, wav);
            int byteRate = 0, dataLen = 0;
            for (int p = 12; p + 8 <= wav.length; p += 8 + ((le(wav, p + 4) + 1) & ~1)) {
                String id = new String(wav, p, 4, StandardCharsets.US_ASCII);
                if (id.equals("fmt ")) byteRate = le(wav, p + 16);
                if (id.equals("data")) dataLen = le(wav, p + 4);
            }
            wavInfo.put((String) o, new int[]{Math.max(1, Math.round((float) dataLen / byteRate)), byteRate * 8});
        }
        files.put("img", resource("files/img/cover.png"));
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        puk = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    private static byte[] resource(String name) {
        try (InputStream in = CmsServer.class.getResourceAsStream("/cms/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int le(byte[] b, int i) {
        return (b[i] & 255) | (b[i + 1] & 255) << 8 | (b[i + 2] & 255) << 16 | (b[i + 3] & 255) << 24;
    }

    /** A served file under /files/, or null: the audio by name, the one image for every *.png under img/. */
    byte[] file(String path) {
        return path.startsWith("img/") && path.endsWith(".png") ? files.get("img") : files.get(path);
    }

    /** The envelope answering an API path, or null for an unknown path (404). */
    JSONObject api(String path, Map<String, String> q) {
        String[] seg = path.startsWith("/api/") ? path.substring(5).split("/") : new String[0];
        for (String route : ROUTES) {
            String[] rs = route.split("/");
            List<String> a = new ArrayList<>();
            boolean match = rs.length == seg.length;
            for (int i = 0; match && i < rs.length; i++) {
                if (rs[i].equals("*")) a.add(seg[i]);
                else match = rs[i].equals(seg[i]);
            }
            if (match) {
                try {
                    return dispatch(route, a, q);
                } catch (NumberFormatException e) {
                    return fail("参数错误");
                }
            }
        }
        return null;
    }

    private JSONObject dispatch(String route, List<String> a, Map<String, String> q) {
        Session s = a.isEmpty() ? null : sessions.get(a.get(0));
        Session view = s != null ? s : guest(null);
        String user = s == null ? null : s.userId;
        switch (route) {
            case "auth/app_ys/product": {
                Session known = sessions.get(q.get("ticket"));
                if (known == null) {
                    known = guest(UUID.randomUUID().toString().replace("-", ""));
                    sessions.put(known.ticket, known);
                }
                return ok(obj("puk", puk, "message", message(known)));
            }
            case "auth/login/*/*/*": {
                if (s == null) return fail("登录已失效，请重新打开应用");
                String name, password;
                try {
                    name = decrypt(a.get(1));
                    password = decrypt(a.get(2));
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    return fail("登录信息无法解密");
                }
                for (Object o : data.getJSONArray("users")) {
                    JSONObject u = (JSONObject) o;
                    if (u.getString("username").equals(name) && u.getString("password").equals(password)) {
                        s.userId = u.getString("userId");
                        s.officeId = u.getString("officeId");
                        s.versionId = dept(s.officeId).getIntValue("defaultVersion");
                        return ok(obj("flag", true, "message", message(s), "puk", puk));
                    }
                }
                return ok(obj("flag", false, "message", "用户名或密码错误"));
            }
            case "auth/changeVersion": {
                Session t = sessions.get(q.get("ticket"));
                JSONObject dept = dept(q.get("officeId"));
                if (t == null || dept == null || version(dept, Integer.parseInt(q.get("versionId"))) == null) {
                    return fail("切换版本失败");
                }
                t.officeId = dept.getString("deptId");
                t.versionId = Integer.parseInt(q.get("versionId"));
                return ok(message(t));
            }
            case "app_ys/book/scancode":
                for (JSONObject b : books.values()) {
                    if (b.getString("deptBookId").equals(q.get("deptBookId"))) return ok(obj("bookId", b.getIntValue("bookId")));
                }
                return fail("未找到该书籍");
            case "app_ys/class_type/getChoiceByPid/*":
                return ok(obj("list", cats(subclasses(Integer.parseInt(a.get(0)), "1"))));
            case "app_ys/class_type/getChoiceByPidWithBook/*": {
                JSONArray list = new JSONArray();
                for (JSONObject c : subclasses(view.versionId, "1")) {
                    JSONObject o = cat(c);
                    List<JSONObject> some = booksOf(c);
                    o.put("bookList", bookList(some.subList(0, Math.min(3, some.size())), user));
                    list.add(o);
                }
                return ok(list);
            }
            case "app_ys/class_type/getClassTypeByPid/*":
                return ok(cats(subclasses(Integer.parseInt(a.get(0)), "0")));
            case "app_ys/class_type/getHaveOrNoChildrenToPid/*": {
                JSONArray no = new JSONArray(), have = new JSONArray();
                for (JSONObject c : subclasses(Integer.parseInt(a.get(0)), null)) {
                    List<JSONObject> children = subclasses(c.getIntValue("classTypeId"), null);
                    if (children.isEmpty()) {
                        no.add(cat(c));
                    } else {
                        JSONObject o = cat(c);
                        o.put("childrenList", cats(children));
                        have.add(o);
                    }
                }
                return ok(obj("noSubset", no, "haveSubset", have));
            }
            case "app_ys/class_type/getVersionByDept/*": {
                JSONObject dept = dept(a.get(0));
                return ok(dept == null ? new JSONArray() : dept.getJSONArray("versions"));
            }
            case "app_ys/book/getBookListByType/*/*": {
                JSONObject c = classes.get(Integer.parseInt(a.get(1)));
                return c == null ? fail("未找到该分类") : page(booksOf(c), user, q);
            }
            case "app_ys/book/newArrival/*": {
                List<JSONObject> list = versionBooks(view.versionId);
                Collections.sort(list, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject x, JSONObject y) {
                        return y.getString("createTime").compareTo(x.getString("createTime"));
                    }
                });
                return page(list, user, q);
            }
            case "app_ys/book/hotListening/*": {
                List<JSONObject> list = versionBooks(view.versionId);
                Collections.sort(list, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject x, JSONObject y) {
                        return Integer.compare(readSum(y), readSum(x));
                    }
                });
                return page(list, user, q);
            }
            case "app_ys/book/userMayLike/*": {
                List<JSONObject> all = versionBooks(view.versionId), some = new ArrayList<>();
                int size = param(q, "pageSize", 10), from = likeOffsets.containsKey(a.get(0)) ? likeOffsets.get(a.get(0)) : 0;
                for (int i = 0; i < Math.min(size, all.size()); i++) some.add(all.get((from + i) % all.size()));
                likeOffsets.put(a.get(0), (from + size) % Math.max(1, all.size()));
                return ok(obj("list", bookList(some, user), "total", all.size(), "pageNum", param(q, "pageNum", 1), "pageSize", size));
            }
            case "app_ys/slide_show/getHomeSlide/1/*": {
                JSONArray list = new JSONArray();
                for (Object o : data.getJSONArray("banners")) {
                    JSONObject b = (JSONObject) o;
                    if (b.getIntValue("versionId") == view.versionId) {
                        list.add(obj("bookId", b.getIntValue("bookId"), "slideshow", FILES + "img/banner_" + b.getIntValue("bookId") + ".png"));
                    }
                }
                return ok(list);
            }
            case "app_ys/book/search/*/*": {
                String key = a.get(1).toLowerCase();
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject b : versionBooks(view.versionId)) {
                    if (b.getString("bookName").toLowerCase().contains(key) || b.getString("authorName").toLowerCase().contains(key)) {
                        found.add(b);
                    }
                }
                return page(found, user, q);
            }
            case "app_ys/book/getBook/*/*": {
                JSONObject b = books.get(Integer.parseInt(a.get(1)));
                return b == null ? fail("未找到该书籍") : ok(book(b, user));
            }
            case "app_ys/book/getChapter/*/*/*/asc": {
                JSONObject b = books.get(Integer.parseInt(a.get(1)));
                if (b == null) return fail("未找到该书籍");
                List<JSONObject> list = new ArrayList<>();
                for (int rank = 1; rank <= b.getIntValue("chapterCount"); rank++) list.add(chapter(b, rank));
                if (a.get(2).equals("false")) Collections.reverse(list);
                return page(list, q);
            }
            case "app_ys/book/addUserBookCollect/*/*": {
                if (user == null) return fail("请先登录");
                int bookId = Integer.parseInt(a.get(1));
                if (!books.containsKey(bookId)) return fail("未找到该书籍");
                Collect c = collectOf(user, bookId);
                if (c == null) {
                    c = new Collect();
                    c.id = nextCollectId++;
                    c.bookId = bookId;
                    c.userId = user;
                    collects.put(c.id, c);
                }
                return ok(c.id);
            }
            case "app_ys/book/delUserBookCollect":
                for (String id : q.containsKey("ids") ? q.get("ids").split(",") : new String[0]) {
                    if (!id.trim().isEmpty()) collects.remove(Integer.parseInt(id.trim()));
                }
                return ok(null);
            case "app_ys/book/userBookCollect/*": {
                if (user == null) return fail("请先登录");
                List<JSONObject> list = new ArrayList<>();
                for (Collect c : collects.values()) {
                    if (c.userId.equals(user)) list.add(0, books.get(c.bookId));
                }
                return page(list, user, q);
            }
            case "app_ys/book/addUserBookHistory/*/*/*/*/*": {
                if (user == null) return fail("请先登录");
                int bookId = Integer.parseInt(a.get(1));
                if (!books.containsKey(bookId)) return fail("未找到该书籍");
                if (!heard.containsKey(user)) heard.put(user, new HashSet<String>());
                if (heard.get(user).add(bookId + ":" + Integer.parseInt(a.get(2)))) {
                    plays.put(bookId, plays.containsKey(bookId) ? plays.get(bookId) + 1 : 1);
                }
                if (!history.containsKey(user)) history.put(user, new LinkedHashMap<Integer, Integer>());
                history.get(user).remove(bookId);
                history.get(user).put(bookId, Integer.parseInt(a.get(3)));
                return ok(null);
            }
            case "app_ys/book/userBookHistory/*": {
                if (user == null) return fail("请先登录");
                List<JSONObject> list = new ArrayList<>();
                if (history.containsKey(user)) {
                    for (Map.Entry<Integer, Integer> e : history.get(user).entrySet()) {
                        JSONObject o = book(books.get(e.getKey()), user);
                        o.put("listened", String.valueOf(e.getValue()));
                        list.add(0, o);
                    }
                }
                return page(list, q);
            }
            default: { // app_ys/dept/getLibraryList
                JSONArray list = new JSONArray();
                for (Object o : data.getJSONArray("depts")) {
                    JSONObject d = (JSONObject) o;
                    if (!q.containsKey("name") || d.getString("deptName").contains(q.get("name"))) {
                        list.add(obj("deptId", d.getString("deptId"), "deptName", d.getString("deptName")));
                    }
                }
                return ok(list);
            }
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok(Object data) {
        return obj("code", 0, "msg", "操作成功", "data", data);
    }

    private static JSONObject fail(String msg) {
        return obj("code", 1, "msg", msg, "data", null);
    }

    private static int param(Map<String, String> q, String name, int fallback) {
        return q.containsKey(name) ? Integer.parseInt(q.get(name)) : fallback;
    }

    private JSONObject page(List<JSONObject> books, String user, Map<String, String> q) {
        return page(bookList(books, user), q);
    }

    private static JSONObject page(List<JSONObject> items, Map<String, String> q) {
        int num = param(q, "pageNum", 1), size = param(q, "pageSize", 10);
        long from = (long) (num - 1) * size;
        List<JSONObject> list = num < 1 || size < 1 || from >= items.size()
                ? Collections.<JSONObject>emptyList() : items.subList((int) from, (int) Math.min(items.size(), from + size));
        return ok(obj("list", list, "total", items.size(), "pageNum", num, "pageSize", size));
    }

    private String decrypt(String field) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(field.replace('*', '/'))), StandardCharsets.UTF_8);
    }

    private Session guest(String ticket) {
        Session s = new Session();
        s.ticket = ticket;
        s.officeId = ((JSONObject) data.getJSONArray("depts").get(0)).getString("deptId");
        s.versionId = dept(s.officeId).getIntValue("defaultVersion");
        return s;
    }

    private JSONObject dept(String deptId) {
        for (Object o : data.getJSONArray("depts")) {
            if (((JSONObject) o).getString("deptId").equals(deptId)) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject version(JSONObject dept, int versionId) {
        for (Object o : dept.getJSONArray("versions")) {
            if (((JSONObject) o).getIntValue("classTypeId") == versionId) return (JSONObject) o;
        }
        return null;
    }

    /** The dept owning a version (for books, which name only their version). */
    private JSONObject deptOfVersion(int versionId) {
        for (Object o : data.getJSONArray("depts")) {
            if (version((JSONObject) o, versionId) != null) return (JSONObject) o;
        }
        return null;
    }

    private JSONObject message(Session s) {
        JSONObject dept = dept(s.officeId);
        // a guest's message has an empty userId (the app reads it as "not logged in" and queries its DB with it)
        JSONObject m = obj("ticket", s.ticket, "userId", "");
        if (s.userId != null) {
            for (Object o : data.getJSONArray("users")) {
                JSONObject u = (JSONObject) o;
                if (u.getString("userId").equals(s.userId)) {
                    m.put("userId", s.userId);
                    m.put("nickName", u.getString("nickName"));
                    m.put("headPortrait", FILES + "img/head_" + s.userId + ".png");
                }
            }
        }
        m.put("officeId", s.officeId);
        m.put("officeName", dept.getString("deptName"));
        m.put("versionId", String.valueOf(s.versionId));
        m.put("versionName", version(dept, s.versionId).getString("name"));
        return m;
    }

    /** Classes under a parent; choice "1" = featured, "0" = plain, null = both. */
    private List<JSONObject> subclasses(int parentId, String choice) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : classes.values()) {
            if (c.getIntValue("parentId") == parentId && (choice == null || choice.equals(c.getString("choice")))) list.add(c);
        }
        return list;
    }

    /** A featured class lists its books; any other class holds the books of its subtree. */
    private List<JSONObject> booksOf(JSONObject c) {
        List<JSONObject> list = new ArrayList<>();
        if (c.containsKey("books")) {
            for (Object id : c.getJSONArray("books")) list.add(books.get((Integer) id));
            return list;
        }
        for (JSONObject b : books.values()) {
            for (JSONObject k = classes.get(b.getIntValue("classId")); k != null; k = classes.get(k.getIntValue("parentId"))) {
                if (k == c) {
                    list.add(b);
                    break;
                }
            }
        }
        return list;
    }

    private JSONArray cats(List<JSONObject> list) {
        JSONArray out = new JSONArray();
        for (JSONObject c : list) out.add(cat(c));
        return out;
    }

    private JSONObject cat(JSONObject c) {
        int id = c.getIntValue("classTypeId");
        return obj("classTypeId", id, "name", c.getString("name"), "parentId", c.getIntValue("parentId"),
                "icon", FILES + "img/icon_" + id + ".png", "cover", FILES + "img/class_" + id + ".png",
                "choice", c.getString("choice"), "bookSum", booksOf(c).size(), "haveChildren", !subclasses(id, null).isEmpty());
    }

    private List<JSONObject> versionBooks(int versionId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : books.values()) {
            if (b.getIntValue("versionId") == versionId) list.add(b);
        }
        return list;
    }

    private int readSum(JSONObject b) {
        Integer extra = plays.get(b.getIntValue("bookId"));
        return b.getIntValue("readSum") + (extra == null ? 0 : extra);
    }

    private Collect collectOf(String user, int bookId) {
        for (Collect c : collects.values()) {
            if (c.userId.equals(user) && c.bookId == bookId) return c;
        }
        return null;
    }

    private List<JSONObject> bookList(List<JSONObject> list, String user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : list) out.add(book(b, user));
        return out;
    }

    private JSONObject book(JSONObject b, String user) {
        int id = b.getIntValue("bookId"), collectSum = 0;
        for (Collect c : collects.values()) {
            if (c.bookId == id) collectSum++;
        }
        Collect mine = user == null ? null : collectOf(user, id);
        JSONObject dept = deptOfVersion(b.getIntValue("versionId"));
        String chapters = b.getString("chapterCount");
        return obj("bookId", id, "useStatus", 1, "bookName", b.getString("bookName"),
                "authorName", b.getString("authorName"), "anchorName", b.getString("anchorName"),
                "summary", b.getString("summary"),
                "imageText", "<p>《" + b.getString("bookName") + "》，" + b.getString("authorName") + " 著，"
                        + b.getString("anchorName") + " 播。</p><p>" + b.getString("summary") + "</p>",
                "cover", FILES + "img/cover_" + id + ".png", "createTime", b.getString("createTime"),
                "updateTime", b.getString("createTime"), "readSum", String.valueOf(readSum(b)),
                "collectSum", String.valueOf(collectSum), "collectId", mine == null ? null : String.valueOf(mine.id),
                "chapters", chapters, "showChapters", chapters, "classId", b.getString("classId"),
                "classTypeName", classes.get(b.getIntValue("classId")).getString("name"),
                "versionId", b.getString("versionId"), "deptId", dept.getString("deptId"),
                "deptName", dept.getString("deptName"), "deptBookId", b.getString("deptBookId"));
    }

    private JSONObject chapter(JSONObject b, int rank) {
        int id = b.getIntValue("bookId");
        JSONArray audio = data.getJSONArray("audio");
        String file = audio.getString((id + rank) % audio.size());
        int[] info = wavInfo.get(file);
        return obj("chapterid", id * 100 + rank, "bookId", id, "rank", rank, "name", "第" + rank + "章",
                "audio", "audio/" + file, "audioDuration", info[0], "audioVolume", files.get("audio/" + file).length,
                "audioBitrate", String.valueOf(info[1]), "status", "1", "createdAt", b.getString("createTime"),
                "fileType", "wav", "audioUrl", FILES + "audio/" + file);
    }
}
