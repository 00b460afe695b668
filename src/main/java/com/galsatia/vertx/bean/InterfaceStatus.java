/*
 * Gathers the state read from one interface into a single object: an online flag, a type code, and
 * four nested status blocks of different shapes, each created along with the outer object. Each
 * block holds only ints, mostly grouped per input as a switch value, an alarm value and a status
 * value, with getters and setters and no logic or range checks. The blocks are non-static inner
 * classes, so each is tied to an InterfaceStatus. Getters hand out the live objects, so a caller
 * that changes a block changes the state every other holder sees. No member needs calls in any
 * order.
 */
package com.galsatia.vertx.bean;

/**
 * 读接口状态，把接口状态放到一起
 */
public class InterfaceStatus {

    /**
     * Kept as an int rather than a boolean; the class gives its values no meaning and a new
     * instance starts at 0.
     */
    private int isOnLine;

    /**
     * Nothing in this class ties this code to the blocks below. All four exist at once, so a null
     * check alone cannot tell which block holds data that was actually read.
     */
    private int interfaceType;
    // 接口本地状态
    private VertX1000Status vertX1000 = new VertX1000Status();

    /**
     * The status classes are non-static inner classes, so each instance carries a hidden reference
     * to an enclosing InterfaceStatus. It can only be built through one, as these field
     * initializers do for this object.
     */
    private VertX100Status vertX100 = new VertX100Status();

    /**
     * Created eagerly like the other blocks, so a fresh InterfaceStatus never returns null from
     * its block getters unless a setter was given null.
     */
    private VertX200Status vertX200 = new VertX200Status();

    /**
     * Four block objects are allocated per InterfaceStatus whether or not they are used.
     */
    private VertX300Status vertX300 = new VertX300Status();

    /**
     * Returns the stored int unchanged; 0 until setIsOnLine is called.
     */
    public int getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(int isOnLine) {
        this.isOnLine = isOnLine;
    }

    public int getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(int interfaceType) {
        this.interfaceType = interfaceType;
    }

    /**
     * Returns the held block itself, not a copy, so writes through it change this InterfaceStatus
     * directly.
     */
    public VertX1000Status getVertX1000() {
        return vertX1000;
    }

    /**
     * Replaces the whole block by reference. A block built from another InterfaceStatus keeps its
     * hidden link to that other instance, though no member of the block classes reads the link.
     */
    public void setVertX1000(VertX1000Status vertX1000) {
        this.vertX1000 = vertX1000;
    }

    /**
     * Same live-object rule as getVertX1000: the caller shares the returned block with every other
     * holder of this InterfaceStatus.
     */
    public VertX100Status getVertX100() {
        return vertX100;
    }

    public void setVertX100(VertX100Status vertX100) {
        this.vertX100 = vertX100;
    }

    /**
     * Returns the block whose inputs are array slots rather than named fields, so callers reach
     * them by index.
     */
    public VertX200Status getVertX200() {
        return vertX200;
    }

    public void setVertX200(VertX200Status vertX200) {
        this.vertX200 = vertX200;
    }

    public VertX300Status getVertX300() {
        return vertX300;
    }

    /**
     * Accepts null, after which getVertX300 returns null and callers that chain calls on it fail
     * with NullPointerException.
     */
    public void setVertX300(VertX300Status vertX300) {
        this.vertX300 = vertX300;
    }


    /**
     * No member of this class reads MODE_ALARM or MODE_DISALARM; they are public codes for
     * callers, and 0 here equals the default value of any int field.
     */
    public static final int MODE_ALARM = 0;

    /**
     * The STATUS_ZONE codes that follow run from 0 to 3, and STATUS_ZONENORMAL is 0, the same
     * value every status field below holds before its setter is first called.
     */
    public static final int MODE_DISALARM = 1;


    // 报警
    public static final int STATUS_ZONEALARM = 1;
    // 解除报警
    public static final int STATUS_ZONEDISALARM = 2;
    // 故障
    public static final int STATUS_ZONEFAULT = 3;
    // 正常
    public static final int STATUS_ZONENORMAL = 0;

