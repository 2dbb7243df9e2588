/*
 * Stand-in for the app's back end (the real server cannot be had), written from what the client
 * sends and reads: the routes of the tenant screens.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.Model.Fail;
import stubserver.Model.Rec;
import stubserver.Model.Req;

/**
 * Stand-in for the app's back end: the routes of the tenant screens (home, search, detail,
 * booking, orders, favourites, invoices, reviews, chat and notices) and the order, review, chat
 * and notice routes the lessor screens share with them.
 */
final class TenantRoutes {

	private final StubServer server;
	private final Model m;

	private TenantRoutes(StubServer server) {
		this.server = server;
		this.m = server.model;
	}

	static void register(StubServer s) {
		TenantRoutes t = new TenantRoutes(s);
		s.on("/resource/mobile/recommend.json", t::recommend);
		s.on("/resource/m/page.json", t::search);
		s.onPrefix("/resource/m/", t::detail);
		s.onPrefix("/orderfillout/", t::fillOut);
		s.onPrefix("/ordercalcamount/", t::calculate);
		s.onPrefix("/orderplace/pub/", t::place);
		s.on("/calendar/findUnAvailableDays.json", t::unavailableDays);
		s.on("/account/center/favorite/add.json", t::favoriteAdd);
		s.on("/account/center/favorite/delete.json", t::favoriteDelete);
		s.on("/account/center/favorite/getList.json", t::favoriteList);
		t.invoiceRoutes();
		s.on("/ordermanager/queryOrderList.json", t::orderList);
		s.on("/ordermanager/findOrderDetail.json", t::orderDetail);
		s.on("/ordermanager/cancelOrder.json", t::cancel);
		s.on("/ordermanager/deleteOrder.json", t::delete);
		s.on(StubServer.CONFIRM_ROUTE, t::confirm);
		t.commentRoutes();
		t.messageRoutes();
	}

	// ---------------------------------------------------------------- home

	private Object recommend(Req r) {
		List<Rec> all = new ArrayList<Rec>();
		for (Rec res : m.resources.values())
			if (m.visible(res))
				all.add(res);
		all.sort(Comparator.comparingInt((Rec x) -> -m.salesVolume(x)).thenComparingDouble(x -> -m.average(x,
				"synthesizeGrade")));
		List<Rec> out = new ArrayList<Rec>();
		section(out, r, "轮播图", all, 3, "dhm", null);
		section(out, r, "热门短租办公室", all, 3, "dmh", new String[] {"1", "6", "4"});
		List<Rec> newest = new ArrayList<Rec>(all);
		newest.sort(Comparator.comparingLong((Rec x) -> -(long) x.d("releasedAt")));
		section(out, r, "最新会议室", newest, 4, "hdm", new String[] {"2", "2", "2", "2"});
		section(out, r, "特色会所", all, 2, "hdm", new String[] {"5", "5"});
		return new Rec("recommendResources", out);
	}

	/** Adds up to n tiles of a home section; slot i prefers resource type types[i]. */
	private void section(List<Rec> out, Req r, String name, List<Rec> pool, int n, String modes, String[] types) {
		List<Rec> picked = new ArrayList<Rec>();
		for (int i = 0; i < n; i++) {
			Rec hit = null;
			for (Rec res : pool)
				if (!picked.contains(res) && (types == null || types[i].equals(res.s("resourceType"))))
					if (hit == null)
						hit = res;
			if (hit == null && types != null)
				for (Rec res : pool)
					if (!picked.contains(res) && hit == null && m.modes(res).size() > 0 && sameFamily(types[i], res))
						hit = res;
			if (hit != null)
				picked.add(hit);
		}
		for (Rec res : picked) {
			String mode = m.modes(res).get(0);
			for (char c : modes.toCharArray())
				if (m.modes(res).contains(String.valueOf(c))) {
					mode = String.valueOf(c);
					break;
				}
			double g = m.average(res, "synthesizeGrade");
			boolean seats = "4".equals(res.s("resourceType"));
			out.add(new Rec("section", name, "image", r.img(m.cover(res)), "flag", "1",
					"resourcecode", res.s("resourceCode"), "resourcecodedefault", "", "piece",
					String.valueOf(picked.indexOf(res) + 1), "title", res.s("resourceTitle"),
					"starcount", g == 0 ? "0" : Model.grade(g), "type", res.s("resourceType"),
					"commentcount", String.valueOf(m.resourceComments(res).size()), "price", m.price(res, mode),
					"leasetype", mode, "unit", Model.unit(mode),
					"availablenum", seats ? res.s("resourceNum") : res.s("galleryfulUpper"),
					"area", area(res)));
		}
	}

	private static boolean sameFamily(String type, Rec res) {
		String t = res.s("resourceType");
		return Model.in(type, "1", "4", "6") ? Model.in(t, "1", "4", "6") : Model.in(type, "2", "3") ? Model.in(t,
				"2", "3") : Model.in(t, "5");
	}

	private static String area(Rec res) {
		String a = res.s("resourceArea");
		return a.isEmpty() ? "0.0" : a.contains(".") ? a : a + ".0";
	}

	// ---------------------------------------------------------------- search and detail

