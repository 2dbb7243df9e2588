/*
 * Forwards MQTT client events to MsgService. Each arriving message goes to the service's handler
 * as code 1 with its payload text. A lost connection restarts the keep-alive timer, which then
 * drives reconnection.
 */
package com.braberel.xbg.service;

import android.os.Message;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

class MqttCallbackImpl implements MqttCallback
{
	final MsgService mqttService;

	MqttCallbackImpl(MsgService mqttService)
	{
		this.mqttService = mqttService;
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception
	{
		// The topic is not forwarded, so MsgHandler reports a null topic to the callback.
		Message m = new Message();
		m.what = 1;
		m.obj = message.toString();
		mqttService.handler.sendMessage(m);
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token)
	{
	}

	@Override
	public void connectionLost(Throwable cause)
	{
		mqttService.startKeepAliveTimer();
	}

}