    /**
     * Holds two numbered inputs plus tamper, AC and battery inputs, each as switch, alarm and
     * status. Unlike the other three blocks it has no reset or degradedMode field, and its battery
     * fields omit Fail in their names.
     */
    public class VertX1000Status {
        /**
         * Equals the number of named inputs, input1 and input2; no member reads it. As a
         * compile-time constant it is allowed as a static member of this non-static inner class.
         */
        public static final int INPUT_COUNT = 2;

        /**
         * The bit note gives the width a value is meant to fit, but setters do not mask. An int
         * such as 5 in a field noted bit0-1 is stored as 5. The fields are package-private, so
         * other classes in this package can write them directly.
         */
        int input1;// bit0-1
        int inputAlarm1;// bit0-3
        /**
         * Starts at 0, numerically the outer STATUS_ZONENORMAL.
         */
        int input1Status;// bit0-3
        int input2;// bit0-1
        int inputAlarm2;// bit0-3
        int input2Status;// bit0-3
        // tamper input
        int tamperSwitch;// bit0-1
        /**
         * Noted narrower than inputAlarm1 and inputAlarm2, which are noted bit0-3, so alarm widths
         * differ between the numbered inputs and the tamper, AC and battery inputs.
         */
        int tamperSwitchAlarm;// bit0-1
        int tamperStatus;// bit0-3
        // AC input
        int aCFailSwitch;// bit0-1
        /**
         * Same narrower alarm width as the tamper alarm, while aCFailStatus just below is noted
         * bit0-3.
         */
        int aCFailSwitchAlarm;// bit0-1
        int aCFailStatus;// bit0-3
        // battery input
        int batterySwitch;// bit0-1
        int batterySwitchAlarm;// bit0-1
        int batteryStatus;// bit0-3

        /**
         * Accessors here are straight field reads and writes; values pass through untouched in
         * both directions.
         */
        public int getInput1() {
            return input1;
        }

        public void setInput1(int input1) {
            this.input1 = input1;
        }

        public int getInputAlarm1() {
            return inputAlarm1;
        }

        public void setInputAlarm1(int inputAlarm1) {
            this.inputAlarm1 = inputAlarm1;
        }

        public int getInput2() {
            return input2;
        }

        public void setInput2(int input2) {
            this.input2 = input2;
        }

        public int getInputAlarm2() {
            return inputAlarm2;
        }

        public void setInputAlarm2(int inputAlarm2) {
            this.inputAlarm2 = inputAlarm2;
        }

        public int getTamperSwitch() {
            return tamperSwitch;
        }

        public void setTamperSwitch(int tamperSwitch) {
            this.tamperSwitch = tamperSwitch;
        }

        public int getTamperSwitchAlarm() {
            return tamperSwitchAlarm;
        }

        public void setTamperSwitchAlarm(int tamperSwitchAlarm) {
            this.tamperSwitchAlarm = tamperSwitchAlarm;
        }

        /**
         * The accessor keeps the field's lowercase leading a, giving getaCFailSwitch rather than
         * getACFailSwitch; code that calls these by name must use this spelling.
         */
        public int getaCFailSwitch() {
            return aCFailSwitch;
        }

        public void setaCFailSwitch(int aCFailSwitch) {
            this.aCFailSwitch = aCFailSwitch;
        }

        public int getaCFailSwitchAlarm() {
            return aCFailSwitchAlarm;
        }

        public void setaCFailSwitchAlarm(int aCFailSwitchAlarm) {
            this.aCFailSwitchAlarm = aCFailSwitchAlarm;
        }

        public int getBatterySwitch() {
            return batterySwitch;
        }

        public void setBatterySwitch(int batterySwitch) {
            this.batterySwitch = batterySwitch;
        }

        public int getBatterySwitchAlarm() {
            return batterySwitchAlarm;
        }

        public void setBatterySwitchAlarm(int batterySwitchAlarm) {
            this.batterySwitchAlarm = batterySwitchAlarm;
        }

        /**
         * Status accessors sit after the switch and alarm accessors, away from their fields, but
         * pair with them one for one.
         */
        public int getInput1Status() {
            return input1Status;
        }

        public void setInput1Status(int input1Status) {
            this.input1Status = input1Status;
        }

        public int getInput2Status() {
            return input2Status;
        }

        public void setInput2Status(int input2Status) {
            this.input2Status = input2Status;
        }

        public int getTamperStatus() {
            return tamperStatus;
        }

