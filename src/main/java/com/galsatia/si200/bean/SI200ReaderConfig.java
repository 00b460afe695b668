/*
 * Holds the settings of the readers on one controller as parallel arrays of four slots, five of
 * ints and twelve of booleans, where one index (the doorId) picks the same reader's value out of
 * every array. Each setting has two getters and two setters. The whole-array forms hand out or
 * replace the stored array reference itself. The indexed forms read or write one slot of whichever
 * array is stored at that moment. Nothing checks values or lengths, and until a setting is set its
 * int slots hold 0 and its boolean slots hold false.
 */
package com.galsatia.si200.bean;

import java.io.Serializable;

/**
 * 读卡器参数设置(一台控制器分布不同位置读卡器参数的设置)
 */
public class SI200ReaderConfig implements Serializable {
	/**
	 * Kept fixed at 1 so Java serialization still accepts previously saved instances after fields
	 * change. Any field missing from an older stream comes back as a null array, because field
	 * initializers do not run during deserialization.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Indexed 0 to 3 by doorId, like each array below. An index outside the array's length makes
	 * the indexed accessors throw ArrayIndexOutOfBoundsException.
	 */
	int  []readerStrikeTime=new int[4];//反闩开锁时间
	
	int  []readerHeldOpenTime=new int[4];//门开报警时间
	
	int  []readerDiddle=new int[4];//disable period
	
	int  []readerPulseTime=new int[4];//韦根脉冲宽度
	
	/**
	 * Holds one of the codes listed below this field for each reader; for example, 0x83 in slot 2
	 * makes reader 2 need both card and PIN. SI200ReaderMode declares the same codes as constants,
	 * but the setters here store any int without checking it.
	 */
	int  []readerMode=new int[4];//读卡模式
	/*
	非强行锁(LOCK)                      0x80
	非强行出去(UNLOCK)                  0x84
	只有卡                               0x81
	卡或PIN码                           0x82
	同时要有卡和PIN码                    0x83
	设施代码(只有设置了读韦根卡时才有效)  0x85
	 */
	
	
	boolean  []readerTamperMask=new boolean[4];//防拆开关
	
	/**
	 * This flag array and the ones after it work the same way as the int arrays: one independent
	 * flag per reader slot, false until set.
	 */
	boolean  []readerForceOpenMask=new boolean[4];//强行开门开关(门位置开关)
	
	boolean  []readerHeldOpenMask=new boolean[4];//门开报警开关
	
	boolean  []readerAuxMask=new boolean[4];
	
	boolean  []readerIsActive=new boolean[4];//读卡器是否有效
	
	boolean  []readerPreAlarm=new boolean[4];//门开提前REX开关
	
	boolean []readerTwoCard=new boolean[4];//第二次读卡标记
	
	boolean []readerExitPushMask=new boolean[4];//出门按钮(用来退出)
	
	boolean[]readerDCMask=new boolean[4];
	
	boolean[]readerFullStrike=new boolean[4];
	
	boolean[]readerDuressMask=new boolean[4];
	
	boolean[]readerAPB=new boolean[4];
	
	
	/**==============================Reader Strike Time========================================================**/
	public int[] getReaderStrikeTime() {
		// Returns the stored array itself, not a copy, so writing into the result changes this
		// bean's setting for that reader.
		return readerStrikeTime;
	}
	
	/**
	 * doorId must be 0 to 3 for the default array, or below the length of any array passed to the
	 * whole-array setter.
	 */
	public int getReaderStrikeTime(int doorId) {
		return readerStrikeTime[doorId];
	}
	
	/**
	 * Keeps the caller's array as the storage, so later changes the caller makes to it show up
	 * here. A null argument makes each indexed accessor for this setting throw
	 * NullPointerException, and an array of another length changes which doorId values are valid.
	 */
	public void setReaderStrikeTime(int[] readerStrikeTime) {
		this.readerStrikeTime = readerStrikeTime;
	}
	
	/**
	 * Writes one slot in place and leaves the other readers untouched; on a fresh bean,
	 * setReaderStrikeTime(1, 5) followed by getReaderStrikeTime() yields {0, 5, 0, 0}.
	 */
	public void setReaderStrikeTime(int doorId, int readerStrikeTime) {
		this.readerStrikeTime[doorId] = readerStrikeTime;
	}
	
	/**==============================Reader HeldOpen Time========================================================**/
	public int[] getReaderHeldOpenTime() {
		return readerHeldOpenTime;
	}
	
