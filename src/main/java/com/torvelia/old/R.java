package com.torvelia.old;

public final class R {

    public static final class drawable {
        public static final int drawable_2130837971 = 2130837971;
        public static final int drawable_2130838182 = 2130838182;
        public static final int drawable_2130838121 = 2130838121;
        public static final int drawable_2130838124 = 2130838124;
        public static final int drawable_2130838125 = 2130838125;
        public static final int drawable_2130838128 = 2130838128;
        public static final int drawable_2130838129 = 2130838129;
        public static final int drawable_2130838132 = 2130838132;
        public static final int drawable_2130838201 = 2130838201;
        public static final int drawable_2130838268 = 2130838268;
        public static final int drawable_2130838316 = 2130838316;
        public static final int drawable_2130838330 = 2130838330;
        public static final int drawable_2130838331 = 2130838331;
        public static final int drawable_2130838363 = 2130838363;
        public static final int drawable_2130837704 = 2130837704;
        public static final int drawable_2130837895 = 2130837895;
        public static final int drawable_2130837949 = 2130837949;
        public static final int drawable_2130837964 = 2130837964;
        public static final int drawable_2130837966 = 2130837966;
        public static final int drawable_2130837972 = 2130837972;
        public static final int drawable_2130837975 = 2130837975;
        public static final int drawable_2130837990 = 2130837990;
        public static final int drawable_2130838162 = 2130838162;
        public static final int drawable_2130838178 = 2130838178;
        public static final int drawable_2130838180 = 2130838180;
        public static final int drawable_2130838187 = 2130838187;
        public static final int drawable_2130838188 = 2130838188;
        public static final int drawable_2130838209 = 2130838209;
        public static final int ic_delete = 2130837805;

        public drawable() {
        }
    }

    public static final class color {
        public static final int color_2131624138 = 2131624138;
        public static final int color_2131624153 = 2131624153;
        public static final int color_2131624194 = 2131624194;
        public static final int color_2131624338 = 2131624338;
        public static final int color_2131624131 = 2131624131;
        public static final int color_2131623979 = 2131623979;
        public static final int color_2131624000 = 2131624000;
        public static final int color_2131624160 = 2131624160;
        public static final int color_2131624182 = 2131624182;
        public static final int color_2131624310 = 2131624310;
        public static final int black = 2131623953;
        public static final int color_2131623956 = 2131623956;
        public static final int color_2131623966 = 2131623966;
        public static final int color_2131624050 = 2131624050;
        public static final int color_2131624056 = 2131624056;
        public static final int color_2131624085 = 2131624085;
        public static final int color_2131624122 = 2131624122;
        public static final int color_2131624124 = 2131624124;
        public static final int color_2131624143 = 2131624143;
        public static final int color_2131624268 = 2131624268;
        public static final int color_2131624335 = 2131624335;
        public static final int transparent = 2131624288;
        public static final int white = 2131624309;

        public color() {
        }
    }

    public static final class string {
        public static final int string_2131296556 = 2131296556;
        public static final int string_2131296446 = 2131296446;
        public static final int string_2131296451 = 2131296451;
        public static final int string_2131296455 = 2131296455;
        public static final int string_2131296456 = 2131296456;
        public static final int string_2131296457 = 2131296457;
        public static final int string_2131296461 = 2131296461;
        public static final int string_2131296462 = 2131296462;
        public static final int string_2131296476 = 2131296476;
        public static final int string_2131296503 = 2131296503;
        public static final int string_2131296553 = 2131296553;
        public static final int string_2131296554 = 2131296554;
        public static final int string_2131296577 = 2131296577;
        public static final int string_2131296585 = 2131296585;
        public static final int string_2131296588 = 2131296588;
        public static final int string_2131296595 = 2131296595;
        public static final int string_2131296596 = 2131296596;
        public static final int string_2131296599 = 2131296599;
        public static final int string_2131296600 = 2131296600;
        public static final int string_2131296602 = 2131296602;
        public static final int string_2131296603 = 2131296603;
        public static final int string_2131296410 = 2131296410;
        public static final int string_2131296412 = 2131296412;
        public static final int string_2131296415 = 2131296415;
        public static final int string_2131296422 = 2131296422;
        public static final int string_2131296423 = 2131296423;
        public static final int string_2131296424 = 2131296424;
        public static final int cancel = 2131296436;
        public static final int edit = 2131296463;
        public static final int top = 2131296597;

        public string() {
        }
    }

    public static final class mipmap {
        public static final int mipmap_2130903052 = 2130903052;
        public static final int mipmap_2130903058 = 2130903058;
        public static final int mipmap_2130903071 = 2130903071;
        public static final int mipmap_2130903074 = 2130903074;

        public mipmap() {
        }
    }

