/*
 * Carries a function code, an interface id and a status as private ints with plain accessors. All
 * three read 0 until set, and nothing checks their values.
 */
package com.galsatia.vertx.bean;

public class InterfaceOut {

    private int funCode;
    private int interfaceId;
    private int status;

    public int getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(int interfaceId) {
        this.interfaceId = interfaceId;
    }

    public int getFunCode() {
        return funCode;
    }

    public void setFunCode(int funCode) {
        this.funCode = funCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
