package com.galsatia.vertx;

import com.galsatia.vertx.bean.AccessGroup;
import com.galsatia.vertx.bean.Card;
import com.galsatia.vertx.bean.CardCount;
import com.galsatia.vertx.bean.CardFormat;
import com.galsatia.vertx.bean.CardSet;
import com.galsatia.vertx.bean.CardStatus;
import com.galsatia.vertx.bean.DoorGroup;
import com.galsatia.vertx.bean.Holiday;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.bean.Schedule;
import com.galsatia.vertx.bean.VertXReader;
import com.galsatia.vertx.socket.SkySocketImpl;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Controller client: card commands go out as createCommand calls with positional string
 * parameters, and each configuration table is sent as a text file written under
 * /mnt/apps/data/TaskConfig.
 */
public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao{

	private String tempPath = null;

	/**
	 * The 20 slots are positional and the order must match command 27/1027. Booleans are sent as
	 * "1"/"0", and a missing value is sent as "0", never an empty string.
	 */
	@Override
	public int addModifyCard3(Card cardinfo) {
	    String [] inParam = new String[20];
	    String sStartDate="0";
	    String sEndDate="0";
	    int isNoFormat;
	    
	    if ( cardinfo.isNoFormat() ) {
			isNoFormat =1;	     	
        } else {
			isNoFormat =0;	     	
		}
	    String sCardId = new String(cardinfo.getCardId());
        int passbackExempt=0;
        if(cardinfo.isPassbackExempt())
        	passbackExempt=1;
        
        int inputSuppressed=0;
        if(cardinfo.isInputSuppressed())
        	inputSuppressed=1;
        
        int extendedAccess=0;
        if(cardinfo.isExtendedAccess())
        	extendedAccess=1;
        
        int pinCmd=0;
        if(cardinfo.isPinCmd())
        	pinCmd=1;
                
        int cardIssueLevel=0;
        if(cardinfo.isCardIssueLevel())
        	cardIssueLevel=1;
        
        // Both dates must be present. If either is null, both slots stay "0". Dates are formatted
        // as yyyy/MM/dd-HH:mm:ss.
        if( cardinfo.getStartDate() != null && cardinfo.getEndDate() != null)
        {
        	SimpleDateFormat   sf   =   new   SimpleDateFormat( "yyyy/MM/dd-HH:mm:ss",Locale.CHINA);
      	 	Calendar cal=Calendar.getInstance();
      	 	cal.setTime(cardinfo.getStartDate());
      	 	// A Calendar year of 0 is treated as "no date" and sent as "0".
      	 	if(cal.get(Calendar.YEAR) != 0){
      	 		sStartDate  =  sf.format(cardinfo.getStartDate());  
      	 	}else{
      	 		sStartDate  =  "0";
      	 	}      	 	
      	 	
      	 	// the end date falls back to the start date when it is not later
      	 	if(cardinfo.getStartDate().getTime() < cardinfo.getEndDate().getTime())
      	 	{
      	 		cal.setTime(cardinfo.getEndDate());
          	 	if(cal.get(Calendar.YEAR) != 0){
          	 		sEndDate =  sf.format(cardinfo.getEndDate());  
          	 	}else{
          	 		sEndDate = "0";
          	 	}
      	 	}else
      	 	{
      	 		// Here the end date is not later than the start date, so the start date is sent as
      	 		// the end too. The controller never receives an end date before the start.
      	 		cal.setTime(cardinfo.getStartDate());
          	 	if(cal.get(Calendar.YEAR) != 0){
          	 		sEndDate =  sf.format(cardinfo.getStartDate());  
          	 	}else{
          	 		sEndDate = "0";
          	 	}
      	 	}
        	
		}
        
        inParam[0]="" + cardinfo.getCardSet();
        inParam[1]="" + isNoFormat;
        inParam[2]="" + sCardId;
        // An empty PIN is sent as "0". The PIN bytes are otherwise passed through as text.
        if( cardinfo.getPin().length == 0 )
		{
        	inParam[3]="0";
		}
		else{
	        String spin = new String(cardinfo.getPin()); 
	        inParam[3]="" + spin;
		}
                
        inParam[4]="" + cardinfo.getAccessType();
        inParam[5]="" + cardinfo.getUniqueId();
        inParam[6]="" ;
        // Access levels are joined with ';' and have no trailing separator, so [3, 7, 9] becomes
        // "3;7;9". An empty array leaves slot 6 as "".
        int length = cardinfo.getAccessLevel().length;
        for( int i = 0 ; i < length ; ++i )
        {
            if( i == length -1 )inParam[6]+=cardinfo.getAccessLevel(i);
            else inParam[6]+=(cardinfo.getAccessLevel(i)+";");
        }       
        inParam[7]="" + passbackExempt;           
        inParam[8]="" + inputSuppressed;      
        inParam[9]="" + extendedAccess;
        inParam[10]="" + pinCmd;
        inParam[11]="" + cardIssueLevel;
        inParam[12]=sStartDate;
        inParam[13]=sEndDate;
        // -3 is sent as "0" for the escort id, and the role below gets the same mapping.
        if( cardinfo.getEscortId() == -3 )
			inParam[14] = "0";
		else
			inParam[14]="" + cardinfo.getEscortId();
        inParam[15]="" + cardinfo.getInScheduleElevatorGroup();
        inParam[16]="" + cardinfo.getOutScheduleElevatorGroup();
        inParam[17]="" + cardinfo.getOutputGroupMode();
        inParam[18]="" + cardinfo.getPinExempt();
        if( cardinfo.getRole() == -3 )
			inParam[19] = "0";
		else
			inParam[19]="" + cardinfo.getRole();
		return createCommand(27, 1027, inParam, null, null);
	}

	/**
	 * Only card set, format flag, card id and PIN identify the card. An empty PIN becomes "0", as
	 * it does when adding a card.
	 */
	@Override
	public int deleteCard(Card cardinfo) {
		String [] inParam = new String[4];
		int isNoFormat;
		if ( cardinfo.isNoFormat() ) 
		    isNoFormat =1;	    
        else 
			isNoFormat =0;	    
		
		String sCard = new String(cardinfo.getCardId());
        String spin = new String(cardinfo.getPin());
           
        inParam[0]=""+cardinfo.getCardSet();
        inParam[1]=""+isNoFormat;
        inParam[2]=""+sCard;
        if(spin.equals(""))
            inParam[3]="0";
        else inParam[3]=""+spin;

		return createCommand(22, 1022, inParam, null, null);
	
	}

	@Override
	public int unDeleteCard(Card cardinfo) {
		String [] inParam = new String[4];
		int isNoFormat;
		if ( cardinfo.isNoFormat() ) 
		    isNoFormat =1;	    
        else 
			isNoFormat =0;	    
		
		String sCard = new String(cardinfo.getCardId());
        String spin = new String(cardinfo.getPin());
           
        inParam[0]=""+cardinfo.getCardSet();
        inParam[1]=""+isNoFormat;
        inParam[2]=""+sCard;
        if(spin.equals(""))
            inParam[3]="0";
        else inParam[3]=""+spin;

		return createCommand(23, 1023, inParam, null, null);
	
	}

	@Override
	public int getCardStatus(long uniqueId, CardStatus cardstatus) {
		String [] inParam = new String[1];
		inParam[0]= ""+uniqueId;
		return createCommand(76, 1076, inParam, cardstatus, null);
	}

	@Override
	public int resetCard(long uniqueId) {
		String [] inParam = new String[1];
		inParam[0]= ""+uniqueId;
		return createCommand(77, 1077, inParam, null, null);
	}

	@Override
	public int resetALLCard() {
		return createCommand(78, 1078, null, null, null);
	}

	@Override
	public int changeOverDB(int totalCards) {
		String [] inParam = new String[1];
		inParam[0]= ""+totalCards;
		return createCommand(52, 1052, inParam, null, null);
	}

	/**
	 * Runs three steps in order, and each step runs only if the one before returned nonzero. First
	 * NewAccessDB is sent with no data, then NewIdentDB, then the same command 52 that
	 * changeOverDB sends. The result of the last step attempted is returned, so a 0 shows which
	 * step stopped the chain.
	 */
	@Override
	public int clearALLCard(int totalCards) {
		String [] inParams = new String[1];
		int ret = -1;
		
		String [] params = {"/mnt/apps/data/TaskConfig/NewAccessDB"};
		String sendStr = this.codeToStr(30, params);
		// Null data means only the command header is sent, with no file body.
		ret = handleSendFile(sendStr, null);
		if(ret != 0)
		{
			params[0] = "/mnt/apps/data/TaskConfig/NewIdentDB";
			sendStr = this.codeToStr(30, params);
			ret = handleSendFile(sendStr, null);
			if(ret != 0){
				inParams[0]= ""+totalCards;
				ret = createCommand(52, 1052, inParams, null, null);
			}
		}
		
		return ret;
	}

	@Override
	public int getCardCount(CardCount cardCount) {
		// The two outputs are copied into cardCount only when the command returns a positive
		// value. Otherwise cardCount is left unchanged.
		ReturnObject count = new ReturnObject();
		ReturnObject totals = new ReturnObject();
		int ret = createCommand(89, 1089, null, count, totals);
		if ( ret > 0 ) {
			cardCount.setCardsCount(count.getValue());
			cardCount.setTotalCards(totals.getValue());
		}

		return ret;
	}

	@Override
	public int getCardSets(String decFilePath) {
		return readFileFromVertX("/mnt/apps/data/TaskConfig/CardSets", decFilePath);		
	}

	@Override
	public int setCardSets(CardSet[] cardsets) {
				
		int ret = 0;
		StringBuilder sendData;
		// A null array returns 0 and nothing is written or sent. In every setter below, the loop
		// also stops at the first null element, so later entries are dropped.
		if ( cardsets == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/CardSets"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i,k;
		
		sendData = new StringBuilder("");
		
		// One line per card set: "f id formatId" followed by field/value pairs. For example, two
		// fields give "f 1 4 a 10 b 20".
		for (i =0; i< cardsets.length && cardsets[i] != null; i++) {
			sendData.append("f");
			
			sendData.append(" "+ cardsets[i].getId());
			sendData.append(" "+ cardsets[i].getFormatId());
			for(k = 0 ; k < cardsets[i].getFieldCount() ; ++k )
	        {
				sendData.append(" "+ cardsets[i].getField(k));
				sendData.append(" " + cardsets[i].getFieldValue(k));
	        }
			sendData.append("\n");
		}

		String filepath = "/mnt/apps/data/TaskConfig/CardSets"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
				
		return ret;
		
	}

	// bit 2 keeps a local copy of the data, bit 1 sends it to the controller
	private int handler_fileMode(int fileMode, String decFilePath,
			String sendStr, StringBuilder sendData) {
		int ret;
		if ( (fileMode & 2) > 0 && decFilePath != null)
		{
			writeStrToFile(sendData, decFilePath);
		}
		
		if((fileMode & 1) > 0)
		{
			ret = handleSendFile(sendStr, sendData.toString());
		}
		else
			ret = 1;
		
		return ret;
	}

	/**
	 * Sends arbitrary text to any controller path. The local copy is named from the last path
	 * segment, the same way as in the typed setters.
	 */
	public int writeDataToVertX(String sendData, String decFilePath) {
		String [] inParams = {decFilePath};
		String sendStr = this.codeToStr(30, inParams);
		
		String filepath = decFilePath; 
		String localFile =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		return handler_fileMode(3, localFile, sendStr, new StringBuilder(sendData));
	}

	@Override
	public int getFormats(String decFilePath) {
		return readFileFromVertX("/mnt/apps/data/TaskConfig/Formats", decFilePath);		
	}

	@Override
	public int setFormats(CardFormat[] cardformats) {
		int ret = 0;
		StringBuilder sendData;
		if ( cardformats == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/Formats"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i;
		
		sendData = new StringBuilder("");
		
		for (i =0; i< cardformats.length && cardformats[i] != null; i++) {
			// The id is always appended, but the path and newline are added only when the format
			// has a file. A format with size 0 therefore adds just " id" to the line being built.
			sendData.append(" "+ cardformats[i].getId());
			if(cardformats[i].getFileSize() > 0){
				
				sendData.append(" "+ "/mnt/apps/data/FmtsConfig/" + cardformats[i].getFormatFile());
				sendData .append("\n");
			}
		}
		String filepath = "/mnt/apps/data/TaskConfig/Formats"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}
	
	@Override
	public int setReaders(VertXReader[] readers) {
		int ret = 0;
		StringBuilder sendData;
		if ( readers == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/Readers"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i;
		
		sendData = new StringBuilder("");
		
		// Column order must match the controller's Readers file. Boolean flags are written as 1/0.
		for (i =0; i< readers.length && readers[i] != null; i++) {
			sendData.append(" "+ readers[i].getId());
			sendData.append(" "+ readers[i].getIId());
			sendData.append(" "+ readers[i].getiAddr());
			sendData.append(" "+ readers[i].getReaderNum());
			sendData.append(" "+ readers[i].getMode());
			sendData.append(" "+ readers[i].getCtrlTZ());
			if(readers[i].isPINCmd())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData.append(" "+ readers[i].getReaderType());
			if(readers[i].isElevator())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData .append(" " + readers[i].getAPBType());
			sendData .append(" " + readers[i].getAPBTime());
			sendData .append(" " + readers[i].getAPBAction());
			sendData .append(" " + readers[i].getEntryArea());
			sendData .append(" " + readers[i].getExitArea());
			if(readers[i].isLookup())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData .append("\n");
		}
		String filepath = "/mnt/apps/data/TaskConfig/Readers"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}
	
	/**
	 * Same layout as setReaders with one more trailing column, the multi-man index.
	 */
	public int setReaders_EVO(VertXReader[] readers) {
		int ret = 0;
		StringBuilder sendData;
		if ( readers == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/Readers"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i;
		
		sendData = new StringBuilder("");
		
		for (i =0; i< readers.length && readers[i] != null; i++) {
			sendData.append(" "+ readers[i].getId());
			sendData.append(" "+ readers[i].getIId());
			sendData.append(" "+ readers[i].getiAddr());
			sendData.append(" "+ readers[i].getReaderNum());
			sendData.append(" "+ readers[i].getMode());
			sendData.append(" "+ readers[i].getCtrlTZ());
			if(readers[i].isPINCmd())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData.append(" "+ readers[i].getReaderType());
			if(readers[i].isElevator())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData .append(" " + readers[i].getAPBType());
			sendData .append(" " + readers[i].getAPBTime());
			sendData .append(" " + readers[i].getAPBAction());
			sendData .append(" " + readers[i].getEntryArea());
			sendData .append(" " + readers[i].getExitArea());
			if(readers[i].isLookup())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData  =  sendData.append(" " + readers[i].getMultiManIndx());
			sendData .append("\n");
		}
		String filepath = "/mnt/apps/data/TaskConfig/Readers"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}

	@Override
	public int setAccessGroups(AccessGroup[] accessGroups) {
		int ret = 0;
		StringBuilder sendData;
		if ( accessGroups == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/AccessGroups"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i,k;
		
		sendData = new StringBuilder("");
		
		// Each line is the group id followed by (door group, time zone) pairs, one pair for each
		// door.
		for (i =0; i< accessGroups.length && accessGroups[i] != null; i++) {
			sendData.append(" "+ accessGroups[i].getId());
			for(k = 0 ; k < accessGroups[i].getDoorCount() ; ++k )
	        {
	           sendData.append(" " + accessGroups[i].getDoorGroupId(k));
	           sendData.append(" " + accessGroups[i].getTZId(k));
	        }
			sendData.append("\n");
		}
				
		String filepath = "/mnt/apps/data/TaskConfig/AccessGroups"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}

	@Override
	public int setDoorGroups(DoorGroup[] doorGroups) {
		int ret = 0;
		StringBuilder sendData;
		if ( doorGroups == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/DoorGroups"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i,k;
		
		sendData = new StringBuilder("");
		for (i =0; i< doorGroups.length && doorGroups[i] != null; i++) {
			sendData.append(" "+ doorGroups[i].getId());
			// The reader count is written before the ids, and the loop uses that same count for
			// the number of ids that follow.
			sendData.append(" "+ doorGroups[i].getReaderNums());
			for(k = 0 ; k < doorGroups[i].getReaderNums() ; ++k )
	        {
	           sendData.append(" " + doorGroups[i].getReaderId(k));

	        }
			sendData.append("\n");
		}
				
		String filepath = "/mnt/apps/data/TaskConfig/DoorGroups"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}

	@Override
	public int setSchedules(Schedule[] schedules) {
		int ret = 0;
		StringBuilder sendData;
		if ( schedules == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/Schedules"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i;
		
		sendData = new StringBuilder("");
		
		for (i =0; i< schedules.length && schedules[i] != null; i++) {
			// Type 0 writes an interval line tagged "i" with a week day. Any other type writes a
			// line tagged "h" with a holiday group id in that position. The time fields are cast
			// to int so they print as numbers.
			if(schedules[i].getScheduleType() == 0){
				sendData.append("  i");
				
				sendData.append(" "+ schedules[i].getId());
				sendData.append(" "+ schedules[i].getWeekDay());
				sendData.append(" "+ schedules[i].getIntervalNum());
										
				sendData.append(" "+ (int) schedules[i].getStartHour());
				sendData.append(" "+ (int) schedules[i].getStartMin());
				sendData.append(" "+ (int) schedules[i].getStartSecond());
				
				sendData.append(" "+ (int) schedules[i].getEndHour());
				sendData.append(" "+ (int) schedules[i].getEndMin());
				sendData.append(" "+ (int) schedules[i].getEndSecond());
			}else{
				sendData.append(" h");
				sendData.append(" "+ schedules[i].getId());
				sendData.append(" "+ schedules[i].getHolidayGroupID());
				
				sendData.append(" "+ schedules[i].getIntervalNum());				
				sendData.append(" "+ (int) schedules[i].getStartHour());
				sendData.append(" "+ (int) schedules[i].getStartMin());
				sendData.append(" "+ (int) schedules[i].getStartSecond());
				
				sendData.append(" "+ (int) schedules[i].getEndHour());
				sendData.append(" "+ (int) schedules[i].getEndMin());
				sendData.append(" "+ (int) schedules[i].getEndSecond());
			}
			sendData .append("\n");
			
		}
				
		String filepath = "/mnt/apps/data/TaskConfig/Schedules"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}

	@Override
	public int setHolidays(Holiday[] holidays) {
		
		int ret = 0;
		StringBuilder sendData;
		if ( holidays == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/Holidays"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i;
		
		sendData = new StringBuilder("");
		
		for (i =0; i< holidays.length && holidays[i] != null; i++) {
			sendData.append(" "+ holidays[i].getId());
			sendData.append(" "+ (int) holidays[i].getMonth());
			sendData.append(" "+ (int) holidays[i].getDay());
			// A year of 0 is left out, so the line has only id, month and day.
			if( holidays[i].getYear() != 0)
				sendData.append(" "+ holidays[i].getYear());
			sendData .append("\n");
			
		}
				
		String filepath = "/mnt/apps/data/TaskConfig/Holidays"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}

}
