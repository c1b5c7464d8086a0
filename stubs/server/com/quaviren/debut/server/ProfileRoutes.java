/*
 * Part of the backend stand-in (see StubServer): uploads, real-name and artist certification and
 * the profile. An uploaded image is kept among the served images and answered with its address.
 * The certification states are kept on the user: "shiming" (real name) and "yiren" (artist),
 * "-1" none, "0" under review, "1" passed, "2" refused; a submission puts it under review. What
 * the profile editors send is kept on the user and read back by both getuinfo paths.
 */
package com.quaviren.debut.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

class ProfileRoutes {

    private static final String[] TEXT_FIELDS = {"truename", "nickname", "sex", "birthday", "address", "school", "job",
            "height", "weight", "xingzuo", "xuexing", "chengjiu"};
    private static final String[] MATERIAL_FIELDS = {"sex", "birthday", "address", "school", "job", "height", "weight",
            "xingzuo", "xuexing", "chengjiu"};

    static void register(StubServer server) {
        AtomicInteger uploads = new AtomicInteger();

        server.route("/uploadImg.php", request -> {
            if (server.user(request) == null) return StubServer.notLoggedIn();
            String base64 = request.param("base64");
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(base64.substring(base64.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                return StubServer.fail("图片格式错误");
            }
            if (bytes.length == 0) return StubServer.fail("请选择图片");
            String name = "upload" + uploads.incrementAndGet() + ".jpg";
            server.images.put(name, bytes);
            JSONObject reply = StubServer.ok("上传成功", null);
            reply.put("url", server.base() + "/img/" + name);
            return reply;
        });
        server.route("/App/User/truename", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            for (String key : new String[]{"truename", "idcard", "zm_thumb", "fm_thumb", "sc_thumb"}) {
                if (request.param(key).isEmpty()) return StubServer.fail("请填写完整的认证信息");
            }
            for (String key : new String[]{"truename", "idcard", "zm_thumb", "fm_thumb", "sc_thumb", "class_zhiye_name"}) {
                user.put(key, request.param(key));
            }
            user.put("shiming", "0");
            return StubServer.ok("提交成功，请等待审核", null);
        });
        server.route("/App/UserNew/add_trueartists", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            for (String key : request.params.keySet()) {
                if (!key.equals("userid") && !key.equals("hash")) user.put(key, request.param(key));
            }
            user.put("yiren", "0");
            return StubServer.ok("提交成功，请等待审核", null);
        });
        server.route("/App/UserNew/check_trueartists", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            return StubServer.ok(states(user));
        });
        // Read by its status alone: "-2" no artist, "0" under review, "1" passed, "-1" refused.
        server.route("/App/Usertwo/check_trueartists", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            String yiren = state(user, "yiren");
            JSONObject reply = StubServer.ok(states(user));
            reply.put("status", yiren.equals("-1") ? "-2" : yiren.equals("2") ? "-1" : yiren);
            return reply;
        });
        server.route("/App/User/getuinfo", request -> profile(server, request));
        server.route("/App/Usertwo/getuinfo", request -> profile(server, request));
        server.route("/App/User/uinfoupdate", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            if (request.param("uname").isEmpty()) return StubServer.fail("用户名不能为空");
            user.put("truename", request.param("uname"));
            user.put("sex", request.param("sex"));
            user.put("birthday", request.param("birthday"));
            if (!request.param("thumb").isEmpty()) user.put("thumb", request.param("thumb"));
            return StubServer.ok("修改成功", null);
        });
        server.route("/App/Usertwo/artists_content", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            String before = user.toJSONString();
            user.put("truename", request.param("title"));
            for (String key : MATERIAL_FIELDS) {
                user.put(key, request.param(key));
            }
            if (!request.param("ico").isEmpty()) user.put("ico", request.param("ico"));
            JSONArray pictures = new JSONArray();
            for (String img : request.param("img1").split(",")) {
                if (!img.isEmpty()) pictures.add(pair("img", img, null, null));
            }
            user.put("img1", pictures);
            user.put("video", pairs(request.param("video"), "img", "v_link"));
            user.put("wllink", pairs(request.param("wllink"), "title", "link"));
            if (user.toJSONString().equals(before)) return StubServer.fail("提交失败");
            return StubServer.ok("保存成功", null);
        });
        server.route("/App/Usertwo/backgrdimgupdate", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            user.put("backgrdimg", request.param("backgrdimg"));
            return StubServer.ok("修改成功", null);
        });
        server.route("/App/NoUserNew/yiren_class", request -> {
            JSONArray classes = server.seed.getJSONObject("yiren_class").getJSONArray(request.param("type"));
            return StubServer.ok(classes == null ? new JSONArray() : classes);
        });
    }

    private static String state(JSONObject user, String key) {
        return user.containsKey(key) ? user.getString(key) : "-1";
    }

    private static JSONObject states(JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("shiming", state(user, "shiming"));
        data.put("yiren", state(user, "yiren"));
        return data;
    }

    /** The user's profile, each text present (empty if never set) and its images at this server. */
    private static Object profile(StubServer server, StubServer.Request request) {
        JSONObject user = server.user(request);
        if (user == null) return StubServer.notLoggedIn();
        JSONObject data = new JSONObject(true);
        for (String key : TEXT_FIELDS) {
            data.put(key, user.containsKey(key) ? user.getString(key) : key.equals("sex") ? "0" : "");
        }
        data.put("id", user.getString("id"));
        data.put("coinname", user.getString("coinname"));
        data.put("thumb", served(server, user.getString("thumb")));
        data.put("ico", served(server, user.getString("ico")));
        for (String key : new String[]{"img1", "video", "wllink"}) {
            data.put(key, user.containsKey(key) ? user.getJSONArray(key) : new JSONArray());
        }
        return StubServer.ok(data);
    }

    private static String served(StubServer server, String image) {
        return image != null && image.startsWith("/img/") ? server.base() + image : image;
    }

    /** "a,b+a,b+..." as [{first: a, second: b}, ...], empty entries left out. */
    private static JSONArray pairs(String joined, String first, String second) {
        JSONArray list = new JSONArray();
        for (String entry : joined.split("\\+")) {
            int comma = entry.indexOf(',');
            if (entry.replace(",", "").isEmpty()) continue;
            list.add(comma < 0 ? pair(first, entry, second, "") : pair(first, entry.substring(0, comma), second, entry.substring(comma + 1)));
        }
        return list;
    }

    private static JSONObject pair(String first, String a, String second, String b) {
        JSONObject item = new JSONObject(true);
        item.put(first, a);
        if (second != null) item.put(second, b);
        return item;
    }
}
