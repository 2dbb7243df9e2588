/*
 * Maps names to fixed int values in nested classes by kind, so other code can pass a named
 * constant wherever one of these numbers is expected. Every class except Styleable takes its
 * values from its own block of 65536 integers, starting at 2130706432 plus a multiple of 65536:
 * Attr sits one block up and Style eleven blocks up. As a result, no two classes share a value,
 * even where they share a name. Styleable holds positions into its own int arrays of Attr values.
 * The int fields with literal values are compile-time constants, so the Java compiler copies them
 * into each class that reads them, and an edited value reaches that code only when it is
 * recompiled.
 */
package com.braberel.xbg;

/**
 * Declares nothing but the nested classes, so each lookup names one of them, as in
 * ResourceIds.Layout.home. The qualifier is what keeps entries apart. Names such as main, home,
 * login, tabs_fragment, btn_empty and push_bottom_in_1 occur in two nested classes with different
 * values. Every value is a plain int, so the compiler accepts either one wherever an int is
 * wanted.
 */
public final class ResourceIds {
	/**
	 * Layout values run without gaps from 2130903040 to 2130903200, 161 numbers for 161 fields, in
	 * exactly the alphabetical order of the listing. Subtracting 2130903040 therefore gives the
	 * zero-based position: home is 2130903054, position 14, and z_tabs_fragment is 2130903200,
	 * position 160. Because the numbering follows the names alone, a layout's value carries no
	 * other information about it.
	 */
	public static final class Layout {
		/**
		 * about holds the lowest Layout value, so among the constants in this file no number below
		 * 2130903040 or above 2130903200 belongs to Layout. For comparison, the Id and String
		 * blocks begin at 2131296256 and 2131361792.
		 */
		public static final int about = 2130903040;
		public static final int app_update = 2130903041;
		public static final int area_wheel = 2130903042;
		public static final int build_address_dailog = 2130903043;
		public static final int choose_item = 2130903044;
		public static final int datefield_layout = 2130903045;
		public static final int detail_gridview_adapter = 2130903046;
		public static final int dialog_style = 2130903047;
		public static final int edit_profile_fragment = 2130903048;
		public static final int error_style = 2130903049;
		public static final int facility_dialog_fragment = 2130903050;
		public static final int feed_back_fragment = 2130903051;
		public static final int gender_select = 2130903052;
		public static final int grid_adapter_item = 2130903053;
		/**
		 * Layout.home is 2130903054 while String.home is 2131361818. Both are ints, so the
		 * compiler does not catch a mix-up between them.
		 */
		public static final int home = 2130903054;
		/**
		 * hour_dialog here is 2130903055, and Style.hour_dialog is 2131427349. The same name in
		 * the Style block is an unrelated entry with its own value.
		 */
		public static final int hour_dialog = 2130903055;
		public static final int hour_lease = 2130903056;
		public static final int hourfield_layout = 2130903057;
		public static final int image_item = 2130903058;
		public static final int image_pager = 2130903059;
		public static final int image_pager_adapter = 2130903060;
		public static final int index = 2130903061;
		public static final int index_ad = 2130903062;
		public static final int index_adapter = 2130903063;
		public static final int invoice_add = 2130903064;
		public static final int invoice_addr_adapter = 2130903065;
		public static final int invoice_addr_detail = 2130903066;
		public static final int invoice_address_manager = 2130903067;
		public static final int invoice_main = 2130903068;
		public static final int invoice_title_adapter = 2130903069;
		public static final int invoice_title_detail = 2130903070;
		public static final int invoice_title_manager = 2130903071;
		public static final int item_pager_image = 2130903072;
		public static final int lease_order_detail = 2130903073;
		public static final int lease_orderdetail_auth_dlg = 2130903074;
		/**
		 * login (2130903075) and login_ (2130903076) are separate neighbouring layouts whose names
		 * differ only by a trailing underscore, so a slip between them still compiles and picks
		 * the other entry. String.login, 2131361849, is a third value with the same stem.
		 */
		public static final int login = 2130903075;
		public static final int login_ = 2130903076;
		/**
		 * Layout.main is 2130903077 and Id.main is 2131296584. A layout lookup and a view-id
		 * lookup each need the constant from the matching class, since the two numbers lie in
		 * different blocks.
		 */
		public static final int main = 2130903077;
		public static final int main_tabs_layout = 2130903078;
		public static final int map_item = 2130903079;
		public static final int menu_fragment = 2130903080;
		public static final int message = 2130903081;
		public static final int message_fragment = 2130903082;
		public static final int message_fragment_adapter = 2130903083;
		public static final int month_lease = 2130903084;
		public static final int msg_item_adapter = 2130903085;
		public static final int my = 2130903086;
		public static final int mycollect = 2130903087;
		public static final int mycollect_adapter = 2130903088;
		public static final int myremark = 2130903089;
		public static final int nearby = 2130903090;
		public static final int nearby_search = 2130903091;
		public static final int notice = 2130903092;
		public static final int notice_adapter = 2130903093;
		public static final int notice_popuwindow = 2130903094;
		/**
		 * order (2130903095) shares its name with String.order (2131361821). search at 2130903134
		 * and register at 2130903128 likewise have String twins, at 2131361819 and 2131361846.
		 */
		public static final int order = 2130903095;
		public static final int order_adapter_content = 2130903096;
		public static final int order_detail = 2130903097;
		public static final int order_invoice_add_fragment = 2130903098;
		public static final int order_invoice_address = 2130903099;
		public static final int order_invoice_title = 2130903100;
		public static final int order_list_header = 2130903101;
		public static final int order_more_data = 2130903102;
		public static final int order_msg_write = 2130903103;
		public static final int order_pay = 2130903104;
		public static final int order_pay_refresh_adapter = 2130903105;
		public static final int order_wait = 2130903106;
		public static final int order_wait_refresh = 2130903107;
		public static final int order_write_data = 2130903108;
		public static final int order_write_invoice = 2130903109;
		public static final int orderfilter_fragment = 2130903110;
		public static final int other_detail = 2130903111;
		public static final int other_room_adapter = 2130903112;
		public static final int pay_success_fragment = 2130903113;
		public static final int photo_popup = 2130903114;
		public static final int popu_item = 2130903115;
		public static final int popu_morecheck_item = 2130903116;
		public static final int popup_bt = 2130903117;
		public static final int popup_morecheck = 2130903118;
		public static final int popup_tb = 2130903119;
		/**
		 * popupwindow_calendar is 2130903120 here and 2131296925 in Id, where it sits one past the
		 * calendar navigation ids 2131296922 to 2131296924.
		 */
		public static final int popupwindow_calendar = 2130903120;
		public static final int profile = 2130903121;
		public static final int publish_remark = 2130903122;
		public static final int pull_list_head = 2130903123;
		public static final int pull_refresh_webview = 2130903124;
		public static final int pull_to_load_footer = 2130903125;
		/**
		 * pull_to_refresh_header and pull_to_refresh_header2 are distinct entries, 2130903126 and
		 * 2130903127, adjacent because their names sort together.
		 */
		public static final int pull_to_refresh_header = 2130903126;
		public static final int pull_to_refresh_header2 = 2130903127;
		public static final int register = 2130903128;
		public static final int register_protocol = 2130903129;
		public static final int remark = 2130903130;
		public static final int remark_finish_adapter = 2130903131;
		public static final int remark_un_adapter = 2130903132;
		public static final int reply_comment_fragment = 2130903133;
		public static final int search = 2130903134;
		public static final int search_detail_result = 2130903135;
		public static final int search_location_fragment = 2130903136;
		public static final int search_menu_first = 2130903137;
		public static final int search_result = 2130903138;
		public static final int setting = 2130903139;
		public static final int shard_dialog = 2130903140;
		public static final int sun_lease = 2130903141;
		public static final int tab_indicator = 2130903142;
		/**
		 * tabs_fragment is 2130903143 here, while Id.tabs_fragment is 2131296256, the lowest value
		 * in the whole Id block. z_tabs_fragment at 2130903200 is a third, separate layout.
		 */
		public static final int tabs_fragment = 2130903143;
		public static final int tabwidget = 2130903144;
		public static final int tabwidget_leaseresource = 2130903145;
		public static final int tenant_all_remark = 2130903146;
		public static final int tenant_all_remark_adapter = 2130903147;
		public static final int title_bar = 2130903148;
		public static final int title_bar_right_edit = 2130903149;
		/**
		 * update_pwd (2130903150) has a String twin, String.update_pwd at 2131361874, which is
		 * followed there by update_pwd_note at 2131361875.
		 */
		public static final int update_pwd = 2130903150;
		public static final int validate_account = 2130903151;
		public static final int validate_code = 2130903152;
		public static final int version_dialog_style = 2130903153;
		public static final int view_menu = 2130903154;
		public static final int welcome = 2130903155;
		public static final int wheelcity_cities_layout = 2130903156;
		public static final int wheelcity_country_layout = 2130903157;
		public static final int wifi_device_dialog_fragment = 2130903158;
		/**
		 * The z_ prefixed names sort after every other layout name, so they fill the top of the
		 * block: 42 consecutive values from 2130903159 to 2130903200.
		 */
		public static final int z_basic_info = 2130903159;
		public static final int z_building_address = 2130903160;
		public static final int z_building_address_dialog = 2130903161;
		public static final int z_building_address_fragment = 2130903162;
		public static final int z_building_number_dialog = 2130903163;
		public static final int z_checkin_explain_fragment = 2130903164;
		public static final int z_checkin_paytype_adapter = 2130903165;
		public static final int z_contact_adapter = 2130903166;
		public static final int z_contact_add = 2130903167;
		public static final int z_contact_info = 2130903168;
		public static final int z_floorhouse_number_dialog = 2130903169;
		public static final int z_grid_image_item = 2130903170;
		public static final int z_image_main_fragment = 2130903171;
		public static final int z_image_native_main = 2130903172;
		public static final int z_input_info_fragment = 2130903173;
		public static final int z_lease_email_register = 2130903174;
		public static final int z_lease_gathering = 2130903175;
		public static final int z_lease_index = 2130903176;
		public static final int z_lease_my = 2130903177;
		public static final int z_lease_order = 2130903178;
		public static final int z_lease_order_adapter = 2130903179;
		public static final int z_lease_publish_build = 2130903180;
		public static final int z_lease_publish_index = 2130903181;
		public static final int z_lease_publish_index_adapter = 2130903182;
		public static final int z_lease_publish_resource = 2130903183;
		public static final int z_lease_register = 2130903184;
		public static final int z_lease_remark_finish_adapter = 2130903185;
		public static final int z_lease_remark_un_adapter = 2130903186;
		public static final int z_lease_resource_adapter = 2130903187;
		/**
		 * z_lease_splash is 2130903188 here and 2131297502 in Id, where it lies just below the
		 * warn-setting ids that start at 2131297503.
		 */
		public static final int z_lease_splash = 2130903188;
		public static final int z_lease_warn = 2130903189;
		public static final int z_list_dir = 2130903190;
		public static final int z_list_dir_item = 2130903191;
		public static final int z_metro_fragment = 2130903192;
		public static final int z_metro_line_fragment = 2130903193;
		public static final int z_metro_station_fragment = 2130903194;
		public static final int z_pay_rule = 2130903195;
		public static final int z_price_rule = 2130903196;
		public static final int z_refund_rule_fragment = 2130903197;
		public static final int z_support_fragment = 2130903198;
		public static final int z_support_gridview_adapter = 2130903199;
		/**
		 * z_tabs_fragment, at 2130903200, closes the Layout block. 2130903200 minus 2130903040 is
		 * 160, matching its place as the 161st field.
		 */
		public static final int z_tabs_fragment = 2130903200;
	}

