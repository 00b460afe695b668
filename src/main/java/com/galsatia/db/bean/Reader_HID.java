/*
 * Reader record for one controller type. It extends the base reader with strike and held-open
 * times, reader wiring type, elevator settings, anti-passback settings and an eight-slot role
 * table. It also holds constant tables for the coded fields.
 */
package com.galsatia.db.bean;

public class Reader_HID extends ReaderT{
	private static final long serialVersionUID = 1057432007929051696L;

	
	/**
	 * Reader wiring type codes 0 to 4.
	 */
	public static final int TYPE_NONE = 0x00;
	public static final int TYPE_WIEGAND = 0x01;
	public static final int TYPE_CLOCKDATA = 0x02;
	public static final int TYPE_CLOCKDATA_NOPIN = 0x03;
	public static final int TYPE_QIEGAND_CLOCKDATA_PIN = 0x04;
	
	/**
	 * Role codes 0 and 1; nothing in this class reads them.
	 */
	public static final int ROLE_SOFTWARE = 0x00;
	public static final int ROLE_HARDWARE = 0x01;

	/**
	 * Elevator link codes: RS485 is 0 and RS232 is 1.
	 */
	public static final int ELTYPE_RS485 = 0x00;
	public static final int ELTYPE_RS232 = 0x01;
    public static final int BEHAVIOR_CARDIN_AND_CARDOUT = 0x00;
    public static final int BEHAVIOR_CARDIN = 0x01;
    public static final int ELSTATE_NORMAL = 0x00;
    public static final int ELSTATE_RELAY = 0x01;
    /**
     * Anti-passback control codes (none 0, time 1, area 2), followed by linker codes 0 to 3.
     */
    public static final int APBCTRL_NONE = 0x00;
    public static final int APBCTRL_TIME = 0x01;
    public static final int APBCTRL_AREA = 0x02;
    public static final int APBLINKER_NONE = 0x00;
    public static final int APBLINKER_LOG = 0x01;
    public static final int APBLINKER_LOG_NOENTRY = 0x02;
    public static final int APBLINKER_LOG_ENTRY_NOEXIT = 0x03;
    
	/**
	 * This table differs from ReaderT's for shared numbers. Here 3 is MODE_PINONLY, where the base
	 * uses MODE_CARDORPIN, and MODE_CARDORPIN is 6, which the base uses for MODE_FACILITYCODE. Use
	 * the table that matches the reader subclass.
	 */
	public final static int MODE_NOCHANGE = 0;
	public final static int MODE_LOCK = 1;
	public final static int MODE_CARDONLY = 2;
	public final static int MODE_PINONLY = 3;
	public final static int MODE_CARDANDPIN = 4;
	public final static int MODE_UNLOCK = 5;
	public final static int RDRTYPE_NONE = 0;
	public final static int RDRTYPE_ELEVATOR = 1;
	public final static int MODE_CARDORPIN = 6;
    
	/**
	 * 常开时间
	 */
	int heldOpenTime;
	
	/**
	 * 电锁时间
	 */
	int strikeTime;
	
	/**
	 * 读卡器类型
	 */
	int readerType;
	
	/**
	 * 读卡器线上的时间段类型
	 */
	int accessModeOnline;
	
	boolean isElvator;
	
	boolean isAccessRequest;
	
	boolean isAcceptCommands;
	
	boolean isBuzzer;
	
	int behavior;
	
	int elevatorType;
	
	int elevatorState;
	
	int pollDelay;
	
	/**
	 * Six slots, set at construction. The indexed accessors throw ArrayIndexOutOfBoundsException
	 * outside 0 to 5, and setElAlarmPanel(int[]) may install an array of any length, which then
	 * sets the bound.
	 */
	int[] elAlarmPanel = new int[6];
	 
	int APBTime;
	
	int relayTime;
	
	int extStrikeTime;
	
	int APBCtrl;
	
	int APBLinker;
	
	/**
	 * Eight role slots with the same indexed-access rules: valid indexes are 0 to 7 unless
	 * setRole(int[]) installed another array.
	 */
	int[] role = new int[8];
	
	int roleInternalTime;
	
	boolean isRoleSequence;
	
	int roleEntryType;
	
	/**
	 * Adds only a newline to the parent dump, so the fields declared here are not printed.
	 */
	@Override
	public String toStringAll() {
		return super.toStringAll()+"\n";
	}

	public int getHeldOpenTime() {
		return heldOpenTime;
	}

