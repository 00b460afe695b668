package com.galsatia.vertx;

import android.util.Log;
import com.galsatia.db.bean.CtrlCmd;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.AlarmStatus_HID;
import com.galsatia.service.bean.PanelStatus_HID;
import com.galsatia.service.bean.ReaderStatus_HID;
import com.galsatia.service.bean.ZoneStatus;
import com.galsatia.vertx.bean.Interface;
import java.util.Date;

/**
 * Poll thread for VertX panels that carries out the command to mask or unmask an input point and
 * reports the result back.
 */
public class VertXPollThread extends PollThread {
    String TAG;

    /***********************************************************
     * 输入点屏蔽或解除屏蔽命令处理 V1000
     * return:成功：1, 失败：0
     */
    private int setV1000AlarmMask(ZoneStatus zone, int interfaceId, int actId, int address)
    {
        int ret = 1;
        String memo = "";
        try {
            switch (address)
            {
                case 0:
                    ret = setTamper(interfaceId, actId);
                    memo = panel.getName() + "-防撬报警点";
                    if( ret>0 ){
                        // The cached panel state is set to 0 when unmasked and to 2 when masked.
                        // This happens only after the device call succeeded, so the cache follows
                        // the hardware.
                        if(actId==0)((PanelStatus_HID)panel).setTamper(0);
                        else ((PanelStatus_HID)panel).setTamper(2);
                    }
                    break;
                case 1:
                    ret = setACFailure(interfaceId, actId);
                    memo = ((PanelStatus_HID)panel).getName()+"-电源报警点";
                    if( ret>0 ){
                        if(actId==0)((PanelStatus_HID)panel).setAcFail(0);
                        else ((PanelStatus_HID)panel).setAcFail(2);
                    }
                    break;
                case 2:
                    ret = setBatteryFailure(interfaceId, actId);
                    memo = ((PanelStatus_HID)panel).getName()+"-电池不足报警点";
                    if( ret>0 ){
                        if(actId==0)((PanelStatus_HID)panel).setBatteryFail(0);
                        else ((PanelStatus_HID)panel).setBatteryFail(2);
                    }
                    break;
                case 3:
                    // The first argument 0 is the interface type used for the panel's own
                    // auxiliary inputs. The last argument is the input index, starting at 0.
                    ret = setInput(0, interfaceId, actId, 0);
                    memo = ((PanelStatus_HID)panel).getName()+"-辅助输入1";
                    if( ret>0 ){
                        if(actId==0)((PanelStatus_HID)panel).setAuxInputs(0,0);
                        else ((PanelStatus_HID)panel).setAuxInputs(0,2);
                    }
                    break;
                case 4:
                    ret = setInput(0, interfaceId, actId, 1);
                    memo = ((PanelStatus_HID)panel).getName()+"-辅助输入2";
                    if( ret>0 ){
                        if(actId==0)((PanelStatus_HID)panel).setAuxInputs(1,0);
                        else ((PanelStatus_HID)panel).setAuxInputs(1,2);
                    }
                    break;
            }
            // The event code depends on both the result and the action. A failed unmask logs 613
            // and a failed mask logs 611. A successful unmask logs 612 and a successful mask logs
            // 610. The zone status changes only on success, and only to 0 or 2, which matches the
            // cached point state above.
            if( ret<=0 ){
                if(actId==0){
                    addLogEvents(new Date(System.currentTimeMillis()), 613, memo);
                }else{
                    addLogEvents(new Date(System.currentTimeMillis()), 611, memo);
                }
            }else{
                if(actId==0){
                    setZoneStatus(zone, 0);
                    addLogEvents(new Date(System.currentTimeMillis()), 612, memo);
                }else{
                    setZoneStatus(zone, 2);
                    addLogEvents(new Date(System.currentTimeMillis()), 610, memo);
                }
            }
            // The reply is command type 6, with ret and the zone record number. It is sent before
            // any exception can reach the catch, so an exception from this point on logs an error
            // and returns ret with no reply.
            sendCmdRet(6, ret, zone.getRecNum());
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setV1000AlarmMask----->"+e.toString());
        }
        return ret;
    }

