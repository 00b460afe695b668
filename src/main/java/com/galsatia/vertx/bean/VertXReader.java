/*
 * One row of the gateway readers table. Each field has its own getter, and each has its own setter
 * except APBType. The field names are used as they appear, including their capital letters.
 */
package com.galsatia.vertx.bean;

/**
 * One reader of the gateway readers table.
 */
public class VertXReader {

	int Id;
	int IId;
	int iAddr;
	int ReaderNum;
	int Mode;
	int CtrlTZ;
	int ReaderType;
	int APBType;
	int APBTime;
	int APBAction;
	int EntryArea;
	int ExitArea;
	int MultiManIndx;
	/**
	 * The three flags default to false until their setters are called.
	 */
	boolean PINCmd;
	boolean Elevator;
	boolean Lookup;

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public int getIId() {
		return IId;
	}

	public void setIId(int IId) {
		this.IId = IId;
	}

	public int getiAddr() {
		return iAddr;
	}

	public void setiAddr(int iAddr) {
		this.iAddr = iAddr;
	}

	public int getReaderNum() {
		return ReaderNum;
	}

	public void setReaderNum(int ReaderNum) {
		this.ReaderNum = ReaderNum;
	}

	public int getMode() {
		return Mode;
	}

	public void setMode(int Mode) {
		this.Mode = Mode;
	}

	public int getCtrlTZ() {
		return CtrlTZ;
	}

	public void setCtrlTZ(int CtrlTZ) {
		this.CtrlTZ = CtrlTZ;
	}

	public int getReaderType() {
		return ReaderType;
	}

	public void setReaderType(int ReaderType) {
		this.ReaderType = ReaderType;
	}

	/**
	 * APBType has no setter, so it stays 0 unless code in this package assigns the field directly.
	 */
	public int getAPBType() {
		return APBType;
	}

	public int getAPBTime() {
		return APBTime;
	}

	public void setAPBTime(int APBTime) {
		this.APBTime = APBTime;
	}

	public int getAPBAction() {
		return APBAction;
	}

	public void setAPBAction(int APBAction) {
		this.APBAction = APBAction;
	}

	public int getEntryArea() {
		return EntryArea;
	}

	public void setEntryArea(int EntryArea) {
		this.EntryArea = EntryArea;
	}

	public int getExitArea() {
		return ExitArea;
	}

	public void setExitArea(int ExitArea) {
		this.ExitArea = ExitArea;
	}

	public int getMultiManIndx() {
		return MultiManIndx;
	}

	public void setMultiManIndx(int MultiManIndx) {
		this.MultiManIndx = MultiManIndx;
	}

	public boolean isPINCmd() {
		return PINCmd;
	}

	public void setPINCmd(boolean PINCmd) {
		this.PINCmd = PINCmd;
	}

	public boolean isElevator() {
		return Elevator;
	}

	public void setElevator(boolean Elevator) {
		this.Elevator = Elevator;
	}

	public boolean isLookup() {
		return Lookup;
	}

	public void setLookup(boolean Lookup) {
		this.Lookup = Lookup;
	}
}
