/*
 * Tests the five publishing steps of a new resource in the hub that newHub opens: basic info,
 * contact, trading rules, check-in terms and photos. Each step is a child screen opened for result
 * from the hub. The test fills it, saves, and hands it back with returnResult, after which the
 * hub's row for that step reads DONE. Steps after basic info check that it was saved first, and
 * the release button reports the first unfinished step in a fixed order. Helpers repeat the common
 * fills: a contact, day-rent rules with a refund schedule, and check-in terms. The last tests open
 * the hub of an existing seed resource with a status extra, to take it down, resubmit it and
 * delete it.
 */
package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.MyActivity;
import com.braberel.xbg.wxapi.WXEntryActivity;

/**
 * Publishing a new resource from the hub the publish tab opens: basic info, contact, trading rules,
 * check-in terms and a photo, each step gating the next, then the release for audit.
 */
public class PublishJobsTest extends LessorJobsCase {

	/**
	 * Status text the hub shows on a step's row once that step is complete.
	 */
	private static final String DONE = "已完成";

	/** Adds a contact in the contact list the hub opens and picks it. */
	private static void addContact(LeasePublishResourceActivity hub, String tel) {
		// The contact count is read before adding, so the wait further down can tell that exactly
		// one contact was added.
		click(hub, R.id.rela_publish_resource_contacts);
		LeasePublishContactsActivity contacts = openForResult(hub, LeasePublishContactsActivity.class);
		ListView list = contacts.findViewById(R.id.lv_contact_info);
		waitFor(() -> list.getAdapter().getCount() > 0);
		int count = list.getAdapter().getCount();
		click(contacts, R.id.btn_contact_info_add);
		View form = fragment(contacts, "contact_add").getView();
		type(form, R.id.edit_contact_add_name, "周小姐");
		type(form, R.id.edit_contact_add_mobile, "13911112233");
		type(form, R.id.edit_contact_add_tel, tel);
		type(form, R.id.edit_contact_add_email, "zhou@example.com");
		click(form, R.id.btn_contact_add_save);
		// The app accepts only digits and hyphens for a landline, so any other value first brings
		// up the error dialog, and a valid number is typed before saving again.
		if (!tel.matches("[0-9-]+")) {
			assertEquals("不是正确的电话号码", dialogMessage());
			type(form, R.id.edit_contact_add_tel, "021-63210000");
			click(form, R.id.btn_contact_add_save);
		}
		waitFor(() -> list.getAdapter().getCount() == count + 1);
		int row = position(list, "contactName", "周小姐");
		// Picking the new contact by name, not by position, keeps the test independent of where
		// the server sorts it.
		list.performItemClick(null, row, row);
		returnResult(hub, contacts);
	}

	/** Opens the trading rules from the hub. */
	private static PayRuleActivity rules(LeasePublishResourceActivity hub) {
		click(hub, R.id.rela_publish_resource_rules);
		return openForResult(hub, PayRuleActivity.class);
	}

	/** Day rent at 300 with conditional refunds, entered on the price and refund screens. */
	private static void dayRules(PayRuleActivity rules) {
		click(rules, R.id.rela_pay_rule2);
		choose("线上支付");
		click(rules, R.id.rela_pay_rule3);
		choose("提供发票");
		click(rules, R.id.rela_pay_rule4);
		choose("日租");
		click(rules, R.id.rela_pay_rule5);
		choose("有条件退款");
		click(rules, R.id.rela_pay_rule6);
		View price = fragment(rules, "price_rule").getView();
		click(price, R.id.rela_rule_day_price);
		dialogInput(R.id.edit_building_number_end, "300");
		click(price, R.id.rela_rule_day_opendate);
		choose("时间不限");
		click(price, R.id.rela_rule_day_amount);
		choose("50%");
		click(price, R.id.rela_rule_day_mindate);
		dialogInput(R.id.edit_building_number_start, "1");
		// Saving before the refund rules are filled is refused; this checks that guard before the
		// refund fragment is opened.
		click(price, R.id.btn_price_rule_save);
		assertEquals("请完善日租退款规则", toast());
		click(price, R.id.rela_rule_day_refund);
		View refund = fragment(rules, "refund_rule").getView();
		// Fills the three refund rule fields in order: 3, 1 and 1.
		type(refund, R.id.edit_refund_rule_top_one, "3");
		type(refund, R.id.edit_refund_rule_middle_one, "1");
		type(refund, R.id.edit_refund_rule_bottom_one, "1");
		click(refund, R.id.btn_title_bar_right);
		// Lets the refund fragment close and update the price screen before its label is read.
		idle();
		// The typed price 300 shows as a per-day label.
		assertEquals("300元/天", text(rules, R.id.tv_rule_day_price));
		click(price, R.id.btn_price_rule_save);
		idle();
	}

