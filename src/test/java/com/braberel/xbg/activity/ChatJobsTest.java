package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.TenantCenterTestCase;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.service.MsgService;

/**
 * The conversation list (T20), the chat about an order (T19) and its MQTT push (S04) on a real
 * mosquitto broker.
 */
public class ChatJobsTest extends TenantCenterTestCase {

	/**
	 * T20 + T19: the list shows the order's conversation; empty text is not sent; a sent message
	 * shows and becomes the conversation's last one.
	 */
	@Test
	public void conversationOpensAndSentMessageIsListed() {
		loginTenant();
		MessageActivity list = open(MessageActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.notic_msg_swipelistview);
		// The seed data holds one conversation, so position 0 is always that conversation.
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals("可以的，我们会提前为您开门。", latest(rows, "msg"));

		ListView chat = openChat(list, rows);
		waitFor(() -> chat.getAdapter().getCount() == 2);
		// The two seed messages carry different msgFlag values, 1 then 2, in adapter order.
		assertEquals("1", item(chat, 0).get("msgFlag"));
		assertEquals("2", item(chat, 1).get("msgFlag"));

		EditText input = (EditText) list.findViewById(R.id.et_message_fragment_send);
		// This first tap comes while the input is still empty; the later wait for exactly three
		// rows shows that it added nothing.
		click(list, R.id.btn_message_fragment_send);
		input.setText("好的，谢谢！");
		click(list, R.id.btn_message_fragment_send);
		waitFor(() -> chat.getAdapter().getCount() == 3);
		assertEquals("好的，谢谢！", item(chat, 2).get("send_text"));
		// A null here means the empty send raised no dialog either.
		assertNull(dialogMessage());

		// Going back to the list reloads it, so its first row must now carry the message just
		// sent.
		click(list, R.id.btn_message_fragment_left);
		waitFor(() -> "好的，谢谢！".equals(latest(rows, "msg")));
	}

	/** S04: a message the lessor sends reaches the open chat through the broker and is marked read. */
	@Test
	public void lessorMessageIsPushedIntoOpenChat() throws Exception {
		int port;
		// Binding port 0 and closing the socket at once frees a port that the broker can then
		// take.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Process broker = new ProcessBuilder("/usr/sbin/mosquitto", "-v", "-p", String.valueOf(port))
				.redirectErrorStream(true).start();
		StringBuffer log = new StringBuffer();
		// The broker's merged output is drained into log on its own thread, and the test reads log
		// from the main thread; the -v flag makes the broker log each subscribe.
		Thread reader = new Thread(() -> {
			try {
				new BufferedReader(new InputStreamReader(broker.getInputStream())).lines()
						.forEach(line -> log.append(line).append('\n'));
			} catch (RuntimeException closed) {
				// the broker was stopped
			}
		});
		reader.start();
		// This is set before login so that the app's service connects to this broker and not a
		// default one.
		System.setProperty("xbg.mqtt", "tcp://127.0.0.1:" + port);
		try {
			loginTenant();
			MessageActivity list = open(MessageActivity.class);
			ListView rows = (ListView) list.findViewById(R.id.notic_msg_swipelistview);
			waitFor(() -> rows.getAdapter().getCount() == 1);
			String orderNo = latest(rows, "orderno");
			ListView chat = openChat(list, rows);
			waitFor(() -> chat.getAdapter().getCount() > 0);
			int shown = chat.getAdapter().getCount();

			Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			// Robolectric records the started service intent but runs no service, so the test
			// builds one from that intent and starts it with start id 1.
			MsgService service = Robolectric.buildService(MsgService.class, start).create().startCommand(0, 1).get();
			String custNo = App.getInstance().getCacheObject().getCustNo();
			// The wait ends only once the broker has a subscribe from the tenant's customer
			// number, so the message below is not published before anyone listens.
			waitFor(() -> log.indexOf("Received SUBSCRIBE from " + custNo) >= 0);

			// The lessor's side, through the app's client with its lessor session.
			Request login = Request.getInstant();
			login.setParameter("account", LESSOR);
			login.setParameter("password", PASSWORD);
			// With accountType 2 this login opens a lessor session on the same App, which the
			// following post uses.
			login.setParameter("accountType", "2");
			ApiClient.postRentForText(list, "/login/login.json", login, App.getInstance());
			Request message = Request.getInstant();
			message.setParameter("orderNo", orderNo);
			message.setParameter("content", "会议室已为您准备好。");
			message.setParameter("messageType", "1");
			ApiClient.postRentForText(list, "/account/center/message/add.json", message, App.getInstance());
			// The pushed message must add exactly one row, at index shown.
			waitFor(() -> chat.getAdapter().getCount() == shown + 1);
			assertEquals("会议室已为您准备好。", item(chat, shown).get("receive_text"));

			click(list, R.id.btn_message_fragment_left);
			// Leaving the chat starts the service again; that new intent goes to the existing
			// service with start id 2.
			service.onStart(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 2);
			// A count of 0 shows that the message was marked read because it arrived while the
			// chat was open.
			waitFor(() -> "会议室已为您准备好。".equals(latest(rows, "msg")) && "0".equals(latest(rows, "count")));
		} finally {
			// The property is cleared and the broker is stopped and awaited, so later tests
			// neither reuse nor reach it.
			System.clearProperty("xbg.mqtt");
			broker.destroy();
			broker.waitFor();
		}
	}

	private static ListView openChat(MessageActivity list, ListView rows) {
		// Tapping position 0 opens the chat inside the same activity, which is why the chat list
		// is looked up on list.
		rows.performItemClick(row(rows, 0), 0, 0);
		idle();
		return (ListView) list.findViewById(R.id.lv_msg_fragment);
	}

	private static String latest(ListView rows, String key) {
		// This returns null on an empty list instead of reading position 0.
		return rows.getAdapter().getCount() == 0 ? null : item(rows, 0).get(key);
	}
}