	public int getReaderHeldOpenTime(int doorId) {
		return readerHeldOpenTime[doorId];
	}
	
	public void setReaderHeldOpenTime(int[] readerHeldOpenTime) {
		this.readerHeldOpenTime = readerHeldOpenTime;
	}
	
	public void setReaderHeldOpenTime(int doorId, int readerHeldOpenTime) {
		this.readerHeldOpenTime[doorId] = readerHeldOpenTime;
	}
	
	/**==============================Reader Diddle========================================================**/
	public int[] getReaderDiddle() {
		return readerDiddle;
	}
	
	public int getReaderDiddle(int doorId) {
		return readerDiddle[doorId];
	}
	
	public void setReaderDiddle(int[] readerDiddle) {
		this.readerDiddle = readerDiddle;
	}
	
	public void setReaderDiddle(int doorId, int readerDiddle) {
		this.readerDiddle[doorId] = readerDiddle;
	}
	
	/**==============================Reader PulseTime========================================================**/
	public int[] getReaderPulseTime() {
		return readerPulseTime;
	}
	
	public int getReaderPulseTime(int doorId) {
		return readerPulseTime[doorId];
	}
	
	public void setReaderPulseTime(int[] readerPulseTime) {
		this.readerPulseTime = readerPulseTime;
	}
	
	public void setReaderPulseTime(int doorId, int readerPulseTime) {
		this.readerPulseTime[doorId] = readerPulseTime;
	}
	
	
	/**==============================Reader Mode========================================================**/
	public int[] getReaderMode() {
		return readerMode;
	}
	
	public int getReaderMode(int doorId) {
		return readerMode[doorId];
	}
	
	public void setReaderMode(int[] readerMode) {
		this.readerMode = readerMode;
	}
	
	/**
	 * Accepts any int; for example, setReaderMode(0, 0x81) stores the card-only code for reader 0,
	 * and a value outside the listed codes is stored just the same.
	 */
	public void setReaderMode(int doorId, int readerMode) {
		this.readerMode[doorId] = readerMode;
	}
	
	/**==============================Reader Tamper========================================================**/
	public boolean[] getReaderTamperMask() {
		return readerTamperMask;
	}
	
	public boolean getReaderTamperMask(int doorId) {
		return readerTamperMask[doorId];
	}
	
	public void setReaderTamperMask(boolean[] readerTamperMask) {
		this.readerTamperMask = readerTamperMask;
	}
	
	public void setReaderTamperMask(int doorId, boolean readerTamperMask) {
		this.readerTamperMask[doorId] = readerTamperMask;
	}
	
	/**==============================Reader ForceOpenMask========================================================**/
	public boolean[] getReaderForceOpenMask() {
		return readerForceOpenMask;
	}
	
	public boolean getReaderForceOpenMask(int doorId) {
		return readerForceOpenMask[doorId];
	}
	
	public void setReaderForceOpenMask(boolean[] readerForceOpenMask) {
		this.readerForceOpenMask = readerForceOpenMask;
	}
	
	public void setReaderForceOpenMask(int doorId, boolean readerForceOpenMask) {
		this.readerForceOpenMask[doorId] = readerForceOpenMask;
	}
	
	/**==============================Reader HeldOpenMask========================================================**/
	public boolean[] getReaderHeldOpenMask() {
		return readerHeldOpenMask;
	}
	
	public boolean getReaderHeldOpenMask(int doorId) {
		return readerHeldOpenMask[doorId];
	}
	
	public void setReaderHeldOpenMask(boolean[] readerHeldOpenMask) {
		this.readerHeldOpenMask = readerHeldOpenMask;
	}
	
	public void setReaderHeldOpenMask(int doorId, boolean readerHeldOpenMask) {
		this.readerHeldOpenMask[doorId] = readerHeldOpenMask;
	}
	
	/**==============================Reader AuxMask========================================================**/
	public boolean[] getReaderAuxMask() {
		return readerAuxMask;
	}
	
	public boolean getReaderAuxMask(int doorId) {
		return readerAuxMask[doorId];
	}
	
	public void setReaderAuxMask(boolean[] readerAuxMask) {
		this.readerAuxMask = readerAuxMask;
	}
	
	public void setReaderAuxMask(int doorId, boolean readerAuxMask) {
		this.readerAuxMask[doorId] = readerAuxMask;
	}
	
