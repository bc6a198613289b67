package com.biz.bizworld;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int account_manage = 2131165304;
        public static int add = 2131165305;
        public static int back = 2131165308;
        public static int bin = 2131165309;
        public static int bizworld_bg = 2131165310;
        public static int briefcase = 2131165311;
        public static int business_card = 2131165320;
        public static int cake = 2131165321;
        public static int call = 2131165322;
        public static int camera = 2131165323;
        public static int circle = 2131165324;
        public static int company = 2131165344;
        public static int document = 2131165350;
        public static int edit_profile = 2131165351;
        public static int email = 2131165352;
        public static int envelope = 2131165353;
        public static int eye = 2131165354;
        public static int facebook = 2131165355;
        public static int flip = 2131165356;
        public static int forward_arrow = 2131165357;
        public static int gallery = 2131165358;
        public static int genders = 2131165359;
        public static int globe = 2131165360;
        public static int google = 2131165361;
        public static int graph = 2131165364;
        public static int hamburger_icon = 2131165365;
        public static int hidden = 2131165366;
        public static int home = 2131165367;
        public static int ic_launcher_background = 2131165380;
        public static int ic_launcher_foreground = 2131165381;
        public static int instagram = 2131165394;
        public static int location = 2131165395;
        public static int logo_app_name = 2131165396;
        public static int logout = 2131165397;
        public static int person = 2131165471;
        public static int plus = 2131165472;
        public static int qr = 2131165473;
        public static int refresh_icon = 2131165474;
        public static int save = 2131165475;
        public static int scan_biz_card = 2131165476;
        public static int scan_biz_qr = 2131165477;
        public static int scan_qr = 2131165478;
        public static int search_icon = 2131165479;
        public static int share_icon = 2131165480;
        public static int smartphone = 2131165481;
        public static int splash = 2131165482;
        public static int square_logo = 2131165483;
        public static int transactions = 2131165487;
        public static int upload_icon = 2131165488;
        public static int user = 2131165489;
        public static int whatsapp = 2131165490;
        public static int wifi_off = 2131165491;
        public static int youtube = 2131165492;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name = 2131755038;
        public static int default_web_client_id = 2131755080;
        public static int gcm_defaultSenderId = 2131755088;
        public static int google_api_key = 2131755089;
        public static int google_app_id = 2131755090;
        public static int google_crash_reporting_api_key = 2131755091;
        public static int google_storage_bucket = 2131755092;
        public static int project_id = 2131755278;
        public static int title_activity_account_management = 2131755296;
        public static int title_activity_add_company = 2131755297;
        public static int title_activity_biz_card_detail = 2131755298;
        public static int title_activity_create_profile = 2131755299;
        public static int title_activity_dashboard = 2131755300;
        public static int title_activity_dashboard_opions = 2131755301;
        public static int title_activity_edit_profile = 2131755302;
        public static int title_activity_razorpay = 2131755303;
        public static int title_activity_registration_from_email = 2131755304;
        public static int title_activity_scan = 2131755305;
        public static int title_activity_scan_card_create_profile = 2131755306;
        public static int title_activity_splash = 2131755307;
        public static int title_activity_transaction_history = 2131755308;
        public static int title_activity_upload_business_card = 2131755309;
        public static int title_activity_upload_documents = 2131755310;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_BizWorld = 2131821161;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;

        private xml() {
        }
    }

    public static final class color {
        public static int biz_primary = 2131034145;
        public static int biz_secondary = 2131034146;
        public static int black = 2131034147;
        public static int purple_200 = 2131035056;
        public static int purple_500 = 2131035057;
        public static int purple_700 = 2131035058;
        public static int teal_200 = 2131035071;
        public static int teal_700 = 2131035072;
        public static int white = 2131035077;

        private color() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }
}