	/**
	 * Id values do not follow the alphabetical listing. Instead they form runs in which names
	 * sharing a stem take neighbouring numbers, from tabs_fragment at 2131296256, the lowest, to
	 * btn_support_gridview_adapter at 2131297593, the highest. Several runs have a fixed stride,
	 * worked out below, but a few break it. Deriving one id from another by arithmetic is
	 * therefore only as reliable as the run it was checked against.
	 */
	public static final class Id {
		/**
		 * The three upgrade ids count up in the reverse of their listing: progresstext is
		 * 2131296268, progressblock 2131296269 and progressbar 2131296270, right after
		 * tv_about_xbg at 2131296267.
		 */
		public static final int app_upgrade_progressbar = 2131296270;
		public static final int app_upgrade_progressblock = 2131296269;
		public static final int app_upgrade_progresstext = 2131296268;
		public static final int billListTitle = 2131296766;
		public static final int billListTotalSum = 2131296767;
		public static final int birth_title = 2131296936;
		/**
		 * The publish-remark images and buttons alternate: img1 2131296962, btn1 2131296963, img2
		 * 2131296964, btn2 2131296965, img3 2131296966, btn3 2131296967. So btnN is 2131296961
		 * plus 2N and imgN is one less; N = 3 gives 2131296967 and 2131296966.
		 */
		public static final int btn1_publish_remark = 2131296963;
		public static final int btn2_publish_remark = 2131296965;
		public static final int btn3_publish_remark = 2131296967;
		public static final int btn_basic_info_save = 2131297277;
		public static final int btn_building_address_confirm = 2131297290;
		/**
		 * The calendar popup ids run from 2131296919 to 2131296925 in this order:
		 * tv_calenda_title, btn_calenda_left, btn_calenda_right, popupwindow_calendar_last_month,
		 * popupwindow_calendar_month, popupwindow_calendar_next_month, and finally
		 * popupwindow_calendar itself.
		 */
		public static final int btn_calenda_left = 2131296920;
		public static final int btn_calenda_right = 2131296921;
		/**
		 * btn_cancel (2131296271) and btn_confirm (2131296272) are adjacent view ids.
		 * String.btn_cancel and String.btn_confirm, at 2131361907 and 2131361915, are text entries
		 * with the same names but not adjacent values.
		 */
		public static final int btn_cancel = 2131296271;
		public static final int btn_checkin_explain_save = 2131297303;
		public static final int btn_company_register = 2131297343;
		public static final int btn_company_register_valid_code = 2131297442;
		public static final int btn_confirm = 2131296272;
		public static final int btn_contact_add_save = 2131297313;
		public static final int btn_contact_info_add = 2131297315;
		public static final int btn_detail_result = 2131297060;
		public static final int btn_detefiled_cancel = 2131296280;
		public static final int btn_detefiled_confirm = 2131296281;
		public static final int btn_dialog_boy = 2131296305;
		public static final int btn_dialog_call = 2131296288;
		public static final int btn_dialog_cancel = 2131296287;
		public static final int btn_dialog_cancel1 = 2131297284;
		public static final int btn_dialog_confirm = 2131297285;
		public static final int btn_dialog_girl = 2131296306;
		public static final int btn_edit_profile_save = 2131296292;
		public static final int btn_email_validate_code_refresh = 2131297341;
		/**
		 * Id.btn_empty is 2131296717, while Drawable2.btn_empty is 2130837534. The drawable also
		 * has btn_empty_blue and btn_empty_gray at 2130837535 and 2130837536, which have no Id
		 * counterparts.
		 */
		public static final int btn_empty = 2131296717;
		public static final int btn_enter = 2131296424;
		public static final int btn_error_style = 2131296294;
		public static final int btn_feed_back_sub = 2131296304;
		public static final int btn_gatgering_alipay = 2131297354;
		public static final int btn_gatgering_ebank = 2131297367;
		public static final int btn_index_search = 2131296432;
		public static final int btn_invoice_add = 2131296455;
		public static final int btn_invoice_addr_detail_save = 2131296480;
		public static final int btn_invoice_title_save = 2131296492;
		public static final int btn_lease_order_detail_auth = 2131296521;
		public static final int btn_lease_resource_adapter_delete = 2131297488;
		public static final int btn_lease_resource_adapter_down = 2131297500;
		public static final int btn_lease_resource_adapter_up = 2131297501;
		/**
		 * The login ids occupy one stretch, from lay_top_login at 2131296565 to
		 * radio_login_business at 2131296583. btn_login, at 2131296572, comes directly after
		 * edit_password at 2131296571 and before tv_forget at 2131296573.
		 */
		public static final int btn_login = 2131296572;
		public static final int btn_login_back = 2131296566;
		public static final int btn_menu_confirm = 2131296602;
		public static final int btn_message_fragment_left = 2131296608;
		public static final int btn_message_fragment_right = 2131296609;
		public static final int btn_message_fragment_send = 2131296612;
		public static final int btn_metro_fragment_confirm = 2131297521;
		public static final int btn_nearby_back = 2131296676;
		public static final int btn_nearby_search_back = 2131296678;
		/**
		 * The order-adapter buttons do not form one run. delete is 2131296703, pay 2131296718,
		 * evaluate 2131296719, confirm 2131296720 and cancel 2131296721, but refuse jumps to
		 * 2131297388. A loop over the numbers 2131296718 to 2131296721 would therefore miss both
		 * delete and refuse.
		 */
		public static final int btn_order_adapter_cancel = 2131296721;
		public static final int btn_order_adapter_confirm = 2131296720;
		public static final int btn_order_adapter_delete = 2131296703;
		public static final int btn_order_adapter_evaluate = 2131296719;
		public static final int btn_order_adapter_pay = 2131296718;
		public static final int btn_order_adapter_refuse = 2131297388;
		public static final int btn_order_detail_again = 2131296724;
		public static final int btn_order_detail_cancel = 2131296726;
		public static final int btn_order_detail_cancel1 = 2131296725;
		public static final int btn_order_detail_pay = 2131296727;
		public static final int btn_order_invoice_add_save = 2131296760;
		public static final int btn_order_wait_landlord = 2131296807;
		public static final int btn_order_write_invoice = 2131296851;
		public static final int btn_order_write_submit = 2131296773;
		public static final int btn_orderfilter_fragment_confirm = 2131296880;
		public static final int btn_pay_rule_save = 2131297539;
		public static final int btn_person_register_valid_code = 2131297435;
		public static final int btn_photo_cancel = 2131296902;
		public static final int btn_photo_pick = 2131296905;
		public static final int btn_photo_take = 2131296903;
		public static final int btn_popup_morecheck_left = 2131296916;
		public static final int btn_popup_morecheck_right = 2131296917;
		public static final int btn_price_rule_save = 2131297573;
		public static final int btn_province_cancel = 2131297217;
		public static final int btn_province_confirm = 2131297218;
		public static final int btn_publish_build_save = 2131297401;
		public static final int btn_publish_index_add = 2131297405;
		/**
		 * The registration ids run btn_register_back 2131296995, btn_register_valid_code
		 * 2131296996, et_register_account 2131296997, et_register_valid_code 2131296998,
		 * et_register_pwd 2131296999, btn_register 2131297000, then cb_register_protocol,
		 * tv_register_protocol and webview_register_protocol at 2131297001 to 2131297003.
		 */
		public static final int btn_register = 2131297000;
		public static final int btn_register_back = 2131296995;
		public static final int btn_register_valid_code = 2131296996;
		public static final int btn_reply_comment_commit = 2131297026;
		public static final int btn_search_detail_allremark = 2131297087;
		public static final int btn_search_detail_facility = 2131297099;
		public static final int btn_search_detail_mapdetial = 2131297095;
		public static final int btn_search_detail_result_left = 2131297135;
		public static final int btn_search_submit = 2131297055;
		public static final int btn_setting_loginout = 2131297165;
		public static final int btn_support_gridview_adapter = 2131297593;
		/**
		 * Similar title-bar button names carry unrelated numbers: btn_title_back is 2131296426,
		 * btn_title_left 2131296683, btn_title_right 2131297193, and btn_title_bar_left and
		 * btn_title_bar_right are 2131297195 and 2131297196. Drawable2.btn_title_left, 2130837539,
		 * is a drawable, not a view id.
		 */
		public static final int btn_title_back = 2131296426;
		public static final int btn_title_bar_left = 2131297195;
		public static final int btn_title_bar_right = 2131297196;
		public static final int btn_title_invoice_left = 2131296467;
		public static final int btn_title_invoice_right = 2131296468;
		public static final int btn_title_left = 2131296683;
		public static final int btn_title_right = 2131297193;
		public static final int btn_title_save = 2131296427;
		public static final int btn_update_pwd = 2131297200;
		public static final int btn_validate_account = 2131297207;
		public static final int btn_validate_code_refresh = 2131297208;
		public static final int btn_validate_rest_login = 2131297211;
		public static final int btn_warn_confirm = 2131297515;
		public static final int building_address_tv = 2131297288;
		/**
		 * The three check-in checkboxes count up as idcard 2131297296, businesscard 2131297297,
		 * reception 2131297298. String keeps the same order for isneedidcard, isneedbusinesscard
		 * and isreceptionforeignguests (2131362004 to 2131362006), and for z_checkin_idcard,
		 * z_checkin_businesscard and z_checkin_reception (2131362129 to 2131362131).
		 */
		public static final int cb_checkin_explain_businesscard = 2131297297;
		public static final int cb_checkin_explain_idcard = 2131297296;
		public static final int cb_checkin_explain_reception = 2131297298;
		/**
		 * Each warn checkbox sits one above its row container. rela_msg_warn_publish is 2131297503
		 * and cb_msg_warn_publish 2131297504; order follows at 2131297505/06 and comment at
		 * 2131297507/08. The email rows for publish, order and comment fill 2131297509 to
		 * 2131297514, and btn_warn_confirm follows at 2131297515.
		 */
		public static final int cb_email_warn_comment = 2131297514;
		public static final int cb_email_warn_order = 2131297512;
		public static final int cb_email_warn_publish = 2131297510;
		public static final int cb_lease_register_protocol = 2131297447;
		public static final int cb_login_savename = 2131296580;
		public static final int cb_msg_warn_comment = 2131297508;
		public static final int cb_msg_warn_order = 2131297506;
		public static final int cb_msg_warn_publish = 2131297504;
		public static final int cb_publish_remark = 2131296968;
		public static final int cb_register_protocol = 2131297001;
		public static final int cbox_checkin_paytype_adapter = 2131297304;
		public static final int cbx_order_invoice_address = 2131296762;
		public static final int cbx_order_invoice_title = 2131296765;
		/**
		 * city (2131296274) lies between province (2131296273) and couny (2131296275).
		 * String.city, at 2131361890, is a separate text entry with the same name.
		 */
		public static final int city = 2131296274;
		public static final int comment_img = 2131296649;
		public static final int couny = 2131296275;
		public static final int cover_user_photo = 2131296640;
		/**
		 * year, month and day are three consecutive ids, 2131296282 to 2131296284, right after
		 * btn_detefiled_cancel and btn_detefiled_confirm at 2131296280 and 2131296281.
		 */
		public static final int day = 2131296284;
		/**
		 * The day-lease start and end containers interleave with the order-write texts:
		 * day_lease_startdate 2131297174, tv_order_write_day_startdate 2131297175,
		 * day_lease_enddate 2131297176, tv_order_write_day_enddate 2131297177, then
		 * tv_order_write_day_totaldate 2131297178.
		 */
		public static final int day_lease_enddate = 2131297176;
		public static final int day_lease_startdate = 2131297174;
		/**
		 * device_N equals 2131297223 plus N for N from 1 to 24, so device_13 is 2131297236 and
		 * device_24 is 2131297247. The base value 2131297223 is tv_wifi_fragment_close. The
		 * listing is alphabetical (device_1, device_10, device_11 and so on), so walking these
		 * lines in order does not visit the values in order.
		 */
		public static final int device_1 = 2131297224;
		public static final int device_10 = 2131297233;
		public static final int device_11 = 2131297234;
		public static final int device_12 = 2131297235;
		public static final int device_13 = 2131297236;
		public static final int device_14 = 2131297237;
		public static final int device_15 = 2131297238;
		public static final int device_16 = 2131297239;
		public static final int device_17 = 2131297240;
		public static final int device_18 = 2131297241;
		public static final int device_19 = 2131297242;
		public static final int device_2 = 2131297225;
		public static final int device_20 = 2131297243;
		public static final int device_21 = 2131297244;
		public static final int device_22 = 2131297245;
		public static final int device_23 = 2131297246;
		public static final int device_24 = 2131297247;
		public static final int device_3 = 2131297226;
		public static final int device_4 = 2131297227;
		public static final int device_5 = 2131297228;
		public static final int device_6 = 2131297229;
		public static final int device_7 = 2131297230;
		public static final int device_8 = 2131297231;
		public static final int device_9 = 2131297232;
		public static final int dropdown_anchor = 2131296567;
		public static final int edit_account_ebank_name = 2131297361;
		public static final int edit_account_ebank_openaccount = 2131297363;
		public static final int edit_account_ebank_sub = 2131297359;
		public static final int edit_accountalipay_alipay = 2131297351;
		public static final int edit_accountalipay_nickname = 2131297353;
		public static final int edit_build_address_input = 2131297281;
		public static final int edit_building_address = 2131297289;
		public static final int edit_building_city = 2131297287;
		public static final int edit_building_number_end = 2131297294;
		public static final int edit_building_number_start = 2131297292;
		public static final int edit_contact_add_email = 2131297312;
		public static final int edit_contact_add_mobile = 2131297310;
		public static final int edit_contact_add_name = 2131297309;
		public static final int edit_contact_add_tel = 2131297311;
		public static final int edit_dialog_build_input = 2131296278;
		public static final int edit_dialog_floor_num = 2131297317;
		public static final int edit_dialog_input_info = 2131297283;
		public static final int edit_invoice_add_address = 2131296451;
		public static final int edit_invoice_add_phone = 2131296450;
		public static final int edit_invoice_add_postcode = 2131296452;
		public static final int edit_invoice_add_title = 2131296454;
		public static final int edit_invoice_add_username = 2131296449;
		public static final int edit_invoice_addr_area = 2131296475;
		public static final int edit_invoice_addr_phone = 2131296473;
		public static final int edit_invoice_addr_postcode = 2131296479;
		public static final int edit_invoice_addr_username = 2131296471;
		public static final int edit_invoice_address = 2131296477;
		public static final int edit_invoice_detail_title = 2131296491;
		public static final int edit_login_name = 2131296569;
		public static final int edit_order_invoice_addaddress = 2131296758;
		public static final int edit_order_invoice_addphone = 2131296755;
		public static final int edit_order_invoice_addpostcode = 2131296759;
		public static final int edit_order_invoice_addtitle = 2131296753;
		public static final int edit_order_invoice_addusername = 2131296754;
		public static final int edit_password = 2131296571;
		/**
		 * The refund-rule fields come in rows of three: left text, right text, edit box. The top
		 * row is 2131297574 to 2131297576, the middle 2131297577 to 2131297579 and the bottom
		 * 2131297580 to 2131297582. So each middle id is its top id plus 3, and each bottom id is
		 * its top id plus 6.
		 */
		public static final int edit_refund_rule_bottom_one = 2131297582;
		public static final int edit_refund_rule_middle_one = 2131297579;
		public static final int edit_refund_rule_top_one = 2131297576;
		public static final int edit_search_lbs_area = 2131297054;
		/**
		 * enddate here is 2131296626 and startdate is 2131296412, far apart. String.enddate and
		 * String.startdate are 2131361982 and 2131361981, and String.end_date and
		 * String.start_date, at 2131361825 and 2131361824, are further separate entries.
		 */
		public static final int enddate = 2131296626;
		public static final int et_checkin_explain_other = 2131297301;
		public static final int et_company_register_checkcode = 2131297443;
		public static final int et_company_register_email_code = 2131297342;
		public static final int et_company_register_pwd = 2131297441;
		public static final int et_edit_profile = 2131296291;
		public static final int et_feed_back_mobile = 2131296303;
		public static final int et_feed_back_msg = 2131296301;
		public static final int et_feed_back_name = 2131296302;
		public static final int et_index_search = 2131296433;
		public static final int et_input_info_fragment = 2131297338;
		public static final int et_lease_remark_reply = 2131297482;
		public static final int et_lease_validate_account = 2131297206;
		public static final int et_message_fragment_send = 2131296611;
		/**
		 * The password-change inputs run old, new, confirm: et_old_pwd 2131297197, et_new_pwd
		 * 2131297198, et_new_confirm_pwd 2131297199, then btn_update_pwd 2131297200.
		 */
		public static final int et_new_confirm_pwd = 2131297199;
		public static final int et_new_pwd = 2131297198;
		public static final int et_old_pwd = 2131297197;
		public static final int et_order_write_people = 2131296831;
		public static final int et_order_write_reservepeople = 2131296847;
		public static final int et_order_write_reservephone = 2131296849;
		public static final int et_person_register_account = 2131297436;
		public static final int et_person_register_pwd = 2131297438;
		public static final int et_person_register_valid_code = 2131297437;
		public static final int et_publish_remark = 2131296957;
		public static final int et_register_account = 2131296997;
		public static final int et_register_company_account = 2131297440;
		public static final int et_register_pwd = 2131296999;
		public static final int et_register_valid_code = 2131296998;
		public static final int et_reply_comment = 2131297022;
		public static final int et_user_name = 2131296930;
		public static final int et_validate_account = 2131297203;
		public static final int et_validate_code = 2131297209;
		public static final int et_validate_new_pwd = 2131297210;
		public static final int gm_menu_fragment = 2131296603;
		public static final int grid_image_native = 2131297335;
		public static final int gridview_main_indoor = 2131297330;
		public static final int gridview_main_ondoor = 2131297333;
		public static final int gridview_support_fragment = 2131297592;
		public static final int group_facility = 2131296296;
		public static final int group_pay_type = 2131296839;
		public static final int group_rent_mode = 2131296822;
		/**
		 * The head_ ids run contentLayout 2131296979, arrowImageView 2131296980, progressBar
		 * 2131296981, tipsTextView 2131296982 and lastUpdatedTextView 2131296983. Java names are
		 * case sensitive, so their mixed-case spellings must be matched exactly.
		 */
		public static final int head_arrowImageView = 2131296980;
		public static final int head_contentLayout = 2131296979;
		public static final int head_lastUpdatedTextView = 2131296983;
		public static final int head_progressBar = 2131296981;
		public static final int head_tipsTextView = 2131296982;
		/**
		 * hourN equals 2131296386 plus N for N from 1 to 24, so hour1 is 2131296387, hour13 is
		 * 2131296399 and hour24 is 2131296410. The base value 2131296386 is tv_dialog_title. As
		 * with device_N, the alphabetical listing places hour10 to hour19 before hour2.
		 */
		public static final int hour1 = 2131296387;
		public static final int hour10 = 2131296396;
		public static final int hour11 = 2131296397;
		public static final int hour12 = 2131296398;
		public static final int hour13 = 2131296399;
		public static final int hour14 = 2131296400;
		public static final int hour15 = 2131296401;
		public static final int hour16 = 2131296402;
		public static final int hour17 = 2131296403;
		public static final int hour18 = 2131296404;
		public static final int hour19 = 2131296405;
		public static final int hour2 = 2131296388;
		public static final int hour20 = 2131296406;
		public static final int hour21 = 2131296407;
		public static final int hour22 = 2131296408;
		public static final int hour23 = 2131296409;
		public static final int hour24 = 2131296410;
		public static final int hour3 = 2131296389;
		public static final int hour4 = 2131296390;
		public static final int hour5 = 2131296391;
		public static final int hour6 = 2131296392;
		public static final int hour7 = 2131296393;
		public static final int hour8 = 2131296394;
		public static final int hour9 = 2131296395;
		public static final int icon = 2131296261;
		/**
		 * The directory-list ids cluster together: id_list_dir 2131297516, then id_dir_item_image
		 * 2131297517, id_dir_item_name 2131297518 and id_dir_item_count 2131297519.
		 */
		public static final int id_dir_item_count = 2131297519;
		public static final int id_dir_item_image = 2131297517;
		public static final int id_dir_item_name = 2131297518;
		public static final int id_item_image = 2131297318;
		public static final int id_item_select = 2131297319;
		public static final int id_list_dir = 2131297516;
		public static final int image_grid_adapter_item = 2131296307;
		public static final int image_lease_order_detail_contactlease = 2131296522;
		public static final int image_main_delete_main = 2131297329;
		public static final int image_order_detail_before_contactlease = 2131296732;
		public static final int image_order_detail_contactlease = 2131296738;
		public static final int image_pager_item = 2131296430;
		public static final int image_pager_item_home = 2131296494;
		public static final int image_viewpager = 2131296428;
		/**
		 * img1, img2 and img3_remark_finish are consecutive, 2131297016 to 2131297018. This
		 * differs from the publish-remark images, which alternate with buttons at a stride of two.
		 */
		public static final int img1_publish_remark = 2131296962;
		public static final int img1_remark_finish = 2131297016;
		public static final int img2_publish_remark = 2131296964;
		public static final int img2_remark_finish = 2131297017;
		public static final int img3_publish_remark = 2131296966;
		public static final int img3_remark_finish = 2131297018;
		public static final int img_ailipay = 2131296797;
		public static final int img_ailipaynet = 2131296800;
		public static final int img_build_delete = 2131297407;
		public static final int img_build_edit = 2131297409;
		public static final int img_build_flag = 2131297410;
		public static final int img_business = 2131296323;
		public static final int img_contact_adapter_delete = 2131297305;
		public static final int img_contact_adapter_edit = 2131297307;
		public static final int img_contact_adapter_flag = 2131297308;
		public static final int img_detail_gridview_adapter = 2131296285;
		public static final int img_entire_office = 2131296317;
		public static final int img_gathering = 2131297383;
		public static final int img_gathering_ebank_licence = 2131297366;
		public static final int img_green_circle = 2131296547;
		public static final int img_green_circle_three = 2131296554;
		public static final int img_green_circle_two = 2131296550;
		/**
		 * Each home "new" entry is a triple of container, image and text. relay_home_newN is
		 * 2131296351 plus 3N, img_home_new_renferenceN is one more and tv_home_new_renferenceN two
		 * more, so N = 4 gives 2131296363, 2131296364 and 2131296365.
		 */
		public static final int img_home_new_renference1 = 2131296355;
		public static final int img_home_new_renference2 = 2131296358;
		public static final int img_home_new_renference3 = 2131296361;
		public static final int img_home_new_renference4 = 2131296364;
		public static final int img_index_del = 2131296434;
		public static final int img_lbs_area = 2131297052;
		public static final int img_lease_remark_adapter = 2131297452;
		public static final int img_lease_remark_delete = 2131297457;
		public static final int img_lease_unremark_adapter = 2131297470;
		public static final int img_main_house = 2131297328;
		/**
		 * The main-tab images sit inside triples of container, image and text, in the order home,
		 * search, order, sett. rela_main_tabs_home is 2131296587 and each later tab adds 3, so
		 * rela_main_tabs_sett is 2131296596 and tv_main_tabs_sett is 2131296598.
		 */
		public static final int img_main_tabs_home = 2131296588;
		public static final int img_main_tabs_order = 2131296594;
		public static final int img_main_tabs_search = 2131296591;
		public static final int img_main_tabs_sett = 2131296597;
		public static final int img_menu_drawable_right = 2131297141;
		public static final int img_metro_line_right = 2131297524;
		public static final int img_metro_station_right = 2131297526;
		public static final int img_mode = 2131297042;
		public static final int img_msg_item_adapter = 2131296629;
		public static final int img_msg_receive_adapter = 2131296616;
		public static final int img_msg_send_adapter = 2131296620;
		public static final int img_my_notification = 2131296638;
		public static final int img_my_setting = 2131296637;
		public static final int img_myinvoice = 2131296658;
		public static final int img_order_write_peopleadd = 2131296830;
		public static final int img_order_write_peoplesub = 2131296832;
		public static final int img_order_write_phonebook = 2131296845;
		public static final int img_other_room_adapter = 2131296886;
		public static final int img_popup_morecheck = 2131296908;
		public static final int img_profile_right = 2131296927;
		public static final int img_publish_remark_photo = 2131296961;
		public static final int img_rela_four = 2131297049;
		public static final int img_rela_three = 2131297029;
		public static final int img_rela_two = 2131297034;
		public static final int img_remark_finish_delete = 2131297010;
		public static final int img_remark_un_adapter = 2131297020;
		public static final int img_rent = 2131297038;
		public static final int img_restar_pwd = 2131296660;
		public static final int img_right = 2131296630;
		public static final int img_search_buttom = 2131296558;
		public static final int img_search_detail_collect = 2131297059;
		public static final int img_search_near = 2131297032;
		public static final int img_service = 2131296662;
		public static final int img_sett = 2131296665;
		public static final int img_settlement = 2131297385;
		public static final int img_shard_dialog_cancel = 2131297172;
		/**
		 * The share-dialog ids count up as tv_shard_dialog_title 2131297166, then sina, wx, pyq,
		 * qq and qz at 2131297167 to 2131297171, and cancel at 2131297172. This is not their
		 * listed order.
		 */
		public static final int img_shard_dialog_pyq = 2131297169;
		public static final int img_shard_dialog_qq = 2131297170;
		public static final int img_shard_dialog_qz = 2131297171;
		public static final int img_shard_dialog_sina = 2131297167;
		public static final int img_shard_dialog_wx = 2131297168;
		public static final int img_single_office = 2131296312;
		public static final int img_start_date = 2131297047;
		public static final int img_subm = 2131296790;
		public static final int img_train = 2131296319;
		public static final int img_user_head = 2131296928;
		public static final int img_warn_setting = 2131297387;
		public static final int img_weixin = 2131296794;
		public static final int img_worker = 2131296321;
		public static final int imgbtn_grid_adapter_item_delete = 2131296308;
		public static final int imgtenant_adapter_head = 2131297186;
		public static final int imgview_baidumap = 2131297091;
		public static final int imgview_conference = 2131296314;
		/**
		 * The imgview_home_ fields belong to the ten-field home groups described at
		 * rela_home_hot1. For example, imgview_home_business2_collect is 2131296378, which is
		 * imgview_home_business1_collect (2131296368) plus 10.
		 */
		public static final int imgview_home_business1 = 2131296367;
		public static final int imgview_home_business1_collect = 2131296368;
		public static final int imgview_home_business2 = 2131296377;
		public static final int imgview_home_business2_collect = 2131296378;
		public static final int imgview_home_hot1 = 2131296325;
		public static final int imgview_home_hot1_collect = 2131296326;
		public static final int imgview_home_hot2 = 2131296335;
		public static final int imgview_home_hot2_collect = 2131296336;
		public static final int imgview_home_hot3 = 2131296345;
		public static final int imgview_home_hot3_collect = 2131296346;
		public static final int imgview_index_adapter = 2131296439;
		public static final int imgview_index_adapter_collect = 2131296440;
		public static final int imgview_mycollect_adapter = 2131296668;
		public static final int imgview_mycollect_adapter_collect = 2131296669;
		public static final int imgview_publish_resource_addimg = 2131297413;
		public static final int imgview_publish_resource_mainimage = 2131297414;
		public static final int inclu_orderfilter_top = 2131296879;
		public static final int inclu_top = 2131297520;
		public static final int include = 2131297320;
		public static final int include_native_main = 2131297334;
		public static final int include_top = 2131296722;
		public static final int info_progress = 2131296652;
		public static final int invoice_address_detail_info = 2131296743;
		public static final int invoice_address_msg = 2131296741;
		public static final int invoice_title_item_left = 2131296487;
		public static final int invoice_title_item_right = 2131296489;
		public static final int item_left = 2131296456;
		public static final int item_right = 2131296463;
		public static final int item_right_txt = 2131296464;
		public static final int iv_android = 2131296423;
		public static final int iv_mark = 2131297180;
		public static final int iv_personal_bg = 2131296777;
		public static final int lay_add_invoice_address = 2131296481;
		public static final int lay_add_invoice_title = 2131296493;
		public static final int lay_btn_image_main_buttom = 2131297321;
		public static final int lay_build_buttom = 2131297276;
		public static final int lay_edit_profile = 2131296289;
		public static final int lay_home_group = 2131296310;
		public static final int lay_image_main_photo = 2131297326;
		public static final int lay_image_main_unphoto = 2131297324;
		public static final int lay_image_pager = 2131296425;
		public static final int lay_landlord_confirm = 2131296806;
		public static final int lay_landlord_msg = 2131296816;
		public static final int lay_message_null = 2131296604;
		public static final int lay_my_notice_null = 2131296685;
		public static final int lay_myremark = 2131296672;
		public static final int lay_notice_title_bar = 2131296679;
		public static final int lay_one_tags = 2131297068;
		public static final int lay_order_detail_end = 2131296504;
		public static final int lay_order_detail_unworker = 2131296506;
		public static final int lay_order_detail_worker = 2131296512;
		public static final int lay_order_invoice_info = 2131296534;
		public static final int lay_order_payrules_info = 2131296747;
		public static final int lay_order_wait_scroll = 2131296804;
		public static final int lay_order_write_data_note_txt = 2131296858;
		public static final int lay_order_write_daylease = 2131296827;
		public static final int lay_order_write_houselease = 2131296826;
		public static final int lay_order_write_invoice_info = 2131296852;
		public static final int lay_order_write_invoice_msg = 2131296850;
		public static final int lay_order_write_monthlease = 2131296828;
		public static final int lay_pay_success_note = 2131296899;
		public static final int lay_popup_title_bar = 2131296914;
		/**
		 * lay_price_rule_day, lay_price_rule_month and lay_price_rule_hour, at 2131297540,
		 * 2131297551 and 2131297562, each open an 11-value run of the matching price-rule rows,
		 * which is why they are 11 apart.
		 */
		public static final int lay_price_rule_day = 2131297540;
		public static final int lay_price_rule_hour = 2131297562;
		public static final int lay_price_rule_month = 2131297551;
		public static final int lay_publish_remark = 2131296959;
		public static final int lay_publish_resource_buttom = 2131297415;
		public static final int lay_publish_resource_confirm = 2131297418;
		public static final int lay_publish_resource_del = 2131297417;
		public static final int lay_publish_resource_delete = 2131297423;
		public static final int lay_publish_resource_down = 2131297419;
		public static final int lay_publish_resource_downconfirm = 2131297421;
		public static final int lay_publish_resource_downdel = 2131297420;
		public static final int lay_publish_resource_other = 2131297416;
		public static final int lay_publish_resource_top = 2131297412;
		public static final int lay_publish_resource_up = 2131297422;
		public static final int lay_remark_null = 2131297004;
		public static final int lay_result_four_note_txt = 2131297102;
		public static final int lay_search_result_location = 2131297144;
		public static final int lay_search_result_null = 2131297153;
		public static final int lay_search_result_orderby = 2131297150;
		public static final int lay_search_result_price = 2131297146;
		public static final int lay_search_result_sift = 2131297148;
		public static final int lay_service_confirm = 2131296808;
		public static final int lay_service_msg = 2131296818;
		public static final int lay_setting_exit = 2131297164;
		public static final int lay_tags = 2131297073;
		public static final int lay_title_bar = 2131296465;
		public static final int lay_top_login = 2131296565;
		public static final int layout_index = 2131296484;
		public static final int layout_order_detail_hourmsg = 2131296733;
		public static final int layout_order_detail_hournoto = 2131296728;
		public static final int layout_order_detail_paybefore = 2131296729;
		public static final int layout_popup = 2131296901;
		public static final int layout_search_all = 2131297027;
		public static final int lease_publish_resource_include = 2131297411;
		public static final int line_notice_view = 2131296684;
		public static final int line_order_wait_refersh_init = 2131296815;
		public static final int linea_setting_islogin = 2131296647;
		public static final int linear_add_address = 2131296448;
		public static final int linear_add_title = 2131296453;
		public static final int linear_comapny_email_valicode = 2131297444;
		public static final int linear_detail_explain = 2131297124;
		public static final int linear_gathering_alipay = 2131297349;
		public static final int linear_gathering_ebank = 2131297355;
		public static final int linear_image_main_ondoor = 2131297331;
		public static final int linear_layout_amount = 2131296713;
		public static final int linear_lease_register_company = 2131297439;
		public static final int linear_lease_register_person = 2131297434;
		public static final int linear_lease_remark = 2131297464;
		public static final int linear_lease_remark_reply = 2131297481;
		public static final int linear_lease_resigter = 2131296575;
		public static final int linear_lease_validate = 2131297204;
		public static final int linear_order_detail_checkin = 2131296526;
		public static final int linear_order_pay_title_error = 2131296784;
		public static final int linear_order_pay_title_init = 2131296781;
		public static final int linear_order_pay_type = 2131296792;
		public static final int linear_order_search = 2131297143;
		public static final int linear_order_wait_referesh_failure = 2131296809;
		public static final int linear_order_wait_referesh_success = 2131296805;
		public static final int linear_peitao = 2131297098;
		public static final int linear_publish_index_build = 2131297402;
		public static final int linear_publish_index_unbuild = 2131297406;
		public static final int linear_reply_comment_shortnum = 2131297024;
		public static final int linear_reply_shortnum = 2131297484;
		public static final int linear_validate_account = 2131297201;
		/**
		 * listView, listView2 and listView3 are 2131297213, 2131297214 and 2131297215. There is no
		 * listView1; the first list uses the unsuffixed name.
		 */
		public static final int listView = 2131297213;
		public static final int listView2 = 2131297214;
		public static final int listView3 = 2131297215;
		public static final int listview_collect_manage = 2131296667;
		public static final int listview_index = 2131296438;
		public static final int listview_order_manage = 2131296699;
		public static final int listview_popup_morecheck = 2131296913;
		public static final int listview_publish_index = 2131297404;
		public static final int listview_tenant_remark = 2131297185;
		public static final int ll_popup = 2131296918;
		public static final int loading = 2131296431;
		public static final int loadmore_foot_progressbar = 2131296768;
		public static final int loadmore_foot_text = 2131296769;
		public static final int login_phone_img = 2131296579;
		public static final int login_phone_tv = 2131296568;
		public static final int login_pwd_tv = 2131296570;
		public static final int lv_contact_info = 2131297314;
		public static final int lv_detail_result_otherroom = 2131297133;
		/**
		 * lv_location_first, lv_location_second and lv_location_third are 2131297138 to
		 * 2131297140. lv_metro_station_first and lv_metro_station_second are 2131297522 and
		 * 2131297523.
		 */
		public static final int lv_location_first = 2131297138;
		public static final int lv_location_second = 2131297139;
		public static final int lv_location_third = 2131297140;
		public static final int lv_metro_station_first = 2131297522;
		public static final int lv_metro_station_second = 2131297523;
		public static final int lv_msg_fragment = 2131296613;
		public static final int lv_my_notice = 2131296686;
		public static final int lv_order_write_invoice_address = 2131296878;
		public static final int lv_order_write_invoice_title = 2131296876;
		public static final int lv_orderfilter_msg = 2131296884;
		public static final int lv_remark_yes = 2131297005;
		public static final int lv_search_result = 2131297152;
		/**
		 * Id.main is 2131296584, followed by viewpager at 2131296585 and main_tab_group at
		 * 2131296586. Layout.main is 2130903077, in another block.
		 */
		public static final int main = 2131296584;
		public static final int main_tab_group = 2131296586;
		public static final int mapView = 2131296675;
		public static final int mapView_building_address = 2131297278;
		public static final int mapview_nearby_search = 2131296677;
		public static final int menu_title = 2131296600;
		public static final int message_img = 2131296651;
		public static final int month = 2131296283;
		public static final int my_postion = 2131296599;
		public static final int not_collects = 2131296666;
		public static final int not_invoice = 2131296482;
		public static final int not_order_write_invoice_address = 2131296877;
		public static final int not_order_write_invoice_title = 2131296875;
		public static final int not_orders = 2131296697;
		public static final int notic_msg_swipelistview = 2131296605;
		public static final int notification_img = 2131296654;
		public static final int personalScrollView = 2131296778;
		public static final int pop_layout = 2131296909;
		public static final int popup_title = 2131296911;
		public static final int popupwindow_calendar = 2131296925;
		public static final int popupwindow_calendar_last_month = 2131296922;
		public static final int popupwindow_calendar_month = 2131296923;
		public static final int popupwindow_calendar_next_month = 2131296924;
		public static final int poput_listview = 2131296910;
		/**
		 * Id.preset_time (2131296624) sits next to tv_order_write_preset_time (2131296625). The
		 * same-named String.preset_time (2131361985) is a text entry with an unrelated value.
		 */
		public static final int preset_time = 2131296624;
		public static final int price_index_adapter = 2131296446;
		public static final int price_mycollect_adapter = 2131296671;
		public static final int progress_othder_detail = 2131296885;
		public static final int province = 2131296273;
		public static final int pull_order_pay = 2131296780;
		/**
		 * The load-footer ids run content, progressbar, hint from 2131296985 to 2131296987. The
		 * refresh header continues at 2131296988 with content, text, hint_textview,
		 * last_update_time_text, time, arrow and progressbar, up to 2131296994.
		 */
		public static final int pull_to_load_footer_content = 2131296985;
		public static final int pull_to_load_footer_hint_textview = 2131296987;
		public static final int pull_to_load_footer_progressbar = 2131296986;
		public static final int pull_to_refresh_header_arrow = 2131296993;
		public static final int pull_to_refresh_header_content = 2131296988;
		public static final int pull_to_refresh_header_hint_textview = 2131296990;
		public static final int pull_to_refresh_header_progressbar = 2131296994;
		public static final int pull_to_refresh_header_text = 2131296989;
		public static final int pull_to_refresh_header_time = 2131296992;
		public static final int pull_to_refresh_last_update_time_text = 2131296991;
		public static final int pull_webview = 2131296984;
		/**
		 * The rent-mode radios count up month, day, hour (2131296823, 2131296824, 2131296825)
		 * after group_rent_mode at 2131296822, while the listing reads day, hour, month. The lease
		 * panels that follow take house, day, month at 2131296826 to 2131296828.
		 */
		public static final int radio_day = 2131296824;
		public static final int radio_hour = 2131296825;
		public static final int radio_login_acount = 2131296582;
		public static final int radio_login_business = 2131296583;
		public static final int radio_month = 2131296823;
		/**
		 * radio_one, radio_two and radio_three are 2131296297, 2131296298 and 2131296299,
		 * following the counting order of their names, after group_facility at 2131296296.
		 */
		public static final int radio_one = 2131296297;
		/**
		 * The pay-type radios are online at 2131296840 and offline at 2131296841, just above
		 * group_pay_type at 2131296839. So online has the lower value even though offline sorts
		 * first.
		 */
		public static final int radio_pay_type_offline = 2131296841;
		public static final int radio_pay_type_online = 2131296840;
		public static final int radio_settlement_account = 2131297345;
		public static final int radio_settlement_ebank_account = 2131297347;
		public static final int radio_three = 2131296299;
		public static final int radio_two = 2131296298;
		public static final int rat_lease_remark = 2131297454;
		public static final int rat_lease_unremark = 2131297472;
		/**
		 * Each publish-remark rating has its text one above it: total 2131296947/48, traffic
		 * 2131296949/50, envir 2131296951/52, service 2131296953/54, mating 2131296955/56.
		 * et_publish_remark and tv_publish_remark_num follow at 2131296957 and 2131296958.
		 */
		public static final int rat_publish_remark_envir = 2131296951;
		public static final int rat_publish_remark_mating = 2131296955;
		public static final int rat_publish_remark_service = 2131296953;
		public static final int rat_publish_remark_total = 2131296947;
		public static final int rat_publish_remark_traffic = 2131296949;
		public static final int rat_remark = 2131297008;
		public static final int rat_search_detail_result = 2131297080;
		public static final int rat_tenant_adapter = 2131297189;
		public static final int rat_tenant_remark_result = 2131297181;
		public static final int re_buttom = 2131296771;
		public static final int re_top = 2131296770;
		public static final int rela_addr_top = 2131296457;
		public static final int rela_baidu_maiview = 2131297090;
		public static final int rela_btn = 2131297056;
		public static final int rela_building = 2131296734;
		public static final int rela_buttom = 2131297058;
		public static final int rela_buttom_invoice = 2131296460;
		public static final int rela_buttom_lease = 2131297381;
		public static final int rela_checkin_explain_topaytype = 2131297299;
		public static final int rela_detail_result_other = 2131297131;
		public static final int rela_email_warn_comment = 2131297513;
		public static final int rela_email_warn_order = 2131297511;
		public static final int rela_email_warn_publish = 2131297509;
		public static final int rela_five = 2131297122;
		public static final int rela_four = 2131297100;
		public static final int rela_gathering_ebank_licence = 2131297364;
		public static final int rela_gathering_ebank_name = 2131297356;
		/**
		 * The home listing blocks are groups of ten fields in this order: container, image,
		 * collect image, amount unit, amount, title, name, grade, gallery, area. hot1 starts at
		 * 2131296324, hot2 at 2131296334, hot3 at 2131296344, business1 at 2131296366 and
		 * business2 at 2131296376. So each hot2 field is its hot1 field plus 10, and
		 * tv_home_hot3_grade is tv_home_hot1_grade (2131296331) plus 20, which is 2131296351.
		 */
		public static final int rela_home_business1 = 2131296366;
		public static final int rela_home_business2 = 2131296376;
		public static final int rela_home_hot1 = 2131296324;
		public static final int rela_home_hot2 = 2131296334;
		public static final int rela_home_hot3 = 2131296344;
		public static final int rela_hour_lease_date = 2131296414;
		public static final int rela_hour_lease_detail = 2131296812;
		public static final int rela_hour_lease_indate = 2131296415;
		public static final int rela_invoice_addr = 2131296486;
		public static final int rela_invoice_title = 2131296485;
		public static final int rela_lbs_area = 2131297051;
		/**
		 * Most basic-info rows have their text one above the container, as with
		 * rela_lease_basic_info1 at 2131297248 and its text at 2131297249. Rows 8 and 9 break this
		 * pattern. Row 8 is 2131297264 with its text at 2131297266, because tv_basic8 takes
		 * 2131297265. Row 9 is 2131297267 with its text at 2131297269, because
		 * tv_lease_basic_fitment takes 2131297268. The workcount row, at 2131297258/59, sits
		 * between rows 5 and 6.
		 */
		public static final int rela_lease_basic_info1 = 2131297248;
		public static final int rela_lease_basic_info10 = 2131297270;
		public static final int rela_lease_basic_info11 = 2131297272;
		public static final int rela_lease_basic_info12 = 2131297274;
		public static final int rela_lease_basic_info2 = 2131297250;
		public static final int rela_lease_basic_info3 = 2131297252;
		public static final int rela_lease_basic_info4 = 2131297254;
		public static final int rela_lease_basic_info5 = 2131297256;
		public static final int rela_lease_basic_info6 = 2131297260;
		public static final int rela_lease_basic_info7 = 2131297262;
		public static final int rela_lease_basic_info8 = 2131297264;
		public static final int rela_lease_basic_info9 = 2131297267;
		public static final int rela_lease_basic_workcount = 2131297258;
		public static final int rela_lease_mark_adapter_order = 2131297449;
		public static final int rela_lease_order_detail_mobile = 2131296523;
		public static final int rela_lease_orderdetail_bus = 2131296564;
		public static final int rela_lease_orderdetail_cards = 2131296563;
		public static final int rela_lease_orderdetail_email = 2131296561;
		public static final int rela_lease_orderdetail_mobile = 2131296562;
		/**
		 * rela_lease_publish_buildN equals 2131297387 plus 2N, and its text is one above. So row 1
		 * is 2131297389/90 and row 6 is 2131297399 with text 2131297400. btn_publish_build_save
		 * follows at 2131297401.
		 */
		public static final int rela_lease_publish_build1 = 2131297389;
		public static final int rela_lease_publish_build2 = 2131297391;
		public static final int rela_lease_publish_build3 = 2131297393;
		public static final int rela_lease_publish_build4 = 2131297395;
		public static final int rela_lease_publish_build5 = 2131297397;
		public static final int rela_lease_publish_build6 = 2131297399;
		public static final int rela_lease_reamrk_unadapter = 2131297467;
		public static final int rela_lease_resource_adapter_button = 2131297498;
		public static final int rela_left = 2131296844;
		/**
		 * The main-tab containers open their triples at 2131296587, 2131296590, 2131296593 and
		 * 2131296596 for home, search, order and sett. This matches the order of tab_home through
		 * tab_settings (2131296257 to 2131296260) and of the z_ tab triples starting at
		 * 2131297368.
		 */
		public static final int rela_main_tabs_home = 2131296587;
		public static final int rela_main_tabs_order = 2131296593;
		public static final int rela_main_tabs_search = 2131296590;
		public static final int rela_main_tabs_sett = 2131296596;
		public static final int rela_mapview = 2131297088;
		public static final int rela_menu_fragment_btn = 2131296601;
		public static final int rela_msg = 2131296610;
		public static final int rela_msg_item_adapger_lineup = 2131296631;
		public static final int rela_msg_warn_comment = 2131297507;
		public static final int rela_msg_warn_order = 2131297505;
		public static final int rela_msg_warn_publish = 2131297503;
		public static final int rela_my_headbg = 2131296636;
		public static final int rela_notice_adapter_top = 2131296688;
		public static final int rela_notice_title_right = 2131296681;
		public static final int rela_one = 2131297066;
		public static final int rela_order_adapter_button = 2131296716;
		public static final int rela_order_detail = 2131296723;
		public static final int rela_order_detail_invoice_more = 2131296745;
		public static final int rela_order_detail_landlord = 2131296737;
		public static final int rela_order_detail_mobile = 2131296740;
		public static final int rela_order_detail_payrule_four = 2131296557;
		public static final int rela_order_detail_payrule_img = 2131296545;
		public static final int rela_order_detail_payrule_middle = 2131296748;
		public static final int rela_order_detail_payrule_three = 2131296553;
		public static final int rela_order_detail_payrule_top = 2131296546;
		public static final int rela_order_detail_payrule_two = 2131296549;
		public static final int rela_order_detail_payrules_more = 2131296750;
		public static final int rela_order_detail_phone = 2131296739;
		public static final int rela_order_invoice_addarea = 2131296756;
		public static final int rela_order_invoice_address = 2131296761;
		public static final int rela_order_invoice_title = 2131296763;
		public static final int rela_order_order_detail_warm_prompt = 2131296559;
		/**
		 * The three pay options are triples of container, image and text: weixin at 2131296793 to
		 * 2131296795, ailipay at 2131296796 to 2131296798 (text tv_alipay_c), and ailipaynet at
		 * 2131296799 to 2131296801 (text tv_alipay_w).
		 */
		public static final int rela_order_pay_ailipay = 2131296796;
		public static final int rela_order_pay_ailipaynet = 2131296799;
		public static final int rela_order_pay_weixin = 2131296793;
		public static final int rela_order_wait_myorder = 2131296820;
		public static final int rela_order_write_count_worker = 2131296834;
		public static final int rela_order_write_data_four = 2131296873;
		public static final int rela_order_write_data_img = 2131296864;
		public static final int rela_order_write_data_middle = 2131296863;
		public static final int rela_order_write_data_three = 2131296870;
		public static final int rela_order_write_data_top = 2131296865;
		public static final int rela_order_write_data_two = 2131296867;
		public static final int rela_order_write_data_txt = 2131296544;
		public static final int rela_order_write_data_warm_prompt = 2131296874;
		public static final int rela_orderpay_hour_detail = 2131296787;
		public static final int rela_pager = 2131297062;
		/**
		 * rela_pay_ruleN equals 2131297525 plus 2N, giving values from 2131297527 to 2131297537.
		 * For N from 2 to 6, tv_pay_ruleN is one above its container. The value one above
		 * rela_pay_rule1 is tv_lease_payrule_confirmtype (2131297528), and no tv_pay_rule1 exists.
		 * btn_pay_rule_save closes the run at 2131297539.
		 */
		public static final int rela_pay_rule1 = 2131297527;
		public static final int rela_pay_rule2 = 2131297529;
		public static final int rela_pay_rule3 = 2131297531;
		public static final int rela_pay_rule4 = 2131297533;
		public static final int rela_pay_rule5 = 2131297535;
		public static final int rela_pay_rule6 = 2131297537;
		public static final int rela_pay_success_landphone = 2131296897;
		public static final int rela_pay_success_landtel = 2131296895;
		public static final int rela_paysuccess_hour_detail = 2131296889;
		public static final int rela_publish_resource_build = 2131297424;
		public static final int rela_publish_resource_checkin = 2131297432;
		public static final int rela_publish_resource_contacts = 2131297428;
		public static final int rela_publish_resource_house = 2131297426;
		public static final int rela_publish_resource_rules = 2131297430;
		public static final int rela_receive = 2131296615;
		public static final int rela_refund_rule_three = 2131297588;
		public static final int rela_refund_rule_top = 2131297583;
		public static final int rela_refund_rule_two = 2131297585;
		public static final int rela_remark_finish_title = 2131297006;
		public static final int rela_result_four_four = 2131297117;
		public static final int rela_result_four_img = 2131297108;
		public static final int rela_result_four_middle = 2131297107;
		public static final int rela_result_four_three = 2131297114;
		public static final int rela_result_four_top = 2131297109;
		public static final int rela_result_four_two = 2131297111;
		public static final int rela_result_four_txt = 2131297119;
		public static final int rela_result_four_warm_prompt = 2131297121;
		/**
		 * Each price-rule period is a run of 11: its lay_ container, then price, opendate, amount,
		 * mindate and refund as container/text pairs. Day runs from 2131297540 to 2131297550,
		 * month from 2131297551 to 2131297561 and hour from 2131297562 to 2131297572. So each hour
		 * field is its day field plus 22; for example, tv_rule_hour_refund is 2131297550 plus 22,
		 * which is 2131297572.
		 */
		public static final int rela_rule_day_amount = 2131297545;
		public static final int rela_rule_day_mindate = 2131297547;
		public static final int rela_rule_day_opendate = 2131297543;
		public static final int rela_rule_day_price = 2131297541;
		public static final int rela_rule_day_refund = 2131297549;
		public static final int rela_rule_hour_amount = 2131297567;
		public static final int rela_rule_hour_mindate = 2131297569;
		public static final int rela_rule_hour_opendate = 2131297565;
		public static final int rela_rule_hour_price = 2131297563;
		public static final int rela_rule_hour_refund = 2131297571;
		public static final int rela_rule_month_amount = 2131297556;
		public static final int rela_rule_month_mindate = 2131297558;
		public static final int rela_rule_month_opendate = 2131297554;
		public static final int rela_rule_month_price = 2131297552;
		public static final int rela_rule_month_refund = 2131297560;
		public static final int rela_search_date = 2131297045;
		public static final int rela_search_detail_result_rat = 2131297079;
		public static final int rela_search_detail_result_title = 2131297134;
		public static final int rela_search_indate = 2131297046;
		public static final int rela_search_nearby = 2131297028;
		public static final int rela_search_one = 2131297031;
		public static final int rela_search_rent_mode = 2131297041;
		public static final int rela_search_rent_type = 2131297037;
		public static final int rela_search_to = 2131297033;
		public static final int rela_send = 2131296619;
		public static final int rela_setting_about = 2131297154;
		public static final int rela_setting_clean = 2131297159;
		public static final int rela_setting_comment = 2131296648;
		public static final int rela_setting_feedback = 2131297158;
		public static final int rela_setting_gathering = 2131297382;
		public static final int rela_setting_grade = 2131297163;
		public static final int rela_setting_lease_app = 2131296646;
		public static final int rela_setting_message = 2131296650;
		public static final int rela_setting_mycollect = 2131296655;
		public static final int rela_setting_myinvoice = 2131296657;
		public static final int rela_setting_notification = 2131296653;
		public static final int rela_setting_restar_pwd = 2131296659;
		public static final int rela_setting_service = 2131296661;
		public static final int rela_setting_set = 2131296664;
		public static final int rela_setting_share = 2131297162;
		public static final int rela_setting_version = 2131297155;
		public static final int rela_setting_warn = 2131297386;
		public static final int rela_settlement = 2131297384;
		public static final int rela_six = 2131297130;
		public static final int rela_three = 2131297096;
		public static final int rela_top = 2131296639;
		public static final int rela_top_img = 2131297380;
		public static final int rela_two = 2131297078;
		public static final int rela_user_profile = 2131296641;
		public static final int rela_user_unlogin = 2131296643;
		public static final int relative_address = 2131297492;
		public static final int relative_date = 2131296710;
		public static final int relative_title = 2131296704;
		public static final int relative_type = 2131296707;
		public static final int relay_home_businness = 2131296322;
		public static final int relay_home_conference = 2131296313;
		public static final int relay_home_entire_office = 2131296316;
		/**
		 * Each home category container is followed by its image. relay_home_single_office is
		 * 2131296311 with img_single_office at 2131296312, and conference is 2131296313 with
		 * imgview at 2131296314 and tv at 2131296315. Then come entire_office at 2131296316/17,
		 * train at 2131296318/19, worker at 2131296320/21 and businness at 2131296322/23.
		 */
		public static final int relay_home_new1 = 2131296354;
		public static final int relay_home_new2 = 2131296357;
		public static final int relay_home_new3 = 2131296360;
		public static final int relay_home_new4 = 2131296363;
		public static final int relay_home_single_office = 2131296311;
		public static final int relay_home_train = 2131296318;
		public static final int relay_home_worker = 2131296320;
		public static final int remark_viewpager = 2131296674;
		public static final int rgroup_login = 2131296581;
		public static final int rl_birthdate = 2131296935;
		public static final int rl_company = 2131296941;
		public static final int rl_gender = 2131296933;
		/**
		 * The profile rows each take an rl_ container followed by its texts, from
		 * rl_head_sculpture at 2131296926 through rl_provile_city at 2131296944, whose texts are
		 * at 2131296945 and 2131296946.
		 */
		public static final int rl_head_sculpture = 2131296926;
		public static final int rl_job = 2131296938;
		public static final int rl_prifile_actname = 2131296931;
		public static final int rl_profile_username = 2131296929;
		public static final int rl_provile_city = 2131296944;
		public static final int scroll_search_detail = 2131297061;
		public static final int scrollview = 2131296469;
		public static final int scrollview_image_main_fragment = 2131297325;
		public static final int scrollview_order_wait = 2131296803;
		public static final int sett_mycollect = 2131296656;
		public static final int splash_logo = 2131297216;
		public static final int startdate = 2131296412;
		public static final int support_top = 2131297591;
		public static final int swipelistview = 2131296483;
		public static final int t_register = 2131296574;
		/**
		 * tab_home, tab_search, tab_order and tab_settings are 2131296257 to 2131296260, directly
		 * after tabs_fragment. Drawable2.tab_home and Drawable2.tab_settings, at 2130837734 and
		 * 2130837735, are drawables with the same names.
		 */
		public static final int tab_home = 2131296257;
		public static final int tab_order = 2131296259;
		public static final int tab_search = 2131296258;
		public static final int tab_settings = 2131296260;
		public static final int tabhost = 2131296673;
		/**
		 * tabs_fragment, at 2131296256, is the lowest Id value and the first value of the Id
		 * block, which is 2130706432 plus nine times 65536.
		 */
		public static final int tabs_fragment = 2131296256;
		public static final int title = 2131296262;
		public static final int top_in = 2131296606;
		public static final int tv_about_xbg = 2131296267;
		public static final int tv_account_alipay = 2131297350;
		public static final int tv_account_ebank = 2131297352;
		public static final int tv_account_ebank_name = 2131297360;
		public static final int tv_account_ebank_openaccount = 2131297362;
		public static final int tv_account_ebank_sub = 2131297358;
		public static final int tv_account_name = 2131296932;
		public static final int tv_adapter_house_title = 2131296441;
		/**
		 * The adapter tag ids do not form one run. tv_adapter_tag1 to tag4 are 2131296442 to
		 * 2131296445. tag5 is 2131296447 because price_index_adapter holds 2131296446. tag6 is far
		 * off at 2131296670, next to price_mycollect_adapter at 2131296671.
		 */
		public static final int tv_adapter_tag1 = 2131296442;
		public static final int tv_adapter_tag2 = 2131296443;
		public static final int tv_adapter_tag3 = 2131296444;
		public static final int tv_adapter_tag4 = 2131296445;
		public static final int tv_adapter_tag5 = 2131296447;
		public static final int tv_adapter_tag6 = 2131296670;
		public static final int tv_address = 2131296476;
		public static final int tv_address_name = 2131296470;
		public static final int tv_alipay_c = 2131296798;
		public static final int tv_alipay_w = 2131296801;
		public static final int tv_basic8 = 2131297265;
		public static final int tv_before = 2131296730;
		public static final int tv_birthdate = 2131296937;
		public static final int tv_buidling = 2131296735;
		public static final int tv_build_address_area = 2131297279;
		public static final int tv_build_address_markmap = 2131297282;
		public static final int tv_build_address_plate = 2131297280;
		public static final int tv_build_number_title = 2131297291;
		public static final int tv_build_number_unit = 2131297295;
		public static final int tv_building_city = 2131297286;
		public static final int tv_building_edit = 2131297403;
		public static final int tv_calenda_title = 2131296919;
		public static final int tv_checkin_explain_topaytype = 2131297300;
		public static final int tv_checkin_explain_wordcount = 2131297302;
		public static final int tv_city_title = 2131296945;
		public static final int tv_clean = 2131297160;
		public static final int tv_company = 2131296943;
		public static final int tv_company_title = 2131296942;
		public static final int tv_conference = 2131296315;
		public static final int tv_contact_adapter_info = 2131297306;
		public static final int tv_detail_explain_four = 2131297128;
		public static final int tv_detail_explain_one = 2131297125;
		public static final int tv_detail_explain_three = 2131297127;
		public static final int tv_detail_explain_two = 2131297126;
		public static final int tv_detail_result_amount = 2131297065;
		public static final int tv_detail_result_five = 2131297123;
		public static final int tv_detail_result_four = 2131297101;
		public static final int tv_detail_result_four_note_txt0 = 2131297103;
		public static final int tv_detail_result_four_note_txt1 = 2131297104;
		public static final int tv_detail_result_four_note_txt2 = 2131297105;
		public static final int tv_detail_result_four_note_txt3 = 2131297106;
		public static final int tv_detail_result_four_rule_txt = 2131297120;
		public static final int tv_detail_result_houser_total = 2131297132;
		public static final int tv_detail_result_imgcont = 2131297064;
		public static final int tv_detail_result_peitao = 2131297097;
		public static final int tv_detail_result_recommend = 2131297067;
		public static final int tv_dialog_build_area = 2131296276;
		public static final int tv_dialog_build_plate = 2131296277;
		public static final int tv_dialog_confirm = 2131296279;
		public static final int tv_dialog_floor_name = 2131297316;
		public static final int tv_dialog_msg = 2131296286;
		public static final int tv_dialog_title = 2131296386;
		public static final int tv_dialog_update_msg = 2131297212;
		public static final int tv_edit_profile_name = 2131296290;
		public static final int tv_error_msg = 2131296293;
		public static final int tv_facility_fragment_close = 2131296295;
		public static final int tv_facility_fragment_content = 2131296300;
		public static final int tv_first = 2131296700;
		public static final int tv_forget = 2131296573;
		public static final int tv_gathering_ebank_licence = 2131297365;
		public static final int tv_gathering_ebank_name = 2131297357;
		public static final int tv_gender = 2131296934;
		public static final int tv_home_business1_amount = 2131296370;
		public static final int tv_home_business1_amount_unit = 2131296369;
		public static final int tv_home_business1_area = 2131296375;
		public static final int tv_home_business1_gallery = 2131296374;
		public static final int tv_home_business1_grade = 2131296373;
		public static final int tv_home_business1_name = 2131296372;
		public static final int tv_home_business1_title = 2131296371;
		public static final int tv_home_business2_amount = 2131296380;
		public static final int tv_home_business2_amount_unit = 2131296379;
		public static final int tv_home_business2_area = 2131296385;
		public static final int tv_home_business2_gallery = 2131296384;
		public static final int tv_home_business2_grade = 2131296383;
		public static final int tv_home_business2_name = 2131296382;
		public static final int tv_home_business2_title = 2131296381;
		public static final int tv_home_hot1_amount = 2131296328;
		public static final int tv_home_hot1_amount_unit = 2131296327;
		public static final int tv_home_hot1_area = 2131296333;
		public static final int tv_home_hot1_gallery = 2131296332;
		public static final int tv_home_hot1_grade = 2131296331;
		public static final int tv_home_hot1_name = 2131296330;
		public static final int tv_home_hot1_title = 2131296329;
		public static final int tv_home_hot2_amount = 2131296338;
		public static final int tv_home_hot2_amount_unit = 2131296337;
		public static final int tv_home_hot2_area = 2131296343;
		public static final int tv_home_hot2_gallery = 2131296342;
		public static final int tv_home_hot2_grade = 2131296341;
		public static final int tv_home_hot2_name = 2131296340;
		public static final int tv_home_hot2_title = 2131296339;
		public static final int tv_home_hot3_amount = 2131296348;
		public static final int tv_home_hot3_amount_unit = 2131296347;
		public static final int tv_home_hot3_area = 2131296353;
		public static final int tv_home_hot3_gallery = 2131296352;
		public static final int tv_home_hot3_grade = 2131296351;
		public static final int tv_home_hot3_name = 2131296350;
		public static final int tv_home_hot3_title = 2131296349;
		public static final int tv_home_new_renference1 = 2131296356;
		public static final int tv_home_new_renference2 = 2131296359;
		public static final int tv_home_new_renference3 = 2131296362;
		public static final int tv_home_new_renference4 = 2131296365;
		public static final int tv_hour_lease_indate = 2131296417;
		public static final int tv_hour_lease_min = 2131296411;
		public static final int tv_hour_lease_outdate = 2131296419;
		public static final int tv_image_main_indoor = 2131297322;
		public static final int tv_image_main_ondoor = 2131297323;
		public static final int tv_image_native_choose_dir = 2131297336;
		public static final int tv_image_native_total_count = 2131297337;
		public static final int tv_image_pager_current = 2131296429;
		public static final int tv_image_service = 2131297332;
		public static final int tv_image_top_main = 2131297327;
		public static final int tv_index_day = 2131296436;
		public static final int tv_index_hour = 2131296437;
		public static final int tv_index_month = 2131296435;
		public static final int tv_input_info_noto = 2131297339;
		public static final int tv_input_info_wordcount = 2131297340;
		public static final int tv_invoice_adapter_title = 2131296488;
		public static final int tv_invoice_addr_area = 2131296462;
		public static final int tv_invoice_addr_phone = 2131296459;
		public static final int tv_invoice_addr_postcode = 2131296461;
		public static final int tv_invoice_addr_username = 2131296458;
		public static final int tv_invoice_area = 2131296474;
		public static final int tv_invoice_phone = 2131296472;
		public static final int tv_invoice_postcode = 2131296478;
		public static final int tv_invoice_title = 2131296752;
		public static final int tv_job = 2131296940;
		public static final int tv_job_title = 2131296939;
		public static final int tv_landlord = 2131296528;
		public static final int tv_landlord_mobile = 2131296532;
		public static final int tv_landlord_tel = 2131296530;
		public static final int tv_lay_right_notice = 2131296682;
		public static final int tv_lease_basic_fitment = 2131297268;
		public static final int tv_lease_basic_info1 = 2131297249;
		public static final int tv_lease_basic_info10 = 2131297271;
		public static final int tv_lease_basic_info11 = 2131297273;
		public static final int tv_lease_basic_info12 = 2131297275;
		public static final int tv_lease_basic_info2 = 2131297251;
		public static final int tv_lease_basic_info3 = 2131297253;
		public static final int tv_lease_basic_info4 = 2131297255;
		public static final int tv_lease_basic_info5 = 2131297257;
		public static final int tv_lease_basic_info6 = 2131297261;
		public static final int tv_lease_basic_info7 = 2131297263;
		public static final int tv_lease_basic_info8 = 2131297266;
		public static final int tv_lease_basic_info9 = 2131297269;
		public static final int tv_lease_basic_workcount = 2131297259;
		public static final int tv_lease_company_register = 2131296577;
		public static final int tv_lease_orderauth_close = 2131296560;
		public static final int tv_lease_payrule_confirmtype = 2131297528;
		public static final int tv_lease_person_register = 2131296576;
		public static final int tv_lease_publish_build1 = 2131297390;
		public static final int tv_lease_publish_build2 = 2131297392;
		public static final int tv_lease_publish_build3 = 2131297394;
		public static final int tv_lease_publish_build4 = 2131297396;
		public static final int tv_lease_publish_build5 = 2131297398;
		public static final int tv_lease_publish_build6 = 2131297400;
		public static final int tv_lease_register_email = 2131297445;
		public static final int tv_lease_register_login = 2131297446;
		public static final int tv_lease_register_protocol = 2131297448;
		/**
		 * The lease remark and unremark fields mirror each other at two offsets. traffic,
		 * environment, service, facility, msg and date are 16 apart: tv_lease_remark_traffic is
		 * 2131297458 and tv_lease_unremark_traffic 2131297474. title, orderno, sendname and syg
		 * are 18 apart, for example 2131297450 and 2131297468 for title. The difference arises
		 * because tv_lease_unremark_syg_noto and img_lease_remark_delete occupy 2131297456 and
		 * 2131297457 in the remark run only.
		 */
		public static final int tv_lease_remark_date = 2131297463;
		public static final int tv_lease_remark_environment = 2131297459;
		public static final int tv_lease_remark_facility = 2131297461;
		public static final int tv_lease_remark_msg = 2131297462;
		public static final int tv_lease_remark_num = 2131297483;
		public static final int tv_lease_remark_orderno = 2131297451;
		public static final int tv_lease_remark_reply_date = 2131297466;
		public static final int tv_lease_remark_reply_msg = 2131297465;
		public static final int tv_lease_remark_sendname = 2131297453;
		public static final int tv_lease_remark_service = 2131297460;
		public static final int tv_lease_remark_short = 2131297485;
		public static final int tv_lease_remark_syg = 2131297455;
		public static final int tv_lease_remark_title = 2131297450;
		public static final int tv_lease_remark_traffic = 2131297458;
		public static final int tv_lease_resource_adapter_address = 2131297493;
		public static final int tv_lease_resource_adapter_area = 2131297491;
		public static final int tv_lease_resource_adapter_buildname = 2131297494;
		public static final int tv_lease_resource_adapter_createdate = 2131297495;
		public static final int tv_lease_resource_adapter_invalidate = 2131297497;
		public static final int tv_lease_resource_adapter_num = 2131297486;
		public static final int tv_lease_resource_adapter_source = 2131297489;
		public static final int tv_lease_resource_adapter_status = 2131297487;
		public static final int tv_lease_resource_adapter_type = 2131297490;
		public static final int tv_lease_resource_adapter_validate = 2131297496;
		public static final int tv_lease_unremark = 2131297480;
		public static final int tv_lease_unremark_date = 2131297479;
		public static final int tv_lease_unremark_environment = 2131297475;
		public static final int tv_lease_unremark_facility = 2131297477;
		public static final int tv_lease_unremark_msg = 2131297478;
		public static final int tv_lease_unremark_orderno = 2131297469;
		public static final int tv_lease_unremark_sendname = 2131297471;
		public static final int tv_lease_unremark_service = 2131297476;
		public static final int tv_lease_unremark_syg = 2131297473;
		public static final int tv_lease_unremark_syg_noto = 2131297456;
		public static final int tv_lease_unremark_title = 2131297468;
		public static final int tv_lease_unremark_traffic = 2131297474;
		public static final int tv_lease_validate_account = 2131297205;
		public static final int tv_left = 2131296490;
		public static final int tv_login_type = 2131296578;
		public static final int tv_main_tabs_home = 2131296589;
		public static final int tv_main_tabs_order = 2131296595;
		public static final int tv_main_tabs_search = 2131296592;
		public static final int tv_main_tabs_sett = 2131296598;
		public static final int tv_menu_first = 2131297142;
		public static final int tv_message_fragment_title = 2131296607;
		public static final int tv_metro_line_station = 2131297525;
		public static final int tv_mobile = 2131296524;
		public static final int tv_mode = 2131297043;
		public static final int tv_month_lease_min = 2131296622;
		public static final int tv_msg_item_adapter_msg = 2131296633;
		public static final int tv_msg_item_adapter_time = 2131296635;
		public static final int tv_msg_item_adapter_title = 2131296632;
		public static final int tv_msg_item_name = 2131296634;
		public static final int tv_msg_send_adapter = 2131296621;
		public static final int tv_name = 2131296519;
		public static final int tv_notice_adapter_date = 2131296691;
		public static final int tv_notice_adapter_detail = 2131296694;
		public static final int tv_notice_adapter_isread = 2131296690;
		public static final int tv_notice_adapter_msg = 2131296692;
		public static final int tv_notice_adapter_title = 2131296689;
		public static final int tv_notice_del = 2131296696;
		public static final int tv_notice_read = 2131296695;
		public static final int tv_order_adapter_amount = 2131296714;
		public static final int tv_order_adapter_comment = 2131296706;
		public static final int tv_order_adapter_end_date = 2131296712;
		public static final int tv_order_adapter_leasetype = 2131296709;
		public static final int tv_order_adapter_num = 2131296701;
		public static final int tv_order_adapter_resource_type = 2131296708;
		public static final int tv_order_adapter_source = 2131296705;
		public static final int tv_order_adapter_start_date = 2131296711;
		public static final int tv_order_adapter_status = 2131296702;
		public static final int tv_order_adapter_subsamount = 2131296715;
		public static final int tv_order_detail_building = 2131296736;
		public static final int tv_order_detail_checkin_num = 2131296527;
		public static final int tv_order_detail_create_date = 2131296497;
		public static final int tv_order_detail_enddate = 2131296505;
		public static final int tv_order_detail_house_address = 2131296499;
		public static final int tv_order_detail_invoice_addr = 2131296536;
		public static final int tv_order_detail_invoice_address = 2131296742;
		public static final int tv_order_detail_invoice_area = 2131296744;
		public static final int tv_order_detail_invoice_mobile = 2131296538;
		public static final int tv_order_detail_invoice_name = 2131296537;
		public static final int tv_order_detail_invoice_postcode = 2131296539;
		public static final int tv_order_detail_invoice_title = 2131296535;
		public static final int tv_order_detail_landlord = 2131296529;
		public static final int tv_order_detail_landlordmobile = 2131296533;
		public static final int tv_order_detail_landlordtel = 2131296531;
		public static final int tv_order_detail_lease_type = 2131296501;
		public static final int tv_order_detail_leasebefore = 2131296731;
		public static final int tv_order_detail_linebelowpay = 2131296510;
		public static final int tv_order_detail_linepay = 2131296511;
		public static final int tv_order_detail_mobile = 2131296525;
		public static final int tv_order_detail_more = 2131296751;
		public static final int tv_order_detail_no = 2131296495;
		public static final int tv_order_detail_online_worker = 2131296518;
		public static final int tv_order_detail_payrule_before_noto = 2131296552;
		public static final int tv_order_detail_payrule_checkin_before = 2131296551;
		public static final int tv_order_detail_payrule_checkin_ing = 2131296555;
		public static final int tv_order_detail_payrule_rent_amount = 2131296548;
		public static final int tv_order_detail_payrulea_checking = 2131296556;
		public static final int tv_order_detail_resource_type = 2131296500;
		public static final int tv_order_detail_start_note = 2131296502;
		public static final int tv_order_detail_startdate = 2131296503;
		public static final int tv_order_detail_state = 2131296496;
		public static final int tv_order_detail_title = 2131296498;
		public static final int tv_order_detail_total = 2131296509;
		public static final int tv_order_detail_total_worker = 2131296516;
		public static final int tv_order_detail_username = 2131296520;
		public static final int tv_order_detial_count_worker = 2131296514;
		public static final int tv_order_detial_offline_worker = 2131296517;
		/**
		 * tv_order_detial_payrule1 to 4 are consecutive, 2131296540 to 2131296543, so payruleN is
		 * 2131296539 plus N.
		 */
		public static final int tv_order_detial_payrule1 = 2131296540;
		public static final int tv_order_detial_payrule2 = 2131296541;
		public static final int tv_order_detial_payrule3 = 2131296542;
		public static final int tv_order_detial_payrule4 = 2131296543;
		public static final int tv_order_detial_price = 2131296507;
		public static final int tv_order_detial_price_worker = 2131296513;
		public static final int tv_order_detial_sumdate = 2131296508;
		public static final int tv_order_detial_sumdate_worker = 2131296515;
		public static final int tv_order_invoice_addarea = 2131296757;
		public static final int tv_order_invoice_more = 2131296746;
		public static final int tv_order_invoice_title = 2131296764;
		public static final int tv_order_msg_title = 2131296779;
		public static final int tv_order_pay_amount = 2131296791;
		public static final int tv_order_pay_countdown = 2131296783;
		public static final int tv_order_pay_house_name = 2131296788;
		public static final int tv_order_pay_orderno = 2131296789;
		public static final int tv_order_pay_refresh_erornoto = 2131296802;
		public static final int tv_order_pay_status = 2131296782;
		public static final int tv_order_pay_status_error = 2131296785;
		public static final int tv_order_service_errormobile = 2131296811;
		public static final int tv_order_service_mobile = 2131296786;
		public static final int tv_order_textview = 2131296698;
		public static final int tv_order_wait_house_name = 2131296813;
		public static final int tv_order_wait_landlord_msg = 2131296817;
		public static final int tv_order_wait_orderno = 2131296814;
		public static final int tv_order_wait_refresh_erornoto = 2131296821;
		public static final int tv_order_wait_refresh_errortitle = 2131296810;
		public static final int tv_order_wait_service_msg = 2131296819;
		public static final int tv_order_write_address = 2131296856;
		public static final int tv_order_write_count_worker = 2131296835;
		public static final int tv_order_write_data_before_noto = 2131296869;
		public static final int tv_order_write_data_checkin_before = 2131296868;
		public static final int tv_order_write_data_checkin_ing = 2131296871;
		public static final int tv_order_write_data_checking = 2131296872;
		/**
		 * The note texts follow their container. lay_order_write_data_note_txt is 2131296858 and
		 * txt0 to txt3 are 2131296859 to 2131296862, so txtK is the container plus 1 plus K.
		 * lay_result_four_note_txt (2131297102) and tv_detail_result_four_note_txt0 to 3
		 * (2131297103 to 2131297106) follow the same rule.
		 */
		public static final int tv_order_write_data_note_txt0 = 2131296859;
		public static final int tv_order_write_data_note_txt1 = 2131296860;
		public static final int tv_order_write_data_note_txt2 = 2131296861;
		public static final int tv_order_write_data_note_txt3 = 2131296862;
		public static final int tv_order_write_data_rent_amount = 2131296866;
		public static final int tv_order_write_data_rule_txt = 2131296749;
		public static final int tv_order_write_data_title = 2131296857;
		public static final int tv_order_write_day_enddate = 2131297177;
		public static final int tv_order_write_day_startdate = 2131297175;
		public static final int tv_order_write_day_totaldate = 2131297178;
		public static final int tv_order_write_enddate = 2131296627;
		public static final int tv_order_write_gongwei = 2131296829;
		public static final int tv_order_write_house_totaldate = 2131296420;
		public static final int tv_order_write_invoice_mobile = 2131296855;
		public static final int tv_order_write_invoice_name = 2131296854;
		public static final int tv_order_write_invoice_title = 2131296853;
		public static final int tv_order_write_linepay_note = 2131296775;
		public static final int tv_order_write_lineupamount = 2131296776;
		public static final int tv_order_write_month_startdate = 2131296623;
		public static final int tv_order_write_month_totaldate = 2131296628;
		public static final int tv_order_write_offlinepayamount = 2131296842;
		public static final int tv_order_write_payment_type = 2131296838;
		public static final int tv_order_write_preset_time = 2131296625;
		public static final int tv_order_write_privilegeamount = 2131296843;
		public static final int tv_order_write_startdate = 2131296413;
		public static final int tv_order_write_totalamount = 2131296836;
		/**
		 * The order-filter ids run btn_orderfilter_fragment_confirm 2131296880, tv_orderfilter_one
		 * 2131296881, tv_orderfilter_two 2131296882, tv_orderfilter_threed 2131296883 and
		 * lv_orderfilter_msg 2131296884.
		 */
		public static final int tv_orderfilter_one = 2131296881;
		public static final int tv_orderfilter_threed = 2131296883;
		public static final int tv_orderfilter_two = 2131296882;
		public static final int tv_other_room_adapter = 2131296887;
		public static final int tv_pay_rule2 = 2131297530;
		public static final int tv_pay_rule3 = 2131297532;
		public static final int tv_pay_rule4 = 2131297534;
		public static final int tv_pay_rule5 = 2131297536;
		public static final int tv_pay_rule6 = 2131297538;
		public static final int tv_pay_success_msg = 2131296888;
		public static final int tv_payment_type_text = 2131296837;
		public static final int tv_paysuccess_address = 2131296893;
		public static final int tv_paysuccess_building = 2131296892;
		public static final int tv_paysuccess_fragment_name = 2131296900;
		public static final int tv_paysuccess_house_name = 2131296890;
		public static final int tv_paysuccess_landlord = 2131296894;
		public static final int tv_paysuccess_landlordmobile = 2131296898;
		public static final int tv_paysuccess_landlordtel = 2131296896;
		public static final int tv_paysuccess_orderno = 2131296891;
		public static final int tv_phone_ = 2131296848;
		public static final int tv_popup_item = 2131296906;
		public static final int tv_popup_mocheck_title = 2131296915;
		public static final int tv_popup_morecheck_item = 2131296907;
		public static final int tv_profile_city = 2131296946;
		public static final int tv_publish_adapter_buildmsg = 2131297408;
		public static final int tv_publish_remark_envir = 2131296952;
		public static final int tv_publish_remark_mating = 2131296956;
		public static final int tv_publish_remark_num = 2131296958;
		public static final int tv_publish_remark_service = 2131296954;
		public static final int tv_publish_remark_short = 2131296960;
		/**
		 * tv_publish_remark_tagN equals 2131296968 plus N for N from 1 to 10, the base being
		 * cb_publish_remark, so tag10 is 2131296978. String.tagN follows 2131361990 plus N, giving
		 * String.tag10 = 2131362000.
		 */
		public static final int tv_publish_remark_tag1 = 2131296969;
		public static final int tv_publish_remark_tag10 = 2131296978;
		public static final int tv_publish_remark_tag2 = 2131296970;
		public static final int tv_publish_remark_tag3 = 2131296971;
		public static final int tv_publish_remark_tag4 = 2131296972;
		public static final int tv_publish_remark_tag5 = 2131296973;
		public static final int tv_publish_remark_tag6 = 2131296974;
		public static final int tv_publish_remark_tag7 = 2131296975;
		public static final int tv_publish_remark_tag8 = 2131296976;
		public static final int tv_publish_remark_tag9 = 2131296977;
		public static final int tv_publish_remark_total = 2131296948;
		public static final int tv_publish_remark_traffic = 2131296950;
		public static final int tv_publish_resource_build = 2131297425;
		public static final int tv_publish_resource_checkin = 2131297433;
		public static final int tv_publish_resource_contacts = 2131297429;
		public static final int tv_publish_resource_house = 2131297427;
		public static final int tv_publish_resource_rules = 2131297431;
		public static final int tv_receive_msg_adapter = 2131296617;
		public static final int tv_receive_time = 2131296614;
		/**
		 * The refund-rule explanation ids run rela_refund_rule_top 2131297583,
		 * tv_refund_rule_rent_amount 2131297584, rela_refund_rule_two 2131297585, checkin_before
		 * 2131297586, before_noto 2131297587, rela_refund_rule_three 2131297588, checkin_ing
		 * 2131297589 and checking 2131297590.
		 */
		public static final int tv_refund_rule_before_noto = 2131297587;
		public static final int tv_refund_rule_bottom_left = 2131297580;
		public static final int tv_refund_rule_bottom_right = 2131297581;
		public static final int tv_refund_rule_checkin_before = 2131297586;
		public static final int tv_refund_rule_checkin_ing = 2131297589;
		public static final int tv_refund_rule_checking = 2131297590;
		public static final int tv_refund_rule_middle_left = 2131297577;
		public static final int tv_refund_rule_middle_right = 2131297578;
		public static final int tv_refund_rule_rent_amount = 2131297584;
		public static final int tv_refund_rule_top_left = 2131297574;
		public static final int tv_refund_rule_top_right = 2131297575;
		public static final int tv_register_protocol = 2131297002;
		public static final int tv_rela_four = 2131296418;
		public static final int tv_rela_lbs = 2131297030;
		public static final int tv_rela_rent = 2131297039;
		public static final int tv_rela_three = 2131296416;
		public static final int tv_rela_two = 2131297035;
		public static final int tv_remark_finish_adapter_environment = 2131297012;
		public static final int tv_remark_finish_adapter_facility = 2131297014;
		public static final int tv_remark_finish_adapter_msg = 2131297015;
		public static final int tv_remark_finish_adapter_service = 2131297013;
		public static final int tv_remark_finish_adapter_syg = 2131297009;
		public static final int tv_remark_finish_adapter_title = 2131297007;
		public static final int tv_remark_finish_adapter_traffic = 2131297011;
		public static final int tv_remark_finish_date = 2131297019;
		public static final int tv_remark_un_adapter_title = 2131297021;
		public static final int tv_reply_comment_num = 2131297023;
		public static final int tv_reply_comment_short = 2131297025;
		public static final int tv_rule_day_amount = 2131297546;
		public static final int tv_rule_day_mindate = 2131297548;
		public static final int tv_rule_day_opendate = 2131297544;
		public static final int tv_rule_day_price = 2131297542;
		public static final int tv_rule_day_refund = 2131297550;
		public static final int tv_rule_hour_amount = 2131297568;
		public static final int tv_rule_hour_mindate = 2131297570;
		public static final int tv_rule_hour_opendate = 2131297566;
		public static final int tv_rule_hour_price = 2131297564;
		public static final int tv_rule_hour_refund = 2131297572;
		public static final int tv_rule_month_amount = 2131297557;
		public static final int tv_rule_month_mindate = 2131297559;
		public static final int tv_rule_month_opendate = 2131297555;
		public static final int tv_rule_month_price = 2131297553;
		public static final int tv_rule_month_refund = 2131297561;
		public static final int tv_search_detail_alllgrade = 2131297084;
		public static final int tv_search_detail_before_noto = 2131297113;
		public static final int tv_search_detail_checkin = 2131297129;
		public static final int tv_search_detail_checkin_before = 2131297112;
		public static final int tv_search_detail_checkin_ing = 2131297115;
		public static final int tv_search_detail_checking = 2131297116;
		public static final int tv_search_detail_hous_title = 2131297093;
		public static final int tv_search_detail_house_detail = 2131297094;
		public static final int tv_search_detail_maptitle = 2131297089;
		public static final int tv_search_detail_remark = 2131297086;
		public static final int tv_search_detail_rent_amount = 2131297110;
		public static final int tv_search_detail_result_grade = 2131297081;
		public static final int tv_search_detail_result_remarktotal = 2131297083;
		public static final int tv_search_detail_result_title = 2131297136;
		/**
		 * The search-detail tags split into two runs. tag1 to tag3 are 2131297069 to 2131297071,
		 * after lay_one_tags at 2131297068. tv_search_detail_tagarea and lay_tags then take
		 * 2131297072 and 2131297073, and tag4 to tag7 resume at 2131297074 to 2131297077. So tagN
		 * is 2131297068 plus N only up to 3, and 2131297070 plus N from 4 on.
		 */
		public static final int tv_search_detail_tag1 = 2131297069;
		public static final int tv_search_detail_tag2 = 2131297070;
		public static final int tv_search_detail_tag3 = 2131297071;
		public static final int tv_search_detail_tag4 = 2131297074;
		public static final int tv_search_detail_tag5 = 2131297075;
		public static final int tv_search_detail_tag6 = 2131297076;
		public static final int tv_search_detail_tag7 = 2131297077;
		public static final int tv_search_detail_tagarea = 2131297072;
		public static final int tv_search_detail_total = 2131297082;
		public static final int tv_search_indate = 2131297048;
		public static final int tv_search_outdate = 2131297050;
		public static final int tv_search_rent_mode = 2131297044;
		public static final int tv_search_rent_type = 2131297040;
		public static final int tv_search_result_location = 2131297145;
		public static final int tv_search_result_orderby = 2131297151;
		public static final int tv_search_result_price = 2131297147;
		public static final int tv_search_result_sift = 2131297149;
		public static final int tv_search_site = 2131297036;
		public static final int tv_search_terms = 2131297053;
		public static final int tv_seet_login = 2131296645;
		public static final int tv_seet_register = 2131296644;
		public static final int tv_send_time = 2131296618;
		public static final int tv_setting_call_phone = 2131296663;
		public static final int tv_setting_clean_note = 2131297161;
		public static final int tv_setting_user_name = 2131296642;
		public static final int tv_setting_version_note = 2131297157;
		public static final int tv_settlement_account_auth = 2131297346;
		public static final int tv_settlement_ebank_auth = 2131297348;
		public static final int tv_settlement_type = 2131297344;
		public static final int tv_shard_dialog_title = 2131297166;
		public static final int tv_sun_lease_min = 2131297173;
		public static final int tv_tenant_adapter_content = 2131297192;
		public static final int tv_tenant_adapter_date = 2131297188;
		public static final int tv_tenant_adapter_name = 2131297187;
		public static final int tv_tenant_adapter_score = 2131297190;
		public static final int tv_tenant_all_remark_grade = 2131297191;
		public static final int tv_tenant_remark_remarktotal = 2131297184;
		public static final int tv_tenant_remark_score = 2131297182;
		public static final int tv_tenant_remark_total = 2131297183;
		public static final int tv_title = 2131297179;
		public static final int tv_title_bar_top = 2131297194;
		public static final int tv_top_invoice_title = 2131296466;
		public static final int tv_top_title = 2131296680;
		public static final int tv_validate_account = 2131297202;
		public static final int tv_version = 2131297156;
		public static final int tv_weixin_noto = 2131296795;
		public static final int tv_wifi_fragment_close = 2131297223;
		public static final int tv_yingfudingjin = 2131296774;
		public static final int tv_yudingren = 2131296846;
		public static final int view_alllgrade_line_below = 2131297085;
		public static final int view_building_number_horizontal = 2131297293;
		public static final int view_button_line = 2131297057;
		public static final int view_interval = 2131296687;
		public static final int view_lease_resource_adapter = 2131297499;
		public static final int view_left_line = 2131296912;
		public static final int view_line = 2131296904;
		public static final int view_order_adapter = 2131296693;
		public static final int view_ordermsg_button_line = 2131296772;
		public static final int view_result_four_image = 2131297118;
		public static final int view_search_detail_result_line = 2131297137;
		public static final int view_worker_line = 2131296833;
		public static final int viewpager = 2131296585;
		public static final int viewpager_detail_rasult = 2131297063;
		public static final int viewpager_home_top = 2131296309;
		public static final int webview_baidu_mapview = 2131297092;
		public static final int webview_register_protocol = 2131297003;
		/**
		 * wheel_start and wheel_end, at 2131296421 and 2131296422, close the hour-lease run. That
		 * run begins at startdate (2131296412) and includes tv_order_write_house_totaldate at
		 * 2131296420.
		 */
		public static final int wheel_end = 2131296422;
		public static final int wheel_start = 2131296421;
		/**
		 * The wheelcity ids count up country 2131297219, city 2131297220, ccity 2131297221 and
		 * country_name 2131297222, just below tv_wifi_fragment_close.
		 */
		public static final int wheelcity_ccity = 2131297221;
		public static final int wheelcity_city = 2131297220;
		public static final int wheelcity_country = 2131297219;
		public static final int wheelcity_country_name = 2131297222;
		public static final int year = 2131296282;
		/**
		 * The z_ main-tab triples mirror the plain ones: home at 2131297368 to 2131297370, search
		 * at 2131297371 to 2131297373, order at 2131297374 to 2131297376 and sett at 2131297377 to
		 * 2131297379, each as container, image, text.
		 */
		public static final int z_img_main_tabs_home = 2131297369;
		public static final int z_img_main_tabs_order = 2131297375;
		public static final int z_img_main_tabs_search = 2131297372;
		public static final int z_img_main_tabs_sett = 2131297378;
		public static final int z_lease_splash = 2131297502;
		public static final int z_rela_main_tabs_home = 2131297368;
		public static final int z_rela_main_tabs_order = 2131297374;
		public static final int z_rela_main_tabs_search = 2131297371;
		public static final int z_rela_main_tabs_sett = 2131297377;
		/**
		 * z_tab_order, z_tab_publish, z_tab_house and z_tab_my are 2131296263 to 2131296266, in
		 * that order. This differs both from their listed order and from the home, search, order,
		 * settings order of the tab_ ids.
		 */
		public static final int z_tab_house = 2131296265;
		public static final int z_tab_my = 2131296266;
		public static final int z_tab_order = 2131296263;
		public static final int z_tab_publish = 2131296264;
		public static final int z_tv_main_tabs_home = 2131297370;
		public static final int z_tv_main_tabs_order = 2131297376;
		public static final int z_tv_main_tabs_search = 2131297373;
		/**
		 * z_tv_main_tabs_sett, at 2131297379, ends the last z_ triple. The next value, 2131297380,
		 * is rela_top_img.
		 */
		public static final int z_tv_main_tabs_sett = 2131297379;
	}

