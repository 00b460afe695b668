package com.galsatia.vertx;

import com.galsatia.vertx.bean.A2DLimit;
import com.galsatia.vertx.bean.Memory;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.socket.SkySocketImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao{
	
	//临时文件路径
	private String tempPath = null;	
	
	/**
	 * 功能描述：@see SkyVertXDao#setReaderMode(int, int)
	 */
	@Override
	public int setReaderMode(int readerId, int mode){
		int ret = 0;
		// Without a socket nothing is read and the result is 0.
		if (this.socket != null){
			String path_ts = this.socket.toString();
			// The local file name includes the socket's text form, so each connection writes to
			// its own copy.
			String fileName = "Readers" + path_ts;
			String srcFilePath = "/mnt/apps/data/TaskConfig/Readers";
			ret = readFileFromVertX(srcFilePath, fileName);
			if (ret > 0){
				File readerRelationship = new File(fileName);
				
			}
		} 
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setAtoDLimits(int, int, int, A2DLimit, boolean)
	 */
	@Override
	public int setAtoDLimits(int interfaceType, int interfaceId, int address, A2DLimit limit, boolean isEnd){
		// Channels 0 to 4 of the local controller all map to limit set 2, and 5 passes through
		// unchanged; the missing break after "address = 2" only falls into case 5's break, so the
		// result is the same.
		int ret = 0;
		String sAddress = "";
		Memory memory = new Memory();
		switch (interfaceType)
		{
		case 0:
			// Any other address is passed to setLocalATODLimit as given.
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				address = 2;
			case 5:
				break;
			}
			// For interfaceType 0 the limits go to the local controller instead of interface
			// memory, so isEnd has no effect here.
			ret = setLocalATODLimit(address, limit);
			break;
		case 1:
		case 2:
			// Addresses 128 to 131 and 134 reach the same blocks as 0 to 3 and 6, except that 131
			// uses 0000771F-style block 00007720 instead of 0000771B.
			switch (address)
			{
			case 0:
				sAddress = "0000772A";
				break;
			case 1:
				sAddress = "0000772F";
				break;
			case 2:
				sAddress = "00007734";
				break;
			case 3:
				sAddress = "0000771B";
				break;
			case 6:
				sAddress = "00007711";
				break;
			case 128:
				sAddress = "0000772A";
				break;
			case 129:
				sAddress = "0000772F";
				break;
			case 130:
				sAddress = "00007734";
				break;
			case 131:
				sAddress = "00007720";
				break;
			case 134:
				sAddress = "00007716";
				break;
			// Reserved addresses return 1 without writing anything, so callers see them as
			// success.
			case 4:		//保留
			case 5:
			case 132:
			case 133:
				ret = 1;
				return ret;
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			// isEnd selects data format 1, otherwise 0; every write in this class applies the same
			// rule.
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}	
			// The four limits are written in the order hRUL, hRLL, lRUL, lRLL; getAtoDLimits reads
			// them back by the same indexes, so both orders must change together.
			memory.setValues(0, limit.gethRUL());
			memory.setValues(1, limit.gethRLL());
			memory.setValues(2, limit.getlRUL());
			memory.setValues(3, limit.getlRLL());
			ret = writeInterfaceMemory(interfaceId, memory);
			break;
		case 3:
			// Every input 0 to 18 on interfaceType 3 shares one limit block, so writing any of
			// them changes all of them.
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				sAddress = "0000784C";	//十进制 30796
				break;
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}	
			memory.setValues(0, limit.gethRUL());
			memory.setValues(1, limit.gethRLL());
			memory.setValues(2, limit.getlRUL());
			memory.setValues(3, limit.getlRLL());
			ret = writeInterfaceMemory(interfaceId, memory);
			break;
		case 4:
			// Inputs 0 to 4 on interfaceType 4 share one limit block.
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				sAddress = "0000771B";//十进制 30491
				break;
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}	
			memory.setValues(0, limit.gethRUL());
			memory.setValues(1, limit.gethRLL());
			memory.setValues(2, limit.getlRUL());
			memory.setValues(3, limit.getlRLL());
			ret = writeInterfaceMemory(interfaceId, memory);
			break;
		}
		return ret;
	}
	/**
	 * 功能描述：@see SkyVertXDao#getAtoDLimits(int, int, int, A2DLimit, boolean)
	 */
	@Override
	public int getAtoDLimits(int interfaceType, int interfaceId, int address, A2DLimit limit, boolean isEnd){
		int ret = 0;
		String sAddress = "";
		Memory memory = new Memory();
		switch (interfaceType)
		{
		case 0:
			// The read side maps local channels differently from the write side: 0 to 5, 1 to 6, 2
			// to 7, 3 to 0 and 4 to 2, and any other value passes through.
			switch (address)
			{
			case 0:
				address = 5;	
				break;
			case 1:
				address = 6;
				break;
			case 2:
				address = 7;
				break;
			case 3:
				address = 0;
				break;
			case 4:
				address = 2;
				break;
			}
			ret = getLocalATODLimit(address, limit);
			break;
		case 1:
		case 2:
			switch (address)
			{
			case 0:
				sAddress = "0000772A";
				break;
			case 1:
				sAddress = "0000772F";
				break;
			case 2:
				sAddress = "00007734";
				break;
			case 3:
				sAddress = "0000771B";
				break;
			case 134:
				sAddress = "00007716";
				break;
			// These addresses return 1 without reading, and limit is left untouched.
			case 4:
			case 5:
			case 6:
			case 128:
			case 129:
			case 130:
			case 131:
			case 132:
			case 133:
				ret = 1;
				return ret;
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			// Reads always use data format 1, whatever isEnd the matching write used.
			memory.setDataFormat(1);
			ret = readInfterfaceMemory(interfaceId, memory);
			// limit is filled only when the read returns a positive count; otherwise it keeps the
			// caller's values.
			if (ret > 0){
				limit.sethRUL(memory.getValues(0));
				limit.sethRLL(memory.getValues(1));
				limit.setlRUL(memory.getValues(2));
				limit.setlRLL(memory.getValues(3));
			}
			break;
		case 3:
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				sAddress = "0000784C";	//十进制 30796
				break;
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			memory.setDataFormat(1);
			ret = readInfterfaceMemory(interfaceId, memory);
			if (ret > 0){
				limit.sethRUL(memory.getValues(0));
				limit.sethRLL(memory.getValues(1));
				limit.setlRUL(memory.getValues(2));
				limit.setlRLL(memory.getValues(3));
			}
			break;
		case 4:
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				sAddress = "0000771B";//十进制 30491
				break;
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			memory.setDataFormat(1);
			ret = readInfterfaceMemory(interfaceId, memory);
			if (ret > 0){
				limit.sethRUL(memory.getValues(0));
				limit.sethRLL(memory.getValues(1));
				limit.setlRUL(memory.getValues(2));
				limit.setlRLL(memory.getValues(3));
			}
			break;
		}
		return ret;
	}
	
	@Override
	public int getReaderBehavior(int interfaceId,Object behavior,boolean isEnd){
		int ret = 0;
		String sAddress = "00007E02";	//ReaderBehavior
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(1);
		memory.setMemoryType(2);
		if (isEnd){
			memory.setDataFormat(1);
		} else {
			memory.setDataFormat(0);
		}
		// The behavior is a single byte at 00007E02, the same location setReaderBehavior writes.
		ret = readInfterfaceMemory(interfaceId, memory);
			
		Byte state = memory.getValues(0);
		state = Byte.valueOf(state);
		return ret;
	}

	@Override
	public int setReaderBehavior(int interfaceId,byte behavior,boolean isEnd){
		int ret = 0;
		String sAddress = "00007E02";	//ReaderBehavior
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(1);
		memory.setMemoryType(2);
		memory.setValues(0, behavior);
		if (isEnd){
			memory.setDataFormat(1);
		} else {
			memory.setDataFormat(0);
		}
		ret = writeInterfaceMemory(interfaceId, memory);
		return ret;
	}
	
	@Override
	public int getEEPROMVersion(int interfaceId,String version){
		int ret = 0;
		String sAddress = "00007FE8";	//EEPROM
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		// The EEPROM version is read as 4 bytes of type 2 memory, and the program version as 5
		// bytes of type 1 memory.
		memory.setCount(4);
		memory.setMemoryType(2);
		memory.setDataFormat(1);
		ret = readInfterfaceMemory(interfaceId, memory);
		if (ret > 0){
			byte[] sversion = memory.getValues();
			String strversion = new String(sversion);
		}
		return ret;
	}
	
	@Override
	public int getPROGRAMVersion(int interfaceId,String version){
		int ret = 0;
		String sAddress = "00007FF7";	//PROGRAM
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(5);
		memory.setMemoryType(1);
		memory.setDataFormat(1);
		ret = readInfterfaceMemory(interfaceId, memory);
		if (ret > 0){
			byte[] sversion = memory.getValues();
			String strversion = new String(sversion);
			
		}
		return ret;
	}
	
	@Override
	public int getDeviceType(int interfaceId,Object deviceType){
		int ret = 0;
		String sAddress = "00007FF0";	//DeviceType
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		// The device type is read as 4 bytes from type 1 memory at 00007FF0.
		memory.setCount(4);
		memory.setMemoryType(1);
		memory.setDataFormat(1);
		ret = readInfterfaceMemory(interfaceId, memory);
		if (ret > 0){
			byte[] sdevice = memory.getValues();
			String sDeviceType = new String(sdevice);
			int value = -1;		//默认为错误值
			if (sDeviceType == "V2000"){
				value = 1;
			} else if (sDeviceType == "V1000"){
				value = 0;
			} else if (sDeviceType == "V100"){
				value = 2;
			} else if (sDeviceType == "V200"){
				value = 3;
			} else if (sDeviceType == "V300"){
				value = 4;
			}
			
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setInternalId(int, int, int)
	 */
	@Override
	public int setInternalId(int interfaceType,int interfaceId,int internalId){
		int ret = 0;
		Memory memory = new Memory();
		switch (interfaceType)
		{
		case 0:
		case 1:
		case 5:
			// Local interface types store the ID in the InternalID file instead of in interface
			// memory.
			ret = setInternalFile(internalId, 1, null);
			break;
		case 2:
		case 3:
		case 4:
		{
			// The wait time is raised to 5000 only for this write and is restored in finally, so
			// later calls on this connection keep their timeout even if the write throws.
			int time = this.getWaitTime();
			this.setWaitTime(5000);
			try{
				String sAddress = "00007FED";	//EEPROM
				memory.setAddress(sAddress.getBytes());
				memory.setCount(3);
				memory.setMemoryType(2);
				memory.setDataFormat(1);
				//设置数值
				memory.setValues(0, (byte)((0xFF0000 & internalId) >> 16));
				memory.setValues(1, (byte)((0x00FF00 & internalId) >> 8));
				memory.setValues(2, (byte)((0x0000FF & internalId)));
				ret = writeInterfaceMemory(interfaceId, memory);
			}finally{
				this.setWaitTime(time);
			}
			break;
		}
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setInternalFile(int, int, String)
	 */
	@Override
	public int setInternalFile(int InternalId, int fileMode, String decFilePath){
		int ret = 0;
		boolean findFlag = false;
		StringBuilder sb = new StringBuilder("");
		// The file is copied from the device into a local file named after the ID, and that copy
		// is then parsed.
		String filePath = tempPath + "InternalID" + InternalId;
		String srcFilePath = "/mnt/apps/data/InternalID";
		ret = readFileFromVertX(srcFilePath, filePath);
		if (ret > 0){
			File file = new File(filePath);  
			String s = null;  
			try { 
				FileReader fr = new FileReader(file);  
				BufferedReader br = new BufferedReader(fr);  
				String s1 = "INTID";  
				while((s = br.readLine()) != null){  
					// Every line that contains INTID is replaced, not only the first one.
					if(s.indexOf(s1) >= 0){  
						s = "INTID=" + InternalId + "\n";  
						findFlag = true;
					} else {
						// readLine strips line endings, so each kept line gets "\n" back before it
						// is appended.
						s += '\n';
					}	
					sb.append(s);  
				}  
				br.close();
				fr.close();
			} catch (FileNotFoundException e){
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
			// The file is sent back only when an INTID line was found; otherwise the result is 0
			// and the device file is left unchanged.
			if (findFlag){
				 String[] inParams = {srcFilePath};
				 // Command code 0x1e is built with the device file path, and handler_fileMode uses
				 // it together with fileMode and decFilePath.
				 String codeStr = codeToStr(0x1e, inParams);
				 ret = handler_fileMode(fileMode, decFilePath, codeStr,sb);	
			} else {
				ret = 0;
			}	 
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledTamper(int, ReturnObject)
	 */
	@Override
	public int isEnabledTamper(int interfaceId,ReturnObject isEnabled){
		int ret = 0;
		// Interface 32 is the local controller. Its tamper state is local output 4, while other
		// interfaces keep it at 00007729.
		if (interfaceId == 32){
			ret = isEnable(interfaceId, 4,isEnabled);
		} else {
			String address = "00007729";
			ret = isEnable(interfaceId, address,isEnabled);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledACFailure(int, ReturnObject)
	 */
	@Override
	public int isEnabledACFailure(int interfaceId,ReturnObject isEnabled){
		int ret = 0;	
		if (interfaceId == 32){
			ret = isEnable(interfaceId, 5,isEnabled);
		} else {
			String address = "0000772E";
			ret = isEnable(interfaceId, address,isEnabled);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledBatteryFailure(int, ReturnObject)
	 */
	@Override
	public int isEnabledBatteryFailure(int interfaceId,ReturnObject isEnabled){
		int ret = 0;
		if (interfaceId == 32){
			ret = isEnable(interfaceId, 6,isEnabled);
		} else {
			String address = "00007733";
			ret = isEnable(interfaceId, address,isEnabled);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledEPB(int, int, ReturnObject)
	 */
	@Override
	public int isEnabledEPB(int interfaceId,int inputNo ,ReturnObject isEnabled){
		int ret = 0;
		if (interfaceId == 32){
			
		} else {
			String Address = "00007715";
			if(inputNo == 0){
				Address = "00007710";
			}
			ret = isEnable(interfaceId, Address,isEnabled);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledDoorContact(int, int, ReturnObject)
	 */
	@Override
	public int isEnabledDoorContact(int interfaceId,int inputNo ,ReturnObject isEnabled){
		int ret = 0;
		if (interfaceId == 32){
		} else {
			String Address = "0000771F";
			if(inputNo == 0){
				Address = "0000771A";
			}
			ret = isEnable(interfaceId, Address,isEnabled);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledInput(int, int, int, ReturnObject)
	 */
	@Override
	public int isEnabledInput(int interfaceType,int interfaceId,int inputNo,ReturnObject isEnabled){
		int ret = 0;
		// Inputs above 16 are ignored and return 0.
		if (inputNo <= 16){
			switch (interfaceType){
				case 0:
					if (inputNo == 0){
						ret = getLocalOutput(2, isEnabled);
					} else {
						ret = getLocalOutput(3, isEnabled);
					}
					if (ret > 0){
						// Local outputs use 0 for enabled, so the value is inverted to make 1 mean
						// enabled for the caller. This matches setInput, which writes 0.
						if (isEnabled.getValue() == 0){
							isEnabled.setValue(1);;
						} else {
							isEnabled.setValue(0);;
						}
					} 
					break;
				case 3:
					String sAddress = "000078";
					// Each input has a 5-byte slot after the prefix "000078": input 4 gives 4*5 =
					// 20 = 0x14, which is address 00007814.
					sAddress += Integer.toHexString(inputNo * 5);
					ret = isEnable(interfaceId, sAddress,isEnabled);
					break;
				case 4:
					String Address = "0000771A";
					if(inputNo == 0){
						Address = "00007710";
					}
					ret = isEnable(interfaceId, Address,isEnabled);
					break;
			}			
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setTamper(int, boolean)
	 */
	@Override
	public int setTamper(int interfaceId,boolean isEnd){
		int ret = 0;	
		if (interfaceId == 32){
			// On the local controller, output value 0 enables the tamper alarm and 1 disables it;
			// the AC failure output (5) and battery output (6) work the same way.
			ret = setLocalOutput(4, 0);
		} else {
			String address = "00007729";
			// In interface memory the enable value is 0x05 and the disable value 0x85, which is
			// the same code with bit 0x80 set. The same pattern holds for AC failure (0x06/0x86),
			// battery (0x07/0x87), EPB (0x00/0x80, 0x01/0x81) and door contact (0x02/0x82,
			// 0x03/0x83).
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x05));
		}	
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDisTamper(int, boolean)
	 */
	@Override
	public int setDisTamper(int interfaceId,boolean isEnd){
		int ret = 0;	
		if (interfaceId == 32){
			ret = setLocalOutput(4, 1);
		} else {
			String address = "00007729";
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x85));
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setACFailure(int, boolean)
	 */
	@Override
	public int setACFailure(int interfaceId,boolean isEnd){
		int ret = 0;	
		if (interfaceId == 32){
			ret = setLocalOutput(5, 0);
		} else {
			String address = "0000772E";
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x06));
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDisACFailure(int, boolean)
	 */
	@Override
	public int setDisACFailure(int interfaceId,boolean isEnd){
		int ret = 0;
		if (interfaceId == 32){
			ret = setLocalOutput(5, 1);
		} else {
			String address = "0000772E";
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x86));
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setBatteryFailure(int, boolean)
	 */
	@Override
	public int setBatteryFailure(int interfaceId,boolean isEnd){
		int ret = 0;	
		if (interfaceId == 32){
			ret = setLocalOutput(6, 0);
		} else {
			String address = "00007733";
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x07));
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDisBatteryFailure(int, boolean)
	 */
	@Override
	public int setDisBatteryFailure(int interfaceId,boolean isEnd){
		int ret = 0;	
		if (interfaceId == 32){
			ret = setLocalOutput(6, 1);
		} else {
			String address = "00007733";
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x87));
		}	
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setEPB(int, int, boolean)
	 */
	@Override
	public int setEPB(int interfaceId,int inputNo ,boolean isEnd){
		int ret = 0;
		Memory memory = new Memory();
		if (interfaceId == 32){
		} else {
			String Address = "00007715";
			byte value = 0x01;
			// Input 0 uses slot 00007710 and every other input shares 00007715.
			if(inputNo == 0){
				Address = "00007710";
				value = 0x00;
			}
			memory.setAddress(Address.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}			
			memory.setValues(0, value);
			ret = writeInterfaceMemory(interfaceId, memory);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDisEPB(int, int, boolean)
	 */
	@Override
	public int setDisEPB(int interfaceId,int inputNo,boolean isEnd){
		int ret = 0;
		Memory memory = new Memory();
		if (interfaceId == 32){
		} else {
			String Address = "00007715";
			byte value = (byte) 0x81;
			if(inputNo == 0){
				Address = "00007710";
				value = (byte) 0x80;
			}
			memory.setAddress(Address.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}			
			memory.setValues(0, value);
			ret = writeInterfaceMemory(interfaceId, memory);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDoorContact(int, int, boolean)
	 */
	@Override
	public int setDoorContact(int interfaceId,int inputNo,boolean isEnd){
		int ret = 0;
		Memory memory = new Memory();
		if (interfaceId == 32){
		} else {
			String Address = "0000771F";
			byte value = (byte) 0x03;
			if(inputNo == 0){
				Address = "0000771A";
				value = (byte) 0x02;
			}
			memory.setAddress(Address.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}			
			memory.setValues(0, value);
			ret = writeInterfaceMemory(interfaceId, memory);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDisDoorContact(int, int, boolean)
	 */
	@Override
	public int setDisDoorContact(int interfaceId,int inputNo ,boolean isEnd){
		int ret = 0;
		Memory memory = new Memory();
		if (interfaceId == 32){
		} else {
			String Address = "0000771F";
			byte value = (byte) 0x83;
			if(inputNo == 0){
				Address = "0000771A";
				value = (byte) 0x82;
			}
			memory.setAddress(Address.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}			
			memory.setValues(0, value);
			ret = writeInterfaceMemory(interfaceId, memory);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setInput(int, int, int, boolean)
	 */
	@Override
	public int setInput(int interfaceType,int interfaceId,int inputNo ,boolean isEnd){
		int ret = 0;
		Memory memory = new Memory(); 
		
		if (inputNo <= 16){
			switch (interfaceType){
				case 0:
					if (inputNo == 0){
						ret = setLocalOutput(2, 0);
					} else {
						ret = setLocalOutput(3, 0);
					}				
					break;
					
				case 3:
						String sAddress = "000078";
						sAddress += Integer.toHexString(inputNo * 5);
						memory.setAddress(sAddress.getBytes());
						memory.setCount(1);
						memory.setMemoryType(2);
						if (isEnd){
							memory.setDataFormat(1);
						} else {
							memory.setDataFormat(0);
						}			
						// The value written is the input number plus 8, so input 4 writes 0x0C.
						memory.setValues(0, (byte) (inputNo + 0x08));
						ret = writeInterfaceMemory(interfaceId, memory);
					break;
					
				case 4:
					String Address = "0000771F";
					byte value = 0x03;
					// On interfaceType 4, input 0 uses the EPB slot 00007710 with value 0x00. Any
					// other input uses the first door-contact slot 0000771A with value 0x02, so
					// the initial 0000771F/0x03 is always overwritten.
					if (inputNo == 0){
						Address = "00007710";
						value = 0x00;
					} else {
						Address = "0000771A";
						value = 0x02;
					}	
					
					memory.setAddress(Address.getBytes());
					memory.setCount(1);
					memory.setMemoryType(2);
					if (isEnd){
						memory.setDataFormat(1);
					} else {
						memory.setDataFormat(0);
					}			
					memory.setValues(0, value);
					ret = writeInterfaceMemory(interfaceId, memory);
					break;
			}
		}
		return ret;
	}
	
	
}
