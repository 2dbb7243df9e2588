/*
 * Stand-in for the app's back end (the real server cannot be had), written from what the client
 * sends and reads: the routes of the lessor screens.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.Model.Fail;
import stubserver.Model.Rec;
import stubserver.Model.Req;

/**
 * Stand-in for the app's back end: the routes of the lessor screens (listings and their
 * buildings, contacts, trading rules, check-in terms and photos, the lessor's orders, reminder
 * settings and payee account).
 */
final class LessorRoutes {

	private static final String[] AUDIT_LABELS = {"待审核", "审核通过", "审核未通过", "未提交"};
	private static final int[] QUERY_DAYS = {0, 7, 30, 60, 90, 180};

	private final StubServer server;
	private final Model m;

	private LessorRoutes(StubServer server) {
		this.server = server;
		this.m = server.model;
	}

	static void register(StubServer s) {
		LessorRoutes l = new LessorRoutes(s);
		s.on("/m/account/resources/findResourceByUserId.json", l::resourceList);
		s.on("/m/account/resources/resourceDetail.json", r -> l.resourceDetail(r, l.own(r, r.p("resourceCode"))));
		s.onPrefix("/m/account/resources/deleteBy/", l::deleteResource);
		s.onPrefix("/m/account/resources/setIsUnAvailable/", l::takeDown);
		s.on("/m/resmanager/release.json", r -> l.release(r, false));
		s.on("/m/resmanager/releaseForUpdate.json", r -> l.release(r, true));
		s.on("/m/resmanager/saveResourceInfo.json", r -> l.saveBasic(r, l.own(r, r.p("resourceCode"))));
		s.on("/m/resmanager/saveNewResourceInfo.json", r -> l.saveBasic(r, null));
		s.on("/m/resmanager/saveCheckInRequired.json", l::saveCheckIn);
		s.onPrefix("/m/resmanager/isAllowModify/", r -> {
			Rec res = l.own(r, r.arg(0));
			if (l.hasActiveOrders(res))
				throw new Fail("该房源有未完成的订单，暂不能修改");
			return null;
		});
		l.buildingRoutes();
		l.contactRoutes();
		s.onPrefix("/m/rules/findTradingRuleByCode/", l::findRules);
		s.on("/m/rules/createTradingRules.json", l::saveRules);
		s.on("/m/rules/saveTradingRules.json", l::saveRules);
		l.imageRoutes();
		s.on("/m/account/order/findOrderByUserId.json", l::orderList);
		s.on("/m/account/order/orderDetail.json", r -> {
			Rec o = TenantRoutes.partyOrder(l.m, r, r.p("orderNum"));
			if (!o.s("lessor").equals(l.lessor(r).s("id")))
				throw new Fail("订单不存在");
			return TenantRoutes.orderView(l.m, o, r, true);
		});
		l.settingRoutes();
	}

	/** The logged-in lessor. */
	Rec lessor(Req r) {
		Rec u = r.need();
		if (!Model.LESSOR.equals(u.s("side")))
			throw new Fail("请使用房东账号登录");
		return u;
	}

	/** A listing of the logged-in lessor. */
	Rec own(Req r, String code) {
		Rec u = lessor(r);
		Rec res = m.resources.get(code);
		if (res == null || !res.s("ownerId").equals(u.s("id")))
			throw new Fail("房源不存在");
		return res;
	}

	boolean hasActiveOrders(Rec res) {
		for (Rec o : m.orders.values())
			if (o.s("resourceCode").equals(res.s("resourceCode")) && m.active(o))
				return true;
		return false;
	}

	private boolean recent(long created, String queryTimeType) {
		int t = Model.toInt(queryTimeType, 0);
		return t <= 0 || t >= QUERY_DAYS.length || m.now() - created <= QUERY_DAYS[t] * 86400000L;
	}

	// ---------------------------------------------------------------- listings

