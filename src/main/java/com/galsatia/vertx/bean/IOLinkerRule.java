/*
 * Models one IO linker rule as an Lhs object and an Rhs object, both created with the rule and
 * reachable through getLhs and getRhs. The static constants are event codes in three disjoint
 * ranges: 9900 to 9986 under the lhs heading, 10000 to 10021 under rhs, and 11000 to 11005 for
 * combination events. The accessors only store and return values and check no field against these
 * constants.
 */
package com.galsatia.vertx.bean;

public class IOLinkerRule {
    /**
     * iolinker parameter : lhs
     */

    public static final int IOEVENTS_TAMPER = 9900;
    /**
     * Codes from 9900 to 9905 come in pairs, with the alarm code one above the plain code: tamper
     * 9900 and 9901, AC fail 9902 and 9903, battery 9904 and 9905. The input, rex and door blocks
     * below keep the same pairing.
     */
    public static final int IOEVENTS_TAMPERALARM = 9901;
    public static final int IOEVENTS_ACFAIL = 9902;
    public static final int IOEVENTS_ACFAILALARM = 9903;
    public static final int IOEVENTS_BATTERY = 9904;
    public static final int IOEVENTS_BATTERYALARM = 9905;

    /**
     * The two VertX1000 inputs use 9910 to 9913, again as plain code followed by alarm code.
     */
    public static final int IOEVENTS_VERTX1000_INPUT1 = 9910;
    public static final int IOEVENTS_VERTX1000_INPUTALARM1 = 9911;
    public static final int IOEVENTS_VERTX1000_INPUT2 = 9912;
    public static final int IOEVENTS_VERTX1000_INPUTALARM2 = 9913;

    /**
     * VertX2000 codes span 9920 to 9931. The VertX100 block below repeats the same order 20
     * higher, so REX1 is 9920 here and 9940 there, and FORCEOPEN2 is 9931 and 9951.
     */
    public static final int IOEVENTS_VERTX2000_REX1 = 9920;
    public static final int IOEVENTS_VERTX2000_REXALARM1 = 9921;
    public static final int IOEVENTS_VERTX2000_REX2 = 9922;
    public static final int IOEVENTS_VERTX2000_REXALARM2 = 9923;
    public static final int IOEVENTS_VERTX2000_DOOR1 = 9924;
    public static final int IOEVENTS_VERTX2000_DOORALARM1 = 9925;
    public static final int IOEVENTS_VERTX2000_DOOR2 = 9926;
    public static final int IOEVENTS_VERTX2000_DOORALARM2 = 9927;
    /**
     * Held-open and forced-open codes have no alarm partner and instead alternate per door: 9928
     * and 9929 for door 1, 9930 and 9931 for door 2.
     */
    public static final int IOEVENTS_VERTX2000_HELDOPEN1 = 9928;
    public static final int IOEVENTS_VERTX2000_FORCEOPEN1 = 9929;
    public static final int IOEVENTS_VERTX2000_HELDOPEN2 = 9930;
    public static final int IOEVENTS_VERTX2000_FORCEOPEN2 = 9931;

    public static final int IOEVENTS_VERTX100_REX1 = 9940;
    public static final int IOEVENTS_VERTX100_REXALARM1 = 9941;
    public static final int IOEVENTS_VERTX100_REX2 = 9942;
    public static final int IOEVENTS_VERTX100_REXALARM2 = 9943;
    public static final int IOEVENTS_VERTX100_DOOR1 = 9944;
    public static final int IOEVENTS_VERTX100_DOORALARM1 = 9945;
    public static final int IOEVENTS_VERTX100_DOOR2 = 9946;
    public static final int IOEVENTS_VERTX100_DOORALARM2 = 9947;
    public static final int IOEVENTS_VERTX100_HELDOPEN1 = 9948;
    public static final int IOEVENTS_VERTX100_FORCEOPEN1 = 9949;
    public static final int IOEVENTS_VERTX100_HELDOPEN2 = 9950;
    public static final int IOEVENTS_VERTX100_FORCEOPEN2 = 9951;