    /***********************************************************
     * 输入点屏蔽或解除屏蔽命令处理 V2000
     * return:成功：1, 失败：0
     */
    private int setV2000AlarmMask(ZoneStatus zone, int interfaceId, int actId)
    {
        int ret = 1;
        try {
            String memo = "";
            // A V2000 updates only the zone status, not a cached panel or reader point state.
            // Addresses 3 to 6 are door points, which belong to the reader tied to this zone.
            switch (zone.getAddress())
            {
                case 0:
                    //防拆报警点
                    ret = setTamper(interfaceId, actId);
                    memo = ((PanelStatus_HID)panel).getName()+"-防撬报警点";
                    break;
                case 1:
                    //电源报警点
                    ret = setACFailure(interfaceId, actId);
                    memo = ((PanelStatus_HID)panel).getName()+"-电源报警点";
                    break;
                case 2:
                    //电池低压报警点
                    ret = setBatteryFailure(interfaceId, actId);
                    memo = ((PanelStatus_HID)panel).getName()+"-电池不足报警点";
                    break;
                case 3:
                    //门磁报警点
                    ReaderStatus_HID reader1 = getReaderByZoneId(zone.getRecNum());
                    if (reader1 == null) {
                        // This returns before logging or replying, so a zone with no reader gets
                        // no command result.
                        return 0;
                    }

                    // A reader address below 128 selects door 0 on the interface, and 128 or above
                    // selects door 1. Every door point handler follows this rule.
                    if (reader1.getAddress() < 128) {
                        ret = setDoorContact(interfaceId, actId, 0);
                    } else {
                        // Same door selection applies to the force-open, held-open and exit-button
                        // points.
                        ret = setDoorContact(interfaceId, actId, 1);
                    }
                    memo = reader1.getName()+"-门磁报警点";
                    break;
                case 4:
                    //强行开门报警点
                    ReaderStatus_HID reader2 = getReaderByZoneId(zone.getRecNum());
                    if (reader2 == null) {
                        return 0;
                    }
                    if (reader2.getAddress() < 128) {
                        ret = setForceOpen(interfaceId, actId, 0);
                    } else {
                        ret = setForceOpen(interfaceId, actId, 1);
                    }
                    memo = reader2.getName()+"-强行开门报警点";
                    break;
                case 5:
                    //开门时间过长报警点
                    ReaderStatus_HID reader3 = getReaderByZoneId(zone.getRecNum());
                    if (reader3 == null) {
                        return 0;
                    }
                    if (reader3.getAddress() < 128) {
                        // A V2000 memo uses the reader's name for door points and the panel's name
                        // for panel points.
                        ret = setHeldOpen(interfaceId, actId, 0);
                    } else {
                        ret = setHeldOpen(interfaceId, actId, 1);
                    }
                    memo = reader3.getName()+"-开门时间过长报警点";
                    break;
                case 6:
                    //出门按钮报警点
                    ReaderStatus_HID reader4 = getReaderByZoneId(zone.getRecNum());
                    if (reader4 == null) {
                        return 0;
                    }

                    if (reader4.getAddress() < 128) {
                        ret = setEPB(interfaceId, actId, 0);
                    } else {
                        ret = setEPB(interfaceId, actId, 1);
                    }
                    memo = reader4.getName()+"-按钮报警点";
                    break;
            }
            if( ret<=0 ){
                if(actId==0){
                    addLogEvents(new Date(System.currentTimeMillis()), 613, memo);
                }else{
                    addLogEvents(new Date(System.currentTimeMillis()), 611, memo);
                }
            }else{
                if(actId==0){
                    setZoneStatus(zone, 0);
                    addLogEvents(new Date(System.currentTimeMillis()), 612, memo);
                }else{
                    setZoneStatus(zone, 2);
                    addLogEvents(new Date(System.currentTimeMillis()), 610, memo);
                }
            }
            sendCmdRet(6, ret, zone.getRecNum());
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setV2000AlarmMask----->"+e.toString());
        }
        return ret;
    }

