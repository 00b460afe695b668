package com.galsatia.vertx;

import android.util.Log;
import com.galsatia.vertx.bean.InterfaceStatus;
import com.galsatia.vertx.bean.VertXEventReport;
import com.galsatia.vertx.socket.SkySocketImpl;
import com.galsatia.vertx.utis.Converter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Adds VertX protocol handling on top of the socket layer. Every reply handler below first strips
 * a fixed-length header from the received bytes and then reads ';'-separated fields. Each returns
 * 0 on failure, 1 on success, 2 when the reply was answered and needs further processing, or the
 * device's own nonzero result code.
 */
public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao {

    /**
     * Parsed event reports are appended here by the message and alarm handlers and are not removed
     * anywhere in this class, so the list grows with every event received.
     */
    private ArrayList<VertXEventReport> eventReportList = new ArrayList<VertXEventReport>();

    /**
     * @描述 获取V100接口状态
     */
    private void getV100Status(StringBuilder revStr, InterfaceStatus status) {
        // Any parse error is only printed, so status can be left partly updated: fields set before
        // the failing point keep their new values and the rest keep their old ones.
        try {
            // The first field is the online flag, terminated by ';'; it is removed before the
            // status bytes are read, so the offsets below count from just after it.
            status.setIsOnLine(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
            revStr.delete(0, revStr.indexOf(";") + 1);

            // Six status bytes follow, each as two hex characters with one separator character
            // between them, so byte i sits at offsets 3*i to 3*i+1. For example, "01;80;..." gives
            // byte 0 = 0x01 and byte 1 = 0x80.
            for (int i = 0; i < 6; i++) {
                String sStatusByte = revStr.substring(i * 3, (i * 3) + 2);
                // Bit j is tested from the least significant end. Bit 7 still reads as set even if
                // the byte comes back negative, because sign extension keeps bit 7 in the int.
                int iStatusByte = Converter.getHexString2Bytes(sStatusByte)[0];

                for (int j = 0; j < 8; j++) {
                    // The flat bit number is byte index times 8 plus bit, so 0x01 in byte 1 is bit
                    // 8 and 0x80 in byte 0 is bit 7. Bits 16, 17 and 28 to 47 have no case and are
                    // ignored.
                    switch (i * 8 + j)//具体状态信息设置在这里
                    {
                        case 0://是否已经复位
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReset(1);
                            } else {
                                status.getVertX100().setReset(0);
                            }
                            break;
                        case 1://接口板进入降级模式
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDegradedMode(1);
                            } else {
                                status.getVertX100().setDegradedMode(0);
                            }
                            break;
                        case 2://读头2的Parity检验失败
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader2ParityFailure(1);
                            } else {
                                status.getVertX100().setReader2ParityFailure(0);
                            }
                            break;
                        case 3://读头1的Parity检验失败
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader1ParityFailure(1);
                            } else {
                                status.getVertX100().setReader1ParityFailure(0);
                            }
                            break;
                        case 4://读头2的ImAlive失败
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader2ImAliveFail(1);
                            } else {
                                status.getVertX100().setReader2ImAliveFail(0);
                            }
                            break;
                        case 5://读头1的ImAlive失败
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader1ImAliveFail(1);
                            } else {
                                status.getVertX100().setReader1ImAliveFail(0);
                            }
                            break;
                        case 6://在读头2上检测到卡
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader2Card(1);
                            } else {
                                status.getVertX100().setReader2Card(0);
                            }
                            break;
                        case 7://在读头1上检测到卡
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader1Card(1);
                            } else {
                                status.getVertX100().setReader1Card(0);
                            }
                            break;
                        case 8://Input8开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1RexSwitch(1);
                            } else {
                                status.getVertX100().setDoor1RexSwitch(0);
                            }
                            break;
                        case 9://Input9开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1RexSwitchAlarm(1);
                            } else {
                                status.getVertX100().setDoor1RexSwitchAlarm(0);
                            }
                            break;
                        case 10://Input10开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2RexSwitch(1);
                            } else {
                                status.getVertX100().setDoor2RexSwitch(0);
                            }
                            break;
                        case 11://Input11开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2RexSwitchAlarm(1);
                            } else {
                                status.getVertX100().setDoor2RexSwitchAlarm(0);
                            }
                            break;
                        case 12://Input12开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1Switch(1);
                            } else {
                                status.getVertX100().setDoor1Switch(0);
                            }
                            break;
                        case 13://Input13开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1SwitchAlarm(1);
                            } else {
                                status.getVertX100().setDoor1SwitchAlarm(0);
                            }
                            break;
                        case 14://Input14开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2Switch(1);
                            } else {
                                status.getVertX100().setDoor2Switch(0);
                            }
                            break;
                        case 15://Input15开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2SwitchAlarm(1);
                            } else {
                                status.getVertX100().setDoor2SwitchAlarm(0);
                            }
                            break;
                        case 18://Input18开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setTamperSwitch(1);
                            } else {
                                status.getVertX100().setTamperSwitch(0);
                            }
                            break;
                        case 19://Input19开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setTamperSwitchAlarm(1);
                            } else {
                                status.getVertX100().setTamperSwitchAlarm(0);
                            }
                            break;
                        case 20://Input20开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setaCFailSwitch(1);
                            } else {
                                status.getVertX100().setaCFailSwitch(0);
                            }
                            break;
                        case 21://Input21开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setaCFailSwitchAlarm(1);
                            } else {
                                status.getVertX100().setaCFailSwitchAlarm(0);
                            }
                            break;
                        case 22://Input22开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setBatteryFailSwitch(1);
                            } else {
                                status.getVertX100().setBatteryFailSwitch(0);
                            }
                            break;
                        case 23://Input23开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setBatteryFailSwitchAlarm(1);
                            } else {
                                status.getVertX100().setBatteryFailSwitchAlarm(0);
                            }
                            break;
                        case 24://Input24开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1HeldAlarm(1);
                            } else {
                                status.getVertX100().setDoor1HeldAlarm(0);
                            }
                            break;
                        case 25://Input25开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1ForceAlarm(1);
                            } else {
                                status.getVertX100().setDoor1ForceAlarm(0);
                            }
                            break;
                        case 26://Input26开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2HeldAlarm(1);
                            } else {
                                status.getVertX100().setDoor2HeldAlarm(0);
                            }
                            break;
                        case 27://Input27开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2ForceAlarm(1);
                            } else {
                                status.getVertX100().setDoor2ForceAlarm(0);
                            }
                            break;
                    }
                }
            }

            // Each combined status is derived from its pair of bits, and the alarm bit wins over
            // the plain switch bit: 3 if in alarm, else 1 if active, else 0. For example, switch =
            // 1 and alarm = 1 gives 3. These blocks must run after the bit loop so they read this
            // frame's values.
            if (status.getVertX100().getDoor1RexSwitchAlarm() == 1) {
                status.getVertX100().setDoor1RexStatus(3);
            } else if (status.getVertX100().getDoor1RexSwitch() == 1) {
                status.getVertX100().setDoor1RexStatus(1);
            } else {
                status.getVertX100().setDoor1RexStatus(0);
            }

            if (status.getVertX100().getDoor2RexSwitchAlarm() == 1) {
                status.getVertX100().setDoor2RexStatus(3);
            } else if (status.getVertX100().getDoor2RexSwitch() == 1) {
                status.getVertX100().setDoor2RexStatus(1);
            } else {
                status.getVertX100().setDoor2RexStatus(0);
            }


            if (status.getVertX100().getDoor1SwitchAlarm() == 1) {
                status.getVertX100().setDoor1Status(3);
            } else if (status.getVertX100().getDoor1Switch() == 1) {
                status.getVertX100().setDoor1Status(1);
            } else {
                status.getVertX100().setDoor1Status(0);
            }

            if (status.getVertX100().getDoor2SwitchAlarm() == 1) {
                status.getVertX100().setDoor2Status(3);
            } else if (status.getVertX100().getDoor2Switch() == 1) {
                status.getVertX100().setDoor2Status(1);
            } else {
                status.getVertX100().setDoor2Status(0);
            }


            if (status.getVertX100().getTamperSwitchAlarm() == 1) {
                status.getVertX100().setTamperStatus(3);
            } else if (status.getVertX100().getTamperSwitch() == 1) {
                status.getVertX100().setTamperStatus(1);
            } else {
                status.getVertX100().setTamperStatus(0);
            }


            if (status.getVertX100().getaCFailSwitchAlarm() == 1) {
                status.getVertX100().setaCFailStatus(3);
            } else if (status.getVertX100().getaCFailSwitch() == 1) {
                status.getVertX100().setaCFailStatus(1);
            } else {
                status.getVertX100().setaCFailStatus(0);
            }


            if (status.getVertX100().getBatteryFailSwitchAlarm() == 1) {
                status.getVertX100().setBatteryFailStatus(3);
            } else if (status.getVertX100().getBatteryFailSwitch() == 1) {
                status.getVertX100().setBatteryFailStatus(1);
            } else {
                status.getVertX100().setBatteryFailStatus(0);
            }


            // Held and forced alarms have a single bit each, so their status is only ever 0 or 1,
            // never 3.
            if (status.getVertX100().getDoor1HeldAlarm() == 1) {
                status.getVertX100().setDoor1HeldStatus(1);
            } else {
                status.getVertX100().setDoor1HeldStatus(0);
            }

            if (status.getVertX100().getDoor1ForceAlarm() == 1) {
                status.getVertX100().setDoor1ForceStatus(1);
            } else {
                status.getVertX100().setDoor1ForceStatus(0);
            }

            if (status.getVertX100().getDoor2HeldAlarm() == 1) {
                status.getVertX100().setDoor2HeldStatus(1);
            } else {
                status.getVertX100().setDoor2HeldStatus(0);
            }

            if (status.getVertX100().getDoor2ForceAlarm() == 1) {
                status.getVertX100().setDoor2ForceStatus(1);
            } else {
                status.getVertX100().setDoor2ForceStatus(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @描述 获取V1000接口状态
     */
    private void getV1000Status(StringBuilder revStr, InterfaceStatus status) {
        // Same layout and error handling as the V100 parser: online flag first, then six hex bytes
        // three characters apart, and any exception leaves status partly updated.
        try {
            status.setIsOnLine(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
            revStr.delete(0, revStr.indexOf(";") + 1);

            // Only bits 0 to 3 and 8 to 13 are mapped for this interface; every other bit is read
            // and ignored.
            for (int i = 0; i < 6; i++) {
                String sStatusByte = revStr.substring(i * 3, (i * 3) + 2);
                int iStatusByte = Converter.getHexString2Bytes(sStatusByte)[0];

                for (int j = 0; j < 8; j++) {
                    switch (i * 8 + j)//具体状态信息设置在这里
                    {
                        case 0://输入1有效
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setInput1(1);
                            } else {
                                status.getVertX1000().setInput1(0);
                            }
                            break;
                        case 1://输入1报警
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setInputAlarm1(1);
                            } else {
                                status.getVertX1000().setInputAlarm1(0);
                            }
                            break;
                        case 2://输入2有效
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setInput2(1);
                            } else {
                                status.getVertX1000().setInput2(0);
                            }
                            break;
                        case 3://输入2报警
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setInputAlarm2(1);
                            } else {
                                status.getVertX1000().setInputAlarm2(0);
                            }
                            break;
                        case 8://Input8开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setTamperSwitch(1);
                            } else {
                                status.getVertX1000().setTamperSwitch(0);
                            }
                            break;
                        case 9://Input9开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setTamperSwitchAlarm(1);
                            } else {
                                status.getVertX1000().setTamperSwitchAlarm(0);
                            }
                            break;
                        case 10://Input10开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setaCFailSwitch(1);
                            } else {
                                status.getVertX1000().setaCFailSwitch(0);
                            }
                            break;
                        case 11://Input11开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setaCFailSwitchAlarm(1);
                            } else {
                                status.getVertX1000().setaCFailSwitchAlarm(0);
                            }
                            break;
                        case 12://Input12开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setBatterySwitch(1);
                            } else {
                                status.getVertX1000().setBatterySwitch(0);
                            }
                            break;
                        case 13://Input13开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setBatterySwitchAlarm(1);
                            } else {
                                status.getVertX1000().setBatterySwitchAlarm(0);
                            }
                            break;
                    }
                }
            }

            // Combined status uses the same rule as the V100 parser: alarm gives 3, otherwise
            // active gives 1, otherwise 0.
            if (status.getVertX1000().getInputAlarm1() == 1) {
                status.getVertX1000().setInput1Status(3);
            } else if (status.getVertX1000().getInput1() == 1) {
                status.getVertX1000().setInput1Status(1);
            } else {
                status.getVertX1000().setInput1Status(0);
            }

            if (status.getVertX1000().getInputAlarm2() == 1) {
                status.getVertX1000().setInput2Status(3);
            } else if (status.getVertX1000().getInput2() == 1) {
                status.getVertX1000().setInput2Status(1);
            } else {
                status.getVertX1000().setInput2Status(0);
            }

            if (status.getVertX1000().getTamperSwitchAlarm() == 1) {
                status.getVertX1000().setTamperStatus(3);
            } else if (status.getVertX1000().getTamperSwitch() == 1) {
                status.getVertX1000().setTamperStatus(1);
            } else {
                status.getVertX1000().setTamperStatus(0);
            }

            if (status.getVertX1000().getaCFailSwitchAlarm() == 1) {
                status.getVertX1000().setaCFailStatus(3);
            } else if (status.getVertX1000().getaCFailSwitch() == 1) {
                status.getVertX1000().setaCFailStatus(1);
            } else {
                status.getVertX1000().setaCFailStatus(0);
            }

            if (status.getVertX1000().getBatterySwitchAlarm() == 1) {
                status.getVertX1000().setBatteryStatus(3);
            } else if (status.getVertX1000().getBatterySwitch() == 1) {
                status.getVertX1000().setBatteryStatus(1);
            } else {
                status.getVertX1000().setBatteryStatus(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @描述 获取系统时区回复
     * @返回值：0.失败；1.成功；其他为错误码
     */
    private int handler_GetTimeZoneRSP(byte[] revBuff, int revLen, Object timeZoneOut) {
        int ret = 0;

        try {
            StringBuilder revStr = new StringBuilder(new String(revBuff));
            // The first 10 characters are the reply header; the result code follows, ending at the
            // first ';'.
            revStr.delete(0, 10);

            // A result code of 0 means success and is reported as 1. Any other code is returned
            // unchanged, and a parse failure returns 0.
            if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                revStr.delete(0, revStr.indexOf(";") + 1);
                // A null output still counts as success; the time zone is simply not copied.
                if (timeZoneOut == null) {
                    ret = 1;
                    return ret;
                }
                // The time zone text runs up to the next ';' and is appended to whatever the
                // caller's StringBuilder already holds. Any other object type throws, and the
                // method returns 0.
                String sTZ = revStr.substring(0, revStr.indexOf(";"));
                ((StringBuilder) timeZoneOut).append(sTZ);

                ret = 1;
            } else {
                ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * @描述 命令回复处理
     * @返回值：0.失败；1.成功；其他为错误码
     */
    private int handler_Command(byte[] revBuff, int revLen) {
        int ret = 0;

        try {
            StringBuilder revStr = new StringBuilder(new String(revBuff));
            // Same 10-character header and result code layout as the time zone reply; this handler
            // only maps code 0 to 1.
            revStr.delete(0, 10);

            if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                ret = 1;
            } else {
                ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * @描述 获取管理中心时间回复
     * @返回值：0.失败；1.成功
     */
    private int handler_GetTimedateRSP(byte[] revBuff, int revLen, Object dateOut) {
        int ret = 0;

        try {
            StringBuilder revStr = new StringBuilder(new String(revBuff));
            // Expects a result code, then a date/time at fixed offsets: MM at 0, DD at 3, YYYY at
            // 6, hh at 11, mm at 14 and ss at 17, with one separator character between fields.
            revStr.delete(0, 10);

            // A nonzero result code returns 0 here, unlike the other handlers, which pass the code
            // back.
            if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                revStr.delete(0, revStr.indexOf(";") + 1);

                int month = Integer.parseInt(revStr.substring(0, 2));
                // Each field is range-checked on its own, and the first bad field returns 0 before
                // dateOut is touched. The day is only checked against 1 to 31, not against the
                // month.
                if (month <= 0 || month > 12) {
                    return ret;
                }

                int day = Integer.parseInt(revStr.substring(3, 5));
                if (day <= 0 || day > 31) {
                    return ret;
                }

                int year = Integer.parseInt(revStr.substring(6, 10));
                if (year <= 0 || year > 2099) {
                    return ret;
                }

                int hour = Integer.parseInt(revStr.substring(11, 13));
                if (hour < 0 || hour > 23) {
                    return ret;
                }

                int minute = Integer.parseInt(revStr.substring(14, 16));
                if (minute < 0 || minute > 59) {
                    return ret;
                }

                int second = Integer.parseInt(revStr.substring(17, 19));
                if (second < 0 || second > 59) {
                    return ret;
                }

                Calendar cal = Calendar.getInstance();

                // Calendar months are zero-based, so month 12 becomes 11. Milliseconds are not
                // set, so they keep the value from getInstance.
                cal.set(year, month - 1, day, hour, minute, second);

                // With a null dateOut the timestamp is still validated and 1 is returned.
                if (dateOut == null) {
                    ret = 1;
                    return ret;
                }

                ((Date) dateOut).setTime(cal.getTime().getTime());

                ret = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * @描述 心跳包回复
     * @返回值：2，待进一步处理
     */
    private int handler_HereIAm(byte[] revBuff, int revLen) {
        // Every heartbeat is answered at once with command 80, whatever the packet contains.
        String codeStr = codeToStr(80, null);
        byte[] sendBuff = codeStr.getBytes();
        write(sendBuff);

        return 2;
    }

    /**
     * @描述 消息包处理
     * @返回值：0.失败；2.待进一步处理
     */
    private int handler_MessageBundle(byte[] revBuff, int revLen) {
        int ret = 0;
        StringBuilder msgStr = null;
        try {
            StringBuilder revStr = new StringBuilder("");
            revStr.append(new String(revBuff));
            // The first 10 characters are the header; after them come events, each terminated by
            // '^'.
            revStr.delete(0, 10);

            // Any text after the last '^' is not treated as an event and is dropped.
            while ((revStr.indexOf("^")) != -1) {
                // The '^' is replaced by ';' so that messageHandle sees the last field terminated
                // the same way as the others.
                msgStr = new StringBuilder(revStr.substring(0, revStr.indexOf("^")) + ";");
                VertXEventReport vertXEventReport = new VertXEventReport();
                messageHandle(msgStr, vertXEventReport);
                // Each report is added as soon as it is parsed, so if a later event fails, the
                // earlier ones stay in the list.
                eventReportList.add(vertXEventReport);
                revStr.delete(0, revStr.indexOf("^") + 1);
            }

            //回复服务器
            String codeStr = codeToStr(67, null);
            byte[] sendBuff = codeStr.getBytes();
            write(sendBuff);

            ret = 2;
            return ret;
        } catch (Exception e) {
            Log.e("Vendor.VertX", "msgStr=" + msgStr.toString());
            Log.e("Vendor.VertX", "handler_MessageBundle:收到非法的事件信息！");
        }

        return ret;
    }

    /**
     * @描述 警报消息包处理
     * @返回值：2.待进一步处理
     */
    private int handler_AlarmMessage(byte[] revBuff, int revLen) {
        VertXEventReport vertXEventReport = new VertXEventReport();
        StringBuilder revStr = new StringBuilder("");

        int ret = 0;

        revStr.append(new String(revBuff));
        // This header is 11 characters long, one more than the other replies. The rest is passed
        // to messageHandle as a single event, with no '^' splitting.
        revStr.delete(0, 11);

        // Unlike the bundle handler, there is no try/catch here, so a parse exception propagates
        // to the caller and no acknowledgement is sent.
        messageHandle(revStr, vertXEventReport);
        eventReportList.add(vertXEventReport);

        // A successful alarm is acknowledged with the same command 67 as a message bundle.
        String codeStr = codeToStr(67, null);
        byte[] sendBuff = codeStr.getBytes();
        write(sendBuff);
        ret = 2;

        return ret;
    }

}
