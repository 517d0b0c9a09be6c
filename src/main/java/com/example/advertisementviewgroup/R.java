package com.example.advertisementviewgroup;

public final class R {
    public static final class attr {
        public static final int customtext = 0x7f010026;
    }
    public static final class drawable {
        public static final int baishu = 0x7f020057;
        public static final int defaultpic = 0x7f020069;
        public static final int finance = 0x7f020077;
        public static final int gallery_selector = 0x7f020089;
        public static final int helper_binner = 0x7f02008d;
        public static final int ic_launcher = 0x7f020094;
        public static final int news_gallery_text_bg = 0x7f0200b5;
        public static final int point_1 = 0x7f0200d7;
        public static final int point_2 = 0x7f0200d8;
        public static final int top_bg = 0x7f0200fd;
        public static final int wenwen_binner_1 = 0x7f02011b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080018;
        public static final int activity_vertical_margin = 0x7f080052;
    }
    public static final class id {
        public static final int action_settings = 0x7f0e01f4;
        public static final int gallery_image = 0x7f0e0121;
        public static final int gallerypop = 0x7f0e011c;
        public static final int home_pop_gallery_mark = 0x7f0e011d;
        public static final int image_parent = 0x7f0e0120;
        public static final int news_gallery_text = 0x7f0e011f;
        public static final int relative = 0x7f0e011e;
    }
    public static final class layout {
        public static final int activity_main = 0x7f040025;
        public static final int adgallery_hellper = 0x7f040035;
        public static final int adgallery_image = 0x7f040036;
    }
    public static final class menu {
        public static final int main = 0x7f0f0000;
    }
    public static final class string {
        public static final int action_settings = 0x7f070029;
        public static final int app_name = 0x7f07002c;
        public static final int hello_world = 0x7f070045;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f09000c;
        public static final int AppTheme = 0x7f090096;
    }
    public static final class styleable {
        public static final int[] AdGallery = {
            0x7f010026
        };
        public static final int AdGallery_customtext = 0;
    }
}
