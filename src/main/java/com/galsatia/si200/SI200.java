/*
 * Builds command frames for an SI-200 controller, writes them through the inherited socket read
 * and write methods, and decodes either a one-byte acknowledgement or a longer data reply. A full
 * command frame starts with 0xF1, then an address byte carrying bit 7, a two-bit sequence number
 * from the shared seqNum field and a five-bit address, then a length byte, a command code, the
 * payload and a checkSum byte. getVersion and getEventsReport send only the first two bytes. Each
 * call retries up to tryTimes times, using getHeader to skip ahead to the next 0xF1 and then
 * checking that the reply's low five bits echo the address. Methods return 1 on success and 0 when
 * no matching reply arrived, and a few return other codes as well.
 */
package com.galsatia.si200;

import com.galsatia.si200.bean.SI200AlarmMask;
import com.galsatia.si200.bean.SI200ApbFlag;
import com.galsatia.si200.bean.SI200Card;
import com.galsatia.si200.bean.SI200CardFormat;
import com.galsatia.si200.bean.SI200EventsReport;
import com.galsatia.si200.bean.SI200HardwareVersion;
import com.galsatia.si200.bean.SI200Holiday;
import com.galsatia.si200.bean.SI200IOLinker;
import com.galsatia.si200.bean.SI200Output;
import com.galsatia.si200.bean.SI200ReaderAlarm;
import com.galsatia.si200.bean.SI200ReaderConfig;
import com.galsatia.si200.bean.SI200ReaderMode;
import com.galsatia.si200.bean.SI200SerialNO;
import com.galsatia.si200.bean.SI200SlaveVersion;
import com.galsatia.si200.bean.SI200TimeZone;
import com.galsatia.si200.bean.SI200TimeZoneCtr;
import com.galsatia.si200.bean.SI200Version;
import com.galsatia.si200.socket.SkySocketImpl;
import com.galsatia.si200.utils.Converter;

import java.io.Serializable;
import java.util.Calendar;

/**
 *  SI-200封装
 */