        public void setTamperStatus(int tamperStatus) {
            this.tamperStatus = tamperStatus;
        }

        public int getaCFailStatus() {
            return aCFailStatus;
        }

        public void setaCFailStatus(int aCFailStatus) {
            this.aCFailStatus = aCFailStatus;
        }

        public int getBatteryStatus() {
            return batteryStatus;
        }

        public void setBatteryStatus(int batteryStatus) {
            this.batteryStatus = batteryStatus;
        }
    }

    /**
     * Covers two readers and two doors instead of numbered inputs, so it has no INPUT_COUNT. Each
     * door has a Rex switch triple, a door switch triple, and held and force alarm and status
     * pairs, alongside the tamper, AC and battery triples.
     */
    public class VertX100Status {
        /**
         * Like degradedMode, only a stored value; setting it here records it and triggers no
         * action in this class.
         */
        int reset;// bit0-1
        int degradedMode;// bit0-1
        // reader1
        int reader1ParityFailure;// bit0-1
        /**
         * Reader fields are all noted one width, with no alarm or status companion, unlike the
         * door and tamper groups.
         */
        int reader1ImAliveFail;// bit0-1
        int reader1Card;// (cart hold) bit0-1
        // reader2
        int reader2ParityFailure;// bit0-1
        int reader2ImAliveFail;// bit0-1
        int reader2Card;// (cart hold) bit0-1

        // door1
        int door1RexSwitch;// bit0-1
        /**
         * Noted bit0-3, wider than door1RexSwitch, its bit0-1 switch value.
         */
        int door1RexSwitchAlarm;// bit0-3
        int door1RexStatus;// bit0-3
        int door1Switch;// bit0-1
        int door1SwitchAlarm;// bit0-3
        int door1Status;// bit0-3
        /**
         * Held and force each have an alarm and a status but no switch value of their own.
         */
        int door1HeldAlarm;// bit0-1
        int door1ForceAlarm;// bit0-1
        int door1HeldStatus;// bit0-3
        int door1ForceStatus;// bit0-3
        // door2
        int door2RexSwitch;// bit0-1
        /**
         * The door 2 fields mirror door 1 one for one. When adding a door field, add it for both
         * doors, since each door's accessors are written out separately with no shared helper.
         */
        int door2RexSwitchAlarm;// bit0-3
        int door2RexStatus;// bit0-3
        int door2Switch;// bit0-1
        int door2SwitchAlarm;// bit0-3
        int door2Status;// bit0-3
        int door2HeldAlarm;// bit0-1
        int door2ForceAlarm;// bit0-1
        int door2HeldStatus;// bit0-3
        int door2ForceStatus;// bit0-3
        // tamper input
        int tamperSwitch;// bit0-1
        int tamperSwitchAlarm;// bit0-1
        int tamperStatus;// bit0-3
        // AC input
        int aCFailSwitch;// bit0-1
        int aCFailSwitchAlarm;// bit0-1
        int aCFailStatus;// bit0-3
        // battery input
        int batteryFailSwitch;// bit0-1
        /**
         * Named with Fail, as in VertX200Status and VertX300Status, whereas VertX1000Status uses
         * batterySwitchAlarm.
         */
        int batteryFailSwitchAlarm;// bit0-1
        int batteryFailStatus;// bit0-3

        public int getReset() {
            return reset;
        }

        public void setReset(int reset) {
            this.reset = reset;
        }

        public int getDegradedMode() {
            return degradedMode;
        }

        public void setDegradedMode(int degradedMode) {
            this.degradedMode = degradedMode;
        }

        /**
         * Reader 2 accessors come before reader 1 here; the order has no effect, each pair touches
         * only its own field.
         */
        public int getReader2ParityFailure() {
            return reader2ParityFailure;
        }

        public void setReader2ParityFailure(int reader2ParityFailure) {
            this.reader2ParityFailure = reader2ParityFailure;
        }

        public int getReader1ParityFailure() {
            return reader1ParityFailure;
        }

        public void setReader1ParityFailure(int reader1ParityFailure) {
            this.reader1ParityFailure = reader1ParityFailure;
        }

        public int getReader2ImAliveFail() {
            return reader2ImAliveFail;
        }