	private Object resourceList(Req r) {
		Rec u = lessor(r);
		List<Rec> out = new ArrayList<Rec>();
		for (Rec res : Model.reversed(m.resources.values())) {
			if (!res.s("ownerId").equals(u.s("id")))
				continue;
			if (!r.p("isAvailable").isEmpty() && !r.p("isAvailable").equals(res.s("isAvailable")))
				continue;
			if (!r.p("auditStatus").isEmpty() && !r.p("auditStatus").equals(res.s("auditStatus")))
				continue;
			if (!r.p("resourceType").isEmpty() && !r.p("resourceType").equals(res.s("resourceType")))
				continue;
			if (!recent((long) res.d("createdAt"), r.p("queryTimeType")))
				continue;
			Rec b = m.building(res);
			String type = res.s("resourceType");
			int audit = Model.toInt(res.s("auditStatus"), 3);
			String avail = res.s("isAvailable");
			Rec v = res.pick("resourceCode", "resourceTitle", "resourceName", "resourceCategory", "resourceType",
					"auditStatus", "isAvailable");
			v.set("resourceTypeLabel", Model.TYPE_NAMES[Model.toInt(type, 0) % Model.TYPE_NAMES.length])
					.set("district", Model.districtLabel(b.s("district"))).set("address", b.s("address"))
					.set("buildingName", b.s("buildingName")).set("createTimeStr", Model.fmtDay((long) res.d("createdAt")))
					.set("releaseValidDateStr", res.s("releasedAt").isEmpty() ? "" : Model.fmtDay((long) res.d("releasedAt")))
					.set("releaseInValidDateStr", res.s("releasedAt").isEmpty() ? ""
							: Model.fmtDay((long) res.d("releasedAt") + 365L * 86400000L))
					.set("auditStatusLabel", AUDIT_LABELS[Math.max(0, Math.min(3, audit))])
					.set("isAvailableLabel", "1".equals(avail) ? "上架中" : "0".equals(avail) ? "已下架" : "")
					.set("imageUrl", r.img(m.cover(res)));
			out.add(v);
		}
		return Model.page(out, r, "pageSize");
	}

	private Object resourceDetail(Req r, Rec res) {
		Rec b = m.building(res);
		Rec c = m.contacts.get(res.s("contactId"));
		Rec v = res.pick("buildingId", "isAvailable", "resourceCode", "resourceType", "resourceSource",
				"resourceCategory", "resourceNum", "houseNum", "resourceName", "resourceTitle", "resourceArea",
				"galleryfulUpper", "galleryfulLower", "resourceFitment", "floor", "resourceSupport",
				"resourceDescription", "offlinePay", "resourceAdditional", "auditStatus");
		v.set("buildingDTO", new Rec("buildingName", b.s("buildingName"), "buildingFloors", b.s("buildingFloors")));
		v.set("resourceTypeLabel", Model.TYPE_NAMES[Model.toInt(res.s("resourceType"), 0) % Model.TYPE_NAMES.length]);
		v.set("resourceSourceLabel", sourceLabel(res.s("resourceSource")));
		v.set("contactId", res.s("contactId")).set("contactName", c == null ? "" : c.s("contactName"))
				.set("mobile", c == null ? "" : c.s("mobile")).set("email", c == null ? "" : c.s("email"))
				.set("tel", c == null ? "" : c.s("tel"));
		v.set("isNeedIdcard", res.i("isNeedIdcard")).set("isNeedBusinessCard", res.i("isNeedBusinessCard"))
				.set("isReceptionForeignGuests", res.i("isReceptionForeignGuests"));
		v.set("imageUrl", r.img(m.cover(res)));
		v.set("finishStatus", new Rec("imgStatus", m.resourceImages(res).isEmpty() ? 0 : 1,
				"contactStatus", c == null ? 0 : 1, "ruleStatus", res.get("rules") == null ? 0 : 1,
				"checkInReqStatus", Boolean.TRUE.equals(res.get("checkIn")) ? 1 : 0));
		return v;
	}

	private static String sourceLabel(String code) {
		String[] labels = {"商务中心", "联合办公", "二手房东", "个人", "公司", "科技园区", "创意园区", "孵化器", "酒店"};
		int i = Model.toInt(code, 0);
		return i >= 1 && i <= labels.length ? labels[i - 1] : "";
	}

	private Object deleteResource(Req r) {
		Rec res = own(r, r.arg(0));
		if (hasActiveOrders(res))
			throw new Fail("该房源有未完成的订单，不能删除");
		m.resources.remove(res.s("resourceCode"));
		for (Iterator<Rec> it = m.images.values().iterator(); it.hasNext();)
			if (it.next().s("resourceCode").equals(res.s("resourceCode")))
				it.remove();
		for (Map.Entry<String, java.util.Set<String>> f : m.favorites.entrySet())
			f.getValue().remove(res.s("resourceCode"));
		return null;
	}