	/** Check-in terms with the given offline pay types, from the hub. */
	private static LeaseCheckInExplainActivity checkIn(LeasePublishResourceActivity hub) {
		click(hub, R.id.rela_publish_resource_checkin);
		return openForResult(hub, LeaseCheckInExplainActivity.class);
	}

	/** The tenant's logout and the error dialog's OK, which ends the tenant's session, leave the lessor's whole. */
	@Test
	public void basicInfoIsSavedOnceFloorIsWithinTheBuilding() {
		// The tenant logs in before newHub logs the lessor in, so both sessions are live when the
		// tenant logs out.
		loginTenant();
		LeasePublishResourceActivity hub = newHub();
		click(open(MyActivity.class), R.id.img_my_setting);
		click(open(WXEntryActivity.class, waitStarted(WXEntryActivity.class)), R.id.btn_setting_loginout);
		assertFalse(App.getInstance().isLogin());
		// Floor 45 is above the seed building's 38 floors, so saving is refused and the info
		// screen stays open.
		LeaseHouseBasicInfoActivity info = basicInfo(hub, "45");
		click(info, R.id.btn_basic_info_save);
		waitDialog("资源所在楼层不能大于总楼层");
		assertFalse(info.isFinishing());
		clickInDialog(R.id.btn_error_style);
		// The lessor is still logged in after the tenant's session is ended.
		assertTrue(App.getInstance().isLeaseLoggedIn());
		click(info, R.id.rela_lease_basic_info10);
		dialogInput(R.id.edit_building_number_end, "18");
		click(info, R.id.btn_basic_info_save);
		// The saved result carries a new resource code and the corrected floor "18".
		Intent saved = returnResult(hub, info);
		assertNotNull(saved.getStringExtra("resourceCode"));
		assertEquals("18", saved.getStringExtra("floor"));
		assertEquals(DONE, text(hub, R.id.tv_publish_resource_house));
	}

	@Test
	public void newContactIsSavedAfterLandlineCheckAndChosen() {
		LeasePublishResourceActivity hub = newHub();
		// "6321abc" fails the landline check, so addContact corrects the number and saves again
		// before picking.
		addContact(hub, "6321abc");
		assertEquals(DONE, text(hub, R.id.tv_publish_resource_contacts));
	}

	@Test
	public void contactUsedByResourcesIsNotDeleted() {
		LeasePublishResourceActivity hub = newHub();
		click(hub, R.id.rela_publish_resource_contacts);
		LeasePublishContactsActivity contacts = openForResult(hub, LeasePublishContactsActivity.class);
		ListView list = contacts.findViewById(R.id.lv_contact_info);
		waitFor(() -> list.getAdapter().getCount() > 0);
		int count = list.getAdapter().getCount();
		// Row 0 is a seed contact already used by resources, so deleting it is refused and the
		// count stays the same.
		click(list.getAdapter().getView(0, null, list), R.id.img_contact_adapter_delete);
		assertEquals("您确定要删除此联系人？", dialogMessage());
		clickInDialog(R.id.btn_dialog_call);
		waitDialog("该联系人已被房源使用，不能删除");
		assertEquals(count, list.getAdapter().getCount());
	}

