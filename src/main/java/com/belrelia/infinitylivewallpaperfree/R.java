package com.belrelia.infinitylivewallpaperfree;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class array {
        public static final int album_names=0x7f070008;
        public static final int album_values=0x7f070009;
        public static final int axis_names=0x7f070002;
        public static final int axis_values=0x7f070003;
        public static final int folder_mode_names=0x7f070006;
        public static final int folder_mode_values=0x7f070007;
        public static final int folders_default_entries=0x7f070000;
        public static final int folders_default_values=0x7f070001;
        public static final int image_size_names=0x7f07000e;
        public static final int image_size_values=0x7f07000f;
        public static final int overlay_names=0x7f070004;
        public static final int overlay_values=0x7f070005;
        public static final int preset_names=0x7f07000c;
        public static final int preset_values=0x7f07000d;
        public static final int row_mode_names=0x7f07000a;
        public static final int row_mode_values=0x7f07000b;
    }
    public static final class attr {
        public static final int checkAll=0x7f010000;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class drawable {
        public static final int a0=0x7f020000;
        public static final int a1=0x7f020001;
        public static final int a10=0x7f020002;
        public static final int a100=0x7f020003;
        public static final int a101=0x7f020004;
        public static final int a102=0x7f020005;
        public static final int a103=0x7f020006;
        public static final int a104=0x7f020007;
        public static final int a105=0x7f020008;
        public static final int a106=0x7f020009;
        public static final int a107=0x7f02000a;
        public static final int a108=0x7f02000b;
        public static final int a109=0x7f02000c;
        public static final int a11=0x7f02000d;
        public static final int a110=0x7f02000e;
        public static final int a111=0x7f02000f;
        public static final int a112=0x7f020010;
        public static final int a113=0x7f020011;
        public static final int a114=0x7f020012;
        public static final int a115=0x7f020013;
        public static final int a116=0x7f020014;
        public static final int a117=0x7f020015;
        public static final int a118=0x7f020016;
        public static final int a119=0x7f020017;
        public static final int a12=0x7f020018;
        public static final int a120=0x7f020019;
        public static final int a121=0x7f02001a;
        public static final int a122=0x7f02001b;
        public static final int a123=0x7f02001c;
        public static final int a124=0x7f02001d;
        public static final int a125=0x7f02001e;
        public static final int a126=0x7f02001f;
        public static final int a127=0x7f020020;
        public static final int a128=0x7f020021;
        public static final int a129=0x7f020022;
        public static final int a13=0x7f020023;
        public static final int a130=0x7f020024;
        public static final int a131=0x7f020025;
        public static final int a132=0x7f020026;
        public static final int a133=0x7f020027;
        public static final int a134=0x7f020028;
        public static final int a135=0x7f020029;
        public static final int a136=0x7f02002a;
        public static final int a137=0x7f02002b;
        public static final int a138=0x7f02002c;
        public static final int a139=0x7f02002d;
        public static final int a14=0x7f02002e;
        public static final int a140=0x7f02002f;
        public static final int a141=0x7f020030;
        public static final int a142=0x7f020031;
        public static final int a143=0x7f020032;
        public static final int a144=0x7f020033;
        public static final int a145=0x7f020034;
        public static final int a146=0x7f020035;
        public static final int a147=0x7f020036;
        public static final int a148=0x7f020037;
        public static final int a149=0x7f020038;
        public static final int a15=0x7f020039;
        public static final int a150=0x7f02003a;
        public static final int a151=0x7f02003b;
        public static final int a152=0x7f02003c;
        public static final int a153=0x7f02003d;
        public static final int a154=0x7f02003e;
        public static final int a155=0x7f02003f;
        public static final int a156=0x7f020040;
        public static final int a157=0x7f020041;
        public static final int a158=0x7f020042;
        public static final int a159=0x7f020043;
        public static final int a16=0x7f020044;
        public static final int a160=0x7f020045;
        public static final int a161=0x7f020046;
        public static final int a162=0x7f020047;
        public static final int a163=0x7f020048;
        public static final int a164=0x7f020049;
        public static final int a165=0x7f02004a;
        public static final int a166=0x7f02004b;
        public static final int a167=0x7f02004c;
        public static final int a168=0x7f02004d;
        public static final int a169=0x7f02004e;
        public static final int a17=0x7f02004f;
        public static final int a170=0x7f020050;
        public static final int a171=0x7f020051;
        public static final int a172=0x7f020052;
        public static final int a173=0x7f020053;
        public static final int a174=0x7f020054;
        public static final int a175=0x7f020055;
        public static final int a176=0x7f020056;
        public static final int a177=0x7f020057;
        public static final int a178=0x7f020058;
        public static final int a179=0x7f020059;
        public static final int a18=0x7f02005a;
        public static final int a180=0x7f02005b;
        public static final int a181=0x7f02005c;
        public static final int a182=0x7f02005d;
        public static final int a183=0x7f02005e;
        public static final int a184=0x7f02005f;
        public static final int a185=0x7f020060;
        public static final int a186=0x7f020061;
        public static final int a187=0x7f020062;
        public static final int a188=0x7f020063;
        public static final int a189=0x7f020064;
        public static final int a19=0x7f020065;
        public static final int a190=0x7f020066;
        public static final int a191=0x7f020067;
        public static final int a192=0x7f020068;
        public static final int a193=0x7f020069;
        public static final int a194=0x7f02006a;
        public static final int a195=0x7f02006b;
        public static final int a196=0x7f02006c;
        public static final int a197=0x7f02006d;
        public static final int a198=0x7f02006e;
        public static final int a199=0x7f02006f;
        public static final int a2=0x7f020070;
        public static final int a20=0x7f020071;
        public static final int a21=0x7f020072;
        public static final int a22=0x7f020073;
        public static final int a23=0x7f020074;
        public static final int a24=0x7f020075;
        public static final int a25=0x7f020076;
        public static final int a26=0x7f020077;
        public static final int a27=0x7f020078;
        public static final int a28=0x7f020079;
        public static final int a29=0x7f02007a;
        public static final int a3=0x7f02007b;
        public static final int a30=0x7f02007c;
        public static final int a31=0x7f02007d;
        public static final int a32=0x7f02007e;
        public static final int a33=0x7f02007f;
        public static final int a34=0x7f020080;
        public static final int a35=0x7f020081;
        public static final int a36=0x7f020082;
        public static final int a37=0x7f020083;
        public static final int a38=0x7f020084;
        public static final int a39=0x7f020085;
        public static final int a4=0x7f020086;
        public static final int a40=0x7f020087;
        public static final int a41=0x7f020088;
        public static final int a42=0x7f020089;
        public static final int a43=0x7f02008a;
        public static final int a44=0x7f02008b;
        public static final int a45=0x7f02008c;
        public static final int a46=0x7f02008d;
        public static final int a47=0x7f02008e;
        public static final int a48=0x7f02008f;
        public static final int a49=0x7f020090;
        public static final int a5=0x7f020091;
        public static final int a50=0x7f020092;
        public static final int a51=0x7f020093;
        public static final int a52=0x7f020094;
        public static final int a53=0x7f020095;
        public static final int a54=0x7f020096;
        public static final int a55=0x7f020097;
        public static final int a56=0x7f020098;
        public static final int a57=0x7f020099;
        public static final int a58=0x7f02009a;
        public static final int a59=0x7f02009b;
        public static final int a6=0x7f02009c;
        public static final int a60=0x7f02009d;
        public static final int a61=0x7f02009e;
        public static final int a62=0x7f02009f;
        public static final int a63=0x7f0200a0;
        public static final int a64=0x7f0200a1;
        public static final int a65=0x7f0200a2;
        public static final int a66=0x7f0200a3;
        public static final int a67=0x7f0200a4;
        public static final int a68=0x7f0200a5;
        public static final int a69=0x7f0200a6;
        public static final int a7=0x7f0200a7;
        public static final int a70=0x7f0200a8;
        public static final int a71=0x7f0200a9;
        public static final int a72=0x7f0200aa;
        public static final int a73=0x7f0200ab;
        public static final int a74=0x7f0200ac;
        public static final int a75=0x7f0200ad;
        public static final int a76=0x7f0200ae;
        public static final int a77=0x7f0200af;
        public static final int a78=0x7f0200b0;
        public static final int a79=0x7f0200b1;
        public static final int a8=0x7f0200b2;
        public static final int a80=0x7f0200b3;
        public static final int a81=0x7f0200b4;
        public static final int a82=0x7f0200b5;
        public static final int a83=0x7f0200b6;
        public static final int a84=0x7f0200b7;
        public static final int a85=0x7f0200b8;
        public static final int a86=0x7f0200b9;
        public static final int a87=0x7f0200ba;
        public static final int a88=0x7f0200bb;
        public static final int a89=0x7f0200bc;
        public static final int a9=0x7f0200bd;
        public static final int a90=0x7f0200be;
        public static final int a91=0x7f0200bf;
        public static final int a92=0x7f0200c0;
        public static final int a93=0x7f0200c1;
        public static final int a94=0x7f0200c2;
        public static final int a95=0x7f0200c3;
        public static final int a96=0x7f0200c4;
        public static final int a97=0x7f0200c5;
        public static final int a98=0x7f0200c6;
        public static final int a99=0x7f0200c7;
        public static final int button=0x7f0200c8;
        public static final int buttondown=0x7f0200c9;
        public static final int ic_launcher=0x7f0200ca;
        public static final int infinitythumbnail=0x7f0200cb;
    }
    public static final class id {
        public static final int color_picker_view=0x7f0a0000;
        public static final int hex_val=0x7f0a0002;
        public static final int image_reload=0x7f0a0006;
        public static final int new_color_panel=0x7f0a0004;
        public static final int old_color_panel=0x7f0a0003;
        public static final int preview_screen=0x7f0a0005;
        public static final int seekBarPrefBarContainer=0x7f0a000a;
        public static final int seekBarPrefSeekBar=0x7f0a000b;
        public static final int seekBarPrefUnitsLeft=0x7f0a0009;
        public static final int seekBarPrefUnitsRight=0x7f0a0007;
        public static final int seekBarPrefValue=0x7f0a0008;
        public static final int summary=0x7f0a000d;
        public static final int text_hex_wrapper=0x7f0a0001;
        public static final int title=0x7f0a000c;
    }
    public static final class integer {
        public static final int COLOR_BLACK=0x7f080000;
        public static final int COLOR_GREEN=0x7f080002;
        public static final int COLOR_WHITE=0x7f080001;
    }
    public static final class layout {
        public static final int ad_layout=0x7f030000;
        public static final int dialog_color_picker=0x7f030001;
        public static final int preview_screen=0x7f030002;
        public static final int seek_bar_preference=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int color1_summary=0x7f05000a;
        public static final int color1_title=0x7f050009;
        public static final int color2_summary=0x7f05000c;
        public static final int color2_title=0x7f05000b;
        public static final int color3_summary=0x7f05000e;
        public static final int color3_title=0x7f05000d;
        public static final int color4_summary=0x7f050010;
        public static final int color4_title=0x7f05000f;
        public static final int description=0x7f050002;
        public static final int dialog_color_picker=0x7f050006;
        public static final int features_label=0x7f050004;
        public static final int ga_trackingId=0x7f050000;
        public static final int livewallpaper_settings=0x7f050003;
        public static final int pref_category=0x7f050008;
        public static final int press_color_to_apply=0x7f050007;
        public static final int reload_images=0x7f050005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
    public static final class styleable {
        public static final int[] ImageFolderListPreference={
            0x7f010000
        };
        public static final int ImageFolderListPreference_checkAll=0;
        public static final int[] SliderPreference={
            0x010101e9
        };
        public static final int SliderPreference_android_summary=0;
    };
    public static final class xml {
        public static final int features=0x7f040000;
        public static final int preferences=0x7f040001;
        public static final int wallpaper=0x7f040002;
    }
}