	private Object takeDown(Req r) {
		Rec res = own(r, r.arg(0));
		if (!"1".equals(res.s("isAvailable")))
			throw new Fail("该房源未上架");
		res.set("isAvailable", "0");
		return null;
	}

	private Object release(Req r, boolean update) {
		Rec res = own(r, r.p("resourceCode"));
		if (!r.p("buildingId").isEmpty()) {
			Rec b = m.buildings.get(r.p("buildingId"));
			if (b == null || !b.s("ownerId").equals(res.s("ownerId")))
				throw new Fail("楼宇不存在");
			res.set("buildingId", b.s("id"));
		}
		if (!r.p("contactId").isEmpty()) {
			Rec c = m.contacts.get(r.p("contactId"));
			if (c == null || !c.s("ownerId").equals(res.s("ownerId")))
				throw new Fail("联系人不存在");
			res.set("contactId", c.s("id"));
		}
		Rec building = m.buildings.get(res.s("buildingId"));
		if (building == null || building.s("district").isEmpty() || building.s("address").isEmpty())
			throw new Fail("请完善楼宇信息");
		if (res.s("resourceTitle").isEmpty())
			throw new Fail("请完善房源基本信息");
		if (!m.contacts.containsKey(res.s("contactId")))
			throw new Fail("请完善联系人信息");
		if (res.get("rules") == null)
			throw new Fail("请完善交易规则");
		if (!Boolean.TRUE.equals(res.get("checkIn")))
			throw new Fail("请完善入住说明");
		if (m.resourceImages(res).isEmpty())
			throw new Fail("请添加房源图片");
		res.set("auditStatus", "0").set("isAvailable", "");
		m.notify(m.users.get(res.s("ownerId")), update ? "房源修改已提交" : "房源发布已提交",
				res.s("resourceTitle") + "已提交审核，我们将在3个工作日内完成审核。", "");
		return null;
	}

	private Object saveBasic(Req r, Rec res) {
		Rec u = lessor(r);
		String type = r.p("resourceType");
		if (!Model.in(type, "1", "2", "3", "4", "5", "6"))
			throw new Fail("请选择商务类型");
		if (r.p("resourceTitle").isEmpty())
			throw new Fail("请输入房源标题");
		if (r.p("resourceCategory").isEmpty())
			throw new Fail("请选择二级分类");
		if ("4".equals(type) ? Model.toInt(r.p("resourceNum"), 0) <= 0 : Model.toDouble(r.p("resourceArea"), 0) <= 0)
			throw new Fail("4".equals(type) ? "请输入工位数" : "请输入房源面积");
		Rec b;
		if (res == null) {
			b = m.buildings.get(r.p("buildingId"));
			if (b == null || !b.s("ownerId").equals(u.s("id")))
				throw new Fail("请先选择楼宇");
		} else
			b = m.building(res);
		int floors = Model.toInt(b.s("buildingFloors"), 0);
		if (floors > 0 && Model.toInt(r.p("floor"), 0) > floors)
			throw new Fail("资源所在楼层不能大于总楼层");
		if (res != null && res.get("rules") != null && !type.equals(res.s("resourceType")))
			res.remove("rules");
		if (res == null)
			res = m.newResource(u.s("id"), b.s("id"));
		String[] keys = {"resourceType", "resourceSource", "resourceCategory", "houseNum", "resourceTitle",
				"resourceName", "floor", "resourceSupport", "resourceDescription"};
		for (String k : keys)
			res.set(k, r.p(k));
		if ("4".equals(type))
			res.set("resourceNum", r.p("resourceNum")).set("resourceArea", "").set("galleryfulUpper", r.p("resourceNum"))
					.set("galleryfulLower", "1").set("resourceFitment", "");
		else
			res.set("resourceNum", "1").set("resourceArea", r.p("resourceArea"))
					.set("galleryfulUpper", r.p("galleryfulUpper")).set("galleryfulLower", r.p("galleryfulLower"))
					.set("resourceFitment", r.p("resourceFitment"));
		return resourceDetail(r, res);
	}

