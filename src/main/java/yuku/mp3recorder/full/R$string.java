package yuku.mp3recorder.full;

/**
 * Type 0x13; the low 16 bits index the entry, e.g. 0x7f1302c6 is entry 0x2c6, i.e. 710. As in
 * R$id, values rise in ASCII order of name, so neighbouring numbers carry no meaning beyond sort
 * order.
 */
public abstract class R$string {
    public static int about_translators = 0x7f13001b;
    public static int android_market_is_not_installed = 0x7f13001c;
    public static int app_name_alt = 0x7f13001e;
    public static int app_name_branding = 0x7f13001f;
    public static int app_private_folder_is_not_accessible = 0x7f130022;
    /**
     * The append_error_ messages run 0x24–0x28. append_will_cancel_upload at 0x29 is adjacent but
     * not one of them, so select messages by field, not by range.
     */
    public static int append_error_currently_recording = 0x7f130024;
    public static int append_error_existing_file_cannot_parse = 0x7f130025;
    public static int append_error_existing_file_empty = 0x7f130026;
    public static int append_error_filesystem_no_append = 0x7f130027;
    public static int append_error_record_settings_invalid = 0x7f130028;
    public static int append_will_cancel_upload = 0x7f130029;
    public static int are_you_sure_you_want_to_delete_filename = 0x7f13002a;
    public static int at_time = 0x7f13002b;
    public static int build_dist = 0x7f130033;
    public static int cancel = 0x7f13003b;
    public static int could_not_play_this_file_code_exception_message = 0x7f130057;
    public static int current_recording_size = 0x7f130058;
    public static int date_at_time = 0x7f130059;
    public static int default_option = 0x7f13005a;
    public static int desc_pause = 0x7f130062;
    public static int desc_resume = 0x7f130067;
    /**
     * deviceinfo_email_body_dump_1 sorts before the main_ series, so main_1 to main_6 take
     * 0x6c–0x71. Assemble the body by naming each part, not by stepping from one id.
     */
    public static int deviceinfo_email_body_dump_1 = 0x7f13006b;
    public static int deviceinfo_email_body_main_1 = 0x7f13006c;
    public static int deviceinfo_email_body_main_2 = 0x7f13006d;
    public static int deviceinfo_email_body_main_3 = 0x7f13006e;
    public static int deviceinfo_email_body_main_4 = 0x7f13006f;
    public static int deviceinfo_email_body_main_5 = 0x7f130070;
    public static int deviceinfo_email_body_main_6 = 0x7f130071;
    public static int deviceinfo_email_subject = 0x7f130072;
    public static int dialog_delete_delete_recording = 0x7f130073;
    public static int dont_cancel = 0x7f130076;
    public static int dropbox_cancel_all_prompt = 0x7f130077;
    public static int dropbox_connection_not_currently_allowed_action_change = 0x7f130078;
    public static int dropbox_connection_not_currently_allowed_desc = 0x7f130079;
    public static int dropbox_error_message_multiple_apps = 0x7f13007a;
    public static int dropbox_error_message_not_finished = 0x7f13007b;
    public static int dropbox_invalid_access_token_error = 0x7f13007c;
    public static int dropbox_item_status_uploaded_bytes = 0x7f13007d;
    public static int dropbox_loading_getting_account = 0x7f13007e;
    public static int dropbox_logout_prompt = 0x7f13007f;
    public static int dropbox_manual_upload_the_only_file_no_access = 0x7f130080;
    public static int dropbox_manual_upload_the_only_file_warning_already_finished = 0x7f130081;
    public static int dropbox_notif_uploading = 0x7f130082;
    public static int duration_h = 0x7f130083;
    public static int duration_hours = 0x7f130084;
    public static int duration_less_than_min = 0x7f130085;
    public static int duration_m = 0x7f130086;
    public static int duration_mins = 0x7f130087;
    public static int durationpicker_seconds_label = 0x7f13008a;
    public static int external_storage_has_number_mb_free_space_which_is_less_than_number_mb_specified = 0x7f1300c4;
    public static int failed_to_delete_filename_please_delete_it_manually = 0x7f1300c8;
    public static int failed_to_delete_some_items_please_delete_it_manually = 0x7f1300c9;
    public static int failed_to_rename_filename_already_exists = 0x7f1300ca;
    public static int failed_to_rename_filename_please_rename_it_manually = 0x7f1300cb;
    public static int failed_to_start_recording_title = 0x7f1300cc;
    public static int filename_template_add_placeholder_menuitem = 0x7f1300d6;
    public static int filename_template_edit_largen = 0x7f1300d7;
    public static int filename_template_error_empty_tag = 0x7f1300d9;
    public static int filename_template_error_illegal_characters = 0x7f1300da;
    public static int filename_template_error_tag_not_closed = 0x7f1300db;
    public static int filename_template_error_too_long = 0x7f1300dc;
    public static int filename_template_error_unknown_tag = 0x7f1300dd;
    /**
     * Placeholder strings run 0xdf–0xe9 in name order. So hour12_2 (0xe1) precedes hour24_2
     * (0xe2), and largen (0xe3) falls between hour24_2 and minute_2.
     */
    public static int filename_template_placeholder_ampm_1 = 0x7f1300df;
    public static int filename_template_placeholder_dom_2 = 0x7f1300e0;
    public static int filename_template_placeholder_hour12_2 = 0x7f1300e1;
    public static int filename_template_placeholder_hour24_2 = 0x7f1300e2;
    public static int filename_template_placeholder_largen = 0x7f1300e3;
    public static int filename_template_placeholder_minute_2 = 0x7f1300e4;
    public static int filename_template_placeholder_month_2 = 0x7f1300e5;
    public static int filename_template_placeholder_month_3 = 0x7f1300e6;
    public static int filename_template_placeholder_second_2 = 0x7f1300e7;
    public static int filename_template_placeholder_smalln = 0x7f1300e8;
    public static int filename_template_placeholder_year_4 = 0x7f1300e9;
    public static int filename_template_preview_error = 0x7f1300ea;
    public static int filename_template_preview_ok = 0x7f1300eb;
    public static int filename_template_warning_no_placeholders = 0x7f1300ec;
    public static int free_space_is_now_below_number_mb_recording_has_been_stopped = 0x7f1300f0;
    public static int free_space_size = 0x7f1300f1;
    public static int ga_trackingId = 0x7f1300f3;
    public static int gain_dialog_title_for_current_recording = 0x7f1300f4;
    public static int gain_dialog_title_for_settings = 0x7f1300f5;
    public static int gdrive_invalidate_drive_android_api_go_to_settings = 0x7f1300f9;
    public static int gdrive_invalidate_drive_android_api_later = 0x7f1300fa;
    public static int gdrive_invalidate_drive_android_api_message = 0x7f1300fb;
    public static int gdrive_logout_prompt = 0x7f1300fc;
    public static int gdrive_notif_uploading = 0x7f1300fd;
    public static int gdrive_waiting_for_completion = 0x7f1300fe;
    public static int hide_notification_oreo_tutorial = 0x7f130108;
    public static int language_name_loading = 0x7f13010b;
    public static int last_commit_hash = 0x7f13010c;
    public static int list_location_custom_subtitle = 0x7f13010e;
    public static int list_location_custom_title = 0x7f13010f;
    /**
     * Each locale_action_ label is followed at +1 by its _desc string (0x112/0x113 through
     * 0x118/0x119), and the locale_query_status_ entries pair the same way. The adjacency comes
     * from name order, so look up each string by its own field.
     */
    public static int locale_action_pause = 0x7f130112;
    public static int locale_action_pause_desc = 0x7f130113;
    public static int locale_action_record = 0x7f130114;
    public static int locale_action_record_desc = 0x7f130115;
    public static int locale_action_resume = 0x7f130116;
    public static int locale_action_resume_desc = 0x7f130117;
    public static int locale_action_stop = 0x7f130118;
    public static int locale_action_stop_desc = 0x7f130119;
    public static int locale_query_status_no = 0x7f13011c;
    public static int locale_query_status_no_desc = 0x7f13011d;
    public static int locale_query_status_pause = 0x7f13011e;
    public static int locale_query_status_pause_desc = 0x7f13011f;
    public static int locale_query_status_yes = 0x7f130120;
    public static int locale_query_status_yes_desc = 0x7f130121;
    public static int location_cannot_be_written = 0x7f130122;
    public static int menu_email_default_subject = 0x7f130168;
    public static int menu_email_default_to = 0x7f130169;
    public static int menu_open_with = 0x7f13016c;
    public static int no_external_storage_title = 0x7f1301bf;
    public static int no_recordings_yet_in_dir = 0x7f1301c0;
    public static int notif_action_pause = 0x7f1301c2;
    public static int notif_action_resume = 0x7f1301c3;
    public static int notif_action_stop = 0x7f1301c4;
    /**
     * Five channel name strings, 0x1c5–0x1c9. A NotificationChannel takes a user-visible name when
     * it is created. On Android 8.0 and later, a notification whose channel was never created is
     * not shown.
     */
    public static int notification_channel_notification_starter_name = 0x7f1301c5;
    public static int notification_channel_playback_name = 0x7f1301c6;
    public static int notification_channel_recording_name = 0x7f1301c7;
    public static int notification_channel_uploading_name = 0x7f1301c8;
    public static int notification_channel_wifi_server_name = 0x7f1301c9;
    public static int notification_starter_app_name = 0x7f1301ca;
    public static int notification_starter_content_text = 0x7f1301cb;
    public static int notification_starter_enabled_hint = 0x7f1301cc;
    public static int ok = 0x7f1301cf;
    public static int permission_intro = 0x7f1301d6;
    public static int permission_media_description = 0x7f1301d7;
    public static int permission_record_description = 0x7f1301dd;
    public static int permission_settings_link = 0x7f1301df;
    public static int playback_bottombar_ab = 0x7f1301e0;
    public static int playback_bottombar_forward = 0x7f1301e1;
    public static int playback_bottombar_forward_duration_dialog = 0x7f1301e2;
    public static int playback_bottombar_pause = 0x7f1301e3;
    public static int playback_bottombar_repeat = 0x7f1301e4;
    public static int playback_bottombar_rewind = 0x7f1301e5;
    public static int playback_bottombar_rewind_duration_dialog = 0x7f1301e6;
    public static int playback_bottombar_speed = 0x7f1301e8;
    public static int playback_bottombar_speed_item_normal = 0x7f1301e9;
    public static int playback_bottombar_speed_item_x = 0x7f1301ea;
    public static int playback_bottombar_speed_prompt = 0x7f1301eb;
    public static int playback_buttonbar_ab_time_too_short = 0x7f1301ec;
    public static int playback_file_not_on_the_list = 0x7f1301ed;
    public static int please_wait = 0x7f1301ee;
    /**
     * Fields named *_key are ids of the preference key strings, not the keys themselves. Resolve
     * them with getString(id) before reading SharedPreferences. Keep each key's text stable, since
     * stored values are found by that text.
     */
    public static int pref_alternateIcon_key = 0x7f1301ef;
    public static int pref_alwaysPortrait_key = 0x7f1301f2;
    public static int pref_audioSource_key = 0x7f1301f5;
    public static int pref_audioSource_label_unprocessed = 0x7f1301f6;
    /**
     * Non-boolean preferences keep their defaults here as strings next to their keys, e.g.
     * pref_bitrate_aac_default (0x1f8) just before pref_bitrate_aac_key (0x1f9). Boolean defaults
     * live in R$bool instead.
     */
    public static int pref_bitrate_aac_default = 0x7f1301f8;
    public static int pref_bitrate_aac_key = 0x7f1301f9;
    public static int pref_bitrate_default = 0x7f1301fa;
    public static int pref_bitrate_key = 0x7f1301fb;
    public static int pref_bitrate_title = 0x7f1301fc;
    public static int pref_bufferSize_default = 0x7f1301fd;
    public static int pref_bufferSize_key = 0x7f1301fe;
    public static int pref_category_about_title = 0x7f130200;
    public static int pref_category_dropbox_title = 0x7f130201;
    public static int pref_category_gdrive_title = 0x7f130202;
    public static int pref_category_interface_title = 0x7f130204;
    public static int pref_category_recording_title = 0x7f130206;
    public static int pref_category_troubleshooting_title = 0x7f130207;
    public static int pref_displayFilenamesAs_default = 0x7f130208;
    public static int pref_displayFilenamesAs_key = 0x7f130209;
    public static int pref_dropbox_account_key = 0x7f13020b;
    public static int pref_dropbox_account_summary_not_linked = 0x7f13020c;
    public static int pref_dropbox_auto_upload_new_recordings_key = 0x7f13020e;
    public static int pref_dropbox_status_key = 0x7f130210;
    public static int pref_dropbox_status_summary_currently_syncing = 0x7f130211;
    public static int pref_dropbox_status_summary_not_syncing = 0x7f130212;
    public static int pref_dropbox_status_summary_waiting = 0x7f130213;
    /**
     * Dropbox and gdrive keep separate keys, e.g. this one (0x215) and
     * pref_gdrive_sync_enabled_key (0x22a). R$bool has a single
     * pref_auto_upload_sync_enabled_default with no service in its name.
     */
    public static int pref_dropbox_sync_enabled_key = 0x7f130215;
    public static int pref_dropbox_upload_connection_default = 0x7f130217;
    public static int pref_dropbox_upload_connection_entry_value_any = 0x7f130218;
    public static int pref_dropbox_upload_connection_entry_value_wifi = 0x7f130219;
    public static int pref_dropbox_upload_connection_key = 0x7f13021a;
    public static int pref_filenameTemplate_key = 0x7f13021c;
    public static int pref_filenameTemplate_summary = 0x7f13021d;
    public static int pref_filetype_key = 0x7f13021f;
    public static int pref_filetype_title = 0x7f130220;
    public static int pref_freeSpaceUnit_default = 0x7f130221;
    public static int pref_freeSpaceUnit_key = 0x7f130222;
    public static int pref_freeSpaceUnit_label_both = 0x7f130223;
    public static int pref_gain_key = 0x7f130225;
    public static int pref_gdrive_account_key = 0x7f130227;
    public static int pref_gdrive_auto_upload_new_recordings_key = 0x7f130228;
    public static int pref_gdrive_status_key = 0x7f130229;
    public static int pref_gdrive_sync_enabled_key = 0x7f13022a;
    public static int pref_gdrive_upload_connection_key = 0x7f13022c;
    /**
     * This and pref_hideNotification_key are distinct ids. 'O' (0x4f) sorts before '_' (0x5f), so
     * this key gets the lower number (0x22d vs 0x22e).
     */
    public static int pref_hideNotificationOreo_key = 0x7f13022d;
    public static int pref_hideNotification_key = 0x7f13022e;
    public static int pref_ignoreBatteryOptimizations_key = 0x7f130231;
    public static int pref_ignoreBatteryOptimizations_summary_ignoring = 0x7f130232;
    public static int pref_ignoreBatteryOptimizations_summary_not_ignoring = 0x7f130233;
    public static int pref_instantDeleteButton_key = 0x7f130235;
    public static int pref_instantShareButton_key = 0x7f130238;
    public static int pref_language_key = 0x7f13023c;
    public static int pref_ledNotification_key = 0x7f13023e;
    /**
     * The default, key and summary take 0x241–0x243. The summary is a separate string, so its text
     * can change without touching stored values; the key's text cannot.
     */
    public static int pref_minSpace_default = 0x7f130241;
    public static int pref_minSpace_key = 0x7f130242;
    public static int pref_minSpace_summary = 0x7f130243;
    public static int pref_notificationStarter_key = 0x7f130245;
    public static int pref_overrideSampleRate_key = 0x7f130248;
    public static int pref_promptName_key = 0x7f13024a;
    public static int pref_sendDeviceInfo_key = 0x7f130255;
    public static int pref_sendDeviceInfo_title = 0x7f130257;
    public static int pref_showDurationNotif_key = 0x7f130258;
    public static int pref_showSecondsInList_key = 0x7f13025b;
    public static int pref_singleClickPlay_key = 0x7f13025e;
    public static int pref_startWhenAppOpened_key = 0x7f130261;
    public static int pref_stereo_duplicate_audio = 0x7f130264;
    public static int pref_stereo_key = 0x7f130266;
    public static int pref_stereo_no_sound = 0x7f130267;
    public static int pref_vorbis_quality_default = 0x7f13026c;
    public static int pref_vorbis_quality_key = 0x7f13026d;
    public static int pref_vorbis_quality_title = 0x7f13026e;
    public static int pref_wakelockType_default = 0x7f13026f;
    public static int pref_wakelockType_key = 0x7f130270;
    public static int quicksettings_stop_timer_off = 0x7f130274;
    public static int rateapp_prompt = 0x7f130275;
    public static int record_routing_info_nothing = 0x7f130277;
    public static int record_routing_info_title = 0x7f130278;
    public static int record_routing_info_type = 0x7f130279;
    public static int recording_has_been_deleted = 0x7f13027b;
    public static int recording_has_been_renamed = 0x7f13027c;
    public static int recording_limit_is_reached_get_the_full_version_for_unlimited_recording = 0x7f13027e;
    /**
     * Each recording status string has an _alt twin directly after it, e.g. 0x27f and 0x280. The
     * two are separate strings, so editing one leaves its twin as it was.
     */
    public static int recording_paused_status_content = 0x7f13027f;
    public static int recording_paused_status_content_alt = 0x7f130280;
    public static int recording_paused_status_ticker = 0x7f130281;
    public static int recording_paused_status_ticker_alt = 0x7f130282;
    public static int recording_resume_failed = 0x7f130283;
    public static int recording_started_status_content = 0x7f130284;
    public static int recording_started_status_content_alt = 0x7f130285;
    public static int recording_started_status_ticker = 0x7f130286;
    public static int recording_started_status_ticker_alt = 0x7f130287;
    public static int recording_stopped_io_error = 0x7f130288;
    public static int recording_stopped_reason_audio_read_error = 0x7f130289;
    public static int recording_stopped_reason_encoder_io_error = 0x7f13028a;
    public static int recording_stopped_reason_free_space = 0x7f13028b;
    public static int recording_stopped_reason_trial_limit = 0x7f13028d;
    public static int rename_filename_to = 0x7f13028e;
    public static int sample_rate_title = 0x7f13028f;
    public static int send_recording_to_title = 0x7f130295;
    public static int settings_title = 0x7f130297;
    /**
     * size_gb, size_kb and size_mb run 0x29c–0x29e in letter order, not by magnitude, so a unit
     * cannot be picked by stepping from size_kb.
     */
    public static int size_gb = 0x7f13029c;
    public static int size_kb = 0x7f13029d;
    public static int size_mb = 0x7f13029e;
    public static int stereo_not_supported = 0x7f1302a0;
    public static int stop_timer_button_disable = 0x7f1302a1;
    public static int stop_timer_dialog_title = 0x7f1302a2;
    public static int testing_titik3 = 0x7f1302a3;
    public static int the_app_private_folder = 0x7f1302a4;
    public static int today_additional_info = 0x7f1302a6;
    public static int try_closing_other_apps_mention_this_error_code = 0x7f1302a7;
    public static int upload_service_initializing_content = 0x7f1302ad;
    public static int upload_service_initializing_title = 0x7f1302ae;
    public static int warning_music_volume_is_muted_please_use_the_volume_adjustment_buttons_to_increase_the_volume = 0x7f1302af;
    public static int wifi_server_alternative_addresses = 0x7f1302b2;
    public static int wifi_server_error_message = 0x7f1302b4;
    /**
     * This string's _with_unknown_ssid variant is the next id (0x2b5, 0x2b6). They are separate
     * texts, and editing one leaves the other unchanged.
     */
    public static int wifi_server_instructions_1 = 0x7f1302b5;
    public static int wifi_server_instructions_1_with_unknown_ssid = 0x7f1302b6;
    public static int wifi_server_instructions_2 = 0x7f1302b7;
    public static int wifi_server_instructions_3 = 0x7f1302b8;
    public static int wifi_server_no_recordings = 0x7f1302ba;
    public static int wifi_server_not_started_yet = 0x7f1302bb;
    public static int wifi_server_notif_text = 0x7f1302bc;
    public static int wifi_server_notif_title = 0x7f1302bd;
    public static int wifi_server_page_brought_to_you_link = 0x7f1302be;
    public static int wifi_server_page_recording_list_title = 0x7f1302bf;
    public static int wifi_server_page_title = 0x7f1302c0;
    public static int wifi_server_stopped = 0x7f1302c2;
    public static int wifi_server_wifi_not_on = 0x7f1302c4;
    public static int you_cant_change_this_setting_while_recording = 0x7f1302c6;
}
