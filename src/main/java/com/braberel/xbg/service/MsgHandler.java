/*
 * Runs MsgService's follow-up work on the handler's thread, keyed by message code. Code 1 hands a
 * received payload to the registered callback. Code 2 subscribes to the service topic at QoS 1
 * after a successful connect. Code 3 restarts the keep-alive timer after a failed connect.
 */
package com.braberel.xbg.service;

import android.os.Handler;
import android.os.Message;

import com.braberel.xbg.utils.Logger;

class MsgHandler extends Handler
{
	final MsgService service;

	MsgHandler(MsgService service)
	{
		this.service = service;
	}

	@Override
	public void handleMessage(Message m)
	{
		super.handleMessage(m);
		if (m.what == 1)
		{
			Logger.logError("===message callback====" + m.obj);
			if (service.messageCallback != null)
				service.messageCallback.onMessage(null, "" + m.obj);
		}
		else if (m.what == 2)
		{
			try
			{
				service.mqttClient.subscribe(MsgService.topic, 1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (m.what == 3)
		{
			service.startKeepAliveTimer();
		}
	}
}
