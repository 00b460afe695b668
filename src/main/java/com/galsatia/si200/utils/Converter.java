package com.galsatia.si200.utils;

/**
 * The hex and byte conversions of com.galsatia.db.utils.Converter, under the name the SI200 code imports.
 */
public class Converter extends com.galsatia.db.utils.Converter {
}
