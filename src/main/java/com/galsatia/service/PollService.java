package com.galsatia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.galsatia.db.bean.CtrlCmd;
import com.galsatia.service.bean.PanelStatus;
import com.galsatia.si200.SI200PollThread;
import com.galsatia.vertx.VertXPollThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮询服务：每个激活的控制器一个轮询线程；命令放入控制器的命令队列并唤醒其线程，
 * 结果由线程以广播"ActionService"（cmdId, retCode, id）送回界面
 */
public class PollService extends Service {
	int operatorId;
	final List<PollThread> threads = new ArrayList<PollThread>();
	final PollBinder binder = new PollBinder();

	public class PollBinder extends Binder {
		public PollService getService() {
			return PollService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		operatorId = intent.getIntExtra("operatorId", 0);
		return binder;
	}

	/**
	 * Threads already running are stopped first, so calling it again restarts polling over the
	 * current panel list.
	 */
	public synchronized void startPoll() {
		stopThreads();
		for (PanelStatus panel : PollStatus.getInstance().getList()) {
			if (!panel.isActive())
				continue;
			PollThread thread;
			switch (panel.getObjectSubTypeId()) {
			case 1:
			case 2:
			case 3:
				thread = new SI200PollThread(this, panel, operatorId);
				break;
			case 30:
			case 31:
			case 32:
				thread = new VertXPollThread(this, panel, operatorId);
				break;
			default:
				continue;
			}
			threads.add(thread);
			thread.start();
		}
	}

	/**
	 * Also empties PollStatus, so panels reloaded after it (a deleted one no longer among them)
	 * are the whole list.
	 */
	public synchronized void stopPoll() {
		stopThreads();
		PollStatus.getInstance().getList().clear();
	}

	private void stopThreads() {
		for (PollThread thread : threads) {
			thread.interrupt();
		}
		threads.clear();
	}

	private synchronized void sendCmd(PanelStatus panel, int cmdId, int param1, int param2) {
		panel.getCmdList().add(new CtrlCmd(panel, cmdId, param1, param2));
		for (PollThread thread : threads) {
			if (thread.getPanel().getRecNum() == panel.getRecNum()) {
				synchronized (thread) {
					thread.notify();
				}
			}
		}
	}

	public void getStatus(PanelStatus panel) {
		sendCmd(panel, 0, 0, 0);
	}

	public void resetHardware(PanelStatus panel) {
		sendCmd(panel, 3, 0, 0);
	}

	public void downloadHardware(PanelStatus panel) {
		sendCmd(panel, 4, 0, 0);
	}

	public void downloadCard(PanelStatus panel) {
		sendCmd(panel, 7, 0, 0);
	}

	public void clearCard(PanelStatus panel) {
		sendCmd(panel, 11, 0, 0);
	}

	public void setAlarmMask(PanelStatus panel, int zoneRecNum, int value) {
		sendCmd(panel, 6, zoneRecNum, value);
	}

	public void ctrlOutput(PanelStatus panel, int relayRecNum, int value) {
		sendCmd(panel, 12, relayRecNum, value);
	}

	public void setReaderMode(PanelStatus panel, int readerRecNum, int mode) {
		sendCmd(panel, 5, readerRecNum, mode);
	}

	public void downloadTimeParams(PanelStatus panel, int readerRecNum) {
		sendCmd(panel, 13, readerRecNum, 0);
	}

	@Override
	public void onDestroy() {
		stopPoll();
		super.onDestroy();
	}
}