	private Object saveCheckIn(Req r) {
		Rec res = own(r, r.p("resourceCode"));
		if (r.p("offlinePay").isEmpty())
			throw new Fail("请选择线下支付方式");
		res.set("isNeedIdcard", "1".equals(r.p("isNeedIdcard")) ? 1 : 0)
				.set("isNeedBusinessCard", "1".equals(r.p("isNeedBusinessCard")) ? 1 : 0)
				.set("isReceptionForeignGuests", "1".equals(r.p("isReceptionForeignGuests")) ? 1 : 0)
				.set("offlinePay", r.p("offlinePay")).set("resourceAdditional", r.p("resourceAdditional"))
				.set("checkIn", true);
		return null;
	}

	// ---------------------------------------------------------------- buildings

	private void buildingRoutes() {
		server.onPrefix("/m/building/findResourceBuilding/", r -> {
			Rec res = own(r, r.arg(0));
			Rec b = m.buildings.get(res.s("buildingId"));
			if (b == null)
				throw new Fail("该房源尚未设置楼宇");
			return buildingView(b);
		});
		server.onPrefix("/m/building/findBuildingDetail/", r -> buildingView(ownBuilding(r, r.arg(0))));
		server.on("/m/building/createBuilding.json", r -> saveBuilding(r, null));
		server.on("/m/building/saveBuilding.json", r -> saveBuilding(r, r.p("id").isEmpty() ? null
				: ownBuilding(r, r.p("id"))));
		server.on("/m/building/saveResourceBuilding", r -> {
			Rec res = r.p("resourceCode").isEmpty() ? null : own(r, r.p("resourceCode"));
			Rec b = saveBuilding(r, r.p("id").isEmpty() ? null : ownBuilding(r, r.p("id")));
			if (res != null)
				res.set("buildingId", b.s("id"));
			return b;
		});
		server.on("/m/building/findBuildingList.json", r -> {
			Rec u = lessor(r);
			List<Rec> out = new ArrayList<Rec>();
			for (Rec b : Model.reversed(m.buildings.values()))
				if (b.s("ownerId").equals(u.s("id"))) {
					int n = 0;
					for (Rec res : m.resources.values())
						if (res.s("buildingId").equals(b.s("id")))
							n++;
					out.add(buildingView(b).set("resourceCount", String.valueOf(n)));
				}
			return out;
		});
		server.onPrefix("/m/building/deleteBuilding/", r -> {
			Rec b = ownBuilding(r, r.arg(0));
			for (Rec res : m.resources.values())
				if (res.s("buildingId").equals(b.s("id")))
					throw new Fail("该楼宇下还有房源，不能删除");
			m.buildings.remove(b.s("id"));
			return null;
		});
	}

	private Rec ownBuilding(Req r, String id) {
		Rec u = lessor(r);
		Rec b = m.buildings.get(id);
		if (b == null || !b.s("ownerId").equals(u.s("id")))
			throw new Fail("楼宇不存在");
		return b;
	}

	private Rec saveBuilding(Req r, Rec b) {
		Rec u = lessor(r);
		if (r.p("buildingName").isEmpty())
			throw new Fail("请输入大楼/园区名称");
		if (Model.toInt(r.p("buildingFloors"), 0) <= 0)
			throw new Fail("请输入总楼层");
		if (b == null) {
			b = new Rec("id", m.id("B"), "ownerId", u.s("id"));
			m.buildings.put(b.s("id"), b);
		}
		m.saveBuildingFields(b, r.p("province"), r.p("city"), r.p("district"), r.p("plate"), r.p("address"),
				r.p("longitude"), r.p("latitude"), r.p("buildingName"), r.p("buildingFloors"), r.p("metroLine"),
				r.p("metroStation"), r.p("buildingTraffic"), r.p("buildingSurrounding"));
		return buildingView(b);
	}

