package com.talvivio.app;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int backgroundImage = 2131230807;
        public static int bellyBackground = 2131230812;
        public static int cancelButton = 2131230823;
        public static int chimeRadio = 2131230836;
        public static int chooseAlarmSoundButton = 2131230837;
        public static int clockRadio = 2131230843;
        public static int controlsContainer = 2131230855;
        public static int currentAlarmSoundText = 2131230860;
        public static int customTimerEditText = 2131230864;
        public static int dialogMessage = 2131230878;
        public static int dialogTitle = 2131230879;
        public static int loudLevelSeekBar = 2131230971;
        public static int loudLevelValue = 2131230972;
        public static int moderateLevelSeekBar = 2131231002;
        public static int moderateLevelValue = 2131231003;
        public static int noiseLevelContainer = 2131231047;
        public static int noiseLevelIndicator = 2131231048;
        public static int okButton = 2131231056;
        public static int pandaImage = 2131231077;
        public static int pauseButton = 2131231086;
        public static int playChime = 2131231090;
        public static int playClock = 2131231091;
        public static int playRingtone = 2131231092;
        public static int playSystemDefault = 2131231093;
        public static int playThailand = 2131231094;
        public static int preset10Button = 2131231097;
        public static int preset15Button = 2131231098;
        public static int preset30Button = 2131231099;
        public static int preset5Button = 2131231100;
        public static int privacyPolicyButton = 2131231102;
        public static int quietLevelSeekBar = 2131231105;
        public static int quietLevelValue = 2131231106;
        public static int red5labsLink = 2131231110;
        public static int resetButton = 2131231112;
        public static int ringtoneRadio = 2131231118;
        public static int sensitivitySeekBar = 2131231144;
        public static int sensitivityValue = 2131231145;
        public static int setCustomTimerButton = 2131231146;
        public static int settingsFab = 2131231147;
        public static int startButton = 2131231176;
        public static int stopChime = 2131231183;
        public static int stopClock = 2131231184;
        public static int stopRingtone = 2131231185;
        public static int stopSystemDefault = 2131231186;
        public static int stopThailand = 2131231187;
        public static int systemDefaultRadio = 2131231192;
        public static int thailandRadio = 2131231223;
        public static int timerAlarmSwitch = 2131231225;
        public static int timerText = 2131231226;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131427356;
        public static int activity_settings = 2131427357;
        public static int dialog_sound_selection = 2131427374;
        public static int dialog_timer_complete = 2131427375;
    }

    public static final class drawable {
        private drawable() {}

        public static int background = 2131165305;
        public static int belly = 2131165306;
        public static int controls_background = 2131165315;
        public static int edit_text_background = 2131165321;
        public static int happy = 2131165322;
        public static int ic_settings = 2131165341;
        public static int ic_settings_black = 2131165342;
        public static int ic_settings_simple = 2131165343;
        public static int ic_settings_white = 2131165344;
        public static int noise_bar_background = 2131165404;
        public static int noise_level_gradient = 2131165405;
        public static int noise_level_indicator = 2131165406;
        public static int sad = 2131165420;
        public static int scared = 2131165421;
    }

    public static final class string {
        private string() {}

        public static int about = 2131755035;
        public static int about_description = 2131755036;
        public static int activity_group_work = 2131755037;
        public static int activity_individual_work = 2131755038;
        public static int activity_reading = 2131755039;
        public static int activity_transition = 2131755040;
        public static int app_name = 2131755042;
        public static int custom_timer = 2131755061;
        public static int loud_level = 2131755070;
        public static int microphone_permission_required = 2131755109;
        public static int microphone_sensitivity = 2131755110;
        public static int minutes = 2131755111;
        public static int moderate_level = 2131755112;
        public static int noise_level_excessive = 2131755175;
        public static int noise_level_loud = 2131755176;
        public static int noise_level_moderate = 2131755177;
        public static int noise_level_quiet = 2131755178;
        public static int pause = 2131755184;
        public static int permission_denied = 2131755185;
        public static int quiet_level = 2131755186;
        public static int reset = 2131755187;
        public static int sensitivity = 2131755192;
        public static int settings = 2131755193;
        public static int start = 2131755196;
        public static int time_up = 2131755198;
        public static int timer = 2131755199;
        public static int timer_presets = 2131755200;
    }

    public static final class color {
        private color() {}

        public static int accent_yellow = 2131034139;
        public static int black = 2131034146;
        public static int button_green = 2131034153;
        public static int button_red = 2131034156;
        public static int card_background = 2131034159;
        public static int dialog_text_primary = 2131034202;
        public static int dialog_text_secondary = 2131034203;
        public static int green_quiet = 2131034212;
        public static int primary_blue = 2131034868;
        public static int primary_dark = 2131034869;
        public static int radio_button_outline = 2131034878;
        public static int red_excessive = 2131034879;
        public static int red_loud = 2131034880;
        public static int text_primary = 2131034893;
        public static int text_secondary = 2131034894;
        public static int transparent_black = 2131034897;
        public static int transparent_white = 2131034898;
        public static int white = 2131034899;
        public static int yellow_moderate = 2131034900;
    }

    public static final class dimen {
        private dimen() {}

        public static int button_height = 2131099730;
        public static int card_corner_radius = 2131099731;
        public static int card_elevation = 2131099732;
        public static int controls_margin = 2131099744;
        public static int controls_padding = 2131099745;
        public static int fab_margin = 2131099797;
        public static int screen_padding = 2131100442;
        public static int seekbar_height = 2131100443;
        public static int text_size_large = 2131100444;
        public static int text_size_medium = 2131100445;
        public static int text_size_small = 2131100446;
        public static int text_size_xlarge = 2131100447;
        public static int text_size_xxlarge = 2131100448;
    }

    public static final class style {
        private style() {}

        public static int CustomAlertDialog = 2131820834;
        public static int CustomRadioButton = 2131820835;
        public static int Theme_TalviVio = 2131821171;
        public static int Theme_TalviVio_Settings = 2131821172;
        public static int Widget_TalviVio_Settings_ActionBar = 2131821663;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class raw {
        private raw() {}

        public static int alarm_chime = 2131689472;
        public static int alarm_clock = 2131689473;
        public static int alarm_ringtone = 2131689474;
        public static int alarm_thailand = 2131689475;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
    }
}
