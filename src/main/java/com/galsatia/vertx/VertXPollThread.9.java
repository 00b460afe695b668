package com.galsatia.vertx;
import android.util.Log;

import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.CtrlCmd;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.bean.Relay_HID;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.RelayDaoImpl;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.service.bean.ReaderStatus_HID;
import com.galsatia.vertx.bean.InterfaceOut;
import com.galsatia.vertx.bean.InterfaceStatus;
import com.galsatia.vertx.bean.SavedOutputs;
import java.util.Date;
import java.util.List;

/**
 * Poll thread for VertX panels. Every method checks isInterrupted() after each panel call so that
 * stopping the thread ends a poll or command sequence quickly; the result code gathered so far is
 * returned.
 */
public class VertXPollThread extends PollThread {
    SkyVertXImpl vertx;
    String TAG;

    /**
     * Refreshes every reader that maps to interfaceId. Returns the last panel result, where a
     * value of 0 or below means failure; 1 is returned when nothing was queried. A failing status
     * read returns at once, leaving the remaining readers untouched.
     */
    private int getVertX100ReaderStatus(int interfaceId) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                InterfaceStatus interfaceStatus = new InterfaceStatus();
                SavedOutputs saveOutput = new SavedOutputs();
                List<ReaderStatus> readers = panel.getReaders();
                ReaderStatus_HID reader_master = null;
                // Relies on the first door being listed before the second. If the second door came
                // first, interfaceStatus would still be the empty new object and it would be
                // marked offline.
                for (ReaderStatus obj : readers) {
                    if (isInterrupted()) {
                        return ret;
                    }
                    ReaderStatus_HID reader = (ReaderStatus_HID) obj;
                    // Interface id packs two ports per group of 16 ids: (port / 2) * 16 plus the
                    // low 7 address bits. Example: port 3, address 0x85 gives 1 * 16 + 5 = 21. The
                    // second door of an interface has bit 0x80 set, so both doors map to the same
                    // id.
                    int interfaceId1 = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
                    if (interfaceId == interfaceId1) {
                        // Address below 128 means the first door; the interface status and saved
                        // outputs are read only on this branch and then kept for the second door
                        // in this same pass.
                        if (reader.getAddress() < 128) {
                            // first door of the interface: query the interface itself
                            reader_master = reader;
                            interfaceStatus.setInterfaceType(2);
                            ret = vertx.getInterfaceStatus(interfaceId, interfaceStatus);
                            extractCommBuf("vertx.getInterfaceStatus", ret);
                            if (isInterrupted()) {
                                return ret;
                            }
                            if (ret == 0) {
                                return ret;
                            }
                            if (interfaceStatus.getIsOnLine() == 1) {
                                ret = vertx.getSaveOutputs(interfaceId, saveOutput);
                                extractCommBuf("vertx.getSaveOutputs", ret);
                                if (isInterrupted()) {
                                    return ret;
                                }
                                // -1500 and -1502 are treated as success
                                if (ret != -1500 && ret != -1502) {
                                    if (ret <= 0) {
                                        return ret;
                                    }
                                } else {
                                    ret = 1;
                                }
                                setReaderStatus(reader, 0);
                                if (isInterrupted()) {
                                    return ret;
                                }
                                getTamper(interfaceId, interfaceStatus, reader);
                                if (isInterrupted()) {
                                    return ret;
                                }
                                getAcFail(interfaceId, interfaceStatus, reader);
                                if (isInterrupted()) {
                                    return ret;
                                }
                                getBatteryFail(interfaceId, interfaceStatus, reader);
                                // Each output is read for two codes and the second setLock call
                                // overwrites the first, so the value for code 160 is the one that
                                // is kept.
                                reader.setLock(getOutputStatus(2, 0, saveOutput));
                                reader.setLock(getOutputStatus(2, 160, saveOutput));
                                reader.setOutput(getOutputStatus(2, 1, saveOutput));
                                reader.setOutput(getOutputStatus(2, 162, saveOutput));
                                getDoorContact(interfaceId, interfaceStatus, reader);
                                getRex(interfaceId, interfaceStatus, reader);
                                reader.setForceOpen(changeStatus(interfaceStatus.getVertX100().getDoor1ForceStatus()));
                                reader.setHeldOpen(changeStatus(interfaceStatus.getVertX100().getDoor1HeldStatus()));
                            } else {
                                setChildStatusNoActive(reader);
                                setReaderStatus(reader, 2);
                            }
                        } else {
                            // second door reuses the status read for the first door
                            if (interfaceStatus.getIsOnLine() == 1) {
                                setReaderStatus(reader, 0);
                                if (reader_master != null) {
                                    // Unlike interfaceId1, this sum does not mask the address, so
                                    // it only equals interfaceId when the master address has no
                                    // high bits above the low 7.
                                    int interfaceId_master = reader_master.getPort() / 2 * 16
                                            + reader_master.getAddress();
                                    if (interfaceId_master == interfaceId) {
                                        reader.setTamper(reader_master.getTamper());
                                        reader.setAcFail(reader_master.getAcFail());
                                        reader.setBatteryFail(reader_master.getBatteryFail());
                                    } else {
                                        getTamper(interfaceId, interfaceStatus, reader);
                                        getAcFail(interfaceId, interfaceStatus, reader);
                                        getBatteryFail(interfaceId, interfaceStatus, reader);
                                    }
                                }
                                reader.setLock(getOutputStatus(2, 16, saveOutput));
                                reader.setLock(getOutputStatus(2, 161, saveOutput));
                                reader.setOutput(getOutputStatus(2, 17, saveOutput));
                                reader.setOutput(getOutputStatus(2, 163, saveOutput));
                                getDoorContact(interfaceId, interfaceStatus, reader);
                                getRex(interfaceId, interfaceStatus, reader);
                                reader.setForceOpen(changeStatus(interfaceStatus.getVertX100().getDoor2ForceStatus()));
                                reader.setHeldOpen(changeStatus(interfaceStatus.getVertX100().getDoor2HeldStatus()));
                                // continue skips the offline marking below; falling through would
                                // set the online second door to status 2.
                                continue;
                            }
                            setChildStatusNoActive(reader);
                            setReaderStatus(reader, 2);
                        }
                    }
                }
                return ret;
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.getVertX100ReaderStatus----->" + e.toString());
        }
        return ret;
    }

    /**
     * Runs the queued commands only while the panel is online (states 1 or 2). The finally block
     * empties the queue in every case, including offline states and exceptions, so commands are
     * never retried on a later poll.
     */
    private void handlerCmd() {
        List<CtrlCmd> cmdList = panel.getCmdList();
        try {
            switch (panel.isOnline()) {
                case 1:
                case 2:
                    for (CtrlCmd cmd : cmdList) {
                        switch (cmd.getCmdId()) {
                            case 0:
                                handlerStatus();
                                break;
                            case 3:
                                // After a reset, the status is refreshed right away so that the
                                // new state gets reported.
                                handlerReset(cmd);
                                handlerStatus();
                                break;
                            case 4:
                                handlerHardware(cmd);
                                break;
                            case 6:
                                handlerAlarmMask(cmd);
                                break;
                            case 7:
                                handlerCard(cmd);
                                break;
                            case 11:
                                handlerClearCard(cmd);
                                break;
                            case 12:
                                handlerOutput(cmd);
                                break;
                            case 13:
                                handlerTimeParams(cmd);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        } finally {
            cmdList.clear();
        }
    }

    /**
     * Writes the door timing parameters to the panel in a fixed order and stops at the first step
     * that returns 0 or less. One log event is always written, either 638 on success or 639 on
     * failure, and the result is sent back for command 13, even if an exception was thrown.
     */
    private void handlerTimeParams(CtrlCmd cmd) {
        if (!isInterrupted()) {
            DataHelper mDataHelper = DataHelper.getInstance(context);
            mDataHelper.Open();
            ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(),
                    operatorId);
            int ret = 0;
            // If no reader exists for param1, nothing gets sent and no result is reported for this
            // command.
            Reader_HID reader = (Reader_HID) readerDaoImpl.getById(cmd.getParam1());
            if (reader != null) {
                try {
                    ret = setReaderBehavior(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setStrikeTime(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setMinStrikeTime(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setStrikeExtTime(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setHeldOpenTime(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setRelayTime(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setFormatFacility(reader);

                } catch (Exception e) {
                    Log.e(TAG, "VertXPollThread.handlerTimeParams----->" + e.toString());
                } finally {
                    // ret keeps the result of the last step that ran. An exception thrown before
                    // any step had run leaves ret at 0, so that case is reported as a failure.
                    if (ret <= 0) {
                        addLogEvents(new Date(System.currentTimeMillis()),
                                639,
                                reader.getName() + "[" + reader.getRecNum() + "]");
                    } else {
                        addLogEvents(new Date(System.currentTimeMillis()),
                                638,
                                reader.getName() + "[" + reader.getRecNum() + "]");
                    }
                    sendCmdRet(13, ret, reader.getRecNum());

                }
            }
        }
    }

    private int setFormatFacility(Reader_HID reader) {
        int ret = 1;
        return ret;
    }

    /**
     * Sends a pulse time for each relay of the reader that resolves to address 0, meaning relay
     * address 0 on the first door. On the second door, the 0x80 bit makes the address nonzero, so
     * nothing is sent. If no relay matches, 1 is returned.
     */
    private int setRelayTime(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceType = 2;
            // Maps the reader subtype to the interface type that the panel call expects; any
            // unknown subtype keeps type 2.
            switch (reader.getObjectSubTypeId()) {
                case 1050:
                    interfaceType = 2;
                    break;
                case 1051:
                    interfaceType = 2;
                    break;
                case 1052:
                    interfaceType = 1;
                    break;
                case 1053:
                    interfaceType = 1;
                    break;
                case 1054:
                    interfaceType = 5;
                    break;
                default:
                    break;
            }
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);

            DataHelper mDataHelper = DataHelper.getInstance(context);
            mDataHelper.Open();
            RelayDaoImpl relayDaoImpl = new RelayDaoImpl(mDataHelper.getDb(),
                    operatorId);
            // The result of this first lookup is thrown away; the loop below runs the same query
            // again.
            relayDaoImpl.getByReaderId_HID(reader.getRecNum());
            for (ObjectT obj :
                    relayDaoImpl.getByReaderId_HID(reader.getRecNum())) {
                Relay_HID relay = (Relay_HID) obj;
                int address = 0;
                if (reader.getAddress() < 128) {
                    address = relay.getAddress();
                } else {
                    address = relay.getAddress() | 0x80;
                }
                if (address == 0) {
                    int pusleTime = 0;
                    // The pulse time is at least the strike time. Example: with pulse 3 and strike
                    // 5, the value sent is 5.
                    if (relay.getPulseTime() < reader.getStrikeTime()) {
                        pusleTime = reader.getStrikeTime();
                    } else {
                        pusleTime = relay.getPulseTime();
                    }
                    // Only the result of the last relay sent is returned, so a failure on an
                    // earlier relay can be hidden.
                    ret = vertx.setRelayTime(interfaceType, interfaceId, address, pusleTime);
                    extractCommBuf("vertx.setRelayTime", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
            try {
                // The pause after each write spaces out the calls to the panel; an interrupt
                // during the sleep gets caught, so the thread's interrupt flag is cleared.
                sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * The door index passed to the panel is 0 for the first door (address below 128) and 1 for the
     * second. The same rule applies to the strike setters below.
     */
    private int setHeldOpenTime(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
            if (reader.getAddress() < 128) {
                ret = vertx.setHeldOpenTime(interfaceId, 0, reader.getHeldOpenTime());
            } else {
                ret = vertx.setHeldOpenTime(interfaceId, 1, reader.getHeldOpenTime());
            }
            extractCommBuf("vertx.setHeldOpenTime", ret);
            if (!isInterrupted()) {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    private int setStrikeExtTime(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
            if (reader.getAddress() < 128) {
                ret = vertx.setExtStrikeTime(interfaceId, 0, reader.getExtStrikeTime());
            } else {
                ret = vertx.setExtStrikeTime(interfaceId, 1, reader.getExtStrikeTime());
            }
            extractCommBuf("vertx.setStrikeExtTime", ret);
            if (!isInterrupted()) {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    private int setMinStrikeTime(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
            if (reader.getAddress() < 128) {
                // The minimum strike time uses the same value as the strike time, getStrikeTime().
                ret = vertx.setMinStrikeTime(interfaceId, 0, reader.getStrikeTime());
            } else {
                ret = vertx.setMinStrikeTime(interfaceId, 1, reader.getStrikeTime());
            }
            extractCommBuf("vertx.setMinStrikeTime", ret);
            if (!isInterrupted()) {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    private int setStrikeTime(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
            if (reader.getAddress() < 128) {
                ret = vertx.setStrikeTime(interfaceId, 0, reader.getStrikeTime());
            } else {
                ret = vertx.setStrikeTime(interfaceId, 1, reader.getStrikeTime());
            }
            extractCommBuf("vertx.setStrikeTime", ret);
            if (!isInterrupted()) {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Behavior is set only on the first door; the second door skips the call, still sleeps, and
     * returns 1.
     */
    private int setReaderBehavior(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
            // Only the low 8 bits of the behavior value are sent.
            byte behavior = (byte) (reader.getBehavior() & 0xff);

            if (reader.getAddress() < 128) {
                ret = vertx.setReaderBehavior(interfaceId, behavior, true);
                extractCommBuf("vertx.setReaderBehavior", ret);
                if (isInterrupted()) {
                    return ret;
                }
            }
            try {
                sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * In this setter group, a mode of 0 turns the feature on and any other mode calls the Dis
     * variant. Exceptions are logged and the current ret is returned, which is 1 if the call never
     * finished.
     */
    private int setTamper(int interfaceId, int mode) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setTamper(interfaceId, true);
                    extractCommBuf("vertx.setTamper", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisTamper(interfaceId, true);
                    extractCommBuf("vertx.setDisTamper", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setTamper----->" + e.toString());
        }
        return ret;
    }

    private int setACFailure(int interfaceId, int mode) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setACFailure(interfaceId, true);
                    extractCommBuf("vertx.setACFailure", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisACFailure(interfaceId, true);
                    extractCommBuf("vertx.setDisACFailure", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setACFailure----->" + e.toString());
        }
        return ret;
    }

    private int setBatteryFailure(int interfaceId, int mode) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setBatteryFailure(interfaceId, true);
                    extractCommBuf("vertx.setBatteryFailure", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisBatteryFailure(interfaceId, true);
                    extractCommBuf("vertx.setDisBatteryFailure", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setBatteryFailure----->" + e.toString());
        }
        return ret;
    }

    private int setInput(int interfaceType, int interfaceId, int mode, int address) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setInput(interfaceType, interfaceId, address, true);
                    extractCommBuf("vertx.setInput", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisInput(interfaceType, interfaceId, address, true);
                    extractCommBuf("vertx.setDisInput", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setInput----->" + e.toString());
        }
        return ret;
    }

    private int setDoorContact(int interfaceId, int mode, int address) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setDoorContact(interfaceId, address, true);
                    extractCommBuf("vertx.setDoorContact", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisDoorContact(interfaceId, address, true);
                    extractCommBuf("vertx.setDisDoorContact", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setDoorContact----->" + e.toString());
        }
        return ret;
    }

    private int setEPB(int interfaceId, int mode, int address) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setEPB(interfaceId, address, true);
                    extractCommBuf("vertx.setEPB", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisEPB(interfaceId, address, true);
                    extractCommBuf("vertx.setDisEPB", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setEPB----->" + e.toString());
        }
        return ret;
    }

    private int setForceOpen(int interfaceId, int mode, int address) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                InterfaceOut interfaceOut = new InterfaceOut();
                interfaceOut.setInterfaceId(interfaceId);
                // Function code 11 controls the first door and 27 controls any other address; a
                // mode of 0 sends status 1, and any other mode sends status 0.
                if (address == 0) {
                    interfaceOut.setFunCode(11);
                } else {
                    interfaceOut.setFunCode(27);
                }
                if (mode == 0) {
                    interfaceOut.setStatus(1);
                } else {
                    interfaceOut.setStatus(0);
                }
                ret = vertx.setCommand(interfaceOut);
                extractCommBuf("vertx.setCommand", ret);
                if (isInterrupted()) {
                    return ret;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setForceOpen----->" + e.toString());
        }
        return ret;
    }

    private int setHeldOpen(int interfaceId, int mode, int address) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                InterfaceOut interfaceOut = new InterfaceOut();
                interfaceOut.setInterfaceId(interfaceId);
                // Both branches use function code 10, so the address does not change the command
                // that is sent.
                if (address == 0) {
                    interfaceOut.setFunCode(10);
                } else {
                    interfaceOut.setFunCode(10);
                }
                if (mode == 0) {
                    interfaceOut.setStatus(1);
                } else {
                    interfaceOut.setStatus(0);
                }
                ret = vertx.setCommand(interfaceOut);
                extractCommBuf("vertx.setCommand", ret);
                if (isInterrupted()) {
                    return ret;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setHeldOpen----->" + e.toString());
        }
        return ret;
    }

}
