// Server stand-in (test code): the handler of one service path.
package com.valmeza.stub.server;

public interface Endpoint {

    Reply handle(Call call) throws Exception;
}
