/*
 * Holds one elevator's reader-level settings and a list of relay groups. Each group records up to
 * 12 relay ids for a reader at an interface address. Call setElevatorGroupCount before any group
 * access, because only that call fills elevatorGroups with blank ElevatorGroup objects. The
 * indexed group accessors then read or replace those entries.
 */
package com.galsatia.vertx.bean;

import java.util.ArrayList;
import java.util.List;

public class Elevator  {

    int RdrId;//读卡器(5) 出门卡对应的elevator id
    int strikeTime;//控制继电器去激活的时间
    int elevType;
    int offState;
    int pollDelay;
    int elevatorGroupCount;//继电器所在的标记组对应的elevator个数
    int eLRdrCount;//不同的elevator对应的不同的读卡器不同的个数
    /**
     * Starts empty. Its size equals the last value passed to setElevatorGroupCount, so a count of
     * 3 gives indexes 0 to 2.
     */
    List<ElevatorGroup> elevatorGroups = new ArrayList<>();

    public int geteLRdrCount() {
        return eLRdrCount;
    }

    public void seteLRdrCount(int eLRdrCount) {
        this.eLRdrCount = eLRdrCount;
    }

    public int getRdrId() {
        return RdrId;
    }

    public void setRdrId(int rdrId) {
        RdrId = rdrId;
    }

    public int getStrikeTime() {
        return strikeTime;
    }

    public void setStrikeTime(int strikeTime) {
        this.strikeTime = strikeTime;
    }

    public int getElevType() {
        return elevType;
    }

    public void setElevType(int elevType) {
        this.elevType = elevType;
    }

    public int getOffState() {
        return offState;
    }

    public void setOffState(int offState) {
        this.offState = offState;
    }

    public int getPollDelay() {
        return pollDelay;
    }

    public void setPollDelay(int pollDelay) {
        this.pollDelay = pollDelay;
    }

    public int getElevatorGroupCount() {
        return elevatorGroupCount;
    }

    /**
     * Discards any groups already held and adds count fresh groups whose fields are all 0, so
     * calling it again loses earlier group data. A count of 0 or a negative count skips the loop
     * and leaves the list empty.
     */
    public void setElevatorGroupCount(int elevatorGroupCount) {
        this.elevatorGroupCount = elevatorGroupCount;
        elevatorGroups.clear();
        for(int i=0;i<elevatorGroupCount;i++) {
            ElevatorGroup elevatorGroup = new ElevatorGroup();
            elevatorGroups.add(elevatorGroup);
        }
    }

    public ElevatorGroup getElevatorGroups(int index) {
        return elevatorGroups.get(index);
    }

    /**
     * Uses List.set, so index must be below the current group count or an
     * IndexOutOfBoundsException is thrown.
     */
    public void setElevatorGroups(int index, ElevatorGroup name) {
        this.elevatorGroups.set(index,name);
    }

    /**
     * Non-static inner class, so each instance needs an enclosing Elevator, as in elevator.new
     * ElevatorGroup().
     */
    public class ElevatorGroup {
        int rdrId;
        int id;
        int iid;
        int iAddr;
        int relayNums;//读卡器所在elevator对应的继电器个数
        /**
         * Has a fixed 12 slots, so getRelayId and setRelayId accept indexes 0 to 11 and throw
         * ArrayIndexOutOfBoundsException outside that, whatever relayNums holds.
         */
        int relayId[] = new int[12];//读卡器所在elevator继电器的id

        public int getRdrId() {
            return rdrId;
        }

        public void setRdrId(int rdrId) {
            this.rdrId = rdrId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIId() { return iid;}

        public void setIId(int iid) {this.iid = iid;}

        public int getIAddr() {
            return iAddr;
        }

        public void setIAddr(int iAddr) {
            this.iAddr = iAddr;
        }

        public int getRelayNums() {
            return relayNums;
        }

        public void setRelayNums(int relayNums) {
            this.relayNums = relayNums;
        }

        public int getRelayId(int index) {
            return relayId[index];
        }

        public void setRelayId(int index,int relayId) {
            this.relayId[index] = relayId;
        }
    }
}