	public void setHeldOpenTime(int heldOpenTime) {
		this.heldOpenTime = heldOpenTime;
	}

	public int getStrikeTime() {
		return strikeTime;
	}

	public void setStrikeTime(int strikeTime) {
		this.strikeTime = strikeTime;
	}



	/**
	 * These overrides read and write this class's own accessModeOnline, which starts at 0. The
	 * base field, which defaults to MODE_CARDONLY, is left untouched when the value is set through
	 * a Reader_HID.
	 */
	@Override
	public int getAccessModeOnline() {
		return accessModeOnline;
	}

	@Override
	public void setAccessModeOnline(int accessModeOnline) {
		this.accessModeOnline = accessModeOnline;
	}


	public int getAPBTime() {
		return APBTime;
	}

	/**
	 * The parameter aPBTime writes the APBTime field; APBCtrl and APBLinker follow the same
	 * pattern.
	 */
	public void setAPBTime(int aPBTime) {
		APBTime = aPBTime;
	}

	public int getExtStrikeTime() {
		return extStrikeTime;
	}

	public void setExtStrikeTime(int extStrikeTime) {
		this.extStrikeTime = extStrikeTime;
	}

	public int getAPBCtrl() {
		return APBCtrl;
	}

	public void setAPBCtrl(int aPBCtrl) {
		APBCtrl = aPBCtrl;
	}

	public int getAPBLinker() {
		return APBLinker;
	}

	public void setAPBLinker(int aPBLinker) {
		APBLinker = aPBLinker;
	}


	public boolean isElvator() {
		return isElvator;
	}

	public void setElvator(boolean isElvator) {
		this.isElvator = isElvator;
	}

	public int getReaderType() {
		return readerType;
	}

	public void setReaderType(int readerType) {
		this.readerType = readerType;
	}

	public boolean isAccessRequest() {
		return isAccessRequest;
	}

	public void setAccessRequest(boolean isAccessRequest) {
		this.isAccessRequest = isAccessRequest;
	}

	public boolean isAcceptCommands() {
		return isAcceptCommands;
	}

	public void setAcceptCommands(boolean isAcceptCommands) {
		this.isAcceptCommands = isAcceptCommands;
	}

	public boolean isBuzzer() {
		return isBuzzer;
	}

	public void setBuzzer(boolean isBuzzer) {
		this.isBuzzer = isBuzzer;
	}

	public int getBehavior() {
		return behavior;
	}

	public void setBehavior(int behavior) {
		this.behavior = behavior;
	}

	/**
	 * Returns the live array, so writes by the caller change this reader.
	 */
	public int[] getElAlarmPanel() {
		return elAlarmPanel;
	}

	public int getElAlarmPanel(int index) {
		return elAlarmPanel[index];
	}

	public void setElAlarmPanel(int[] elAlarmPanel) {
		this.elAlarmPanel = elAlarmPanel;
	}

	public void setElAlarmPanel(int index, int elAlarmPanel) {
		this.elAlarmPanel[index] = elAlarmPanel;
	}

	public int getRelayTime() {
		return relayTime;
	}

	public void setRelayTime(int relayTime) {
		this.relayTime = relayTime;
	}

	public int getPollDelay() {
		return pollDelay;
	}

	public void setPollDelay(int pollDelay) {
		this.pollDelay = pollDelay;
	}

	public int getElevatorType() {
		return elevatorType;
	}

	public void setElevatorType(int elevatorType) {
		this.elevatorType = elevatorType;
	}

	public int getElevatorState() {
		return elevatorState;
	}

	public void setElevatorState(int elevatorState) {
		this.elevatorState = elevatorState;
	}

	public int getRoleInternalTime() {
		return roleInternalTime;
	}

	public void setRoleInternalTime(int roleInternalTime) {
		this.roleInternalTime = roleInternalTime;
	}

	public boolean isRoleSequence() {
		return isRoleSequence;
	}

	public void setRoleSequence(boolean isRoleSequence) {
		this.isRoleSequence = isRoleSequence;
	}

	public int getRoleEntryType() {
		return roleEntryType;
	}

	public void setRoleEntryType(int roleEntryType) {
		this.roleEntryType = roleEntryType;
	}

	public int[] getRole() {
		return role;
	}

	public int getRole(int index) {
		return role[index];
	}
	
	public void setRole(int[] role) {
		this.role = role;
	}

	public void setRole(int index,int role) {
		this.role[index] = role;
	}
}
