/*
 * Part of the backend stand-in (see StubServer): the stars tab and invitations. The artists of the
 * stars list are the seed's "stars", each naming its market by "coinname"; what the seed's
 * "markets" entry of that code holds (title, ico, num, userid) fills in the list's fields. Each
 * list row's "cddistance" is the distance in km from the location the request sends. Invitations
 * are kept in memory; the inviter may cancel a waiting one, the invited artist accept or refuse it.
 */
package com.quaviren.debut.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

class StarRoutes {

    private static final int PAGE_SIZE = 12;
    private static final String[] STATUS_NAMES = {"待确认", "已同意", "已拒绝", "已取消"};

    static void register(StubServer server) {
        List<JSONObject> invites = new CopyOnWriteArrayList<>();

        server.route("/App/NoUserNew/yiren_banner", request -> StubServer.ok(server.seedList("star_banners")));
        server.route("/App/NoUserNew/yiren_list", request -> {
            String keyword = request.param("keytitle");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject star : stars(server)) {
                if (star.getString("title").contains(keyword) || star.getString("name").contains(keyword)) {
                    star.put("cddistance", distance(star, request.param("longitude"), request.param("latitude")));
                    found.add(star);
                }
            }
            return StubServer.ok(page(found, request.param("page")));
        });
        server.route("/App/NoUserNew/contactnum", request -> {
            JSONObject data = new JSONObject();
            data.put("num", server.seed.getString("contact_num"));
            return StubServer.ok(data);
        });
        server.route("/App/NoUserNew/yaoyue_project", request -> StubServer.ok(server.seedList("invite_types")));
        server.route("/App/UserNew/get_issue_count", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject data = new JSONObject();
            data.put("num", held(user, request.param("yiren_coinname")));
            return StubServer.ok(data);
        });
        server.route("/App/UserNew/add_yaoyue_order", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject star = byCoinname(server, request.param("yiren_coinname"));
            JSONObject type = byId(server.seed.getJSONArray("invite_types"), request.param("project_id"));
            if (star == null) return StubServer.fail("艺人不存在");
            if (type == null) return StubServer.fail("请选择邀约类型");
            if (request.param("ydtime").isEmpty()) return StubServer.fail("请选择邀约时间");
            if (request.param("contact_phone").isEmpty()) return StubServer.fail("请填写联系人手机号码");
            if (Double.parseDouble(held(user, star.getString("coinname"))) < type.getDoubleValue("num")) {
                return StubServer.fail("持有经纪约不足");
            }
            JSONObject invite = new JSONObject(true);
            invite.put("id", String.valueOf(invites.size() + 1));
            invite.put("num", type.getString("num"));
            invite.put("project_id", type.getString("id"));
            invite.put("project_name", type.getString("name"));
            invite.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            invite.put("ydtime", request.param("ydtime"));
            invite.put("contact_phone", request.param("contact_phone"));
            invite.put("contact_name", request.param("contact_name"));
            invite.put("remark", request.param("remark"));
            invite.put("userid", user.getString("id"));
            invite.put("yiren_userid", star.getString("userid"));
            invite.put("yiren_coinname", star.getString("coinname"));
            for (String key : new String[]{"title", "ico", "price", "dayprice", "hourprice"}) {
                invite.put(key, star.getString(key));
            }
            invite.put("zf_status_name", "未支付");
            setStatus(invite, 0);
            invites.add(invite);
            return StubServer.ok("邀约信息已发送", invite.getString("id"));
        });
        server.route("/App/UserNew/yaoyue_order_list", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject invite : invites) {
                if (party(invite, user)) mine.add(0, invite);
            }
            return StubServer.ok(page(mine, request.param("page")));
        });
        server.route("/App/UserNew/yiren_detail", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject invite = byId(invites, request.param("id"));
            return invite != null && party(invite, user) ? StubServer.ok(invite) : StubServer.fail("邀约不存在");
        });
        server.route("/App/UserNew/yaoyue_order_status", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject invite = byId(invites, request.param("id"));
            if (invite == null || !party(invite, user)) return StubServer.fail("邀约不存在");
            String status = request.param("status");
            boolean inviter = invite.getString("userid").equals(user.getString("id"));
            boolean allowed = "0".equals(invite.getString("status"))
                    && (inviter ? "3".equals(status) : "1".equals(status) || "2".equals(status));
            if (!allowed) return StubServer.fail("当前状态不能变更");
            setStatus(invite, Integer.parseInt(status));
            invite.put(new String[]{"", "tongyi_time", "jujue_time", "quxiao_time"}[Integer.parseInt(status)],
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            return StubServer.ok(invite);
        });
    }

    /** The seed's stars, each completed from its market. */
    private static List<JSONObject> stars(StubServer server) {
        List<JSONObject> stars = new ArrayList<>();
        JSONArray markets = server.seed.containsKey("markets") ? server.seedList("markets") : new JSONArray();
        for (Object item : server.seedList("stars")) {
            JSONObject star = (JSONObject) item;
            for (Object market : markets) {
                if (star.getString("coinname").equals(((JSONObject) market).getString("coinname"))) {
                    for (String key : new String[]{"title", "ico", "num", "userid"}) {
                        if (!star.containsKey(key)) star.put(key, ((JSONObject) market).get(key));
                    }
                    JSONObject issue = ((JSONObject) market).getJSONObject("issue");
                    if (issue != null) star.put("id", issue.getString("id"));
                }
            }
            stars.add(star);
        }
        return stars;
    }

    private static JSONObject byCoinname(StubServer server, String coinname) {
        for (JSONObject star : stars(server)) {
            if (star.getString("coinname").equals(coinname)) return star;
        }
        return null;
    }

    private static JSONObject byId(List<?> list, String id) {
        for (Object item : list) {
            if (((JSONObject) item).getString("id").equals(id)) return (JSONObject) item;
        }
        return null;
    }

    /** The contracts of this artist the user holds ("holdings" of the account, by code). */
    static String held(JSONObject user, String coinname) {
        return TradeRoutes.held(user, coinname).toPlainString();
    }

    private static boolean party(JSONObject invite, JSONObject user) {
        return invite.getString("userid").equals(user.getString("id")) || invite.getString("yiren_userid").equals(user.getString("id"));
    }

    private static void setStatus(JSONObject invite, int status) {
        invite.put("status", String.valueOf(status));
        invite.put("status_name", STATUS_NAMES[status]);
    }

    /** Great-circle distance in km, one decimal; "" when no location was sent. */
    private static String distance(JSONObject star, String longitude, String latitude) {
        double lon = longitude.isEmpty() ? 0 : Double.parseDouble(longitude);
        double lat = latitude.isEmpty() ? 0 : Double.parseDouble(latitude);
        if (lon == 0 && lat == 0) return "";
        double dLat = Math.toRadians(star.getDoubleValue("latitude") - lat);
        double dLon = Math.toRadians(star.getDoubleValue("longitude") - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(star.getDoubleValue("latitude"))) * Math.pow(Math.sin(dLon / 2), 2);
        return String.format(Locale.US, "%.1fkm", 2 * 6371 * Math.asin(Math.sqrt(a)));
    }

    /** One page of 12 as {total, allpage, datalist}. */
    private static JSONObject page(List<JSONObject> all, String page) {
        int number = page.isEmpty() ? 1 : Integer.parseInt(page);
        JSONObject data = new JSONObject(true);
        data.put("total", String.valueOf(all.size()));
        data.put("allpage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.put("datalist", new ArrayList<>(all.subList(Math.min(all.size(), (number - 1) * PAGE_SIZE), Math.min(all.size(), number * PAGE_SIZE))));
        return data;
    }
}
