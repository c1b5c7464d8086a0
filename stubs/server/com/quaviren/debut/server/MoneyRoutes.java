/*
 * Part of the backend stand-in (see StubServer): bank cards, balances, holdings, withdrawals and
 * recharges. The account's money ("keyong", available) and holdings ("holdings", "costs" by market
 * code) are the fields TradeRoutes keeps; this part adds "cards" (its bank cards), "cashes" (its
 * withdrawals: the amount leaves "keyong" and stays frozen while the withdrawal is in progress,
 * status "0") and "pays" (its recharge orders: status "0" until the payment service reports them
 * paid, which its stand-in never does). The banks offered and the artists' earnings ("jjy_shouyi")
 * come from the seed.
 */
package com.quaviren.debut.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class MoneyRoutes {

    private static final int PAGE_SIZE = 12;

    static void register(StubServer server) {
        AtomicInteger ids = new AtomicInteger();
        Map<String, String> codes = new ConcurrentHashMap<>();
        Random random = new Random();

        server.route("/App/User/bank", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONArray cards = list(user, "cards");
            switch (request.param("type")) {
                case "1": {
                    for (String key : new String[]{"bank", "bankprov", "bankaddr", "bankcard"}) {
                        if (request.param(key).isEmpty()) return StubServer.fail("请填写完整的银行卡信息");
                    }
                    if (!server.seed.getJSONArray("banks").toJSONString().contains("\"" + request.param("bank") + "\"")) {
                        return StubServer.fail("不支持该银行");
                    }
                    String refused = checkPayPassword(user, request.param("paypassword"));
                    if (refused != null) return StubServer.fail(refused);
                    JSONObject card = new JSONObject(true);
                    card.put("id", String.valueOf(ids.incrementAndGet()));
                    card.put("bank", request.param("bank"));
                    card.put("bankcard", request.param("bankcard"));
                    // The holder of a card is the account's certified real name.
                    card.put("name", user.containsKey("truename") ? user.getString("truename") : "");
                    card.put("bankprov", request.param("bankprov"));
                    card.put("bankcity", request.param("bankcity"));
                    card.put("bankaddr", request.param("bankaddr"));
                    cards.add(card);
                    return StubServer.ok("添加成功", null);
                }
                case "2": {
                    JSONObject card = card(user, request.param("id"));
                    if (card == null) return StubServer.fail("银行卡不存在");
                    String refused = checkPayPassword(user, request.param("jypwd"));
                    if (refused != null) return StubServer.fail(refused);
                    cards.remove(card);
                    return StubServer.ok("删除成功", null);
                }
                case "3":
                    return StubServer.ok(cards);
                case "4":
                    return StubServer.ok(server.seed.getJSONArray("banks"));
                default:
                    return StubServer.fail("操作类型错误");
            }
        });
        server.route("/App/Money/cny_cashinfo", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONArray banks = new JSONArray();
            for (Object card : list(user, "cards")) banks.add(StubServer.pick((JSONObject) card, "id", "bank", "bankcard"));
            JSONObject data = new JSONObject(true);
            data.put("cny", TradeRoutes.money(TradeRoutes.money(user)));
            data.put("userbank", banks);
            return StubServer.ok(data);
        });
        server.route("/App/Money/cashphone", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(user.getString("id"), code);
            return StubServer.ok("验证码已发送：" + code, null);
        });
        server.route("/App/Money/cnycash", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            BigDecimal amount = amount(request.param("amount"));
            if (amount == null) return StubServer.fail("请输入正确的提现金额");
            JSONObject card = card(user, request.param("type"));
            if (card == null) return StubServer.fail("请选择银行卡");
            if (request.param("code").isEmpty() || !codes.remove(user.getString("id"), request.param("code"))) {
                return StubServer.fail("验证码错误");
            }
            String refused = checkPayPassword(user, request.param("txpwd"));
            if (refused != null) return StubServer.fail(refused);
            if (amount.compareTo(TradeRoutes.money(user)) > 0) return StubServer.fail("可提现金额不足");
            user.put("keyong", TradeRoutes.money(TradeRoutes.money(user).subtract(amount)));
            JSONObject cash = StubServer.pick(card, "bank", "bankcard");
            cash.put("num", TradeRoutes.money(amount));
            cash.put("txtype", request.param("txtype"));
            cash.put("addtime", TradeRoutes.now());
            cash.put("status", "0");
            list(user, "cashes").add(0, cash);
            return StubServer.ok("提现申请已提交", null);
        });
        server.route("/App/Money/cashhistory", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            return StubServer.ok(page(list(user, "cashes"), request.param("p")));
        });
        server.route("/App/Money/payorder", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            BigDecimal amount = amount(request.param("amount"));
            if (amount == null) return StubServer.fail("请输入正确的充值金额");
            String orderId = "R" + TradeRoutes.now() + ids.incrementAndGet();
            JSONObject pay = new JSONObject(true);
            pay.put("orderid", orderId);
            pay.put("type", request.param("type"));
            pay.put("num", TradeRoutes.money(amount));
            pay.put("addtime", TradeRoutes.now());
            pay.put("status", "0");
            list(user, "pays").add(0, pay);
            JSONObject data = new JSONObject(true);
            data.put("orderid", orderId);
            data.put("orderinfo", "out_trade_no=" + orderId + "&total_amount=" + TradeRoutes.money(amount) + "&subject=recharge");
            return StubServer.ok(data);
        });
        server.route("/App/Money/payhistory", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            return StubServer.ok(page(list(user, "pays"), request.param("p")));
        });
        server.route("/App/Money/getmytotal", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            BigDecimal shares = BigDecimal.ZERO;
            for (JSONObject holding : holdings(server, user)) shares = shares.add(holding.getBigDecimal("total"));
            JSONObject data = new JSONObject(true);
            data.put("cny_total", TradeRoutes.money(total(server, user)));
            data.put("art_count", shares.toPlainString());
            return StubServer.ok(data);
        });
        server.route("/App/Money/getmy_artmoney", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            List<JSONObject> rows = holdings(server, user);
            BigDecimal all = BigDecimal.ZERO;
            for (JSONObject row : rows) all = all.add(row.getBigDecimal("conv_cny"));
            for (JSONObject row : rows) {
                BigDecimal share = all.signum() == 0 ? BigDecimal.ZERO
                        : row.getBigDecimal("conv_cny").multiply(new BigDecimal(100)).divide(all, 2, RoundingMode.HALF_UP);
                row.put("cent", share.toPlainString() + "%");
            }
            return StubServer.ok(rows);
        });
        server.route("/App/Money/getmy_art", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : holdings(server, user)) {
                JSONObject position = StubServer.pick(row, "market", "ico", "title", "new_price", "keyong", "dongjie", "total", "cost", "gain");
                position.put("conv_cnv", row.getString("conv_cny"));
                rows.add(position);
            }
            return StubServer.ok(page(rows, request.param("p")));
        });
        server.route("/App/UserNew/getmycny", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            BigDecimal spent = BigDecimal.ZERO, worth = BigDecimal.ZERO, shares = BigDecimal.ZERO;
            for (JSONObject row : holdings(server, user)) {
                spent = spent.add(row.getBigDecimal("cost").multiply(row.getBigDecimal("total")));
                worth = worth.add(row.getBigDecimal("conv_cny"));
                shares = shares.add(row.getBigDecimal("total"));
            }
            BigDecimal earned = BigDecimal.ZERO;
            for (JSONObject earning : earnings(server, user, request.param("coinname"))) earned = earned.add(earning.getBigDecimal("mum"));
            JSONObject data = new JSONObject(true);
            data.put("keyong", TradeRoutes.money(TradeRoutes.money(user)));
            data.put("dongjie", TradeRoutes.money(frozen(user).add(TradeRoutes.frozen(server, user))));
            data.put("shouyi", TradeRoutes.money(gain(server, user)));
            data.put("myzhichu", TradeRoutes.money(spent));
            data.put("cny_total", TradeRoutes.money(total(server, user)));
            data.put("yirennum", shares.toPlainString());
            data.put("yirenjine", TradeRoutes.money(worth));
            data.put("jjyshouyi", TradeRoutes.money(earned));
            return StubServer.ok(data);
        });
        server.route("/App/UserNew/getmyshenggou", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : holdings(server, user)) {
                JSONObject market = server.market(row.getString("market"));
                JSONObject issue = market.getJSONObject("issue");
                JSONObject position = StubServer.pick(row, "title", "ico");
                position.put("id", issue != null ? issue.getString("id") : market.getString("market"));
                position.put("coinname", market.getString("market"));
                position.put("num", row.getString("total"));
                position.put("mum", row.getString("conv_cny"));
                position.put("limit", issue != null ? issue.getString("num") : market.getString("issue_total"));
                position.put("deal", market.getString("z_volume"));
                position.put("price", issue != null ? issue.getString("price") : market.getString("new_price"));
                position.put("min", issue != null ? issue.getString("min") : "1");
                rows.add(position);
            }
            JSONObject data = new JSONObject(true);
            data.put("datalist", page(rows, request.param("page")));
            return StubServer.ok(data);
        });
        server.route("/App/UserNew/getmyshouyi", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject data = new JSONObject(true);
            data.put("datalist", page(earnings(server, user, request.param("coinname")), request.param("page")));
            return StubServer.ok(data);
        });
        server.route("/App/Usertwo/mypc", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject market = server.market(request.param("coinname"));
            if (market == null) return StubServer.fail("没有该艺人");
            BigDecimal num = market.getBigDecimal("issue_total");
            BigDecimal deal = market.getBigDecimal("z_volume");
            JSONObject data = new JSONObject(true);
            data.put("num", num.toPlainString());
            data.put("deal", deal.toPlainString());
            data.put("remaining", num.subtract(deal).toPlainString());
            data.put("deal_ratio", deal.divide(num, 4, RoundingMode.HALF_UP).toPlainString());
            data.put("remaining_ratio", num.subtract(deal).divide(num, 4, RoundingMode.HALF_UP).toPlainString());
            return StubServer.ok(data);
        });
    }

    /** The account's holdings, a row each: the artist, the shares, their price, value, cost and gain. */
    private static List<JSONObject> holdings(StubServer server, JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject holdings = user.getJSONObject("holdings");
        if (holdings == null) return rows;
        for (String code : holdings.keySet()) {
            BigDecimal available = holdings.getBigDecimal(code);
            BigDecimal selling = TradeRoutes.selling(server, user, code);
            BigDecimal total = available.add(selling);
            JSONObject market = server.market(code);
            if (market == null || total.signum() <= 0) continue;
            BigDecimal price = market.getBigDecimal("new_price");
            BigDecimal cost = user.getJSONObject("costs") != null && user.getJSONObject("costs").containsKey(code)
                    ? user.getJSONObject("costs").getBigDecimal(code) : BigDecimal.ZERO;
            JSONObject row = StubServer.pick(market, "market", "ico", "title", "new_price");
            row.put("keyong", available.toPlainString());
            row.put("dongjie", selling.toPlainString());
            row.put("total", total.toPlainString());
            row.put("conv_cny", TradeRoutes.money(price.multiply(total)));
            row.put("cost", TradeRoutes.money(cost));
            row.put("gain", TradeRoutes.money(price.subtract(cost).multiply(total)));
            rows.add(row);
        }
        return rows;
    }

    /** The gain of all the account's holdings at their price. */
    static BigDecimal gain(StubServer server, JSONObject user) {
        BigDecimal gain = BigDecimal.ZERO;
        for (JSONObject row : holdings(server, user)) gain = gain.add(row.getBigDecimal("gain"));
        return gain;
    }

    /** The earnings of the account's own artist code, newest first; none for another code. */
    private static List<JSONObject> earnings(StubServer server, JSONObject user, String coinname) {
        List<JSONObject> rows = new ArrayList<>();
        if (coinname.isEmpty() || !coinname.equals(user.getString("coinname"))) return rows;
        for (Object item : server.seed.getJSONArray("jjy_shouyi")) {
            JSONObject earning = (JSONObject) item;
            if (earning.getString("coinname").equals(coinname)) rows.add(0, StubServer.pick(earning, "truename", "num", "price", "mum", "addtime"));
        }
        return rows;
    }

    /** What the account owns: money available and frozen, and its holdings at their price. */
    private static BigDecimal total(StubServer server, JSONObject user) {
        BigDecimal total = TradeRoutes.money(user).add(frozen(user)).add(TradeRoutes.frozen(server, user));
        for (JSONObject row : holdings(server, user)) total = total.add(row.getBigDecimal("conv_cny"));
        return total;
    }

    /** The money of withdrawals in progress. */
    static BigDecimal frozen(JSONObject user) {
        BigDecimal frozen = BigDecimal.ZERO;
        for (Object cash : list(user, "cashes")) {
            if (((JSONObject) cash).getString("status").equals("0")) frozen = frozen.add(((JSONObject) cash).getBigDecimal("num"));
        }
        return frozen;
    }

    private static JSONObject card(JSONObject user, String id) {
        for (Object card : list(user, "cards")) {
            if (((JSONObject) card).getString("id").equals(id)) return (JSONObject) card;
        }
        return null;
    }

    /** A list kept on the account, made on first use. */
    private static JSONArray list(JSONObject user, String key) {
        JSONArray list = user.getJSONArray(key);
        if (list == null) user.put(key, list = new JSONArray());
        return list;
    }

    /** Why the deal password given is refused, or null. */
    private static String checkPayPassword(JSONObject user, String password) {
        if (user.getString("paypassword") == null || user.getString("paypassword").isEmpty()) return "未设置交易密码";
        return user.getString("paypassword").equals(password) ? null : "交易密码错误";
    }

    /** One page (1-based, 12 rows) of a list. */
    private static List<Object> page(List<?> all, String page) {
        int number;
        try {
            number = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            number = 1;
        }
        List<Object> rows = new ArrayList<>();
        for (int i = (number - 1) * PAGE_SIZE; i < all.size() && i < number * PAGE_SIZE; i++) rows.add(all.get(i));
        return rows;
    }

    /** A positive amount of money, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            return amount.signum() > 0 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
