package com.torvelia.jihe.message;

public final class R {

    public static final class array {
        public static final int messageArray1 = 2131689474;
    }

    public static final class color {
        public static final int messageColor1 = 2131624094;
        public static final int messageColor2 = 2131624131;
        public static final int messageColor3 = 2131623971;
        public static final int white = 2131624309;
    }

    public static final class drawable {
        public static final int messageDrawable01 = 2130837736;
        public static final int messageDrawable02 = 2130837629;
        public static final int messageDrawable03 = 2130837630;
        public static final int messageDrawable04 = 2130837717;
        public static final int messageDrawable05 = 2130837780;
        public static final int messageDrawable06 = 2130837871;
        public static final int messageDrawable07 = 2130838046;
        public static final int messageDrawable08 = 2130838298;
        public static final int messageDrawable09 = 2130837950;
        public static final int messageDrawable10 = 2130838201;
    }

    public static final class id {
        public static final int messageId01 = 2131755844;
        public static final int messageId02 = 2131755376;
        public static final int messageId03 = 2131755036;
        public static final int messageId04 = 2131755619;
        public static final int messageId05 = 2131755377;
        public static final int messageId06 = 2131756625;
        public static final int messageId07 = 2131756054;
        public static final int messageId08 = 2131756357;
        public static final int messageId09 = 2131756330;
        public static final int messageId10 = 2131756388;
        public static final int messageId11 = 2131756332;
        public static final int messageId12 = 2131756383;
        public static final int messageId13 = 2131755514;
        public static final int messageId14 = 2131755516;
        public static final int messageId15 = 2131756326;
        public static final int messageId16 = 2131756358;
        public static final int messageId17 = 2131756362;
        public static final int messageId18 = 2131756350;
        public static final int messageId19 = 2131756347;
        public static final int messageId20 = 2131756349;
        public static final int messageId21 = 2131756341;
        public static final int messageId22 = 2131756338;
        public static final int messageId23 = 2131756340;
        public static final int messageId24 = 2131755401;
        public static final int messageId25 = 2131756385;
        public static final int messageId26 = 2131756053;
        public static final int messageId27 = 2131756052;
        public static final int messageId28 = 2131755595;
        public static final int messageId29 = 2131755374;
        public static final int messageId30 = 2131756329;
        public static final int messageId31 = 2131756331;
        public static final int messageId32 = 2131755518;
        public static final int messageId33 = 2131755511;
        public static final int messageId34 = 2131756382;
        public static final int messageId35 = 2131756343;
        public static final int messageId36 = 2131756344;
        public static final int messageId37 = 2131756345;
        public static final int messageId38 = 2131756342;
        public static final int messageId39 = 2131756352;
        public static final int messageId40 = 2131756353;
        public static final int messageId41 = 2131756354;
        public static final int messageId42 = 2131756351;
        public static final int messageId43 = 2131756836;
        public static final int messageId44 = 2131756835;
        public static final int messageId45 = 2131755519;
        public static final int messageId46 = 2131756336;
        public static final int messageId47 = 2131756335;
        public static final int messageId48 = 2131756389;
        public static final int messageId49 = 2131756364;
        public static final int messageId50 = 2131756437;
        public static final int messageId51 = 2131755520;
        public static final int messageId52 = 2131756384;
        public static final int messageId53 = 2131755512;
        public static final int messageId54 = 2131755515;
        public static final int messageId55 = 2131755569;
        public static final int messageId56 = 2131755513;
        public static final int messageId57 = 2131756359;
        public static final int messageId58 = 2131756348;
        public static final int messageId59 = 2131755517;
        public static final int messageId60 = 2131756339;
        public static final int messageId61 = 2131756387;
        public static final int messageId62 = 2131755504;
        public static final int messageId63 = 2131755328;
        public static final int messageId64 = 2131755830;
        public static final int messageId65 = 2131756355;
        public static final int messageId66 = 2131755505;
        public static final int messageId67 = 2131755357;
        public static final int messageId68 = 2131756333;
        public static final int messageId69 = 2131755654;
        public static final int messageId70 = 2131755463;
        public static final int messageId71 = 2131755604;
        public static final int messageId72 = 2131755792;
        public static final int messageId73 = 2131756327;
        public static final int messageId74 = 2131755724;
        public static final int iv_picture = 2131755375;
        public static final int line1 = 2131755046;
    }

    public static final class layout {
        public static final int messageLayout01 = 2130968894;
        public static final int messageLayout02 = 2130968896;
        public static final int messageLayout03 = 2130968898;
        public static final int messageLayout04 = 2130968913;
        public static final int messageLayout05 = 2130968934;
        public static final int messageLayout06 = 2130968992;
        public static final int messageLayout07 = 2130969063;
        public static final int messageLayout08 = 2130968615;
        public static final int messageLayout09 = 2130968619;
        public static final int messageLayout10 = 2130968644;
        public static final int messageLayout11 = 2130968661;
        public static final int messageLayout12 = 2130968671;
        public static final int messageLayout13 = 2130968820;
        public static final int messageLayout14 = 2130968821;
        public static final int messageLayout15 = 2130968822;
        public static final int messageLayout16 = 2130968823;
        public static final int messageLayout17 = 2130968890;
        public static final int messageLayout18 = 2130968892;
        public static final int messageLayout19 = 2130968893;
    }

    public static final class mipmap {
        public static final int messageMipmap1 = 2130903071;
        public static final int messageMipmap2 = 2130903048;
        public static final int messageMipmap3 = 2130903075;
    }

    public static final class string {
        public static final int cancel = 2131296436;
        public static final int messageString1 = 2131296411;
        public static final int messageString2 = 2131296454;
        public static final int messageString3 = 2131296475;
        public static final int messageString4 = 2131296488;
        public static final int messageString5 = 2131296502;
        public static final int messageString6 = 2131296533;
        public static final int messageString7 = 2131296556;
        public static final int messageString8 = 2131296470;
    }
}
