package com.galsatia.vertx;

import android.util.Log;
import com.galsatia.service.PollThread;
import com.galsatia.vertx.bean.Additional_Interfacefunc;
import com.galsatia.vertx.bean.VertXEventReport;

/*
 * Turns the function code and status of a VertX report into a display message for the
 * 100 and 200 series devices.
 */
public class VertXPollThread extends PollThread
{
	/** log tag */
	String	TAG;

	/**
	 * Converts the function code and status of the report's interface function data to a String
	 * value for display.
	 *
	 * @param vertXEventReport
	 *            - the VertXEventReport to convert
	 * @return - String meaning of the function code and status, or null if unknown
	 */

	private String getVertX100FuncMessage(VertXEventReport vertXEventReport)
	{

		// The cast assumes the report's additional data is an Additional_Interfacefunc; any other
		// type throws ClassCastException here, outside the try, so the caller receives it rather
		// than a null result.
		Additional_Interfacefunc afunmes = (Additional_Interfacefunc)vertXEventReport.getAdditionalData();
		// The try covers only the switch lookups; an exception from the getters is logged with TAG
		// and the method falls through to return null, the same result as an unknown code.
		try
		{
			// Codes 0-11 and 14 address reader 1, codes 16-27 mirror them for reader 2 at an
			// offset of 16 (for example, 0 and 16 are both lock codes), and codes 160-163 set lock
			// or auxiliary output validity per reader. Codes 12, 13, 15 and 28-159 have no
			// message.
			switch (afunmes.getFunctionCode())
			{
				case 0: // 读卡器1锁
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1电";
						}
						case 1: // 打开
						{
							return "打开读卡器1电锁";
						}
						case 2: // 脉冲开
						{
							return "脉冲开读卡器1电锁";
						}
					}
					// A status with no case here (for example, 3 for the lock) breaks out to the
					// final return null instead of falling into the next function code.
					break;
				}
				case 1: // 读卡器1辅助输出1
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1辅助输出1";
						}
						case 1: // 打开
						{
							return "打开读卡器1辅助输出1";
						}
						case 2: // 脉冲开
						{
							return "脉冲读卡器1辅助输出1";
						}
					}
					break;
				}
				case 2: // 读卡器1绿
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1绿";
						}
						case 1: // 打开
						{
							return "打开读卡器1绿";
						}
					}
					break;
				}
				case 3: // 读卡器1红灯
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1红灯";
						}
						case 1: // 打开
						{
							return "打开读卡器1红灯";
						}
					}
					break;
				}
				case 4: // 读卡器1扬声器
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1扬声器";
						}
						case 1: // 打开
						{
							return "打开读卡器1扬声器";
						}
					}
					break;
				}
				case 5: // 读卡器1数据保持线
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1数据保持线";
						}
						case 1: // 打开
						{
							return "打开读卡器1数据保持线";
						}
					}
					break;
				}
				case 6: // 设置读卡器1为标准访问方式address
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 标准访问方式address
						{
							return "设置读卡器1为标准访问方式";
						}
						case 1: // 扩展访问方式
						{
							return "设置读卡器1为扩展访问方式";
						}
					}
					break;
				}
				// Codes 7, 8, 9, 14, 23, 24 and 25 return their message whatever the function
				// status is, because they are single commands with no on/off state.
				case 7: // 发送读卡器1合法授权命令
				{
					return "发送读卡器1合法授权命令";
				}
				case 8: // 发送读卡器1非法授权命令
				{
					return "发送读卡器1非法授权命令";
				}
				case 9: // 发送读卡器1密码需求命令
				{
					return "发送读卡器1密码需求命令";
				}
				case 10: // 读卡器1开门时间过长报警
				{
					// For the alarm codes, status 0 maps to a disarm message and status 1 to an
					// arm message.
					switch (afunmes.getFunctionstatus())
					{
						case 0:    // 关闭
						{
							return "读卡器1开门时间过长报警撤防";
						}
						case 1:    // 打开
						{
							return "读卡器1开门时间过长报警设防";
						}
					}
					break;
				}
				case 11: // 读卡器1强行开门报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:    // 关闭
						{
							return "读卡器1强行开门报警撤防";
						}
						case 1:    // 打开
						{
							return "读卡器1强行开门报警设防";
						}
					}
					break;
				}
				case 14: // 打开本地硬件声音报警
				{

					return "打开本地硬件声音报警"; // 打开
				}
				case 16: // 读卡器2锁
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2电";
						}
						case 1: // 打开
						{
							return "打开读卡器2电锁";
						}
						case 2: // 脉冲开
						{
							return "脉冲开读卡器2电锁";
						}
					}
					break;
				}
				case 17: // 读卡器2辅助输出1
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2辅助输出1";
						}
						case 1: // 打开
						{
							return "打开读卡器2辅助输出1";
						}
						case 2: // 脉冲开
						{
							return "脉冲读卡器2辅助输出1";
						}
					}
					break;
				}
				case 18: // 读卡器2绿
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2绿灯";
						}
						case 1: // 打开
						{
							return "打开读卡器2绿灯";
						}
					}
					break;
				}
				case 19: // 读卡器2红灯
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2红灯";
						}
						case 1: // 打开
						{
							return "打开读卡器2红灯";
						}
					}
					break;
				}
				case 20: // 读卡器2扬声器
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2扬声器";
						}
						case 1: // 打开
						{
							return "打开读卡器2扬声器";
						}
					}
					break;
				}
				case 21: // 读卡器2数据保持线
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2数据保持线";
						}
						case 1: // 打开
						{
							return "打开读卡器2数据保持线";
						}
					}
					break;
				}
				case 22: // 设置读卡器2为标准访问方式address
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 标准访问方式address
						{
							return "设置读卡器2为标准访问方式";
						}
						case 1: // 扩展访问方式
						{
							return "设置读卡器2为扩展访问方式";
						}
					}
					break;
				}
				case 23: // 发送读卡器2合法授权命令
				{
					return "发送读卡器2合法授权命令";
				}
				case 24: // 发送读卡器2非法授权命令
				{
					return "发送读卡器2非法授权命令";
				}
				case 25: // 发送读卡器2密码需求命令
				{
					return "发送读卡器2密码需求命令";
				}
				case 26: // 读卡器2开门时间过长报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:    // 关闭
						{
							return "读卡器2开门时间过长报警撤防";
						}
						case 1:    // 打开
						{
							return "读卡器2开门时间过长报警设防";
						}
					}
					break;
				}
				case 27: // 读卡器2强行开门报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:    // 关闭
						{
							return "读卡器2强行开门报警撤防";
						}
						case 1:    // 打开
						{
							return "读卡器2强行开门报警设防";
						}
					}
					break;
				}
				// Codes 160-163 take status 0 as valid and 1 as invalid, with the reader and
				// output chosen by the code alone: 160 and 162 are reader 1, 161 and 163 are
				// reader 2.
				case 160:
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 设置读卡器1电锁有效
						{
							return "设置读卡器1电锁有效";
						}
						case 1: // 设置读卡器1电锁无效
						{
							return "设置读卡器1电锁无效";
						}
					}
					break;
				}
				case 161:
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 设置读卡器2电锁有效
						{
							return "设置读卡器2电锁有效";
						}
						case 1: // 设置读卡器2电锁无效
						{
							return "设置读卡器2电锁无效";
						}
					}
					break;
				}
				case 162:
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 设置读卡器1辅助输出有效
						{
							return "设置读卡器1辅助输出有效";
						}
						case 1: // 设置读卡器1辅助输出无效
						{
							return "设置读卡器1辅助输出无效";
						}
					}
					break;
				}
				case 163:
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 设置读卡器2辅助输出有效
						{
							return "设置读卡器2辅助输出有效";
						}
						case 1: // 设置读卡器2辅助输出无效
						{
							return "设置读卡器2辅助输出无效";
						}
					}
					break;
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "VertXPollThread.getVertX100FuncMessage----->" + e.toString());
		}
		// Null is the single result for an unknown code, an unknown status or a caught exception,
		// so callers cannot tell these cases apart.
		return null;
	}

	/**
	 * Converts the function code and status of a 200 series report into a display message, or
	 * returns null if the pair is unknown. Unlike the 100 series, codes are not split by reader.
	 */
	private String getVertX200FuncMessage(VertXEventReport vertXEventReport)
	{

		Additional_Interfacefunc afunmes = (Additional_Interfacefunc)vertXEventReport.getAdditionalData();
		try
		{
			// Codes 0-4 cover outputs and alarms, and 96-97 cover output validity. Every other
			// code reaches the default and returns null.
			switch (afunmes.getFunctionCode())
			{
				case 0:
					// 辅助输出1
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭输出
						{
							return "关闭辅助输出1";
						}
						case 1: // 打开输出
						{
							return "打开辅助输出1";
						}
						case 2: // 脉冲输出
						{
							return "脉冲打开辅助输出1";
						}
					}
					break;
				}
				case 1:
					// 辅助输出2
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭输出
						{
							return "关闭辅助输出2";
						}
						case 1: // 打开输出
						{
							return "打开辅助输出2";
						}
						case 2: // 脉冲输出
						{
							return "脉冲打开辅助输出2";
						}
					}
					break;
				}
				case 2: // 防撬报警
				{
					// Here status 0 is arm and 1 is disarm, the reverse of the 100 series alarm
					// codes 10, 11, 26 and 27, so the two tables must not be merged on status
					// values.
					switch (afunmes.getFunctionstatus())
					{
						case 0:  // 防撬报警设防
							return "防撬报警设防";
						case 1: // 防撬报警撤防
							return "防撬报警撤防";
						default:
							break;
					}
					break;
				}
				case 3:
					// 电池报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:  // 电池报警设防
							return "电池报警设防";
						case 1: // 电池报警撤防
							return "电池报警撤防";
						default:
							break;
					}
					break;
				}
				case 4:
					// 电源报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:  // 电源报警设防
							return "电源报警设防";
						case 1: // 电源报警撤防
							return "电源报警撤防";
						default:
							break;
					}
					break;
				}
				case 96:
					// 辅助输出1有效性
				{
					// Status 0 means valid and 1 means invalid, matching codes 160-163 of the 100
					// series.
					switch (afunmes.getFunctionstatus())
					{
						case 0:
							return "辅助输出1有效";
						case 1: // 辅助输出1无效
							return "辅助输出1无效";
						default:
							break;
					}
					break;
				}
				case 97:
					// 辅助输出2有效性
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:
							return "辅助输出2有效";
						case 1: // 辅助输出2无效
							return "辅助输出2无效";
						default:
							break;
					}
					break;
				}
				default:
					break;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "VertXPollThread.getVertX200FuncMessage----->" + e.toString());
		}
		return null;
	}

}