    /***********************************************************
     * 输入点屏蔽或解除屏蔽命令处理 V100
     * return:成功：1, 失败：0
     */
    private int setV100AlarmMask(ZoneStatus zone, int interfaceId, int actId)
    {
        int ret = 1;
        String memo = "";
        try {
            // On a V100 every point belongs to the reader tied to the zone. When the reader is
            // missing, the early return still reaches the finally block, so the caller is sent a
            // failure reply.
            ReaderStatus_HID reader = getReaderByZoneId(zone.getRecNum());
            if (reader == null) {
                ret = 0;
                return ret;
            }
            switch (zone.getAddress())
            {
                case 0:
                    //防拆报警点
                    ret = setTamper(interfaceId, actId);
                    memo = reader.getName()+"-防撬报警点";
                    if( ret>0 ){
                        if(actId==0)reader.setTamper(0);
                        else reader.setTamper(2);
                    }
                    break;
                case 1:
                    //电源报警点
                    ret = setACFailure(interfaceId, actId);
                    memo = reader.getName()+"-电源报警点";
                    if( ret>0 ){
                        if(actId==0)reader.setAcFail(0);
                        else reader.setAcFail(2);
                    }
                    break;
                case 2:
                    //电池低压报警点
                    ret = setBatteryFailure(interfaceId, actId);
                    memo = reader.getName()+"-电池不足报警点";
                    if( ret>0 ){
                        if(actId==0)reader.setBatteryFail(0);
                        else reader.setBatteryFail(2);
                    }
                    break;
                case 3:
                    //门磁报警点
                    if (reader.getAddress() < 128) {
                        ret = setDoorContact(interfaceId, actId, 0);
                    } else {
                        ret = setDoorContact(interfaceId, actId, 1);
                    }

                    // Masking the door contact also masks the force-open and held-open points of
                    // the same door, in that order. Unmasking touches only the door contact. When
                    // masking, ret holds the result of the held-open call, the last one made.
                    if (actId == 1) {
                        if (reader.getAddress() < 128) {
                            ret = setForceOpen(interfaceId, actId, 0);
                            ret = setHeldOpen(interfaceId, actId, 0);
                        } else {
                            ret = setForceOpen(interfaceId, actId, 1);
                            ret = setHeldOpen(interfaceId, actId, 1);
                        }
                    }
                    memo = reader.getName()+"-门磁报警点";
                    break;
                case 4:
                    //强行开门报警点
                    if (reader.getAddress() < 128) {
                        ret = setForceOpen(interfaceId, actId, 0);
                    } else {
                        ret = setForceOpen(interfaceId, actId, 1);
                    }
                    memo = reader.getName()+"-强行开门报警点";
                    break;
                case 5:
                    //开门时间过长报警点
                    if (reader.getAddress() < 128) {
                        ret = setHeldOpen(interfaceId, actId, 0);
                    } else {
                        ret = setHeldOpen(interfaceId, actId, 1);
                    }
                    memo = reader.getName()+"-开门时间过长报警点";
                    break;
                case 6:
                    //出门按钮报警点
                    if (reader.getAddress() < 128) {
                        ret = setEPB(interfaceId, actId, 0);
                    } else {
                        ret = setEPB(interfaceId, actId, 1);
                    }
                    memo = reader.getName()+"-按钮报警点";
                    break;
            }
            if( ret<=0 ){
                if(actId==0){
                    addLogEvents(new Date(System.currentTimeMillis()), 613, memo);
                }else{
                    addLogEvents(new Date(System.currentTimeMillis()), 611, memo);
                }
            }else{
                if(actId==0){
                    setZoneStatus(zone, 0);
                    addLogEvents(new Date(System.currentTimeMillis()), 612, memo);
                }else{
                    setZoneStatus(zone, 2);
                    addLogEvents(new Date(System.currentTimeMillis()), 610, memo);
                }
            }
            // The finally block sends a reply again. On the normal path the same result goes out
            // twice, and the finally block alone covers the early return and exception paths.
            sendCmdRet(6, ret, zone.getRecNum());
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setV100AlarmMask----->"+e.toString());
        } finally {
            sendCmdRet(6, ret, zone.getRecNum());
        }
        return ret;
    }