	/**
	 * Color2 has 46 fields taking every value from 2131165184 to 2131165229, but they are numbered
	 * in an order of their own rather than the alphabetical listing. background is the lowest, at
	 * offset 0, and six_nine the highest, at offset 45. The block starts at 2130706432 plus seven
	 * times 65536.
	 */
	public static final class Color2 {
		public static final int background = 2131165184;
		/**
		 * black, white, red and blue are 2131165192 to 2131165195, in that order.
		 */
		public static final int black = 2131165192;
		public static final int blue = 2131165195;
		public static final int collect_title = 2131165208;
		public static final int date_color = 2131165213;
		public static final int home_amount_color = 2131165225;
		public static final int home_hint = 2131165211;
		public static final int home_top_bg = 2131165224;
		public static final int img_trans_bg = 2131165188;
		public static final int lease_green = 2131165228;
		/**
		 * light_green (2131165226), light_orange (2131165227) and lease_green (2131165228) sit
		 * together at the top of the block, just below six_nine.
		 */
		public static final int light_green = 2131165226;
		public static final int light_orange = 2131165227;
		public static final int line_splite = 2131165210;
		public static final int login_bg = 2131165205;
		public static final int login_text_color = 2131165197;
		public static final int login_title = 2131165203;
		public static final int main_color = 2131165202;
		/**
		 * The menu colours count up as menu_one 2131165214, menu_three_sel 2131165215 and
		 * menu_text 2131165216. Then menu_first_bg, menu_second_bg and menu_third_bg take
		 * 2131165217 to 2131165219, in first, second, third order.
		 */
		public static final int menu_first_bg = 2131165217;
		public static final int menu_one = 2131165214;
		public static final int menu_second_bg = 2131165218;
		public static final int menu_text = 2131165216;
		public static final int menu_third_bg = 2131165219;
		public static final int menu_three_sel = 2131165215;
		public static final int message_bg = 2131165207;
		public static final int orange = 2131165220;
		public static final int province_line_color = 2131165221;
		/**
		 * radio_check (2131165200) is one below radio_nore (2131165201). tab_normal and tab_press
		 * are a similar pair at 2131165190 and 2131165191.
		 */
		public static final int radio_check = 2131165200;
		public static final int radio_nore = 2131165201;
		public static final int red = 2131165194;
		public static final int register_point = 2131165206;
		public static final int set_menu_right = 2131165212;
		public static final int six_nine = 2131165229;
		public static final int tab_normal = 2131165190;
		public static final int tab_press = 2131165191;
		public static final int task_bg = 2131165196;
		/**
		 * text_hint is 2131165198, one below text_color at 2131165199, the reverse of their listed
		 * order.
		 */
		public static final int text_color = 2131165199;
		public static final int text_hint = 2131165198;
		public static final int text_main_color = 2131165204;
		public static final int text_main_tabs_default = 2131165209;
		public static final int text_remark = 2131165223;
		public static final int title_color = 2131165189;
		public static final int title_line = 2131165222;
		/**
		 * transparent, translucence, trans_six and img_trans_bg count up from 2131165185 to
		 * 2131165188, directly after background.
		 */
		public static final int trans_six = 2131165187;
		public static final int translucence = 2131165186;
		public static final int transparent = 2131165185;
		public static final int white = 2131165193;
	}

