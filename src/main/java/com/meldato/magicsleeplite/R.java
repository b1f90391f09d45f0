package com.meldato.magicsleeplite;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int begin=0x7f020001;
        public static final int button=0x7f020002;
        public static final int cloud1=0x7f020003;
        public static final int cloud2=0x7f020004;
        public static final int cloud3=0x7f020005;
        public static final int end=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int icon2x=0x7f020008;
        public static final int info_bg=0x7f020009;
        public static final int purchase_button=0x7f02000a;
        public static final int seek_handle_smaller=0x7f02000b;
        public static final int sheep_isolated=0x7f02000c;
        public static final int splash=0x7f02000d;
        public static final int splash_lite=0x7f02000e;
        public static final int starsdefault=0x7f02000f;
        public static final int tellafriend2x=0x7f020010;
        public static final int tellafriend_p2x=0x7f020011;
        public static final int twinkle1=0x7f020012;
        public static final int twinkle2=0x7f020013;
        public static final int twinkle3=0x7f020014;
    }
    public static final class anim {
        public static final int slide_in_up=0x7f040000;
        public static final int slide_out_down=0x7f040001;
    }
    public static final class id {
        public static final int SurfaceView01=0x7f060007;
        public static final int button1=0x7f060016;
        public static final int button_purchase=0x7f060017;
        public static final int continue_imageView=0x7f060001;
        public static final int frameLayout1=0x7f060000;
        public static final int frameLayout2=0x7f060003;
        public static final int frameLayout3=0x7f060012;
        public static final int imageView1=0x7f060013;
        public static final int linearLayout1=0x7f060009;
        public static final int linearLayout2=0x7f060015;
        public static final int linearLayout_overlay=0x7f060008;
        public static final int seekBar1=0x7f06000e;
        public static final int seekBar2=0x7f060010;
        public static final int splash=0x7f060018;
        public static final int tableLayout1=0x7f06000c;
        public static final int tableRow1=0x7f06000d;
        public static final int tableRow2=0x7f06000f;
        public static final int textView1=0x7f060005;
        public static final int textView2=0x7f060006;
        public static final int textView3=0x7f06000b;
        public static final int textView4=0x7f060011;
        public static final int textView_continue=0x7f060002;
        public static final int text_start=0x7f060014;
        public static final int textloading=0x7f06000a;
        public static final int unlock_imageView=0x7f060004;
    }
    public static final class layout {
        public static final int info=0x7f030000;
        public static final int main=0x7f030001;
        public static final int splash=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int continue1=0x7f050006;
        public static final int email_subject=0x7f050005;
        public static final int end=0x7f05000b;
        public static final int hello=0x7f050000;
        public static final int hours=0x7f05000d;
        public static final int html_body=0x7f050002;
        public static final int loading=0x7f050009;
        public static final int mins=0x7f05000c;
        public static final int sleep_for=0x7f050003;
        public static final int start=0x7f05000a;
        public static final int store_text=0x7f050008;
        public static final int tell_friend=0x7f050004;
        public static final int unlock=0x7f050007;
    }
}
