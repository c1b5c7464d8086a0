/*
 * Part of the backend stand-in (see StubServer): the record of each chat message a user sends to an
 * artist, kept in the user's "contacts" (the limit for starting a chat, /App/NoUserNew/contactnum,
 * is answered by StarRoutes).
 */
package com.quaviren.debut.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ChatRoutes {

    static void register(StubServer server) {
        server.route("/App/UserNew/addcontactinfo", request -> {
            JSONObject user = server.user(request);
            if (user == null) return StubServer.notLoggedIn();
            JSONObject contact = new JSONObject(true);
            contact.put("to_userid", request.param("to_userid"));
            contact.put("content", request.param("content"));
            contact.put("addtime", System.currentTimeMillis() / 1000);
            synchronized (user) {
                if (!user.containsKey("contacts")) user.put("contacts", new JSONArray());
                user.getJSONArray("contacts").add(contact);
            }
            return StubServer.ok(null);
        });
    }
}