public class SI200 extends SkySocketImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	// 重试次数
	int tryTimes = 1;
	
	/**
	 * Sets the attempt count used by every command loop, and init uses 100 times this value. Zero
	 * or a negative value means the loop never runs, so nothing is written and each method returns
	 * 0.
	 */
	public void setTryTimes(int tryTimes) {
		this.tryTimes = tryTimes;
	}
	
	final int headerLen = 2;

	public SI200()
	{
		// Starting at 0 gives the first command of this instance sequence 1, because every framed
		// command advances seqNum before using it.
		seqNum = 0;
		
	}
	/**
	 * 读取0xF1数据头判断
	 */
	private boolean getHeader() 
	{
		// Reads one byte and, if one arrived, keeps reading single bytes until 0xF1 shows up or a
		// read returns 0 or less. It returns true only when the last byte held is 0xF1. The stream
		// is then positioned just after the marker, so the caller reads the reply body starting at
		// the address byte. Any bytes before the marker are discarded.
		boolean ret = false;
		byte[] buffer = new byte[1];
		int revSize = read(buffer, 1);
		if (revSize == 1)
		{
			// 搜索头数据 0xF1
			while (buffer[0]!=(byte)0xF1)
			{
				revSize = read(buffer, 1);
				if (revSize<=0) break; 
			}
			if (buffer[0] == (byte)0xF1)
			{
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Sends a bare two-byte probe: 0xF1 and the address, with no command bit, sequence, length or
	 * checksum. It expects five bytes after the header and stores byte 2 as the device type and
	 * byte 3 as the version. This is the only command that checks the socket for null first,
	 * returning 0 without writing if it is null.
	 */
	public int getVersion(int address, SI200Version version) {
		int ret = 0;
		byte[] sendbuffer = new byte[2];
		byte[] revBuffer = new byte[6];
		if (socket != null)
		{
			sendbuffer[0] = (byte) 0xF1;
			sendbuffer[1] = (byte) (address & 0x1f);
			for (int i = 0; i < tryTimes; i++)
			{
				// 发送数据
				write(sendbuffer);
				if (getHeader())
				{
					// The reply counts only if all five bytes arrive and the low five bits of the
					// first byte echo the address; otherwise the probe is sent again.
					if ((read(revBuffer, 5)==5)&&((revBuffer[0]&0x1f)==address))
					{
						version.setDeviceType(revBuffer[2]);
						version.setVersion(revBuffer[3]);
						ret = 1;
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Two-bit sequence number shared by all framed commands. Each command steps it 1, 2, 3, 1, …
	 * before building its frame, so after the first step it is never 0, and the value goes into
	 * bits 5 and 6 of the address byte.
	 */
	byte seqNum;
	/**
	 * Sends command 0x01 with the current local time from Calendar as seven bytes: two-digit year,
	 * month, day, weekday, hour, minute and second. All of them except the weekday are BCD, where
	 * each byte is tens*16 + units, so minute 59 becomes 5*16+9 = 0x59. The year keeps only its
	 * last two digits. Success is a one-byte reply that echoes the address.
	 */
	public int setClock(int address) {
		int sendLength = 9, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		// Address byte layout: bit 7 marks a framed command, bits 5-6 hold seqNum and bits 0-4
		// hold the address. For address 5 and seqNum 2 this is 0x80 | 0x40 | 0x05 = 0xC5.
		// Addresses above 31 lose their upper bits.
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		// The length byte counts the command byte, the payload and the checksum, but not the first
		// three bytes. Here that is 1 + 7 + 1 = 9, and the whole frame is 9 + 3 = 12 bytes.
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x01;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar months run from 0 to 11, so 1 is added before BCD encoding.
		int month = (cal.get(Calendar.MONTH)+1);
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		sendbuffer[4] = (byte) ((year%100)/10*16+((year%100)%10));
		sendbuffer[5] = (byte) ((month/10)*16+(month%10));
		sendbuffer[6] = (byte) ((day/10)*16+(day%10));
		// Calendar numbers Sunday=1 through Saturday=7. The device receives every day as one
		// less, so Sunday becomes 0 and Saturday becomes 6.
		sendbuffer[7] = (byte) dayOfWeek;
		if (sendbuffer[7]==7) sendbuffer[7]=6;
		else sendbuffer[7]--;
		sendbuffer[8] = (byte) ((hour/10)*16+(hour%10));
		sendbuffer[9] = (byte) ((min/10)*16+(min%10));
		sendbuffer[10] = (byte) ((second/10)*16+(second%10));
		// The checksum covers bytes 0 to 10 and fills the last slot, so the whole frame sums to a
		// multiple of 256.
		sendbuffer[11] = checkSum(sendbuffer, 11);
		
		// Every attempt resends the identical frame with the same sequence number, because seqNum
		// advances once per call and not once per attempt.
		for (int i = 0; i < tryTimes; i++)
		{
			// 发送数据
			write(sendbuffer);
			if (getHeader())
			{
				int revSize = read(revBuffer, 1);
				if ((revSize==1)&&((revBuffer[0]&0x1f)==address))
				{
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0x50 with no payload and expects 30 bytes after the header. Byte 3 becomes the
	 * tamper mask and byte 4 the power mask. Each of the four readers then takes six consecutive
	 * bytes starting at 5 + 6*j, in the order reader tamper, force open, held open, aux, lock and
	 * output; reader 2, for example, uses bytes 17 to 22. Values are written into the arrays
	 * returned by readerMask's getters, so those arrays must hold at least four entries.
	 */
	public int getAlarmStatus(int address, SI200ReaderAlarm readerMask) {
		int sendLength = 2, revLen = 31;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x50;
		sendbuffer[4] = checkSum(sendbuffer, 4);
		for (int i = 0; i < tryTimes; i++)
		{
			// 发送数据
			write(sendbuffer);
			if (getHeader())
			{
				int revSize = read(revBuffer, 30);
				if ((revSize==30)&&((revBuffer[0]&0x1f)==address))
				{
					readerMask.setTamperMask(revBuffer[3]);
					readerMask.setPowerMask(revBuffer[4]);
					for (int j = 0; j<=3; j++)
					{
						readerMask.getReaderTamperMask()[j] = revBuffer[j * 6 + 5];
						readerMask.getForceOpenMask()[j] = revBuffer[j * 6 + 6];
						readerMask.getHeldOpenMask()[j] = revBuffer[j * 6 + 7];
						readerMask.getAuxMask()[j] = revBuffer[j * 6 + 8];
						// The lock byte is inverted for 0 and 1 (1 stores 0, 0 stores 1); any
						// other value is stored unchanged.
						if (revBuffer[j * 6 + 9] ==1)
						{
							readerMask.getLockMask()[j] = 0;
						}
						else if (revBuffer[j * 6 + 9] == 0)
						{
							readerMask.getLockMask()[j] = 1;
						}
						else
						{
							readerMask.getLockMask()[j] = revBuffer[j * 6 + 9];
						}	
						readerMask.getOutputMask()[j] = revBuffer[j * 6 + 10];						
					}
					ret = 1;
					break;
				}
			}

		}
		return ret;
	}

	/**
	 * Polls for one event with a two-byte frame: 0xF1 and an address byte with the sequence bits
	 * but without bit 7, and no length, command or checksum. It returns 2 when an event record was
	 * decoded and 1 when the reply echoes the address but has bit 7 clear. It returns 0 when no
	 * reply arrives within tryTimes attempts, or when the reply names another address, which stops
	 * retrying at once.
	 */
	public int getEventsReport(int address, SI200EventsReport eventsReport) {
		int revLen = 21;
		byte[] sendbuffer = new byte[2];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) (((seqNum<<5)&0x60) | (address&0x1f));
		for (int i = 0; i < tryTimes; i++)
		{
			// 发送数据
			write(sendbuffer);
			if (getHeader())
			{
				int revSize = read(revBuffer, 1);
				// Only the address bits of the first byte are compared here; the byte count
				// returned by the read is not checked.
				if ((revBuffer[0]&0x1f)==address)
				{
					if ((revBuffer[0]&0x80)>0)
					{
						// The 19-byte body is read into the start of revBuffer, overwriting the
						// address byte. It is accepted only when it begins with 0x12 followed by
						// 0x51. A body that fails this check causes the poll to be sent again on
						// the next attempt.
						revSize = read(revBuffer, 19);
						if ((revSize==19)&((revBuffer[0]==0x12)&(revBuffer[1]==0x51)))
						{
							// Bytes 2 and 3 hold four BCD year digits, with the nibbles worth
							// 1000, 100, 10 and 1. The remaining date and time fields are
							// two-digit BCD, so a byte of 0x23 gives 2*10 + 3 = 23.
							int year = (revBuffer[2] >> 4) * 1000
									+ (revBuffer[2] % 16) * 100
									+ (revBuffer[3] >> 4) * 10
									+ (revBuffer[3] % 16);
							int month = (revBuffer[4] / 16) * 10
									+ (revBuffer[4] % 16);
							int day = (revBuffer[5] / 16) * 10
									+ (revBuffer[5] % 16);
							int hour = (revBuffer[6] / 16) * 10
									+ (revBuffer[6] % 16);
							int minute = (revBuffer[7] / 16) * 10
									+ (revBuffer[7] % 16);
							int second = (revBuffer[8] / 16) * 10
									+ (revBuffer[8] % 16);
							Calendar cal = Calendar.getInstance();
							// Calendar months are zero-based, so the decoded month is reduced by
							// one. The milliseconds keep whatever value Calendar.getInstance set.
							cal.set(year, month - 1, day, hour, minute, second);
							eventsReport.setEventsDatetime(cal.getTime());
							// Bytes 9 to 11 hold the reader number, event type and subtype. Bytes
							// 12 to 15 fill the first four parameter entries and bytes 16 and 17
							// the two type-index entries, written in place into the arrays
							// returned by the getters.
							eventsReport.setReaderNumber(revBuffer[9]);
							eventsReport.setEventsType(revBuffer[10]);
							eventsReport.setEventSubType(revBuffer[11]);
							for (int j = 0; j < 4; j++) {
								eventsReport.getEventsParameter()[j] = revBuffer[j + 12];
							}
							for (int j = 0; j < 2; j++) {
								eventsReport.getTypeIndex()[j] = revBuffer[j + 16];
							}
							ret = 2;
							break;
						}
					}
					else
					{
						ret = 1;
						break;
					}
				}
				else
				{
					break;
				}				 
			}
		}
		return ret;
	}

	/**
	 * Sends command 0x10 with ten bytes per reader for readers 0 to 3, placed at 4 + 10*i, so
	 * reader 1 occupies bytes 14 to 23; the checksum is byte 44 of the 45-byte frame. Strike time,
	 * held-open time and pulse time are multiplied by 100 and sent as big-endian 16-bit values.
	 * For example, a strike time of 5 becomes 500 = 0x01F4, sent as 0x01 then 0xF4. Only products
	 * up to 65535 fit the mask, so times above 655 lose their high bits.
	 */
	public int setReaderConfig(int address, SI200ReaderConfig readerConfig) {
		int sendLength = 42, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x10;
		for (int i = 0; i<=3; i++)
		 {
		             sendbuffer[i * 10 + 4] = (byte)((readerConfig.getReaderStrikeTime()[i]*100&0xFF00)>>8);
		             sendbuffer[i * 10 + 5] = (byte)(readerConfig.getReaderStrikeTime()[i]*100&0xFF);
		             sendbuffer[i * 10 + 6] = (byte)((readerConfig.getReaderHeldOpenTime()[i]*100&0xFF00)>>8);
		             sendbuffer[i * 10 + 7] = (byte)(readerConfig.getReaderHeldOpenTime()[i]*100&0xFF);
					 // The mode byte always has bit 7 set on top of the configured mode.
					 sendbuffer[i * 10 + 8] = (byte)((0x80 | readerConfig.getReaderMode()[i])&0xFF);
		             sendbuffer[i * 10 + 9] = (byte)((readerConfig.getReaderDiddle()[i])&0xFF);
		             // Alarm mask byte: tamper in bit 0, force open in bit 1, held open in bit 2
		             // and aux in bit 3.
		             sendbuffer[i * 10 + 10] = (byte)(((readerConfig.getReaderTamperMask(i)?1:0)
		                 |((readerConfig.getReaderForceOpenMask(i)?1:0)<<1)
		                 |((readerConfig.getReaderHeldOpenMask(i)?1:0)<<2)
		                 |((readerConfig.getReaderAuxMask(i)?1:0)<<3))&0xFF);
		             // Option byte, from bit 0 to bit 7: active, pre-alarm, two-card, exit-push
		             // mask, full strike, DC mask, duress mask and APB. With only active and APB
		             // on, the byte is 0x81.
		             sendbuffer[i * 10 + 11] = (byte)(((readerConfig.getReaderIsActive(i)?1:0)
		                 |((readerConfig.getReaderPreAlarm(i)?1:0)<<1)
		                 |((readerConfig.getReaderTwoCard(i)?1:0)<<2)
		                 |((readerConfig.getReaderExitPushMask(i)?1:0)<<3)
		                 |((readerConfig.getReaderFullStrike(i)?1:0)<<4)
		                 |((readerConfig.getReaderDCMask(i)?1:0)<<5)
		                 |((readerConfig.getReaderDuressMask(i)?1:0)<<6)
		                 |((readerConfig.getReaderAPB(i)?1:0)<<7))&0xFF);
		             sendbuffer[i * 10 + 12] = (byte)((readerConfig.getReaderPulseTime()[i] * 100 & 0xFF00) >> 8);
		             sendbuffer[i * 10 + 13] = (byte)((readerConfig.getReaderPulseTime()[i] * 100 & 0xFF));
		 }
		 sendbuffer[44] = checkSum(sendbuffer, 44);
		 for (int i = 0; i < tryTimes; i++)
		 {
		             // 发送数据
		             write(sendbuffer);
		             if (getHeader())
		             {
		                 int revSize = read(revBuffer, 1);
		                 if ((revSize == 1) && ((revBuffer[0] & 0x1f) == address))
		                 {
		                     ret = 1;
		                                break;
		                 }
		             }
		 }
		 return ret;
	}

	/**
	 * Sends command 0x11 with one mode byte per reader for readers 0 to 3, in bytes 4 to 7. Each
	 * value is cast to a byte, so only its low eight bits are sent, and unlike setReaderConfig no
	 * bit 7 is added.
	 */
	public int setReaderMode(int address, SI200ReaderMode readerMode) {
		int sendLength = 6, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		 if (seqNum == 3) seqNum = 1;
		 else  seqNum++;
		 sendbuffer[0] = (byte)0xF1;
		 sendbuffer[1] = (byte)((0x80 | ((seqNum << 5)&0x60) | (address&0x1f))&0xFF);
		 sendbuffer[2] = (byte)sendLength;
		 sendbuffer[3] = 0x11;
		 for (int i = 0; i <= 3; i++) {
		     sendbuffer[i + 4] = (byte)readerMode.getReaderMode()[i];
		 }
		 sendbuffer[8] = checkSum(sendbuffer, 8);
		 for (int i = 0; i < tryTimes; i++) {
		     // 发送数据
		     write(sendbuffer);
		     if (getHeader()) {
		         int revSize = read(revBuffer, 1);
		         if ((revSize == 1) && ((revBuffer[0] & 0x1f) == address)) {
		             ret = 1;
		             break;
		         }
		     }
		 }
		 return ret;
	}

	/**
	 * Sends command 0x12 with three bytes per reader at 4 + 3*i: the time zone number, start mode
	 * and end mode. Reader 3 therefore uses bytes 13 to 15, and the checksum is byte 16.
	 */
	public int setTimeZoneCtr(int address, SI200TimeZoneCtr timeZoneCtr) {
		 int sendLength = 14, revLen = 2;
		 byte[] sendbuffer = new byte[sendLength+3];
		 byte[] revBuffer = new byte[revLen];
		 int ret = 0;
		 if (seqNum == 3) seqNum = 1;
		 else seqNum++;
		 sendbuffer[0] = (byte)0xF1;
		 sendbuffer[1] = (byte)((0x80 | ((seqNum << 5)&0x60) | (address&0x1f))&0xFF);
		 sendbuffer[2] = (byte)sendLength;
		 sendbuffer[3] = 0x12;
		 for (int i = 0; i <= 3; i++) {
		     sendbuffer[i * 3 + 4] = (byte)timeZoneCtr.getTzNum()[i];
		     sendbuffer[i * 3 + 5] = (byte)timeZoneCtr.getStartMode()[i];
		     sendbuffer[i * 3 + 6] = (byte)timeZoneCtr.getEndMode()[i];
		 }
		 sendbuffer[16] = checkSum(sendbuffer, 16);
		 for (int i = 0; i < tryTimes; i++) {
		      // 发送数据
		      write(sendbuffer);
		      if (getHeader()) {
		             int revSize = read(revBuffer, 1);
		             if ((revSize == 1) && ((revBuffer[0] & 0x1f) == address)) {
		                 ret = 1;
		                 break;
		             }
		     }
		 }
		 return ret;
	}

	/**
	 * Sends command 0x13 with one byte per reader, built from four alarm values at bit 0 (tamper),
	 * bit 1 (force open), bit 2 (held open) and bit 3 (aux). The values are ORed after shifting,
	 * so they must be 0 or 1 to keep the bits apart. Tamper 1 and aux 1 with the others 0 give
	 * 0x09.
	 */
	public int setAlarmMask(int address, SI200AlarmMask alarmMask) {
		 int sendLength = 6, revLen = 2;
		 byte[] sendbuffer = new byte[sendLength+3];
		 byte[] revBuffer = new byte[revLen];
		 int ret = 0;
		 if (seqNum == 3) seqNum = 1;
		 else seqNum++;
		 sendbuffer[0] = (byte)0xF1;
		 sendbuffer[1] = (byte)((0x80 | ((seqNum << 5)&0x60) | (address&0x1f))&0xFF);
		 sendbuffer[2] = (byte)sendLength;
		 sendbuffer[3] = 0x13;
			for (int i = 0; i <= 3; i++) {
			 sendbuffer[i + 4] = (byte) (alarmMask.getAlarmMaskTamper()[i] | (alarmMask.getAlarmMaskForceOpen()[i] << 1)
					 | (alarmMask.getAlarmMaskHeldOpen()[i] << 2) | (alarmMask.getAlarmMaskAux()[i] << 3));
			 }
			 sendbuffer[8] = checkSum(sendbuffer, 8);
			 for (int i = 0; i < tryTimes; i++) {
				// 发送数据
				write(sendbuffer);
				if (getHeader()) {
					int revSize = read(revBuffer, 1);
					if ((revSize == 1) && ((revBuffer[0] & 0x1f) == address)) {
						ret = 1;
						break;
					}
				}
			}
			return ret;
	}

	/**
	 * Sends command 0x14 with one byte per reader in bytes 4 to 7. A reader value of 0x08 or 0x09
	 * is sent unchanged, 0x0a is sent as 0x89, and any other value leaves the byte at 0.
	 */
	public int setOutput(int address, SI200Output output) {
		 int sendLength = 6, revLen = 2;
		 byte[] sendbuffer = new byte[sendLength+3];
		 byte[] revBuffer = new byte[revLen];
		 int ret = 0;
		 if (seqNum == 3) seqNum = 1;
		 else seqNum++;
		 sendbuffer[0] = (byte)0xF1;
		 sendbuffer[1] = (byte)((0x80 | ((seqNum << 5)&0x60) | (address&0x1f))&0xFF);
		 sendbuffer[2] = (byte)sendLength;
		 sendbuffer[3] = 0x14;
		for (int i = 0; i <= 3; i++) {
		 switch (output.getReader(i)) {
			 case 0x08: sendbuffer[i + 4] = (byte)output.getReader(i); break;
			 case 0x09: sendbuffer[i + 4] = (byte)output.getReader(i); break;
			 case 0x0a: sendbuffer[i + 4] = (byte)0x89; break;
			 default : break;
		 }
		}
		 sendbuffer[8] = checkSum(sendbuffer, 8);
		 for (int i = 0; i < tryTimes; i++) {
			// 发送数据
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if ((revSize == 1) && ((revBuffer[0] & 0x1f) == address)) {
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 32 (0x20) defining one time zone: its number, the start hour and minute and
	 * end hour and minute in BCD, a weekday byte and a holiday-type byte. A start time of 8:30
	 * gives the bytes 0x08 and 0x30.
	 */
	public int setTimeZone(int address, SI200TimeZone timeZone) {
		 int sendLength = 9, revLen = 2;
		 byte[] sendbuffer = new byte[sendLength+3];
		 byte[] revBuffer = new byte[revLen];
		 int ret = 0;
		 if (seqNum == 3) seqNum = 1;
		 else seqNum++;
		 sendbuffer[0] = (byte)0xF1;
		 sendbuffer[1] = (byte)((0x80 | ((seqNum << 5)&0x60) | (address&0x1f))&0xFF);
		 sendbuffer[2] = (byte)sendLength;
		 sendbuffer[3] = 32;
		 sendbuffer[4] = (byte)timeZone.getTimeNumber();
		 sendbuffer[5] = (byte)(timeZone.getStartHour() / 10 * 16 + timeZone.getStartHour() % 10);
		 sendbuffer[6] = (byte)(timeZone.getStartMin() / 10 * 16 + timeZone.getStartMin() % 10);
		 sendbuffer[7] = (byte)(timeZone.getEndHour() / 10 * 16 + timeZone.getEndHour() % 10);
		 sendbuffer[8] = (byte)(timeZone.getEndMin() / 10 * 16 + timeZone.getEndMin() % 10);
		 // Weekday bits: getDayWeek7 sets bit 0 and getDayWeek1 to getDayWeek6 set bits 1 to 6, so
		 // bit 7 is always clear.
		 sendbuffer[9] = (byte)((timeZone.getDayWeek7()?1:0)|((timeZone.getDayWeek1()?1:0)<<1)
			                  |((timeZone.getDayWeek2()?1:0)<<2)|((timeZone.getDayWeek3()?1:0)<<3)
			                  |((timeZone.getDayWeek4()?1:0) << 4) | ((timeZone.getDayWeek5()?1:0) << 5)
			                  |((timeZone.getDayWeek6()?1:0)<<6));
		 // Holiday type 1 is bit 0 and holiday type 2 is bit 1.
		 sendbuffer[10] = (byte)(((timeZone.getHolidayType1()?1:0)
			                  |((timeZone.getHolidayType2()?1:0)<<1))&0xFF); 
		 sendbuffer[11] = checkSum(sendbuffer, 11);
		 for (int i = 0; i < tryTimes; i++) {
			// 发送数据
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if ((revSize == 1) && ((revBuffer[0] & 0x1f) == address)) {
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 33 (0x21) with up to 40 holidays of two bytes each in bytes 4 to 83, and the
	 * checksum in byte 84. The loop stops at the first null date, so all later entries stay 0 even
	 * if dates follow the gap.
	 */
	public int setHoliday(int address, SI200Holiday holiday) {
		 int sendLength = 82, revLen = 2;
		 byte[] sendbuffer = new byte[sendLength+3];
		 byte[] revBuffer = new byte[revLen];
		 int ret = 0;
		 if (seqNum == 3) seqNum = 1;
		 else seqNum++;
		 sendbuffer[0] = (byte)0xF1;
		 sendbuffer[1] = (byte)((0x80 | ((seqNum << 5)&0x60) | (address&0x1f))&0xFF);
		 sendbuffer[2] = (byte)sendLength;
		 sendbuffer[3] = 33;
		 for (int i = 0; (i < 40) && (holiday.getHolidayDate(i) != null); i++) {
			 Calendar cal = Calendar.getInstance();
			 cal.setTime(holiday.getHolidayDate(i));
			 int month = cal.get(Calendar.MONTH) + 1, day = cal.get(Calendar.DATE);
			 // The BCD month goes in the high byte and the BCD day in the low byte. Bit 14 is then
			 // set when the type flag is true and bit 15 when it is false. Month 7, day 9 with a
			 // false flag gives 0x0709 | 0x8000 = 0x8709, sent as 0x87 then 0x09. The year is not
			 // sent.
			 int iHolidayDate = ((month / 10 * 16 + month % 10) << 8) + day / 10 * 16 + day % 10;
			if (holiday.getHolidayType(i)) iHolidayDate |= 0x4000;
			else iHolidayDate |= 0x8000;
			 sendbuffer[i * 2 + 4] = (byte)((0xFF00 & iHolidayDate ) >> 8);
			 sendbuffer[i * 2 + 5] = (byte)((0xFF & iHolidayDate));
		 }
		 sendbuffer[84] = checkSum(sendbuffer, 84);
		 for (int i = 0; i < tryTimes; i++) {
			// 发送数据
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if ((revSize == 1) && ((revBuffer[0] & 0x1f) == address)) {
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0x30 in a 26-byte frame. The payload is the card ID as four big-endian bytes
	 * (its low 32 bits), four 16-bit time zones, three PIN bytes, and then the create and expire
	 * dates as BCD year-month-day with two-digit years. A one-byte reply echoing the address
	 * counts as success.
	 */
	public int setAddCard(int address, SI200Card card) {
		int sendLength = 23, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		// Each '0' in the PIN becomes 'F', the string is padded with 'F' and cut to six
		// characters, and those go to Converter. The first three bytes of the result are copied
		// into bytes 16 to 18. PIN 1024 yields the string 1F24FF, an empty PIN yields FFFFFF, and
		// a longer PIN keeps only its first six characters.
		String strPin = "";
		for (int i = 0; i < card.getPin().length(); i++) {
			String str = (card.getPin().subSequence(i, i+1).equals("0")) ? "F"
					: (String) card.getPin().subSequence(i, i+1);
			strPin += str;
		}
		byte[] bPin = Converter.getHexString2Bytes((strPin+"FFFFFFF").substring(0, 6));
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x30;
		sendbuffer[4] = (byte) ((card.getCardId() & 0xff000000L) >> 24);
		sendbuffer[5] = (byte) ((card.getCardId() & 0xff0000L) >> 16);
		sendbuffer[6] = (byte) ((card.getCardId() & 0xff00L) >> 8);
		sendbuffer[7] = (byte) (card.getCardId() & 0xffL);			
		sendbuffer[8] = (byte) ((card.getTimeZone(0) & 0xff00)>>8);
		sendbuffer[9] = (byte) (card.getTimeZone(0) & 0xff);
		sendbuffer[10] = (byte) ((card.getTimeZone(1) & 0xff00)>>8);
		sendbuffer[11] = (byte) (card.getTimeZone(1) & 0xff);
		sendbuffer[12] = (byte) ((card.getTimeZone(2) & 0xff00)>>8);
		sendbuffer[13] = (byte) (card.getTimeZone(2) & 0xff);
		sendbuffer[14] = (byte) ((card.getTimeZone(3) & 0xff00)>>8);
		sendbuffer[15] = (byte) (card.getTimeZone(3) & 0xff);
		
		System.arraycopy(bPin, 0, sendbuffer, 16, 3);
		
		// One Calendar reads both dates: createDate fills the start fields and expireDate the end
		// fields. Both must be non-null, because Calendar.setTime throws on null.
		Calendar cal = Calendar.getInstance();
		cal.setTime(card.getCreateDate());
		int startYear = cal.get(Calendar.YEAR);
		int startMonth = (cal.get(Calendar.MONTH) + 1);
		int startDay = cal.get(Calendar.DATE);
		cal.setTime(card.getExpireDate());
		int endYear = cal.get(Calendar.YEAR);
		int endMonth = (cal.get(Calendar.MONTH) + 1);
		int endDay = cal.get(Calendar.DATE);
		// Years keep only their last two digits, so years exactly a century apart encode the same
		// way.
		sendbuffer[19] = (byte) ((startYear % 100) / 10 * 16 + (startYear % 100) % 10);
		sendbuffer[20] = (byte) ((startMonth / 10) * 16 + (startMonth % 10));
		sendbuffer[21] = (byte) ((startDay / 10) * 16 + (startDay % 10));
		sendbuffer[22] = (byte) ((endYear % 100) / 10 * 16 + (endYear % 100) % 10);
		sendbuffer[23] = (byte) ((endMonth / 10) * 16 + (endMonth % 10));
		sendbuffer[24] = (byte) ((endDay / 10) * 16 + (endDay % 10));
		sendbuffer[25] = checkSum(sendbuffer, 25);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if (revSize == 1 && ((revBuffer[0]&0x1f)==address)) {
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Uses the same frame layout and PIN handling as setAddCard but sends command 0x31. The
	 * padding string is one 'F' shorter, which does not change the six characters kept.
	 */
	public int setEditCard(int address, SI200Card card) {
		int sendLength = 23, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		String strPin = "";
		for (int i = 0; i < card.getPin().length(); i++) {
			String str = (card.getPin().subSequence(i, i+1).equals("0")) ? "F"
					: (String) card.getPin().subSequence(i, i+1);
			strPin += str;
		}
		byte[] bPin = Converter.getHexString2Bytes((strPin+"FFFFFF").substring(0, 6));
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x31;
		sendbuffer[4] = (byte) ((card.getCardId() & 0xff000000L) >> 24);
		sendbuffer[5] = (byte) ((card.getCardId() & 0xff0000L) >> 16);
		sendbuffer[6] = (byte) ((card.getCardId() & 0xff00L) >> 8);
		sendbuffer[7] = (byte) (card.getCardId() & 0xffL);			
		sendbuffer[8] = (byte) ((card.getTimeZone(0) & 0xff00)>>8);
		sendbuffer[9] = (byte) (card.getTimeZone(0) & 0xff);
		sendbuffer[10] = (byte) ((card.getTimeZone(1) & 0xff00)>>8);
		sendbuffer[11] = (byte) (card.getTimeZone(1) & 0xff);
		sendbuffer[12] = (byte) ((card.getTimeZone(2) & 0xff00)>>8);
		sendbuffer[13] = (byte) (card.getTimeZone(2) & 0xff);
		sendbuffer[14] = (byte) ((card.getTimeZone(3) & 0xff00)>>8);
		sendbuffer[15] = (byte) (card.getTimeZone(3) & 0xff);
		
		System.arraycopy(bPin, 0, sendbuffer, 16, 3);
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(card.getCreateDate());
		int startYear = cal.get(Calendar.YEAR);
		int startMonth = (cal.get(Calendar.MONTH) + 1);
		int startDay = cal.get(Calendar.DATE);
		cal.setTime(card.getExpireDate());
		int endYear = cal.get(Calendar.YEAR);
		int endMonth = (cal.get(Calendar.MONTH) + 1);
		int endDay = cal.get(Calendar.DATE);
		sendbuffer[19] = (byte) ((startYear % 100) / 10 * 16 + (startYear % 100) % 10);
		sendbuffer[20] = (byte) ((startMonth / 10) * 16 + (startMonth % 10));
		sendbuffer[21] = (byte) ((startDay / 10) * 16 + (startDay % 10));
		sendbuffer[22] = (byte) ((endYear % 100) / 10 * 16 + (endYear % 100) % 10);
		sendbuffer[23] = (byte) ((endMonth / 10) * 16 + (endMonth % 10));
		sendbuffer[24] = (byte) ((endDay / 10) * 16 + (endDay % 10));
		sendbuffer[25] = checkSum(sendbuffer, 25);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if (revSize == 1 && ((revBuffer[0]&0x1f)==address)) {
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0x32 with the low 32 bits of the card ID, most significant byte first, so ID
	 * 0x12345678 goes out as 0x12, 0x34, 0x56, 0x78.
	 */
	public int setDeleteCard(int address, long deleteCardId) {
		int sendLength = 6, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x32;
		sendbuffer[4] = (byte) ((deleteCardId & 0xff000000L) >> 24);
		sendbuffer[5] = (byte) ((deleteCardId & 0xff0000L) >> 16);
		sendbuffer[6] = (byte) ((deleteCardId & 0xff00L) >> 8);
		sendbuffer[7] = (byte) (deleteCardId & 0xffL);
		sendbuffer[8] = checkSum(sendbuffer, 8);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if (revSize == 1 && ((revBuffer[0] & 0x1f) == address)) {
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0x34 with no payload and succeeds on any reply that echoes the address. It is
	 * one of the commands 0x34, 0x35 and 0x36, sent by setFirstAddCard, setNextAddCard and
	 * setLastAddCard; this class sends each one independently and does not enforce their order.
	 */
	public int setFirstAddCard(int address) {
		int sendLength = 2, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x34;
		sendbuffer[4] = checkSum(sendbuffer, 4);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if (revSize == 1 && ((revBuffer[0] & 0x1f) == address)) {
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0x35 with the same card layout as setAddCard. Here the dates are read before
	 * the PIN is built, and seven characters go to Converter, though only three result bytes are
	 * still copied. Unlike setAddCard, success also needs bit 5 of the reply byte. A reply that
	 * echoes the address without bit 5 is treated like no reply, and the frame is sent again.
	 */
	public int setNextAddCard(int address, SI200Card card) {
		int sendLength = 23, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		Calendar cal = Calendar.getInstance();
		cal.setTime(card.getCreateDate());
		int startYear = cal.get(Calendar.YEAR);
		int startMonth = (cal.get(Calendar.MONTH) + 1);
		int startDay = cal.get(Calendar.DATE);
		cal.setTime(card.getExpireDate());
		int endYear = cal.get(Calendar.YEAR);
		int endMonth = (cal.get(Calendar.MONTH) + 1);
		int endDay = cal.get(Calendar.DATE);
		String strPin = "";
		for (int i = 0; i < card.getPin().length(); i++) {
			String str = (card.getPin().subSequence(i, i+1).equals("0")) ? "F"
					: (String) card.getPin().subSequence(i, i+1);
			strPin += str;
		}
		byte[] bPin = Converter.getHexString2Bytes((strPin+"FFFFFFF").substring(0, 7));
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x35;
		sendbuffer[4] = (byte) ((card.getCardId() & 0xff000000L) >> 24);
		sendbuffer[5] = (byte) ((card.getCardId() & 0xff0000L) >> 16);
		sendbuffer[6] = (byte) ((card.getCardId() & 0xff00L) >> 8);
		sendbuffer[7] = (byte) (card.getCardId() & 0xffL);			
		sendbuffer[8] = (byte) ((card.getTimeZone(0) & 0xff00)>>8);
		sendbuffer[9] = (byte) (card.getTimeZone(0) & 0xff);
		sendbuffer[10] = (byte) ((card.getTimeZone(1) & 0xff00)>>8);
		sendbuffer[11] = (byte) (card.getTimeZone(1) & 0xff);
		sendbuffer[12] = (byte) ((card.getTimeZone(2) & 0xff00)>>8);
		sendbuffer[13] = (byte) (card.getTimeZone(2) & 0xff);
		sendbuffer[14] = (byte) ((card.getTimeZone(3) & 0xff00)>>8);
		sendbuffer[15] = (byte) (card.getTimeZone(3) & 0xff);
		
		System.arraycopy(bPin, 0, sendbuffer, 16, 3);
		
		sendbuffer[19] = (byte) ((startYear % 100) / 10 * 16 + (startYear % 100) % 10);
		sendbuffer[20] = (byte) ((startMonth / 10) * 16 + (startMonth % 10));
		sendbuffer[21] = (byte) ((startDay / 10) * 16 + (startDay % 10));
		sendbuffer[22] = (byte) ((endYear % 100) / 10 * 16 + (endYear % 100) % 10);
		sendbuffer[23] = (byte) ((endMonth / 10) * 16 + (endMonth % 10));
		sendbuffer[24] = (byte) ((endDay / 10) * 16 + (endDay % 10));
		sendbuffer[25] = checkSum(sendbuffer, 25);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if (revSize == 1 && ((revBuffer[0]&0x1f)==address)&&((revBuffer[0]&0x20)==0x20)) {
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0x36 with no payload. A reply echoing the address returns 1 when bit 5 is set
	 * and 2 when it is clear, and either case ends the retries. No matching reply returns 0.
	 */
	public int setLastAddCard(int address) {
		int sendLength = 2, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x36;
		sendbuffer[4] = checkSum(sendbuffer, 4);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if (revSize == 1 && ((revBuffer[0] & 0x1f) == address)) {
					if ((revBuffer[0]&0x20)==0x20)
					{
						ret = 1;
					}
					else
					{
						ret = 2;
					}
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Initialization can take the device up to 10 s. The read wait is raised to 10000 ms and
	 * restored in finally, even on an exception. It tries up to tryTimes*100 times. It returns 1
	 * for a reply with bit 5 set; any other matching reply ends the loop with 0.
	 */
	public int init(int address) {
		int sendLength = 2, revLen = 2, waitTime;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		waitTime = getWaitTime();
		setWaitTime(10000);// 初始化要10000ms
		try {
			if (seqNum==3) seqNum = 1;
			else seqNum++;
			sendbuffer[0] = (byte) 0xF1;
			sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
			sendbuffer[2] = (byte) sendLength;
			sendbuffer[3] = 0x60;
			sendbuffer[4] = checkSum(sendbuffer, 4);
			for (int i = 0; i < tryTimes*100; i++)
			{
				write(sendbuffer);
				if (getHeader()) {
					int revSize = read(revBuffer, 1);
					if (revSize == 1 && ((revBuffer[0] & 0x1f) == address)) {
						if ((revBuffer[0]&0x20)==0x20)
						{
							ret = 1;
						}
						break;
					}
				}
			}
		} finally {
			setWaitTime(waitTime);
		}
		return ret;
	}

	/**
	 * Sends command 0x33 with no payload to the addressed controller. A return of 0 means no
	 * matching reply arrived within tryTimes attempts.
	 */
	public int setClearCard(int address) {
		int sendLength = 2, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x33;
		sendbuffer[4] = checkSum(sendbuffer, 4);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if (revSize == 1 && ((revBuffer[0] & 0x1f) == address)) {
					// Success needs bit 5 of the reply byte; a matching reply without it returns
					// -1.
					if ((revBuffer[0]&0x20)==0x20)
					{
						ret = 1;
					}
					else
					{
						ret = -1;
					}
						break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0x61 with four card-number bytes and the APB area reset value in byte 8; the
	 * checksum goes in byte 9.
	 */
	public int setApbFlag(int address, SI200ApbFlag apbFlag) {
		int sendLength = 7, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x61;
		// The card number string is parsed as a long and its low 32 bits are sent. A non-numeric
		// string throws NumberFormatException before anything is sent.
		sendbuffer[4] = (byte) ((Long.parseLong(apbFlag.getCardNumber())&0xFF000000L)>>24);
		sendbuffer[5] = (byte) ((Long.parseLong(apbFlag.getCardNumber())& 0xFF0000L)>>16);
		sendbuffer[6] = (byte) ((Long.parseLong(apbFlag.getCardNumber())& 0xFF00L)>>8);
		sendbuffer[7] = (byte) (Long.parseLong(apbFlag.getCardNumber())&0xFFL);
		sendbuffer[8] = (byte) (apbFlag.getApbAreaReset());
		sendbuffer[9] = checkSum(sendbuffer, 9);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if (revSize == 1 && ((revBuffer[0] & 0x1f) == address)) {
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0xC0 and expects eight bytes after the header. Bytes 3 and 4 form the hardware
	 * version and bytes 5 and 6 the software version, with each nibble read as one decimal digit.
	 * For example, 0x01 then 0x23 gives 0*1000 + 1*100 + 2*10 + 3 = 123.
	 */
	public int getHardwareVersion(int address, SI200HardwareVersion handleVersion) {
		int sendLength = 2, revLen = 9;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = (byte) 0xC0;
		sendbuffer[4] = checkSum(sendbuffer, 4);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 8);
				if (revSize == 8 && ((revBuffer[0] & 0x1f) == address)) {
					int hardVer =  (revBuffer[3]>>4) * 1000 + 
								   ((revBuffer[3]%16)) * 100 + 
								   ((revBuffer[4]>>4)) * 10 + 
								   ((revBuffer[4]%16));
					int softVer =  (revBuffer[5]>>4) * 1000 + 
								   ((revBuffer[5]%16)) * 100 + 
								   ((revBuffer[6]>>4)) * 10 + 
								   ((revBuffer[6]%16));
					handleVersion.setHardVer(hardVer);
					handleVersion.setSoftVer(softVer);
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0xD4 with a single payload byte of 1 and expects nine bytes after the header.
	 * The versions are decoded as in getHardwareVersion, but from bytes 4 and 5 (hardware) and
	 * bytes 6 and 7 (software).
	 */
	public int getSlaveVersion(int address, SI200SlaveVersion slaveVersion) {
		int sendLength = 3, revLen = 10;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = (byte) 0xD4;
		sendbuffer[4] = 1;
		sendbuffer[5] = checkSum(sendbuffer, 5);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 9);
				if (revSize == 9 && ((revBuffer[0] & 0x1f) == address)) {
					int hardVer =  (revBuffer[4]>>4) * 1000 + 
								   ((revBuffer[4]%16)) * 100 + 
								   ((revBuffer[5]>>4)) * 10 + 
								   ((revBuffer[5]%16));
					int softVer =  (revBuffer[6]>>4) * 1000 + 
								   ((revBuffer[6]%16)) * 100 + 
								   ((revBuffer[7]>>4)) * 10 + 
								   ((revBuffer[7]%16));
					slaveVersion.setHardwareVer(hardVer);
					slaveVersion.setSoftwareVer(softVer);
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0xC1 and expects eight bytes after the header. Bytes 3 to 6 are joined most
	 * significant first into an int, which is stored as its decimal string, so 0x00 0x01 0x00 0x00
	 * becomes 65536. Because the int is signed, a first byte of 0x80 or more gives a negative
	 * string.
	 */
	public int getSerialNO(int address, SI200SerialNO serialNO) {
		int sendLength = 2, revLen = 9;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = (byte) 0xC1;
		sendbuffer[4] = checkSum(sendbuffer, 4);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 8);
				if (revSize == 8 && ((revBuffer[0] & 0x1f) == address)) {
					String numberNO = Integer.toString(revBuffer[3]<<24&0xFF000000
														|revBuffer[4]<<16&0xFF0000
													    |revBuffer[5]<<8&0xFF00
													    |revBuffer[6]&0xFF);
					serialNO.setSerialNO(numberNO);
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0xC2 with the serial string parsed as a decimal int and split into four bytes,
	 * most significant first, which reverses what getSerialNO does. A string that is not a valid
	 * int throws NumberFormatException before anything is written.
	 */
	public int setSerialNO(int address, SI200SerialNO serialNO) {
		int sendLength = 6, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = (byte) 0xC2;
		sendbuffer[4] = (byte) ((Integer.parseInt(serialNO.getSerialNO())&0xFF000000)>>24);
		sendbuffer[5] = (byte) ((Integer.parseInt(serialNO.getSerialNO())& 0xFF0000)>>16);
		sendbuffer[6] = (byte) ((Integer.parseInt(serialNO.getSerialNO())& 0xFF00)>>8);
		sendbuffer[7] = (byte) (Integer.parseInt(serialNO.getSerialNO())&0xFF);
		sendbuffer[8] = checkSum(sendbuffer, 8);
		for (int i = 0; i < tryTimes; i++)
		{
			write(sendbuffer);
			if (getHeader()) {
				int revSize = read(revBuffer, 1);
				if (revSize == 1 && ((revBuffer[0] & 0x1f) == address)) {
					ret = 1;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends command 0x40 in a 76-byte frame. Byte 4 is fixed at 0x80, and bytes 5 to 11 hold card
	 * length, even, odd, facility code length and start, and card number length and start, each
	 * cut to one byte. Twenty facility codes follow as three-byte big-endian values at 12 + 3*i,
	 * then the offset in bytes 72 to 74 and the checksum in byte 75. Only the low 24 bits of each
	 * code and of the offset are sent.
	 */
	public int setCardFormat(int address, SI200CardFormat cardFormat) {
		int sendLength = 73, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = (byte) 0x40;
		sendbuffer[4] = (byte) 0x80;
		sendbuffer[5] = (byte) cardFormat.getCardLength();
		sendbuffer[6] = (byte) cardFormat.getEven();
		sendbuffer[7] = (byte) cardFormat.getOdd();
		sendbuffer[8] = (byte) cardFormat.getFacilityCodeLength();
		sendbuffer[9] = (byte) cardFormat.getFacilityCodeStart();
		sendbuffer[10] = (byte) cardFormat.getCardNumberLength();
		sendbuffer[11] = (byte) cardFormat.getCardNumberStart();
		for (int i = 0; i < 20; i++) {
			 sendbuffer[i * 3 + 12] = (byte)((cardFormat.getFacilityCode(i) & 0xFF0000) >> 16);
			 sendbuffer[i * 3 + 13] = (byte)((cardFormat.getFacilityCode(i) & 0xFF00) >> 8);
			 sendbuffer[i * 3 + 14] = (byte)(cardFormat.getFacilityCode(i) & 0xFF);
		 }
		 sendbuffer[72] = (byte)((cardFormat.getOffset() & 0xFF0000) >> 16);
		 sendbuffer[73] = (byte)((cardFormat.getOffset() & 0xFF00) >> 8);
		 sendbuffer[74] = (byte)(cardFormat.getOffset() & 0xFF);
		 sendbuffer[75] = checkSum(sendbuffer, 75);
		 for (int i = 0; i < tryTimes; i++)
		 {
		     write(sendbuffer);
		     if (getHeader()) {
		         int revSize = read(revBuffer, 1);
		         if (revSize == 1 && ((revBuffer[0] & 0x1f) == address)) {
		             ret = 1;
		             break;
		         }
		     }
		 }
		 return ret;
	}

	/**
	 * Sends command 0x70 in an 86-byte frame. Byte 4 is the group number, and each link takes five
	 * bytes at 5 + 5*i: reaction, output, reader number, event type and subtype. There is room for
	 * 16 links in bytes 5 to 84, with the checksum in byte 85, and slots beyond the count stay 0.
	 * getCount() must not exceed 16, because a 17th link would reach index 86 and throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int setIOLinker(int address, SI200IOLinker ioLinker) {
		int sendLength = 83, revLen = 2;
		byte[] sendbuffer = new byte[sendLength+3];
		byte[] revBuffer = new byte[revLen];
		int ret = 0;
		if (seqNum==3) seqNum = 1;
		else seqNum++;
		sendbuffer[0] = (byte) 0xF1;
		sendbuffer[1] = (byte) ((0x80 | ((seqNum<<5)&0x60) | (address&0x1f))&0xFF);
		sendbuffer[2] = (byte) sendLength;
		sendbuffer[3] = 0x70;
		sendbuffer[4] = ioLinker.getGroupNo();
		for (int i=0;i<ioLinker.getCount();i++)
		{
				sendbuffer[i * 5 + 5] = ioLinker.getReaction(i);
				// Outputs 0, 1 and 2 become 8, 9 and 0x89, the same bytes setOutput sends; any
				// other value leaves the byte at 0.
				switch (ioLinker.getOutput(i))
				{
					case 0: sendbuffer[i * 5 + 6] = 8; break;
					case 1: sendbuffer[i * 5 + 6] = 9; break;
					case 2: sendbuffer[i * 5 + 6] = (byte)0x89; break;
					default: break;
				}
				sendbuffer[i * 5 + 7] = ioLinker.getReaderNum(i);
				sendbuffer[i * 5 + 8] = ioLinker.getEventsType(i);
				sendbuffer[i * 5 + 9] = ioLinker.getEventsSubType(i);
		}

		sendbuffer[85] = checkSum(sendbuffer, 85);
		for (int i = 0; i < tryTimes; i++)
		{
			    write(sendbuffer);
			    if (getHeader()) {
			        int revSize = read(revBuffer, 1);
			        if (revSize == 1 && ((revBuffer[0] & 0x1f) == address)) {
			             ret = 1;
			             break;
			        }
			    }
		}
		return ret;
	}

	/**
	 * Adds the first buffSize bytes as signed values and returns the negated remainder, so the
	 * frame's bytes, checksum included, sum to a multiple of 256. For F1 A5 02 50 (getAlarmStatus,
	 * address 5, seqNum 1) the signed sum is -15 - 91 + 2 + 80 = -24, which gives 0x18. As a
	 * check, the unsigned sum 241 + 165 + 2 + 80 + 24 = 512.
	 */
	private byte checkSum(byte[] sendbuffer, int buffSize) {
		int sum = 0;
		for (int i=0; i<buffSize; i++) {
			sum += sendbuffer[i];
		}
		
		// In two's complement, ~x + 1 equals -x. Java's remainder keeps the sign of the sum, but
		// the result is congruent to minus the sum modulo 256 either way.
		return (byte) (~(sum % 256) + 1);
	}
}