    /**
     * Generic inputs follow INPUTn = 9955 + 2(n - 1) and INPUTALARMn = INPUTn + 1. So input 3 is
     * 9959 with alarm 9960, and input 16 is 9985 with alarm 9986, the top of the lhs range.
     */
    public static final int IOEVENTS_INPUT1 = 9955;
    public static final int IOEVENTS_INPUTALARM1 = 9956;
    public static final int IOEVENTS_INPUT2 = 9957;
    public static final int IOEVENTS_INPUTALARM2 = 9958;
    public static final int IOEVENTS_INPUT3 = 9959;
    public static final int IOEVENTS_INPUTALARM3 = 9960;
    public static final int IOEVENTS_INPUT4 = 9961;
    public static final int IOEVENTS_INPUTALARM4 = 9962;
    public static final int IOEVENTS_INPUT5 = 9963;
    public static final int IOEVENTS_INPUTALARM5 = 9964;
    public static final int IOEVENTS_INPUT6 = 9965;
    public static final int IOEVENTS_INPUTALARM6 = 9966;
    public static final int IOEVENTS_INPUT7 = 9967;
    public static final int IOEVENTS_INPUTALARM7 = 9968;
    public static final int IOEVENTS_INPUT8 = 9969;
    public static final int IOEVENTS_INPUTALARM8 = 9970;
    public static final int IOEVENTS_INPUT9 = 9971;
    public static final int IOEVENTS_INPUTALARM9 = 9972;
    public static final int IOEVENTS_INPUT10 = 9973;
    public static final int IOEVENTS_INPUTALARM10 = 9974;
    public static final int IOEVENTS_INPUT11 = 9975;
    public static final int IOEVENTS_INPUTALARM11 = 9976;
    public static final int IOEVENTS_INPUT12 = 9977;
    public static final int IOEVENTS_INPUTALARM12 = 9978;
    public static final int IOEVENTS_INPUT13 = 9979;
    public static final int IOEVENTS_INPUTALARM13 = 9980;
    public static final int IOEVENTS_INPUT14 = 9981;
    public static final int IOEVENTS_INPUTALARM14 = 9982;
    public static final int IOEVENTS_INPUT15 = 9983;
    public static final int IOEVENTS_INPUTALARM15 = 9984;
    public static final int IOEVENTS_INPUT16 = 9985;
    public static final int IOEVENTS_INPUTALARM16 = 9986;

    /**
     * iolinker parameter : rhs
     */

    public static final int IOEVENTS_VERTX1000_OUTPUT1 = 10000;
    /**
     * Values 10002 to 10005 are not assigned to any constant here.
     */
    public static final int IOEVENTS_VERTX1000_OUTPUT2 = 10001;

    /**
     * VertX100 lock and output codes alternate per channel: lock 1 is 10006, output 1 is 10007,
     * lock 2 is 10008 and output 2 is 10009.
     */
    public static final int IOEVENTS_VERTX100_LOCK1 = 10006;
    public static final int IOEVENTS_VERTX100_OUTPUT1 = 10007;
    public static final int IOEVENTS_VERTX100_LOCK2 = 10008;
    public static final int IOEVENTS_VERTX100_OUTPUT2 = 10009;
    /**
     * Generic outputs follow OUTPUTn = 10009 + n, so output 1 is 10010 and output 12 is 10021.
     */
    public static final int IOEVENTS_OUTPUT1 = 10010;
    public static final int IOEVENTS_OUTPUT2 = 10011;
    public static final int IOEVENTS_OUTPUT3 = 10012;
    public static final int IOEVENTS_OUTPUT4 = 10013;
    public static final int IOEVENTS_OUTPUT5 = 10014;
    public static final int IOEVENTS_OUTPUT6 = 10015;
    public static final int IOEVENTS_OUTPUT7 = 10016;
    public static final int IOEVENTS_OUTPUT8 = 10017;
    public static final int IOEVENTS_OUTPUT9 = 10018;
    public static final int IOEVENTS_OUTPUT10 = 10019;
    public static final int IOEVENTS_OUTPUT11 = 10020;
    public static final int IOEVENTS_OUTPUT12 = 10021;

