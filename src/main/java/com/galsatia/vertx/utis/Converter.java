package com.galsatia.vertx.utis;

/**
 * The hex and byte conversions of com.galsatia.db.utils.Converter, under the name the VertX code imports.
 */
public class Converter extends com.galsatia.db.utils.Converter {
}