        public void setReader2ImAliveFail(int reader2ImAliveFail) {
            this.reader2ImAliveFail = reader2ImAliveFail;
        }

        public int getReader1ImAliveFail() {
            return reader1ImAliveFail;
        }

        public void setReader1ImAliveFail(int reader1ImAliveFail) {
            this.reader1ImAliveFail = reader1ImAliveFail;
        }

        public int getReader2Card() {
            return reader2Card;
        }

        public void setReader2Card(int reader2Card) {
            this.reader2Card = reader2Card;
        }

        public int getReader1Card() {
            return reader1Card;
        }

        public void setReader1Card(int reader1Card) {
            this.reader1Card = reader1Card;
        }

        /**
         * Door accessors go by field name, not by a door index, so supporting another door means
         * adding fields and accessors.
         */
        public int getDoor1RexSwitch() {
            return door1RexSwitch;
        }

        public void setDoor1RexSwitch(int door1RexSwitch) {
            this.door1RexSwitch = door1RexSwitch;
        }

        public int getDoor1RexSwitchAlarm() {
            return door1RexSwitchAlarm;
        }

        public void setDoor1RexSwitchAlarm(int door1RexSwitchAlarm) {
            this.door1RexSwitchAlarm = door1RexSwitchAlarm;
        }

        public int getDoor2RexSwitch() {
            return door2RexSwitch;
        }

        public void setDoor2RexSwitch(int door2RexSwitch) {
            this.door2RexSwitch = door2RexSwitch;
        }

        public int getDoor2RexSwitchAlarm() {
            return door2RexSwitchAlarm;
        }

        public void setDoor2RexSwitchAlarm(int door2RexSwitchAlarm) {
            this.door2RexSwitchAlarm = door2RexSwitchAlarm;
        }

        public int getDoor1Switch() {
            return door1Switch;
        }

        public void setDoor1Switch(int door1Switch) {
            this.door1Switch = door1Switch;
        }

        public int getDoor1SwitchAlarm() {
            return door1SwitchAlarm;
        }

        public void setDoor1SwitchAlarm(int door1SwitchAlarm) {
            this.door1SwitchAlarm = door1SwitchAlarm;
        }

        public int getDoor2Switch() {
            return door2Switch;
        }

        public void setDoor2Switch(int door2Switch) {
            this.door2Switch = door2Switch;
        }

        public int getDoor2SwitchAlarm() {
            return door2SwitchAlarm;
        }

        public void setDoor2SwitchAlarm(int door2SwitchAlarm) {
            this.door2SwitchAlarm = door2SwitchAlarm;
        }

        public int getTamperSwitch() {
            return tamperSwitch;
        }

        public void setTamperSwitch(int tamperSwitch) {
            this.tamperSwitch = tamperSwitch;
        }

        public int getTamperSwitchAlarm() {
            return tamperSwitchAlarm;
        }

        public void setTamperSwitchAlarm(int tamperSwitchAlarm) {
            this.tamperSwitchAlarm = tamperSwitchAlarm;
        }

        public int getaCFailSwitch() {
            return aCFailSwitch;
        }

        public void setaCFailSwitch(int aCFailSwitch) {
            this.aCFailSwitch = aCFailSwitch;
        }

        public int getaCFailSwitchAlarm() {
            return aCFailSwitchAlarm;
        }

        public void setaCFailSwitchAlarm(int aCFailSwitchAlarm) {
            this.aCFailSwitchAlarm = aCFailSwitchAlarm;
        }

        public int getBatteryFailSwitch() {
            return batteryFailSwitch;
        }

        public void setBatteryFailSwitch(int batteryFailSwitch) {
            this.batteryFailSwitch = batteryFailSwitch;
        }

        public int getBatteryFailSwitchAlarm() {
            return batteryFailSwitchAlarm;
        }

        public void setBatteryFailSwitchAlarm(int batteryFailSwitchAlarm) {
            this.batteryFailSwitchAlarm = batteryFailSwitchAlarm;
        }

        /**
         * The held and force alarm setters store the value only; the matching held and force
         * status fields are set separately and are never derived from them.
         */
        public int getDoor1HeldAlarm() {
            return door1HeldAlarm;
        }