	/**==============================Reader IsActive========================================================**/
	public boolean[] getReaderIsActive() {
		return readerIsActive;
	}
	
	public boolean getReaderIsActive(int doorId) {
		return readerIsActive[doorId];
	}
	
	public void setReaderIsActive(boolean[] readerIsActive) {
		this.readerIsActive = readerIsActive;
	}
	
	public void setReaderIsActive(int doorId, boolean readerIsActive) {
		this.readerIsActive[doorId] = readerIsActive;
	}
	
	/**==============================Reader PreAlarm========================================================**/
	public boolean[] getReaderPreAlarm() {
		return readerPreAlarm;
	}
	
	public boolean getReaderPreAlarm(int doorId) {
		return readerPreAlarm[doorId];
	}
	
	public void setReaderPreAlarm(boolean[] readerPreAlarm) {
		this.readerPreAlarm = readerPreAlarm;
	}
	
	public void setReaderPreAlarm(int doorId, boolean readerPreAlarm) {
		this.readerPreAlarm[doorId] = readerPreAlarm;
	}
	
	/**==============================Reader TwoCard========================================================**/
	public boolean[] getReaderTwoCard() {
		return readerTwoCard;
	}
	
	public boolean getReaderTwoCard(int doorId) {
		return readerTwoCard[doorId];
	}
	
	public void setReaderTwoCard(boolean[] readerTwoCard) {
		this.readerTwoCard = readerTwoCard;
	}
	
	public void setReaderTwoCard(int doorId, boolean readerTwoCard) {
		this.readerTwoCard[doorId] = readerTwoCard;
	}
	
	/**==============================Reader ExitPush========================================================**/
	public boolean[] getReaderExitPushMask() {
		return readerExitPushMask;
	}
	
	public boolean getReaderExitPushMask(int doorId) {
		return readerExitPushMask[doorId];
	}
	
	public void setReaderExitPushMask(boolean[] readerExitPushMask) {
		this.readerExitPushMask = readerExitPushMask;
	}
	
	public void setReaderExitPushMask(int doorId, boolean readerExitPushMask) {
		this.readerExitPushMask[doorId] = readerExitPushMask;
	}
	
	/**==============================Reader DCMask========================================================**/
	public boolean[] getReaderDCMask() {
		return readerDCMask;
	}
	
	public boolean getReaderDCMask(int doorId) {
		return readerDCMask[doorId];
	}
	
	public void setReaderDCMask(boolean[] readerDCMask) {
		this.readerDCMask = readerDCMask;
	}
	
	public void setReaderDCMask(int doorId, boolean readerDCMask) {
		this.readerDCMask[doorId] = readerDCMask;
	}
	
	/**==============================Reader FullStrike========================================================**/
	public boolean[] getReaderFullStrike() {
		return readerFullStrike;
	}
	
	public boolean getReaderFullStrike(int doorId) {
		return readerFullStrike[doorId];
	}
	
	/**
	 * Here the indexed setter is declared before the whole-array one. Overloads are chosen by
	 * argument types, so the declaration order makes no difference to callers.
	 */
	public void setReaderFullStrike(int doorId, boolean readerFullStrike) {
		this.readerFullStrike[doorId] = readerFullStrike;
	}
	
	public void setReaderFullStrike(boolean[] readerFullStrike) {
		this.readerFullStrike = readerFullStrike;
	}
	
	/**==============================Reader Duress========================================================**/
	public boolean[] getReaderDuressMask() {
		return readerDuressMask;
	}
	
	public boolean getReaderDuressMask(int doorId) {
		return readerDuressMask[doorId];
	}
	
	public void setReaderDuressMask(int doorId, boolean readerDuressMask) {
		this.readerDuressMask[doorId] = readerDuressMask;
	}
	
	public void setReaderDuressMask(boolean[] readerDuressMask) {
		this.readerDuressMask = readerDuressMask;
	}
	
	/**==============================Reader APB========================================================**/
	public boolean[] getReaderAPB() {
		return readerAPB;
	}
	
	public boolean getReaderAPB(int doorId) {
		return readerAPB[doorId];
	}
	
	public void setReaderAPB(boolean[] readerAPB) {
		// Passing the array returned by another bean's getReaderAPB makes the two beans share one
		// array, so a write through either bean changes both.
		this.readerAPB = readerAPB;
	}
	
	public void setReaderAPB(int doorId, boolean readerAPB) {
		this.readerAPB[doorId] = readerAPB;
	}
	
}
