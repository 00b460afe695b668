/*
 * Holds one interface board's settings: type, address, baud rate and a program name, with plain
 * getters and setters and no validation.
 */
package com.galsatia.vertx.bean;

//接口板
public class InterfaceBoard  {

    int interfaceType;
    int iAddr;
    int baud;
    /**
     * Starts as null until setEEProgName is called, while the int fields start at 0.
     */
    String eeProgName;

    public int getIAddr() {
        return iAddr;
    }

    public void setIAddr(int iAddr) {
        this.iAddr = iAddr;
    }

    public int getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(int interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getEEProgName() {
        return eeProgName;
    }

    public void setEEProgName(String eeProgName) {
        this.eeProgName = eeProgName;
    }

    public int getBaud() {
        return baud;
    }

    public void setBaud(int baud) {
        this.baud = baud;
    }
}
