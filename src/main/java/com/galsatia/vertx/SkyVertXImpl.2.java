package com.galsatia.vertx;

import com.galsatia.vertx.bean.Memory;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.bean.VertXEventReport;
import com.galsatia.vertx.socket.SkySocketImpl;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao{
	public EventsThread eventsThread;
	
	/**
	 * 可用于操作任务的常量： 缩进任务
	 */
	public static final int TASK_INDENT = 1;
	/**
	 * 可用于操作任务的常量：访问任务
	 */
	public static final int TASK_ACCESS = 2;
	/**
	 * 可用于操作任务的常量：RS 485通讯任务0
	 */
	public static final int TASK_RS485_0 = 3;
	/**
	 * 可用于操作任务的常量：RS 485通讯任务1
	 */
	public static final int TASK_RS485_1 = 4;
	/**
	 * 可用于操作任务的常量：I/O 链接任务
	 */
	public static final int TASK_IOLINKER = 5;
	/**
	 * 可用于操作任务的常量：事件记录仪任务
	 */
	public static final int TASK_EVENTSLOGGER = 6;
	/**
	 * 可用于操作任务的常量：本地I/O任务
	 */
	public static final int TASK_LOACLIO = 7;
	/**
	 * 可用于操作任务的常量：通讯任务
	 */
	public static final int TASK_COMMUNICATION = 9;
	/**
	 * 可用于操作任务的常量：对等发送方任务
	 */
	public static final int TASK_PEER_TO_PEER_SENDER = 10;
	/**
	 * 可用于操作任务的常量：对等接收方任务
	 */
	public static final int TASK_PEER_TO_PEER_RECEIVER = 11;
	/**
	 * 可用于操作任务的常量：Secure SHell Secure CoPy (SSH-SCP)
	 */
	public static final int TASK_SSH_SCP = 20;
	/**
	 * 可用于操作任务的常量：Telnet
	 */
	public static final int TASK_TELNET = 21;
	/**
	 * 可用于操作任务的常量：FTP
	 */
	public static final int TASK_FTP = 22;
	/**
	 * 可用于操作任务的常量：全部
	 */
	public static final int TASK_ALL = 99;
	/**
	 * 可用于操作任务的常量：门禁
	 */
	public static final int TASK_POST_ACCESS = 101;
	
	public static final int WRITETOVERTX = 1;
	public static final int WRITEINTERFACEEEPROM = 7;
	public static final int WRITEINTERFACEEEPROMRSP = 1007;
	
	public static final int WRITETOFILE = 2;
	
	public static final int TERMINATE = 9990;
	public static final int UNKNOWNCOMMAND = 9910;
	public static final int UNABLETOPROCESSCOMMAND = 9920;

	public static final int UPLOADCURRENTMSGS = 60;
	
	public static final int UPLOADALLMSGS = 63;
	
	public static final int UPLOADMSGSBYMSGID = 66;
	
	public static final int ST_V100_RESET = 0;
	public static final int ST_V100_READER2PARITYFAILURE = 2;
	public static final int ST_V100_READER1PARITYFAILURE = 3;
	public static final int ST_V100_READER2IMALIVEFAIL = 4;
	public static final int ST_V100_READER1IMALIVEFAIL = 5;
	public static final int ST_V100_READER2CARD = 6;
	public static final int ST_V100_READER1CARD = 7;
	public static final int ST_V100_DOOR2SWITCHALARM = 15;
	public static final int ST_V100_TAMPERSWITCHALARM = 19;
	public static final int ST_V100_TAMPERSWITCH = 18;
	
	public static final int ST_V200_RESET = 6;
	public static final int ST_V200_DEGRADEDMODE = 7;
	public static final int ST_V200_TAMPERSWITCH = 10;
	public static final int ST_V200_TAMPERSWITCHALARM = 11;
	public static final int ST_V200_ACFAILSWITCH = 12;
	public static final int ST_V200_ACFAILSWITCHALARM = 13;
	public static final int ST_V200_BATTERYSWITCH = 14;
	public static final int ST_V200_BATTERYSWITCHALARM = 15;
	public static final int ST_V200_INPUT1 = 16;
	public static final int ST_V200_INPUTALARM1 = 17;
	public static final int ST_V200_INPUT2 = 18;
	public static final int ST_V200_INPUTALARM2 = 19;
	public static final int ST_V200_INPUT3 = 20;
	public static final int ST_V200_INPUTALARM3 = 21;
	public static final int ST_V200_INPUT4 = 22;
	public static final int ST_V200_INPUTALARM4 = 23;
	public static final int ST_V200_INPUT5 = 24;
	public static final int ST_V200_INPUTALARM5 = 25;
	public static final int ST_V200_INPUT6 = 26;
	public static final int ST_V200_INPUTALARM6 = 27;
	public static final int ST_V200_INPUT7 = 28;
	public static final int ST_V200_INPUTALARM7 = 29;
	public static final int ST_V200_INPUT8 = 30;
	public static final int ST_V200_INPUTALARM8 = 31;
	public static final int ST_V200_INPUT9 = 32;
	public static final int ST_V200_INPUTALARM9 = 33;
	public static final int ST_V200_INPUT10 = 34;
	public static final int ST_V200_INPUTALARM10 = 35;
	public static final int ST_V200_INPUT11 = 36;
	public static final int ST_V200_INPUTALARM11 = 37;
	public static final int ST_V200_INPUT12 = 38;
	public static final int ST_V200_INPUTALARM12 = 39;
	public static final int ST_V200_INPUT13 = 40;
	public static final int ST_V200_INPUTALARM13 = 41;
	public static final int ST_V200_INPUT14 = 42;
	public static final int ST_V200_INPUTALARM14 = 43;
	public static final int ST_V200_INPUT15 = 44;
	public static final int ST_V200_INPUTALARM15 = 45;
	public static final int ST_V200_INPUT16 = 46;
	public static final int ST_V200_INPUTALARM16 = 47;
	
	public static final int ST_V300_INPUT1 = 0;
	public static final int ST_V300_INPUTALARM1 = 1;
	public static final int ST_V300_INPUT2 = 4;
	public static final int ST_V300_INPUTALARM2 = 5;
	public static final int ST_V300_RESET = 6;
	public static final int ST_V300_DEGRADEDMODE = 7;
	public static final int ST_V300_TAMPERSWITCH = 10;
	public static final int ST_V300_TAMPERSWITCHALARM = 11;
	public static final int ST_V300_ACFAILSWITCH = 12;
	public static final int ST_V300_ACFAILSWITCHALARM = 13;
	public static final int ST_V300_BATTERYSWITCH = 14;
	public static final int ST_V300_BATTERYSWITCHALARM = 15;
	
	
	public static final int UNDELETECARDRECORD = 23; 
	
	public static final int UNDELETECARDRECORD2 = 105; 
	
	public static final int UNDELETECARDRECORDRSP = 1023;
	
	public static final int UNDELETECARDRECORDRSP2 = 1105;
	
	public Lock lock = new ReentrantLock();
	
	private ArrayList<VertXEventReport> eventReportList = new ArrayList<VertXEventReport>();
	
	private int tryTimes = 1;
	
	private String tempPath = null;
	
	private Date lastPollTime = new Date(System.currentTimeMillis()); 
	
	public SkyVertXImpl(String contextPath) {
		this.tempPath = contextPath + "/hidfile/";
		File file = new File(tempPath);
		if (!file.exists()) {
			file.mkdir();
		}
	}
	
	/**
	 * Parses the total packet length from four ASCII decimal digits at header offsets 5 to 8. For
	 * example, the bytes "0042" give 42. Returns -1 if any of those bytes is not '0'..'9', so
	 * callers can treat the header as unreadable. The header must hold at least 9 bytes.
	 */
	private static int packetLength(byte[] header){
		int len = 0;
		for(int k = 5; k <= 8; k++){
			if(header[k] < '0' || header[k] > '9')
				return -1;
			len = len * 10 + (header[k] - 48);
		}
		return len;
	}
	
	/**
	 * Sends codeStr and waits for the reply with protocol number prtclNo, holding the shared lock
	 * so no other command's reply gets mixed into this exchange. Event packets 1060, 1061, 1065
	 * and 1080 that arrive first are passed to returnCode without output parameters, and waiting
	 * goes on. A 9920 reply gives 0. A prtclNo of -1 means fire and forget: it returns 1 right
	 * after the write, without reading.
	 */
	private int handler_PrtclCmd(int prtclNo, String codeStr, Object param1, Object param2){
		int ret = 0;
		// 获取返回报文协议号需要用
		byte[] revBuffHeader = new byte[10];
		byte[] sendBuff = codeStr.getBytes();
		lock.lock();
		try {
			int i = 0;
			while(i < tryTimes){
				write(sendBuff);
				while (true) {
					// The check sits inside the read loop, so with -1 the method returns before
					// any read. The lock is still released by the finally block.
					if(prtclNo == -1)
						return 1;
					int buffSize = read(revBuffHeader, 10);
					// total packet length: four ASCII digits at header offsets 5..8
					int revLen = (buffSize == 10) ? packetLength(revBuffHeader) : -1;
					// Anything shorter than the 10-byte header, a short header read, or non-digit
					// length bytes counts as a failed try. The command is then written again, up
					// to tryTimes times.
					if(revLen >= 10){
						byte[] revBuff = new byte[revLen];
						// The header has already been read, so only revLen - 10 bytes remain. The
						// second read may return fewer, and only the bytes it actually got are
						// copied into revBuff.
						byte[] revtmp = new byte[revLen - buffSize];
						System.arraycopy(revBuffHeader, 0, revBuff, 0, buffSize);
						
						int tmpSize = buffSize;
						buffSize = read(revtmp, revLen - buffSize);
						System.arraycopy(revtmp, 0, revBuff, tmpSize, buffSize);
						// The first four header bytes are the reply's protocol number as ASCII
						// digits. For example, "1060" becomes 1060.
						int rev_PrtclNo = (revBuff[0] - 48) * 1000 + 
							(revBuff[1] - 48) * 100 + 
							(revBuff[2] - 48) * 10 + 
							(revBuff[3] - 48);
	
						if(rev_PrtclNo == prtclNo){
							rev_PrtclNo = prtclNo;
							ret = returnCode(rev_PrtclNo, revBuff, revLen, param1, param2);
							return ret;
						}else{
							// unsolicited event packets: handle them and keep waiting for the reply
							if( rev_PrtclNo == 1060 || rev_PrtclNo == 1061 || rev_PrtclNo == 1065 ||
									rev_PrtclNo == 1080){
								ret = returnCode(rev_PrtclNo, revBuff, revLen, null, null);
								// Stays in the inner loop without counting a try, so a burst of
								// events never uses up the retries.
								continue;
							}
							if(rev_PrtclNo == UNABLETOPROCESSCOMMAND){
								return 0;
							}
						}
					}
					// A protocol number that is neither the awaited reply, an event nor 9920 ends
					// this try, and the command is resent.
					i++;
					break;
				}
			}
		} finally {
			lock.unlock();
		}
		return ret;
	}
	
	/**
	 * Does nothing and returns 0 while there is no socket. Otherwise it encodes cmd with its
	 * parameters and waits for the reply numbered cmdRsp.
	 */
	private int createCommand(int cmd, int cmdRsp, String[] inParam, Object outParam1, Object outParam2){
		int ret = 0;
		if(socket != null){
			String codeStr = codeToStr(cmd, inParam);
			ret = handler_PrtclCmd(cmdRsp, codeStr, outParam1, outParam2);
		}
		return ret;
	}
	
	/**
	 * Sends one chunk of a file upload and returns returnCode's result for the first non-event
	 * reply. It takes no lock, because its only caller, handleSendFile, already holds it. Only the
	 * first sendSize bytes of sendBuff are written.
	 */
	private int handleSendBuff(byte[] sendBuff, int sendSize){
		int ret = 0;
		// 获取返回报文协议号需要用
		byte[] revBuffHeader = new byte[10];
		byte[] sendtmp = new byte[sendSize];
		System.arraycopy(sendBuff, 0, sendtmp, 0, sendSize);
		int i = 0;
		while(i < tryTimes){
			write(sendtmp);
			while (true) {
				int buffSize = read(revBuffHeader, 10);
				int revLen = (buffSize == 10) ? packetLength(revBuffHeader) : -1;
				if(revLen >= 10){
					byte[] revBuff = new byte[revLen];
					byte[] revtmp = new byte[revLen - buffSize];
					System.arraycopy(revBuffHeader, 0, revBuff, 0, buffSize);
					
					int tmpSize = buffSize;
					buffSize = read(revtmp, revLen - buffSize);
					System.arraycopy(revtmp, 0, revBuff, tmpSize, buffSize);
					int rev_PrtclNo = (revBuff[0] - 48) * 1000 + 
						(revBuff[1] - 48) * 100 + 
						(revBuff[2] - 48) * 10 + 
						(revBuff[3] - 48);
					ret = returnCode(rev_PrtclNo, revBuff, revLen, null, null);
					// A result of zero or less stops at once, even for an event packet.
					if(ret <=0 ){
						return ret;
					}
					if( rev_PrtclNo == 1060 || rev_PrtclNo == 1061 || rev_PrtclNo == 1065 ||
							rev_PrtclNo == 1080){
						continue;
					}
					return ret;
				}else{
					i++;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Uploads sendData after the opening command firstStr. The device must answer 1030 before any
	 * data is sent, and 9980 aborts with 0. Null data is treated as empty, and then only a single
	 * final command, 32, goes out.
	 */
	private int handleSendFile(String firstStr, String sendData){
		int ret = 0;
		int sendBuffSize = 0;
		// 获取返回报文协议号需要用
		byte[] revBuffHeader = new byte[10];
		String codeStr;
		int iFilePos = 0;
		String[] intParam = new String[1];
		if(sendData == null)
			sendData = "";
		lock.lock();
		try {
			int i = 0;
			while(i < tryTimes){
				write(firstStr.getBytes());
				while (true) {
					int rev_PrtclNo = 0;
					int buffSize = read(revBuffHeader, 10);
					int revLen = (buffSize == 10) ? packetLength(revBuffHeader) : -1;
					if(revLen >= 10){
						byte[] revBuff = new byte[revLen];
						byte[] revtmp = new byte[revLen - buffSize];
						System.arraycopy(revBuffHeader, 0, revBuff, 0, buffSize);
						
						int tmpSize = buffSize;
						buffSize = read(revtmp, revLen - buffSize);
						System.arraycopy(revtmp, 0, revBuff, tmpSize, buffSize);
						rev_PrtclNo = (revBuff[0] - 48) * 1000 + 
							(revBuff[1] - 48) * 100 + 
							(revBuff[2] - 48) * 10 + 
							(revBuff[3] - 48);
						ret = returnCode(rev_PrtclNo, revBuff, revLen, null, null);
						if( rev_PrtclNo == 1060 || rev_PrtclNo == 1061 || rev_PrtclNo == 1065 ||
								rev_PrtclNo == 1080){
							continue;
						}else{
							switch(rev_PrtclNo){
								case 1030:{
									// send the data in 1024-byte chunks, the last one with command 32
									byte[] sendData_temp;
									while(true){
										// iFilePos never passes the data length, because it only
										// advances while more than 1024 characters remain. So this
										// test always holds, and the loop ends through the
										// final-chunk break.
										if((sendData.length() - iFilePos) >= 0){
											if(sendData.length() - iFilePos > 1024){
												sendData_temp = new byte[1024];
												// The offsets count characters but index into
												// getBytes(). With multibyte characters the two
												// disagree, so chunk bounds assume one byte per
												// character.
												System.arraycopy(sendData.getBytes(), iFilePos, sendData_temp, 0, 1024);
												intParam[0] = new String(sendData_temp);
												codeStr = codeToStr(31, intParam);
												StringBuilder codeStr_SB = new StringBuilder(codeStr);
												StringBuilder sendStr_SB = new StringBuilder("");
												// Rewrites the length field at offsets 5..8 as four
												// zero-padded digits equal to the encoded length
												// minus one, and drops the last encoded character.
												// For example, an encoded length of 1045 gives
												// "1044".
												String temp = "0000" + (codeStr_SB.length() - 1);
												StringBuilder tempSB = new StringBuilder(temp);
												sendStr_SB.append(codeStr_SB.substring(0, 5));
												sendStr_SB.append(tempSB.substring(tempSB.length() - 4));
												sendStr_SB.append(codeStr_SB.substring(9, codeStr_SB.length() -1));

												sendBuffSize = sendStr_SB.length();
												iFilePos = iFilePos + 1024;
												ret = handleSendBuff(sendStr_SB.toString().getBytes(),sendBuffSize);
											}else{
												if(sendData.length() - iFilePos >= 0){
													sendData_temp = new byte[sendData.length() - iFilePos];
													System.arraycopy(sendData.getBytes(), iFilePos, sendData_temp, 0, sendData.length() - iFilePos);
													intParam[0] = new String(sendData_temp);
													codeStr = codeToStr(32, intParam);
													StringBuilder codeStr_SB = new StringBuilder(codeStr);

													StringBuilder sendStr_SB = new StringBuilder("");
													// For empty data the encoded command is sent as is,
													// with no length rewrite.
													if(!sendData.equals("")){
														StringBuilder tempSB = new StringBuilder("0000" + (codeStr_SB.length() - 1));
														sendStr_SB.append(codeStr_SB.substring(0, 5));
														sendStr_SB.append(tempSB.substring(tempSB.length() - 4));
														sendStr_SB.append(codeStr_SB.substring(9, codeStr_SB.length() -1));
													}else{
														sendStr_SB = codeStr_SB;
													}
													sendBuffSize = sendStr_SB.length();
													ret = handleSendBuff(sendStr_SB.toString().getBytes(),sendBuffSize);
												}
												break;
											}
										}else{
											break;
										}
									}
									return ret;
								}
								case 9980:{
									return 0;
								}
							}
						}
					}else{
						i++;
						break;
					}
				}
			}
		} finally {
			lock.unlock();
		}
		return ret;
	}
	
	/**
	 * Downloads srcFilePath from the device into decFilePath. Command 33 requests the file. A 1033
	 * reply writes its payload and then sends command 34 on the next pass. A 1034 reply writes its
	 * payload and ends with 1. The file is rewritten on each chunk, not appended to, so it keeps
	 * only the last chunk received.
	 */
	private int readFileFromVertX(String srcFilePath, String decFilePath){
		int ret = 0;
		int readingFlag = 0;
		byte[] revBuffHeader = new byte[10];
		String codeStr, revStr;
		String intParam[] = new String[1];
		File file = new File(decFilePath);
		byte[] data;
		lock.lock();
		try {
			intParam[0] = srcFilePath;
			codeStr = new String(codeToStr(33, intParam));
			// Each pass of this loop sends the current request. After a 1033 the pass count j also
			// limits how many chunks can be fetched, because tryTimes bounds it.
			for(int j = 0; j < tryTimes; j++){
				write(codeStr.getBytes());
				while (true) {
					int rev_PrtclNo = 0;
					int buffSize = read(revBuffHeader, 10);
					int revLen = (buffSize == 10) ? packetLength(revBuffHeader) : -1;
					if(revLen >= 10){
						byte[] revBuff = new byte[revLen];
						byte[] revtmp = new byte[revLen - buffSize];
						System.arraycopy(revBuffHeader, 0, revBuff, 0, buffSize);
						
						int tmpSize = buffSize;
						buffSize = read(revtmp, revLen - buffSize);
						System.arraycopy(revtmp, 0, revBuff, tmpSize, buffSize);
						rev_PrtclNo = (revBuff[0] - 48) * 1000 + 
							(revBuff[1] - 48) * 100 + 
							(revBuff[2] - 48) * 10 + 
							(revBuff[3] - 48);
						ret = returnCode(rev_PrtclNo, revBuff, revLen, null, null);
						if( rev_PrtclNo == 1060 || rev_PrtclNo == 1061 || rev_PrtclNo == 1065 ||
								rev_PrtclNo == 1080){
							continue;
						}else{
							switch(rev_PrtclNo){
								case 1033:{
									data = new byte[revLen - 10];
									System.arraycopy(revBuff, 10, data, 0, revLen - 10);
									revStr = new String(data);
									try {
										if(file.exists()){
											if(readingFlag == 0){
												file.createNewFile();
											}
										}else{
											file.createNewFile();
										}
										FileWriter fw = new FileWriter(file);
										fw.write(revStr);
										fw.flush();
										fw.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									intParam[0] = decFilePath;
									codeStr = new String(codeToStr(34, intParam));
									readingFlag = 1;
									break;
								}
								case 1034:{
									data = new byte[revLen - 10];
									System.arraycopy(revBuff, 10, data, 0, revLen - 10);
									revStr = new String(data);
									try {
										if(readingFlag == 0){
											file.createNewFile();
										}
										FileWriter fw = new FileWriter(file);
										fw.write(revStr);
										fw.flush();
										fw.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									ret = 1;
									readingFlag = 2;
									break;
								}
								case 9980:{
									break;
								}
								// Unknown protocol numbers are skipped, and the method keeps
								// reading for the same request.
								default:
									continue;
							}
						}
						break;
					}else{
						break;
					}
				}
				// only a first chunk (1033) asks for the next one
				if(readingFlag != 1){
					return ret;
				}
			}
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * Writes a 2-byte little-endian time value to interface memory, scaled by 40. For example,
	 * time 5 gives 200, stored as 0xC8 then 0x00. Values above 65535 / 40 (1638) lose their high
	 * bits. isEnd selects data format 1 instead of 0.
	 */
	private int setTime(int iInterface, String sAddress, int time, boolean isEnd){
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(2);
		memory.setMemoryType(2);
		if(isEnd)
			memory.setDataFormat(1);
		else
			memory.setDataFormat(0);
		int value = time * 40;
		memory.setValues(0, (byte)(value & 0x00ff));
		memory.setValues(1, (byte)((value & 0xff00) >> 8));
		return writeInterfaceMemory(iInterface, memory);
	}
	
	private int getTime(int iInterface, String sAddress, Object time){
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(2);
		memory.setMemoryType(2);
		memory.setDataFormat(1);
		int ret = readInfterfaceMemory(iInterface, memory);
		if(ret > 0){
			// Rebuilds the 16-bit value low byte first and scales it by 25 / 1000, the reverse of
			// setTime's ×40. For example, 200 gives 5. Integer division truncates. The time
			// argument must be a ReturnObject.
			int iTime = (0x000000ff & ((int)memory.getValues(1))) << 8  
				| (0x000000ff & ((int)memory.getValues(0)));
			((ReturnObject)time).setValue(iTime * 25 / 1000);
		}
		return ret;
	}

	/**
	 * Bit 7 of the byte at address set means disabled (0); clear means enabled (1). isEnabled is
	 * left unchanged when the read fails.
	 */
	private int isEnable(int iInterface, String address, ReturnObject isEnabled){
		Memory memory = new Memory();
		memory.setAddress(address.getBytes());
		memory.setCount(1);
		memory.setMemoryType(2);
		memory.setDataFormat(1);
		int ret = readInfterfaceMemory(iInterface, memory);
		if(ret > 0){
			if((memory.getValues(0) & 0x80) > 0){
				isEnabled.setValue(0);
			}else{
				isEnabled.setValue(1);
			}
		}
		return ret;
	}
	
	/**
	 * Only interface 32 is handled, through the local output state, which is inverted into the
	 * enabled flag. Any other interface returns 0 and leaves isEnabled untouched.
	 */
	private int isEnable(int iInterface, int statusBitNo, ReturnObject isEnabled){
		int ret = 0;
		ReturnObject temp = null;
		if(iInterface == 32){
			temp = isEnabled;
			ret = getLocalOutput(statusBitNo, temp);
			if(ret > 0){
				if(temp.getValue() > 0){
					temp.setValue(0);
				}else{
					temp.setValue(1);
				}
			}
		}
		return ret;
	}
	
	private int writeInterfaceMemory(int iInterface, String address, boolean isEnd, byte values){
		Memory temp = new Memory();
		temp.setAddress(address.getBytes());
		temp.setCount(1);
		temp.setMemoryType(2);
		if(isEnd)
			temp.setDataFormat(1);
		else
			temp.setDataFormat(0);
		temp.setValues(0, values);
		return writeInterfaceMemory(iInterface, temp);
	}
	
	/**
	 * Overwrites decFilePath with sendData. Returns 1 on success or 0 if any I/O step throws.
	 */
	private int writeStrToFile(StringBuilder sendData, String decFilePath){
		int ret = 0;
		File file = new File(decFilePath);
		try {
			file.createNewFile();
			FileWriter fw = new FileWriter(file);
			fw.write(sendData.toString());
			fw.flush();
			fw.close();
			ret = 1;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
