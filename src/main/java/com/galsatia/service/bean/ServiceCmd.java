/*
 * Holds one command for an object: the target, a command id and two integer parameters. The
 * two-argument constructor sets both parameters to 0 so that commands without arguments can leave
 * them out. Every field can be changed later through its setter.
 */
package com.galsatia.service.bean;

import com.galsatia.db.bean.ObjectT;

public class ServiceCmd {
    ObjectT obj;
    int cmdId;
    int param1;
    int param2;
    
    public ServiceCmd(ObjectT obj, int cmdId) {
        this.obj = obj;
        this.cmdId = cmdId;
        this.param1 = 0;
        this.param2 = 0;
    }

    /**
     * What the parameters mean depends on cmdId; this class does not check them.
     */
    public ServiceCmd(ObjectT obj, int cmdId, int param1, int param2) {
        this.obj = obj;
        this.cmdId = cmdId;
        this.param1 = param1;
        this.param2 = param2;
    }
    public ObjectT getObj() {
        return obj;
    }
    public void setObj(ObjectT obj) {
        this.obj = obj;
    }
    public int getCmdId() {
        return cmdId;
    }
    public void setCmdId(int cmd) {
        this.cmdId = cmd;
    }
    public int getParam1() {
        return param1;
    }

    public void setParam1(int param) {
        this.param1 = param;
    }

    public int getParam2() {
        return param2;
    }

    public void setParam2(int param2) {
        this.param2 = param2;
    }
}
