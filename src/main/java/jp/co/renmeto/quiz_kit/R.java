package jp.co.renmeto.quiz_kit;

public final class R {
    /**
     * A class containing all bool resource values.
     * <p>
     * This can be referred to directly, or via reflection.  For example, if you
     * have a resource named "bar", you can read the value via reflection:
     * <pre>
     *     getResources().getBoolean(
     *           getResources().getIdentifier("bar", "bool", getPackageName()))
     * </pre>
     */
    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        public static final int abc_allow_stacked_button_bar = 0x7f050001;

        public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;

        public static final int appirator_test_mode = 0x7f050003;

        public static final int config_materialPreferenceIconSpaceReserved = 0x7f050004;

        public static final int mtrl_btn_textappearance_all_caps = 0x7f050005;

        public static final int qk_access_analysis_tracker_is_track_tegaki_recogonition = 0x7f050006;

        public static final int qk_ad_enabled = 0x7f050007;

        public static final int qk_ad_movie_reward_enabled = 0x7f050008;

        public static final int qk_app_html_enabled = 0x7f050009;

        public static final int qk_award_certificate_enabled = 0x7f05000a;

        public static final int qk_category_style_enabled = 0x7f05000b;

        public static final int qk_challenge_button_question_has_answer_length_bars = 0x7f05000c;

        public static final int qk_challenge_result_action_button_has_only_image = 0x7f05000d;

        public static final int qk_challenge_show_answer_enabled = 0x7f05000e;

        public static final int qk_developer_privacy_policy_enabled = 0x7f05000f;

        public static final int qk_developer_privacy_policy_open_in_app = 0x7f050010;

        public static final int qk_feature_affliated_web_page_web_page_enabled = 0x7f050011;

        public static final int qk_feature_auto_style_enabled = 0x7f050012;

        public static final int qk_feature_auto_style_is_subject = 0x7f050013;

        public static final int qk_feature_bookmarks_enabled = 0x7f050014;

        public static final int qk_feature_bookmarks_is_subject = 0x7f050015;

        public static final int qk_feature_drill_index_is_long = 0x7f050016;

        public static final int qk_feature_drill_progress_enabled = 0x7f050017;

        public static final int qk_feature_faq_enabled = 0x7f050018;

        public static final int qk_feature_finish_banner_enabled = 0x7f050019;

        public static final int qk_feature_finish_interstitial_enabled = 0x7f05001a;

        public static final int qk_feature_firebase_remote_config_enabled = 0x7f05001b;

        public static final int qk_feature_google_play_policy_jh_mode_enabled = 0x7f05001c;

        public static final int qk_feature_google_play_policy_jh_mode_is_strict = 0x7f05001d;

        public static final int qk_feature_google_play_policy_kids_mode_enabled = 0x7f05001e;

        public static final int qk_feature_more_apps_enabled = 0x7f05001f;

        public static final int qk_feature_more_apps_is_subject = 0x7f050020;

        public static final int qk_feature_question_inquiry_enabled = 0x7f050021;

        public static final int qk_feature_question_inquiry_is_show_on_challenge_result = 0x7f050022;

        public static final int qk_feature_question_player_enabled = 0x7f050023;

        public static final int qk_feature_question_share_enabled = 0x7f050024;

        public static final int qk_feature_request_phrase_enabled = 0x7f050025;

        public static final int qk_feature_save_challenged_questions_enabled = 0x7f050026;

        public static final int qk_feature_study_app_study_content_enabled = 0x7f050027;

        public static final int qk_feature_test_quiz_enabled = 0x7f050028;

        public static final int qk_feature_test_quiz_is_subject = 0x7f050029;

        public static final int qk_feature_text_speech_enabled = 0x7f05002a;

        public static final int qk_feature_text_speech_question_microphone_enabled = 0x7f05002b;

        public static final int qk_feature_todays_recommended_quiz_enabled = 0x7f05002c;

        public static final int qk_footer_view_force_enabled = 0x7f05002d;

        public static final int qk_gallery_enabled = 0x7f05002e;

        public static final int qk_is_inquiry_enabled = 0x7f05002f;

        public static final int qk_kids_ui_enabled = 0x7f050030;

        public static final int qk_quick_start_quiz_enabled = 0x7f050031;

        public static final int qk_quiz_category_is_quiz_challenge_question_ordered = 0x7f050032;

        public static final int qk_safe_mode = 0x7f050033;

        public static final int qk_settings_inquiry = 0x7f050034;

        public static final int qk_settings_tegaki = 0x7f050035;

        public static final int qk_share_enabled = 0x7f050036;

        public static final int qk_tegaki_kanji_kaki_question_description_text_size_small = 0x7f050037;

        public static final int qk_tegaki_recogonition_result_view_enabled = 0x7f050038;
    }
}
