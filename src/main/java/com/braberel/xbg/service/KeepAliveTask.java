/*
 * Scheduled job that asks MsgService to reconnect whenever its MQTT client reports it is not
 * connected.
 */
package com.braberel.xbg.service;

class KeepAliveTask implements Runnable
{
	final MsgService service;

	KeepAliveTask(MsgService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		// 检查网络连接问题
		if (!service.mqttClient.isConnected())
		{
			service.reconnect();
		}
	}
}