        public void setDoor1HeldAlarm(int door1HeldAlarm) {
            this.door1HeldAlarm = door1HeldAlarm;
        }

        public int getDoor1ForceAlarm() {
            return door1ForceAlarm;
        }

        public void setDoor1ForceAlarm(int door1ForceAlarm) {
            this.door1ForceAlarm = door1ForceAlarm;
        }

        public int getDoor2HeldAlarm() {
            return door2HeldAlarm;
        }

        public void setDoor2HeldAlarm(int door2HeldAlarm) {
            this.door2HeldAlarm = door2HeldAlarm;
        }

        public int getDoor2ForceAlarm() {
            return door2ForceAlarm;
        }

        public void setDoor2ForceAlarm(int door2ForceAlarm) {
            this.door2ForceAlarm = door2ForceAlarm;
        }

        public int getDoor1RexStatus() {
            return door1RexStatus;
        }

        public void setDoor1RexStatus(int door1RexStatus) {
            this.door1RexStatus = door1RexStatus;
        }

        public int getDoor2RexStatus() {
            return door2RexStatus;
        }

        public void setDoor2RexStatus(int door2RexStatus) {
            this.door2RexStatus = door2RexStatus;
        }

        public int getDoor1Status() {
            return door1Status;
        }

        public void setDoor1Status(int door1Status) {
            this.door1Status = door1Status;
        }

        public int getDoor2Status() {
            return door2Status;
        }

        public void setDoor2Status(int door2Status) {
            this.door2Status = door2Status;
        }

        public int getTamperStatus() {
            return tamperStatus;
        }

        public void setTamperStatus(int tamperStatus) {
            this.tamperStatus = tamperStatus;
        }

        public int getaCFailStatus() {
            return aCFailStatus;
        }

        public void setaCFailStatus(int aCFailStatus) {
            this.aCFailStatus = aCFailStatus;
        }

        public int getBatteryFailStatus() {
            return batteryFailStatus;
        }

        public void setBatteryFailStatus(int batteryFailStatus) {
            this.batteryFailStatus = batteryFailStatus;
        }

        /**
         * Status getters return whatever was last set, or 0 before any set.
         */
        public int getDoor1HeldStatus() {
            return door1HeldStatus;
        }

        public void setDoor1HeldStatus(int door1HeldStatus) {
            this.door1HeldStatus = door1HeldStatus;
        }

        public int getDoor1ForceStatus() {
            return door1ForceStatus;
        }

        public void setDoor1ForceStatus(int door1ForceStatus) {
            this.door1ForceStatus = door1ForceStatus;
        }

        public int getDoor2HeldStatus() {
            return door2HeldStatus;
        }

        public void setDoor2HeldStatus(int door2HeldStatus) {
            this.door2HeldStatus = door2HeldStatus;
        }

        public int getDoor2ForceStatus() {
            return door2ForceStatus;
        }

        public void setDoor2ForceStatus(int door2ForceStatus) {
            this.door2ForceStatus = door2ForceStatus;
        }
    }

    /**
     * Keeps its sixteen inputs in three arrays rather than named fields. Slot i of input,
     * inputAlarm and inputStatus share index i and are read and written through index-taking
     * accessors. It also has reset, degradedMode, and the tamper, AC and battery triples.
     */
    public class VertX200Status {

        /**
         * Sizes all three input arrays, so changing it resizes them together; valid indexes are 0
         * to INPUT_COUNT - 1, here 0 to 15.
         */
        public static final int INPUT_COUNT = 16;

        int reset;// bit0-1

        int degradedMode;// bit0-1

        // inputs
        int[] input = new int[INPUT_COUNT];// bit0-1

        /**
         * Allocated with the object, so every slot starts at 0.
         */
        int[] inputAlarm = new int[INPUT_COUNT];// bit0-3

        /**
         * No method here replaces these arrays. Each slot is changed in place through
         * setInputStatus, so references taken inside the package stay valid.
         */
        int[] inputStatus = new int[INPUT_COUNT];// bit0-3

        // tamper input
        int tamperSwitch;// bit0-1
        int tamperSwitchAlarm;// bit0-1
        int tamperStatus;// bit0-3
        // AC input
        int aCFailSwitch;// bit0-1
        int aCFailSwitchAlarm;// bit0-1
        int aCFailStatus;// bit0-3
        // battery input
        int batteryFailSwitch;// bit0-1
        int batteryFailSwitchAlarm;// bit0-1
        int batteryFailStatus;// bit0-3

