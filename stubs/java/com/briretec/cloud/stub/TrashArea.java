/*
 * Stand-in for the cloud service (test and example use only): the endpoints of one area.
 */
package com.briretec.cloud.stub;

import java.io.IOException;

class TrashArea implements StubServer.Area {

    private final StubServer server;

    TrashArea(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException {
        return false;
    }
}
