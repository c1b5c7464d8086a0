/*
 * Part of the backend stand-in (see StubServer): trading and applying for issues. Orders are kept
 * in memory, starting from the seed's "trade_orders" (other accounts' open orders); a new order
 * trades at once with the other side's open orders it crosses, best price first, at their price.
 * Each account's money ("keyong", available) and holdings ("holdings", "costs" by market code) are
 * fields of the account; a buy order sets its amount aside, a sell order its holding, and a cancel
 * gives back what was not traded. Trades join the seed's "trade_history". An issue is the "issue"
 * of a seed market; applications are kept in memory.
 */
package com.quaviren.debut.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

class TradeRoutes {

    private static final int PAGE_SIZE = 12;

    static void register(StubServer server) {
        List<JSONObject> orders = server.orders;
        List<JSONObject> trades = new CopyOnWriteArrayList<>();
        List<JSONObject> applies = new CopyOnWriteArrayList<>();
        for (Object order : server.seed.getJSONArray("trade_orders")) orders.add((JSONObject) ((JSONObject) order).clone());
        for (Object trade : server.seed.getJSONArray("trade_history")) trades.add((JSONObject) ((JSONObject) trade).clone());

        server.route("/App/User/ispaypassword", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            return hasPayPassword(user) ? StubServer.ok("已设置交易密码", null) : StubServer.fail("未设置交易密码");
        });
        server.route("/App/Money/getmycny", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject data = new JSONObject(true);
            data.put("keyong", money(money(user)));
            data.put("dongjie", money(frozen(server, user).add(MoneyRoutes.frozen(user))));
            data.put("shouyi", money(MoneyRoutes.gain(server, user)));
            return StubServer.ok(data);
        });
        server.route("/App/Trade/market_data", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject market = server.market(request.param("market"));
            if (market == null) return StubServer.fail("没有该发行人");
            String code = market.getString("market");
            BigDecimal price = market.getBigDecimal("new_price");
            BigDecimal start = market.getBigDecimal("start_price");
            BigDecimal available = held(user, code);
            BigDecimal total = available.add(selling(server, user, code));
            BigDecimal cost = user.getJSONObject("costs") != null && user.getJSONObject("costs").containsKey(code)
                    ? user.getJSONObject("costs").getBigDecimal(code) : BigDecimal.ZERO;
            JSONObject data = new JSONObject(true);
            for (String key : new String[]{"new_price", "new_price_type", "marking_zd", "range"}) data.put(key, market.get(key));
            data.put("die_price", money(start.multiply(new BigDecimal("0.9"))));
            data.put("zhang_price", money(start.multiply(new BigDecimal("1.1"))));
            data.put("my_total", total.stripTrailingZeros().toPlainString());
            data.put("my_keyong", available.stripTrailingZeros().toPlainString());
            data.put("cost", money(cost));
            data.put("conv_cny", money(price));
            data.put("gain", money(price.subtract(cost).multiply(total)));
            data.put("sellorders", book(orders, code, "2"));
            data.put("buyorders", book(orders, code, "1"));
            return StubServer.ok(data);
        });
        server.route("/App/Trade/upTrade", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject market = server.market(request.param("market"));
            if (market == null) return StubServer.fail("没有该发行人");
            String type = request.param("type");
            String code = market.getString("market");
            BigDecimal price;
            BigDecimal num;
            try {
                price = new BigDecimal(request.param("price"));
                num = new BigDecimal(request.param("num"));
            } catch (NumberFormatException e) {
                return StubServer.fail("请输入正确的价格和数量");
            }
            if (price.signum() <= 0 || num.signum() <= 0) return StubServer.fail("请输入正确的价格和数量");
            String refused = checkPayPassword(user, request.param("paypassword"));
            if (refused != null) return StubServer.fail(refused);
            if (type.equals("1")) {
                if (price.multiply(num).compareTo(money(user)) > 0) return StubServer.fail("可用余额不足");
                user.put("keyong", money(money(user).subtract(price.multiply(num))));
            } else if (type.equals("2")) {
                if (num.compareTo(held(user, code)) > 0) return StubServer.fail("可用持有不足");
                hold(user, code, num.negate());
            } else {
                return StubServer.fail("交易类型错误");
            }
            JSONObject order = new JSONObject(true);
            order.put("id", String.valueOf(orders.size() + 1));
            order.put("userid", user.getString("id"));
            order.put("type", type);
            order.put("market", code);
            order.put("price", money(price));
            order.put("num", num.stripTrailingZeros().toPlainString());
            order.put("deal", "0");
            order.put("time", now());
            order.put("status", "0");
            orders.add(order);
            match(server, orders, trades, order);
            return StubServer.ok("委托成功", order.getString("id"));
        });
        server.route("/App/Trade/order_list", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : open(orders, user, request.param("market"))) {
                JSONObject row = StubServer.pick(order, "id", "type", "market", "price", "num", "deal", "time");
                row.put("title", server.market(order.getString("market")).getString("title"));
                rows.add(0, row);
            }
            return StubServer.ok(page(rows, request.param("p"), PAGE_SIZE));
        });
        server.route("/App/Trade/cancel", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            for (JSONObject order : open(orders, user, "")) {
                if (order.getString("id").equals(request.param("id"))) {
                    order.put("status", "2");
                    if (order.getString("type").equals("1")) {
                        user.put("keyong", money(money(user).add(order.getBigDecimal("price").multiply(left(order)))));
                    } else {
                        hold(user, order.getString("market"), left(order));
                    }
                    return StubServer.ok("撤单成功", null);
                }
            }
            return StubServer.fail("委托单不存在");
        });
        server.route("/App/Trade/history_list", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject trade : trades) {
                if (trade.getString("userid").equals(user.getString("id")) && trade.getString("market").equals(request.param("market"))) {
                    JSONObject row = StubServer.pick(trade, "type", "market", "price", "num", "time");
                    JSONObject market = server.market(trade.getString("market"));
                    row.put("title", market.getString("title"));
                    row.put("ico", market.getString("ico"));
                    rows.add(0, row);
                }
            }
            String count = request.param("count");
            return StubServer.ok(page(rows, request.param("p"), count.isEmpty() ? PAGE_SIZE : Integer.parseInt(count)));
        });
        server.route("/App/Market/issue_detail", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject market = server.market(request.param("id"));
            if (market == null || market.getJSONObject("issue") == null) return StubServer.fail("该发行人暂无签售");
            JSONObject data = StubServer.pick(market, "market", "title", "ico");
            data.putAll(market.getJSONObject("issue"));
            data.put("deal", applied(applies, data.getString("id")).toPlainString());
            return StubServer.ok(data);
        });
        server.route("/App/Market/issue_buy", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject market = null;
            for (Object item : server.seedList("markets")) {
                JSONObject issue = ((JSONObject) item).getJSONObject("issue");
                if (issue != null && issue.getString("id").equals(request.param("id"))) market = (JSONObject) item;
            }
            if (market == null) return StubServer.fail("签售项目不存在");
            JSONObject issue = market.getJSONObject("issue");
            BigDecimal num;
            try {
                num = new BigDecimal(request.param("num"));
            } catch (NumberFormatException e) {
                return StubServer.fail("请输入签售数量");
            }
            String refused = checkPayPassword(user, request.param("paypassword"));
            if (refused != null) return StubServer.fail(refused);
            if (num.compareTo(issue.getBigDecimal("min")) < 0) return StubServer.fail("最少签售" + issue.getString("min") + "份");
            if (issue.getBigDecimal("max").signum() > 0 && num.compareTo(issue.getBigDecimal("max")) > 0) {
                return StubServer.fail("最多签售" + issue.getString("max") + "份");
            }
            if (num.add(applied(applies, issue.getString("id"))).compareTo(issue.getBigDecimal("num")) > 0) return StubServer.fail("剩余签售量不足");
            BigDecimal amount = issue.getBigDecimal("price").multiply(num);
            if (amount.compareTo(money(user)) > 0) return StubServer.fail("可用余额不足");
            user.put("keyong", money(money(user).subtract(amount)));
            JSONObject apply = StubServer.pick(market, "market", "title", "ico");
            apply.put("id", issue.getString("id"));
            apply.put("coinname", market.getString("market"));
            apply.put("userid", user.getString("id"));
            apply.put("num", num.toPlainString());
            apply.put("limit", issue.getString("num"));
            apply.put("price", issue.getString("price"));
            apply.put("min", issue.getString("min"));
            apply.put("status", "0");
            apply.put("addtime", now());
            applies.add(apply);
            for (JSONObject each : applies) each.put("deal", applied(applies, issue.getString("id")).toPlainString());
            return StubServer.ok("签售申请已提交", null);
        });
        server.route("/App/Market/issue_log", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject apply : applies) {
                if (apply.getString("userid").equals(user.getString("id"))
                        && (request.param("market").isEmpty() || apply.getString("market").equals(request.param("market")))) {
                    rows.add(0, apply);
                }
            }
            return StubServer.ok(page(rows, request.param("p"), PAGE_SIZE));
        });
    }

    /** Trades the new order with the other side's open orders of other accounts that it crosses. */
    private static void match(StubServer server, List<JSONObject> orders, List<JSONObject> trades, JSONObject order) {
        boolean buy = order.getString("type").equals("1");
        List<JSONObject> other = new ArrayList<>();
        for (JSONObject resting : orders) {
            if (resting.getString("market").equals(order.getString("market")) && resting.getString("status").equals("0")
                    && !resting.getString("type").equals(order.getString("type")) && !resting.getString("userid").equals(order.getString("userid"))) {
                int crossed = resting.getBigDecimal("price").compareTo(order.getBigDecimal("price"));
                if (buy ? crossed <= 0 : crossed >= 0) other.add(resting);
            }
        }
        Comparator<JSONObject> byPrice = Comparator.comparing(item -> item.getBigDecimal("price"));
        other.sort(buy ? byPrice : byPrice.reversed());
        for (JSONObject resting : other) {
            BigDecimal num = left(order).min(left(resting));
            if (num.signum() <= 0) break;
            BigDecimal price = resting.getBigDecimal("price");
            for (JSONObject side : new JSONObject[]{order, resting}) {
                side.put("deal", side.getBigDecimal("deal").add(num).toPlainString());
                if (left(side).signum() == 0) side.put("status", "1");
                JSONObject user = server.users.get(side.getString("userid"));
                if (user == null) continue;
                String code = side.getString("market");
                if (side.getString("type").equals("1")) {
                    JSONObject costs = user.getJSONObject("costs");
                    if (costs == null) user.put("costs", costs = new JSONObject());
                    BigDecimal before = held(user, code);
                    BigDecimal cost = costs.containsKey(code) ? costs.getBigDecimal(code) : BigDecimal.ZERO;
                    costs.put(code, money(cost.multiply(before).add(price.multiply(num)).divide(before.add(num), 2, RoundingMode.HALF_UP)));
                    hold(user, code, num);
                    user.put("keyong", money(money(user).add(side.getBigDecimal("price").subtract(price).multiply(num))));
                } else {
                    user.put("keyong", money(money(user).add(price.multiply(num))));
                }
                JSONObject trade = new JSONObject(true);
                trade.put("userid", user.getString("id"));
                trade.put("market", code);
                trade.put("type", side.getString("type"));
                trade.put("price", money(price));
                trade.put("num", num.toPlainString());
                trade.put("time", now());
                trades.add(trade);
            }
        }
    }

    /** Five levels of one side's open orders, best price first, their amounts summed by price. */
    private static List<JSONObject> book(List<JSONObject> orders, String code, String type) {
        Map<BigDecimal, BigDecimal> levels = type.equals("1") ? new TreeMap<>(Comparator.reverseOrder()) : new TreeMap<>();
        for (JSONObject order : orders) {
            if (order.getString("market").equals(code) && order.getString("type").equals(type) && order.getString("status").equals("0")) {
                levels.merge(order.getBigDecimal("price"), left(order), BigDecimal::add);
            }
        }
        List<JSONObject> book = new ArrayList<>();
        for (Map.Entry<BigDecimal, BigDecimal> level : levels.entrySet()) {
            if (book.size() == 5) break;
            JSONObject row = new JSONObject(true);
            row.put("price", money(level.getKey()));
            row.put("num", level.getValue().toPlainString());
            book.add(row);
        }
        return book;
    }

    /** The account's open orders, of one market when a code is given. */
    private static List<JSONObject> open(List<JSONObject> orders, JSONObject user, String code) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders) {
            if (order.getString("userid").equals(user.getString("id")) && order.getString("status").equals("0")
                    && (code.isEmpty() || order.getString("market").equals(code))) {
                mine.add(order);
            }
        }
        return mine;
    }

    private static boolean hasPayPassword(JSONObject user) {
        return user.getString("paypassword") != null && !user.getString("paypassword").isEmpty();
    }

    /** Why the deal password given is refused, or null. */
    private static String checkPayPassword(JSONObject user, String password) {
        if (!hasPayPassword(user)) return "未设置交易密码";
        return user.getString("paypassword").equals(password) ? null : "交易密码错误";
    }

    /** The contracts of a market that the account's open sell orders hold. */
    static BigDecimal selling(StubServer server, JSONObject user, String code) {
        BigDecimal selling = BigDecimal.ZERO;
        for (JSONObject order : open(server.orders, user, code)) {
            if (order.getString("type").equals("2")) selling = selling.add(left(order));
        }
        return selling;
    }

    /** The money the account's open buy orders hold. */
    static BigDecimal frozen(StubServer server, JSONObject user) {
        BigDecimal frozen = BigDecimal.ZERO;
        for (JSONObject order : open(server.orders, user, "")) {
            if (order.getString("type").equals("1")) frozen = frozen.add(order.getBigDecimal("price").multiply(left(order)));
        }
        return frozen;
    }

    private static BigDecimal left(JSONObject order) {
        return order.getBigDecimal("num").subtract(order.getBigDecimal("deal"));
    }

    static BigDecimal money(JSONObject user) {
        return user.containsKey("keyong") ? user.getBigDecimal("keyong") : BigDecimal.ZERO;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal held(JSONObject user, String code) {
        JSONObject holdings = user.getJSONObject("holdings");
        return holdings != null && holdings.containsKey(code) ? holdings.getBigDecimal(code) : BigDecimal.ZERO;
    }

    private static void hold(JSONObject user, String code, BigDecimal change) {
        JSONObject holdings = user.getJSONObject("holdings");
        if (holdings == null) user.put("holdings", holdings = new JSONObject());
        holdings.put(code, held(user, code).add(change).stripTrailingZeros().toPlainString());
    }

    private static BigDecimal applied(List<JSONObject> applies, String issueId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject apply : applies) {
            if (apply.getString("id").equals(issueId)) sum = sum.add(apply.getBigDecimal("num"));
        }
        return sum;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static List<JSONObject> page(List<JSONObject> all, String page, int size) {
        int number = page.isEmpty() ? 1 : Integer.parseInt(page);
        return new ArrayList<>(all.subList(Math.min(all.size(), (number - 1) * size), Math.min(all.size(), number * size)));
    }
}