        public int getReset() {
            return reset;
        }

        public void setReset(int reset) {
            this.reset = reset;
        }

        public int getDegradedMode() {
            return degradedMode;
        }

        public void setDegradedMode(int degradedMode) {
            this.degradedMode = degradedMode;
        }

        public int getTamperSwitch() {
            return tamperSwitch;
        }

        public void setTamperSwitch(int tamperSwitch) {
            this.tamperSwitch = tamperSwitch;
        }

        public int getTamperSwitchAlarm() {
            return tamperSwitchAlarm;
        }

        public void setTamperSwitchAlarm(int tamperSwitchAlarm) {
            this.tamperSwitchAlarm = tamperSwitchAlarm;
        }

        public int getaCFailSwitch() {
            return aCFailSwitch;
        }

        public void setaCFailSwitch(int aCFailSwitch) {
            this.aCFailSwitch = aCFailSwitch;
        }

        public int getaCFailSwitchAlarm() {
            return aCFailSwitchAlarm;
        }

        public void setaCFailSwitchAlarm(int aCFailSwitchAlarm) {
            this.aCFailSwitchAlarm = aCFailSwitchAlarm;
        }

        public int getBatteryFailSwitch() {
            return batteryFailSwitch;
        }

        public void setBatteryFailSwitch(int batteryFailSwitch) {
            this.batteryFailSwitch = batteryFailSwitch;
        }

        public int getBatteryFailSwitchAlarm() {
            return batteryFailSwitchAlarm;
        }

        public void setBatteryFailSwitchAlarm(int batteryFailSwitchAlarm) {
            this.batteryFailSwitchAlarm = batteryFailSwitchAlarm;
        }

        /**
         * The index is zero-based and unchecked here. getInput(15) reads the last slot, while
         * getInput(16) or getInput(-1) throws ArrayIndexOutOfBoundsException from the array
         * access.
         */
        public int getInput(int index) {
            return input[index];
        }

        /**
         * Writes one slot in place with the same 0 to 15 bounds; the value is not masked to the
         * noted width.
         */
        public void setInput(int index, int value) {
            input[index] = value;
        }

        /**
         * Uses the same index as getInput, so getInputAlarm(3) is the alarm value for the input
         * read by getInput(3).
         */
        public int getInputAlarm(int index) {
            return inputAlarm[index];
        }

        public void setInputAlarm(int index, int value) {
            inputAlarm[index] = value;
        }

        public int getTamperStatus() {
            return tamperStatus;
        }

        public void setTamperStatus(int tamperStatus) {
            this.tamperStatus = tamperStatus;
        }

        public int getaCFailStatus() {
            return aCFailStatus;
        }

        public void setaCFailStatus(int aCFailStatus) {
            this.aCFailStatus = aCFailStatus;
        }

        public int getBatteryFailStatus() {
            return batteryFailStatus;
        }

        public void setBatteryFailStatus(int batteryFailStatus) {
            this.batteryFailStatus = batteryFailStatus;
        }

        /**
         * Same bounds rule as getInput: a valid index returns the slot, 0 until set, and an
         * out-of-range index throws.
         */
        public int getInputStatus(int index) {
            return inputStatus[index];
        }

        public void setInputStatus(int index, int value) {
            inputStatus[index] = value;
        }
    }

    /**
     * Has the same input layout as VertX1000Status plus reset and degradedMode, with battery
     * fields named with Fail. Its two inputs are separate named fields numbered from 1, unlike the
     * zero-based arrays of VertX200Status.
     */
    public class VertX300Status {

        /**
         * Matches the two named inputs; with no arrays here, nothing reads it to size or check
         * anything.
         */
        public static final int INPUT_COUNT = 2;