	private Object search(Req r) {
		String type = r.p("resourceType"), mode = r.p("leaseType");
		LocalDate from = Model.parseDay(r.p("fromDate")), to = Model.parseDay(r.p("toDate"));
		if (from != null && to != null && to.isBefore(from))
			throw new Fail("结束日期不能早于开始日期");
		JsonObject wyp = null;
		if (!r.p("wyp").isEmpty()) {
			try {
				wyp = JsonParser.parseString(r.p("wyp")).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new Fail("筛选条件有误");
			}
		}
		String keyword = r.p("keyword").toLowerCase();
		List<Rec> hits = new ArrayList<Rec>();
		for (Rec res : m.resources.values()) {
			if (!m.visible(res) || !type.isEmpty() && !type.equals(res.s("resourceType")))
				continue;
			if (!mode.isEmpty() && !m.modes(res).contains(mode))
				continue;
			Rec b = m.building(res);
			if (!keyword.isEmpty() && !(res.s("resourceTitle") + b.s("buildingName") + b.s("address")
					+ Model.districtLabel(b.s("district")) + res.s("resourceDescription")).toLowerCase().contains(keyword))
				continue;
			if (from != null && !"h".equals(mode) && m.free(res, from, to == null ? from : to, -1, -1) <= 0)
				continue;
			if (wyp != null && !matches(res, b, wyp))
				continue;
			hits.add(res);
		}
		String sort = r.p("sortField");
		String priceMode = mode.isEmpty() ? "d" : mode;
		Comparator<Rec> c = null;
		if ("price".equals(sort))
			c = Comparator.comparingDouble(x -> Model.toDouble(m.price(x, priceMode), 0));
		else if ("synthesizeGrade".equals(sort))
			c = Comparator.comparingDouble(x -> m.average(x, "synthesizeGrade"));
		else if ("salesVolume".equals(sort))
			c = Comparator.comparingInt(m::salesVolume);
		else if ("resourceArea".equals(sort))
			c = Comparator.comparingDouble(x -> x.d("resourceArea"));
		if (c != null)
			hits.sort("asc".equalsIgnoreCase(r.p("sortDir")) ? c : c.reversed());
		List<Rec> items = new ArrayList<Rec>();
		for (Rec res : hits) {
			Rec b = m.building(res);
			items.add(new Rec("resourceCode", res.s("resourceCode"), "resourceTitle", res.s("resourceTitle"),
					"buildingName", b.s("buildingName"), "imageUrl", r.img(m.cover(res)),
					"resourceCategory", res.s("resourceCategory"), "floorType", res.s("floor"),
					"buildingFloors", b.s("buildingFloors"), "resourceGalleryful", res.s("galleryfulUpper"),
					"resourceTotalNum", res.s("resourceNum"), "resourceNum", res.s("resourceNum"),
					"resourceArea", res.s("resourceArea"), "monthPrice", m.price(res, "m"),
					"dayPrice", m.price(res, "d"), "hourPrice", m.price(res, "h")));
		}
		Rec page = Model.page(items, r, "size");
		page.set("leaseType", mode);
		Rec u = r.me();
		page.set("favorites", u == null ? new String[0] : m.favoritesOf(u).toArray(new String[0]));
		return page;
	}

	/** Whether a listing passes the search screen's filter object (wyp). */
	private boolean matches(Rec res, Rec b, JsonObject wyp) {
		if (!value(wyp, "district").isEmpty() && !value(wyp, "district").equals(b.s("district")))
			return false;
		if (!value(wyp, "plate").isEmpty() && !value(wyp, "plate").equals(b.s("plate")))
			return false;
		if (!value(wyp, "metro_line").isEmpty() && !Model.csv(b.s("metroLine")).contains(value(wyp, "metro_line")))
			return false;
		if (!value(wyp, "metro_station").isEmpty()
				&& !Model.csv(b.s("metroStation")).contains(value(wyp, "metro_station")))
			return false;
		if (!value(wyp, "mode").isEmpty() && !value(wyp, "mode").equals(res.s("resourceCategory")))
			return false;
		if (!value(wyp, "fitment").isEmpty() && !value(wyp, "fitment").equals(res.s("resourceFitment")))
			return false;
		List<String> support = Model.csv(res.s("resourceSupport"));
		for (String s : values(wyp, "supporting"))
			if (!support.contains(s))
				return false;
		Rec rules = (Rec) res.get("rules");
		String minutia = rules == null ? "" : rules.s("resourceMinutia");
		for (String s : values(wyp, "minutia"))
			if (!minutia.contains(s))
				return false;
		String[][] prices = {{"month_price_range", "m"}, {"day_price_range", "d"}, {"hour_price_range", "h"}};
		for (String[] p : prices)
			if (wyp.has(p[0]) && (m.rule(res, p[1]) == null || !inRange(wyp, p[0], m.rule(res, p[1]).d("rentalPrice"))))
				return false;
		return inRange(wyp, "floor_range", res.d("floor")) && inRange(wyp, "area_range", res.d("resourceArea"))
				&& inRange(wyp, "suitablePersonRange", res.d("galleryfulUpper"));
	}

