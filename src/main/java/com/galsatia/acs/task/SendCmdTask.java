/*
 * Runs one control call on a PollService off the main thread, then passes OK or ERROR to the
 * optional callback. The call is setAlarmMask, ctrlOutput or setReaderMode, chosen by sendType,
 * and it gets the panel and the two parameters given to the constructor. setSendType must be
 * called before execute to pick anything but the zone call.
 */
package com.galsatia.acs.task;

import android.os.AsyncTask;

import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.service.PollService;
import com.galsatia.service.bean.PanelStatus;
import com.galsatia.service.bean.PanelStatus_HID;

public class SendCmdTask extends AsyncTask<PollService,Void,Integer> {
	
	public static final int MODE = 3;
	public static final int ZONE = 1;
	public static final int RELAY = 2;
	private int sendType = ZONE;//默认为发送防区状态
	private PanelStatus mPanel;
	private OnWebServiceResult mOnWebServiceResult;
	private PollService bindService; 
	public static final int OK = 0;
	public static final int ERROR = -1;
	private int mParam1;
	private int mParam2;
	
	public SendCmdTask(PanelStatus_HID currPanel, int param1,int param2) {
        super();
        this.mPanel = currPanel;
        mParam1 = param1;
        mParam2 = param2;
     }
	@Override
	protected Integer doInBackground(PollService... params) {
		this.bindService = params[0];
		// ERROR comes back only when no service is passed; otherwise OK is returned whatever the
		// call does, and an unknown sendType sends nothing.
		if(this.bindService == null) return ERROR;
		switch (sendType) {
        case ZONE:
            bindService.setAlarmMask(mPanel, mParam1, mParam2);
            break;
        case RELAY:
            bindService.ctrlOutput(mPanel,mParam1,mParam2);
            break;
        case MODE:
       	 bindService.setReaderMode(mPanel, mParam1, mParam2);
            break;
	}
		return OK;
	}
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(null != mOnWebServiceResult)
			mOnWebServiceResult.OnExecute(result);
	}
	public void setSendType(int sendType) {
        this.sendType = sendType;
    }
	public void setOnWebServiceResult(OnWebServiceResult mOnWebServiceResult) {
		this.mOnWebServiceResult = mOnWebServiceResult;
	}

}