	private Rec buildingView(Rec b) {
		Rec v = b.pick("id", "province", "city", "district", "address", "plate", "longitude", "latitude",
				"buildingName", "buildingFloors", "buildingTraffic", "buildingSurrounding", "metroLine", "metroStation");
		v.set("provinceLabel", Model.provinceLabel(b.s("province"))).set("cityLabel", Model.cityLabel(b.s("city")))
				.set("districtLabel", Model.districtLabel(b.s("district")))
				.set("plateLabel", Model.label(Model.DISTRICTS, b.s("plate"), 2));
		List<String> lineLabels = new ArrayList<String>(), stationLabels = new ArrayList<String>();
		Rec stations = new Rec();
		for (String l : Model.csv(b.s("metroLine")))
			lineLabels.add(Model.label(Model.METRO, l, 0));
		for (String s : Model.csv(b.s("metroStation"))) {
			stationLabels.add(Model.label(Model.METRO, s, 2));
			stations.set(s, Model.label(Model.METRO, s, 2));
		}
		return v.set("metroLineLabel", String.join(",", lineLabels)).set("metroStationLabel",
				String.join(",", stationLabels)).set("metroStations", stations);
	}

	// ---------------------------------------------------------------- contacts

	private void contactRoutes() {
		server.on("/m/contact/saveContact.json", r -> saveContact(r, ownContact(r, r.p("id")), null));
		server.on("/m/contact/saveNewContact.json", r -> saveContact(r, null,
				r.p("resourceCode").isEmpty() ? null : own(r, r.p("resourceCode"))));
		server.on("/m/contact/saveResourceContact.json", r -> saveContact(r, r.p("id").isEmpty() ? null
				: ownContact(r, r.p("id")), own(r, r.p("resourceCode"))));
		server.on("/m/contact/findContactList.json", r -> {
			Rec u = lessor(r);
			Rec res = m.resources.get(r.p("resourceCode"));
			List<Rec> out = new ArrayList<Rec>();
			for (Rec c : m.contacts.values())
				if (c.s("ownerId").equals(u.s("id")))
					out.add(contactView(c).set("isDefault", res != null && c.s("id").equals(res.s("contactId")) ? "1"
							: "0"));
			return out;
		});
		server.onPrefix("/m/contact/deleteContact/", r -> {
			Rec c = ownContact(r, r.arg(0));
			for (Rec res : m.resources.values())
				if (res.s("contactId").equals(c.s("id")))
					throw new Fail("该联系人已被房源使用，不能删除");
			m.contacts.remove(c.s("id"));
			return null;
		});
	}

	private Rec ownContact(Req r, String id) {
		Rec u = lessor(r);
		Rec c = m.contacts.get(id);
		if (c == null || !c.s("ownerId").equals(u.s("id")))
			throw new Fail("联系人不存在");
		return c;
	}

	private Rec saveContact(Req r, Rec c, Rec res) {
		Rec u = lessor(r);
		if (r.p("contactName").isEmpty())
			throw new Fail("请输入联系人姓名");
		if (!Model.isMobile(r.p("mobile")))
			throw new Fail("不是正确的手机号码");
		if (!r.p("tel").isEmpty() && !r.p("tel").matches("[0-9\\-]{7,20}"))
			throw new Fail("不是正确的电话号码");
		if (!r.p("email").isEmpty() && !Model.isEmail(r.p("email")))
			throw new Fail("不是正确的邮箱账号");
		if (c == null) {
			c = new Rec("id", m.id("C"), "ownerId", u.s("id"));
			m.contacts.put(c.s("id"), c);
		}
		c.set("contactName", r.p("contactName")).set("mobile", r.p("mobile")).set("tel", r.p("tel"))
				.set("email", r.p("email"));
		if (res != null)
			res.set("contactId", c.s("id"));
		return contactView(c);
	}

	private static Rec contactView(Rec c) {
		return c.pick("id", "contactName", "mobile", "tel", "email");
	}

	// ---------------------------------------------------------------- trading rules

	private Object findRules(Req r) {
		Rec res = own(r, r.arg(0));
		Rec rules = (Rec) res.get("rules");
		if (rules == null)
			throw new Fail("尚未设置交易规则");
		return new Rec("resourceCode", res.s("resourceCode"), "paymentType", rules.s("paymentType"),
				"isSupportInvoice", rules.i("isSupportInvoice"), "isSupportRefund", rules.i("isSupportRefund"),
				"resourceMinutia", rules.s("resourceMinutia"), "day", rules.get("d"), "hour", rules.get("h"),
				"month", rules.get("m"));
	}

