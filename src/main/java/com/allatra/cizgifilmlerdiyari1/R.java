package com.allatra.cizgifilmlerdiyari1;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int amber_400 = 2131099675;
        public static final int black = 2131099682;
        public static final int blue_500 = 2131099683;
        public static final int ic_launcher_background = 2131099790;
        public static final int purple_200 = 2131100322;
        public static final int purple_500 = 2131100323;
        public static final int purple_700 = 2131100324;
        public static final int rose_500 = 2131100327;
        public static final int slate_400 = 2131100332;
        public static final int slate_600 = 2131100333;
        public static final int slate_800 = 2131100334;
        public static final int teal_200 = 2131100341;
        public static final int teal_700 = 2131100342;
        public static final int white = 2131100345;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher = 2131230994;
        public static final int ic_launcher_background = 2131230995;
        public static final int ic_launcher_foreground = 2131230996;
    }

    public static final class id {
        private id() {}

        public static final int count = 2131361934;
        public static final int listview = 2131362130;
        public static final int progressBar = 2131362234;
        public static final int statusText = 2131362323;
        public static final int syncStatusContainer = 2131362331;
        public static final int syncStatusText = 2131362332;
        public static final int thumbnail = 2131362364;
        public static final int title = 2131362366;
        public static final int video_player = 2131362388;
        public static final int wrapper = 2131362407;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_list = 2131558428;
        public static final int activity_main = 2131558429;
        public static final int activity_play = 2131558430;
        public static final int category_layout = 2131558434;
        public static final int video_layout = 2131558550;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_foreground = 2131755009;
        public static final int ic_launcher_round = 2131755010;
    }

    public static final class string {
        private string() {}

        public static final int _MA_Connecting = 2131886080;
        public static final int _MA_SyncingTheList = 2131886081;
        public static final int ads_inter_ad_unit_id = 2131886109;
        public static final int app_name = 2131886111;
    }

    public static final class style {
        private style() {}

        public static final int Theme_Videmo = 2131952264;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
    }
}