    /**
     * combination event parameter
     */

    public static final int IOEVENTS_OUTPUTMOMENTARY = 11000;
    /**
     * Combination codes run consecutively from 11000, above both the lhs and rhs ranges, so no
     * code here belongs to two groups.
     */
    public static final int IOEVENTS_OUTPUTGROUP = 11001;
    public static final int IOEVENTS_LOGICAL = 11002;
    public static final int IOEVENTS_COMMANDHTTP = 11003;
    public static final int IOEVENTS_COMMANDTCP = 11004;
    public static final int IOEVENTS_COMMANDSERIAL = 11005;

    public Lhs getLhs() {
        return lhs;
    }

    /**
     * Replaces the whole Lhs object. Since Lhs is a non-static inner class, the argument must be
     * built through some IOLinkerRule instance, as in rule.new Lhs(). A null argument is stored as
     * is, and getLhs then returns null.
     */
    public void setLhs(Lhs lhs) {
        this.lhs = lhs;
    }

    public Rhs getRhs() {
        return rhs;
    }

    public void setRhs(Rhs rhs) {
        this.rhs = rhs;
    }

    /**
     * Both sides are built when the rule is constructed, so getLhs and getRhs return non-null
     * objects with every field 0 until a setter stores something else.
     */
    Lhs lhs = new Lhs();

    Rhs rhs = new Rhs();

    public class Lhs {
        int ioType;
        int iAddr;
        int funcCode;
        int readerNum;
        int eventsId;
        int classCode;
        int groupId;//output group id

        public int getIOType() {
            return ioType;
        }

        public void setIOType(int ioType) {
            this.ioType = ioType;
        }

        public int getIAddr() {
            return iAddr;
        }

        public void setIAddr(int iAddr) {
            this.iAddr = iAddr;
        }

        public int getFuncCode() {
            return funcCode;
        }

        public void setFuncCode(int funcCode) {
            this.funcCode = funcCode;
        }

        public int getReaderNum() {
            return readerNum;
        }

        public void setReaderNum(int readerNum) {
            this.readerNum = readerNum;
        }

        public int getEventsId() {
            return eventsId;
        }

        public void setEventsId(int eventsId) {
            this.eventsId = eventsId;
        }

        public int getClassCode() {
            return classCode;
        }

        public void setClassCode(int classCode) {
            this.classCode = classCode;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * Non-static inner class like Lhs, so a replacement passed to setRhs is made with rule.new
     * Rhs(). All eight int fields default to 0.
     */
    public class Rhs {
        int ioType;
        int iAddr;
        int status;
        int iid;
        int scheduleId;
        int logicalId;
        int eventsTask;
        int eventsCode;

        public int getIOType() {
            return ioType;
        }

        public void setIOType(int ioType) {
            this.ioType = ioType;
        }

        public int getIAddr() {
            return iAddr;
        }

        public void setIAddr(int iAddr) {
            this.iAddr = iAddr;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIid() {
            return iid;
        }

        public void setIid(int iid) {
            this.iid = iid;
        }

        public int getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(int scheduleId) {
            this.scheduleId = scheduleId;
        }

        public int getLogicalId() {
            return logicalId;
        }

        public void setLogicalId(int logicalId) {
            this.logicalId = logicalId;
        }

        public int getEventsTask() {
            return eventsTask;
        }

        public void setEventsTask(int eventsTask) {
            this.eventsTask = eventsTask;
        }

        public int getEventsCode() {
            return eventsCode;
        }

        public void setEventsCode(int eventsCode) {
            this.eventsCode = eventsCode;
        }
    }
}
