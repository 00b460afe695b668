package com.galsatia.vertx.utis;

/**
 * 同 com.galsatia.topbar.WindowThemed
 */
public class WindowThemed extends com.galsatia.topbar.WindowThemed {
}