	/**
	 * Drawable2 values run without gaps in listed order: 250 fields from 2130837504 to 2130837753,
	 * two blocks of 65536 above 2130706432. So position equals value minus 2130837504; for
	 * example, ic_launcher at 2130837624 is position 120.
	 */
	public static final class Drawable2 {
		public static final int a = 2130837504;
		public static final int about_share = 2130837505;
		public static final int about_style = 2130837506;
		public static final int about_title = 2130837507;
		public static final int account_blue = 2130837508;
		public static final int account_gray = 2130837509;
		public static final int add = 2130837510;
		public static final int add_img = 2130837511;
		public static final int add_invoice = 2130837512;
		public static final int ailipay = 2130837513;
		/**
		 * The anim_circle_128 frames are numbered by name as text, not by frame number. _0 is
		 * 2130837514, _1 2130837515, _10 2130837516 and _11 2130837517, then _2 at 2130837518 up
		 * to _9 at 2130837525. Stepping through the values therefore visits frames 0, 1, 10, 11,
		 * then 2 to 9. Anim.anim_circle_128, at 2130968576, is a separate entry.
		 */
		public static final int anim_circle_128_0 = 2130837514;
		public static final int anim_circle_128_1 = 2130837515;
		public static final int anim_circle_128_10 = 2130837516;
		public static final int anim_circle_128_11 = 2130837517;
		public static final int anim_circle_128_2 = 2130837518;
		public static final int anim_circle_128_3 = 2130837519;
		public static final int anim_circle_128_4 = 2130837520;
		public static final int anim_circle_128_5 = 2130837521;
		public static final int anim_circle_128_6 = 2130837522;
		public static final int anim_circle_128_7 = 2130837523;
		public static final int anim_circle_128_8 = 2130837524;
		public static final int anim_circle_128_9 = 2130837525;
		public static final int app_logo = 2130837526;
		public static final int area_city = 2130837527;
		public static final int avator = 2130837528;
		public static final int b = 2130837529;
		public static final int bank_devideline = 2130837530;
		public static final int bg_map_pop = 2130837531;
		public static final int bill_arrow = 2130837532;
		public static final int bt_nobgd = 2130837533;
		/**
		 * btn_empty, btn_empty_blue and btn_empty_gray are 2130837534 to 2130837536. Id.btn_empty,
		 * at 2131296717, is a view id.
		 */
		public static final int btn_empty = 2130837534;
		public static final int btn_empty_blue = 2130837535;
		public static final int btn_empty_gray = 2130837536;
		public static final int btn_solid_bg = 2130837537;
		public static final int btn_solid_trans = 2130837538;
		/**
		 * Drawable2.btn_title_left is 2130837539, while Id.btn_title_left is 2131296683.
		 */
		public static final int btn_title_left = 2130837539;
		public static final int build_del = 2130837540;
		public static final int build_edit = 2130837541;
		public static final int c = 2130837542;
		public static final int calendar_bg_tag = 2130837543;
		public static final int calendar_date_focused = 2130837544;
		public static final int calendar_day_bg = 2130837545;
		public static final int camera = 2130837546;
		public static final int check_invoice = 2130837547;
		public static final int check_order_invoice = 2130837548;
		public static final int checkbox_collect_style = 2130837549;
		public static final int checkbox_device = 2130837550;
		public static final int checkbox_focus = 2130837551;
		public static final int checkbox_invoice_style = 2130837552;
		public static final int checkbox_normal = 2130837553;
		public static final int checkbox_style = 2130837554;
		public static final int circle_bg = 2130837555;
		/**
		 * collect_false and collect_true are neighbours at 2130837556 and 2130837557. So are
		 * device_no and device_yes at 2130837580 and 2130837581, and gou_nore and gou_select at
		 * 2130837594 and 2130837595.
		 */
		public static final int collect_false = 2130837556;
		public static final int collect_true = 2130837557;
		public static final int d = 2130837558;
		public static final int d1 = 2130837559;
		public static final int d10 = 2130837560;
		public static final int d11 = 2130837561;
		public static final int d12 = 2130837562;
		public static final int d13 = 2130837563;
		public static final int d2 = 2130837564;
		public static final int d20 = 2130837565;
		public static final int d21 = 2130837566;
		public static final int d22 = 2130837567;
		public static final int d3 = 2130837568;
		public static final int d4 = 2130837569;
		public static final int d5 = 2130837570;
		public static final int d6 = 2130837571;
		public static final int d7 = 2130837572;
		public static final int d8 = 2130837573;
		public static final int d9 = 2130837574;
		public static final int date_icon = 2130837575;
		public static final int default_btn_ttile_left = 2130837576;
		public static final int default_ptr_rotate = 2130837577;
		public static final int delete = 2130837578;
		public static final int destination = 2130837579;
		public static final int device_no = 2130837580;
		public static final int device_yes = 2130837581;
		public static final int dialog_fragment = 2130837582;
		public static final int down = 2130837583;
		public static final int down_pic = 2130837584;
		public static final int down_r = 2130837585;
		public static final int e = 2130837586;
		public static final int edit_bottom_line = 2130837587;
		public static final int edit_empt_bg = 2130837588;
		public static final int edit_input = 2130837589;
		/**
		 * Drawable2.end_date is 2130837590. String.end_date is 2131361825 and Id.enddate is
		 * 2131296626, making three separate entries.
		 */
		public static final int end_date = 2130837590;
		public static final int error = 2130837591;
		public static final int f = 2130837592;
		public static final int g = 2130837593;
		public static final int gou_nore = 2130837594;
		public static final int gou_select = 2130837595;
		public static final int green_circle = 2130837596;
		/**
		 * guide_N equals 2130837596 plus N for N from 1 to 4, the base being green_circle, so
		 * guide_4 is 2130837600.
		 */
		public static final int guide_1 = 2130837597;
		public static final int guide_2 = 2130837598;
		public static final int guide_3 = 2130837599;
		public static final int guide_4 = 2130837600;
		public static final int h = 2130837601;
		/**
		 * homeN equals 2130837601 plus N for N from 1 to 6, so home6 is 2130837607. home_bg
		 * follows at 2130837608.
		 */
		public static final int home1 = 2130837602;
		public static final int home2 = 2130837603;
		public static final int home3 = 2130837604;
		public static final int home4 = 2130837605;
		public static final int home5 = 2130837606;
		public static final int home6 = 2130837607;
		public static final int home_bg = 2130837608;
		public static final int home_business = 2130837609;
		public static final int home_conference = 2130837610;
		public static final int home_header_bg = 2130837611;
		public static final int home_hot = 2130837612;
		public static final int home_logo = 2130837613;
		public static final int home_love_nore = 2130837614;
		public static final int home_love_sel = 2130837615;
		public static final int home_right = 2130837616;
		/**
		 * The blue/gray pairs are adjacent, blue first: account at 2130837508/09, homepage at
		 * 2130837617/18, mycards at 2130837663/64, setting at 2130837721/22 and z_publish at
		 * 2130837752/53.
		 */
		public static final int homepage_blue = 2130837617;
		public static final int homepage_gray = 2130837618;
		public static final int i = 2130837619;
		public static final int ic_action_search = 2130837620;
		public static final int ic_comment = 2130837621;
		public static final int ic_gathering = 2130837622;
		public static final int ic_invoice = 2130837623;
		public static final int ic_launcher = 2130837624;
		public static final int ic_logo = 2130837625;
		public static final int ic_messge = 2130837626;
		public static final int ic_mycollect = 2130837627;
		public static final int ic_order_delete = 2130837628;
		public static final int ic_service = 2130837629;
		public static final int ic_settlement = 2130837630;
		public static final int ic_warn = 2130837631;
		public static final int icon_del_normal = 2130837632;
		public static final int icon_location = 2130837633;
		public static final int icon_transparent = 2130837634;
		public static final int img_auth = 2130837635;
		/**
		 * img_default_max, img_default_middle and img_default_min are 2130837636 to 2130837638.
		 */
		public static final int img_default_max = 2130837636;
		public static final int img_default_middle = 2130837637;
		public static final int img_default_min = 2130837638;
		public static final int img_photo = 2130837639;
		public static final int img_publish_add = 2130837640;
		public static final int inupt_message = 2130837641;
		public static final int invoice_del = 2130837642;
		public static final int item_text_style = 2130837643;
		public static final int j = 2130837644;
		public static final int jump = 2130837645;
		public static final int lease_main_image = 2130837646;
		public static final int list_right_nor_bg = 2130837647;
		public static final int list_right_sel_bg = 2130837648;
		public static final int listitem_font = 2130837649;
		public static final int listitem_select = 2130837650;
		public static final int loac_noto = 2130837651;
		public static final int login_back = 2130837652;
		public static final int login_phone = 2130837653;
		public static final int login_pwd = 2130837654;
		public static final int login_shape_bg = 2130837655;
		public static final int map_unit = 2130837656;
		public static final int mark_center = 2130837657;
		public static final int mark_map = 2130837658;
		public static final int me_head_bg = 2130837659;
		public static final int menu_list_bg = 2130837660;
		public static final int message_flag = 2130837661;
		public static final int mm_submenu = 2130837662;
		public static final int mycards_blue = 2130837663;
		public static final int mycards_gray = 2130837664;
		public static final int mydialog_buttombg = 2130837665;
		public static final int mydialog_titlebg = 2130837666;
		public static final int nearby_house = 2130837667;
		public static final int noticbg = 2130837668;
		public static final int orange_circle = 2130837669;
		public static final int orders_none = 2130837670;
		public static final int pic_dir = 2130837671;
		public static final int plate_noto = 2130837672;
		public static final int profile_head = 2130837673;
		public static final int progressbar_indeterminate = 2130837674;
		/**
		 * Drawable2.push_bottom_in_1 (2130837675) and Anim.push_bottom_in_1 (2130968586) share a
		 * name across blocks.
		 */
		public static final int push_bottom_in_1 = 2130837675;
		public static final int qq = 2130837676;
		public static final int qz_logo = 2130837677;
		public static final int radio_close = 2130837678;
		public static final int radio_open = 2130837679;
		public static final int radio_order_select = 2130837680;
		public static final int radio_orderwrite_textcolor = 2130837681;
		public static final int radiobutton_textcolor = 2130837682;
		/**
		 * The rating drawables run rat_empty, rat_full and rat_half at 2130837683 to 2130837685,
		 * then rat_publish_empty and rat_publish_full at 2130837686 and 2130837687.
		 * ratingbar_publish, ratingbar_smile and ratingbar_style follow at 2130837688 to
		 * 2130837690. smile_empty and smile_full lie apart, at 2130837726 and 2130837727.
		 */
		public static final int rat_empty = 2130837683;
		public static final int rat_full = 2130837684;
		public static final int rat_half = 2130837685;
		public static final int rat_publish_empty = 2130837686;
		public static final int rat_publish_full = 2130837687;
		/**
		 * ratingbar_publish and ratingbar_smile here differ from Style.ratingBar_publish and
		 * Style.ratingBar_smile only in the case of one letter. Java treats them as different
		 * names, with values 2130837688/89 here and 2131427354/55 in Style.
		 */
		public static final int ratingbar_publish = 2130837688;
		public static final int ratingbar_smile = 2130837689;
		public static final int ratingbar_style = 2130837690;
		public static final int receive_msg = 2130837691;
		public static final int reduce = 2130837692;
		public static final int remark_tag_nore = 2130837693;
		public static final int remark_tag_sel = 2130837694;
		public static final int rent_mode = 2130837695;
		public static final int rent_type = 2130837696;
		public static final int reply_remark = 2130837697;
		public static final int reply_remark_bg = 2130837698;
		public static final int resource_del = 2130837699;
		public static final int resource_publish = 2130837700;
		public static final int round_edit_bg = 2130837701;
		/**
		 * round_nor, round_sel and round_yes are 2130837702 to 2130837704. remark_tag_nore and
		 * remark_tag_sel are 2130837693 and 2130837694.
		 */
		public static final int round_nor = 2130837702;
		public static final int round_sel = 2130837703;
		public static final int round_yes = 2130837704;
		public static final int searce_collect = 2130837705;
		public static final int search_btn_background = 2130837706;
		public static final int search_buttom = 2130837707;
		public static final int search_ci = 2130837708;
		public static final int search_frame = 2130837709;
		public static final int select_bg = 2130837710;
		public static final int select_btn_title_left = 2130837711;
		public static final int selector_btn = 2130837712;
		public static final int selector_btn_text = 2130837713;
		public static final int selector_edittext = 2130837714;
		public static final int selector_login_btn = 2130837715;
		public static final int selector_login_btn_text = 2130837716;
		public static final int selector_login_span = 2130837717;
		public static final int send_msg = 2130837718;
		public static final int setbg = 2130837719;
		public static final int sets = 2130837720;
		public static final int setting_blue = 2130837721;
		public static final int setting_gray = 2130837722;
		public static final int shard_cancel = 2130837723;
		public static final int shard_icon = 2130837724;
		public static final int sina = 2130837725;
		public static final int smile_empty = 2130837726;
		public static final int smile_full = 2130837727;
		public static final int start_end = 2130837728;
		public static final int submenu_normal = 2130837729;
		public static final int success = 2130837730;
		public static final int tab_bar_rectangle = 2130837731;
		public static final int tab_bills = 2130837732;
		public static final int tab_cards = 2130837733;
		/**
		 * Drawable2.tab_home and Drawable2.tab_settings are 2130837734 and 2130837735, unrelated
		 * to Id.tab_home and Id.tab_settings at 2131296257 and 2131296260.
		 */
		public static final int tab_home = 2130837734;
		public static final int tab_settings = 2130837735;
		public static final int tab_unread_bg = 2130837736;
		public static final int tabwidget_bg_nor = 2130837737;
		public static final int tabwidget_bg_press = 2130837738;
		public static final int tabwidget_btn_bg = 2130837739;
		public static final int tabwidget_text = 2130837740;
		public static final int tele_phone = 2130837741;
		public static final int up = 2130837742;
		public static final int user_app_now = 2130837743;
		public static final int user_name_right = 2130837744;
		public static final int valid_code = 2130837745;
		public static final int weixin = 2130837746;
		public static final int wheelview = 2130837747;
		public static final int wifi_icon = 2130837748;
		public static final int wx_friends = 2130837749;
		public static final int wx_pyq = 2130837750;
		public static final int yes = 2130837751;
		public static final int z_publish_blue = 2130837752;
		/**
		 * z_publish_gray, at 2130837753, is the highest Drawable2 value, position 249.
		 */
		public static final int z_publish_gray = 2130837753;
	}