	private static String value(JsonObject wyp, String key) {
		JsonElement e = wyp.get(key);
		if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has("value"))
			return "";
		JsonElement v = e.getAsJsonObject().get("value");
		return v.isJsonPrimitive() ? v.getAsString() : "";
	}

	private static List<String> values(JsonObject wyp, String key) {
		List<String> out = new ArrayList<String>();
		JsonElement e = wyp.get(key);
		if (e != null && e.isJsonObject() && e.getAsJsonObject().has("value")) {
			JsonElement v = e.getAsJsonObject().get("value");
			if (v.isJsonArray())
				for (JsonElement x : v.getAsJsonArray())
					out.add(x.getAsString());
			else if (v.isJsonPrimitive())
				out.addAll(Model.csv(v.getAsString()));
		}
		return out;
	}

	private static boolean inRange(JsonObject wyp, String key, double v) {
		JsonElement e = wyp.get(key);
		if (e == null || !e.isJsonObject())
			return true;
		JsonObject o = e.getAsJsonObject();
		if (o.has("lower") && !o.get("lower").isJsonNull() && v < o.get("lower").getAsDouble())
			return false;
		return !(o.has("upper") && !o.get("upper").isJsonNull() && v > o.get("upper").getAsDouble());
	}

	private Rec visibleResource(String code) {
		Rec res = m.resources.get(code);
		if (res == null)
			throw new Fail("房源不存在");
		if (!m.visible(res))
			throw new Fail("该房源已下架");
		return res;
	}

	private Object detail(Req r) {
		Rec res = visibleResource(r.arg(0));
		Rec b = m.building(res);
		List<String> modes = m.modes(res);
		String mode = modes.contains(r.p("leaseType")) ? r.p("leaseType") : modes.isEmpty() ? "" : modes.get(0);
		List<String> names = new ArrayList<String>();
		for (String x : modes)
			names.add(Model.modeName(x));
		List<Rec> imgs = new ArrayList<Rec>();
		List<String> urls = new ArrayList<String>();
		for (Rec i : m.resourceImages(res)) {
			imgs.add(new Rec("imageUrl", r.img(i.s("name")), "imgType", i.i("imgType")));
			urls.add(r.img(i.s("name")));
		}
		List<Rec> others = new ArrayList<Rec>();
		for (Rec o : m.resources.values())
			if (o != res && m.visible(o) && o.s("buildingId").equals(res.s("buildingId")))
				others.add(new Rec("resourceCode", o.s("resourceCode"), "resourceTitle", o.s("resourceTitle"),
						"buildingName", b.s("buildingName"), "imageUrl", r.img(m.cover(o)),
						"dayPrice", m.price(o, "d"), "monthPrice", m.price(o, "m"), "hourPrice", m.price(o, "h")));
		Rec rules = res.get("rules") == null ? new Rec() : (Rec) res.get("rules");
		Rec rulesMap = new Rec();
		for (String x : Model.MODES)
			rulesMap.set(x, m.rule(res, x));
		Rec rule = m.rule(res, mode);
		Rec resource = new Rec("resourceCode", res.s("resourceCode"), "imageUrlList", imgs, "imageUrl", urls,
				"leaseTypeList", names, "resourceType", res.s("resourceType"), "resourceTitle", res.s("resourceTitle"),
				"buildingName", b.s("buildingName"), "floor", res.s("floor"), "buildingFloors", b.s("buildingFloors"),
				"resourceGalleryful", res.s("galleryfulUpper"), "resourceArea", area(res),
				"latitude", b.d("latitude"), "longitude", b.d("longitude"), "resourceNum", res.s("resourceNum"),
				"resourceTotalNum", res.s("resourceNum"), "supportInvoice", rules.i("isSupportInvoice"),
				"supportRefund", rules.i("isSupportRefund"), "paymentType", rules.i("paymentType"),
				"resourceList", others, "resourceDescription", res.s("resourceDescription"),
				"address", Model.districtLabel(b.s("district")) + b.s("address"),
				"buildingTraffic", b.s("buildingTraffic"), "buildingSurrounding", b.s("buildingSurrounding"),
				"resourceAdditional", res.s("resourceAdditional"), "supportList", Model.csv(res.s("resourceSupport")),
				"isNeedIdcard", res.s("isNeedIdcard"), "isNeedBusinessCard", res.s("isNeedBusinessCard"),
				"isReceptionForeignGuests", res.s("isReceptionForeignGuests"), "offlinePay", res.s("offlinePay"),
				"resourceSubDetailDTO", new Rec("price", m.price(res, mode), "beforeDiscountPrice", m.price(res, mode),
						"rule", rule, "rulesMap", rulesMap));
		Map<String, Integer> tagCount = new LinkedHashMap<String, Integer>();
		List<Rec> list = new ArrayList<Rec>();
		for (Rec c : Model.reversed(m.resourceComments(res))) {
			for (String t : Model.csv(c.s("commentsLabel")))
				tagCount.merge(t, 1, Integer::sum);
			list.add(commentForDetail(c, r));
		}
		List<String> tags = new ArrayList<String>(tagCount.keySet());
		tags.sort(Comparator.comparingInt((String t) -> -tagCount.get(t)));
		double g = m.average(res, "synthesizeGrade");
		Rec evaluation = new Rec("resourceCode", res.s("resourceCode"), "synthesizeGrade", Model.grade(g),
				"trafficGrade", Model.grade(m.average(res, "trafficGrade")),
				"environmentGrade", Model.grade(m.average(res, "environmentGrade")),
				"serviceGrade", Model.grade(m.average(res, "serviceGrade")),
				"facilityGrade", Model.grade(m.average(res, "facilityGrade")),
				"starNumber", String.valueOf((int) Math.round(g)), "commentsCount", String.valueOf(list.size()),
				"tags", tags.subList(0, Math.min(6, tags.size())));
		Rec u = r.me();
		return new Rec("favorite", u != null && m.favoritesOf(u).contains(res.s("resourceCode")), "leaseType", mode,
				"supportingLeaseTypes", names, "resource", resource, "evaluation", evaluation, "comments", list);
	}

	private Rec commentForDetail(Rec c, Req r) {
		Rec tenant = m.users.get(c.s("userId"));
		Rec lessor = m.users.get(c.s("leaserId"));
		Rec o = m.orders.get(c.s("orderNo"));
		boolean named = "1".equals(c.s("commentsWay")) && tenant != null;
		Rec v = c.pick("leaserId", "userId", "synthesizeGrade", "trafficGrade", "environmentGrade", "serviceGrade",
				"facilityGrade", "commentsAt", "replyAt", "comments", "commentsWay", "reply", "replyStatus");
		v.set("borrowNick", named ? tenant.s("nickName") : "匿名用户").set("borrowImage",
				named ? r.img(tenant.s("picture")) : "").set("borrowRank", "1");
		v.set("rentNick", lessor == null ? "" : lessor.s("nickName")).set("rentImage",
				lessor == null ? "" : r.img(lessor.s("picture"))).set("rentRank", "1");
		v.set("leaseFrom", o == null ? "" : o.s("leaseFrom")).set("leaseTo", o == null ? "" : o.s("leaseTo"));
		v.set("leaseFromStr", v.s("leaseFrom")).set("leaseToStr", v.s("leaseTo"));
		v.set("starNumber", String.valueOf((int) Math.round(c.d("synthesizeGrade"))));
		v.set("commentsAtStr", Model.fmtDay((long) c.d("commentsAt")));
		v.set("replyAtStr", c.s("replyAt").isEmpty() ? "" : Model.fmtDay((long) c.d("replyAt")));
		return v;
	}

	// ---------------------------------------------------------------- booking

	private Object fillOut(Req r) {
		Rec res = visibleResource(r.arg(0).isEmpty() ? r.p("resourceCode") : r.arg(0));
		String mode = r.arg(1);
		Rec rule = m.rule(res, mode);
		if (rule == null)
			throw new Fail("该房源不支持此租赁方式");
		Rec rules = (Rec) res.get("rules");
		String confirm = rules.s("orderConfirmType");
		confirm = Model.in(confirm, "PLATFORM", "PROVIDER", "NO") ? confirm : "2".equals(confirm) ? "PROVIDER"
				: "3".equals(confirm) ? "NO" : "PLATFORM";
		boolean seats = "4".equals(res.s("resourceType"));
		LocalDate day = Model.parseDay(r.p("dayFrom"));
		int free = day == null ? res.i("resourceNum") : m.free(res, day, day, -1, -1);
		Rec constraint = new Rec("confirmType", confirm, "rentalMin", String.valueOf(Math.max(1, rule.i("rentalMin"))),
				"upper", seats ? String.valueOf(Math.max(0, free)) : res.s("galleryfulUpper"),
				"lower", seats ? "1" : res.s("galleryfulLower").isEmpty() ? "1" : res.s("galleryfulLower"),
				"online", "1".equals(rules.s("paymentType")) ? "0" : "1");
		return new Rec("leaseType", mode, "resourceCode", res.s("resourceCode"), "contraint", constraint,
				"orderAmount", new Rec("confirmType", confirm));
	}

	/** The period a booking form describes: from, to, months, hour from, hour to. */
	private Object[] period(Req r, String mode, boolean place) {
		LocalDate from = Model.parseDay(r.p("leaseFrom"));
		if (from == null)
			throw new Fail("请选择开始日期");
		if (from.isBefore(m.today()))
			throw new Fail("开始日期不能早于今天");
		LocalDate to = "m".equals(mode) ? from : "h".equals(mode) ? from : Model.parseDay(r.p("leaseTo"));
		if (to == null)
			throw new Fail("请选择结束日期");
		int months = "m".equals(mode) ? Model.toInt(r.p("leaseDuration"), 0) : 0;
		int hf = "h".equals(mode) ? Model.parseHour(r.p("hourFrom")) : -1;
		int ht = "h".equals(mode) ? Model.parseHour(r.p("hourTo")) : -1;
		if ("h".equals(mode) && (hf < 0 || ht <= hf))
			throw new Fail("请选择正确的入住和离开时间");
		if ("m".equals(mode) && months <= 0)
			throw new Fail("请选择租赁月数");
		return new Object[] {from, "m".equals(mode) ? from.plusMonths(months).minusDays(1) : to, months, hf, ht};
	}

	private int seats(Req r, Rec res) {
		if (!"4".equals(res.s("resourceType")))
			return 1;
		for (String v : r.all("resourceNum"))
			if (Model.toInt(v, 0) > 0)
				return Model.toInt(v, 0);
		return 1;
	}

	private Object calculate(Req r) {
		Rec res = visibleResource(r.arg(0).isEmpty() ? r.p("resourceCode") : r.arg(0));
		String mode = r.arg(1);
		Object[] p = period(r, mode, false);
		int seats = seats(r, res);
		checkFree(res, p, seats);
		Rec q = m.quote(res, mode, (LocalDate) p[0], (LocalDate) p[1], (Integer) p[2], (Integer) p[3], (Integer) p[4],
				seats, !"1".equals(r.p("paymentType")));
		q.remove("quantity");
		return q;
	}

	private void checkFree(Rec res, Object[] p, int seats) {
		int free = m.free(res, (LocalDate) p[0], (LocalDate) p[1], (Integer) p[3], (Integer) p[4]);
		if (free < seats)
			throw new Fail(free <= 0 ? "所选时间已被预订，请选择其他时间" : "所选时间仅剩" + free + "个工位");
	}

	private Object place(Req r) {
		Rec u = r.need();
		String mode = r.arg(0).isEmpty() ? r.p("leaseType") : r.arg(0);
		Rec res = visibleResource(r.p("resourceCode"));
		if (u.s("id").equals(res.s("ownerId")))
			throw new Fail("不能预订自己发布的房源");
		if (r.p("contactName").isEmpty())
			throw new Fail("请输入联系人姓名");
		if (!Model.isMobile(r.p("contactMobile")))
			throw new Fail("不是正确的手机号码");
		int persons = Model.toInt(r.p("personCount"), 0);
		if (persons <= 0)
			throw new Fail("请输入入住人数");
		if (!"4".equals(res.s("resourceType")) && !res.s("galleryfulUpper").isEmpty() && persons > res.i("galleryfulUpper"))
			throw new Fail("入住人数不能超过" + res.s("galleryfulUpper") + "人");
		Object[] p = period(r, mode, true);
		int seats = seats(r, res);
		checkFree(res, p, seats);
		Rec rules = (Rec) res.get("rules");
		String online = r.p("online");
		if ("0".equals(rules.s("paymentType")))
			online = "0";
		else if ("1".equals(rules.s("paymentType")))
			online = "1";
		String confirm = r.p("confirmType").isEmpty() ? "1" : r.p("confirmType");
		Rec o = m.newOrder(u, res, mode, (LocalDate) p[0], (LocalDate) p[1], (Integer) p[2], (Integer) p[3],
				(Integer) p[4], seats, String.valueOf(persons), confirm, r.p("contactName"), r.p("contactMobile"), online);
		if ("1".equals(r.p("isNeedInvoice")) && !r.p("title").isEmpty())
			o.set("invoice", new Rec("title", r.p("title"), "recipient", r.p("recipient"),
					"recipientMobile", r.p("recipientMobile"), "recipientAddress", r.p("recipientAddress"),
					"postCode", r.p("invoice_addr_postcode")));
		return orderView(m, o, r, true);
	}

	private Object unavailableDays(Req r) {
		Rec res = m.resources.get(r.p("resourceCode"));
		if (res == null)
			throw new Fail("房源不存在");
		List<String> days = new ArrayList<String>();
		LocalDate today = m.today();
		for (int i = 0; i < 180; i++) {
			LocalDate d = today.plusDays(i);
			if (m.free(res, d, d, -1, -1) <= 0)
				days.add(d.format(Model.DAY));
		}
		return days;
	}

	// ---------------------------------------------------------------- favourites

	private Object favoriteAdd(Req r) {
		Rec u = r.need();
		Rec res = visibleResource(r.p("content"));
		m.favoritesOf(u).add(res.s("resourceCode"));
		return null;
	}

	private Object favoriteDelete(Req r) {
		if (!m.favoritesOf(r.need()).remove(r.p("content")))
			throw new Fail("未收藏该房源");
		return null;
	}

	private Object favoriteList(Req r) {
		List<Rec> out = new ArrayList<Rec>();
		for (String code : Model.reversed(m.favoritesOf(r.need()))) {
			Rec res = m.resources.get(code);
			if (res == null)
				continue;
			Rec b = m.building(res);
			out.add(new Rec("resourceCode", code, "fileUrl", r.img(m.cover(res)), "buildingName", b.s("buildingName"),
					"resourceTitle", res.s("resourceTitle"), "monthPrice", m.price(res, "m"), "dayPrice",
					m.price(res, "d"), "hourPrice", m.price(res, "h"), "resourceType", res.s("resourceType"),
					"resourceCategory", res.s("resourceCategory"), "floor", res.s("floor"),
					"buildingFloors", b.s("buildingFloors"), "resourceGalleryful", res.s("galleryfulUpper"),
					"resourceNum", res.s("resourceNum"), "resourceArea", res.s("resourceArea")));
		}
		return out;
	}

	// ---------------------------------------------------------------- invoices

	private void invoiceRoutes() {
		server.on("/account/center/invoice/getAll.json", r -> titlesOf(r.need()));
		server.on("/account/center/invoice/add.json", r -> addTitle(r.need(), r.p("content")));
		server.on("/account/center/invoice/edit.json", r -> {
			Rec t = owned(m.titles, r.p("id"), r.need(), "发票抬头不存在");
			if (r.p("content").isEmpty())
				throw new Fail("发票抬头不能为空");
			t.set("content", r.p("content"));
			return null;
		});
		server.on("/account/center/invoice/delete.json", r -> {
			m.titles.remove(owned(m.titles, r.p("id"), r.need(), "发票抬头不存在").s("id"));
			return null;
		});
		server.on("/account/center/invoice/addr/getAll.json", r -> addressesOf(r.need()));
		server.on("/account/center/invoice/addr/add.json", r -> saveAddress(new Rec("id", m.id("A"), "userId",
				r.need().s("id")), r));
		server.on("/account/center/invoice/addr/edit.json", r -> saveAddress(owned(m.addresses, r.p("id"), r.need(),
				"地址不存在"), r));
		server.on("/account/center/invoice/addr/delete.json", r -> {
			m.addresses.remove(owned(m.addresses, r.p("id"), r.need(), "地址不存在").s("id"));
			return null;
		});
		server.on("/account/center/invoice/getWhole.json", r -> {
			Rec u = r.need();
			return new Rec("titleList", titlesOf(u), "addressList", addressesOf(u));
		});
		server.on("/account/center/invoice/addWhole.json", r -> {
			Rec u = r.need();
			if (r.p("content").isEmpty())
				throw new Fail("发票抬头不能为空");
			Rec a = new Rec("id", m.id("A"), "userId", u.s("id"));
			saveAddress(a, r);
			addTitle(u, r.p("content"));
			return null;
		});
	}

	private Rec owned(Map<String, Rec> table, String id, Rec u, String missing) {
		Rec x = table.get(id);
		if (x == null || !x.s("userId").equals(u.s("id")))
			throw new Fail(missing);
		return x;
	}

	private Object addTitle(Rec u, String content) {
		if (content.isEmpty())
			throw new Fail("发票抬头不能为空");
		String id = m.id("T");
		m.titles.put(id, new Rec("id", id, "userId", u.s("id"), "content", content));
		return null;
	}

	private Object saveAddress(Rec a, Req r) {
		if (r.p("name").isEmpty())
			throw new Fail("请输入收件人姓名");
		if (!Model.isMobile(r.p("mobile")))
			throw new Fail("不是正确的手机号码");
		if (r.p("address").isEmpty() || r.p("detailAddress").isEmpty())
			throw new Fail("请输入收件地址");
		a.set("name", r.p("name")).set("mobile", r.p("mobile")).set("address", r.p("address"))
				.set("addressStr", Model.areaText(r.p("address"))).set("detailAddress", r.p("detailAddress"))
				.set("postcode", r.p("postcode"));
		m.addresses.put(a.s("id"), a);
		return null;
	}

	private List<Rec> titlesOf(Rec u) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec t : m.titles.values())
			if (t.s("userId").equals(u.s("id")))
				out.add(t.pick("id", "content"));
		return out;
	}

	private List<Rec> addressesOf(Rec u) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec a : m.addresses.values())
			if (a.s("userId").equals(u.s("id")))
				out.add(a.pick("id", "name", "mobile", "address", "addressStr", "detailAddress", "postcode"));
		return out;
	}

	// ---------------------------------------------------------------- orders

	/** An order as the list, detail and booking screens of either side read it. */
	static Rec orderView(Model m, Rec o, Req r, boolean detail) {
		m.age(o);
		Rec res = m.resources.get(o.s("resourceCode"));
		Rec b = res == null ? new Rec() : m.building(res);
		Rec lessor = m.users.get(o.s("lessor"));
		Rec contact = res == null ? null : m.contacts.get(res.s("contactId"));
		String mode = o.s("leaseType");
		LocalDate from = Model.parseDay(o.s("leaseFrom")), to = Model.parseDay(o.s("leaseTo"));
		Rec v = o.pick("orderNumber", "resourceCode", "originalAmount", "discountAmount", "paidAmount", "status",
				"payStatus", "placeStatus", "province", "city", "district", "address", "leaseType", "leaseResType",
				"originalPrice", "discountPrice", "leaseDuration", "toPayAmount", "contactName", "contactMobile",
				"lessor", "validator", "hasComment", "personCount", "createdTime", "paymentType", "resourceNum");
		v.set("resourceTitle", res == null ? "" : res.s("resourceTitle"));
		v.set("resourceName", res == null ? "" : res.s("resourceName"));
		v.set("houseNum", res == null ? "" : res.s("houseNum")).set("addressExtra", "");
		v.set("buildingName", b.s("buildingName")).set("imageUrl", res == null ? "" : r.img(m.cover(res)));
		v.set("beginDate", Model.fmtMinute(from, "h".equals(mode) ? o.i("hourFrom") : 0));
		v.set("endDate", "h".equals(mode) ? Model.fmtMinute(to, o.i("hourTo")) : Model.fmtMinute(to, 23)
				.replace("23:00", "23:59"));
		v.set("orderStatusLabel", m.statusLabel(o));
		v.set("lessorName", contact != null ? contact.s("contactName") : lessor == null ? "" : lessor.s("nickName"));
		v.set("lessorMobile", contact != null ? contact.s("mobile") : lessor == null ? "" : lessor.s("mobile"));
		v.set("lessorTel", contact != null ? contact.s("tel") : "");
		if (detail) {
			Rec rules = res == null ? new Rec() : (Rec) res.get("rules");
			Rec tenant = m.users.get(o.s("tenantId"));
			v.set("isSupportRefund", rules.i("isSupportRefund")).set("supportInvoice", rules.i("isSupportInvoice"));
			v.set("refundRule", res == null ? null : m.rule(res, mode));
			v.set("invoice", o.get("invoice")).set("remark", o.s("remark"));
			// 2 = verified, as the lessor's order detail reads it.
			v.set("authInfo", tenant == null ? null : new Rec("emailStatus", tenant.s("email").isEmpty() ? 0 : 2,
					"mobileStatus", tenant.s("mobile").isEmpty() ? 0 : 2, "idCardStatus", tenant.i("idCardStatus"),
					"busCardStatus", tenant.i("busCardStatus"), "busLicenseStatus", tenant.i("busLicenseStatus")));
			v.set("tenantNick", tenant == null ? "" : tenant.s("nickName"));
		}
		return v;
	}

	private Object orderList(Req r) {
		Rec u = r.need();
		String status = r.p("status");
		List<Rec> out = new ArrayList<Rec>();
		for (Rec o : Model.reversed(m.orders.values())) {
			m.age(o);
			if (!o.s("tenantId").equals(u.s("id")) || Boolean.TRUE.equals(o.get("deletedByTenant")))
				continue;
			if (!status.isEmpty() && !status.equals(o.s("status")))
				continue;
			out.add(orderView(m, o, r, false));
		}
		return Model.page(out, r, "size");
	}

	/** The order of a request, checked to belong to the caller when the caller is known. */
	static Rec partyOrder(Model m, Req r, String no) {
		Rec o = m.orders.get(no);
		if (o == null)
			throw new Fail("订单不存在");
		Rec u = r.me();
		if (u != null && !u.s("id").equals(o.s("tenantId")) && !u.s("id").equals(o.s("lessor")))
			throw new Fail("无权查看该订单");
		return o;
	}

	private Object orderDetail(Req r) {
		return orderView(m, partyOrder(m, r, r.p("orderNum")), r, true);
	}

	private Object cancel(Req r) {
		Rec o = partyOrder(m, r, r.p("orderNum"));
		m.age(o);
		if (!Model.in(o.s("status"), "1", "2") && !("3".equals(o.s("status")) && "3".equals(o.s("payStatus"))))
			throw new Fail("当前订单状态不能取消");
		Rec u = r.me();
		boolean byLessor = u != null && u.s("id").equals(o.s("lessor"));
		o.set("status", byLessor ? "7" : "5");
		Rec res = m.resources.get(o.s("resourceCode"));
		String title = res == null ? "" : res.s("resourceTitle");
		if (byLessor)
			m.notify(m.users.get(o.s("tenantId")), "订单已被拒绝", "您预订的" + title + "已被房东拒绝。", o.s("orderNumber"));
		else
			m.notify(m.users.get(o.s("lessor")), "订单已取消", "租客取消了" + title + "的预订。", o.s("orderNumber"));
		return null;
	}

	/** The platform's back office confirms a waiting order by its number; the app has no such call. */
	private Object confirm(Req r) {
		Rec o = m.orders.get(r.p("orderNum"));
		if (o == null)
			throw new Fail("订单不存在");
		m.age(o);
		if (!"1".equals(o.s("status")))
			throw new Fail("当前订单状态不能确认");
		m.confirm(o);
		return null;
	}

	private Object delete(Req r) {
		Rec o = partyOrder(m, r, r.p("orderNum"));
		m.age(o);
		if (!Model.in(o.s("status"), "4", "5", "6", "7"))
			throw new Fail("当前订单状态不能删除");
		Rec u = r.me();
		o.set(u != null && u.s("id").equals(o.s("lessor")) ? "deletedByLessor" : "deletedByTenant", true);
		return null;
	}

	// ---------------------------------------------------------------- reviews

	private void commentRoutes() {
		server.on("/account/center/comment/waitList.json", r -> {
			Rec u = r.need();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec o : Model.reversed(m.orders.values())) {
				m.age(o);
				Rec res = m.resources.get(o.s("resourceCode"));
				if (res != null && o.s("tenantId").equals(u.s("id")) && "4".equals(o.s("status"))
						&& "0".equals(o.s("hasComment")))
					out.add(new Rec("fileUrl", r.img(m.cover(res)), "resourceTitle", res.s("resourceTitle"),
							"orderNo", o.s("orderNumber"), "resourceCode", res.s("resourceCode"),
							"leaserId", o.s("lessor"), "resourceType", res.s("resourceType")));
			}
			return out;
		});
		server.on("/account/center/comment/list.json", r -> {
			Rec u = r.need();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec c : Model.reversed(m.comments.values()))
				if (c.s("userId").equals(u.s("id"))) {
					Rec res = m.resources.get(c.s("resourceCode"));
					out.add(c.pick("id", "synthesizeGrade", "comments", "commentsAt", "trafficGrade",
							"environmentGrade", "serviceGrade", "facilityGrade", "resourceCode", "orderNo", "reply",
							"replyAt", "replyStatus").set("resourceTitle", res == null ? "" : res.s("resourceTitle"))
							.set("showImage", ""));
				}
			return out;
		});
		server.on("/account/center/comment/getWaitList.json", r -> lessorComments(r, false));
		server.on("/account/center/comment/getList.json", r -> lessorComments(r, true));
		server.on("/account/center/comment/add.json", r -> r.has("reply") ? reply(r) : review(r));
		server.on("/account/center/comment/delete.json", r -> {
			Rec u = r.need();
			Rec c = m.comments.get(r.p("id"));
			if (c == null)
				throw new Fail("点评不存在");
			if (u.s("id").equals(c.s("userId")))
				m.comments.remove(c.s("id"));
			else if (u.s("id").equals(c.s("leaserId")))
				c.set("hiddenForLessor", true);
			else
				throw new Fail("无权删除该点评");
			return null;
		});
	}

	private Object review(Req r) {
		Rec u = r.need();
		Rec o = m.orders.get(r.p("orderNo"));
		if (o == null || !o.s("tenantId").equals(u.s("id")))
			throw new Fail("订单不存在");
		m.age(o);
		if (!"4".equals(o.s("status")))
			throw new Fail("入住完成后才能点评");
		if ("1".equals(o.s("hasComment")))
			throw new Fail("该订单已点评");
		String[] grades = {"synthesizeGrade", "trafficGrade", "environmentGrade", "serviceGrade", "facilityGrade"};
		Rec c = new Rec("id", m.id("M"), "userId", u.s("id"), "leaserId", o.s("lessor"), "orderNo", o.s("orderNumber"),
				"resourceCode", o.s("resourceCode"), "resourceType", o.s("leaseResType"));
		for (String g : grades) {
			double v = Model.toDouble(r.p(g), -1);
			if (v < 0 || v > 5)
				throw new Fail("请为每一项评分");
			c.set(g, Model.grade(v));
		}
		if (r.p("comments").isEmpty())
			throw new Fail("请输入点评内容");
		c.set("comments", r.p("comments")).set("commentsWay", "2".equals(r.p("commentsWay")) ? "2" : "1")
				.set("commentsLabel", r.p("commentsLabel")).set("commentsAt", m.now()).set("reply", "")
				.set("replyAt", "").set("replyStatus", "0").set("hiddenForLessor", false);
		m.comments.put(c.s("id"), c);
		o.set("hasComment", "1");
		Rec res = m.resources.get(o.s("resourceCode"));
		m.notify(m.users.get(o.s("lessor")), "您收到新的点评", u.s("nickName") + "点评了"
				+ (res == null ? "" : res.s("resourceTitle")) + "。", o.s("orderNumber"));
		return null;
	}

	private Object reply(Req r) {
		Rec u = r.need();
		Rec c = m.comments.get(r.p("id"));
		if (c == null || !c.s("leaserId").equals(u.s("id")))
			throw new Fail("点评不存在");
		if ("1".equals(c.s("replyStatus")))
			throw new Fail("该点评已回复");
		if (r.p("reply").isEmpty())
			throw new Fail("请输入回复内容");
		c.set("reply", r.p("reply")).set("replyAt", m.now()).set("replyStatus", "1");
		m.notify(m.users.get(c.s("userId")), "房东回复了您的点评", r.p("reply"), c.s("orderNo"));
		return null;
	}

	private Object lessorComments(Req r, boolean replied) {
		Rec u = r.need();
		List<Rec> out = new ArrayList<Rec>();
		for (Rec c : Model.reversed(m.comments.values())) {
			if (!c.s("leaserId").equals(u.s("id")) || Boolean.TRUE.equals(c.get("hiddenForLessor"))
					|| "1".equals(c.s("replyStatus")) != replied)
				continue;
			Rec res = m.resources.get(c.s("resourceCode"));
			Rec tenant = m.users.get(c.s("userId"));
			out.add(c.pick("id", "resourceCode", "orderNo", "resourceType", "commentsWay", "synthesizeGrade",
					"trafficGrade", "environmentGrade", "serviceGrade", "facilityGrade", "comments", "commentsAt",
					"reply", "replyAt", "replyStatus")
					.set("resourceTitle", res == null ? "" : res.s("resourceTitle"))
					.set("buildingName", res == null ? "" : m.building(res).s("buildingName"))
					.set("nickName", tenant == null ? "" : tenant.s("nickName"))
					.set("borrowImg", tenant == null ? "" : r.img(tenant.s("picture"))));
		}
		return out;
	}

	// ---------------------------------------------------------------- chat and notices

	private void messageRoutes() {
		server.on("/account/center/message/list.json", r -> {
			Rec u = r.need();
			Map<String, Rec> last = new LinkedHashMap<String, Rec>();
			for (Rec msg : m.messages)
				if (msg.s("from").equals(u.s("id")) || msg.s("to").equals(u.s("id")))
					last.put(msg.s("orderNo"), msg);
			List<Rec> rows = new ArrayList<Rec>(last.values());
			rows.sort(Comparator.comparingLong((Rec x) -> -(long) x.d("sendAt")));
			List<Rec> out = new ArrayList<Rec>();
			for (Rec msg : rows) {
				Rec o = m.orders.get(msg.s("orderNo"));
				Rec res = m.resources.get(msg.s("resourceCode"));
				Rec other = o == null ? null : m.other(o, u);
				int unread = 0;
				for (Rec x : m.messages)
					if (x.s("orderNo").equals(msg.s("orderNo")) && x.s("to").equals(u.s("id"))
							&& !Boolean.TRUE.equals(x.get("read")))
						unread++;
				out.add(new Rec("resourceTitle", res == null ? "" : res.s("resourceTitle"),
						"resourceName", res == null ? "" : res.s("resourceName"),
						"oppositePictures", other == null ? "" : r.img(other.s("picture")),
						"oppositeNick", other == null ? "" : other.s("nickName"), "sendAt", msg.s("sendAt"),
						"contentStr", msg.s("content"), "count", String.valueOf(unread), "orderNo", msg.s("orderNo"),
						"resourceCode", msg.s("resourceCode"), "receivePersonId", other == null ? "" : other.s("id")));
			}
			return out;
		});
		server.on("/account/center/message/chatLogList.json", r -> {
			Rec u = r.need();
			Rec o = partyOrder(m, r, r.p("orderNo"));
			Rec other = m.other(o, u);
			List<Rec> out = new ArrayList<Rec>();
			out.add(new Rec("receivePersonId", other == null ? "" : other.s("id"), "orderNo", o.s("orderNumber")));
			for (Rec msg : Model.reversed(m.messages)) {
				if (!msg.s("orderNo").equals(o.s("orderNumber")))
					continue;
				if (msg.s("to").equals(u.s("id")))
					msg.set("read", true);
				Rec sender = m.users.get(msg.s("from"));
				out.add(new Rec("sendPersonId", msg.s("from"), "receivePersonId", msg.s("to"),
						"contentStr", msg.s("content"), "sendAt", msg.s("sendAt"),
						"oppositePictures", other == null ? "" : r.img(other.s("picture")),
						"sendPersonPictures", sender == null ? "" : r.img(sender.s("picture"))));
			}
			return out;
		});
		server.on("/account/center/message/add.json", r -> {
			Rec u = r.need();
			Rec o = partyOrder(m, r, r.p("orderNo"));
			if (r.p("content").isEmpty())
				throw new Fail("请输入消息内容");
			Rec to = m.users.get(r.p("receivePersonId"));
			if (to == null || to == u)
				to = m.other(o, u);
			Rec msg = m.addMessage(u, to, o, r.p("content"), m.now());
			server.push(to.s("id"), StubServer.toJson(new Rec("content", msg.s("content"), "orderNo", o.s("orderNumber"),
					"sendPersonId", u.s("id"), "sendAt", msg.s("sendAt"))));
			return null;
		});
		server.on("/account/center/message/feedback.json", r -> {
			Rec u = r.need();
			for (Rec msg : m.messages)
				if (msg.s("orderNo").equals(r.p("orderNo")) && msg.s("to").equals(u.s("id")))
					msg.set("read", true);
			return null;
		});
		server.on("/account/center/notice/list.json", r -> {
			Rec u = r.need();
			List<Rec> out = new ArrayList<Rec>();
			for (Rec n : Model.reversed(m.notices.values()))
				if (n.s("userId").equals(u.s("id")))
					out.add(n.pick("id", "title", "sendAt", "content", "isRead", "orderNo"));
			return out;
		});
		server.on("/account/center/notice/toRead.json", r -> {
			owned(m.notices, r.p("id"), r.need(), "通知不存在").set("isRead", "1");
			return null;
		});
		server.on("/account/center/notice/toReadAll.json", r -> {
			Rec u = r.need();
			for (Rec n : m.notices.values())
				if (n.s("userId").equals(u.s("id")))
					n.set("isRead", "1");
			return null;
		});
		server.on("/account/center/notice/deleteAll.json", r -> {
			Rec u = r.need();
			for (Iterator<Rec> it = m.notices.values().iterator(); it.hasNext();)
				if (it.next().s("userId").equals(u.s("id")))
					it.remove();
			return null;
		});
	}
}
