/*
 * Holds one set of local input readings as ints: two numbered inputs, and tamper, AC and battery
 * inputs, each as a switch value and an alarm value, with no status field as the InterfaceStatus
 * blocks have.
 */
package com.galsatia.vertx.bean;

public class LocalStatus {

    /**
     * Package-private and unchecked: the bit notes give the intended widths, but setters store any
     * int. A new object starts with every field at 0.
     */
    int input1;// bit0-1
    int inputAlarm1;// bit0-3
    int input2;// bit0-1
    int inputAlarm2;// bit0-3
    // tamper input
    int tamperSwitch;// bit0-1
    /**
     * Noted bit0-1 like the other non-numbered alarms, while inputAlarm1 and inputAlarm2 are noted
     * bit0-3.
     */
    int tamperSwitchAlarm;// bit0-1
    // AC input
    int aCSwitch;// bit0-1
    /**
     * Named aCSwitch without Fail, unlike the AC fields in InterfaceStatus, and its accessors keep
     * the lowercase leading a, as in getaCSwitch.
     */
    int aCSwitchAlarm;// bit0-1
    // battery input
    int batterySwitch;// bit0-1
    int batterySwitchAlarm;// bit0-1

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

    public int getaCSwitch() {
        return aCSwitch;
    }

    public void setaCSwitch(int aCSwitch) {
        this.aCSwitch = aCSwitch;
    }

    public int getaCSwitchAlarm() {
        return aCSwitchAlarm;
    }

    public void setaCSwitchAlarm(int aCSwitchAlarm) {
        this.aCSwitchAlarm = aCSwitchAlarm;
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
}