	@Test
	public void tradingRulesNeedBasicInfoRentalTypeAndDayPriceThenAreCreated() {
		LeasePublishResourceActivity hub = newHub();
		click(hub, R.id.rela_publish_resource_rules);
		// The rules row is gated on basic info, so the hub shows a dialog rather than opening
		// rules.
		assertEquals("请先完善房源基本信息", dialogMessage());
		saveBasicInfo(hub);
		PayRuleActivity rules = rules(hub);
		click(rules, R.id.rela_pay_rule2);
		choose("线上支付");
		click(rules, R.id.btn_pay_rule_save);
		assertEquals("请选择租赁方式", toast());
		click(rules, R.id.rela_pay_rule4);
		choose("日租");
		click(rules, R.id.rela_pay_rule5);
		// The refund type is set here to unconditional, and dayRules later sets it to conditional;
		// the reopened screen shows conditional, so the last choice is the one saved.
		choose("无条件退款");
		click(rules, R.id.btn_pay_rule_save);
		assertEquals("请完善日租价格规则", toast());
		click(rules, R.id.rela_pay_rule4);
		choose("日租");
		dayRules(rules);
		click(rules, R.id.btn_pay_rule_save);
		returnResult(hub, rules);
		assertEquals(DONE, text(hub, R.id.tv_publish_resource_rules));

		PayRuleActivity again = rules(hub);
		// The reopened rules load from the server, so the rental type is awaited before the fields
		// are read.
		waitFor(() -> "日租".equals(text(again, R.id.tv_pay_rule4)));
		assertEquals("有条件退款", text(again, R.id.tv_pay_rule5));
	}

	/** With day and month rent chosen, a complete day price does not let the empty month price through. */
	@Test
	public void tradingRulesCheckEveryChosenRentalType() {
		LeasePublishResourceActivity hub = newHub();
		saveBasicInfo(hub);
		PayRuleActivity rules = rules(hub);
		dayRules(rules);
		// Adding month rent after a complete day setup makes saving check the month price too,
		// even though the day price is complete.
		click(rules, R.id.rela_pay_rule4);
		choose("月租");
		click(rules, R.id.btn_pay_rule_save);
		assertEquals("请完善月租价格规则", toast());
	}

	@Test
	public void checkInTermsNeedAnOfflinePayType() {
		LeasePublishResourceActivity hub = newHub();
		saveBasicInfo(hub);
		LeaseCheckInExplainActivity terms = checkIn(hub);
		((CheckBox) terms.findViewById(R.id.cb_checkin_explain_idcard)).setChecked(true);
		click(terms, R.id.btn_checkin_explain_save);
		assertEquals("请选择线下支付方式", toast());
		click(terms, R.id.rela_checkin_explain_topaytype);
		// Choosing two offline pay types comes back on reopen as "现金,微信", joined by a comma, with
		// isNeedIdcard 1.
		choose("现金", "微信");
		type(terms, R.id.et_checkin_explain_other, "请携带公司介绍信");
		click(terms, R.id.btn_checkin_explain_save);
		returnResult(hub, terms);
		assertEquals(DONE, text(hub, R.id.tv_publish_resource_checkin));

		Intent reopened = checkIn(hub).getIntent();
		assertEquals("现金,微信", reopened.getStringExtra("offlinePay"));
		assertEquals(1, reopened.getIntExtra("isNeedIdcard", 0));
	}