	/**
	 * Dimen has 113 fields spanning 2131230720 to 2131230832, eight blocks above 2130706432. The
	 * listing sorts names as text, so interval_10 precedes interval_100 and interval_2. The values
	 * follow neither that order nor the numeric suffixes: interval_1 is 2131230720, interval_02 is
	 * 2131230721, interval_05 is 2131230722 and interval_015 is 2131230723.
	 */
	public static final class Dimen {
		/**
		 * divider_1 is 2131230829, just above text_size_30 at 2131230828 and just below the three
		 * padding entries.
		 */
		public static final int divider_1 = 2131230829;
		public static final int interval_015 = 2131230723;
		public static final int interval_02 = 2131230721;
		public static final int interval_05 = 2131230722;
		public static final int interval_055 = 2131230728;
		public static final int interval_1 = 2131230720;
		public static final int interval_10 = 2131230733;
		public static final int interval_100 = 2131230780;
		public static final int interval_102 = 2131230781;
		public static final int interval_105 = 2131230782;
		public static final int interval_11 = 2131230734;
		public static final int interval_110 = 2131230783;
		public static final int interval_12 = 2131230735;
		public static final int interval_120 = 2131230784;
		public static final int interval_13 = 2131230736;
		public static final int interval_130 = 2131230785;
		public static final int interval_132 = 2131230786;
		public static final int interval_14 = 2131230737;
		public static final int interval_140 = 2131230787;
		public static final int interval_15 = 2131230738;
		public static final int interval_150 = 2131230788;
		public static final int interval_155 = 2131230789;
		public static final int interval_16 = 2131230739;
		public static final int interval_160 = 2131230790;
		public static final int interval_17 = 2131230740;
		public static final int interval_170 = 2131230791;
		public static final int interval_172 = 2131230792;
		public static final int interval_18 = 2131230741;
		public static final int interval_180 = 2131230793;
		public static final int interval_190 = 2131230794;
		public static final int interval_2 = 2131230724;
		public static final int interval_20 = 2131230742;
		public static final int interval_200 = 2131230795;
		/**
		 * The half-step names sit between their whole neighbours: interval_20_5 is 2131230743,
		 * between interval_20 (2131230742) and interval_21 (2131230744). interval_24_5 and
		 * interval_27_5 do the same, at 2131230747 and 2131230751.
		 */
		public static final int interval_20_5 = 2131230743;
		public static final int interval_21 = 2131230744;
		public static final int interval_23 = 2131230745;
		public static final int interval_230 = 2131230796;
		public static final int interval_24 = 2131230746;
		public static final int interval_240 = 2131230797;
		public static final int interval_24_5 = 2131230747;
		public static final int interval_25 = 2131230748;
		public static final int interval_250 = 2131230798;
		public static final int interval_26 = 2131230749;
		public static final int interval_27 = 2131230750;
		public static final int interval_27_5 = 2131230751;
		public static final int interval_28 = 2131230752;
		public static final int interval_280 = 2131230799;
		public static final int interval_29 = 2131230753;
		public static final int interval_3 = 2131230725;
		public static final int interval_30 = 2131230754;
		public static final int interval_300 = 2131230800;
		public static final int interval_32 = 2131230755;
		public static final int interval_320 = 2131230801;
		public static final int interval_34 = 2131230756;
		public static final int interval_35 = 2131230757;
		public static final int interval_350 = 2131230802;
		public static final int interval_355 = 2131230803;
		public static final int interval_360 = 2131230804;
		public static final int interval_368 = 2131230805;
		public static final int interval_38 = 2131230758;
		public static final int interval_4 = 2131230726;
		public static final int interval_40 = 2131230759;
		public static final int interval_400 = 2131230806;
		public static final int interval_42 = 2131230760;
		public static final int interval_43 = 2131230761;
		public static final int interval_45 = 2131230762;
		public static final int interval_46 = 2131230763;
		public static final int interval_48 = 2131230764;
		public static final int interval_49 = 2131230765;
		public static final int interval_5 = 2131230727;
		public static final int interval_50 = 2131230766;
		public static final int interval_500 = 2131230807;
		public static final int interval_53 = 2131230767;
		public static final int interval_55 = 2131230768;
		public static final int interval_58 = 2131230769;
		public static final int interval_6 = 2131230729;
		public static final int interval_60 = 2131230770;
		public static final int interval_65 = 2131230771;
		public static final int interval_68 = 2131230772;
		public static final int interval_7 = 2131230730;
		public static final int interval_70 = 2131230773;
		public static final int interval_72 = 2131230774;
		public static final int interval_75 = 2131230775;
		public static final int interval_8 = 2131230731;
		public static final int interval_80 = 2131230776;
		public static final int interval_800 = 2131230808;
		public static final int interval_890 = 2131230809;
		public static final int interval_9 = 2131230732;
		public static final int interval_90 = 2131230777;
		public static final int interval_93 = 2131230778;
		public static final int interval_96 = 2131230779;
		/**
		 * padding_small, padding_medium and padding_large are 2131230830 to 2131230832, the top of
		 * the Dimen block. Their value order is small, medium, large, the reverse of the listing.
		 */
		public static final int padding_large = 2131230832;
		public static final int padding_medium = 2131230831;
		public static final int padding_small = 2131230830;
		/**
		 * The text_size values rise with the suffix: text_size_9 is 2131230810 and text_size_20 is
		 * 2131230821, so up to 20 the value is 2131230801 plus the suffix. After that the suffixes
		 * skip 21, 23 and 27 while the values stay consecutive. So text_size_22 is 2131230822, not
		 * 2131230823, and text_size_30 is 2131230828.
		 */
		public static final int text_size_10 = 2131230811;
		public static final int text_size_11 = 2131230812;
		public static final int text_size_12 = 2131230813;
		public static final int text_size_13 = 2131230814;
		public static final int text_size_14 = 2131230815;
		public static final int text_size_15 = 2131230816;
		public static final int text_size_16 = 2131230817;
		public static final int text_size_17 = 2131230818;
		public static final int text_size_18 = 2131230819;
		public static final int text_size_19 = 2131230820;
		public static final int text_size_20 = 2131230821;
		public static final int text_size_22 = 2131230822;
		public static final int text_size_24 = 2131230823;
		public static final int text_size_25 = 2131230824;
		public static final int text_size_26 = 2131230825;
		public static final int text_size_28 = 2131230826;
		public static final int text_size_29 = 2131230827;
		public static final int text_size_30 = 2131230828;
		/**
		 * text_size_9 is listed last because 9 sorts after 3 as text, yet its value is the lowest
		 * of the text sizes.
		 */
		public static final int text_size_9 = 2131230810;
	}

