/*
 * Holds one memory request or reply: a type code, an address buffer, a count, a data-format code
 * and a value buffer, each set and read separately.
 */
package com.galsatia.vertx.bean;

public class Memory {

    int memoryType;
    /**
     * Sizes 9 and 8 are only the defaults. setAddress and setValues(byte[]) store the caller's
     * array by reference, after which the length is whatever was passed.
     */
    byte[] address = new byte[9];
    int count;
    int dataFormat;
    byte[] values = new byte[8];

    public int getMemoryType() {
        return memoryType;
    }

    public void setMemoryType(int memoryType) {
        this.memoryType = memoryType;
    }

    public byte[] getAddress() {
        return address;
    }

    public void setAddress(byte[] address) {
        this.address = address;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(int dataFormat) {
        this.dataFormat = dataFormat;
    }

    public byte[] getValues() {
        return values;
    }

    /**
     * Reads the current values array, so index 8 on the default 8-byte array throws
     * ArrayIndexOutOfBoundsException; count is not consulted.
     */
    public byte getValues(int index) {
        return values[index];
    }

    public void setValues(int index, byte value) {
        this.values[index] = value;
    }

    public void setValues(byte[] values) {
        this.values = values;
    }
}
