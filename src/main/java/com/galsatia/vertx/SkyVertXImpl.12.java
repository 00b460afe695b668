package com.galsatia.vertx;
import com.galsatia.vertx.bean.FacilityFormat;
import com.galsatia.vertx.bean.InterfaceStatus;
import com.galsatia.vertx.bean.Memory;
import com.galsatia.vertx.bean.MultiMan;
import com.galsatia.vertx.bean.OFLCardFormat;
import com.galsatia.vertx.bean.PTPGateway;
import com.galsatia.vertx.bean.PTPReader;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.bean.VertXEventReport;
import com.galsatia.vertx.socket.SkySocketImpl;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao{
	public Lock lock = new ReentrantLock();

	private ArrayList<VertXEventReport> eventReportList = new ArrayList<>();
	private String tempPath = null;
	private Date lastPollTime = new Date(System.currentTimeMillis());
	
	/** 轮询事件
	 * @param eventReports 事件对象数组，注意：事件对象最大为100
	 * @return 事件个数，0 无事件，-1 读取时钟失败
	 */
	@Override
	public int poll(VertXEventReport[] eventReports){
		int eventCount=-1;
		int count;
		// The list is shared with other threads, so it is drained under the same lock they use.
		lock.lock();
		try{
			if(eventReportList.size() > 100){	//如果缓存大于 100则只返回100个，如果小于100 ,则接收所有
				count = 100;
			}else {
				count = eventReportList.size();
			}
			
			for (int i=0;i<count;i++){
				eventReports[i] = eventReportList.get(0);
				eventReportList.remove(0);
			}
		}finally{
			lock.unlock();
		}
		// lastPollTime only moves forward when events arrive. After 20 s with no events, every
		// empty poll reads the clock until an event comes in.
		if(count > 0){
			eventCount = count;
			lastPollTime.setTime(System.currentTimeMillis());
		}else{
			//超过20秒没有事件时读取一次时钟
			if(System.currentTimeMillis() - lastPollTime.getTime() > 20000L){
				Date current = new Date(System.currentTimeMillis());
				int ret1 = getClock(current);
				// -1 is returned only here: there were no events, the idle time passed 20 s, and
				// the clock read failed.
				if(ret1 <= 0) return eventCount;
			}
			eventCount = 0;
		}
		return eventCount;
	}
	
	/** 设置时钟
	 * @param currentDate 需要设置的时钟
	 * @return 是否成功
	 */
	@Override
	public int setClock(Date currentDate){
		String[] inParam1 = new String[6];
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		// Calendar.MONTH counts from 0, so January is sent as "1".
		inParam1[0] = String.valueOf(cal.get(Calendar.MONTH)+1);
		inParam1[1] = String.valueOf(cal.get(Calendar.DATE));
		inParam1[2] = String.valueOf(cal.get(Calendar.YEAR));
		
		// HOUR_OF_DAY is the 24-hour value, so 3 PM is sent as "15".
		inParam1[3] = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		inParam1[4] = String.valueOf(cal.get(Calendar.MINUTE));
		inParam1[5] = String.valueOf(cal.get(Calendar.SECOND));
		
		return this.createCommand(18, 1018, inParam1,null, null);
	}

	/** 设置门禁点在松开时发送的信号。
	 * @param interfaceType 设备类型 单门板(0)，扩展板(3)，门禁点(4)
	 * @param interfaceId 接口id
	 * @param address 输出的继电器，对于单门板 0 与其他值对应不同的本地输出
	 * @param isEnd 是否结束操作
	 * @return 是否成功
	 */
	@Override
	public int setDisInput(int interfaceType,int interfaceId, int address,boolean isEnd){
		Memory memory = new Memory();
		int point=address;
		String sAddress;
		if(address > 16) return 0;
		switch (interfaceType){
		case 0:	// 单门板
			// On a single-door board, relay 0 maps to local output 2 and every other relay maps to
			// output 3.
			if(address == 0){
				return setLocalOutput(2,1);
			}else {
				return setLocalOutput(3,1);
			}
		case 4:	// 门禁点
			if(point == 0){
				sAddress = "00007710";
				memory.setValues(0, (byte)0x80);
			}else{
				sAddress = "0000771A";
				memory.setValues(0, (byte)0x82);
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);			
			// The isEnd flag picks data format 1, or 0 when false. The same rule applies in the
			// expansion-board branch.
			if(isEnd){
				memory.setDataFormat(1);
			}else{
				memory.setDataFormat(0);
			}			
			return writeInterfaceMemory(interfaceId, memory);
		case 3:	// 扩展板
			// The address is the hex of point*5 with no padding, in lower case. For example, point
			// 3 gives "000078f".
			sAddress = "000078" + Integer.toHexString((point*5));

			memory.setAddress(sAddress.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);
			if(isEnd){
				memory.setDataFormat(1);
			}else{
				memory.setDataFormat(0);
			}
			
			// Sets the high bit and offsets the relay by 8. For example, point 3 gives 0x8B.
			memory.setValues(0, (byte)(0x80 | (point+8)));
			return writeInterfaceMemory(interfaceId, memory);
		}
		
		return 0;
	}

	
	
	
	//***********************************************************************************
	//******************************PTP串口通讯*************************************	
	/** 设置卡格式
	 * @param interfaceId 接口ID ,标记第几卡座(0以开始)
	 * @param oFLCardFormats 一个OFLCardFormat 对象数组
	 * @return 最后一次写内存的结果
	 */	
	@Override
	public int setOFFLineCardFormat(int interfaceId,OFLCardFormat[] oFLCardFormats) {
		int ret=0;
		
		if(oFLCardFormats == null || interfaceId>= 32)return ret;		
		byte[] sendBuff = new byte[1024];

		int buffSize = 0;
		for(int i=0;i<oFLCardFormats.length;i++){
			// Packing stops at the first null entry. Entries after it are never sent.
			if(oFLCardFormats[i]==null) break;

			// Every record starts with the full array length, not the number of records actually
			// packed.
			sendBuff[buffSize++] = (byte)oFLCardFormats.length;				// 卡格式数量
			sendBuff[buffSize++] = (byte)oFLCardFormats[i].getBits();		// 需要多少bits去表示卡格式
			sendBuff[buffSize++] = (byte)oFLCardFormats[i].getId();		// 卡格式索引号 第 i 为可对应 格式ID 号			

			sendBuff[buffSize++] = 0;			// 保留位

			sendBuff[buffSize++] = (byte)oFLCardFormats[i].getSize();				// 卡格式长度
			sendBuff[buffSize++]= (byte)oFLCardFormats[i].getParityFields();	// 奇偶校验位的数量
			sendBuff[buffSize++] = (byte)oFLCardFormats[i].getParityBit();	// 奇偶校验位的位置
			switch(oFLCardFormats[i].getFormatType()){
			case 0://wg
			{
				int j;
				for(j=0; j<oFLCardFormats[i].getParityFields(); j++){					
					// Each mask uses (bits+7)/8 bytes. For example, 26 bits take 4 bytes.
					for(int k=0; k<(oFLCardFormats[i].getBits()+7)/8; k++)						
						sendBuff[buffSize++] = (byte)oFLCardFormats[i].getCardParity(j, k);	// 卡奇偶校验
				}			
				sendBuff[buffSize++] = 1;	// 设施代码设置
				for(j=0; j<(oFLCardFormats[i].getBits()+7)/8; j++)				
					sendBuff[buffSize++] = (byte)oFLCardFormats[i].getMaskFacility(j);	// 设施码掩码

				for(j=0; j<(oFLCardFormats[i].getBits()+7)/8; j++)				
					sendBuff[buffSize++] = (byte)oFLCardFormats[i].getFacility(j);	// 设施码 
				break;
			}
			case 1://clock
			{
				sendBuff[buffSize++] = 1;	// 幕布
				int j;
				for(j=0; j<(oFLCardFormats[i].getBits()+7)/8; j++)				
					sendBuff[buffSize++] = (byte)oFLCardFormats[i].getKeyBits(j);	// 密钥位
				
				for(j=0; j<(oFLCardFormats[i].getBits()+7)/8; j++)				
					sendBuff[buffSize++] = (byte)oFLCardFormats[i].getPinBits(j);	// 卡PIN设置				
				break;
			}
			}
		}
		
		// For example, 20 packed bytes give two full blocks, at offsets 0 and 8, plus 4 bytes at
		// offset 0x10.
		int count = buffSize / 8;
		Memory memory = new Memory();

		// One Memory object is reused for every block. Only the last write's result is returned,
		// so an earlier failure is not reported.
		for(int i=0; i<count; i++)			    	
		{			
			// The offset is added as unpadded hex. For example, block 1 gives "0000798" and block
			// 2 gives "00007910".
			String sAddress = "000079" + Integer.toHexString(i*8);
			
			memory.setAddress(sAddress.getBytes());
			memory.setCount(8);
			memory.setMemoryType(2);
			
			memory.setDataFormat(1);
		
			System.arraycopy(sendBuff, i*8, memory.getValues(), 0, 8);			
			
			ret = writeInterfaceMemory(interfaceId, memory);			
		}
		
		//处理不足8字节的数据
		if(buffSize % 8 >0){
			String sAddress = "000079" + Integer.toHexString(count*8);
			memory.setAddress(sAddress.getBytes());
			memory.setCount(buffSize % 8);
			memory.setMemoryType(2);
			
			memory.setDataFormat(1);			
		
			System.arraycopy(sendBuff, count*8, memory.getValues(), 0, buffSize % 8);		
			
			ret = writeInterfaceMemory(interfaceId, memory);			
		}		
		return ret;
	}

	/** 检索PTP Gateways 本地副本
	 * @param interfaceId 接口ID
	 * @param decFilePath任何写文件的路径
	 * @return 读取结果
	 */
	@Override
	public int getPTPGateways(int interfaceId,String decFilePath) {
				
		return readFileFromVertX("/mnt/apps/data/TaskConfig/PTPGateways",decFilePath);
	}

	/** 设置PTP Gateways本地副本配置
	 * @param ptpGateways 一个PTPGateway 对象数组 
	 * @return 处理结果
	 */
	@Override
	public int setPTPGateways(PTPGateway[] ptpGateways) {
		int ret = 0;
		
		if(ptpGateways == null)return ret;	
		
		String[] inParams = {"/mnt/apps/data/TaskConfig/PTPGateways"};
		String codeStr = codeToStr(30, inParams);
		
		StringBuilder sendData = new StringBuilder("");			
		
		for(int i=0;i<ptpGateways.length;i++){
			if(ptpGateways[i] == null)break;
			sendData.append(" " + new String(ptpGateways[i].getGatewayIP()));
			sendData.append(" " + ptpGateways[i].getInternalId());	
			sendData.append("\n");
		}
		// The local copy is named from tempPath, the file name, "_" and this socket's local IP.
		// This keeps copies for different connections apart.
		String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/PTPGateways".substring("/mnt/apps/data/TaskConfig/PTPGateways".lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		ret = handler_fileMode(3, decFilePath, codeStr, sendData);
		
		return ret;
	}

	/** 导出PTP读卡器描述表副本配置文件
	 * @param interfaceId 接口ID 
	 * @param decFilePath任何写文件的路径
	 * @return 读取结果
	 */
	@Override
	public int getPTPAdjacentReaders(int interfaceId,String decFilePath) {	
		return readFileFromVertX("/mnt/apps/data/TaskConfig/PTPAdjacentReaders",decFilePath);
	}

	/** 设置PTP读卡器描述表配置
	 * @param ptpReaders 一个PTPReader 对象数组 
	 * @return 处理结果
	 */
	@Override
	public int setPTPAdjacentReaders(PTPReader[] ptpReaders) {
		int ret=0;
		
		if(ptpReaders == null) return ret; 
		
		String[] inParams = {"/mnt/apps/data/TaskConfig/PTPAdjacentReaders"};
		String codeStr = codeToStr(30, inParams);
		
		StringBuilder sendData = new StringBuilder("");			
		
		for(int i=0;i<ptpReaders.length;i++){
			if(ptpReaders[i] == null)break;
			sendData.append(" " + ptpReaders[i].getReaderId());
			sendData.append(" " + ptpReaders[i].getInternalId());	
			sendData.append("\n");
		}
		String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/PTPAdjacentReaders".substring("/mnt/apps/data/TaskConfig/PTPAdjacentReaders".lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		ret = handler_fileMode(3, decFilePath, codeStr, sendData);
		
		return ret;
	}

	
	/** 设置设施码格式
	 * @param interfaceId 接口ID ,标记第几卡座(0以开始)
	 * @param facilityFormats FacilityFormat对象数组
	 * @param fileMode 未使用
	 * @param decFilePath 未使用
	 * @return 最后一次写内存的结果
	 */
	@Override
	public int setFacilityFormat(int interfaceId,FacilityFormat[] facilityFormats,int fileMode,String decFilePath) {
		int ret=0;
		if(facilityFormats == null || interfaceId > 32)return ret; 
		
		byte[] sendBuff = new byte[1024];
		int i, j, k=0;
		
		// The first byte holds the array length, even if packing stops early at a null entry.
		sendBuff[k++] = (byte)facilityFormats.length;		
		int formatByte ,l;		
		
		for(i=0;i<facilityFormats.length;i++){
			if(facilityFormats[i] == null) break;
			formatByte = (facilityFormats[i].getFormatBits() + 7) / 8;
			
			sendBuff[k++] = (byte)facilityFormats[i].getFormatBits();		// 需要多少bits去表示卡格式
			// The record index is split across two bytes, as i % 255 and i / 255.
			sendBuff[k++] = (byte)(i % 255); 							// 卡格式索引号
			sendBuff[k++] = (byte)(i / 255);	
			sendBuff[k++] = (byte)facilityFormats[i].getFormatLength();							// 卡格式长度
			sendBuff[k++] = (byte)facilityFormats[i].getParityFields();							// 奇偶校验位的数量
			sendBuff[k++] = (byte)facilityFormats[i].getParityBit();		// 奇偶校验位的位置
			if(facilityFormats[i].getFormatType() == 0) /* CARD_FORMAT_TYPE_WG */
			{
				for(j=0; j<facilityFormats[i].getParityFields(); j++)
					for(l=0; l<formatByte; l++)						
						sendBuff[k++] = (byte)facilityFormats[i].getCardParity(j, l);		// 卡奇偶校验
						
				sendBuff[k++] = 1;	// 设施代码设置
				
				// The mask and facility bytes are skipped rather than written, so those positions
				// stay 0.
				k += formatByte;	// 设施码掩码所占字节,不写入内容
				
				String maskFacilityBin="";
				
				// 找到掩码设施高位的位置
				l=maskFacilityBin.length();
				for(; i > 0 && maskFacilityBin.substring(l, l+1) != "1"; i--) {}
				// 设置到设施码,镶多少位
				j = maskFacilityBin.length() - l;
				
				facilityFormats[i].setFacilityCode(facilityFormats[i].getFacilityCode() << j);
				k += formatByte;	// 设施代码所占字节,不写入内容
			}	
			else // CARD_FORMAT_TYPE_CLOCK_INWGOUT_UTAH: CARD_FORMAT_TYPE_STRAIGHT: CARD_FORMAT_TYPE_HID：CARD_FORMAT_TYPE_WEIGAND37：CARD_FORMAT_TYPE_DUALAB：CARD_FORMAT_TYPE_KRONOS：CARD_FORMAT_TYPE_HONEYWELL_2000：CARD_FORMAT_TYPE_EI_KASTLE
			{
				sendBuff[k++] = 1;
				// Each of these two fields takes (formatLength-3)/2 bytes and is left as 0.
				k += (facilityFormats[i].getFormatLength() - 3) / 2;				// 用户(用于提供ID校验信息)
				k += (facilityFormats[i].getFormatLength() - 3) / 2;				// 加密钥匙
			}
		}

		//和写内存操作相同,最多只接收8个字节
		int iAddress = 0x00007900;
		
		Memory memory = new Memory();
		
		for(i=0;i<k/8;i++){
			System.arraycopy((Integer.toHexString(i*8+iAddress)).getBytes(),0,memory.getAddress(),0,8);
			
			memory.setCount(8);
			memory.setMemoryType(2);
			
			if(i == k/8-1 && k % 8 ==0){
				memory.setDataFormat(1);
			}
			else{
				memory.setDataFormat(0);
				System.arraycopy(sendBuff, i*8, memory.getValues(), 0, 8);
				ret = writeInterfaceMemory(interfaceId, memory);
			}
			
			//处理不足8字节的数据
			if(k % 8 != 0){
				System.arraycopy((Integer.toHexString(iAddress + (k % 8) * 8)).getBytes(),0,memory.getAddress(),0,8);
				memory.setCount(k % 8);				
				memory.setMemoryType(2);
				memory.setDataFormat(1);
			
				System.arraycopy(sendBuff, (k % 8)*8, memory.getValues(), 0, (k % 8));
				ret = writeInterfaceMemory(interfaceId, memory);
			}		
		}
		return ret;
	}

	/** 设置接口内部ID
	 * @param interfaceId 接口ID 
	 * @param internalId 接口内部ID
	 * @return 是否成功
	 */
	@Override
	public int setInfInternalID(int interfaceId,int internalId) {
		Memory memory = new Memory();
		String sAddress = "00007FEC"; 
		
		System.arraycopy(sAddress.getBytes(),0,memory.getAddress(),0,8);
		
		memory.setCount(4);
		memory.setMemoryType(2);			
		memory.setDataFormat(1);
		
		System.arraycopy(internalId, 0, memory.getValues(), 0, 4);
				
		int ret = writeInterfaceMemory(interfaceId, memory);
		
		return ret;
	}

	@Override
	public int getInfInternalID(int interfaceId, Object internalId) {
		Memory memory = new Memory();
		String sAddress = "00007FEC"; 
		
		System.arraycopy(sAddress.getBytes(),0,memory.getAddress(),0,8);
		
		memory.setCount(4);
		memory.setMemoryType(2);			
		memory.setDataFormat(1);
		
		System.arraycopy(internalId, 0, memory.getValues(), 0, 4);			
		int ret = readInfterfaceMemory(interfaceId,memory);
		if(ret>0){
			System.arraycopy(memory.getAddress(),0, internalId, 0, 4);
		}
		return ret;
	}
	//***********************************************************************************
	//******************************接口不确定******************************************

	/** 预创建卡
	 * @return 是否成功
	 */
	@Override
	public int preIndexCard() {
		return createCommand(107, 1107,null, null,null);
	}
	
	/** 重装卡
	 * @return 是否成功
	 */
	@Override
	public int reloadCard() {
		return createCommand(108, 1108,null, null,null);
	}
	
	/** 设置用户密码
	 * @return 是否成功
	 */
	@Override
	public int setPassword(String userName, String password){		
		String[] inParams = {userName,password};
		return createCommand(102, 1102,inParams, null,null);
	}
	
	/** 读取删除卡记录数
	 * @param count 保存卡记录数
	 * @return 卡记录数,当该值大于-1表示成功
	 */
	@Override
	public int getDeleteRecords(ReturnObject count) {
		return createCommand(103, 1103,null, count,null);
	}
	
	/** 获取IO模块版本
	 * @param version 保存版本
	 * @return 命令执行结果
	 */
	@Override
	public int getHiOModuleVersions(String version) {
		return createCommand(109, 1109,null, version,null);
	}
	
	/** 删除卡
	 * @param uniqueId 卡唯一ID
	 * @return 是否成功
	 */
	public int deleteCard2(long uniqueId) {
		String[] inParams = {uniqueId+""};
		return createCommand(104, 1104,inParams,null, null);
	}
	
	@Override
	public int unDeleteCard2(long uniqueId) {
		String[] inParams = {uniqueId+""};
		return createCommand(105, 1105,inParams,null, null);
	}
	
	@Override
	public int setMultiManRules(MultiMan[] multiMans) {
		int ret = 0;
		
		if(multiMans == null)return ret;	
		
		String[] inParams = {"/mnt/apps/data/TaskConfig/MultiManRules"};
		String codeStr = codeToStr(30, inParams);
		
		StringBuilder sendData = new StringBuilder("");			
		
		for(int i=0;i<multiMans.length;i++){
			if(multiMans[i] == null)break;
			sendData.append(" " + multiMans[i].getId());
			sendData.append(" " + multiMans[i].getPreserveSeq());	
			sendData.append(" " + multiMans[i].getTimeout());				
			sendData.append(" " + multiMans[i].getEntryType());
			sendData.append(" " + multiMans[i].getRoleCount());
			for(int j=0;j<multiMans[i].getRoleCount();j++){
				sendData.append(" " + (int)multiMans[i].getRole(j));
			}
			sendData.append("\n");
		}
		// Uses the same local-copy naming as setPTPGateways, so each connection gets its own file.
		String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/MultiManRules".substring("/mnt/apps/data/TaskConfig/MultiManRules".lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		ret = handler_fileMode(3, decFilePath, codeStr, sendData);
		
		return ret;
	}
	
	/** 获得接口楼层、升降机门禁点的状态及开门权限
	 * @param interfaceId一个接口ID
	 * @param interfaceStatus 一个InterfaceStatus类
	 * @return 命令执行结果
	 */
	@Override
	public int getInterfaceStatus(int interfaceId,InterfaceStatus interfaceStatus) {
		// The interface id is sent as a decimal string.
		String[] inParam = {interfaceId+""};
		return createCommand(95, 1095,inParam, interfaceStatus,null);
	}
	
	/**
	 * Background reader. It takes the same lock as poll and getCommBuffer, so a frame is never
	 * read while the buffer is being drained.
	 */
	class EventsThread extends Thread {
		@Override
		public void run()
		{
			byte[] revBuffHeader = new byte[10];
			int buffSize;
			super.run();
			while(!this.isInterrupted()) {
				try {
					lock.lock();
					try {
						// Waits up to 100 ms for the first byte of a header. No byte means there
						// is no frame this time round.
						buffSize = read(revBuffHeader, 1, 100);	

						//注意粘包和拆包问题
						if(buffSize > 0){							
							byte[] revtmp = new byte[9];
							int revLen;
							//接收到命令响应信号，开始读取接下来的命令响应流
							buffSize += read(revtmp, 9);
							
							//消息头读取完毕
							if(buffSize == 10){
								System.arraycopy(revtmp, 0, revBuffHeader, 1, buffSize-1);						
								// Bytes 5-8 hold the total frame length as ASCII digits, header
								// included. For example, "0042" means 42 bytes. Non-digits give
								// -1, so the frame is skipped.
								if(isDecimal(revBuffHeader, 5, 4)){
									revLen = (revBuffHeader[5]-'0') * 1000 + (revBuffHeader[6]-'0') * 100 + (revBuffHeader[7]-'0') * 10 + (revBuffHeader[8]-'0');
								}else{
									revLen = -1;
								}

								// A length shorter than the header is ignored.
								if(revLen >= buffSize){
									byte[] revBuff = new byte[revLen];
									byte[] revtmp1 =  new byte[revLen - buffSize];

									System.arraycopy(revBuffHeader, 0, revBuff, 0, buffSize);

									int tmpSize = buffSize;
									buffSize += read(revtmp1, revLen - buffSize);							
									System.arraycopy(revtmp1, 0, revBuff, tmpSize, buffSize-tmpSize);

									// Bytes 0-3 hold the protocol number as ASCII digits. For
									// example, "1018" gives 1018.
									int prtclNo = (revBuff[0]- '0') * 1000 + (revBuff[1] - '0') * 100 + (revBuff[2] - '0') * 10 + (revBuff[3] - '0');
									returnCode(prtclNo,revBuff,revLen,null,null);
								}
							}
						}						
					} finally {
						lock.unlock();
					}
					// The sleep happens after the lock is released, so other threads can take the
					// lock between reads.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Catching the exception clears the interrupt flag. Setting it again makes the
					// while loop end.
					interrupt();
				}catch (Exception e) {
					e.printStackTrace();
				}	
			} 
		}

		private boolean isDecimal(byte[] buf, int offset, int length) {
			for (int i = offset; i < offset + length; i++) {
				if (buf[i] < '0' || buf[i] > '9') return false;
			}
			return true;
		}
	}	
	
	//直接读取bytebuff
	public int getCommBuffer(byte[] buffer){
		int ret;
		lock.lock();
		try{
			ret = getBuffer(buffer);
			emptyBuffer();
		}finally{
			lock.unlock();
		}
		return ret;
	}
}
