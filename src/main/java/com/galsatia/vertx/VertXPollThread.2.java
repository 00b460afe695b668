package com.galsatia.vertx;

import android.util.Log;
import com.galsatia.service.PollThread;
import com.galsatia.vertx.bean.Additional_Localfunc;
import com.galsatia.vertx.bean.Additional_Taskstat;
import com.galsatia.vertx.bean.Additional_Taskstring;
import com.galsatia.vertx.bean.VertXEventReport;

public class VertXPollThread extends PollThread {
	String TAG;

	// 通讯线程
	private void eventLog_CommunitcationTask(VertXEventReport eventReport) {
		// A wrong type of additional data throws a ClassCastException. It is caught below and only
		// written to the Android log, so no event is recorded.
		try {
			switch (eventReport.getEventsCode()) {
			case 0x01:
				// The label is "name-recNum". For example, panel "A" with recNum 3 gives "A-3",
				// and "A-3:1.2" once a version "1.2" is appended.
				StringBuffer bufferAdd1 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				Additional_Taskstring version = (Additional_Taskstring) eventReport
						.getAdditionalData();
				// Without version data the event is dropped entirely. It is not logged with the
				// bare label.
				if (version != null) {
					bufferAdd1.append(":" + new String(version.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 307,
						bufferAdd1.toString());
				break;
			case 0x1e:
				StringBuffer bufferAdd2 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				Additional_Taskstring version2 = (Additional_Taskstring) eventReport
						.getAdditionalData();
				if (version2 != null) {
					bufferAdd2.append(":" + new String(version2.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 363,
						bufferAdd2.toString());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_CommunitcationTask----->"
					+ e.toString());
		}

	}

	// PTP接收线程
	private void eventLog_PTPReceiverTask(VertXEventReport eventReport) {
		try {
			switch (eventReport.getEventsCode()) {
			case 0x01:
				StringBuffer bufferAdd1 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				Additional_Taskstring version = (Additional_Taskstring) eventReport
						.getAdditionalData();
				if (version != null) {
					bufferAdd1.append(":" + new String(version.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 309,
						bufferAdd1.toString());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_PTPReceiverTask----->"
					+ e.toString());
		}

	}

	// PTP发送线程
	private void eventLog_PTPSenderTask(VertXEventReport eventReport) {
		try {
			switch (eventReport.getEventsCode()) {
			case 0x01:
				StringBuffer bufferAdd1 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				Additional_Taskstring version = (Additional_Taskstring) eventReport
						.getAdditionalData();
				if (version != null) {
					bufferAdd1.append(":" + new String(version.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 308,
						bufferAdd1.toString());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_PTPSenderTask----->"
					+ e.toString());
		}

	}

	// 主机监控线程
	private void eventLog_MonitorTask(VertXEventReport eventReport) {
		try {
			switch (eventReport.getEventsCode()) {
			case 0x01:
				StringBuffer bufferAdd;
				Additional_Taskstat cFieldStat;
				Additional_Taskstring version = (Additional_Taskstring) eventReport
						.getAdditionalData();
				// The label is built only after the version check. A null version returns before
				// anything is logged.
				if (version != null) {
					bufferAdd = new StringBuffer(panel.getName() + "-"
							+ panel.getRecNum());
					bufferAdd.append(":" + new String(version.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 356,
						bufferAdd.toString());
				break;
			// 系统运行
			case 0x14:
				// Codes 0x14 and 0x15 need no additional data and log only the label.
				StringBuffer buffer1 = new StringBuffer(panel.getName() + "-"
						+ panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 357,
						buffer1.toString());
				break;
			// 级联模块在线
			case 0x15:
				StringBuffer buffer2 = new StringBuffer(panel.getName() + "-"
						+ panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 364,
						buffer2.toString());
				break;
			case 0x16:
				StringBuffer buffer101 = new StringBuffer(panel.getName() + "-"
						+ panel.getRecNum());
				cFieldStat = (Additional_Taskstat) eventReport
						.getAdditionalData();
				// A null task status logs nothing. The outer break is still reached, so the method
				// returns normally.
				if (cFieldStat != null) {
					switch (cFieldStat.getResult()) {
					// 设备上线
					case 0x01:
						addLogEvents(eventReport.getEventDate(), 324,
								buffer101.toString());
						break;
					// 地址冲突，地址重复，任务终止
					case 0x02:
						addLogEvents(eventReport.getEventDate(), 330,
								buffer101.toString());
						break;
					// 地址冲突，地址重复，任务重启
					case 0x03:
						addLogEvents(eventReport.getEventDate(), 332,
								buffer101.toString());
						break;
					// 地址冲突，地址设置为FF，重复判断后设置为不在线
					case 0x04:
						addLogEvents(eventReport.getEventDate(), 332,
								buffer101.toString());
						break;
					// 无效的站型
					case 0x05:
						addLogEvents(eventReport.getEventDate(), 338,
								buffer101.toString());
						break;
					// 站型不在设置的站型范围内
					case 0x06:
						addLogEvents(eventReport.getEventDate(), 341,
								buffer101.toString());
						break;
					// 功能单元不支持
					case 0x07:
						addLogEvents(eventReport.getEventDate(), 350,
								buffer101.toString());
						break;
					// 附加配置失败
					case 0x09:
						addLogEvents(eventReport.getEventDate(), 362,
								buffer101.toString());
						break;
					// 模拟的前置模块未找到
					case 0x0A:
						addLogEvents(eventReport.getEventDate(), 360,
								buffer101.toString());
						break;
					// 数字的前置模块未找到
					case 0x0B:
						addLogEvents(eventReport.getEventDate(), 361,
								buffer101.toString());
						break;
					case 0x14:
						addLogEvents(eventReport.getEventDate(), 365,
								buffer101.toString());
						break;
					case 0x15:
						addLogEvents(eventReport.getEventDate(), 366,
								buffer101.toString());
						break;
					case 0x16:
						addLogEvents(eventReport.getEventDate(), 367,
								buffer101.toString());
						break;
					case 0x63:
						addLogEvents(eventReport.getEventDate(), 369,
								buffer101.toString());
						break;
					case 0x65:
						addLogEvents(eventReport.getEventDate(), 368,
								buffer101.toString());
						break;
					// Result values not listed, such as 0x08, are silently ignored.
					default:
						break;
					}
				}
				break;
			case 0x17:
				StringBuffer buffer102 = new StringBuffer(panel.getName() + "-"
						+ panel.getRecNum());
				cFieldStat = (Additional_Taskstat) eventReport
						.getAdditionalData();
				// Same result values as the 0x16 branch, but mapped to their own log codes, mostly
				// 312 to 322 and 370 to 373.
				if (cFieldStat != null) {
					switch (cFieldStat.getResult()) {
					// 设备上线
					case 0x01:
						addLogEvents(eventReport.getEventDate(), 312,
								buffer102.toString());
						break;
					// 地址冲突，地址重复，任务终止
					case 0x02:
						addLogEvents(eventReport.getEventDate(), 313,
								buffer102.toString());
						break;
					// 地址冲突，地址重复，任务重启
					case 0x03:
						addLogEvents(eventReport.getEventDate(), 314,
								buffer102.toString());
						break;
					// 地址冲突，地址设置为FF，重复判断后设置为不在线
					case 0x04:
						addLogEvents(eventReport.getEventDate(), 315,
								buffer102.toString());
						break;
					// 无效的站型
					case 0x05:
						addLogEvents(eventReport.getEventDate(), 316,
								buffer102.toString());
						break;
					// 站型不在设置的站型范围内
					case 0x06:
						addLogEvents(eventReport.getEventDate(), 317,
								buffer102.toString());
						break;
					// 功能单元不支持
					case 0x07:
						addLogEvents(eventReport.getEventDate(), 318,
								buffer102.toString());
						break;
					// 附加配置失败
					case 0x09:
						addLogEvents(eventReport.getEventDate(), 319,
								buffer102.toString());
						break;
					// 模拟的前置模块未找到
					case 0x0A:
						addLogEvents(eventReport.getEventDate(), 320,
								buffer102.toString());
						break;
					// 数字的前置模块未找到
					case 0x0B:
						addLogEvents(eventReport.getEventDate(), 321,
								buffer102.toString());
						break;
					case 0x14:
						addLogEvents(eventReport.getEventDate(), 370,
								buffer102.toString());
						break;
					case 0x15:
						addLogEvents(eventReport.getEventDate(), 371,
								buffer102.toString());
						break;
					case 0x16:
						addLogEvents(eventReport.getEventDate(), 372,
								buffer102.toString());
						break;
					case 0x63:
						addLogEvents(eventReport.getEventDate(), 322,
								buffer102.toString());
						break;
					case 0x65:
						addLogEvents(eventReport.getEventDate(), 373,
								buffer102.toString());
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_MonitorTask----->"
					+ e.toString());
		}

	}

	// 本地输入输出线程
	private void eventLog_LocalIOTask(VertXEventReport eventReport) {
		try {
			switch (eventReport.getEventsCode()) {
			// 初始化完成标志位
			case 0x01:
				StringBuffer bufferAdd1 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				Additional_Taskstring version = (Additional_Taskstring) eventReport
						.getAdditionalData();
				if (version != null) {
					bufferAdd1.append(":" + new String(version.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 306,
						bufferAdd1.toString());
				break;
			// 本地功能输出
			case 0x15:
				StringBuffer bufferAdd4 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				// The function text comes from getLocalFuncStr. For an unknown code or state that
				// method returns null, and string concatenation then appends ":null".
				Additional_Localfunc localfunc = (Additional_Localfunc) eventReport
						.getAdditionalData();
				// A missing Additional_Localfunc drops the event rather than logging the bare
				// label.
				if (localfunc != null) {
					bufferAdd4.append(":"
							+ getLocalFuncStr(localfunc.getFunctionCode(),
									localfunc.getFunctionStaus()));
				} else {
					return;
				}

				addLogEvents(eventReport.getEventDate(), 351,
						bufferAdd4.toString());
				break;
			// 主机铅酸电池故障
			case 0x49:
				StringBuffer bufferAdd2 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 352,
						bufferAdd2.toString());
				break;
			// 输入点1故障
			case 0x5D:
				StringBuffer bufferAdd3 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 353,
						bufferAdd3.toString());
				break;
			// 输入点1恢复
			case 0x5E:
				StringBuffer bufferAdd5 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 354,
						bufferAdd5.toString());
				break;
			// 输入点2故障
			case 0x5F:
				StringBuffer bufferAdd6 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 355,
						bufferAdd6.toString());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_LocalIOTask----->"
					+ e.toString());
		}

	}

	// 本地输出功能
	private String getLocalFuncStr(int gId, int state) {
		// For gId 0x00 and 0x01, state 0x02 means a pulse. Every other gId accepts only states
		// 0x00 and 0x01.
		switch (gId) {
		case 0x00:
			switch (state) {
			case 0x00:
				return "关闭辅助输出1";
			case 0x01:
				return "打开辅助输出1";
			case 0x02:
				return "脉冲辅助输出1";
			default:
				break;
			}
			// The first switch already returns for states 0x00 and 0x01. This switch therefore
			// only runs for other states, and those fall through to the break.
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x01:
			switch (state) {
			case 0x00:
				return "关闭辅助输出2";
			case 0x01:
				return "打开辅助输出2";
			case 0x02:
				return "脉冲辅助输出2";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x02:
			switch (state) {
			case 0x00:
				return "取消抑制输入点1消息";
			case 0x01:
				return "抑制输入点1消息";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x03:
			switch (state) {
			case 0x00:
				return "取消抑制输入点2消息";
			case 0x01:
				return "抑制输入点2消息";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x04:
			switch (state) {
			case 0x00:
				return "取消抑制防撬输入消息";
			case 0x01:
				return "抑制防撬输入消息";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x05:
			switch (state) {
			case 0x00:
				return "取消抑制电源输入消息";
			case 0x01:
				return "抑制电源输入消息";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x06:
			switch (state) {
			case 0x00:
				return "取消抑制电池输入消息";
			case 0x01:
				return "抑制电池输入消息";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		// gId 0x07 to 0x0D each have a single switch that sets an input or output invalid (0x00)
		// or valid (0x01).
		case 0x07:
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x08:
			switch (state) {
			case 0x00:
				return "设置输入点2无效";
			case 0x01:
				return "设置输入点2有效";
			default:
				break;
			}
			break;
		case 0x09:
			switch (state) {
			case 0x00:
				return "设置防撬输入无效";
			case 0x01:
				return "设置防撬输入有效";
			default:
				break;
			}
			break;
		case 0x0A:
			switch (state) {
			case 0x00:
				return "设置电源输入无效";
			case 0x01:
				return "设置电源输入有效";
			default:
				break;
			}
			break;
		case 0x0B:
			switch (state) {
			case 0x00:
				return "设置电池输入无效";
			case 0x01:
				return "设置电池输入有效";
			default:
				break;
			}
			break;
		case 0x0C:
			switch (state) {
			case 0x00:
				return "设置辅助输出1无效";
			case 0x01:
				return "设置辅助输出1有效";
			default:
				break;
			}
			break;
		case 0x0D:
			switch (state) {
			case 0x00:
				return "设置辅助输出2无效";
			case 0x01:
				return "设置辅助输出2有效";
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Reached for unknown gId values and for unmatched states. Callers must expect a null
		// result.
		return null;
	}
}
