// Server stand-in (test code): a set of endpoints of one area. StubServer finds every class that implements this in the
// package com.valmeza.stub.server and below, makes one instance per server (no-argument constructor) and calls register.
// A group may keep its own state in its fields (seeded from server.state()); it lives as long as the server.
package com.valmeza.stub.server;

public interface EndpointGroup {

    void register(StubServer server);
}