    public static final class layout {
        public static final int layout_2130968631 = 2130968631;
        public static final int layout_2130968637 = 2130968637;
        public static final int layout_2130968654 = 2130968654;
        public static final int layout_2130968667 = 2130968667;
        public static final int layout_2130968670 = 2130968670;
        public static final int layout_2130968686 = 2130968686;
        public static final int layout_2130968687 = 2130968687;
        public static final int layout_2130968692 = 2130968692;
        public static final int layout_2130968703 = 2130968703;
        public static final int layout_2130968706 = 2130968706;
        public static final int layout_2130968755 = 2130968755;
        public static final int layout_2130968756 = 2130968756;
        public static final int layout_2130968826 = 2130968826;
        public static final int layout_2130968832 = 2130968832;
        public static final int layout_2130968834 = 2130968834;
        public static final int layout_2130968850 = 2130968850;
        public static final int layout_2130968853 = 2130968853;
        public static final int layout_2130968854 = 2130968854;
        public static final int layout_2130968855 = 2130968855;
        public static final int layout_2130968860 = 2130968860;
        public static final int layout_2130968861 = 2130968861;
        public static final int layout_2130968862 = 2130968862;
        public static final int layout_2130968863 = 2130968863;
        public static final int layout_2130968866 = 2130968866;
        public static final int layout_2130968948 = 2130968948;
        public static final int layout_2130968949 = 2130968949;
        public static final int layout_2130968951 = 2130968951;
        public static final int layout_2130968952 = 2130968952;
        public static final int layout_2130968958 = 2130968958;
        public static final int layout_2130968960 = 2130968960;
        public static final int layout_2130968961 = 2130968961;
        public static final int layout_2130969122 = 2130969122;
        public static final int layout_2130969132 = 2130969132;
        public static final int layout_2130969133 = 2130969133;
        public static final int layout_2130969136 = 2130969136;
        public static final int layout_2130969152 = 2130969152;
        public static final int layout_2130969153 = 2130969153;
        public static final int layout_2130969158 = 2130969158;
        public static final int layout_2130969159 = 2130969159;

        public layout() {
        }
    }

