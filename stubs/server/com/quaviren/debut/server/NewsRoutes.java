/*
 * Part of the backend stand-in (see StubServer): the news tab (the seed's "news_banners" and
 * "news", 12 a page), the page of each banner and news item that its url names (HTML), the help
 * centre ("help_classes", and "help_questions" by their category's name, 12 a page) and the
 * messages ("messages", 12 a page, the same to every user), with the ids each user has read kept
 * in the user's "read_messages".
 */
package com.quaviren.debut.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class NewsRoutes {

    private static final int PAGE_SIZE = 12;

    static void register(StubServer server) {
        server.route("/App/Public/banner_list", request -> StubServer.ok(server.seedList("news_banners")));
        server.route("/App/News/index", request -> StubServer.ok(page(server.seedList("news"), request.param("p"))));
        for (String list : new String[]{"news_banners", "news", "pages"}) {
            for (Object item : server.seed.getJSONArray(list)) {
                JSONObject page = (JSONObject) item;
                String title = page.containsKey("title") ? page.getString("title") : page.getString("name");
                String html = html(title, page.getString("content"));
                server.route(page.getString("url").replaceFirst("^http://[^/]+", ""), request -> html);
            }
        }
        for (Object item : server.seed.getJSONArray("agreements")) {
            JSONObject agreement = (JSONObject) item;
            String html = html(agreement.getString("title"), agreement.getString("content"));
            server.route("/App/Public/xieyi_detail_show/id/" + agreement.getString("id"), request -> html);
        }

        server.route("/App/Public/help_class", request -> StubServer.ok(server.seedList("help_classes")));
        server.route("/App/Public/help_list", request -> {
            JSONArray questions = new JSONArray();
            for (Object question : server.seedList("help_questions")) {
                if (((JSONObject) question).getString("type").equals(request.param("type"))) questions.add(question);
            }
            return StubServer.ok(page(questions, request.param("p")));
        });

        server.route("/App/Notice/index", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONArray messages = server.seedList("messages");
            for (Object message : messages) {
                JSONObject row = (JSONObject) message;
                row.put("is_read", read(user).contains(row.getString("id")) ? "1" : "0");
            }
            return StubServer.ok(page(messages, request.param("p")));
        });
        server.route("/App/Notice/notice_read_add", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            if (!read(user).contains(request.param("id"))) read(user).add(request.param("id"));
            return StubServer.ok(null);
        });
    }

    private static JSONArray read(JSONObject user) {
        if (!user.containsKey("read_messages")) user.put("read_messages", new JSONArray());
        return user.getJSONArray("read_messages");
    }

    private static JSONArray page(JSONArray all, String p) {
        int number = p.isEmpty() ? 1 : Integer.parseInt(p);
        return new JSONArray(all.subList(Math.min(all.size(), (number - 1) * PAGE_SIZE), Math.min(all.size(), number * PAGE_SIZE)));
    }

    /** A plain web page of a title and its text. */
    private static String html(String title, String content) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + content + "</p></body></html>";
    }
}
