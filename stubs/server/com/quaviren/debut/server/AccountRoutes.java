/*
 * Part of the backend stand-in (see StubServer): the account paths. Registration keeps a user;
 * the verify code made for a phone (told in the reply's info, as no SMS is sent) is the one that
 * registering, resetting the password and setting the deal password accept. The login password
 * is kept as its MD5, the form the login sends; the deal password as it is typed.
 */
package com.quaviren.debut.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

class AccountRoutes {

    static void register(StubServer server) {
        Map<String, String> codes = new ConcurrentHashMap<>();
        Random random = new Random();

        server.route("/App/Verify/code", request -> {
            if (byPhone(server, request.param("phone")) != null) return StubServer.fail("该手机号已注册");
            return sendCode(codes, random, request.param("phone"));
        });
        server.route("/App/Login/fine_code", request -> {
            if (byPhone(server, request.param("phone")) == null) return StubServer.fail("该手机号未注册");
            return sendCode(codes, random, request.param("phone"));
        });
        server.route("/App/Login/register", request -> {
            String phone = request.param("username");
            if (byPhone(server, phone) != null) return StubServer.fail("该手机号已注册");
            if (!checkCode(codes, phone, request.param("verify"))) return StubServer.fail("验证码错误");
            JSONObject user = new JSONObject(true);
            String id = String.valueOf(server.users.size() + 1);
            user.put("id", id);
            user.put("username", phone);
            user.put("password", md5(request.param("password")));
            user.put("hash", md5(id + phone + random.nextLong()).substring(0, 10));
            user.put("paypassword", "");
            user.put("nickname", phone);
            user.put("truename", "");
            user.put("coinname", "");
            user.put("ico", "");
            user.put("thumb", "");
            server.users.put(id, user);
            return StubServer.ok("注册成功", null);
        });
        server.route("/App/Login/forget", request -> {
            JSONObject user = byPhone(server, request.param("username"));
            if (user == null) return StubServer.fail("该手机号未注册");
            if (!checkCode(codes, user.getString("username"), request.param("verify"))) return StubServer.fail("验证码错误");
            user.put("password", md5(request.param("password")));
            return StubServer.ok("密码重置成功", null);
        });
        server.route("/App/Logintwo/login", request -> {
            JSONObject user = byPhone(server, request.param("username"));
            if (user == null || !user.getString("password").equals(request.param("password"))) {
                return StubServer.fail("用户名或密码错误");
            }
            JSONObject data = new JSONObject(true);
            for (String key : new String[]{"id", "hash", "username", "nickname", "truename", "coinname", "ico", "thumb"}) {
                data.put(key, user.getString(key));
            }
            return StubServer.ok("登录成功", data);
        });
        server.route("/App/User/password", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            if (!user.getString("password").equals(md5(request.param("oldpassword")))) return StubServer.fail("旧密码错误");
            if (!request.param("newpassword").equals(request.param("repassword"))) return StubServer.fail("两次密码不一致");
            user.put("password", md5(request.param("newpassword")));
            return StubServer.ok("修改成功", null);
        });
        server.route("/App/User/paypassword", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            if (user.getString("paypassword").isEmpty()) return StubServer.fail("未设置交易密码");
            if (!user.getString("paypassword").equals(request.param("oldpassword"))) return StubServer.fail("旧交易密码错误");
            if (!request.param("newpassword").equals(request.param("repassword"))) return StubServer.fail("两次密码不一致");
            user.put("paypassword", request.param("newpassword"));
            return StubServer.ok("修改成功", null);
        });
        server.route("/App/User/password_code", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            return sendCode(codes, random, user.getString("username"));
        });
        server.route("/App/User/setpaypassword", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            if (!checkCode(codes, user.getString("username"), request.param("verify"))) return StubServer.fail("验证码错误");
            if (!request.param("password").equals(request.param("repasswrod"))) return StubServer.fail("两次密码不一致");
            user.put("paypassword", request.param("password"));
            return StubServer.ok("设置成功", null);
        });
        server.route("/App/User/feedback", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            if (request.param("content").isEmpty()) return StubServer.fail("反馈内容不能为空");
            JSONArray feedback = user.getJSONArray("feedback");
            if (feedback == null) user.put("feedback", feedback = new JSONArray());
            feedback.add(request.param("content"));
            return StubServer.ok("反馈成功，感谢您的建议", null);
        });
        server.route("/App/Public/xieyi_list", request -> {
            JSONArray list = new JSONArray();
            for (Object item : server.seed.getJSONArray("agreements")) {
                JSONObject row = new JSONObject(true);
                row.put("id", ((JSONObject) item).getString("id"));
                row.put("title", ((JSONObject) item).getString("title"));
                list.add(row);
            }
            return StubServer.ok(list);
        });
        server.route("/App/Public/xieyi_detail", request -> {
            for (Object item : server.seed.getJSONArray("agreements")) {
                if (((JSONObject) item).getString("id").equals(request.param("id"))) return StubServer.ok(item);
            }
            return StubServer.fail("协议不存在");
        });
    }

    private static JSONObject byPhone(StubServer server, String phone) {
        for (JSONObject user : server.users.values()) {
            if (user.getString("username").equals(phone)) return user;
        }
        return null;
    }

    private static JSONObject sendCode(Map<String, String> codes, Random random, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return StubServer.ok("验证码已发送：" + code, null);
    }

    /** A code is good once, for the phone it was made for. */
    private static boolean checkCode(Map<String, String> codes, String phone, String code) {
        return !code.isEmpty() && codes.remove(phone, code);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