    /***********************************************************
     * 输入点屏蔽或解除屏蔽命令处理 V200 or V300
     * return:成功：1, 失败：0
     */
    private int setV200Or300AlarmMask(ZoneStatus zone, int interfaceId, int actId)
    {
        int ret = 1;
        String memo = "";
        try {
            // The V200 or V300 module is found as the alarm tied to the zone. A missing alarm
            // still gets a failure reply through the finally block.
            AlarmStatus_HID alarm = getAlarmByZoneId(zone.getRecNum());
            if (alarm == null) {
                ret = 0;
                return ret;
            }
            // The interface type defaults to 3, the V200 value. Any subtype other than 1061 is
            // therefore treated as a V200.
            int interfaceType = 3;
            switch(alarm.getObjectSubTypeId())
            {
                case 1060://V200
                    interfaceType = 3;
                    break;
                case 1061://V300
                    interfaceType = 4;
                    break;
            }
            switch (zone.getAddress())
            {
                case 0:
                    //防拆报警点
                    ret = setTamper(interfaceId, actId);
                    memo = alarm.getName()+"-防撬报警点";
                    if( ret>0 ){
                        if(actId==0)alarm.setTamper(0);
                        else alarm.setTamper(2);
                    }
                    break;
                case 1:
                    ret = setACFailure(interfaceId, actId);
                    memo = alarm.getName()+"-电源报警点";
                    if( ret>0 ){
                        if(actId==0)alarm.setAcFail(0);
                        else alarm.setAcFail(2);
                    }
                    break;
                case 2:
                    ret = setBatteryFailure(interfaceId, actId);
                    memo = alarm.getName()+"-电池不足报警点";
                    if( ret>0 ){
                        if(actId==0)alarm.setBatteryFail(0);
                        else alarm.setBatteryFail(2);
                    }
                    break;
                case 3:
                    // Zone addresses 3 to 14 map to input index 0 to 11, which is the address
                    // minus 3. For example, address 7 selects index 4, logged as auxiliary input
                    // 5. The same index is used both for the device call and for the cached alarm
                    // input state.
                    ret = setInput(interfaceType, interfaceId, actId, 0);
                    memo = alarm.getName()+"-辅助输入1";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(0,0);
                        else alarm.setInput(0,2);
                    }
                    break;
                case 4:
                    ret = setInput(interfaceType, interfaceId, actId, 1);
                    memo = alarm.getName()+"-辅助输入2";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(1,0);
                        else alarm.setInput(1,2);
                    }
                    break;
                case 5:
                    ret = setInput(interfaceType, interfaceId, actId, 2);
                    memo = alarm.getName()+"-辅助输入3";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(2,0);
                        else alarm.setInput(2,2);
                    }
                    break;
                case 6:
                    ret = setInput(interfaceType, interfaceId, actId, 3);
                    memo = alarm.getName()+"-辅助输入4";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(3,0);
                        else alarm.setInput(3,2);
                    }
                    break;
                case 7:
                    ret = setInput(interfaceType, interfaceId, actId, 4);
                    memo = alarm.getName()+"-辅助输入5";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(4,0);
                        else alarm.setInput(4,2);
                    }
                    break;
                case 8:
                    ret = setInput(interfaceType, interfaceId, actId, 5);
                    memo = alarm.getName()+"-辅助输入6";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(5,0);
                        else alarm.setInput(5,2);
                    }
                    break;
                case 9:
                    ret = setInput(interfaceType, interfaceId, actId, 6);
                    memo = alarm.getName()+"-辅助输入7";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(6,0);
                        else alarm.setInput(6,2);
                    }
                    break;
                case 10:
                    ret = setInput(interfaceType, interfaceId, actId, 7);
                    memo = alarm.getName()+"-辅助输入8";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(7,0);
                        else alarm.setInput(7,2);
                    }
                    break;
                case 11:
                    ret = setInput(interfaceType, interfaceId, actId, 8);
                    memo = alarm.getName()+"-辅助输入9";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(8,0);
                        else alarm.setInput(8,2);
                    }
                    break;
                case 12:
                    ret = setInput(interfaceType, interfaceId, actId, 9);
                    memo = alarm.getName()+"-辅助输入10";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(9,0);
                        else alarm.setInput(9,2);
                    }
                    break;
                case 13:
                    ret = setInput(interfaceType, interfaceId, actId, 10);
                    memo = alarm.getName()+"-辅助输入11";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(10,0);
                        else alarm.setInput(10,2);
                    }
                    break;
                case 14:
                    ret = setInput(interfaceType, interfaceId, actId, 11);
                    memo = alarm.getName()+"-辅助输入12";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(11,0);
                        else alarm.setInput(11,2);
                    }
                    break;
            }
            if( ret<=0 ){
                if(actId==0){
                    addLogEvents(new Date(System.currentTimeMillis()), 613, memo);
                }else{
                    addLogEvents(new Date(System.currentTimeMillis()), 611, memo);
                }
            }else{
                if(actId==0){
                    setZoneStatus(zone, 0);
                    addLogEvents(new Date(System.currentTimeMillis()), 612, memo);
                }else{
                    setZoneStatus(zone, 2);
                    addLogEvents(new Date(System.currentTimeMillis()), 610, memo);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setV200Or300AlarmMask----->"+e.toString());
        } finally {
            // The reply is sent only here. It goes out once on every path, including the
            // null-alarm return and exceptions, and carries ret as it stood at that moment.
            sendCmdRet(6, ret, zone.getRecNum());
        }
        return ret;
    }

    /***********************************************************
     * 输入点屏蔽或解除屏蔽
     */
    private void handlerAlarmMask(CtrlCmd ctrlCmd)
    {
        try {
            ObjectT parent = getParentStatus(ctrlCmd.getParam1());
            ZoneStatus zone = getZoneStatus(ctrlCmd.getParam1());
            // The parent and the zone are both looked up from param1. If either is missing, the
            // command is dropped with no reply and no log event.
            if (parent == null || zone == null) {
                return;
            }
            int interfaceId = getInterfaceId(ctrlCmd.getParam1());
            Interface inf = new Interface();
            int address = zone.getAddress();
            inf.setInterfaceId(interfaceId);
            // The panel subtype picks the handler. 0x1E is handled as V1000, and 0x1F or 0x20 as
            // V2000. Any other subtype does nothing and sends no reply.
            switch (panel.getObjectSubTypeId())
            {
                case 0x1E://V1000
                    // On a V1000, interface 32 is the panel's own points, so the zone address
                    // picks the point directly. Any other interface is a child module, and the
                    // parent's subtype picks the handler.
                    if (interfaceId == 32) {
                        // param2 is passed on as actId. The handlers treat 0 as unmask, and any
                        // other value as mask.
                        setV1000AlarmMask(zone, interfaceId, ctrlCmd.getParam2(), address);
                        break;
                    }
                    switch (parent.getObjectSubTypeId())
                    {
                        // 0x41A and 0x41B both go to the V100 handler. 0x424 and 0x425 are 1060
                        // and 1061 in decimal, the same values setV200Or300AlarmMask checks to
                        // pick its interface type.
                        case 0x41A://V100
                        case 0x41B:
                            setV100AlarmMask(zone, interfaceId, ctrlCmd.getParam2());
                            break;
                        case 0x424://V200
                        case 0x425://V300
                            setV200Or300AlarmMask(zone, interfaceId, ctrlCmd.getParam2());
                            break;
                    }
                    break;
                case 0x1F:
                case 0x20:
                    setV2000AlarmMask(zone, interfaceId, ctrlCmd.getParam2());
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.handlerAlarmMask----->"+e.toString());
        }
    }
}
