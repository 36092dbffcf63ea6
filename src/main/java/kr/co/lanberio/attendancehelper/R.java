package kr.co.lanberio.attendancehelper;

public final class R {
    private R() {}

    public static final class array {
        public static final int bootstrap_dropdown_example_data = 2130903041;

        private array() {}
    }

    public static final class color {
        public static final int black = 2131099682;
        public static final int btn_active_edge = 2131099708;
        public static final int btn_active_fill = 2131099709;
        public static final int btn_default_edge = 2131099710;
        public static final int btn_default_fill = 2131099711;
        public static final int btn_disabled_edge = 2131099712;
        public static final int btn_disabled_fill = 2131099713;
        public static final int btn_press_color = 2131099714;
        public static final int colorAccent = 2131099721;
        public static final int colorPrimary = 2131099722;
        public static final int colorPrimaryDark = 2131099723;
        public static final int custom_active_edge = 2131099735;
        public static final int custom_active_fill = 2131099736;
        public static final int custom_default_edge = 2131099737;
        public static final int custom_default_fill = 2131099738;
        public static final int custom_disabled_edge = 2131099739;
        public static final int custom_disabled_fill = 2131099740;
        public static final int purple_200 = 2131100423;
        public static final int purple_500 = 2131100424;
        public static final int purple_700 = 2131100425;
        public static final int sub_btn_active_edge = 2131100432;
        public static final int sub_btn_active_fill = 2131100433;
        public static final int sub_btn_default_edge = 2131100434;
        public static final int sub_btn_default_fill = 2131100435;
        public static final int sub_btn_disabled_edge = 2131100436;
        public static final int sub_btn_disabled_fill = 2131100437;
        public static final int teal_200 = 2131100444;
        public static final int teal_700 = 2131100445;
        public static final int white = 2131100448;

        private color() {}
    }

    public static final class dimen {
        public static final int default_circle_size = 2131165328;
        public static final int default_padding = 2131165329;
        public static final int micro_padding = 2131165793;

        private dimen() {}
    }

    public static final class drawable {
        public static final int aaaa = 2131230761;
        public static final int banner = 2131230843;
        public static final int ic_launcher_background = 2131230884;
        public static final int ic_launcher_foreground = 2131230885;
        public static final int round_button = 2131230965;

        private drawable() {}
    }

    public static final class font {
        public static final int font_custom = 2131296256;
        public static final int maruburibold = 2131296257;
        public static final int maruburiextralight = 2131296258;
        public static final int maruburilight = 2131296259;
        public static final int maruburiregular = 2131296260;
        public static final int maruburisemibold = 2131296261;

        private font() {}
    }

    public static final class id {
        public static final int btnGoToWork = 2131361893;
        public static final int btnJobAdvertisement = 2131361894;
        public static final int btnLeaveWork = 2131361895;
        public static final int btnMyInfo = 2131361896;
        public static final int btnMyWork = 2131361897;
        public static final int btnNotice = 2131361898;
        public static final int btnPrivacyPolicy = 2131361899;
        public static final int btnRefresh = 2131361900;
        public static final int btnRegistration = 2131361901;
        public static final int btnTermsOfUse = 2131361902;
        public static final int btnWork = 2131361903;
        public static final int drawer = 2131361975;
        public static final int layoutBody = 2131362746;
        public static final int main_drawer_view = 2131362758;
        public static final int manuTitle = 2131362759;
        public static final int menuAttendance = 2131363719;
        public static final int menuHelp = 2131363720;
        public static final int menuJobAdvertisement = 2131363721;
        public static final int menuMyCalendar = 2131363722;
        public static final int menuMyInfo = 2131363723;
        public static final int menuNotice = 2131363724;
        public static final int menuWorkerRegistration = 2131363725;
        public static final int noti_message = 2131363775;
        public static final int noti_title = 2131363776;
        public static final int pager = 2131363787;
        public static final int payCheck = 2131363796;
        public static final int tab_layout = 2131363897;
        public static final int toolbar = 2131363932;
        public static final int tvCenter = 2131363944;
        public static final int tvCenterInfo = 2131363945;
        public static final int tvConnection = 2131363946;
        public static final int tvNow = 2131363947;
        public static final int tvTitle = 2131363948;
        public static final int webView = 2131364300;

        private id() {}
    }

    public static final class layout {
        public static final int activity_dispatch = 2131558428;
        public static final int activity_help = 2131558429;
        public static final int activity_home = 2131558430;
        public static final int activity_inform = 2131558431;
        public static final int activity_labor_contract = 2131558432;
        public static final int activity_main = 2131558433;
        public static final int activity_my_calendar = 2131558434;
        public static final int activity_my_info = 2131558435;
        public static final int activity_my_page = 2131558436;
        public static final int activity_notice = 2131558437;
        public static final int activity_setting = 2131558438;
        public static final int activity_worker_registration = 2131558439;
        public static final int fragment_one = 2131558457;
        public static final int fragment_three = 2131558458;
        public static final int fragment_two = 2131558459;
        public static final int navigation_header = 2131558511;
        public static final int noti_popup = 2131558512;

        private layout() {}
    }

    public static final class menu {
        public static final int menu_main = 2131689472;
        public static final int menu_navigation = 2131689473;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_background = 2131755009;
        public static final int ic_launcher_foreground = 2131755010;
        public static final int ic_launcher_monochrome = 2131755011;
        public static final int ic_launcher_round = 2131755012;

        private mipmap() {}
    }

    public static final class string {
        public static final int allMenu = 2131886107;
        public static final int app_name = 2131886109;
        public static final int btnGoToWork = 2131886117;
        public static final int btnLeaveWork = 2131886118;
        public static final int btnLogout = 2131886119;
        public static final int btnPrivacyPolicy = 2131886120;
        public static final int btnTermsOfUse = 2131886121;
        public static final int default_web_client_id = 2131886146;
        public static final int drawer_closed = 2131886147;
        public static final int drawer_opened = 2131886148;
        public static final int gcm_defaultSenderId = 2131886162;
        public static final int goToWorkInfo = 2131886166;
        public static final int google_api_key = 2131886167;
        public static final int google_app_id = 2131886168;
        public static final int google_crash_reporting_api_key = 2131886169;
        public static final int google_storage_bucket = 2131886170;
        public static final int hello_blank_fragment = 2131886171;
        public static final int menuAttendance = 2131886212;
        public static final int menuDispatchInfo = 2131886213;
        public static final int menuHelp = 2131886214;
        public static final int menuJobAdvertisement = 2131886215;
        public static final int menuMyCalendar = 2131886216;
        public static final int menuMyInfo = 2131886217;
        public static final int menuMyPage = 2131886218;
        public static final int menuNotice = 2131886219;
        public static final int menuSetting = 2131886220;
        public static final int menuWorkerRegistration = 2131886221;
        public static final int noCenter = 2131886284;
        public static final int noWork = 2131886285;
        public static final int off = 2131886286;
        public static final int on = 2131886287;
        public static final int payCheck = 2131886293;
        public static final int project_id = 2131886294;
        public static final int refresh = 2131886295;
        public static final int setting = 2131886300;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131951625;
        public static final int Theme_AttendanceHelper = 2131952158;
        public static final int description_label = 2131952724;
        public static final int example_container = 2131952725;
        public static final int example_title = 2131952726;
        public static final int home_button = 2131952727;
        public static final int progress_example = 2131952728;
        public static final int progress_weight_container = 2131952729;
        public static final int title_text = 2131952730;
        public static final int wrapping_button = 2131952731;
        public static final int wrapping_fa_text = 2131952732;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;

        private xml() {}
    }
}