        // reset & degrade
        int reset;// bit0-1
        /**
         * Starts at 0 like every int field; the class keeps no other default.
         */
        int degradedMode;// bit0-1
        // input
        int input1;// bit0-1
        /**
         * Noted bit0-3, wider than input1 just above, which is noted bit0-1.
         */
        int inputAlarm1;// bit0-3
        int input1Status;// bit0-3
        int input2;// bit0-1
        int inputAlarm2;// bit0-3
        int input2Status;// bit0-3
        // tamper input
        int tamperSwitch;// bit0-1
        int tamperSwitchAlarm;// bit0-1
        int tamperStatus;// bit0-3
        // AC input
        int aCFailSwitch;// bit0-1
        int aCFailSwitchAlarm;// bit0-1
        int aCFailStatus;// bit0-3
        // battery input
        int batteryFailSwitch;// bit0-1
        int batteryFailSwitchAlarm;// bit0-1
        int batteryFailStatus;// bit0-3

        /**
         * Input accessors map 1 and 2 to fixed fields; there is no index-taking form, so code
         * handling these inputs in a loop must branch by number.
         */
        public int getInput1() {
            return input1;
        }

        public void setInput1(int input1) {
            this.input1 = input1;
        }

        public int getInputAlarm1() {
            return inputAlarm1;
        }

        public void setInputAlarm1(int inputAlarm1) {
            this.inputAlarm1 = inputAlarm1;
        }

        public int getInput2() {
            return input2;
        }

        public void setInput2(int input2) {
            this.input2 = input2;
        }

        public int getInputAlarm2() {
            return inputAlarm2;
        }

        public void setInputAlarm2(int inputAlarm2) {
            this.inputAlarm2 = inputAlarm2;
        }

        /**
         * Reset and degraded-mode accessors match those of VertX100Status and VertX200Status,
         * which have fields of the same names.
         */
        public int getReset() {
            return reset;
        }

        public void setReset(int reset) {
            this.reset = reset;
        }

        public int getDegradedMode() {
            return degradedMode;
        }

        public void setDegradedMode(int degradedMode) {
            this.degradedMode = degradedMode;
        }

        public int getTamperSwitch() {
            return tamperSwitch;
        }

        public void setTamperSwitch(int tamperSwitch) {
            this.tamperSwitch = tamperSwitch;
        }

        public int getTamperSwitchAlarm() {
            return tamperSwitchAlarm;
        }

        public void setTamperSwitchAlarm(int tamperSwitchAlarm) {
            this.tamperSwitchAlarm = tamperSwitchAlarm;
        }

        public int getaCFailSwitch() {
            return aCFailSwitch;
        }

        public void setaCFailSwitch(int aCFailSwitch) {
            this.aCFailSwitch = aCFailSwitch;
        }

        public int getaCFailSwitchAlarm() {
            return aCFailSwitchAlarm;
        }

        public void setaCFailSwitchAlarm(int aCFailSwitchAlarm) {
            this.aCFailSwitchAlarm = aCFailSwitchAlarm;
        }

        public int getBatteryFailSwitch() {
            return batteryFailSwitch;
        }

        public void setBatteryFailSwitch(int batteryFailSwitch) {
            this.batteryFailSwitch = batteryFailSwitch;
        }

        public int getBatteryFailSwitchAlarm() {
            return batteryFailSwitchAlarm;
        }

        public void setBatteryFailSwitchAlarm(int batteryFailSwitchAlarm) {
            this.batteryFailSwitchAlarm = batteryFailSwitchAlarm;
        }

        /**
         * Input status accessors sit apart from the input and alarm accessors but pair with
         * input1Status and input2Status.
         */
        public int getInput1Status() {
            return input1Status;
        }

        public void setInput1Status(int input1Status) {
            this.input1Status = input1Status;
        }

        public int getInput2Status() {
            return input2Status;
        }

        public void setInput2Status(int input2Status) {
            this.input2Status = input2Status;
        }

        /**
         * Returns the last value set or 0; no status here is computed from the switch or alarm
         * values.
         */
        public int getTamperStatus() {
            return tamperStatus;
        }

        public void setTamperStatus(int tamperStatus) {
            this.tamperStatus = tamperStatus;
        }

        public int getaCFailStatus() {
            return aCFailStatus;
        }

        public void setaCFailStatus(int aCFailStatus) {
            this.aCFailStatus = aCFailStatus;
        }

        public int getBatteryFailStatus() {
            return batteryFailStatus;
        }

        public void setBatteryFailStatus(int batteryFailStatus) {
            this.batteryFailStatus = batteryFailStatus;
        }
    }
}
