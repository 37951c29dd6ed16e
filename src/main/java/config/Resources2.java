/*
 * Android resource identifiers held as int constants, with one nested holder class per resource
 * kind and private constructors throughout, so no instance of any of these classes can exist.
 * Every field is a static final int with a constant initializer, which makes it a compile-time
 * constant: code that reads it holds its own copy and sees a changed value only once that code is
 * itself rebuilt. Within each group every value starts with the same four hex digits, and no two
 * groups share those digits, so values from different groups can never be equal.
 */
package config;

public final class Resources2 {

    /**
     * Private and empty, so Resources2 serves only as a namespace for its nested classes.
     */
    private Resources2() {}


    /**
     * Six attribute ids in two runs of consecutive values: the first two entries form one run and
     * the last four form the other.
     */
    public static final class Attr {
        public static final int attr1 = 0x7f010020;
        public static final int attr2 = 0x7f010021;
        public static final int attr3 = 0x7f010032;
        public static final int attr4 = 0x7f010033;
        public static final int attr5 = 0x7f010034;
        public static final int attr6 = 0x7f010035;

        private Attr() {}
    }


    /**
     * Eleven colour ids whose values are strictly consecutive, each entry exactly one more than
     * the entry before it.
     */
    public static final class Color2 {
        public static final int color1 = 0x7f0600b1;
        public static final int color2 = 0x7f0600b2;
        public static final int color3 = 0x7f0600b3;
        public static final int color4 = 0x7f0600b4;
        public static final int color5 = 0x7f0600b5;
        public static final int color6 = 0x7f0600b6;
        public static final int color7 = 0x7f0600b7;
        public static final int color8 = 0x7f0600b8;
        public static final int color9 = 0x7f0600b9;
        public static final int color10 = 0x7f0600ba;
        public static final int color11 = 0x7f0600bb;

        private Color2() {}
    }


    /**
     * Thirteen dimension ids, again consecutive with no gap from the first entry to the last.
     */
    public static final class Dimen {
        public static final int dimen1 = 0x7f070111;
        public static final int dimen2 = 0x7f070112;
        public static final int dimen3 = 0x7f070113;
        public static final int dimen4 = 0x7f070114;
        public static final int dimen5 = 0x7f070115;
        public static final int dimen6 = 0x7f070116;
        public static final int dimen7 = 0x7f070117;
        public static final int dimen8 = 0x7f070118;
        public static final int dimen9 = 0x7f070119;
        public static final int dimen10 = 0x7f07011a;
        public static final int dimen11 = 0x7f07011b;
        public static final int dimen12 = 0x7f07011c;
        public static final int dimen13 = 0x7f07011d;

        private Dimen() {}
    }


    /**
     * Thirteen drawable ids: the first seven are consecutive, after which the values jump by
     * irregular steps, so an entry's position does not predict its value.
     */
    public static final class Drawable2 {
        public static final int drawable1 = 0x7f0801e9;
        public static final int drawable2 = 0x7f0801ea;
        public static final int drawable3 = 0x7f0801eb;
        public static final int drawable4 = 0x7f0801ec;
        public static final int drawable5 = 0x7f0801ed;
        public static final int drawable6 = 0x7f0801ee;
        public static final int drawable7 = 0x7f0801ef;
        public static final int drawable8 = 0x7f080270;
        public static final int drawable9 = 0x7f080273;
        public static final int drawable10 = 0x7f08036a;
        public static final int drawable11 = 0x7f080437;
        public static final int drawable12 = 0x7f080438;
        public static final int drawable13 = 0x7f080440;

        private Drawable2() {}
    }


