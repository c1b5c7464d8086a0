/*
 * Part of the backend stand-in (see StubServer): the market tab, market search and an artist's
 * market page. The artists' markets are the seed's "markets" (one per market code, with its prices,
 * figures, particulars and, when on issue, its "issue"); their K-line points are the seed's
 * "market_charts" by code and period in minutes, one line "time volume open high low close" a
 * point, answered as arrays of numbers.
 * Each user's followed markets start from the seed's "market_follows" and are kept in memory.
 */
package com.quaviren.debut.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class MarketRoutes {

    private static final int RANKING_SIZE = 10;

    static void register(StubServer server) {
        server.route("/App/Public/top", request -> {
            String field = request.param("type");
            if (!field.equals("change") && !field.equals("market_value") && !field.equals("making_money")) {
                return StubServer.fail("没有该榜单");
            }
            List<JSONObject> list = markets(server);
            sort(list, field, false);
            List<JSONObject> top = new ArrayList<>();
            for (JSONObject market : list.subList(0, Math.min(RANKING_SIZE, list.size()))) {
                top.add(StubServer.pick(market, "ico", "title", "new_price", "range", "change", "market_value", "making_money", "market"));
            }
            return StubServer.ok(top);
        });
        StubServer.Route issues = request -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject market : markets(server)) {
                JSONObject issue = market.getJSONObject("issue");
                if (issue == null) continue;
                JSONObject row = StubServer.pick(market, "ico", "title", "market");
                row.putAll(issue);
                list.add(row);
            }
            // status 2: cheapest first (the arrows up), 1: dearest first
            sort(list, "price", request.param("status").equals("2"));
            return StubServer.ok(list);
        };
        server.route("/App/Public/issue_list", issues);
        server.route("/App/Publictwo/issue_list", issues);
        server.route("/App/Market/all_list", request -> StubServer.ok(rows(markets(server), request.param("order"))));
        server.route("/App/Market/follow_list", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            List<JSONObject> followed = new ArrayList<>();
            for (JSONObject market : markets(server)) {
                if (follows(server, user).contains(market.getString("market"))) followed.add(market);
            }
            return StubServer.ok(rows(followed, request.param("order")));
        });
        server.route("/App/Market/follow", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            String code = request.param("market");
            if (server.market(code) == null) return StubServer.fail("没有该艺人");
            JSONArray follows = follows(server, user);
            if (request.param("type").equals("1")) {
                if (!follows.contains(code)) follows.add(code);
                return StubServer.ok("已关注", "");
            } else if (request.param("type").equals("2")) {
                follows.remove(code);
                return StubServer.ok("已取消关注", "");
            }
            return StubServer.fail("参数错误");
        });
        server.route("/App/Market/search_white", request -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject market : search(server, request.param("keyword"))) {
                found.add(StubServer.pick(market, "title", "market"));
            }
            return StubServer.ok(found);
        });
        server.route("/App/Markettwo/search_artists", request -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject market : search(server, request.param("keyword"))) {
                JSONObject row = StubServer.pick(market, "market", "title", "thumb", "range");
                // price_m: per second (miao), price_s: per hour (shi)
                row.put("price_m", market.getString("new_price"));
                row.put("price_s", String.format("%.2f", market.getDoubleValue("new_price") * 3600));
                found.add(row);
            }
            return StubServer.ok(found);
        });
        server.route("/App/Markettwo/market_detail", request -> {
            JSONObject market = server.market(request.param("market"));
            if (market == null) return StubServer.fail("没有该艺人");
            JSONObject user = server.user(request);
            market.put("isfollow", user != null && follows(server, user).contains(market.getString("market")) ? "1" : "0");
            market.put("chiyou_yiren_num", user == null ? "0" : StarRoutes.held(user, market.getString("market")));
            return StubServer.ok(market);
        });
        server.route("/App/Chart/getMarketOrdinaryJson", request -> {
            JSONObject charts = server.seed.getJSONObject("market_charts").getJSONObject(request.param("market"));
            if (charts == null) return StubServer.fail("没有该艺人");
            if (!charts.containsKey(request.param("time"))) return StubServer.fail("没有该周期");
            JSONArray points = new JSONArray();
            for (Object row : charts.getJSONArray(request.param("time"))) {
                JSONArray point = new JSONArray();
                for (String value : ((String) row).split(" ")) point.add(new BigDecimal(value));
                points.add(point);
            }
            return StubServer.ok(points);
        });
    }

    private static List<JSONObject> markets(StubServer server) {
        List<JSONObject> list = new ArrayList<>();
        for (Object market : server.seedList("markets")) list.add((JSONObject) market);
        return list;
    }

    /** Markets whose title or code holds the keyword; none for an empty keyword. */
    private static List<JSONObject> search(StubServer server, String keyword) {
        List<JSONObject> found = new ArrayList<>();
        if (keyword.trim().isEmpty()) return found;
        for (JSONObject market : markets(server)) {
            if (market.getString("title").contains(keyword.trim()) || market.getString("market").contains(keyword.trim().toUpperCase())) {
                found.add(market);
            }
        }
        return found;
    }

    /** The user's followed market codes, kept in the account. */
    private static JSONArray follows(StubServer server, JSONObject user) {
        JSONArray follows = user.getJSONArray("follows");
        if (follows == null) {
            JSONArray seeded = server.seed.getJSONObject("market_follows").getJSONArray(user.getString("id"));
            follows = seeded == null ? new JSONArray() : new JSONArray(new ArrayList<>(seeded));
            user.put("follows", follows);
        }
        return follows;
    }

    /** The list rows in the order asked: mmoney_up/down by price, range_up/down by change. */
    private static List<JSONObject> rows(List<JSONObject> markets, String order) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject market : markets) {
            rows.add(StubServer.pick(market, "ico", "title", "market", "new_price", "range", "change", "making_money"));
        }
        sort(rows, order.startsWith("range") ? "range" : "new_price", order.endsWith("_up"));
        return rows;
    }

    private static void sort(List<JSONObject> list, String field, boolean ascending) {
        Comparator<JSONObject> byField = Comparator.comparingDouble(item -> item.getDoubleValue(field));
        Collections.sort(list, ascending ? byField : byField.reversed());
    }
}
