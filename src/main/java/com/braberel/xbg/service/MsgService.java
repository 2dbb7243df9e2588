/*
 * Android service that keeps an MQTT client connected and passes incoming messages to a static
 * callback. start() stores the callback, client id and topic in static fields before sending the
 * START intent, so connect() can read them. connect() only builds the client and options; the
 * actual connection is made by KeepAliveTask on a scheduled thread. Its reconnect() reports
 * success (2, subscribe) or failure (3, restart timer) to MsgHandler. A STOP intent disconnects
 * and stops the service.
 */
package com.braberel.xbg.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

@SuppressLint("HandlerLeak")
public class MsgService extends Service
{

	public static interface MessageCallback
	{
		void onMessage(String topic, String msg);
	}

	private final static String ACTION_START = "START";

	private final static String ACTION_STOP = "STOP";

	private final static String ACTION_KEEP_ALIVE = "KEEP_ALIVE";

	private final static String ACTION_RECONNECT = "RECONNECT";

	private ConnectivityManager mConnMan;

	/**
	 * Static so start() can set it before the service instance exists; MsgHandler reads it on each
	 * message.
	 */
	static MessageCallback messageCallback;

	MqttClient mqttClient;

	MqttCallback mqttCallback = new MqttCallbackImpl(this);

	private MqttConnectOptions mOpts;

	private ScheduledExecutorService scheduler;

	private String username = "admin";

	private static String clientId;

	/**
	 * Read by MsgHandler when it subscribes after each successful connect.
	 */
	static String topic;

	Handler handler = new MsgHandler(this);

	@Override
	public void onCreate()
	{
		super.onCreate();

		mConnMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	}

	public static void start(Context context, MessageCallback callback,
			String clientId, String topic)
	{
		MsgService.messageCallback = callback;
		MsgService.clientId = clientId;
		MsgService.topic = topic;
		Intent intent = new Intent(context, MsgService.class);
		intent.setAction(ACTION_START);
		context.startService(intent);
	}

	public static void stop(Context context)
	{
		Intent intent = new Intent(context, MsgService.class);
		intent.setAction(ACTION_STOP);
		context.startService(intent);
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		if (intent != null)
		{
			// A non-null intent must carry an action; an action other than the four known ones
			// does nothing.
			if (intent.getAction().equals(ACTION_STOP) == true)
			{
				disconnect();
				stopSelf();
			}
			else if (intent.getAction().equals(ACTION_START) == true)
			{
				startConnection();
			}
			else if (intent.getAction().equals(ACTION_KEEP_ALIVE) == true)
			{
				sendKeepAlive();
			}
			else if (intent.getAction().equals(ACTION_RECONNECT) == true)
			{
				// RECONNECT only restarts the timer, and only when a network is connected; the
				// timer's task does the connecting.
				if (isNetworkAvailable())
				{
					startKeepAliveTimer();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	private void connect()
	{
		try
		{
			// A repeated START tears down the previous client and its timer before building a new
			// one.
			if (this.mqttClient != null)
			{
				this.disconnect();
				this.mqttClient.close();
			}
			// The broker URI can be overridden with the "xbg.mqtt" system property.
			this.mqttClient = new MqttClient(System.getProperty("xbg.mqtt", "tcp://203.0.113.10:1883"),
					clientId, new MemoryPersistence());
			this.mOpts = new MqttConnectOptions();
			// With a clean session the broker keeps no subscriptions between connections, which is
			// why MsgHandler subscribes again after every successful connect.
			this.mOpts.setCleanSession(true);
			this.mOpts.setUserName(username);
			this.mOpts.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
			// Both values are in seconds: 10 s to establish a connection and a 20 s keep-alive
			// ping interval.
			this.mOpts.setConnectionTimeout(10);
			this.mOpts.setKeepAliveInterval(20);
			this.mqttClient.setCallback(mqttCallback);
			// No connection is made here; the timer's first run, 1 s later, finds the client
			// disconnected and calls reconnect().
			startKeepAliveTimer();

		}
		catch (Exception e)
		{
		}
	}

	private boolean isNetworkAvailable()
	{
		// A missing active network counts as unavailable.
		NetworkInfo info = mConnMan.getActiveNetworkInfo();
		if (info == null)
		{
			return false;
		}
		return info.isConnected();
	}

	/**
	 * Connect, keep-alive, timer restart and disconnect are synchronized on the service, so the
	 * main thread and scheduler threads do not interleave them.
	 */
	private synchronized void startConnection()
	{
		this.connect();
	}

	private synchronized void sendKeepAlive()
	{
		if (this.mqttClient != null && this.mqttClient.isConnected())
		{
			try
			{
				// Publishes the client id as the payload on a topic of the same name, at QoS 0 and
				// not retained; a publish failure drops the connection.
				this.mqttClient.publish(clientId, clientId.getBytes(), 0, false);
			}
			catch (Exception e)
			{
				this.disconnect();
			}
		}
	}

	/**
	 * Each call replaces the scheduler. The new one runs KeepAliveTask after 1 s and then every 10
	 * s. A failed reconnect posts code 3, which calls this again, so the next attempt comes about
	 * 1 s later rather than 10 s.
	 */
	final synchronized void startKeepAliveTimer()
	{
		if (this.scheduler != null)
		{
			this.scheduler.shutdown();
		}
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		this.scheduler.scheduleAtFixedRate(new KeepAliveTask(this), 1000, 10000,
				TimeUnit.MILLISECONDS);
	}

	private synchronized void disconnect()
	{
		try
		{
			// Cancels any alarm registered with an intent equal to the RECONNECT one built in
			// cancelReconnectAlarm().
			cancelReconnectAlarm();
			if (this.scheduler != null)
			{
				this.scheduler.shutdown();
			}
			if (this.mqttClient != null)
				this.mqttClient.disconnect();

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * AlarmManager matches on the PendingIntent's target class, action and request code 0, so only
	 * an alarm built with the same three values is removed.
	 */
	public void cancelReconnectAlarm()
	{
		Intent intent = new Intent();
		intent.setClass(this, MsgService.class);
		intent.setAction(ACTION_RECONNECT);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
				0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * Runs on the scheduler thread and needs connect() to have set mqttClient and mOpts. It can
	 * block up to the 10 s connection timeout.
	 */
	final void reconnect()
	{
		try
		{
			this.mqttClient.connect(this.mOpts);
			Message m = new Message();
			m.what = 2;
			// Subscribing is handed to the handler so it happens outside the scheduler thread.
			handler.sendMessage(m);
		}
		catch (Exception e)
		{
			Message m = new Message();
			m.what = 3;
			handler.sendMessage(m);
		}
	}

}