    public static final class id {
        public static final int id_2131755037 = 2131755037;
        public static final int id_2131755888 = 2131755888;
        public static final int id_2131755887 = 2131755887;
        public static final int id_2131755892 = 2131755892;
        public static final int id_2131755413 = 2131755413;
        public static final int id_2131755582 = 2131755582;
        public static final int id_2131755971 = 2131755971;
        public static final int id_2131755982 = 2131755982;
        public static final int id_2131755743 = 2131755743;
        public static final int id_2131756254 = 2131756254;
        public static final int id_2131755891 = 2131755891;
        public static final int id_2131757001 = 2131757001;
        public static final int id_2131757002 = 2131757002;
        public static final int id_2131756997 = 2131756997;
        public static final int id_2131756999 = 2131756999;
        public static final int id_2131757000 = 2131757000;
        public static final int id_2131757003 = 2131757003;
        public static final int id_2131757004 = 2131757004;
        public static final int id_2131755504 = 2131755504;
        public static final int id_2131755439 = 2131755439;
        public static final int id_2131756998 = 2131756998;
        public static final int id_2131755354 = 2131755354;
        public static final int id_2131756996 = 2131756996;
        public static final int id_2131755886 = 2131755886;
        public static final int id_2131757024 = 2131757024;
        public static final int id_2131757020 = 2131757020;
        public static final int id_2131757025 = 2131757025;
        public static final int id_2131757011 = 2131757011;
        public static final int id_2131755419 = 2131755419;
        public static final int id_2131755733 = 2131755733;
        public static final int id_2131757023 = 2131757023;
        public static final int id_2131757013 = 2131757013;
        public static final int id_2131755463 = 2131755463;
        public static final int id_2131755456 = 2131755456;
        public static final int id_2131755621 = 2131755621;
        public static final int id_2131755454 = 2131755454;
        public static final int id_2131756248 = 2131756248;
        public static final int id_2131755573 = 2131755573;
        public static final int id_2131757022 = 2131757022;
        public static final int id_2131755737 = 2131755737;
        public static final int id_2131755279 = 2131755279;
        public static final int id_2131757026 = 2131757026;
        public static final int id_2131756043 = 2131756043;
        public static final int id_2131755420 = 2131755420;
        public static final int id_2131755491 = 2131755491;
        public static final int bottom = 2131755089;
        public static final int id_2131755661 = 2131755661;
        public static final int id_2131755457 = 2131755457;
        public static final int id_2131757009 = 2131757009;
        public static final int id_2131755452 = 2131755452;
        public static final int id_2131755730 = 2131755730;
        public static final int id_2131755455 = 2131755455;
        public static final int id_2131756229 = 2131756229;
        public static final int id_2131757016 = 2131757016;
        public static final int id_2131757094 = 2131757094;
        public static final int id_2131757005 = 2131757005;
        public static final int id_2131755581 = 2131755581;
        public static final int id_2131757007 = 2131757007;
        public static final int id_2131755464 = 2131755464;
        public static final int id_2131757095 = 2131757095;
        public static final int id_2131757017 = 2131757017;
        public static final int id_2131755664 = 2131755664;
        public static final int id_2131755576 = 2131755576;
        public static final int id_2131755465 = 2131755465;
        public static final int id_2131755495 = 2131755495;
        public static final int id_2131756261 = 2131756261;
        public static final int id_2131755876 = 2131755876;
        public static final int id_2131756231 = 2131756231;
        public static final int id_2131755494 = 2131755494;
        public static final int id_2131755577 = 2131755577;
        public static final int id_2131755578 = 2131755578;
        public static final int id_2131755579 = 2131755579;
        public static final int id_2131755466 = 2131755466;
        public static final int id_2131755739 = 2131755739;
        public static final int id_2131757006 = 2131757006;
        public static final int id_2131757008 = 2131757008;
        public static final int id_2131756246 = 2131756246;
        public static final int id_2131755458 = 2131755458;
        public static final int id_2131755591 = 2131755591;
        public static final int id_2131755493 = 2131755493;
        public static final int id_2131756081 = 2131756081;
        public static final int id_2131756251 = 2131756251;
        public static final int id_2131756249 = 2131756249;
        public static final int id_2131756511 = 2131756511;
        public static final int id_2131755872 = 2131755872;
        public static final int id_2131756241 = 2131756241;
        public static final int id_2131755734 = 2131755734;
        public static final int id_2131755498 = 2131755498;
        public static final int id_2131756242 = 2131756242;
        public static final int id_2131755499 = 2131755499;
        public static final int id_2131755663 = 2131755663;
        public static final int id_2131755462 = 2131755462;
        public static final int id_2131756240 = 2131756240;
        public static final int id_2131756253 = 2131756253;
        public static final int id_2131756235 = 2131756235;
        public static final int id_2131756252 = 2131756252;
        public static final int id_2131756490 = 2131756490;
        public static final int id_2131756993 = 2131756993;
        public static final int id_2131756008 = 2131756008;
        public static final int id_2131757092 = 2131757092;
        public static final int id_2131755875 = 2131755875;
        public static final int id_2131756510 = 2131756510;
        public static final int id_2131756247 = 2131756247;
        public static final int id_2131757018 = 2131757018;
        public static final int id_2131756964 = 2131756964;
        public static final int id_2131755496 = 2131755496;
        public static final int id_2131755453 = 2131755453;
        public static final int id_2131755873 = 2131755873;
        public static final int id_2131755666 = 2131755666;
        public static final int id_2131757010 = 2131757010;
        public static final int id_2131755459 = 2131755459;
        public static final int id_2131755735 = 2131755735;
        public static final int id_2131755736 = 2131755736;
        public static final int id_2131756243 = 2131756243;
        public static final int id_2131755460 = 2131755460;
        public static final int id_2131755662 = 2131755662;
        public static final int id_2131755667 = 2131755667;
        public static final int id_2131757104 = 2131757104;
        public static final int id_2131755540 = 2131755540;
        public static final int id_2131756250 = 2131756250;
        public static final int id_2131756260 = 2131756260;
        public static final int id_2131756230 = 2131756230;
        public static final int id_2131757091 = 2131757091;
        public static final int id_2131755731 = 2131755731;
        public static final int id_2131756238 = 2131756238;
        public static final int id_2131755669 = 2131755669;
        public static final int id_2131755461 = 2131755461;
        public static final int id_2131755665 = 2131755665;
        public static final int id_2131755874 = 2131755874;
        public static final int id_2131756239 = 2131756239;
        public static final int id_2131756966 = 2131756966;
        public static final int id_2131756994 = 2131756994;
        public static final int id_2131757093 = 2131757093;
        public static final int id_2131756234 = 2131756234;
        public static final int id_2131756061 = 2131756061;
        public static final int id_2131756060 = 2131756060;
        public static final int id_2131756056 = 2131756056;
        public static final int id_2131755868 = 2131755868;
        public static final int id_2131756487 = 2131756487;
        public static final int id_2131756489 = 2131756489;
        public static final int id_2131755878 = 2131755878;
        public static final int id_2131757090 = 2131757090;
        public static final int id_2131756236 = 2131756236;
        public static final int id_2131755497 = 2131755497;
        public static final int id_2131755747 = 2131755747;
        public static final int id_2131755746 = 2131755746;
        public static final int id_2131755745 = 2131755745;
        public static final int id_2131755738 = 2131755738;
        public static final int id_2131755592 = 2131755592;
        public static final int id_2131756492 = 2131756492;
        public static final int container = 2131755593;
        public static final int data_type = 2131756488;
        public static final int divider = 2131755023;
        public static final int duration = 2131757015;
        public static final int length = 2131757019;
        public static final int loading = 2131756875;
        public static final int position = 2131757012;
        public static final int recyclerView = 2131755445;
        public static final int title = 2131755079;
        public static final int top = 2131755094;
        public static final int tv_content = 2131755415;
        public static final int tv_title = 2131755379;

        public id() {
        }
    }

    public static final class dimen {
        public static final int dimen_2131361980 = 2131361980;
        public static final int dimen_2131361981 = 2131361981;

        public dimen() {
        }
    }
}
