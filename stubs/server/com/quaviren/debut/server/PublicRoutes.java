/*
 * Part of the backend stand-in (see StubServer): the public paths that need no login.
 */
package com.quaviren.debut.server;

class PublicRoutes {

    static void register(StubServer server) {
        server.route("/App/Public/index_adver", request -> StubServer.ok(server.seedList("ads")));
    }
}