	private Object saveRules(Req r) {
		Rec res = own(r, r.p("resourceCode"));
		if (!Model.in(r.p("paymentType"), "0", "1", "2"))
			throw new Fail("请选择支付方式");
		String type = res.s("resourceType");
		String allowed = Model.in(type, "1", "4") ? "md" : "6".equals(type) ? "m" : "dh";
		Rec rules = new Rec("paymentType", r.p("paymentType"), "isSupportInvoice", Model.toInt(r.p("isSupportInvoice"), 0),
				"isSupportRefund", Model.toInt(r.p("isSupportRefund"), 2), "resourceMinutia", r.p("resourceMinutia"),
				"orderConfirmType", r.p("orderConfirmType").isEmpty() ? "1" : r.p("orderConfirmType"));
		String[][] parts = {{"month", "m", "月租"}, {"day", "d", "日租"}, {"hour", "h", "时租"}};
		int n = 0;
		for (String[] p : parts) {
			String price = r.p(p[0] + ".rentalPrice");
			if (price.isEmpty())
				continue;
			if (!allowed.contains(p[1]))
				throw new Fail("该类型房源不支持" + p[2]);
			if (Model.toDouble(price, 0) <= 0)
				throw new Fail("请完善" + p[2] + "价格规则");
			Rec rule = new Rec();
			for (String k : new String[] {"rentalPrice", "openDateType", "openTime", "rentalMin", "depositPercent",
					"refundAllRequires", "refundBeforeRequires", "refundAfterRequires"})
				rule.set(k, r.p(p[0] + "." + k));
			rule.set("rentalValuation", p[1]).set("depositType", "1");
			rules.set(p[1], rule);
			n++;
		}
		if (n == 0)
			throw new Fail("请选择租赁方式");
		res.set("rules", rules);
		return null;
	}

	// ---------------------------------------------------------------- photos

	private void imageRoutes() {
		server.onPrefix("/m/images/findResourceImagesList/", r -> imageList(own(r, r.arg(0)), r));
		server.on("/m/images/setImageAsCover.json", r -> {
			Rec img = ownImage(r);
			if (img.i("imgType") != 1)
				throw new Fail("只有室内图片可以设为封面");
			for (Rec i : m.images.values())
				if (i.s("resourceCode").equals(img.s("resourceCode")))
					i.set("isCover", i == img ? "1" : "0");
			return null;
		});
		server.on("/m/images/removeImageById.json", r -> {
			m.images.remove(ownImage(r).s("id"));
			return null;
		});
		server.on("/m/images/uploadFile", r -> {
			Rec u = m.users.containsKey(r.p("userId")) ? m.users.get(r.p("userId")) : r.need();
			Rec res = m.resources.get(r.p("resourceCode"));
			if (res == null || !res.s("ownerId").equals(u.s("id")))
				throw new Fail("房源不存在");
			if (r.files.isEmpty())
				throw new Fail("请选择图片");
			int type = "2".equals(r.p("imageType")) ? 2 : 1;
			boolean hasCover = false;
			for (Rec i : m.resourceImages(res))
				hasCover |= "1".equals(i.s("isCover"));
			for (byte[] data : r.files.values()) {
				boolean png = data.length > 8 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
				boolean jpg = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
				if (!png && !jpg)
					throw new Fail("图片格式不正确，仅支持" + r.p("fileTypes"));
				if (data.length > 10 * 1024 * 1024)
					throw new Fail("图片不能大于10M");
				String name = m.id("photo") + (png ? ".png" : ".jpg");
				m.addImage(res, name, type, type == 1 && !hasCover, data);
				hasCover |= type == 1;
			}
			return imageList(res, r);
		});
	}

	private Rec ownImage(Req r) {
		Rec img = m.images.get(r.p("id"));
		if (img == null)
			throw new Fail("图片不存在");
		own(r, img.s("resourceCode"));
		return img;
	}

