/*
 * Declares the calls a client makes to an access-control gateway and its interface modules:
 * connecting with a send and a receive key, adding, reading and deleting cards, loading tables
 * such as schedules, holidays, readers, formats and access groups, getting and setting per-output
 * timers and alarm inputs, polling events and loading program or EEPROM images. Every method
 * returns an int, so any other result can only come back through an argument the caller passes in,
 * such as a bean, a ReturnObject, a StringBuilder or a List. Most per-device calls take cardModule
 * first, then an output, board or interface index.
 */
package com.galsatia.vertx;

import com.galsatia.vertx.bean.A2DLimit;
import com.galsatia.vertx.bean.AccessGroup;
import com.galsatia.vertx.bean.Card;
import com.galsatia.vertx.bean.CardCount;
import com.galsatia.vertx.bean.CardFormat;
import com.galsatia.vertx.bean.CardSet;
import com.galsatia.vertx.bean.CardStatus;
import com.galsatia.vertx.bean.DoorGroup;
import com.galsatia.vertx.bean.Elevator;
import com.galsatia.vertx.bean.ElevatorNew;
import com.galsatia.vertx.bean.FacilityFormat;
import com.galsatia.vertx.bean.GatewayInfo;
import com.galsatia.vertx.bean.Holiday;
import com.galsatia.vertx.bean.IOLinkerRule;
import com.galsatia.vertx.bean.Interface;
import com.galsatia.vertx.bean.InterfaceBoard;
import com.galsatia.vertx.bean.InterfaceOut;
import com.galsatia.vertx.bean.InterfaceStatus;
import com.galsatia.vertx.bean.InterfaceType;
import com.galsatia.vertx.bean.Memory;
import com.galsatia.vertx.bean.MultiMan;
import com.galsatia.vertx.bean.OFLCardFormat;
import com.galsatia.vertx.bean.OutputGroup;
import com.galsatia.vertx.bean.PTPGateway;
import com.galsatia.vertx.bean.PTPReader;
import com.galsatia.vertx.bean.PinReader;
import com.galsatia.vertx.bean.RS485Param;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.bean.SavedOutputs;
import com.galsatia.vertx.bean.Schedule;
import com.galsatia.vertx.bean.UploadMessage;
import com.galsatia.vertx.bean.VertXEventReport;
import com.galsatia.vertx.bean.VertXReader;

import java.util.Date;
import java.util.List;

public interface SkyVertXDao {
   
    /**
     * Takes two separate byte arrays, one for the sending key and one for the receiving key.
     */
    int connect(byte[] sendKey,byte[] recevKey);
    
    int disConnect();
    
    void setTryTimes(int times);
    
    int reloadCard();
    
    int preIndexCard();
    
    /**
     * addModifyCard, addModifyCard2 and addModifyCard3 have identical signatures taking one Card,
     * so callers choose the variant only by name.
     */
    int addModifyCard(Card card);

    int addModifyCard3(Card card);
    
    int getCard(Card card);
    
    int getDeleteRecords(ReturnObject object);
    
    /**
     * unDeleteCard works from a Card bean, while unDeleteCard2, resetCard and getCardStatus
     * identify the card by a bare long card number.
     */
    int unDeleteCard(Card card);
    
    int deleteCard(Card card);

    /**
     * clearALLCard takes a cardModel argument, while resetALLCard takes none.
     */
    int clearALLCard(int cardModel);

    int reStartTask(int taskType);

    int stopTask(int taskType);

    int getDeviceType(int cardModule, Object type);
    
    int getDirectStrikeTime(int cardModule, int outPut, Object time);
    
    int getHiOModuleVersions(String serialNumber);
    
    int getCardSets(String arr);
    
    int getLogical(int cardModule, Object arr);
    
    int getMinStrikeTime(int cardModule, int outPut, Object time);
    
    int getPTPAdjacentReaders(int cardModule, String arr);
    
    int getPTPGateways(int cardModule, String arr);
    
    int getReaderBehavior(int cardModule, Object logical, boolean arr);
    
    int getStrikeTime(int cardModule, int outPut, ReturnObject arr);
    
