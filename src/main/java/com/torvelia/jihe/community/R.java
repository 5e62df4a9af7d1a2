package com.torvelia.jihe.community;

public final class R {

    public static final class array {
        public static final int communityArray1 = 2131689472;
        public static final int communityArray2 = 2131689479;
    }

    public static final class color {
        public static final int communityColor1 = 2131624013;
        public static final int communityColor2 = 2131624138;
        public static final int communityColor3 = 2131624140;
        public static final int communityColor4 = 2131623955;
        public static final int communityColor5 = 2131623971;
        public static final int communityColor6 = 2131624088;
        public static final int communityColor7 = 2131624175;
        public static final int communityColor8 = 2131624182;
        public static final int white = 2131624309;
    }

    public static final class drawable {
        public static final int communityDrawable01 = 2130837956;
        public static final int communityDrawable02 = 2130837793;
        public static final int communityDrawable03 = 2130838020;
        public static final int communityDrawable04 = 2130838021;
        public static final int communityDrawable05 = 2130838022;
        public static final int communityDrawable06 = 2130838050;
        public static final int communityDrawable07 = 2130838296;
        public static final int communityDrawable08 = 2130838054;
        public static final int communityDrawable09 = 2130838201;
        public static final int communityDrawable10 = 2130838207;
    }

    public static final class id {
        public static final int communityId01 = 2131755765;
        public static final int communityId02 = 2131756586;
        public static final int communityId03 = 2131756582;
        public static final int communityId04 = 2131756580;
        public static final int communityId05 = 2131756589;
        public static final int communityId06 = 2131756588;
        public static final int communityId07 = 2131756574;
        public static final int communityId08 = 2131756571;
        public static final int communityId09 = 2131756578;
        public static final int communityId10 = 2131755433;
        public static final int communityId11 = 2131755601;
        public static final int communityId12 = 2131755036;
        public static final int communityId13 = 2131756470;
        public static final int communityId14 = 2131756467;
        public static final int communityId15 = 2131756462;
        public static final int communityId16 = 2131756658;
        public static final int communityId17 = 2131756477;
        public static final int communityId18 = 2131756463;
        public static final int communityId19 = 2131756466;
        public static final int communityId20 = 2131755334;
        public static final int communityId21 = 2131755397;
        public static final int communityId22 = 2131755395;
        public static final int communityId23 = 2131755386;
        public static final int communityId24 = 2131755385;
        public static final int communityId25 = 2131755394;
        public static final int communityId26 = 2131755016;
        public static final int communityId27 = 2131755561;
        public static final int communityId28 = 2131755562;
        public static final int communityId29 = 2131755557;
        public static final int communityId30 = 2131755920;
        public static final int communityId31 = 2131755813;
        public static final int communityId32 = 2131756034;
        public static final int communityId33 = 2131756062;
        public static final int communityId34 = 2131756065;
        public static final int communityId35 = 2131756033;
        public static final int communityId36 = 2131756030;
        public static final int communityId37 = 2131756861;
        public static final int communityId38 = 2131756862;
        public static final int communityId39 = 2131755387;
        public static final int communityId40 = 2131755763;
        public static final int communityId41 = 2131756727;
        public static final int communityId42 = 2131756594;
        public static final int communityId43 = 2131756063;
        public static final int communityId44 = 2131755803;
        public static final int communityId45 = 2131755804;
        public static final int communityId46 = 2131755805;
        public static final int communityId47 = 2131755767;
        public static final int communityId48 = 2131755768;
        public static final int communityId49 = 2131755766;
        public static final int communityId50 = 2131756864;
        public static final int communityId51 = 2131756863;
        public static final int communityId52 = 2131755812;
        public static final int communityId53 = 2131756721;
        public static final int communityId54 = 2131756724;
        public static final int communityId55 = 2131756064;
        public static final int communityId56 = 2131755801;
        public static final int communityId57 = 2131755817;
        public static final int communityId58 = 2131755816;
        public static final int communityId59 = 2131755815;
        public static final int communityId60 = 2131755802;
        public static final int communityId61 = 2131755396;
        public static final int communityId62 = 2131755559;
        public static final int communityId63 = 2131755566;
        public static final int communityId64 = 2131756726;
        public static final int communityId65 = 2131755564;
        public static final int communityId66 = 2131756723;
        public static final int communityId67 = 2131755565;
        public static final int communityId68 = 2131756725;
        public static final int communityId69 = 2131755810;
        public static final int communityId70 = 2131755558;
        public static final int communityId71 = 2131756029;
        public static final int communityId72 = 2131755388;
        public static final int communityId73 = 2131755563;
        public static final int communityId74 = 2131755674;
        public static final int communityId75 = 2131755673;
        public static final int communityId76 = 2131755391;
        public static final int communityId77 = 2131755389;
        public static final int communityId78 = 2131756036;
        public static final int communityId79 = 2131756035;
        public static final int communityId80 = 2131755764;
        public static final int communityId81 = 2131755392;
        public static final int communityId82 = 2131755504;
        public static final int communityId83 = 2131755556;
        public static final int communityId84 = 2131755359;
        public static final int communityId85 = 2131755599;
        public static final int communityId86 = 2131755597;
        public static final int communityId87 = 2131755320;
        public static final int communityId88 = 2131755323;
        public static final int communityId89 = 2131756568;
        public static final int communityId90 = 2131756570;
        public static final int communityId91 = 2131756562;
        public static final int communityId92 = 2131755357;
        public static final int communityId93 = 2131755596;
        public static final int communityId94 = 2131755604;
        public static final int communityId95 = 2131755600;
    }

    public static final class layout {
        public static final int communityLayout01 = 2130969010;
        public static final int communityLayout02 = 2130968618;
        public static final int communityLayout03 = 2130968643;
        public static final int communityLayout04 = 2130968658;
        public static final int communityLayout05 = 2130968659;
        public static final int communityLayout06 = 2130968694;
        public static final int communityLayout07 = 2130968695;
        public static final int communityLayout08 = 2130968713;
        public static final int communityLayout09 = 2130968714;
        public static final int communityLayout10 = 2130968715;
        public static final int communityLayout11 = 2130968730;
        public static final int communityLayout12 = 2130968731;
        public static final int communityLayout13 = 2130968734;
        public static final int communityLayout14 = 2130968735;
        public static final int communityLayout15 = 2130968766;
        public static final int communityLayout16 = 2130968811;
        public static final int communityLayout17 = 2130968812;
        public static final int communityLayout18 = 2130968827;
        public static final int communityLayout19 = 2130968983;
        public static final int communityLayout20 = 2130969027;
        public static final int communityLayout21 = 2130968884;
    }

    public static final class mipmap {
        public static final int communityMipmap1 = 2130903048;
        public static final int communityMipmap2 = 2130903076;
    }

    public static final class string {
        public static final int communityString1 = 2131296411;
        public static final int communityString2 = 2131296525;
        public static final int communityString3 = 2131296443;
        public static final int communityString4 = 2131296470;
        public static final int communityString5 = 2131296557;
    }
}
