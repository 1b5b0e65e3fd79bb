/*
 * Int identifiers for named strings: the app name, the setting and share labels, and service
 * configuration keys such as project_id and google_app_id. Like the other classes here the fields
 * are non-final, so they are read at run time.
 */
package photogrid.photocollagemaker.photoeditor.squarepic;

public final class R$string {
    public static int app_name = 2131755055;
    public static int default_web_client_id = 2131755117;
    public static int firebase_database_url = 2131755179;
    public static int gcm_defaultSenderId = 2131755185;
    public static int google_api_key = 2131755187;
    public static int google_app_id = 2131755188;
    public static int google_crash_reporting_api_key = 2131755189;
    public static int google_storage_bucket = 2131755190;
    public static int project_id = 2131755345;
    /**
     * The setting entries run in name order from 2131755367, but setting_feedback at 2131755369 is
     * followed by setting_privacy at 2131755377, so the values are not contiguous.
     */
    public static int setting = 2131755367;
    public static int setting_cancel_subscription = 2131755368;
    public static int setting_feedback = 2131755369;
    public static int setting_privacy = 2131755377;
    public static int setting_rate = 2131755378;
    public static int setting_save_path = 2131755379;
    public static int setting_share = 2131755380;
    public static int setting_version = 2131755381;
    public static int share_app_describe = 2131755382;
    public static int share_facebook = 2131755383;
    public static int share_instagram = 2131755384;
    public static int share_more = 2131755385;
    public static int share_save_success = 2131755386;
    public static int share_twitter = 2131755387;
}