    int isEnabledInput(int cardModule, int outPut, int en, ReturnObject arr);
   
    int isEnabledTamper(int cardModule, ReturnObject arr);
    
    /**
     * Table setters take a whole array of beans per call, so one call can carry many entries of
     * the same kind.
     */
    int setCardSets(CardSet[] cards);
    
    int setDirectStrikeTime(int cardModule, int outPut, int time);
    
    int setElevators1(ElevatorNew[] elevator);
     
    int setExtStrikeTime(int cardModule, int outPut, int time);

    int getExtStrikeTime(int cardModule, int outPut, Object time);
     
    int setFacilityFormat(int cardModule, FacilityFormat[] factiltyFormList, int Value, String arr);
    
    int setHeldOpenTime(int cardModule, int outPut, int time);
    
    int setHolidays(Holiday[] holidays);
    
    int setIOLinkerRules(IOLinkerRule[] ioLinkerRule);
    
    int setInput(int cardModule, int outPut, int time, boolean en);
    
    int setInterfaceBoards(InterfaceBoard[] interfaceBoard);
    
    int setInterfaceTypes(InterfaceType[] interfaceTypes);
    
    int setMinStrikeTime(int cardModule, int outPut, int time);
   
    int setOutputGroups(OutputGroup[] outputGroup);
    
    int setPTPAdjacentReaders(PTPReader[] ptpReader);
    
    int setPTPGateways(PTPGateway[] ptpGateway);
    
    int setPassword(String password, String newPassWord);
    
    int setPinReaders(PinReader[] pinReader);
    
    int setReaderMode(int cardModule, int readerMode);
    
    int setReaderBehavior(int cardModule, byte mode, boolean en);
    
    int setAccessGroups(AccessGroup[] accessGroup);
    
    int setDoorGroups(DoorGroup[] doorGroup);
    
    int setRS485Params(RS485Param rs4485);
    
    int setReaders(VertXReader[] reader);
    
    int setRelayTime(int cardModule, int outPut, int relery, int time);
    
    int setSavedOutputs(SavedOutputs[] savedOutputs);
    
    int setSchedules(Schedule[] schedules);
    
    int setStrikeTime(int cardModule, int outPut, int time);
    
    /**
     * setClock and getClock both take a java.util.Date, and because Date is mutable, getClock can
     * write the time into the caller's object.
     */
    int setClock(Date date);
    
    int getClock(Date date);

    int setElevators(Elevator[] elevators);
    
    /**
     * The caller allocates the array, so its length limits how many event reports one call can
     * fill in.
     */
    int poll(VertXEventReport[] vertXEventReport);
    
    int setDoorContact(int cardModule, int interfaceBoardsId, boolean en);
    
    int setTamper(int cardModule, boolean en);
    
    /**
     * The CardStatus bean is the only place besides the int where the card's state can be
     * returned.
     */
    int getCardStatus(long cardNumber, CardStatus status);

    int resetCard(long cardNumber);

    int unDeleteCard2(long cardNumber);
    
    int setLocalPollDelay(int pollDelay);

    int getLocalPollDelay(Object pollDelay);

    int getRelayTime(int cardModule, int outPut, int relery, ReturnObject on);
    
    int setEPB(int cardModule, int outPut, boolean en);
    
    int setMultiManRules(MultiMan[] multiMan);
    
    int setEPBTime(int cardModule, int outPut, int time);
    
    int getEPBTime(int cardModule, int outPut, Object time);
    
    int setInternalId(int cardModule, int outPut, int time);
    
    /**
     * Like getCardStatus, the count can only come back through the CardCount bean.
     */
    int getCardCount(CardCount cardCount);
    
    /**
     * getTZ, setTZ and getTimeZone all pass a StringBuilder, which lets the get calls append text
     * to the caller's buffer.
     */
    int getTZ(StringBuilder sb);
    
    int setTZ(StringBuilder sb);
    
    int getTimeZone(StringBuilder sb);
    
    int getLocalOutput(int cardModule, ReturnObject sb);

    int getLocalDebounce(int cardModule, Object time);
    
    int getLocalIn(InterfaceStatus status);
    