	/**
	 * String holds 379 fields spanning 2131361792 to 2131362170, ten blocks above 2130706432,
	 * numbered in an order unrelated to the listing. pushmsg_center_no_more_msg is the lowest and
	 * lease_img_upload_fail the highest. Inside ResourceIds, and in any file that imports this
	 * nested class by name, the simple name String means this class rather than java.lang.String.
	 * Such code has to write java.lang.String for text.
	 */
	public static final class String {
		public static final int about_app = 2131361949;
		public static final int account_data = 2131361872;
		public static final int account_data_note = 2131361873;
		public static final int account_name = 2131361887;
		public static final int acreage = 2131361929;
		public static final int add_address = 2131361961;
		public static final int add_invoice = 2131361960;
		/**
		 * afterrequires (2131362003) is one above beforerequires (2131362002), which follows
		 * rent_amount at 2131362001. The three check-in requirement strings continue at 2131362004
		 * to 2131362006.
		 */
		public static final int afterrequires = 2131362003;
		public static final int again_reserve = 2131362011;
		public static final int anonymity = 2131361976;
		public static final int antimerefund = 2131362015;
		/**
		 * app_name is 2131361813, right after the picture and pull-to-refresh strings that fill
		 * 2131361799 to 2131361812.
		 */
		public static final int app_name = 2131361813;
		public static final int area = 2131361964;
		public static final int beforerequires = 2131362002;
		public static final int birthdate = 2131361892;
		public static final int birthdate_select = 2131361902;
		/**
		 * btn_cancel (2131361907) and btn_confirm (2131361915) are text entries, not view ids.
		 * Id.btn_cancel and Id.btn_confirm are 2131296271 and 2131296272.
		 */
		public static final int btn_cancel = 2131361907;
		public static final int btn_confirm = 2131361915;
		public static final int btn_update = 2131361882;
		public static final int call_phone = 2131361948;
		public static final int cancel_order = 2131362012;
		public static final int cert_type = 2131361891;
		public static final int checkin_explain = 2131361922;
		public static final int city = 2131361890;
		public static final int clean_cache = 2131361952;
		public static final int comment = 2131361944;
		public static final int company_name = 2131361894;
		public static final int conection_out = 2131361817;
		public static final int date_string = 2131361842;
		public static final int del = 2131361967;
		public static final int detail_address = 2131361965;
		public static final int email = 2131361895;
		public static final int end_date = 2131361825;
		public static final int enddate = 2131361982;
		public static final int environment = 2131361970;
		/**
		 * errcode_success, errcode_cancel, errcode_deny and errcode_unknown are 2131362027 to
		 * 2131362030, in that order. The listed order (cancel, deny, success, unknown) is
		 * therefore not the value order.
		 */
		public static final int errcode_cancel = 2131362028;
		public static final int errcode_deny = 2131362029;
		public static final int errcode_success = 2131362027;
		public static final int errcode_unknown = 2131362030;
		public static final int evaluate = 2131362010;
		public static final int explain = 2131361841;
		public static final int facility_title = 2131361924;
		public static final int feed_back__note = 2131361958;
		public static final int feed_back_hint = 2131361957;
		public static final int feedback = 2131361951;
		public static final int forgetpwd = 2131361847;
		public static final int gender = 2131361888;
		public static final int get_check_code = 2131361866;
		public static final int grade = 2131361954;
		public static final int head = 2131361885;
		public static final int home = 2131361818;
		public static final int house_describe = 2131361920;
		public static final int house_other = 2131361923;
		public static final int image_refresh_arrow_desc = 2131361838;
		public static final int in_date = 2131361926;
		public static final int inpeopel = 2131361984;
		/**
		 * The invoice texts run invoice 2131361908, invoice_title 2131361909, invoice_address
		 * 2131361910, then invoice_title_note and invoice_address_note at 2131361911 and
		 * 2131361912. The notes keep the same title-before-address order.
		 */
		public static final int invoice = 2131361908;
		public static final int invoice_address = 2131361910;
		public static final int invoice_address_note = 2131361912;
		public static final int invoice_title = 2131361909;
		public static final int invoice_title_note = 2131361911;
		public static final int is_invoice = 2131361986;
		public static final int isneedbusinesscard = 2131362005;
		public static final int isneedidcard = 2131362004;
		public static final int isreceptionforeignguests = 2131362006;
		public static final int job_name = 2131361893;
		public static final int landlord_three = 2131361988;
		public static final int landlord_two = 2131361987;
		public static final int leas_img_error = 2131362169;
		public static final int lease_img_upload_fail = 2131362170;
		public static final int lease_main_unphoto_noto = 2131362168;
		public static final int leaser = 2131361852;
		public static final int leasing_mode = 2131361925;
		/**
		 * lineup_pay is 2131361827 and linebelow_pay 2131361828. privilege_amount sits at
		 * 2131361829, before lineup_pays at 2131361830.
		 */
		public static final int linebelow_pay = 2131361828;
		public static final int lineup_pay = 2131361827;
		public static final int lineup_pays = 2131361830;
		public static final int loading = 2131361815;
		public static final int login = 2131361849;
		public static final int login_account = 2131361844;
		public static final int login_name = 2131361848;
		public static final int login_password = 2131361845;
		public static final int loginout = 2131361955;
		public static final int look_nearby_house = 2131361945;
		/**
		 * man and woman are 2131361899 and 2131361900, followed by pick_gender at 2131361901.
		 * gender itself is 2131361888.
		 */
		public static final int man = 2131361899;
		public static final int mating = 2131361972;
		public static final int merchant = 2131361854;
		public static final int min_rent = 2131361980;
		public static final int mobile = 2131361896;
		public static final int more_reserve = 2131362009;
		public static final int my_collect = 2131361913;
		public static final int my_collect_note = 2131361914;
		public static final int need_update = 2131361832;
		/**
		 * The password texts pair each label with its hint one above it: old_pwd at 2131361876/77,
		 * new_pwd at 2131361878/79 and new_pwd_confirm at 2131361880/81. btn_update follows at
		 * 2131361882.
		 */
		public static final int new_pwd = 2131361878;
		public static final int new_pwd_confirm = 2131361880;
		public static final int new_pwd_confirm_hint = 2131361881;
		public static final int new_pwd_hint = 2131361879;
		public static final int next = 2131361871;
		public static final int next_update = 2131362017;
		public static final int no_moredata = 2131362008;
		/**
		 * notification_message (2131361939), notification (2131361940) and
		 * notification_message_note (2131361941) are adjacent, with the plain name in the middle.
		 */
		public static final int notification = 2131361940;
		public static final int notification_message = 2131361939;
		public static final int notification_message_note = 2131361941;
		public static final int now_update = 2131362018;
		/**
		 * Several payment strings have near-identical names but separate values: on_line_pay_money
		 * 2131361932, off_line_pay_money 2131361933, offlinepay 2131362007, online_pay 2131362019
		 * and offline_pay 2131362020.
		 */
		public static final int off_line_pay_money = 2131361933;
		public static final int offline_pay = 2131362020;
		public static final int offlinepay = 2131362007;
		public static final int old_pwd = 2131361876;
		public static final int old_pwd_hint = 2131361877;
		public static final int on_line_pay_money = 2131361932;
		public static final int on_pnum = 2131361934;
		public static final int online_pay = 2131362019;
		public static final int operation_error = 2131361816;
		public static final int optional = 2131361898;
		public static final int order = 2131361821;
		public static final int order_manager = 2131361916;
		public static final int order_money = 2131361931;
		public static final int order_no = 2131361822;
		public static final int order_null = 2131361937;
		public static final int order_state = 2131361823;
		public static final int order_sum = 2131361826;
		public static final int out_date = 2131361927;
		public static final int pay_order = 2131362013;
		public static final int pay_rule = 2131361921;
		public static final int people_suitable = 2131361930;
		public static final int personal = 2131361853;
		public static final int pick_gender = 2131361901;
		/**
		 * The picture_ strings lie in two groups: load_image_failed and image_loading at
		 * 2131361799 and 2131361800, then save_succeed, save_fail, next_album and previous_album
		 * at 2131361809 to 2131361812.
		 */
		public static final int picture_image_loading = 2131361800;
		public static final int picture_load_image_failed = 2131361799;
		public static final int picture_next_album = 2131361811;
		public static final int picture_previous_album = 2131361812;
		public static final int picture_save_fail = 2131361810;
		public static final int picture_save_succeed = 2131361809;
		public static final int post_code = 2131361966;
		public static final int preset_time = 2131361985;
		public static final int privilege_amount = 2131361829;
		public static final int publish_hint = 2131361973;
		/**
		 * The pull_to_refresh header hints count up normal, normal2, ready, loading, last_time
		 * from 2131361801 to 2131361805. footer_hint_ready, no_more_data and network_error follow
		 * at 2131361806 to 2131361808.
		 */
		public static final int pull_to_refresh_footer_hint_ready = 2131361806;
		public static final int pull_to_refresh_header_hint_loading = 2131361804;
		public static final int pull_to_refresh_header_hint_normal = 2131361801;
		public static final int pull_to_refresh_header_hint_normal2 = 2131361802;
		public static final int pull_to_refresh_header_hint_ready = 2131361803;
		public static final int pull_to_refresh_header_last_time = 2131361805;
		public static final int pull_to_refresh_network_error = 2131361808;
		public static final int pull_to_refresh_no_more_data = 2131361807;
		/**
		 * The label strings run pull 2131361833, release 2131361834, refreshing 2131361835, tap
		 * 2131361836 and update_time 2131361837. So release comes before refreshing by value,
		 * though not by name.
		 */
		public static final int pull_to_refresh_pull_label = 2131361833;
		public static final int pull_to_refresh_refreshing_label = 2131361835;
		public static final int pull_to_refresh_release_label = 2131361834;
		public static final int pull_to_refresh_tap_label = 2131361836;
		public static final int pull_to_refresh_update_time = 2131361837;
		public static final int pull_up_more_test = 2131361839;
		/**
		 * The pushmsg_center strings open the String block: no_more_msg 2131361792, pull_up_text
		 * 2131361793, pull_down_text 2131361794, pull_release_text 2131361795,
		 * pull_down_update_time 2131361796 and load_more_ongoing_text 2131361797.
		 */
		public static final int pushmsg_center_load_more_ongoing_text = 2131361797;
		public static final int pushmsg_center_no_more_msg = 2131361792;
		public static final int pushmsg_center_pull_down_text = 2131361794;
		public static final int pushmsg_center_pull_down_update_time = 2131361796;
		public static final int pushmsg_center_pull_release_text = 2131361795;
		public static final int pushmsg_center_pull_up_text = 2131361793;
		public static final int pwd_question = 2131361883;
		public static final int pwd_question_note = 2131361884;
		public static final int recipients = 2131361962;
		public static final int recommend = 2131361977;
		/**
		 * The registration texts run in one stretch, from register at 2131361846 to
		 * reg_confirm_pwd_hint at 2131361865. reg_pwd_hint, at 2131361863, is two above reg_pwd
		 * because set_pwd takes 2131361862. reg_confirm_pwd and its hint, by contrast, are
		 * adjacent at 2131361864 and 2131361865.
		 */
		public static final int reg_acc_hint = 2131361856;
		public static final int reg_acc_merchant_hint = 2131361858;
		public static final int reg_confirm_pwd = 2131361864;
		public static final int reg_confirm_pwd_hint = 2131361865;
		public static final int reg_forget_hint = 2131361857;
		public static final int reg_pwd = 2131361861;
		public static final int reg_pwd_hint = 2131361863;
		public static final int register = 2131361846;
		public static final int register_account = 2131361855;
		public static final int register_check_code = 2131361859;
		public static final int register_date = 2131361889;
		public static final int register_login = 2131361938;
		public static final int remark_total = 2131361968;
		public static final int rent_amount = 2131362001;
		public static final int reply_comment_hint = 2131362167;
		public static final int required = 2131361897;
		public static final int resend = 2131361867;
		public static final int reserve = 2131361917;
		public static final int rest_pwd_login = 2131361870;
		public static final int rz_manager = 2131361942;
		public static final int rz_manager_note = 2131361943;
		public static final int save = 2131361903;
		public static final int search = 2131361819;
		public static final int search_detail_house = 2131361979;
		public static final int search_hint = 2131361820;
		public static final int second_resend = 2131361868;
		public static final int security_phone_code = 2131361860;
		public static final int select = 2131361850;
		public static final int sendto = 2131361869;
		public static final int service = 2131361971;
		public static final int service_mobile = 2131361814;
		public static final int service_phone = 2131361947;
		public static final int service_three = 2131361990;
		public static final int service_two = 2131361989;
		public static final int set_head_icon = 2131361906;
		public static final int set_pwd = 2131361862;
		public static final int sett = 2131361978;
		public static final int settings = 2131361831;
		public static final int share = 2131361953;
		public static final int sharen_privilege = 2131361946;
		public static final int short_publish = 2131361974;
		public static final int start_date = 2131361824;
		public static final int start_search = 2131361936;
		public static final int startdate = 2131361981;
		public static final int sub_order = 2131361935;
		public static final int submit = 2131361959;
		public static final int sumto = 2131361983;
		public static final int supporting_facility = 2131361919;
		/**
		 * tagN equals 2131361990 plus N for N from 1 to 10, the base being service_three, so tag1
		 * is 2131361991 and tag10 is 2131362000. The listing puts tag10 second.
		 */
		public static final int tag1 = 2131361991;
		public static final int tag10 = 2131362000;
		public static final int tag2 = 2131361992;
		public static final int tag3 = 2131361993;
		public static final int tag4 = 2131361994;
		public static final int tag5 = 2131361995;
		public static final int tag6 = 2131361996;
		public static final int tag7 = 2131361997;
		public static final int tag8 = 2131361998;
		public static final int tag9 = 2131361999;
		public static final int tel_mobile = 2131361963;
		public static final int tenant = 2131361851;
		public static final int time_limit = 2131361928;
		public static final int total_evaluate = 2131361918;
		public static final int traffic = 2131361969;
		public static final int unrefund = 2131362014;
		public static final int update_note = 2131361956;
		public static final int update_pwd = 2131361874;
		public static final int update_pwd_note = 2131361875;
		public static final int update_version = 2131361950;
		public static final int updating = 2131361840;
		public static final int uploading = 2131362163;
		public static final int user_exit_tip = 2131361843;
		public static final int user_name = 2131361886;
		public static final int user_set_head_photo_album = 2131361905;
		public static final int user_set_head_photograph = 2131361904;
		public static final int warm_prompt = 2131362016;
		/**
		 * The six weibosdk_demo_toast strings count up auth success, failed, canceled at
		 * 2131362021 to 2131362023, then share success, failed, canceled at 2131362024 to
		 * 2131362026. Within each trio this is the reverse of the alphabetical order.
		 */
		public static final int weibosdk_demo_toast_auth_canceled = 2131362023;
		public static final int weibosdk_demo_toast_auth_failed = 2131362022;
		public static final int weibosdk_demo_toast_auth_success = 2131362021;
		public static final int weibosdk_demo_toast_share_canceled = 2131362026;
		public static final int weibosdk_demo_toast_share_failed = 2131362025;
		public static final int weibosdk_demo_toast_share_success = 2131362024;
		public static final int woman = 2131361900;
		public static final int word = 2131361975;
		public static final int xsearch_loading = 2131361798;
		public static final int z_add_building = 2131362164;
		public static final int z_add_contact_info = 2131362165;
		/**
		 * Each z_basic label has its hint one above it. There are thirteen such pairs, from
		 * z_basic_resource_type at 2131362062/63 to z_basic_sketch at 2131362086/87; for example,
		 * z_basic_fitment is 2131362080 and z_basic_fitment_hint is 2131362081.
		 */
		public static final int z_basic_fitment = 2131362080;
		public static final int z_basic_fitment_hint = 2131362081;
		public static final int z_basic_floor = 2131362082;
		public static final int z_basic_floor_hint = 2131362083;
		public static final int z_basic_galleryful = 2131362078;
		public static final int z_basic_galleryful_hint = 2131362079;
		public static final int z_basic_house_num = 2131362068;
		public static final int z_basic_house_num_hint = 2131362069;
		public static final int z_basic_mating = 2131362084;
		public static final int z_basic_mating_hint = 2131362085;
		public static final int z_basic_proportion = 2131362076;
		public static final int z_basic_proportion_hint = 2131362077;
		public static final int z_basic_resource = 2131362064;
		public static final int z_basic_resource_hint = 2131362065;
		public static final int z_basic_resource_name = 2131362070;
		public static final int z_basic_resource_name_hint = 2131362071;
		public static final int z_basic_resource_title = 2131362074;
		public static final int z_basic_resource_title_hint = 2131362075;
		public static final int z_basic_resource_type = 2131362062;
		public static final int z_basic_resource_type_hint = 2131362063;
		public static final int z_basic_second_class = 2131362066;
		public static final int z_basic_second_class_hint = 2131362067;
		public static final int z_basic_sketch = 2131362086;
		public static final int z_basic_sketch_hint = 2131362087;
		public static final int z_basic_work_count = 2131362072;
		public static final int z_basic_work_count_hint = 2131362073;
		/**
		 * z_build_address is 2131362042, and the value one above it, 2131362043, is
		 * z_build_house_hint. z_build_name and z_build_total then pair with their hints at
		 * 2131362044/45 and 2131362046/47.
		 */
		public static final int z_build_address = 2131362042;
		public static final int z_build_house_hint = 2131362043;
		public static final int z_build_name = 2131362044;
		public static final int z_build_name_hint = 2131362045;
		public static final int z_build_total = 2131362046;
		public static final int z_build_total_hint = 2131362047;
		public static final int z_building_address_hint = 2131362058;
		public static final int z_building_address_housenoto = 2131362061;
		public static final int z_building_address_noto = 2131362059;
		public static final int z_building_city = 2131362056;
		public static final int z_building_city_hint = 2131362057;
		public static final int z_checkin_businesscard = 2131362130;
		public static final int z_checkin_idcard = 2131362129;
		public static final int z_checkin_other = 2131362134;
		public static final int z_checkin_other_hint = 2131362135;
		public static final int z_checkin_other_noto = 2131362136;
		public static final int z_checkin_reception = 2131362131;
		public static final int z_checkin_topaytype = 2131362132;
		public static final int z_checkin_topaytype_hint = 2131362133;
		public static final int z_company_email = 2131362033;
		public static final int z_company_register = 2131362032;
		public static final int z_confirm_mode = 2131362097;
		public static final int z_contact_add_confirm = 2131362096;
		public static final int z_contact_add_email = 2131362094;
		public static final int z_contact_add_email_hint = 2131362095;
		/**
		 * The contact-add labels also pair with hints one above: name at 2131362088/89, mobile at
		 * 2131362090/91, tel at 2131362092/93 and email at 2131362094/95. z_contact_add_confirm
		 * follows at 2131362096.
		 */
		public static final int z_contact_add_mobile = 2131362090;
		public static final int z_contact_add_mobile_hint = 2131362091;
		public static final int z_contact_add_name = 2131362088;
		public static final int z_contact_add_name_hint = 2131362089;
		public static final int z_contact_add_tel = 2131362092;
		public static final int z_contact_add_tel_hint = 2131362093;
		public static final int z_data_settlement = 2131362146;
		/**
		 * Each price-rule period starts with its rule title. Day is at 2131362110, with
		 * z_day_price_left at 2131362111 and z_day_price_mindate_right at 2131362113;
		 * z_price_unseet sits at 2131362112. Month takes 2131362122 to 2131362124. Hour takes
		 * 2131362125 to 2131362128, and only hour has a separate right text, at 2131362127.
		 */
		public static final int z_day_price_left = 2131362111;
		public static final int z_day_price_mindate_right = 2131362113;
		public static final int z_day_price_rule = 2131362110;
		public static final int z_gathering_setting = 2131362138;
		public static final int z_hour_price_left = 2131362126;
		public static final int z_hour_price_right = 2131362127;
		public static final int z_hour_price_rule = 2131362125;
		public static final int z_hourh_price_mindate_right = 2131362128;
		public static final int z_house = 2131362035;
		public static final int z_input_infotra_surrounding = 2131362055;
		public static final int z_input_infotra_traffic = 2131362054;
		public static final int z_invoice = 2131362104;
		public static final int z_jump_lease = 2131362038;
		public static final int z_jump_tenant = 2131362039;
		/**
		 * The settlement strings run from z_settlement at 2131362139 to z_lease_ebank_licence at
		 * 2131362162. Within that run, the alipay account and nickname, and the ebank sub, aname
		 * and openaccount, are each followed directly by their hints.
		 */
		public static final int z_lease_alipay_nickname = 2131362151;
		public static final int z_lease_alipay_nickname_hint = 2131362152;
		public static final int z_lease_alipayaccount = 2131362149;
		public static final int z_lease_alipayaccount_hint = 2131362150;
		public static final int z_lease_ebank_aname = 2131362158;
		public static final int z_lease_ebank_aname_hint = 2131362159;
		public static final int z_lease_ebank_licence = 2131362162;
		public static final int z_lease_ebank_name = 2131362155;
		public static final int z_lease_ebank_openaccount = 2131362160;
		public static final int z_lease_ebank_openaccount_hint = 2131362161;
		public static final int z_lease_ebank_sub = 2131362156;
		public static final int z_lease_ebank_sub_hint = 2131362157;
		public static final int z_lease_ebankaccount = 2131362154;
		public static final int z_lease_metrofragnet_max = 2131362166;
		/**
		 * z_lease_mode (2131362100) and z_refund_mode (2131362101) break the label-plus-one rule.
		 * Their hints are six above, at 2131362106 and 2131362107, because the intervening values
		 * go to z_refund_mode, z_service_confirm, z_pay_mode_hint, z_invoice and z_select, and
		 * then to z_lease_mode_hint itself.
		 */
		public static final int z_lease_mode = 2131362100;
		public static final int z_lease_mode_hint = 2131362106;
		public static final int z_lesser = 2131362037;
		public static final int z_metro = 2131362048;
		public static final int z_metro_hint = 2131362049;
		public static final int z_month_price_left = 2131362123;
		public static final int z_month_price_mindate_right = 2131362124;
		public static final int z_month_price_rule = 2131362122;
		public static final int z_myorder = 2131362036;
		public static final int z_order_confirm = 2131362040;
		public static final int z_order_refuse = 2131362041;
		public static final int z_pay_mode_hint = 2131362103;
		public static final int z_pay_type = 2131362098;
		public static final int z_payrule_select = 2131362099;
		public static final int z_person_register = 2131362031;
		/**
		 * The price-field strings pair a left text with a hint: date at 2131362114/15 and amount
		 * at 2131362116/17. Then come z_price_month_amount_hint at 2131362118,
		 * z_price_mindate_left at 2131362119, and the refund rule with its hint at 2131362120/21.
		 */
		public static final int z_price_amount_hint = 2131362117;
		public static final int z_price_amount_left = 2131362116;
		public static final int z_price_date_hint = 2131362115;
		public static final int z_price_date_left = 2131362114;
		public static final int z_price_mindate_left = 2131362119;
		public static final int z_price_month_amount_hint = 2131362118;
		public static final int z_price_refund_rule = 2131362120;
		public static final int z_price_refund_rule_hint = 2131362121;
		public static final int z_price_unseet = 2131362112;
		public static final int z_publish = 2131362034;
		public static final int z_refund_mode = 2131362101;
		public static final int z_refund_mode_hint = 2131362107;
		public static final int z_refund_payrule = 2131362108;
		public static final int z_refund_payrule_hint = 2131362109;
		public static final int z_resource_titel_dialog_noto = 2131362060;
		public static final int z_select = 2131362105;
		public static final int z_send_email = 2131362141;
		public static final int z_send_shortmsg = 2131362140;
		public static final int z_service_confirm = 2131362102;
		public static final int z_settlement = 2131362139;
		public static final int z_settlement_account = 2131362147;
		public static final int z_settlement_account_alipay = 2131362148;
		public static final int z_settlement_account_ebank = 2131362153;
		public static final int z_settlement_type = 2131362145;
		public static final int z_surrounding = 2131362052;
		public static final int z_surrounding_hint = 2131362053;
		public static final int z_traffic = 2131362050;
		public static final int z_traffic_hint = 2131362051;
		/**
		 * z_warn_publish, z_warn_order and z_warn_comment are 2131362142 to 2131362144. This is
		 * the same publish, order, comment order in which the Id warn rows count up from
		 * 2131297503.
		 */
		public static final int z_warn_comment = 2131362144;
		public static final int z_warn_order = 2131362143;
		public static final int z_warn_publish = 2131362142;
		public static final int z_warn_setting = 2131362137;
	}

