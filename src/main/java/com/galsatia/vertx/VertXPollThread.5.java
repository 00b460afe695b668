package com.galsatia.vertx;

import android.util.Log;
import com.galsatia.service.PollThread;
import com.galsatia.vertx.bean.Additional_Interfacefunc;
import com.galsatia.vertx.bean.VertXEventReport;

/**
 * Poll thread for VertX controllers that turns the function data of a VertX event report into a
 * readable message.
 */
public class VertXPollThread extends PollThread {

    String TAG;

    // Maps the function code and status of the event's additional data to a message; null if unknown
    private String getVertX300FuncMessage(VertXEventReport vertXEventReport) {
        // The cast throws if the additional data is another type, and a null value fails on the
        // first getter. Both land in the catch below, so the method returns null instead of
        // throwing.
        Additional_Interfacefunc additionalData = (Additional_Interfacefunc) vertXEventReport.getAdditionalData();
        try {
            // Function codes 0 to 11 map to auxiliary outputs 1 to 12, so code 4 refers to output
            // 5. Codes 12 to 107 and anything above 119 fall to default.
            switch (additionalData.getFunctionCode()) {
                case 0://关闭辅助输出1
                    // Each inner switch breaks out when the status is not listed, so an unknown
                    // status for a known code also ends at the final null.
                    switch (additionalData.getFunctionstatus()) {
                        // Statuses 0 and 1 yield the same close message here. Only status 2 yields
                        // the pulse-open message.
                        case 0:
                            return "关闭辅助输出1";
                        case 1:
                            return "关闭辅助输出1";
                        case 2:
                            return "脉冲打开辅助输出1";
                    }
                    break;
                case 1:  //关闭辅助输出2
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出2";
                        case 1:
                            return "关闭辅助输出2";
                        case 2:
                            return "脉冲打开辅助输出2";
                    }
                    break;
                case 2: //关闭辅助输出3
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出3";
                        case 1:
                            return "关闭辅助输出3";
                        case 2:
                            return "脉冲打开辅助输出3";
                    }
                    break;
                case 3: //关闭辅助输出4
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出4";
                        case 1:
                            return "关闭辅助输出4";
                        case 2:
                            return "脉冲打开辅助输出4";
                    }
                    break;
                case 4: //关闭辅助输出5
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出5";
                        case 1:
                            return "关闭辅助输出5";
                        case 2:
                            return "脉冲打开辅助输出5";
                    }
                    break;
                case 5: //关闭辅助输出6
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出6";
                        case 1:
                            return "关闭辅助输出6";
                        case 2:
                            return "脉冲打开辅助输出6";
                    }
                    break;
                case 6: //关闭辅助输出7
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出7";
                        case 1:
                            return "关闭辅助输出7";
                        case 2:
                            return "脉冲打开辅助输出7";
                    }
                    break;
                case 7: //关闭辅助输出8
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出8";
                        case 1:
                            return "关闭辅助输出8";
                        case 2:
                            return "脉冲打开辅助输出8";
                    }
                    break;
                case 8: //关闭辅助输出9
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出9";
                        case 1:
                            return "关闭辅助输出9";
                        case 2:
                            return "脉冲打开辅助输出9";
                    }
                    break;

                case 9: //关闭辅助输出10
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出10";
                        case 1:
                            return "关闭辅助输出10";
                        case 2:
                            return "脉冲打开辅助输出10";
                    }
                    break;
                case 10://关闭辅助输出11
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出11";
                        case 1:
                            return "关闭辅助输出11";
                        case 2:
                            return "脉冲打开辅助输出11";
                    }
                    break;
                case 11: //关闭辅助输出12
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出12";
                        case 1:
                            return "关闭辅助输出12";
                        case 2:
                            return "脉冲打开辅助输出12";
                    }
                    break;
                // Codes 108 to 119 map to set-output messages for outputs 1 to 12, so the output
                // number is code minus 107. For example, code 113 gives output 6.
                case 108://设置输出1
                    // Only statuses 0 and 1 are recognised for the set-output codes. Status 0
                    // yields the valid message and status 1 the invalid message, so status 2 gives
                    // null here although it gives a message for codes 0 to 11.
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出1有效";
                        case 1:
                            return "设置输出1无效";
                    }
                    break;
                case 109://设置输出2
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出2有效";
                        case 1:
                            return "设置输出2无效";
                    }
                    break;
                case 110://设置输出3
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出3有效";
                        case 1:
                            return "设置输出3无效";
                    }
                    break;

                case 111://设置输出4
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出4有效";
                        case 1:
                            return "设置输出4无效";
                    }
                    break;
                case 112://设置输出5
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出5有效";
                        case 1:
                            return "设置输出5无效";
                    }
                    break;
                case 113://设置输出6
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出6有效";
                        case 1:
                            return "设置输出6无效";
                    }
                    break;
                case 114://设置输出7
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出7有效";
                        case 1:
                            return "设置输出7无效";
                    }
                    break;
                case 115://设置输出8
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出8有效";
                        case 1:
                            return "设置输出8无效";
                    }
                    break;
                case 116://设置输出9
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出9有效";
                        case 1:
                            return "设置输出9无效";
                    }
                    break;
                case 117://设置输出10
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出10有效";
                        case 1:
                            return "设置输出10无效";
                    }
                    break;
                case 118://设置输出11
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出11有效";
                        case 1:
                            return "设置输出11无效";
                    }
                    break;
                case 119://设置输出12
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出12有效";
                        case 1:
                            return "设置输出12无效";
                    }
                    break;
                // An unlisted function code reaches the same null as an unknown status. Callers
                // cannot tell the two cases apart.
                default:
                    break;
            }
        } catch (Exception e) {
            // Failures are only logged under TAG. The caller sees just the null return, with no
            // exception.
            Log.e(TAG, "VertXPollThread.getVertX200FuncMessage----->" + e.toString());
        }
        // This is the single null exit for unknown codes, unknown statuses and caught exceptions.
        return null;
    }

}