    int resetALLCard();
    
    int isEnabledEPB(int cardModule, int outPut, ReturnObject on);
    
    int setDisEPB(int cardModule, int outPut, boolean dis);
    
    int setFormats(CardFormat[] cardFormat);
    
    int getFormats(String sb);
    
    int downloadProgram(int cardModule);
    
    /**
     * getAtoDLimits and setAtoDLimits share one signature: module, limit index, board, an A2DLimit
     * bean and a flag. The local variants keep only the module and the bean.
     */
    int getAtoDLimits(int cardModule, int limit, int board, A2DLimit limits, boolean en);
    
    int getLocalATODLimit(int cardModule, A2DLimit limits);
    
    int setAtoDLimits(int cardModule, int limit, int board, A2DLimit limits, boolean en);
    
    int setLocalATODLimit(int cardModule, A2DLimit limits);
    
    int getInterfaceStatus(int cardModule, InterfaceStatus status);
    
    /**
     * Takes a caller-owned List, so found Interface objects can be added to it directly.
     */
    int discoverInterface(int boraudRate, List<Interface> interfaces);
    
    int getLocalATOD(int cardModule, ReturnObject sb);
    
    int setACFailure(int cardModule, boolean en);
    
    int isEnabledACFailure(int cardModule, ReturnObject sb);
    
    int setBatteryFailure(int cardModule, boolean en);
    
    int isEnabledBatteryFailure(int cardModule, ReturnObject sb);
    
    int setDisACFailure(int cardModule, boolean en);
    
    int setDisBatteryFailure(int cardModule, boolean en);
    
    int setDisDoorContact(int cardModule, int interfaceBoardsId, boolean en);
    
    int isEnabledDoorContact(int cardModule, int interfaceBoardsId, ReturnObject sb);
    
    int setDisInput(int cardModule, int outPut, int time, boolean en);
    
    int setDisTamper(int cardModule, boolean en);
    
    int setLocalDebounce(int cardModule, int time);
    
    int setLocalOutput(int cardModule, int outp);
    
    int getLocalOutputTimer(int cardModule, ReturnObject outp);
    
    /**
     * Takes a List of VertXEventReport rather than the fixed array used by poll.
     */
    int uploadError(List<VertXEventReport> error);
    
    int getEEPROMVersion(int cardModule, String arr);
    
    int downloadEEProm(int cardModule);
    
    int getHeldOpenTime(int cardModule, int outPut, Object time);
    
    int getPROGRAMVersion(int cardModule, String arr);
    
    int  changeOverDB(int cardModule);
    
    int  setOFFLineCardFormat(int cardModule,OFLCardFormat[] arr);

    int uploadMessage(UploadMessage eventReport);
    
    int setInfInternalID(int cardModule,int infId);
    
    int driveSaveOutputs(int cardModule);
    
    /**
     * The SavedOutputs bean is what driveSaveOutputs and setSavedOutputs also work with, so one
     * object type covers reading, setting and applying saved outputs.
     */
    int getSaveOutputs(int cardModule, SavedOutputs save);

    /**
     * rebootInterface targets one cardModule, while rebootGateway takes no argument.
     */
    int rebootInterface(int cardModule);
    
    int rebootGateway();
    
    /**
     * The GatewayInfo bean is the only carrier for the gateway details, since the int return holds
     * nothing else.
     */
    int getGatewayInfo(GatewayInfo gatewayInfo);
    
    int setLogical(int cardModule, int logical);

    int setInternalFile(int cardModule, int type, String fileCode);
    
    int readInterfaceAtoD(int cardModule, int InChanel, Object simpleVolt);
    
    int setCommand(InterfaceOut interfaceOut);
    
    int addModifyCard2(Card card);

    /**
     * readInterfaceMemory and writeInterfaceMemory take the same Memory type, so one object filled
     * by a read can be passed back to a write.
     */
    int readInterfaceMemory(int cardModule, Memory memory);

    int writeInterfaceMemory(int cardModule, Memory memory);

    /**
     * setInfInternalID takes the id as an int, while this getter takes an Object.
     */
    int getInfInternalID(int cardModule, Object infId);
}
