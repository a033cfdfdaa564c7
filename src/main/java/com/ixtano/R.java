package com.ixtano;

public final class R {
    private R() {
    }

    public static final class color {
        public static int aliceblue = 2131099675;
        public static int antiquewhite = 2131099678;
        public static int aqua = 2131099679;
        public static int aquamarine = 2131099680;
        public static int azure = 2131099681;
        public static int beige = 2131099687;
        public static int bisque = 2131099689;
        public static int black = 2131099690;
        public static int blanchedalmond = 2131099691;
        public static int blue = 2131099692;
        public static int blueviolet = 2131099693;
        public static int brown = 2131099700;
        public static int burlywood = 2131099705;
        public static int cadetblue = 2131099708;
        public static int chartreuse = 2131099715;
        public static int chocolate = 2131099716;
        public static int coral = 2131099757;
        public static int cornflowerblue = 2131099758;
        public static int cornsilk = 2131099759;
        public static int crimson = 2131099760;
        public static int cyan = 2131099761;
        public static int darkblue = 2131099762;
        public static int darkcyan = 2131099763;
        public static int darkgoldenrod = 2131099764;
        public static int darkgray = 2131099765;
        public static int darkgreen = 2131099766;
        public static int darkgrey = 2131099767;
        public static int darkkhaki = 2131099768;
        public static int darkmagenta = 2131099769;
        public static int darkolivegreen = 2131099770;
        public static int darkorange = 2131099771;
        public static int darkorchid = 2131099772;
        public static int darkred = 2131099773;
        public static int darksalmon = 2131099774;
        public static int darkseagreen = 2131099775;
        public static int darkslateblue = 2131099776;
        public static int darkslategray = 2131099777;
        public static int darkslategrey = 2131099778;
        public static int darkturquoise = 2131099779;
        public static int darkviolet = 2131099780;
        public static int deeppink = 2131099781;
        public static int deepskyblue = 2131099782;
        public static int dimgray = 2131099800;
        public static int dodgerblue = 2131099801;
        public static int firebrick = 2131099804;
        public static int floralwhite = 2131099805;
        public static int forestgreen = 2131099808;
        public static int fuchsia = 2131099809;
        public static int gainsboro = 2131099810;
        public static int ghostwhite = 2131099811;
        public static int gold = 2131099812;
        public static int goldenrod = 2131099813;
        public static int gray = 2131099814;
        public static int green = 2131099815;
        public static int greenyellow = 2131099816;
        public static int grey = 2131099817;
        public static int hc_black_333333 = 2131099822;
        public static int honeydew = 2131099842;
        public static int hotpink = 2131099843;
        public static int indianred = 2131099844;
        public static int indigo = 2131099845;
        public static int ivory = 2131099846;
        public static int khaki = 2131099847;
        public static int lavender = 2131099848;
        public static int lavenderblush = 2131099849;
        public static int lawngreen = 2131099850;
        public static int lemonchiffon = 2131099851;
        public static int lightblue = 2131099852;
        public static int lightcoral = 2131099853;
        public static int lightcyan = 2131099854;
        public static int lightgoldenrodyellow = 2131099855;
        public static int lightgray = 2131099856;
        public static int lightgreen = 2131099857;
        public static int lightpink = 2131099858;
        public static int lightsalmon = 2131099859;
        public static int lightseagreen = 2131099860;
        public static int lightskyblue = 2131099861;
        public static int lightslategray = 2131099862;
        public static int lightslategrey = 2131099863;
        public static int lightsteelblue = 2131099864;
        public static int lightyellow = 2131099865;
        public static int lime = 2131099866;
        public static int limegreen = 2131099867;
        public static int linen = 2131099868;
        public static int magenta = 2131099869;
        public static int maroon = 2131099870;
        public static int mediumaquamarine = 2131099883;
        public static int mediumblue = 2131099884;
        public static int mediumorchid = 2131099885;
        public static int mediumpurple = 2131099886;
        public static int mediumseagreen = 2131099887;
        public static int mediumslateblue = 2131099888;
        public static int mediumspringgreen = 2131099889;
        public static int mediumturquoise = 2131099890;
        public static int mediumvioletred = 2131099891;
        public static int midnightblue = 2131099892;
        public static int mintcream = 2131099893;
        public static int mistyrose = 2131099894;
        public static int moccasin = 2131099895;
        public static int navajowhite = 2131099922;
        public static int navy = 2131099923;
        public static int oldlace = 2131099927;
        public static int olive = 2131099928;
        public static int olivedrab = 2131099929;
        public static int orange = 2131099934;
        public static int orangered = 2131099935;
        public static int orchid = 2131099936;
        public static int palegoldenrod = 2131099937;
        public static int palegreen = 2131099938;
        public static int paleturquoise = 2131099939;
        public static int palevioletred = 2131099940;
        public static int papayawhip = 2131099941;
        public static int peachpuff = 2131099942;
        public static int peru = 2131099943;
        public static int pink = 2131099944;
        public static int plum = 2131099945;
        public static int powderblue = 2131099946;
        public static int purple = 2131099956;
        public static int red = 2131099957;
        public static int rosybrown = 2131099960;
        public static int royalblue = 2131099961;
        public static int saddlebrown = 2131099962;
        public static int salmon = 2131099963;
        public static int sandybrown = 2131099964;
        public static int seagreen = 2131099965;
        public static int seashell = 2131099966;
        public static int sienna = 2131099973;
        public static int silver = 2131099974;
        public static int skyblue = 2131099975;
        public static int slateblue = 2131099976;
        public static int slategray = 2131099977;
        public static int slategrey = 2131099978;
        public static int snow = 2131099979;
        public static int springgreen = 2131099980;
        public static int steelblue = 2131099981;
        public static int tan = 2131099991;
        public static int teal = 2131099997;
        public static int thistle = 2131100001;
        public static int tomato = 2131100002;
        public static int turquoise = 2131100005;
        public static int violet = 2131100006;
        public static int wheat = 2131100007;
        public static int white = 2131100008;
        public static int whitesmoke = 2131100009;
        public static int yellow = 2131100010;

        private color() {
        }
    }

    public static final class drawable {
        public static int hc_toast_show = 2131230914;

        private drawable() {
        }
    }
}