    /**
     * Twenty-nine view ids, the only group not in ascending order: the first three values are
     * larger than all the others. The binding classes in this program look views up through R.id,
     * not through this class, so editing a value here does not change which child they find.
     */
    public static final class Id {
        public static final int extraViewFirst = 0x7f0a05e4;
        public static final int extraViewSecond = 0x7f0a05e5;
        public static final int extraViewThird = 0x7f0a060b;
        public static final int appBar = 0x7f0a00d3;
        public static final int thumbnailView = 0x7f0a019c;
        public static final int backButton = 0x7f0a019d;
        public static final int cameraButton = 0x7f0a019e;
        public static final int frameLayout = 0x7f0a019f;
        public static final int nameText = 0x7f0a01a0;
        public static final int imageFirst = 0x7f0a0207;
        public static final int imageSecond = 0x7f0a0240;
        public static final int imageThird = 0x7f0a0244;
        public static final int checkIcon = 0x7f0a024e;
        public static final int closeButton = 0x7f0a0356;
        public static final int glView = 0x7f0a038c;
        public static final int contentLayout = 0x7f0a038d;
        public static final int emptyView = 0x7f0a0426;
        public static final int flashButton = 0x7f0a0439;
        public static final int progressBar = 0x7f0a044e;
        public static final int recyclerView = 0x7f0a04b8;
        public static final int switchButton = 0x7f0a0527;
        public static final int divider = 0x7f0a0568;
        public static final int subtitleText = 0x7f0a05b0;
        public static final int messageText = 0x7f0a05b7;
        public static final int titleText = 0x7f0a05ba;
        public static final int shutterButton = 0x7f0a05c2;
        public static final int galleryButton = 0x7f0a05ca;
        public static final int settingsButton = 0x7f0a05cb;
        public static final int filterButton = 0x7f0a05cd;

        private Id() {}
    }


    /**
     * Eight layout ids with consecutive values.
     */
    public static final class Layout2 {
        public static final int layout1 = 0x7f0d008e;
        public static final int layout2 = 0x7f0d008f;
        public static final int layout3 = 0x7f0d0090;
        public static final int layout4 = 0x7f0d0091;
        public static final int layout5 = 0x7f0d0092;
        public static final int layout6 = 0x7f0d0093;
        public static final int layout7 = 0x7f0d0094;
        public static final int layout8 = 0x7f0d0095;

        private Layout2() {}
    }


    /**
     * A single raw resource id, kept in its own holder class like the larger groups.
     */
    public static final class Raw {
        public static final int raw1 = 0x7f0f0004;

        private Raw() {}
    }


    /**
     * Twenty-five string ids with consecutive values, running across the boundary where the last
     * three hex digits roll over to the next hundred.
     */
    public static final class Strings {
        public static final int string1 = 0x7f1300f8;
        public static final int string2 = 0x7f1300f9;
        public static final int string3 = 0x7f1300fa;
        public static final int string4 = 0x7f1300fb;
        public static final int string5 = 0x7f1300fc;
        public static final int string6 = 0x7f1300fd;
        public static final int string7 = 0x7f1300fe;
        public static final int string8 = 0x7f1300ff;
        public static final int string9 = 0x7f130100;
        public static final int string10 = 0x7f130101;
        public static final int string11 = 0x7f130102;
        public static final int string12 = 0x7f130103;
        public static final int string13 = 0x7f130104;
        public static final int string14 = 0x7f130105;
        public static final int string15 = 0x7f130106;
        public static final int string16 = 0x7f130107;
        public static final int string17 = 0x7f130108;
        public static final int string18 = 0x7f130109;
        public static final int string19 = 0x7f13010a;
        public static final int string20 = 0x7f13010b;
        public static final int string21 = 0x7f13010c;
        public static final int string22 = 0x7f13010d;
        public static final int string23 = 0x7f13010e;
        public static final int string24 = 0x7f13010f;
        public static final int string25 = 0x7f130110;

        private Strings() {}
    }


    /**
     * Four style ids with consecutive values.
     */
    public static final class Styles {
        public static final int style1 = 0x7f140699;
        public static final int style2 = 0x7f14069a;
        public static final int style3 = 0x7f14069b;
        public static final int style4 = 0x7f14069c;

        private Styles() {}
    }


    /**
     * A single xml resource id, following the same holder pattern as Raw.
     */
    public static final class Xml {
        public static final int xml1 = 0x7f160004;

        private Xml() {}
    }
}