	private List<Rec> imageList(Rec res, Req r) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec i : m.resourceImages(res))
			out.add(new Rec("id", i.s("id"), "imageUrl", r.img(i.s("name")), "imgType", i.i("imgType"),
					"isCover", i.s("isCover"), "status", i.s("status"), "resourceCode", res.s("resourceCode")));
		return out;
	}

	// ---------------------------------------------------------------- orders

	private Object orderList(Req r) {
		Rec u = lessor(r);
		List<Rec> out = new ArrayList<Rec>();
		for (Rec o : Model.reversed(m.orders.values())) {
			m.age(o);
			if (!o.s("lessor").equals(u.s("id")) || Boolean.TRUE.equals(o.get("deletedByLessor")))
				continue;
			if (!r.p("status").isEmpty() && !r.p("status").equals(o.s("status")))
				continue;
			if (!r.p("payStatus").isEmpty() && !r.p("payStatus").equals(o.s("payStatus")))
				continue;
			if (!r.p("resourceType").isEmpty() && !r.p("resourceType").equals(o.s("leaseResType")))
				continue;
			if (!recent((long) o.d("createdTime"), r.p("queryTimeType")))
				continue;
			out.add(TenantRoutes.orderView(m, o, r, false));
		}
		return Model.page(out, r, "pageSize");
	}

	// ---------------------------------------------------------------- reminders and payee

	private void settingRoutes() {
		String[][] keys = {{"resPass", "res_pass"}, {"ordWaitAffirm", "ord_wait_affirm"}, {"bowComment", "bow_comment"},
				{"payOvertime", "pay_overtime"}};
		server.on("/account/center/setting/getRemind.json", r -> {
			Rec remind = (Rec) lessor(r).get("remind");
			Rec email = new Rec(), msg = new Rec();
			for (String[] k : keys) {
				int[] v = (int[]) remind.get(k[1]);
				email.set(k[1], v[0]);
				msg.set(k[1], v[1]);
			}
			return new Rec("email", email, "msg", msg);
		});
		server.on("/account/center/setting/save.json", r -> {
			Rec remind = (Rec) lessor(r).get("remind");
			for (String[] k : keys) {
				List<String> v = r.all(k[0]);
				int[] cur = (int[]) remind.get(k[1]);
				for (int i = 0; i < 2 && i < v.size(); i++) {
					if (!Model.in(v.get(i), "0", "1"))
						throw new Fail("提醒设置有误");
					cur[i] = Model.toInt(v.get(i), 0);
				}
			}
			return null;
		});
		server.on("/account/center/config/fee/getPayeeSet.json", r -> {
			Rec u = lessor(r);
			Rec p = (Rec) u.get("payee");
			if (p == null)
				return new Rec("settlementMode", "1", "interval", 30, "bankAccountType", 3, "bankAccountNo", "",
						"bankAccountName", "", "openBank", "", "openBankName", "", "branchBank", "", "status", "0",
						"licenseImg", "");
			Rec v = new Rec();
			v.putAll(p);
			v.set("licenseImg", r.img(p.s("licenseImg")));
			return v;
		});
		server.on("/account/center/config/fee/androidEdit.json", r -> {
			Rec u = lessor(r);
			int type = Model.toInt(r.p("bankAccountType"), 0);
			if (type != 1 && type != 3)
				throw new Fail("请选择收款方式");
			if (r.p("bankAccountNo").isEmpty() || r.p("bankAccountName").isEmpty())
				throw new Fail("请输入收款账号和户名");
			String bank = type == 3 ? Model.label(new String[][] {flat()}, r.p("openBank"), 0) : "";
			if (type == 3 && bank.isEmpty())
				throw new Fail("请选择开户银行");
			String licence = r.p("licenseImg");
			int at = licence.indexOf("/img/");
			licence = at >= 0 ? licence.substring(at + 5) : licence;
			if (!r.p("picture").isEmpty())
				licence = server.storeBase64(r.p("picture"), "licence");
			if (licence.isEmpty() && type == 3 && !Model.in(String.valueOf(u.i("accountType")), "2", "6"))
				throw new Fail("请选择许可证图片");
			u.set("payee", new Rec("settlementMode", r.p("settlementMode").isEmpty() ? "1" : r.p("settlementMode"),
					"interval", Math.max(1, Model.toInt(r.p("interval"), 30)), "bankAccountType", type,
					"bankAccountNo", r.p("bankAccountNo"), "bankAccountName", r.p("bankAccountName"),
					"openBank", type == 3 ? r.p("openBank") : "", "openBankName", bank,
					"branchBank", type == 3 ? r.p("branchBank") : "", "status", "1", "licenseImg", licence));
			return null;
		});
	}

	/** The bank table as one code/label row. */
	private static String[] flat() {
		String[] row = new String[Model.BANKS.length * 2];
		for (int i = 0; i < Model.BANKS.length; i++) {
			row[2 * i] = Model.BANKS[i][0];
			row[2 * i + 1] = Model.BANKS[i][1];
		}
		return row;
	}
}
