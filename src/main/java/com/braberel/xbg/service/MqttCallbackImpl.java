package com.braberel.xbg.service;

import android.os.Message;

import org.eclipse.paho.client.mqttv3.d_2;
import org.eclipse.paho.client.mqttv3.g_2;
import org.eclipse.paho.client.mqttv3.l_2;

class MqttCallbackImpl implements g_2
{
	final MsgService mqttService;

	MqttCallbackImpl(MsgService mqttService)
	{
		this.mqttService = mqttService;
	}

	@Override
	public void a(String topic, l_2 message) throws Exception
	{
		Message m = new Message();
		m.what = 1;
		m.obj = message.toString();
		mqttService.handler.sendMessage(m);
	}

	@Override
	public void a(d_2 token)
	{
	}

	@Override
	public void a(Throwable cause)
	{
		mqttService.startKeepAliveTimer();
	}

}