	/**
	 * Array's five fields span 2131099648 to 2131099652, six blocks above 2130706432. device_name
	 * is the lowest, and each _key name is directly followed by its _value name: rent_type at
	 * 2131099649/50 and cert_type at 2131099651/52.
	 */
	public static final class Array {
		public static final int cert_type_key = 2131099651;
		public static final int cert_type_value = 2131099652;
		public static final int device_name = 2131099648;
		public static final int rent_type_key = 2131099649;
		public static final int rent_type_value = 2131099650;
	}

	/**
	 * Anim values run in listed order without gaps: 16 fields from 2130968576 to 2130968591, four
	 * blocks above 2130706432. So anim_circle_128 is position 0 and
	 * update_loading_progressbar_anim is position 15.
	 */
	public static final class Anim {
		public static final int anim_circle_128 = 2130968576;
		public static final int fade_in = 2130968577;
		public static final int in_right = 2130968578;
		public static final int out_left = 2130968579;
		/**
		 * popup_buttomout, popup_in, popup_out and popup_topin are 2130968580 to 2130968583 in
		 * name order, so popup_in and popup_out are neighbours at 2130968581 and 2130968582.
		 */
		public static final int popup_buttomout = 2130968580;
		public static final int popup_in = 2130968581;
		public static final int popup_out = 2130968582;
		public static final int popup_topin = 2130968583;
		/**
		 * pull_arrow_down and pull_arrow_up are 2130968584 and 2130968585. push_left_in and
		 * push_left_out, then push_right_in and push_right_out, follow in pairs at 2130968587 to
		 * 2130968590.
		 */
		public static final int pull_arrow_down = 2130968584;
		public static final int pull_arrow_up = 2130968585;
		/**
		 * Anim.push_bottom_in_1 is 2130968586, distinct from Drawable2.push_bottom_in_1 at
		 * 2130837675.
		 */
		public static final int push_bottom_in_1 = 2130968586;
		public static final int push_left_in = 2130968587;
		public static final int push_left_out = 2130968588;
		public static final int push_right_in = 2130968589;
		public static final int push_right_out = 2130968590;
		public static final int update_loading_progressbar_anim = 2130968591;
	}

