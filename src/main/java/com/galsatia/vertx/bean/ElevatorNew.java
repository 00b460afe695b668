/*
 * Holds one controller's elevator setup as a mutable bean. Five parallel int arrays of 64 slots
 * keep per-slot settings, and a growable list keeps ElevatorGroup entries. The two count fields
 * are stored apart from the arrays and the list, and no setter checks one against the other.
 */
package com.galsatia.vertx.bean;

import java.util.ArrayList;
import java.util.List;

public class ElevatorNew {

    int eLRdrCount;//不同的elevator对应的不同的读卡器不同的个数
    int elevatorGroupCount;//relay所在组

    /**
     * The five arrays share one index, so one slot across all of them describes one entry; the
     * length is fixed at 64 whatever eLRdrCount says.
     */
    int rdrId[] = new int[64]; //读卡器(5) 出门卡对应的elevator id
    int strikeTime[] = new int[64]; //控制继电器去激活的时间
    int elevType[] = new int[64];
    int offState[] = new int[64];
    int pollDelay[] = new int[64];

    /**
     * Starts empty; setElevatorGroups grows it as needed, and get fails until a slot exists at
     * that index.
     */
    List<ElevatorGroup> elevatorGroups = new ArrayList<>();

    public int geteLRdrCount() {
        return eLRdrCount;
    }

    public void seteLRdrCount(int eLRdrCount) {
        this.eLRdrCount = eLRdrCount;
    }

    /**
     * Like every indexed accessor here, this reads the array directly: indexes 0–63 work, any
     * other index throws ArrayIndexOutOfBoundsException, and slots never set read as 0.
     */
    public int getRdrId(int index) {
        return rdrId[index];
    }

    public void setRdrId(int index,int rdrId) {
        this.rdrId[index] = rdrId;
    }

    public int getStrikeTime(int index) {
        return strikeTime[index];
    }

    public void setStrikeTime(int index,int strikeTime) {
        this.strikeTime[index] = strikeTime;
    }

    public int getElevType(int index) {
        return elevType[index];
    }

    public void setElevType(int index,int elevType) {
        this.elevType[index] = elevType;
    }

    public int getOffState(int index) {
        return offState[index];
    }

    public void setOffState(int index,int offState) {
        this.offState[index] = offState;
    }

    public int getPollDelay(int index) {
        return pollDelay[index];
    }

    public void setPollDelay(int index,int pollDelay) {
        this.pollDelay[index] = pollDelay;
    }

    public int getElevatorGroupCount() {
        return elevatorGroupCount;
    }

    public void setElevatorGroupCount(int elevatorGroupCount) {
        this.elevatorGroupCount = elevatorGroupCount;
    }

    /**
     * Returns null for a padding slot left by setElevatorGroups, and throws
     * IndexOutOfBoundsException at or past the current list size.
     */
    public ElevatorGroup getElevatorGroups(int index) {
        return elevatorGroups.get(index);
    }

    /**
     * Stores the group at the index, adding empty slots first when the list is shorter.
     */
    public void setElevatorGroups(int index, ElevatorGroup elevatorGroup) {
            // Example: on an empty list with index 2, three nulls are added (size 3), then slot 2
            // is replaced, leaving slots 0 and 1 null; a negative index skips the loop and set
            // throws.
            while (elevatorGroups.size() <= index) {
                elevatorGroups.add(null);
            }
            elevatorGroups.set(index,elevatorGroup);
    }

    /**
     * Inner non-static class, so each instance is created through an enclosing ElevatorNew
     * instance.
     */
    public class ElevatorGroup {
        int id;
        int rdrId;
        int iid;
        int iAddr;
        int relayNums;//读卡器所在elevator对应的继电器个数
        int relayId[] = new int[12];//读卡器所在elevator继电器的id

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRdrId() {
            return rdrId;
        }

        public void setRdrId(int rdrId) {
            this.rdrId = rdrId;
        }

        public int getIid() { return iid;}

        public void setIid(int iid) {this.iid = iid;}

        public int getiAddr() {
            return iAddr;
        }

        public void setiAddr(int iAddr) {
            this.iAddr = iAddr;
        }

        public int getRelayNums() {
            return relayNums;
        }

        public void setRelayNums(int relayNums) {
            this.relayNums = relayNums;
        }

        /**
         * Valid indexes are 0–11; relayNums is not checked against that limit.
         */
        public int getRelayId(int index) {
            return relayId[index];
        }

        public void setRelayId(int index,int relayId) {
            this.relayId[index] = relayId;
        }
    }
}
