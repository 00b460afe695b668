package com.galsatia.si200.socket;

/**
 * The SI200 link: the TCP socket of the VertX package under the SkySocket interface (its
 * three-argument read waits at most the given ms, as there).
 */
public class SkySocketImpl extends com.galsatia.vertx.socket.SkySocketImpl implements SkySocket {
}