	/**
	 * Style's 38 fields take 2131427328 to 2131427365, eleven blocks above 2130706432, which is
	 * the highest block here. The listing sorts names by character code, so every name starting
	 * with a capital letter comes before every lowercase one. The values follow yet another order:
	 * AppBaseTheme is the lowest and text_publish_remark_tag the highest.
	 */
	public static final class Style {
		/**
		 * AppBaseTheme and AppTheme are 2131427328 and 2131427329, the first two Style values.
		 */
		public static final int AppBaseTheme = 2131427328;
		public static final int AppTheme = 2131427329;
		public static final int ButtonDemandTheme = 2131427342;
		/**
		 * ButtonTheme (2131427339) and ButtonThemeMargin40 (2131427340) are adjacent, as are
		 * margin_line and margin_line40 at 2131427336 and 2131427337. ButtonDemandTheme lies apart
		 * at 2131427342.
		 */
		public static final int ButtonTheme = 2131427339;
		public static final int ButtonThemeMargin40 = 2131427340;
		/**
		 * EditTextStyle is listed before EditTextTheme but has the higher value, 2131427344
		 * against 2131427343.
		 */
		public static final int EditTextStyle = 2131427344;
		public static final int EditTextTheme = 2131427343;
		/**
		 * PopupAnimation, PopupAnimation_tb and datePopupAnimation are 2131427350 to 2131427352,
		 * one run even though datePopupAnimation is listed far below.
		 */
		public static final int PopupAnimation = 2131427350;
		public static final int PopupAnimation_tb = 2131427351;
		public static final int ScrollTheme = 2131427338;
		public static final int check_device = 2131427356;
		public static final int datePopupAnimation = 2131427352;
		/**
		 * dialog and mydialog are 2131427346 and 2131427347, followed by translucent_notitle and
		 * hour_dialog at 2131427348 and 2131427349.
		 */
		public static final int dialog = 2131427346;
		public static final int help_view = 2131427345;
		public static final int hour_button = 2131427359;
		/**
		 * Style.hour_dialog (2131427349) and Layout.hour_dialog (2130903055) share only the name.
		 * hour_button is a separate style at 2131427359.
		 */
		public static final int hour_dialog = 2131427349;
		/**
		 * The four lease_ styles are 2131427361 to 2131427364 in listed order: relative,
		 * textview_main, textview_noto, textview_right_point.
		 */
		public static final int lease_relative_style = 2131427361;
		public static final int lease_textview_main_style = 2131427362;
		public static final int lease_textview_noto_style = 2131427363;
		public static final int lease_textview_right_point_style = 2131427364;
		public static final int left_line = 2131427333;
		public static final int line = 2131427331;
		public static final int line_dd = 2131427330;
		public static final int line_vertical = 2131427332;
		public static final int main_tab_bottom = 2131427341;
		public static final int margin_line = 2131427336;
		public static final int margin_line40 = 2131427337;
		public static final int mydialog = 2131427347;
		public static final int order_line = 2131427335;
		public static final int order_text = 2131427358;
		/**
		 * ratingBar_finish, ratingBar_publish and ratingBar_smile are 2131427353 to 2131427355.
		 * The capital B is part of each name; Drawable2 has lowercase ratingbar_publish and
		 * ratingbar_smile with other values.
		 */
		public static final int ratingBar_finish = 2131427353;
		public static final int ratingBar_publish = 2131427354;
		public static final int ratingBar_smile = 2131427355;
		public static final int search_left_line = 2131427334;
		public static final int shard_dialog_button = 2131427360;
		public static final int text_left = 2131427357;
		/**
		 * text_publish_remark_tag, at 2131427365, is the highest Style value, 37 above
		 * AppBaseTheme.
		 */
		public static final int text_publish_remark_tag = 2131427365;
		public static final int translucent_notitle = 2131427348;
	}

	/**
	 * braberel is 2131034112 (0x7F050000) and xbg_search is the next value.
	 */
	public static final class Xml {
		/**
		 * Xml is the block five steps of 65536 above 2130706432, between Anim and Array, and these
		 * two fields are all it holds.
		 */
		public static final int braberel = 2131034112;
		public static final int xbg_search = 2131034113;
	}

	/**
	 * Attr's 11 values, 2130771968 to 2130771978, make up the lowest block, one step of 65536
	 * above 2130706432. right_width, at the block start, feeds Styleable.swipelistviewstyle. The
	 * other ten, from 2130771969 on, are exactly the elements of Styleable.NumberPicker in
	 * ascending order, so editing a value here without matching the arrays leaves the arrays
	 * holding different numbers.
	 */
	public static final class Attr {
		/**
		 * isEnable is listed first but holds the highest Attr value, 2130771978, which is why it
		 * sits at index 9 of Styleable.NumberPicker.
		 */
		public static final int isEnable = 2130771978;
		public static final int itemNumber = 2130771974;
		public static final int lineColor = 2130771975;
		public static final int maskHight = 2130771976;
		public static final int noEmpty = 2130771977;
		/**
		 * normalTextColor, at 2130771969, is the smallest NumberPicker attribute and so element 0
		 * of Styleable.NumberPicker. normalTextSize, selecredTextColor, selecredTextSize,
		 * unitHight, itemNumber, lineColor, maskHight and noEmpty follow one step apart.
		 */
		public static final int normalTextColor = 2130771969;
		public static final int normalTextSize = 2130771970;
		/**
		 * right_width is 2130771968, the first Attr value and the only element of
		 * Styleable.swipelistviewstyle.
		 */
		public static final int right_width = 2130771968;
		public static final int selecredTextColor = 2130771971;
		public static final int selecredTextSize = 2130771972;
		public static final int unitHight = 2130771973;
	}

	/**
	 * Styleable mixes two kinds of int. The NumberPicker_ and swipelistviewstyle_ fields are
	 * positions into the two arrays below, while the arrays hold Attr values. Position k of
	 * NumberPicker holds 2130771969 plus k, so the index constants line up with the right
	 * attribute only while the array stays in ascending order. Both kinds are ints, so the
	 * compiler cannot tell NumberPicker_isEnable (9) from Attr.isEnable (2130771978).
	 */
	public static final class Styleable {
		/**
		 * NumberPicker_isEnable is 9, and NumberPicker[9] is 2130771978, the value of
		 * Attr.isEnable.
		 */
		public static final int NumberPicker_isEnable = 9;
		/**
		 * NumberPicker_itemNumber is 5, and NumberPicker[5] is 2130771974, matching
		 * Attr.itemNumber. lineColor, maskHight and noEmpty continue at positions 6, 7 and 8.
		 */
		public static final int NumberPicker_itemNumber = 5;
		public static final int NumberPicker_lineColor = 6;
		public static final int NumberPicker_maskHight = 7;
		public static final int NumberPicker_noEmpty = 8;
		/**
		 * NumberPicker_normalTextColor is 0, and NumberPicker[0] is 2130771969, matching
		 * Attr.normalTextColor. The four text entries take positions 0 to 3.
		 */
		public static final int NumberPicker_normalTextColor = 0;
		public static final int NumberPicker_normalTextSize = 1;
		public static final int NumberPicker_selecredTextColor = 2;
		public static final int NumberPicker_selecredTextSize = 3;
		/**
		 * NumberPicker_unitHight is 4, selecting 2130771973, the value of Attr.unitHight.
		 */
		public static final int NumberPicker_unitHight = 4;
		/**
		 * swipelistviewstyle_right_width is 0, the only valid index into swipelistviewstyle, whose
		 * single element is Attr.right_width, 2130771968.
		 */
		public static final int swipelistviewstyle_right_width = 0;
		/**
		 * NumberPicker holds ten Attr values, 2130771969 to 2130771978, written as literals rather
		 * than as Attr references, so they stay equal to Attr only while both are edited together.
		 * Swapping two elements would make the index constants above read each other's attribute;
		 * for example, NumberPicker_isEnable would then pick whatever sits at position 9.
		 */
		public static final int[] NumberPicker = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
				2130771974, 2130771975, 2130771976, 2130771977, 2130771978};
		/**
		 * swipelistviewstyle holds one element at index 0, the value 2130771968 of
		 * Attr.right_width. Any other index throws ArrayIndexOutOfBoundsException.
		 */
		public static final int[] swipelistviewstyle = {2130771968};
	}
}
