package com.galsatia.vertx;
import android.util.Log;

import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessLevel;
import com.galsatia.db.bean.AccessLevelList;
import com.galsatia.db.bean.CardFormat;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.CtrlCmd;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.AccessLevelDaoImpl;
import com.galsatia.db.dao.AccessLevelListDaoImpl;
import com.galsatia.db.dao.CardFormatDaoImpl;
import com.galsatia.db.dao.CardInfoDaoImpl;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.AlarmStatus;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.service.bean.RelayStatus;
import com.galsatia.service.bean.ZoneStatus;
import com.galsatia.vertx.bean.AccessGroup;
import com.galsatia.vertx.bean.CardSet;
import com.galsatia.vertx.bean.DoorGroup;
import com.galsatia.vertx.bean.InterfaceOut;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.bean.SavedOutputs;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VertXPollThread extends PollThread{

	String TAG;
	SkyVertXImpl vertx;

	/**
	 * The zones directly under the panel are searched first, then those under readers, then those
	 * under alarms. The first match wins, and null is returned when no zone has this id.
	 */
	private ObjectT getParentStatus(int id) {
		ObjectT ret = null;
		
		for(ZoneStatus zs : panel.getZones()){
			if(zs.getRecNum() == id){
				ret = panel;
				break;
			}
		}
		
		if(ret==null){
			for(ReaderStatus rs : panel.getReaders()){
				for(ZoneStatus zs : rs.getZones()){
					if(zs.getRecNum() == id){
						ret = rs;
						break;
					}
				}
				if(ret!=null)
					break;
			}
		}
		
		if(ret==null){
			for(AlarmStatus as : panel.getAlarms()){
				for(ZoneStatus zs : as.getZones()){
					if(zs.getRecNum() == id){
						ret = as;
						break;
					}
				}
				if(ret!=null)
					break;
			}
		}
		
		return ret;
	}

	// 处理下载卡命令
	private int handlerCard(CtrlCmd cmd) {

		int ret = 0;
		List<SavedOutputs> saveOutputsList = new ArrayList<>();

		// The do { } while (false) block runs once; each break skips the remaining steps, the log
		// event and sendCmdRet, so a failed step sends no command result. The steps run in order,
		// and the next one starts only while ret stays above 0.
		do {
			// 系统验证加密文件
			ret = checkEncryptFile();
			if (ret <= 0) {
				break;
			}
			// 设置InterfaceInternalId
			ret = getInfInternalId();
			if (ret <= 0) {
				break;
			}
			// 保存输出口当前状态并关闭输出口
			ret = getSavedOutputs(saveOutputsList);
			if (ret <= 0) {
				break;
			}
			// 设置卡格式
			ret = setFormatsFile();
			if (ret <= 0) {
				break;
			}
			// 设置卡掩码
			ret = setCardSetsFile();
			if (ret <= 0) {
				break;
			}
			// 设置节假日文件
			ret = setHolidayFile();
			if (ret <= 0) {
				break;
			}
			// 设置门禁组
			ret = setAccessGroups();
			if (ret <= 0) {
				break;
			}
			// 设置时间段
			ret = setSechdulesFile();
			if (ret <= 0) {
				break;
			}
			// 设置电梯
			ret = setElevatorFile();
			if (ret <= 0) {
				break;
			}
			// 下载卡
			ret = addCards();
			if (ret <= 0) {
				break;
			}
			// 重新启动实时处理引擎和紧急表引擎
			ret = restartTask(1);
			if (ret <= 0) {
				break;
			}
			ret = restartTask(2);
			if (ret <= 0) {
				break;
			}
			// 还原输出口状态
			ret = driveSavedOutputs();

			// Only the result of driveSavedOutputs decides between event 607 and event 606.
			if(ret<=0){
				addLogEvents(new Date(System.currentTimeMillis()), 607, panel.getName()+"-"+panel.getRecNum());
			}else{
				addLogEvents(new Date(System.currentTimeMillis()), 606, panel.getName()+"-"+panel.getRecNum());
			}

			sendCmdRet(0x07, ret, panel.getRecNum());

		} while (false);
		
		return ret;
	}
	
	// 设置门组和门禁组
	private int setAccessGroups() {

		// Each setter starts at 1, so an interrupted thread that skips the body still reports
		// success, and an exception returns whatever ret held at that point.
		int ret = 1;
		try {
			if(!isInterrupted()){
				DataHelper mDataHelper = DataHelper.getInstance(context);
				mDataHelper.Open();
				AccessLevelDaoImpl accessLevelDaoImpl = new AccessLevelDaoImpl(mDataHelper.getDb(), operatorId);
				AccessLevelListDaoImpl accessLevelListDaoImpl = new AccessLevelListDaoImpl(mDataHelper.getDb(), operatorId);
				List<AccessLevel> als = accessLevelDaoImpl.getHIDByPanelId(panel.getRecNum());
				
				//必须重新组织access group和door group的ID号
				AccessGroup[] accessGroups = new AccessGroup[als.size()];
				DoorGroup[] doorGroups;
				int aCount = 0;
				int dCount = 0;
				// The array is sized for the worst case of one door group per time zone entry
				// across all access levels. For example, three levels with 2, 1 and 4 entries give
				// 7 slots even if only 4 distinct groups remain.
				int dSumCount = getDoorGroupCount(als);
				doorGroups = new DoorGroup[dSumCount];
				for(AccessLevel al : als){
					accessGroups[aCount] = new AccessGroup();
					accessGroups[aCount].setId(al.getALNum());
					List<AccessLevelList> tzLists = accessLevelListDaoImpl.getTZByALId(al.getRecNum());
					int doorCount = tzLists.size();
					accessGroups[aCount].setDoorCount(doorCount);
					int doorIdx = 0;
					for(AccessLevelList tzList : tzLists){
						doorGroups[dCount] = new DoorGroup();
						doorGroups[dCount].setId(dCount+1);
						// The id is set before the duplicate check; if a match is found it is
						// replaced with the earlier group's id below.
						accessGroups[aCount].setDoorGroupId(doorIdx, dCount+1);
						accessGroups[aCount].setTZId(doorIdx, tzList.getTzNum());
						List<AccessLevelList> rdrLists = accessLevelListDaoImpl.getHIDReaderByParams(al.getRecNum(), tzList.getTzOrELDvcId(), panel.getRecNum());
						doorGroups[dCount].setReaderNums(rdrLists.size());
						int j = 0;
						for(AccessLevelList rdrList : rdrLists){
							doorGroups[dCount].setReaderId(j, rdrList.getRdrDvcId());
							j++;
						}
						ReturnObject doorGroupId = new ReturnObject();
						// A duplicate reuses the id of the earlier door group, and dCount is not
						// advanced, so slot dCount is overwritten by the next time zone. Door
						// group ids stay dense from 1 to dCount.
						if(checkDoorGroup(doorGroups,dCount, doorGroupId)){
							accessGroups[aCount].setDoorGroupId(doorIdx, doorGroupId.getValue());
						}else{
							dCount += 1;
						}
						
						doorIdx += 1;
					}
					aCount += 1;
				}
				
				// Only the first dCount slots hold distinct groups, so the trailing unused slots
				// are left out of what is sent.
				DoorGroup[] doorGroups_download = new DoorGroup[dCount];
				for(int i=0;i<dCount;i++){
					doorGroups_download[i] = doorGroups[i];
				}
				AccessGroup[] accessGroups_download = new AccessGroup[aCount];
				for(int i=0;i<aCount;i++){
					accessGroups_download[i] = accessGroups[i];
				}
				
				// Because setDoorGroups is called first, a failure there means setAccessGroups is
				// never sent.
				ret = vertx.setDoorGroups(doorGroups_download);
				extractCommBuf("vertx.setDoorGroups", ret);
				if(isInterrupted()){
					return ret;
				}
				// Access groups point at door group ids, so they are sent only after the door
				// groups were accepted.
				if(ret>0){
					ret = vertx.setAccessGroups(accessGroups_download);
					extractCommBuf("vertx.setAccessGroups", ret);
					if(isInterrupted()){
						return ret;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.setAccessGroups----->"+e.toString());
		}
		
		return ret;
	}
	
	
	// 检查是否有重复的Door Group，如有则通过doorGroupId返回其ID并返回true,否则返回false
	private boolean checkDoorGroup(DoorGroup[] doorGroups, int dCount, ReturnObject doorGroupId) {

		boolean ret = false;
		// doorGroupId is reset to 0 first, so on a false return it never carries a stale id from
		// an earlier call.
		doorGroupId.setValue(0);

		try {
			for (int i = 0; i < dCount; i++) {
				// Only slot dCount is compared against slots 0..dCount-1; two groups match when
				// their reader counts and reader ids agree in the same order, so the same readers
				// listed in a different order form a new group.
				if (doorGroups[dCount].getReaderNums() == doorGroups[i].getReaderNums()) {
					boolean firstFlag = true;
					for (int j = 0; j < doorGroups[dCount].getReaderNums(); j++) {
						if (doorGroups[dCount].getReaderId(j) != doorGroups[i].getReaderId(j)) {
							firstFlag = false;
							break;
						}
					}
					if (firstFlag) {
						ret = true;
						doorGroupId.setValue(doorGroups[i].getId());
						break;
					}
				}
			}

		} catch (Exception e) {

			Log.e(TAG, "VertXPollThread.checkDoorGroup----->" + e.toString());
		}

		return ret;
	}

	// 获取Door Group总数
	private int getDoorGroupCount(List<AccessLevel> als) {

		int dCount = 0;

		try {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			AccessLevelListDaoImpl accessLevelListDaoImpl = new AccessLevelListDaoImpl(mDataHelper.getDb(), operatorId);
			for (AccessLevel al : als) {
				List<AccessLevelList> alLists = accessLevelListDaoImpl.getTZByALId(al.getRecNum());
				dCount += alLists.size();
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getDoorGroupCount----->" + e.toString());
		}

		return dCount;
	}

	// 下载卡
	private int addCards() {
		int ret = 1;
		boolean isAll = true;
		try {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			CardInfoDaoImpl cardInfoDaoImpl = new CardInfoDaoImpl(mDataHelper.getDb(), operatorId);
			List<CardInfo> cardInfos = cardInfoDaoImpl.getAll();
			for (CardInfo cardInfo : cardInfos) {
				ret = downloadCard(cardInfo);
				if(ret<=0){
					addLogEvents(new Date(System.currentTimeMillis()), 607, panel.getName()+"-"+panel.getRecNum()+";CardId="+cardInfo.getCardId());
					isAll=false;
				}
			}
			
			if(isAll)
				return 1;
			else
				return 0;

		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.addCards----->" + e.toString());
		}

		// This is reached only after an exception, and then holds the result of the last card
		// tried, or 1 if none was tried.
		return ret;
	}

	// 设置卡格式
	private int setFormatsFile() {

		int ret = 1;
		try {
			if(!isInterrupted()){
				DataHelper mDataHelper = DataHelper.getInstance(context);
				mDataHelper.Open();
				CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(mDataHelper.getDb(), operatorId);
				List<CardFormat> cardformats = cardFormatDaoImpl.getByPanelId(panel.getRecNum());
				com.galsatia.vertx.bean.CardFormat[] vertxCardFormats = new com.galsatia.vertx.bean.CardFormat[cardformats.size()];
				int index = 0;
				for (CardFormat cardformat : cardformats) {
					vertxCardFormats[index] = new com.galsatia.vertx.bean.CardFormat();
					// Format ids start at 1 in list order. setCardSetsFile reads the same list and
					// uses index+1 as the formatId, so the two must stay in the same order.
					vertxCardFormats[index].setId(index + 1);
					// Format number 26 uses a fixed file name. Other formats build the name from
					// the number and the facility code; for example, number 37 with facility code
					// 100 gives "h37_100.vff". The file size recorded is the length of the file
					// name string.
					if (cardformat.getNumber() == 26) {
						vertxCardFormats[index].setFormatFile("h10301.eff");
						vertxCardFormats[index].setFileSize(vertxCardFormats[index].getFormatFile().length());
					} else {
	    				vertxCardFormats[index].setFormatFile("h%%1_%%2.vff".replace("%%1", "" + cardformat.getNumber()).replace("%%2", "" + cardformat.getFacilityCode()));
						vertxCardFormats[index].setFileSize(vertxCardFormats[index].getFormatFile().length());
					}
					index++;
				}
				ret = vertx.setFormats(vertxCardFormats);
				extractCommBuf("vertx.setFormats", ret);
				if(isInterrupted()){
					return ret;
				}
			}
			
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.setFormatsFile----->" + e.toString());
		}

		return ret;
	}

	// 设置CardSet
	private int setCardSetsFile() {

		int ret = 1;

		try {
			if(!isInterrupted()){
				DataHelper mDataHelper = DataHelper.getInstance(context);
				mDataHelper.Open();
				CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(mDataHelper.getDb(), operatorId);
				List<CardFormat> cardformats = cardFormatDaoImpl.getByPanelId(panel.getRecNum());
				CardSet[] cardsets = new CardSet[cardformats.size()];
				int index = 0;
				for (CardFormat cardformat : cardformats) {
					cardsets[index] = new CardSet();
					cardsets[index].setId(index + 1);
					cardsets[index].setFormatId(index + 1);
					// Each card set has a single field 'A', set to the facility code of its
					// format.
					cardsets[index].setFieldCount(1);
					cardsets[index].setField(0, 'A');
					cardsets[index].setFieldValue(0, cardformat.getFacilityCode());
					index++;
				}
			
				ret = vertx.setCardSets(cardsets);
				extractCommBuf("vertx.setCardSets", ret);
				if(isInterrupted()){
					return ret;
				}
				
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.setCardSetsFile----->" + e.toString());
		}

		return ret;

	}

	
	private void handlerClearCard(CtrlCmd cmd) {
		int ret = 0;
		try {
			if(!isInterrupted()){
				// clearALLCard is called with 10000; its meaning is defined by SkyVertXImpl.
				ret = vertx.clearALLCard(10000);
				extractCommBuf("vertx.clearALLCard", ret);
				if(isInterrupted()){
					return;
				}
				if(ret<=0){
					addLogEvents(new Date(System.currentTimeMillis()), 631, "");
				}else{
					addLogEvents(new Date(System.currentTimeMillis()), 630, "");
				}
				sendCmdRet(0x0b, ret, panel.getRecNum());
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "VertXPollThread.handlerClearCard----->"+e.toString());
		}
	}
	
	/**
	 * 处理输出等命令
	 * Param1:设备编号（输出口、读卡器、子系统中的继电器或者报警点等）
	 * Param2:～0x80代表读卡器输出否则，8：开锁 9：闭锁 bit6：输出ON的动作状态，bit67：继电器复位状态
	 * 
	 * */
	private void handlerOutput(CtrlCmd cmd) {
		int ret = 1;
		boolean find = false;//是否找到可控设备
		String memo = "";
		try {
			if(!isInterrupted()){
				RelayStatus relay = getRelayById(cmd.getParam1());
				if(relay!=null){
					InterfaceOut interfaceOut = new InterfaceOut();
					int interfaceId = getInterfaceId(cmd.getParam1());
					int address = relay.getAddress();
					interfaceOut.setInterfaceId(interfaceId);
					// Interface 32 is driven directly from the relay address. Bit 0x80 of Param2
					// selects the host control path, where 0x0c is added to the address and bit
					// 0x40 gives the on or off state. Otherwise the output port path is used,
					// which needs bit 8 set and takes the state from the low two bits.
					if(interfaceId == 32){
						if((cmd.getParam2()&0x80)>0){
							interfaceOut.setFunCode(address+0x0c);//上位机控制方式
							if((cmd.getParam2()&0x40)>0){
								interfaceOut.setStatus(1);
							}else{
								interfaceOut.setStatus(0);
							}
						}else{
							interfaceOut.setFunCode(address);//输出口控制方式
							if((cmd.getParam2()&8)>0){
								interfaceOut.setStatus(cmd.getParam2()&3);
							}else{
								ret = 0;
								return;
							}
						}
						memo=panel.getName()+"-辅助输出"+(address+1);
					}else{
						ReaderStatus reader = getReaderByRelayId(cmd.getParam1());
						if(reader!=null){
							if((cmd.getParam2()&0x80)>0){
								//上位机控制方式
								switch(address){
								case 0:
									// Readers with an address below 0x80 use the first code of
									// each pair, and others use the second. Relay addresses other
									// than 0 and 1 leave the function code unset.
									if(reader.getAddress()<0x80){
										interfaceOut.setFunCode(0xa0);
									}else{
										interfaceOut.setFunCode(0xa1);
									}
									memo=reader.getName()+"-锁输出";
									break;
								case 1:
									if(reader.getAddress()<0x80){
										interfaceOut.setFunCode(0xa2);
									}else{
										interfaceOut.setFunCode(0xa3);
									}
									memo=reader.getName()+"-辅助输出";
									break;
								default :
									break;
								}
								if((cmd.getParam2()&0x40)>0){
									interfaceOut.setStatus(1);
								}else{
									interfaceOut.setStatus(0);
								}
							}else{
								//输出口控制方式
								switch(address){
								case 0:
									if(reader.getAddress()<0x80){
										interfaceOut.setFunCode(0);
									}else{
										interfaceOut.setFunCode(0x10);
									}
									memo=reader.getName()+"-锁输出";
									break;
								case 1:
									if(reader.getAddress()<0x80){
										interfaceOut.setFunCode(1);
									}else{
										interfaceOut.setFunCode(0x11);
									}
									memo=reader.getName()+"-辅助输出";
									break;
								default :
									break;
								}
								if((cmd.getParam2()&8)>0){
									interfaceOut.setStatus(cmd.getParam2()&3);
								}else{
									ret = 0;
									return;
								}
							}
							
							find = true;
						}
						
						if(!find){
							AlarmStatus alarm = getAlarmByRelayId(cmd.getParam1());
							if(alarm!=null){
								if((cmd.getParam2()&0x80)>0){
									//上位机控制方式
									switch(alarm.getObjectSubTypeId()){
									case 1060://CA型报警
										interfaceOut.setFunCode(address+0x60);
										break;
									case 1061://P2型报警
										interfaceOut.setFunCode(address+0x6c);
										break;
									default:
										break;
									}
									
									memo=alarm.getName()+"-输出"+(address+1);
									if((cmd.getParam2()&0x40)>0){
										interfaceOut.setStatus(1);
									}else{
										interfaceOut.setStatus(0);
									}
								}else{
									//输出口控制方式
									switch(alarm.getObjectSubTypeId()){
									case 1060://CA型报警
										interfaceOut.setFunCode(address+0);
										break;
									case 1061://P2型报警
										interfaceOut.setFunCode(address+0);
										break;
									default:
										break;
									}
									// This status is always overwritten below, or the method
									// returns before the command is sent.
									interfaceOut.setStatus(cmd.getParam2()&0x3f);
									memo=alarm.getName()+"-输出"+(address+1);
									if((cmd.getParam2()&8)>0){
										interfaceOut.setStatus(cmd.getParam2()&3);
									}else{
										ret = 0;
										return;
									}
								}
							}else{
								ret = 0;
								return;
							}
						}
										
					}
					
					ret = vertx.setCommand(interfaceOut);
					extractCommBuf("vertx.setCommand", ret);
					if(isInterrupted()){
						return;
					}else{
						// Only a negative ret is logged as a failure, and a ret of 0 takes the
						// success branch. Only Param2 values 0x08 and 0x09 log events or update
						// the cached relay status.
						if(ret<0){
							switch(cmd.getParam2()){
							case 0x08:
								addLogEvents(new Date(System.currentTimeMillis()), 617, memo);
								break;
							case 0x09:
								addLogEvents(new Date(System.currentTimeMillis()), 615, memo);
								break;
							}
						}else{
							switch(cmd.getParam2()){
							case 0x08:
								setRelayStatus(relay, 0);
								addLogEvents(new Date(System.currentTimeMillis()), 616, memo);
								break;
							case 0x09:
								setRelayStatus(relay, 1);
								addLogEvents(new Date(System.currentTimeMillis()), 614, memo);
								break;
							}
						}
					}
				}else{
					ret = 0;
				}
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "VertXPollThread.handlerOutput----->"+e.toString());
		}
		finally{
			// The result goes out in finally, so it is sent on every path, including early
			// returns, interrupts and exceptions, keyed by Param1.
			sendCmdRet(0x0c, ret, cmd.getParam1());
		}
	}
}
