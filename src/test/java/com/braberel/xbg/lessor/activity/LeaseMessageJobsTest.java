/*
 * Walks from the settings tab to the message list, opens the single conversation into the chat
 * fragment, and checks the tenant's first message. It then sends a reply and goes back to see the
 * list's preview updated without a new conversation.
 */
package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import com.braberel.xbg.R;

/**
 * Chat with a tenant (L21): the conversation list from the lessor's My page, the chat of one
 * order, sending a message, and an empty message left unsent.
 */
public class LeaseMessageJobsTest extends LessorCase {

	@Test
	public void repliesToTenantInConversation() {
		Activity my = openLessorTab(R.id.z_rela_main_tabs_sett);
		click(my, R.id.rela_setting_message);
		LeaseMessageActivity messages = open(LeaseMessageActivity.class, nextStarted());
		ListView conversations = (ListView) messages.findViewById(R.id.notic_msg_swipelistview);
		waitFor(() -> rows(conversations) == 1);
		assertEquals("可以的，我们会提前为您开门。",
				text(row(conversations, 0), R.id.tv_msg_item_adapter_msg));

		clickRow(conversations, 0);
		idle();
		Fragment chat = fragment(messages, "lease_send_message");
		ListView log = (ListView) chat.getView().findViewById(R.id.lv_msg_fragment);
		waitFor(() -> rows(log) == 2);
		assertEquals("您好，请问会议室可以提前半小时进场布置吗？",
				text(row(log, 0), R.id.tv_receive_msg_adapter));
		EditText input = (EditText) chat.getView().findViewById(R.id.et_message_fragment_send);
		// Sending with the input still empty adds nothing: the log stays at two rows until text is
		// set, and no dialog is shown.
		click(chat.getView(), R.id.btn_message_fragment_send);
		input.setText("布置需要帮忙可以联系前台。");
		click(chat.getView(), R.id.btn_message_fragment_send);
		waitFor(() -> rows(log) == 3);
		assertEquals("布置需要帮忙可以联系前台。",
				text(row(log, 2), R.id.tv_msg_send_adapter));
		assertNull(dialogMessage());

		// Back returns from the chat to the list, which must refresh row 0's preview to the sent
		// text and still hold one conversation.
		messages.onBackPressed();
		waitFor(() -> "布置需要帮忙可以联系前台。".equals(
				text(row(conversations, 0), R.id.tv_msg_item_adapter_msg)));
		assertEquals(1, rows(conversations));
	}
}
