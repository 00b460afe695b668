/*
 * Base thread type holding the Context, panel and operator id that a polling thread needs;
 * PollService matches threads to panels through getPanel.
 */
package com.galsatia.service;

import android.content.Context;

import com.galsatia.service.bean.PanelStatus;

/**
 * 控制器轮询线程的基类：每个控制器一个线程，由PollService启动和停止
 */
public class PollThread extends Thread {
	protected Context context;
	protected PanelStatus panel;
	protected int operatorId;

	public PollThread(Context context, PanelStatus panel, int operatorId) {
		this.context = context;
		this.panel = panel;
		this.operatorId = operatorId;
	}

	public PanelStatus getPanel() {
		return panel;
	}

	public void setPanel(PanelStatus panel) {
		this.panel = panel;
	}
}
