package com.galsatia.vertx;
import android.util.Log;

import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.CtrlCmd;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.Panel_HID;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.AlarmStatus;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.vertx.bean.InterfaceOut;
import com.galsatia.vertx.bean.PTPGateway;
import com.galsatia.vertx.bean.PTPReader;
import com.galsatia.vertx.bean.SavedOutputs;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VertXPollThread extends PollThread {
	SkyVertXImpl vertx;
	String TAG;
	
	/**
	 * Steps run strictly in order and each needs the one before to return > 0: save outputs, send
	 * the common files, restart tasks 1, 2 and 5, then drive the saved outputs. Success or failure
	 * is logged as event 604 or 605, and the result is always reported through sendCmdRet, even
	 * when an exception is thrown.
	 */
	private void handlerHardware(CtrlCmd cmd){
    	int ret = 0;
    	
    	List<SavedOutputs> saveOutputsList = new ArrayList<SavedOutputs>(); 
    	try{
    		//保存即将驱动的输出
    		ret = getSavedOutputs(saveOutputsList);
    		if( ret>0 ){
		    	//通用命令List
		    	ret = HandlerCommon();
		    	if( ret > 0 ){
		    		//重启任务模块
		    		ret = restartTask(1);
		    		if( ret > 0 ){
			        	ret = restartTask(2);
			        	if( ret > 0 ){
				        	ret = restartTask(5);
				        	//驱动即将驱动的输出
				        	if( ret > 0 ){
				        		ret = driveSavedOutputs();
				        	}
			        	}
		    		}
		    	}
    		}
    	}finally{
    		if( ret > 0 )
    			addLogEvents(new Date(System.currentTimeMillis()),604,panel.getName()
	    				+ "-" + panel.getRecNum());
    		else
    			addLogEvents(new Date(System.currentTimeMillis()),605,panel.getName()
	    				+ "-" + panel.getRecNum());
    		sendCmdRet(4, ret, panel.getRecNum());
    	}
	    
		// Every outcome is reported in the finally block above.
		return;
	}

	private int getInfInternalId(){
		int ret = 1;
		return 	ret;
	}
	
    private int setHardwareAudio(){
     
    	// This starts at 1, so a panel with no matching readers counts as success.
    	int ret = 1;
    	try{
    		if( !isInterrupted() ){
    			DataHelper mDataHelper = DataHelper.getInstance( context );
    			mDataHelper.Open();
    			ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
    			
    			InterfaceOut interfaceOut = new InterfaceOut();
    	    	List<ReaderStatus> readerstatusList = panel.getReaders();
    	    	for( ReaderStatus readerstatus : readerstatusList ){
					// getById is cast without a null check, so a reader with no record throws; the
					// catch below logs it and returns the last ret.
					Reader_HID reader = (Reader_HID)readerDaoImpl.getById( readerstatus.getRecNum() );
					// Port 3, address 0x85 gives (3/2)*16 + (0x85 & 0x7F) = 16 + 5 = 21; the mask
					// drops the high bit, which setHardwareAudio does not filter on.
					int interfaceId = (readerstatus.getPort() / 2) * 16 + (readerstatus.getAddress() & 0x7F);
			    	interfaceOut.setInterfaceId( interfaceId );
    	    		// Subtypes 1050/1052/1054 send function codes 14, 11, 10 in order, and
    	    		// 1051/1053 send 27, 26; each step runs only if the one before returned > 0.
    	    		// The status is 1 when the reader's buzzer is on and 0 when it is off.
    	    		switch(readerstatus.getObjectSubTypeId()){
    	    		case 1050:
    	    		case 1052:
    	    		case 1054:
    	    			
    	    			interfaceOut.setFunCode( 14 );
    	    			interfaceOut.setStatus( reader.isBuzzer() ? 0x01: 0x00 );
    	    		 	ret = vertx.setCommand( interfaceOut );
    	    		 	
    	    			extractCommBuf( "vertx.setCommand", ret );
    	    			if( isInterrupted() )
    	    				return ret;
    	    			if( ret > 0 ){
    	    				interfaceOut.setFunCode( 11 );
    	    				interfaceOut.setStatus( reader.isBuzzer() ? 0x01: 0x00 );    	    				
    	    		 		ret = vertx.setCommand( interfaceOut );
    	    		 		
    	    				extractCommBuf( "vertx.setCommand", ret );
    	    				if( isInterrupted() )
    	    					return ret;
    	    				if( ret > 0 ){
		    					interfaceOut.setFunCode( 10 );
		    					interfaceOut.setStatus( reader.isBuzzer() ? 0x01: 0x00 );
		        		 		ret = vertx.setCommand( interfaceOut );
		
		            			extractCommBuf( "vertx.setCommand", ret );
		            			if( isInterrupted() )
		            				return ret;
    	    				}
    	    			}
	    				break;
    	    		case 1051:
    	    		case 1053:
    	    			interfaceOut.setFunCode( 27 );
    	    			interfaceOut.setStatus( reader.isBuzzer() ? 0x01: 0x00 );
    	    			ret = vertx.setCommand( interfaceOut );
    					
    					extractCommBuf( "vertx.setCommand", ret );
    					if( isInterrupted() )
    						return ret;
    					if( ret > 0 ){
	    					interfaceOut.setFunCode( 26 );
	    					interfaceOut.setStatus( reader.isBuzzer() ? 0x01: 0x00 );
	    			 		ret = vertx.setCommand( interfaceOut );
	
	    					extractCommBuf( "vertx.setCommand", ret );
	    					if( isInterrupted() )
	    						return ret;
    					}
    					break;
				default:
					break;
    	    		}
    	    	}
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setHardwareAudio----->" + e.toString());
    	}
    	return ret;
    }
    
    private int setInternalId(){
    	int ret = 1, interfaceId = 0;
    	
    	try{
    		if( !isInterrupted() ){
    			
    			// Only subtype 30 sets interface id 32; subtypes 31 and 32 send 0 with internal
    			// ids 1 and 5. Any other subtype leaves ret at 1 and sends nothing.
    			switch( panel.getObjectSubTypeId() ){
				case 30:
					interfaceId = 32;
					ret = vertx.setInternalId( 0, interfaceId, panel.getAddress() );
					extractCommBuf( "vertx.setInternalId", ret );
					if( isInterrupted() )
						break;
					break;
				case 31:
					ret = vertx.setInternalId( 1, interfaceId, panel.getAddress() );
					extractCommBuf( "vertx.setInternalId", ret );
					if( isInterrupted() )
						break;
					break;
				case 32:
					ret = vertx.setInternalId( 5, interfaceId, panel.getAddress() );
					extractCommBuf( "vertx.setInternalId", ret );
					if( isInterrupted() )
						break;
					break;
				default:
					break;
    			}
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setInternalId----->" + e.toString());
    	}
    	return ret;
    }
    
    //保存即将驱动的输出
    private int getSavedOutputs( List<SavedOutputs> saveOutputsList ){
    	// This starts at 0, so a panel with no readers or alarms counts as a failure, and
    	// handlerHardware then stops.
    	int ret = 0;
    	
    	try{
    		if( !isInterrupted() ){
    			//读卡器
		    	List<ReaderStatus> readerstatusList = panel.getReaders();
		    	for( ReaderStatus readerstatus : readerstatusList ){
					if( readerstatus.getAddress() < 128 ){
						// Interface id packs two ports per group of 16: port 3, address 5 gives
						// (3/2)*16+5 = 21. Unlike the drive and file paths, the address is not
						// masked with 0x7F here, but the < 128 guard above keeps it equal.
						int interfaceId = (readerstatus.getPort() / 2) * 16 + readerstatus.getAddress();
						SavedOutputs sOutput = new SavedOutputs();
				    	
				    	ret = vertx.getSaveOutputs( interfaceId, sOutput );
				    	
				    	extractCommBuf( "vertx.getSaveOutputs", ret );
				    	
				    	if( isInterrupted() )
				    		return ret;
				    	// -1500 / -1502 are tolerated and treated as success
				    	if( ret == -1500 || ret == -1502 ){
				    		ret = 1;
						}else if( ret <= 0 ){
				    		return ret;
				    	}
						saveOutputsList.add( sOutput );
					}
		    	}
		    	
		    	//报警模块
		    	List<AlarmStatus> alarmList = panel.getAlarms();
		    	for( AlarmStatus alarm : alarmList ){
					int interfaceId = (alarm.getPort() / 2) * 16 + alarm.getAddress();
					SavedOutputs sOutput = new SavedOutputs();
				    	
			    	ret = vertx.getSaveOutputs( interfaceId, sOutput );
			    	
			    	extractCommBuf( "vertx.getSaveOutputs", ret );
			    	
			    	if( isInterrupted() )
			    		return ret;
			    	if( ret == -1500 || ret == -1502 ){
			    		ret = 1;
					}else if( ret <= 0 ){
			    		return ret;
			    	}
					saveOutputsList.add( sOutput );
		    	}
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.getSavedOutputs----->" + e.toString());
    	}
    	return ret;
    }
    
    private int setClock(){
    	int ret = 1;
    	
    	try{
    		if( !isInterrupted() ){
				ret = vertx.setClock( new Date( System.currentTimeMillis() ) );
				extractCommBuf( "vertx.setClock", ret );
				if( isInterrupted() )
					return ret;
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setClock----->" + e.toString());
    	}
    	return ret;
    }
    
    /**
     * Files are sent in a fixed chain that stops at the first result <= 0, and that result is
     * returned. The checkEncryptFile check must pass before anything is written.
     */
    private int HandlerCommon(){
    	int ret = 0;
    	
    	ret = checkEncryptFile();
    	if( ret > 0 ){
	    	ret = setClock();		//设置时钟
	    	if( ret > 0 ){
	    		ret = setMultiManRulesFile();//多人刷刷验证规则
    			if( ret > 0 ){
	    			ret = setReadersFile();	//读卡器设置
			    	if( ret > 0 ){
			    		ret = setHolidayFile();			//设置节假日
				    	if( ret > 0 ){
				    		ret = setSechdulesFile();	//设置时间计划
					    	if( ret > 0 ){
					    		ret = setIOLinkerRulesFile();//设置I/O连接规则
						    	if( ret > 0 ){
							    	ret = setRS485ParamsFile();	//设置RS485参数
							    	if( ret > 0 ){
								    	ret = setPinReadersFile();	//设置固定PIN验证
								    	if( ret > 0 ){
								    		ret = setSaveOutputFile();
								    		if( ret > 0 ){
								    			ret = setPTPGatewayFile();//设置PTP网关
								    			if( ret > 0 ){
								    				ret = setElevatorFile();//设置电梯
								    			}
								    		}
								    	}
					    			}
						    	}
					    	}
	    				}
			    	}
    			}
	    	}
    	}
    	return ret;
    	
    }
    
    private int setElevatorFile(){
    	int ret = 1;
    	
    	// The result of the comparison is discarded, so this always returns 1.
    	panel.getVersion().compareTo("2.3.1");
    	return ret;
    }
    
    private int driveSavedOutputs(){
    	int ret = 1;
    	
    	try{
    		if( !isInterrupted() ){
    			
    			List<ReaderStatus> readerstatusList = panel.getReaders();
    			for( ReaderStatus readerStatus:readerstatusList ){
					// Readers with address 128 or more are skipped here, the same as when outputs
					// are saved.
					if( readerStatus.getAddress() < 128 ){
						int interfaceId = (readerStatus.getPort() / 2) * 16 + (readerStatus.getAddress() & 0x7F);
		    			ret = vertx.driveSaveOutputs( interfaceId );
		    			
		    			extractCommBuf( "vertx.driveSaveOutputs", ret );
		    			
		    			if( isInterrupted() )
		    				return ret;
		    			if( ret <= 0 )
		    				return ret;
					}
    			}
    			
    			List<AlarmStatus> alarmList = panel.getAlarms();
    			for( AlarmStatus alarm:alarmList ){
					int interfaceId = (alarm.getPort() / 2) * 16 + (alarm.getAddress() & 0x7F);
	    			ret = vertx.driveSaveOutputs( interfaceId );
	    			
	    			extractCommBuf( "vertx.driveSaveOutputs", ret );
	    			
	    			if( isInterrupted() )
	    				return ret;
	    			// Unlike the reader loop, a failure here only breaks, so the method returns
	    			// the failed ret and handlerHardware still sees it as a failure.
	    			if( ret <= 0 )
	    				break;
    			}
    		
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.driveSavedOutputs----->" + e.toString());
    	}
    	return ret;
    }
    
    private int restartTask(int taskId){
    	int ret = 1;
    	
    	try{
    		if( !isInterrupted() ){
    			ret = vertx.reStartTask( taskId );
    			extractCommBuf( "vertx.reStartTask", ret );
    		
    			if( isInterrupted() )
    				return ret;
    		}
       	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.restartTask----->" + e.toString());
    	}
    	return ret;
    }
    
    private int setPTPAdjacentReaderFile(){
    	int ret = 1;
    	
    	try{
    		if( !isInterrupted() ){
    			List<ReaderStatus> readerstatusList = panel.getReaders();
    			
    			// Every reader gets this panel's address as its internal id.
    			PTPReader[] ptpReaders = new PTPReader[readerstatusList.size()];
    			int i = 0;
    			for(ReaderStatus readerStatus:readerstatusList){
    				ptpReaders[i] = new PTPReader();
    				ptpReaders[i].setReaderId(readerStatus.getRecNum());
    				ptpReaders[i].setInternalId(panel.getAddress());
    				i++;
    			}
    		
    			ret = vertx.setPTPAdjacentReaders( ptpReaders );
    			
    			extractCommBuf( "vertx.setPTPAdjacentReaders", ret );

    			if( isInterrupted() )
    				return ret;
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setPTPAdjacentReaderFile----->" + e.toString());
    	}
    	return ret;
    }
    private int setPTPGatewayFile(){
    	int ret = 1;
    	
    	try{
    		if( !isInterrupted() ){
	    		DataHelper mDataHelper = DataHelper.getInstance( context );
				mDataHelper.Open();
				PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(), operatorId); 
    			List<ObjectT> objectList = panelDaoImpl.getAll_Panel_HID();

    			// Every panel in the database is sent as a gateway, not only this one. The local
    			// name panel hides the field inside the loop.
    			PTPGateway[] ptpGateways = new PTPGateway[objectList.size()];
    			int i = 0;
    			for(ObjectT mObject:objectList){
    				Panel_HID panel = (Panel_HID)mObject;
    				ptpGateways[i] = new PTPGateway();
    				ptpGateways[i].setInternalId(panel.getAddress());
    				ptpGateways[i].setGatewayIP(panel.getIpAddr());
    				i++;    				
    			}
    			
    			ret = vertx.setPTPGateways( ptpGateways );
    			
    			extractCommBuf( "vertx.setPTPGateways", ret );

    			if( isInterrupted() )
    				return ret;
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setPTPGatewayFile----->" + e.toString());
    	}
    	return ret;
    }
    
    private int setSaveOutputFile(){
    	int ret = 1;
    	try{
    		if( !isInterrupted() ){
    			SavedOutputs[] readersSaveOutputs = null;
    			List<ReaderStatus> readerstatusList = panel.getReaders();
    			int readerCount = 0;
    			if(readerstatusList.size() > 0 ){
    				// The array is sized to all readers, but only entries with address < 128 are
    				// filled; readerCount tracks how many, so only that many are copied below.
    				readersSaveOutputs = new SavedOutputs[readerstatusList.size()];
					for(ReaderStatus readerStatus:readerstatusList){
						if( readerStatus.getAddress() < 128 ){
		    				readersSaveOutputs[readerCount] = new SavedOutputs();
		    				int interfaceId = (readerStatus.getPort() / 2) * 16 + (readerStatus.getAddress() & 0x7F);
		    				readersSaveOutputs[readerCount].setInterfaceId( interfaceId );
		    				
		    				// This is the same fixed output list for every reader with address <
		    				// 128.
		    				int outputs[] = new int[]{0, 1, 10, 11, 14, 16, 17, 26, 27, 160, 161, 162, 163}; 
		    				readersSaveOutputs[readerCount].setOutputCount(outputs.length);
		    				for(int j = 0; j < outputs.length;j++){
		    					readersSaveOutputs[readerCount].setOutputs(j, outputs[j]); 
		    				}
		    				readerCount++;
						}
	    			}
				}
    			
    			SavedOutputs[] alarmSavedOutputs = null;
    			List<AlarmStatus> alarmList = panel.getAlarms();
    			if( alarmList.size() > 0 ){
    				alarmSavedOutputs = new SavedOutputs[alarmList.size()];
	    			int j = 0;
					for(AlarmStatus alarm:alarmList){
    					alarmSavedOutputs[j] = new SavedOutputs();
    					// Alarm entries use the raw address as interface id, while getSavedOutputs
    					// and driveSavedOutputs use (port/2)*16 + address for the same alarm.
    					alarmSavedOutputs[j].setInterfaceId(alarm.getAddress());
    					
						// Subtypes other than 1060 and 1061 still get an entry, with only its
						// interface id set.
						switch( alarm.getObjectSubTypeId() ){
			    		case 1060:
		    				int[] outputs_1060 = new int[]{0, 1, 2, 3, 4, 96, 97};
		    				alarmSavedOutputs[j].setOutputCount(outputs_1060.length);
		    				for(int k = 0; k < outputs_1060.length;k++){
		    					alarmSavedOutputs[j].setOutputs(k, outputs_1060[k]); 
		    				}
		    				break;
		    			case 1061:
		    				int[] outputs_1061 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
		    						108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119};
		    				alarmSavedOutputs[j].setOutputCount(outputs_1061.length);
		    				for(int k = 0; k < outputs_1061.length;k++){
		    					alarmSavedOutputs[j].setOutputs(k, outputs_1061[k]); 
		    				}
		    				break;
		    			default:
		    				break;
			    		}
						++j;
					}
    			}
    			
    			SavedOutputs[] savedOutputs = null;
    			int count = 0;
    			if( readerCount > 0 )
    				count = readerCount;
    			if( alarmSavedOutputs != null && alarmSavedOutputs.length > 0 )
    				count += alarmSavedOutputs.length;
    			// Empty slots are created first so the array has no nulls even when no reader or
    			// alarm qualifies; the copies below then replace them, readers first and alarms
    			// after readerCount.
    			savedOutputs = new SavedOutputs[count];
    			
    			for( int l = 0; l < count ; l++ )
    				savedOutputs[l] = new SavedOutputs();
    			
    			if( readersSaveOutputs != null )
    				System.arraycopy( readersSaveOutputs, 0, savedOutputs, 0, readerCount );
    			
    			if( alarmSavedOutputs != null )
    				System.arraycopy( alarmSavedOutputs, 0, savedOutputs, readerCount, 
    					alarmSavedOutputs.length );
    			
    			ret = vertx.setSavedOutputs( savedOutputs );
    			
    			extractCommBuf( "vertx.setSavedOutputs", ret );

    			if( isInterrupted() )
    				return ret;
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setSaveOutputFile----->" + e.toString());
    	}
    	return ret;
    }
    
}