	@Test
	public void resourceIsReleasedForAuditOnceEveryStepIsDone() {
		// 1024 by 768 is large enough to be accepted by the photo screen.
		picture("publish.png", 1024, 768);
		LeasePublishResourceActivity hub = newHub();
		// Gate messages in the order the hub checks them. Each turn of the loop presses release,
		// expects the message for the first step still open, and then completes only that step.
		String[] gates = {"请先完善房源基本信息", "请完善联系人信息", "请完善交易规则信息", "请完善入住说明信息", "请添加房源图片"};
		for (int step = 0; step < gates.length; step++) {
			click(hub, R.id.lay_publish_resource_confirm);
			assertEquals(gates[step], dialogMessage());
			if (step == 0) {
				saveBasicInfo(hub);
			} else if (step == 1) {
				addContact(hub, "021-63210000");
			} else if (step == 2) {
				PayRuleActivity rules = rules(hub);
				dayRules(rules);
				click(rules, R.id.btn_pay_rule_save);
				returnResult(hub, rules);
			} else if (step == 3) {
				LeaseCheckInExplainActivity terms = checkIn(hub);
				click(terms, R.id.rela_checkin_explain_topaytype);
				choose("现金");
				click(terms, R.id.btn_checkin_explain_save);
				returnResult(hub, terms);
			} else {
				click(hub, R.id.imgview_publish_resource_addimg);
				ResourceImageActivity images = openForResult(hub, ResourceImageActivity.class);
				pickFromAlbum(images, R.id.tv_image_main_indoor, "publish.png");
				click(images, R.id.btn_title_bar_left);
				// Leaving the photo screen hands the hub a cover image URL.
				assertNotNull(returnResult(hub, images).getStringExtra("imageUrl"));
			}
		}
		// With all five steps done, release submits the resource for audit.
		click(hub, R.id.lay_publish_resource_confirm);
		waitDialog("房源创建成功! 示例平台会在3个工作日之内完成审核。");
	}

	/** The hub of a seed resource as the resource lists open it, once its detail has loaded. */
	private static LeasePublishResourceActivity existingHub(String resourceCode, int status) {
		// Builds the intent as the resource lists do: a status, a resource code and a cover URL
		// under the base set in the system property "xbg.api".
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LeasePublishResourceActivity.class);
		intent.putExtra("resourceStatus", status);
		intent.putExtra("resourceCode", resourceCode);
		intent.putExtra("imageUrl", System.getProperty("xbg.api") + "/img/" + resourceCode.toLowerCase() + "-in.png");
		LeasePublishResourceActivity hub = open(LeasePublishResourceActivity.class, intent);
		// The check-in row turning DONE is used as the sign that the resource's detail has loaded.
		waitFor(() -> DONE.equals(text(hub, R.id.tv_publish_resource_checkin)));
		return hub;
	}

	/** Takes the online seed resource down from its hub. */
	private static void takeDown(String resourceCode) {
		LeasePublishResourceActivity hub = existingHub(resourceCode, 1);
		// The online status (1) shows the take-down bar.
		assertEquals(View.VISIBLE, hub.findViewById(R.id.lay_publish_resource_up).getVisibility());
		click(hub, R.id.lay_publish_resource_up);
		assertEquals("您确定要下架此房源？", dialogMessage());
		clickInDialog(R.id.btn_dialog_call);
		// A successful take-down closes the hub.
		waitFor(hub::isFinishing);
		assertEquals("下架成功", toast());
	}

	@Test
	public void onlineResourceIsTakenDownResubmittedThenDeleted() {
		loginLessor();
		takeDown("R1002");
		// Reopened with status 0, the hub shows the bar with resubmit and delete.
		LeasePublishResourceActivity hub = existingHub("R1002", 0);
		assertEquals(View.VISIBLE, hub.findViewById(R.id.lay_publish_resource_down).getVisibility());
		click(hub, R.id.lay_publish_resource_downconfirm);
		waitDialog("房源修改成功! 示例平台会在3个工作日之内完成审核。");
		click(hub, R.id.lay_publish_resource_downdel);
		assertEquals("您确定要删除此房源？", dialogMessage());
		clickInDialog(R.id.btn_dialog_call);
		waitFor(hub::isFinishing);
		assertEquals("删除成功", toast());
	}
}
