/*
 * A process-wide singleton holding the live PanelStatus list, which screens and polling threads
 * share. The list is copy-on-write, so iterating it never throws ConcurrentModificationException
 * while others change it.
 */
package com.galsatia.service;

import com.galsatia.service.bean.PanelStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 所有控制器的实时状态（全局唯一），界面和轮询线程共用
 */
public class PollStatus {
	private static final PollStatus instance = new PollStatus();

	private final List<PanelStatus> list = new CopyOnWriteArrayList<PanelStatus>();

	private PollStatus() {
	}

	public static PollStatus getInstance() {
		return instance;
	}

	public List<PanelStatus> getList() {
		return list;
	}

	/**
	 * A panel already in the list (same record number) is replaced, so reloading the panels
	 * leaves no duplicates.
	 */
	public synchronized void add(PanelStatus panel) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getRecNum() == panel.getRecNum()) {
				list.set(i, panel);
				return;
			}
		}
		list.add(panel);
	}

	public PanelStatus get(int index) {
		return list.get(index);
	}

	/**
	 * 在线（含报警）控制器个数
	 */
	public int getOnLineCount() {
		int count = 0;
		// Panels in the alarm state count as online, so two online panels and one alarming panel
		// give 3.
		for (PanelStatus panel : list) {
			if (panel.isOnline() == PanelStatus.STATUS_PANEL_ONLINE
					|| panel.isOnline() == PanelStatus.STATUS_PANEL_ALARM)
				count++;
		}
		return count;
	}
}
