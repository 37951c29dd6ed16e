/*
 * Groups integer handles by kind into nested holder classes. Each holder is a final class with a
 * private constructor, so it serves only as a namespace for static constants. Every int field is a
 * compile-time constant, so the Java compiler copies its value into each class that reads it, and
 * a changed value reaches callers only after they are recompiled. Each holder's values sit in a
 * numeric band of their own, and the holders are declared in rising order of band from Anim to
 * Xml. Styleable is the exception: its arrays repeat Attr values, and its small ints count
 * positions within those arrays.
 */
package com.solvenor.storymaker;

/**
 * The class is final and its constructor is private, so it can be neither subclassed nor created;
 * callers reach everything by qualified names such as Resources2.Anim.a. Inside this class body,
 * the simple names Integer and String resolve to the nested holders below rather than to
 * java.lang.Integer and java.lang.String. Any code added here that needs the library types must
 * therefore write them out in full. Within every holder, fields are declared in character order of
 * their names: upper case before lower case, and a bare letter before the same letter with a digit
 * suffix.
 */
public final class Resources2 {

    /**
     * Empty and private, so no code outside this class can create an instance, and nothing shown
     * here calls it.
     */
    private Resources2() {
    }

    /**
     * Holds six values from 2130772000 to 2130772021, rising in name order from a to f. The step
     * from b (2130772001) to c (2130772018) skips sixteen numbers, so a value here cannot be
     * derived from a base plus the field's position.
     */
    public static final class Anim {

        /**
         * This is the lowest value in the holder. a and b are consecutive, and so are c through f,
         * which forms a second run from 2130772018 to 2130772021.
         */
        public static final int a = 2130772000;
        public static final int b = 2130772001;
        public static final int c = 2130772018;
        public static final int d = 2130772019;
        public static final int e = 2130772020;
        public static final int f = 2130772021;

        private Anim() {
        }
    }

    /**
     * Holds a single value, 2130837506, which lies above every Anim value and below every Layout2
     * value. This keeps the holders in rising order of band.
     */
    public static final class Mipmap {

        public static final int a = 2130837506;

        private Mipmap() {
        }
    }

    /**
     * Holds five values from 2130903040 to 2130903045, rising from a to e. 2130903043 is skipped
     * between c and d, so d is two above c rather than one.
     */
    public static final class Layout2 {

        public static final int a = 2130903040;
        public static final int b = 2130903041;
        public static final int c = 2130903042;
        public static final int d = 2130903044;
        public static final int e = 2130903045;

        private Layout2() {
        }
    }

    /**
     * Holds fifteen values, rising from a (2130969101) to o (2130970378). Each value also appears
     * as a literal in exactly one Styleable array: a, b and o in Styleable.r; c, d, f, g, h and i
     * in Styleable.a; e in Styleable.k; j, l, m and n in Styleable.m; and k in Styleable.v. The
     * arrays hold copies of the numbers, not references to these fields. A change here must
     * therefore be repeated by hand in the matching array, or the two will disagree.
     */
    public static final class Attr {

        public static final int a = 2130969101;
        public static final int b = 2130969205;
        public static final int c = 2130969524;
        public static final int d = 2130969528;
        /**
         * The only entry of the one-element array Styleable.k. Styleable.l, which is 0, is the one
         * position that array has.
         */
        public static final int e = 2130969683;
        public static final int f = 2130969811;
        public static final int g = 2130969817;
        public static final int h = 2130969855;
        public static final int i = 2130969859;
        /**
         * Crossing from i (2130969859) to j (2130970060) is the largest step in the holder at 201.
         * This is also where Styleable.a's entries end and Styleable.m's begin.
         */
        public static final int j = 2130970060;
        /**
         * The sole entry of Styleable.v. It sits between j and l in value, while Styleable.m takes
         * j, l, m and n, so that array skips over it.
         */
        public static final int k = 2130970125;
        public static final int l = 2130970129;
        public static final int m = 2130970131;
        public static final int n = 2130970265;
        public static final int o = 2130970378;

        private Attr() {
        }
    }

    /**
     * Holds sixty-five values. Read in the order a to z, then A to Z, then a0 to m0, they rise
     * strictly from 2131099680 to 2131100819, so sorting names that way also sorts values. The
     * step from P (2131099889) to Q (2131100738), 849, is far wider than any other. It splits the
     * holder into a lower run of 42 names (a to P) and an upper run of 23 (Q to m0).
     */
    public static final class Color2 {

        /**
         * A continues directly from z (2131099833), one higher, so the upper-case names carry the
         * lower-case sequence on without a break.
         */
        public static final int A = 2131099834;
        public static final int B = 2131099858;
        public static final int C = 2131099859;
        public static final int D = 2131099860;
        public static final int E = 2131099861;
        public static final int F = 2131099862;
        public static final int G = 2131099864;
        public static final int H = 2131099865;
        public static final int I = 2131099866;
        public static final int J = 2131099868;
        public static final int K = 2131099871;
        public static final int L = 2131099872;
        public static final int M = 2131099873;
        public static final int N = 2131099874;
        public static final int O = 2131099887;
        public static final int P = 2131099889;
        /**
         * Q opens the upper run at 2131100738. From here, R, S and T follow at 2131100742 to
         * 2131100744, leaving three numbers skipped after Q.
         */
        public static final int Q = 2131100738;
        public static final int R = 2131100742;
        public static final int S = 2131100743;
        public static final int T = 2131100744;
        public static final int U = 2131100754;
        public static final int V = 2131100755;
        public static final int W = 2131100756;
        public static final int X = 2131100757;
        public static final int Y = 2131100767;
        public static final int Z = 2131100772;
        /**
         * The lowest value in the holder. b follows seven higher at 2131099687, and the gaps stay
         * small until x, which jumps 54 above w.
         */
        public static final int a = 2131099680;
        /**
         * a0 is three above Z (2131100772), so the digit-suffixed names extend the sequence past
         * Z. In declaration they are interleaved with the bare letters, such as a, a0, b, b0.
         */
        public static final int a0 = 2131100775;
        public static final int b = 2131099687;
        public static final int b0 = 2131100779;
        public static final int c = 2131099709;
        public static final int c0 = 2131100784;
        public static final int d = 2131099710;
        public static final int d0 = 2131100785;
        public static final int e = 2131099715;
        public static final int e0 = 2131100792;
        public static final int f = 2131099716;
        public static final int f0 = 2131100793;
        public static final int g = 2131099723;
        public static final int g0 = 2131100794;
        public static final int h = 2131099724;
        public static final int h0 = 2131100795;
        public static final int i = 2131099737;
        public static final int i0 = 2131100796;
        public static final int j = 2131099738;
        public static final int j0 = 2131100797;
        public static final int k = 2131099739;
        public static final int k0 = 2131100798;
        public static final int l = 2131099748;
        public static final int l0 = 2131100801;
        public static final int m = 2131099749;
        /**
         * m0 (2131100819) is the highest value in the holder, eighteen above l0. It is the last
         * digit-suffixed name, so there are no n0 to z0 constants here.
         */
        public static final int m0 = 2131100819;
        public static final int n = 2131099753;
        public static final int o = 2131099754;
        public static final int p = 2131099759;
        public static final int q = 2131099762;
        public static final int r = 2131099763;
        public static final int s = 2131099764;
        public static final int t = 2131099765;
        public static final int u = 2131099766;
        public static final int v = 2131099768;
        public static final int w = 2131099769;
        public static final int x = 2131099823;
        public static final int y = 2131099824;
        public static final int z = 2131099833;

        private Color2() {
        }
    }

    /**
     * Holds seventy-seven values. Taken in the order a to z, A to Z, a0 to y0, they rise from a
     * (2131165265) to y0 (2131166597). The first step is 36, from a to b (2131165301). After that,
     * c through f are consecutive from 2131165302 to 2131165305, and most later steps are between
     * one and three.
     */
    public static final class Dimen {

        public static final int A = 2131165414;
        public static final int B = 2131165416;
        public static final int C = 2131165419;
        public static final int D = 2131165420;
        public static final int E = 2131165423;
        public static final int F = 2131165424;
        public static final int G = 2131165425;
        public static final int H = 2131165428;
        public static final int I = 2131165429;
        public static final int J = 2131165430;
        public static final int K = 2131165432;
        public static final int L = 2131165433;
        public static final int M = 2131165435;
        public static final int N = 2131165436;
        public static final int O = 2131165437;
        public static final int P = 2131165438;
        public static final int Q = 2131165439;
        public static final int R = 2131165441;
        public static final int S = 2131165443;
        public static final int T = 2131165444;
        public static final int U = 2131165446;
        public static final int V = 2131165447;
        public static final int W = 2131165448;
        public static final int X = 2131165449;
        public static final int Y = 2131165450;
        public static final int Z = 2131165451;
        /**
         * The lowest value in the holder, 36 below b. It is the only entry before the consecutive
         * run b to f.
         */
        public static final int a = 2131165265;
        /**
         * a0 (2131165452) is one above Z (2131165451). The suffixed names continue the upper-case
         * run with no break up to b0 (2131165453).
         */
        public static final int a0 = 2131165452;
        public static final int b = 2131165301;
        public static final int b0 = 2131165453;
        public static final int c = 2131165302;
        /**
         * c0 jumps 56 above b0, to 2131165509. From c0 through n0 the values are consecutive,
         * ending at 2131165520.
         */
        public static final int c0 = 2131165509;
        public static final int d = 2131165303;
        public static final int d0 = 2131165510;
        public static final int e = 2131165304;
        public static final int e0 = 2131165511;
        public static final int f = 2131165305;
        public static final int f0 = 2131165512;
        public static final int g = 2131165326;
        public static final int g0 = 2131165513;
        public static final int h = 2131165387;
        public static final int h0 = 2131165514;
        public static final int i = 2131165389;
        public static final int i0 = 2131165515;
        public static final int j = 2131165390;
        public static final int j0 = 2131165516;
        public static final int k = 2131165391;
        public static final int k0 = 2131165517;
        public static final int l = 2131165393;
        public static final int l0 = 2131165518;
        public static final int m = 2131165394;
        public static final int m0 = 2131165519;
        public static final int n = 2131165395;
        public static final int n0 = 2131165520;
        public static final int o = 2131165397;
        public static final int o0 = 2131165548;
        public static final int p = 2131165398;
        public static final int p0 = 2131165549;
        public static final int q = 2131165400;
        public static final int q0 = 2131165550;
        public static final int r = 2131165401;
        public static final int r0 = 2131165551;
        public static final int s = 2131165403;
        /**
         * s0 (2131166345) is 794 above r0 (2131165551), the widest step in the holder. From here
         * t0 jumps another 222 to 2131166567, and t0 to w0 run consecutively to 2131166570.
         */
        public static final int s0 = 2131166345;
        public static final int t = 2131165404;
        public static final int t0 = 2131166567;
        public static final int u = 2131165406;
        public static final int u0 = 2131166568;
        public static final int v = 2131165407;
        public static final int v0 = 2131166569;
        public static final int w = 2131165408;
        public static final int w0 = 2131166570;
        public static final int x = 2131165410;
        public static final int x0 = 2131166596;
        public static final int y = 2131165411;
        public static final int y0 = 2131166597;
        public static final int z = 2131165413;

        private Dimen() {
        }
    }

    /**
     * Holds 407 values from a (2131230976) to Q6 (2131231860). The names fall into runs a–z, A–Z,
     * a0–z0, A0–Z0 and so on up to a6–z6, then a final A6–Q6. Each run starts above where the
     * previous one ended: z is 2131231001 and A is 2131231002, and Z0 is 2131231177 and a1 is
     * 2131231178. Declarations go A, A0, A1 … A6, B, B0 …, so adjacent lines are usually far apart
     * in value.
     */
    public static final class Drawable2 {

        /**
         * A is one above z (2131231001), and A to Z run almost consecutively to 2131231029. F to G
         * and K to L each skip one number.
         */
        public static final int A = 2131231002;
        /**
         * A0 (2131231072) starts fifteen above z0 (2131231057). This is the first sizeable gap
         * between two runs in this holder.
         */
        public static final int A0 = 2131231072;
        public static final int A1 = 2131231308;
        public static final int A2 = 2131231382;
        public static final int A3 = 2131231467;
        public static final int A4 = 2131231552;
        public static final int A5 = 2131231778;
        public static final int A6 = 2131231837;
        public static final int B = 2131231003;
        public static final int B0 = 2131231078;
        public static final int B1 = 2131231309;
        public static final int B2 = 2131231383;
        public static final int B3 = 2131231468;
        public static final int B4 = 2131231554;
        public static final int B5 = 2131231779;
        public static final int B6 = 2131231838;
        public static final int C = 2131231004;
        public static final int C0 = 2131231079;
        public static final int C1 = 2131231310;
        public static final int C2 = 2131231385;
        public static final int C3 = 2131231469;
        public static final int C4 = 2131231555;
        public static final int C5 = 2131231780;
        public static final int C6 = 2131231839;
        public static final int D = 2131231005;
        public static final int D0 = 2131231082;
        public static final int D1 = 2131231313;
        public static final int D2 = 2131231387;
        public static final int D3 = 2131231470;
        public static final int D4 = 2131231556;
        public static final int D5 = 2131231781;
        public static final int D6 = 2131231846;
        public static final int E = 2131231006;
        public static final int E0 = 2131231083;
        public static final int E1 = 2131231315;
        public static final int E2 = 2131231389;
        public static final int E3 = 2131231471;
        public static final int E4 = 2131231557;
        public static final int E5 = 2131231782;
        public static final int E6 = 2131231847;
        public static final int F = 2131231007;
        /**
         * F0 jumps 28 above E0 (2131231083) to 2131231111. G0 and H0 then jump again, so the
         * uppercase-0 run is the least dense of the early runs.
         */
        public static final int F0 = 2131231111;
        public static final int F1 = 2131231316;
        public static final int F2 = 2131231390;
        public static final int F3 = 2131231472;
        public static final int F4 = 2131231558;
        public static final int F5 = 2131231783;
        public static final int F6 = 2131231849;
        public static final int G = 2131231009;
        public static final int G0 = 2131231116;
        public static final int G1 = 2131231317;
        public static final int G2 = 2131231391;
        public static final int G3 = 2131231473;
        public static final int G4 = 2131231560;
        public static final int G5 = 2131231784;
        public static final int G6 = 2131231850;
        public static final int H = 2131231010;
        public static final int H0 = 2131231121;
        public static final int H1 = 2131231318;
        public static final int H2 = 2131231393;
        public static final int H3 = 2131231474;
        public static final int H4 = 2131231561;
        public static final int H5 = 2131231785;
        public static final int H6 = 2131231851;
        public static final int I = 2131231011;
        public static final int I0 = 2131231122;
        public static final int I1 = 2131231319;
        public static final int I2 = 2131231394;
        public static final int I3 = 2131231475;
        public static final int I4 = 2131231563;
        public static final int I5 = 2131231786;
        public static final int I6 = 2131231852;
        public static final int J = 2131231012;
        public static final int J0 = 2131231123;
        public static final int J1 = 2131231322;
        public static final int J2 = 2131231395;
        public static final int J3 = 2131231476;
        public static final int J4 = 2131231564;
        public static final int J5 = 2131231787;
        public static final int J6 = 2131231853;
        public static final int K = 2131231013;
        public static final int K0 = 2131231124;
        public static final int K1 = 2131231325;
        public static final int K2 = 2131231400;
        public static final int K3 = 2131231477;
        public static final int K4 = 2131231565;
        public static final int K5 = 2131231788;
        public static final int K6 = 2131231854;
        public static final int L = 2131231015;
        public static final int L0 = 2131231125;
        public static final int L1 = 2131231327;
        public static final int L2 = 2131231401;
        public static final int L3 = 2131231478;
        public static final int L4 = 2131231566;
        public static final int L5 = 2131231789;
        public static final int L6 = 2131231855;
        public static final int M = 2131231016;
        public static final int M0 = 2131231126;
        public static final int M1 = 2131231328;
        public static final int M2 = 2131231402;
        public static final int M3 = 2131231479;
        public static final int M4 = 2131231567;
        public static final int M5 = 2131231790;
        public static final int M6 = 2131231856;
        public static final int N = 2131231017;
        public static final int N0 = 2131231127;
        public static final int N1 = 2131231329;
        public static final int N2 = 2131231403;
        public static final int N3 = 2131231480;
        public static final int N4 = 2131231568;
        public static final int N5 = 2131231791;
        public static final int N6 = 2131231857;
        public static final int O = 2131231018;
        public static final int O0 = 2131231130;
        public static final int O1 = 2131231330;
        public static final int O2 = 2131231404;
        public static final int O3 = 2131231481;
        public static final int O4 = 2131231570;
        public static final int O5 = 2131231792;
        public static final int O6 = 2131231858;
        public static final int P = 2131231019;
        public static final int P0 = 2131231131;
        public static final int P1 = 2131231331;
        public static final int P2 = 2131231406;
        public static final int P3 = 2131231482;
        public static final int P4 = 2131231571;
        public static final int P5 = 2131231793;
        public static final int P6 = 2131231859;
        public static final int Q = 2131231020;
        public static final int Q0 = 2131231132;
        public static final int Q1 = 2131231332;
        public static final int Q2 = 2131231408;
        public static final int Q3 = 2131231483;
        public static final int Q4 = 2131231574;
        public static final int Q5 = 2131231794;
        /**
         * Q6 is the highest value in the holder. It ends the final run, so there are no R6 to Z6
         * constants; R5 to Z5 do exist.
         */
        public static final int Q6 = 2131231860;
        public static final int R = 2131231021;
        public static final int R0 = 2131231133;
        public static final int R1 = 2131231342;
        public static final int R2 = 2131231409;
        public static final int R3 = 2131231484;
        public static final int R4 = 2131231575;
        public static final int R5 = 2131231795;
        public static final int S = 2131231022;
        public static final int S0 = 2131231134;
        public static final int S1 = 2131231343;
        public static final int S2 = 2131231410;
        public static final int S3 = 2131231485;
        public static final int S4 = 2131231576;
        public static final int S5 = 2131231796;
        public static final int T = 2131231023;
        public static final int T0 = 2131231135;
        public static final int T1 = 2131231344;
        public static final int T2 = 2131231411;
        public static final int T3 = 2131231486;
        public static final int T4 = 2131231577;
        public static final int T5 = 2131231797;
        public static final int U = 2131231024;
        public static final int U0 = 2131231136;
        public static final int U1 = 2131231345;
        public static final int U2 = 2131231412;
        public static final int U3 = 2131231487;
        public static final int U4 = 2131231578;
        public static final int U5 = 2131231798;
        public static final int V = 2131231025;
        public static final int V0 = 2131231137;
        public static final int V1 = 2131231346;
        public static final int V2 = 2131231413;
        public static final int V3 = 2131231488;
        public static final int V4 = 2131231579;
        public static final int V5 = 2131231799;
        public static final int W = 2131231026;
        public static final int W0 = 2131231170;
        public static final int W1 = 2131231347;
        public static final int W2 = 2131231414;
        public static final int W3 = 2131231489;
        public static final int W4 = 2131231580;
        public static final int W5 = 2131231800;
        public static final int X = 2131231027;
        public static final int X0 = 2131231175;
        public static final int X1 = 2131231348;
        public static final int X2 = 2131231415;
        public static final int X3 = 2131231490;
        public static final int X4 = 2131231585;
        public static final int X5 = 2131231801;
        public static final int Y = 2131231028;
        public static final int Y0 = 2131231176;
        public static final int Y1 = 2131231349;
        public static final int Y2 = 2131231416;
        public static final int Y3 = 2131231492;
        public static final int Y4 = 2131231586;
        public static final int Y5 = 2131231804;
        public static final int Z = 2131231029;
        public static final int Z0 = 2131231177;
        public static final int Z1 = 2131231350;
        public static final int Z2 = 2131231419;
        public static final int Z3 = 2131231497;
        public static final int Z4 = 2131231587;
        public static final int Z5 = 2131231805;
        /**
         * The lowest value in the holder. a to z occupy 2131230976 to 2131231001 with no gaps, 26
         * consecutive numbers.
         */
        public static final int a = 2131230976;
        public static final int a0 = 2131231031;
        public static final int a1 = 2131231178;
        public static final int a2 = 2131231351;
        public static final int a3 = 2131231421;
        public static final int a4 = 2131231499;
        public static final int a5 = 2131231588;
        public static final int a6 = 2131231807;
        public static final int b = 2131230977;
        public static final int b0 = 2131231032;
        public static final int b1 = 2131231179;
        public static final int b2 = 2131231352;
        public static final int b3 = 2131231422;
        public static final int b4 = 2131231501;
        public static final int b5 = 2131231589;
        public static final int b6 = 2131231808;
        public static final int c = 2131230978;
        public static final int c0 = 2131231033;
        public static final int c1 = 2131231180;
        public static final int c2 = 2131231353;
        public static final int c3 = 2131231423;
        public static final int c4 = 2131231502;
        public static final int c5 = 2131231590;
        public static final int c6 = 2131231809;
        public static final int d = 2131230979;
        public static final int d0 = 2131231034;
        public static final int d1 = 2131231181;
        public static final int d2 = 2131231355;
        public static final int d3 = 2131231424;
        public static final int d4 = 2131231503;
        public static final int d5 = 2131231591;
        public static final int d6 = 2131231810;
        public static final int e = 2131230980;
        public static final int e0 = 2131231035;
        public static final int e1 = 2131231182;
        public static final int e2 = 2131231356;
        public static final int e3 = 2131231425;
        public static final int e4 = 2131231504;
        public static final int e5 = 2131231592;
        public static final int e6 = 2131231811;
        public static final int f = 2131230981;
        public static final int f0 = 2131231036;
        public static final int f1 = 2131231183;
        public static final int f2 = 2131231357;
        public static final int f3 = 2131231426;
        public static final int f4 = 2131231505;
        public static final int f5 = 2131231593;
        public static final int f6 = 2131231814;
        public static final int g = 2131230982;
        public static final int g0 = 2131231037;
        public static final int g1 = 2131231184;
        public static final int g2 = 2131231360;
        public static final int g3 = 2131231427;
        public static final int g4 = 2131231507;
        public static final int g5 = 2131231594;
        public static final int g6 = 2131231815;
        public static final int h = 2131230983;
        public static final int h0 = 2131231038;
        public static final int h1 = 2131231185;
        public static final int h2 = 2131231361;
        public static final int h3 = 2131231428;
        public static final int h4 = 2131231508;
        /**
         * h5 jumps 47 above g5 (2131231594), and i5 (2131231738) jumps 97 more. This is where the
         * lowercase-5 run thins out before j5 onward tightens again.
         */
        public static final int h5 = 2131231641;
        public static final int h6 = 2131231816;
        public static final int i = 2131230984;
        public static final int i0 = 2131231039;
        public static final int i1 = 2131231186;
        public static final int i2 = 2131231362;
        public static final int i3 = 2131231429;
        public static final int i4 = 2131231509;
        public static final int i5 = 2131231738;
        public static final int i6 = 2131231817;
        public static final int j = 2131230985;
        public static final int j0 = 2131231040;
        public static final int j1 = 2131231187;
        public static final int j2 = 2131231364;
        public static final int j3 = 2131231430;
        public static final int j4 = 2131231510;
        public static final int j5 = 2131231739;
        public static final int j6 = 2131231818;
        public static final int k = 2131230986;
        public static final int k0 = 2131231042;
        public static final int k1 = 2131231188;
        public static final int k2 = 2131231365;
        public static final int k3 = 2131231431;
        public static final int k4 = 2131231512;
        public static final int k5 = 2131231754;
        public static final int k6 = 2131231819;
        public static final int l = 2131230987;
        public static final int l0 = 2131231043;
        public static final int l1 = 2131231189;
        public static final int l2 = 2131231366;
        public static final int l3 = 2131231432;
        public static final int l4 = 2131231513;
        public static final int l5 = 2131231755;
        public static final int l6 = 2131231820;
        public static final int m = 2131230988;
        public static final int m0 = 2131231044;
        public static final int m1 = 2131231190;
        public static final int m2 = 2131231367;
        public static final int m3 = 2131231433;
        public static final int m4 = 2131231514;
        public static final int m5 = 2131231756;
        public static final int m6 = 2131231821;
        public static final int n = 2131230989;
        public static final int n0 = 2131231045;
        public static final int n1 = 2131231204;
        public static final int n2 = 2131231368;
        public static final int n3 = 2131231434;
        public static final int n4 = 2131231515;
        public static final int n5 = 2131231758;
        public static final int n6 = 2131231822;
        public static final int o = 2131230990;
        public static final int o0 = 2131231046;
        public static final int o1 = 2131231205;
        public static final int o2 = 2131231369;
        public static final int o3 = 2131231435;
        public static final int o4 = 2131231516;
        public static final int o5 = 2131231759;
        public static final int o6 = 2131231823;
        public static final int p = 2131230991;
        public static final int p0 = 2131231047;
        public static final int p1 = 2131231206;
        public static final int p2 = 2131231370;
        public static final int p3 = 2131231436;
        public static final int p4 = 2131231517;
        public static final int p5 = 2131231760;
        public static final int p6 = 2131231824;
        public static final int q = 2131230992;
        public static final int q0 = 2131231048;
        public static final int q1 = 2131231207;
        public static final int q2 = 2131231371;
        public static final int q3 = 2131231437;
        public static final int q4 = 2131231518;
        public static final int q5 = 2131231761;
        public static final int q6 = 2131231825;
        public static final int r = 2131230993;
        public static final int r0 = 2131231049;
        public static final int r1 = 2131231208;
        public static final int r2 = 2131231372;
        public static final int r3 = 2131231438;
        public static final int r4 = 2131231519;
        public static final int r5 = 2131231762;
        public static final int r6 = 2131231826;
        public static final int s = 2131230994;
        public static final int s0 = 2131231050;
        public static final int s1 = 2131231296;
        public static final int s2 = 2131231373;
        public static final int s3 = 2131231442;
        public static final int s4 = 2131231521;
        public static final int s5 = 2131231763;
        public static final int s6 = 2131231827;
        public static final int t = 2131230995;
        public static final int t0 = 2131231051;
        public static final int t1 = 2131231300;
        public static final int t2 = 2131231374;
        public static final int t3 = 2131231445;
        public static final int t4 = 2131231522;
        public static final int t5 = 2131231764;
        public static final int t6 = 2131231828;
        public static final int u = 2131230996;
        public static final int u0 = 2131231052;
        public static final int u1 = 2131231301;
        public static final int u2 = 2131231375;
        public static final int u3 = 2131231446;
        public static final int u4 = 2131231523;
        public static final int u5 = 2131231765;
        public static final int u6 = 2131231829;
        public static final int v = 2131230997;
        public static final int v0 = 2131231053;
        public static final int v1 = 2131231302;
        public static final int v2 = 2131231376;
        public static final int v3 = 2131231447;
        public static final int v4 = 2131231524;
        public static final int v5 = 2131231766;
        public static final int v6 = 2131231830;
        public static final int w = 2131230998;
        public static final int w0 = 2131231054;
        public static final int w1 = 2131231303;
        public static final int w2 = 2131231377;
        public static final int w3 = 2131231448;
        public static final int w4 = 2131231525;
        public static final int w5 = 2131231767;
        public static final int w6 = 2131231831;
        public static final int x = 2131230999;
        public static final int x0 = 2131231055;
        public static final int x1 = 2131231304;
        public static final int x2 = 2131231378;
        public static final int x3 = 2131231449;
        public static final int x4 = 2131231533;
        public static final int x5 = 2131231769;
        public static final int x6 = 2131231832;
        public static final int y = 2131231000;
        public static final int y0 = 2131231056;
        public static final int y1 = 2131231305;
        public static final int y2 = 2131231379;
        public static final int y3 = 2131231459;
        public static final int y4 = 2131231534;
        public static final int y5 = 2131231776;
        public static final int y6 = 2131231835;
        public static final int z = 2131231001;
        public static final int z0 = 2131231057;
        public static final int z1 = 2131231306;
        public static final int z2 = 2131231380;
        public static final int z3 = 2131231460;
        public static final int z4 = 2131231535;
        public static final int z5 = 2131231777;
        public static final int z6 = 2131231836;

        private Drawable2() {
        }
    }

    /**
     * Holds six values. a is 2131296256, and b to f are consecutive from 2131296261 to 2131296265,
     * leaving four numbers skipped between a and b.
     */
    public static final class Font2 {

        public static final int a = 2131296256;
        public static final int b = 2131296261;
        public static final int c = 2131296262;
        public static final int d = 2131296263;
        public static final int e = 2131296264;
        public static final int f = 2131296265;

        private Font2() {
        }
    }

    /**
     * Holds 549 values, from a (2131361893) to C9 (2131363353), in runs a–z, A–Z, a0–z0, A0–Z0 up
     * to a9–z9, then only A9, B9 and C9. Each run begins above the previous run's end; for
     * example, z is 2131361985 and A is 2131361986. D8 through Z8 exist, but the suffix-9
     * uppercase run stops at C9. Because declarations are in name order, a neighbouring line
     * rarely holds a neighbouring value.
     */
    public static final class Id {

        public static final int A = 2131361986;
        public static final int A0 = 2131362051;
        public static final int A1 = 2131362212;
        public static final int A2 = 2131362399;
        public static final int A3 = 2131362481;
        public static final int A4 = 2131362554;
        public static final int A5 = 2131362654;
        public static final int A6 = 2131362921;
        public static final int A7 = 2131363118;
        public static final int A8 = 2131363232;
        public static final int A9 = 2131363349;
        public static final int B = 2131361987;
        public static final int B0 = 2131362053;
        public static final int B1 = 2131362221;
        public static final int B2 = 2131362400;
        public static final int B3 = 2131362482;
        public static final int B4 = 2131362557;
        public static final int B5 = 2131362655;
        public static final int B6 = 2131362923;
        public static final int B7 = 2131363135;
        public static final int B8 = 2131363233;
        public static final int B9 = 2131363352;
        public static final int C = 2131361989;
        public static final int C0 = 2131362054;
        public static final int C1 = 2131362274;
        public static final int C2 = 2131362403;
        public static final int C3 = 2131362483;
        public static final int C4 = 2131362559;
        public static final int C5 = 2131362705;
        public static final int C6 = 2131362930;
        public static final int C7 = 2131363136;
        public static final int C8 = 2131363234;
        /**
         * C9 is the highest value in the holder, one above B9 (2131363352). It ends the last run.
         */
        public static final int C9 = 2131363353;
        public static final int D = 2131361990;
        public static final int D0 = 2131362055;
        public static final int D1 = 2131362281;
        public static final int D2 = 2131362405;
        public static final int D3 = 2131362484;
        public static final int D4 = 2131362560;
        public static final int D5 = 2131362713;
        public static final int D6 = 2131362933;
        public static final int D7 = 2131363137;
        public static final int D8 = 2131363240;
        public static final int E = 2131361991;
        public static final int E0 = 2131362056;
        public static final int E1 = 2131362282;
        public static final int E2 = 2131362406;
        public static final int E3 = 2131362486;
        public static final int E4 = 2131362561;
        public static final int E5 = 2131362744;
        public static final int E6 = 2131362935;
        public static final int E7 = 2131363138;
        public static final int E8 = 2131363241;
        public static final int F = 2131361992;
        public static final int F0 = 2131362057;
        public static final int F1 = 2131362294;
        public static final int F2 = 2131362407;
        public static final int F3 = 2131362487;
        public static final int F4 = 2131362562;
        public static final int F5 = 2131362751;
        public static final int F6 = 2131362936;
        public static final int F7 = 2131363139;
        public static final int F8 = 2131363245;
        public static final int G = 2131361993;
        public static final int G0 = 2131362059;
        public static final int G1 = 2131362295;
        public static final int G2 = 2131362408;
        public static final int G3 = 2131362488;
        public static final int G4 = 2131362563;
        public static final int G5 = 2131362752;
        public static final int G6 = 2131362941;
        public static final int G7 = 2131363140;
        public static final int G8 = 2131363246;
        public static final int H = 2131361995;
        public static final int H0 = 2131362060;
        public static final int H1 = 2131362296;
        public static final int H2 = 2131362409;
        public static final int H3 = 2131362489;
        public static final int H4 = 2131362564;
        public static final int H5 = 2131362753;
        public static final int H6 = 2131362944;
        public static final int H7 = 2131363141;
        public static final int H8 = 2131363247;
        public static final int I = 2131361996;
        public static final int I0 = 2131362061;
        public static final int I1 = 2131362297;
        public static final int I2 = 2131362410;
        public static final int I3 = 2131362490;
        public static final int I4 = 2131362565;
        public static final int I5 = 2131362754;
        public static final int I6 = 2131362951;
        public static final int I7 = 2131363145;
        public static final int I8 = 2131363249;
        public static final int J = 2131361997;
        public static final int J0 = 2131362063;
        public static final int J1 = 2131362298;
        public static final int J2 = 2131362412;
        public static final int J3 = 2131362491;
        public static final int J4 = 2131362566;
        public static final int J5 = 2131362755;
        public static final int J6 = 2131362952;
        public static final int J7 = 2131363146;
        public static final int J8 = 2131363250;
        public static final int K = 2131361998;
        public static final int K0 = 2131362064;
        public static final int K1 = 2131362299;
        public static final int K2 = 2131362413;
        public static final int K3 = 2131362493;
        public static final int K4 = 2131362567;
        public static final int K5 = 2131362756;
        public static final int K6 = 2131362953;
        public static final int K7 = 2131363147;
        public static final int K8 = 2131363251;
        public static final int L = 2131361999;
        public static final int L0 = 2131362066;
        public static final int L1 = 2131362300;
        public static final int L2 = 2131362414;
        public static final int L3 = 2131362494;
        public static final int L4 = 2131362568;
        public static final int L5 = 2131362757;
        public static final int L6 = 2131362954;
        public static final int L7 = 2131363148;
        public static final int L8 = 2131363252;
        public static final int M = 2131362000;
        public static final int M0 = 2131362078;
        public static final int M1 = 2131362301;
        public static final int M2 = 2131362415;
        public static final int M3 = 2131362495;
        public static final int M4 = 2131362569;
        public static final int M5 = 2131362758;
        public static final int M6 = 2131362955;
        public static final int M7 = 2131363151;
        public static final int M8 = 2131363253;
        public static final int N = 2131362002;
        public static final int N0 = 2131362079;
        public static final int N1 = 2131362303;
        public static final int N2 = 2131362416;
        public static final int N3 = 2131362497;
        public static final int N4 = 2131362572;
        public static final int N5 = 2131362759;
        public static final int N6 = 2131362957;
        public static final int N7 = 2131363152;
        public static final int N8 = 2131363254;
        public static final int O = 2131362007;
        public static final int O0 = 2131362080;
        public static final int O1 = 2131362304;
        public static final int O2 = 2131362417;
        public static final int O3 = 2131362501;
        public static final int O4 = 2131362573;
        public static final int O5 = 2131362811;
        public static final int O6 = 2131362958;
        public static final int O7 = 2131363158;
        public static final int O8 = 2131363256;
        public static final int P = 2131362008;
        public static final int P0 = 2131362081;
        public static final int P1 = 2131362308;
        public static final int P2 = 2131362420;
        public static final int P3 = 2131362506;
        public static final int P4 = 2131362575;
        public static final int P5 = 2131362812;
        public static final int P6 = 2131362959;
        public static final int P7 = 2131363159;
        public static final int P8 = 2131363257;
        public static final int Q = 2131362010;
        public static final int Q0 = 2131362082;
        public static final int Q1 = 2131362309;
        public static final int Q2 = 2131362421;
        public static final int Q3 = 2131362507;
        public static final int Q4 = 2131362576;
        public static final int Q5 = 2131362813;
        public static final int Q6 = 2131362970;
        public static final int Q7 = 2131363160;
        public static final int Q8 = 2131363259;
        public static final int R = 2131362011;
        public static final int R0 = 2131362088;
        public static final int R1 = 2131362312;
        public static final int R2 = 2131362426;
        public static final int R3 = 2131362508;
        public static final int R4 = 2131362577;
        public static final int R5 = 2131362821;
        public static final int R6 = 2131362971;
        public static final int R7 = 2131363161;
        public static final int R8 = 2131363260;
        public static final int S = 2131362012;
        public static final int S0 = 2131362089;
        public static final int S1 = 2131362317;
        public static final int S2 = 2131362427;
        public static final int S3 = 2131362510;
        public static final int S4 = 2131362578;
        public static final int S5 = 2131362822;
        public static final int S6 = 2131362972;
        public static final int S7 = 2131363162;
        public static final int S8 = 2131363261;
        public static final int T = 2131362014;
        public static final int T0 = 2131362090;
        public static final int T1 = 2131362319;
        public static final int T2 = 2131362428;
        public static final int T3 = 2131362511;
        public static final int T4 = 2131362579;
        public static final int T5 = 2131362823;
        public static final int T6 = 2131362973;
        public static final int T7 = 2131363166;
        public static final int T8 = 2131363267;
        public static final int U = 2131362015;
        public static final int U0 = 2131362091;
        public static final int U1 = 2131362321;
        public static final int U2 = 2131362429;
        public static final int U3 = 2131362512;
        public static final int U4 = 2131362580;
        public static final int U5 = 2131362832;
        public static final int U6 = 2131362974;
        public static final int U7 = 2131363167;
        public static final int U8 = 2131363268;
        public static final int V = 2131362016;
        public static final int V0 = 2131362092;
        public static final int V1 = 2131362324;
        public static final int V2 = 2131362430;
        public static final int V3 = 2131362513;
        public static final int V4 = 2131362581;
        public static final int V5 = 2131362833;
        public static final int V6 = 2131362977;
        public static final int V7 = 2131363172;
        public static final int V8 = 2131363270;
        public static final int W = 2131362017;
        public static final int W0 = 2131362094;
        public static final int W1 = 2131362325;
        public static final int W2 = 2131362431;
        public static final int W3 = 2131362514;
        public static final int W4 = 2131362582;
        public static final int W5 = 2131362834;
        public static final int W6 = 2131362993;
        public static final int W7 = 2131363173;
        public static final int W8 = 2131363271;
        public static final int X = 2131362018;
        public static final int X0 = 2131362100;
        public static final int X1 = 2131362328;
        public static final int X2 = 2131362432;
        public static final int X3 = 2131362515;
        public static final int X4 = 2131362583;
        public static final int X5 = 2131362838;
        public static final int X6 = 2131362999;
        public static final int X7 = 2131363174;
        public static final int X8 = 2131363272;
        public static final int Y = 2131362019;
        public static final int Y0 = 2131362103;
        public static final int Y1 = 2131362336;
        public static final int Y2 = 2131362433;
        public static final int Y3 = 2131362516;
        public static final int Y4 = 2131362585;
        public static final int Y5 = 2131362839;
        public static final int Y6 = 2131363027;
        public static final int Y7 = 2131363177;
        public static final int Y8 = 2131363273;
        public static final int Z = 2131362020;
        public static final int Z0 = 2131362105;
        public static final int Z1 = 2131362337;
        public static final int Z2 = 2131362436;
        public static final int Z3 = 2131362517;
        public static final int Z4 = 2131362586;
        public static final int Z5 = 2131362845;
        public static final int Z6 = 2131363030;
        public static final int Z7 = 2131363178;
        public static final int Z8 = 2131363278;
        /**
         * The lowest value in the holder. b and c follow consecutively, then d jumps nine to
         * 2131361904.
         */
        public static final int a = 2131361893;
        public static final int a0 = 2131362021;
        public static final int a1 = 2131362106;
        public static final int a2 = 2131362342;
        public static final int a3 = 2131362437;
        public static final int a4 = 2131362518;
        public static final int a5 = 2131362594;
        public static final int a6 = 2131362848;
        public static final int a7 = 2131363031;
        public static final int a8 = 2131363183;
        public static final int a9 = 2131363279;
        public static final int b = 2131361894;
        public static final int b0 = 2131362023;
        public static final int b1 = 2131362107;
        public static final int b2 = 2131362346;
        public static final int b3 = 2131362438;
        public static final int b4 = 2131362519;
        public static final int b5 = 2131362598;
        public static final int b6 = 2131362849;
        public static final int b7 = 2131363032;
        public static final int b8 = 2131363184;
        public static final int b9 = 2131363280;
        public static final int c = 2131361895;
        public static final int c0 = 2131362024;
        public static final int c1 = 2131362111;
        public static final int c2 = 2131362355;
        public static final int c3 = 2131362439;
        public static final int c4 = 2131362520;
        public static final int c5 = 2131362600;
        public static final int c6 = 2131362850;
        public static final int c7 = 2131363034;
        public static final int c8 = 2131363190;
        public static final int c9 = 2131363282;
        public static final int d = 2131361904;
        public static final int d0 = 2131362025;
        public static final int d1 = 2131362112;
        public static final int d2 = 2131362356;
        public static final int d3 = 2131362440;
        public static final int d4 = 2131362521;
        public static final int d5 = 2131362602;
        public static final int d6 = 2131362851;
        public static final int d7 = 2131363037;
        public static final int d8 = 2131363193;
        public static final int d9 = 2131363283;
        public static final int e = 2131361905;
        public static final int e0 = 2131362026;
        public static final int e1 = 2131362114;
        public static final int e2 = 2131362357;
        public static final int e3 = 2131362441;
        public static final int e4 = 2131362522;
        public static final int e5 = 2131362606;
        public static final int e6 = 2131362852;
        public static final int e7 = 2131363038;
        public static final int e8 = 2131363194;
        public static final int e9 = 2131363284;
        public static final int f = 2131361906;
        public static final int f0 = 2131362027;
        public static final int f1 = 2131362115;
        public static final int f2 = 2131362361;
        public static final int f3 = 2131362442;
        public static final int f4 = 2131362524;
        public static final int f5 = 2131362607;
        public static final int f6 = 2131362853;
        public static final int f7 = 2131363039;
        public static final int f8 = 2131363200;
        public static final int f9 = 2131363286;
        public static final int g = 2131361907;
        public static final int g0 = 2131362028;
        public static final int g1 = 2131362118;
        public static final int g2 = 2131362364;
        public static final int g3 = 2131362444;
        public static final int g4 = 2131362525;
        public static final int g5 = 2131362608;
        public static final int g6 = 2131362854;
        public static final int g7 = 2131363040;
        public static final int g8 = 2131363201;
        public static final int g9 = 2131363287;
        public static final int h = 2131361908;
        public static final int h0 = 2131362029;
        public static final int h1 = 2131362122;
        public static final int h2 = 2131362373;
        public static final int h3 = 2131362445;
        public static final int h4 = 2131362527;
        public static final int h5 = 2131362609;
        public static final int h6 = 2131362855;
        public static final int h7 = 2131363045;
        public static final int h8 = 2131363202;
        public static final int h9 = 2131363288;
        public static final int i = 2131361914;
        public static final int i0 = 2131362030;
        public static final int i1 = 2131362123;
        public static final int i2 = 2131362374;
        public static final int i3 = 2131362446;
        public static final int i4 = 2131362528;
        public static final int i5 = 2131362610;
        public static final int i6 = 2131362864;
        public static final int i7 = 2131363067;
        public static final int i8 = 2131363203;
        public static final int i9 = 2131363293;
        /**
         * j (2131361944) lies thirty above i. This is the widest step within the plain lower-case
         * run.
         */
        public static final int j = 2131361944;
        public static final int j0 = 2131362031;
        public static final int j1 = 2131362136;
        public static final int j2 = 2131362375;
        public static final int j3 = 2131362447;
        public static final int j4 = 2131362529;
        public static final int j5 = 2131362615;
        public static final int j6 = 2131362873;
        public static final int j7 = 2131363072;
        public static final int j8 = 2131363204;
        public static final int j9 = 2131363298;
        public static final int k = 2131361947;
        public static final int k0 = 2131362032;
        public static final int k1 = 2131362138;
        public static final int k2 = 2131362377;
        public static final int k3 = 2131362448;
        public static final int k4 = 2131362530;
        public static final int k5 = 2131362616;
        public static final int k6 = 2131362874;
        public static final int k7 = 2131363073;
        public static final int k8 = 2131363205;
        public static final int k9 = 2131363299;
        public static final int l = 2131361948;
        public static final int l0 = 2131362033;
        public static final int l1 = 2131362139;
        public static final int l2 = 2131362378;
        public static final int l3 = 2131362449;
        public static final int l4 = 2131362531;
        public static final int l5 = 2131362617;
        public static final int l6 = 2131362876;
        public static final int l7 = 2131363080;
        public static final int l8 = 2131363206;
        public static final int l9 = 2131363301;
        public static final int m = 2131361950;
        public static final int m0 = 2131362034;
        public static final int m1 = 2131362143;
        public static final int m2 = 2131362380;
        public static final int m3 = 2131362450;
        public static final int m4 = 2131362532;
        public static final int m5 = 2131362619;
        public static final int m6 = 2131362877;
        public static final int m7 = 2131363081;
        public static final int m8 = 2131363209;
        public static final int m9 = 2131363302;
        public static final int n = 2131361953;
        public static final int n0 = 2131362035;
        public static final int n1 = 2131362162;
        public static final int n2 = 2131362383;
        public static final int n3 = 2131362451;
        public static final int n4 = 2131362533;
        public static final int n5 = 2131362620;
        public static final int n6 = 2131362878;
        public static final int n7 = 2131363083;
        public static final int n8 = 2131363213;
        public static final int n9 = 2131363303;
        public static final int o = 2131361961;
        public static final int o0 = 2131362036;
        public static final int o1 = 2131362163;
        public static final int o2 = 2131362384;
        public static final int o3 = 2131362452;
        public static final int o4 = 2131362534;
        public static final int o5 = 2131362622;
        public static final int o6 = 2131362889;
        public static final int o7 = 2131363085;
        public static final int o8 = 2131363214;
        public static final int o9 = 2131363304;
        public static final int p = 2131361962;
        public static final int p0 = 2131362037;
        public static final int p1 = 2131362172;
        public static final int p2 = 2131362385;
        public static final int p3 = 2131362454;
        public static final int p4 = 2131362536;
        public static final int p5 = 2131362623;
        public static final int p6 = 2131362896;
        public static final int p7 = 2131363090;
        public static final int p8 = 2131363215;
        public static final int p9 = 2131363305;
        public static final int q = 2131361965;
        public static final int q0 = 2131362038;
        public static final int q1 = 2131362173;
        public static final int q2 = 2131362386;
        public static final int q3 = 2131362457;
        public static final int q4 = 2131362537;
        public static final int q5 = 2131362624;
        public static final int q6 = 2131362897;
        public static final int q7 = 2131363100;
        public static final int q8 = 2131363216;
        public static final int q9 = 2131363321;
        public static final int r = 2131361967;
        public static final int r0 = 2131362039;
        public static final int r1 = 2131362176;
        public static final int r2 = 2131362387;
        public static final int r3 = 2131362459;
        public static final int r4 = 2131362538;
        public static final int r5 = 2131362626;
        public static final int r6 = 2131362898;
        public static final int r7 = 2131363101;
        public static final int r8 = 2131363220;
        public static final int r9 = 2131363324;
        public static final int s = 2131361968;
        public static final int s0 = 2131362040;
        public static final int s1 = 2131362177;
        public static final int s2 = 2131362390;
        public static final int s3 = 2131362460;
        public static final int s4 = 2131362539;
        public static final int s5 = 2131362641;
        public static final int s6 = 2131362899;
        public static final int s7 = 2131363102;
        public static final int s8 = 2131363221;
        public static final int s9 = 2131363325;
        public static final int t = 2131361969;
        public static final int t0 = 2131362041;
        public static final int t1 = 2131362183;
        public static final int t2 = 2131362391;
        public static final int t3 = 2131362461;
        public static final int t4 = 2131362540;
        public static final int t5 = 2131362642;
        public static final int t6 = 2131362900;
        public static final int t7 = 2131363103;
        public static final int t8 = 2131363224;
        public static final int t9 = 2131363327;
        public static final int u = 2131361970;
        public static final int u0 = 2131362042;
        public static final int u1 = 2131362188;
        public static final int u2 = 2131362392;
        public static final int u3 = 2131362462;
        public static final int u4 = 2131362541;
        public static final int u5 = 2131362643;
        public static final int u6 = 2131362901;
        public static final int u7 = 2131363105;
        public static final int u8 = 2131363225;
        public static final int u9 = 2131363329;
        public static final int v = 2131361976;
        public static final int v0 = 2131362043;
        public static final int v1 = 2131362197;
        public static final int v2 = 2131362393;
        public static final int v3 = 2131362463;
        public static final int v4 = 2131362542;
        public static final int v5 = 2131362644;
        public static final int v6 = 2131362902;
        public static final int v7 = 2131363107;
        public static final int v8 = 2131363227;
        public static final int v9 = 2131363330;
        public static final int w = 2131361982;
        public static final int w0 = 2131362044;
        public static final int w1 = 2131362198;
        public static final int w2 = 2131362394;
        public static final int w3 = 2131362477;
        public static final int w4 = 2131362543;
        public static final int w5 = 2131362646;
        public static final int w6 = 2131362904;
        public static final int w7 = 2131363109;
        public static final int w8 = 2131363228;
        public static final int w9 = 2131363331;
        public static final int x = 2131361983;
        public static final int x0 = 2131362045;
        public static final int x1 = 2131362200;
        public static final int x2 = 2131362395;
        public static final int x3 = 2131362478;
        public static final int x4 = 2131362549;
        public static final int x5 = 2131362647;
        public static final int x6 = 2131362905;
        public static final int x7 = 2131363111;
        public static final int x8 = 2131363229;
        public static final int x9 = 2131363337;
        public static final int y = 2131361984;
        public static final int y0 = 2131362047;
        public static final int y1 = 2131362202;
        public static final int y2 = 2131362397;
        public static final int y3 = 2131362479;
        public static final int y4 = 2131362550;
        public static final int y5 = 2131362648;
        public static final int y6 = 2131362906;
        public static final int y7 = 2131363114;
        public static final int y8 = 2131363230;
        public static final int y9 = 2131363338;
        public static final int z = 2131361985;
        public static final int z0 = 2131362048;
        public static final int z1 = 2131362203;
        public static final int z2 = 2131362398;
        public static final int z3 = 2131362480;
        public static final int z4 = 2131362551;
        public static final int z5 = 2131362649;
        public static final int z6 = 2131362919;
        public static final int z7 = 2131363117;
        public static final int z8 = 2131363231;
        public static final int z9 = 2131363342;

        private Id() {
        }
    }

    /**
     * Holds four values: a at 2131427330, b and c consecutive at 2131427341 and 2131427342, and d
     * much higher at 2131427408. A caller that brings Resources2.Integer in by a single-type
     * import also shadows java.lang.Integer in that source file. There, the library type must then
     * be written as java.lang.Integer.
     */
    public static final class Integer {

        public static final int a = 2131427330;
        public static final int b = 2131427341;
        public static final int c = 2131427342;
        public static final int d = 2131427408;

        private Integer() {
        }
    }

    /**
     * Holds 143 values in runs a–z, A–Z, a0–z0, A0–Z0, a1–z1 and A1–M1, rising from a (2131558429)
     * to M1 (2131558814). Each run starts above the previous run's end; for example, Z is
     * 2131558566 and a0 is 2131558567. Most steps are one or two. The largest, 83, lies between o1
     * (2131558665) and p1 (2131558748).
     */
    public static final class Bool {

        public static final int A = 2131558489;
        public static final int A0 = 2131558602;
        /**
         * A1 opens the last run at 2131558801, 28 above z1 (2131558773). After it the values are
         * consecutive except for one skip after B1, ending at M1.
         */
        public static final int A1 = 2131558801;
        public static final int B = 2131558502;
        public static final int B0 = 2131558603;
        public static final int B1 = 2131558802;
        public static final int C = 2131558518;
        public static final int C0 = 2131558604;
        public static final int C1 = 2131558804;
        public static final int D = 2131558519;
        public static final int D0 = 2131558605;
        public static final int D1 = 2131558805;
        public static final int E = 2131558520;
        public static final int E0 = 2131558606;
        public static final int E1 = 2131558806;
        public static final int F = 2131558522;
        public static final int F0 = 2131558607;
        public static final int F1 = 2131558807;
        public static final int G = 2131558523;
        public static final int G0 = 2131558608;
        public static final int G1 = 2131558808;
        public static final int H = 2131558525;
        public static final int H0 = 2131558609;
        public static final int H1 = 2131558809;
        public static final int I = 2131558526;
        public static final int I0 = 2131558610;
        public static final int I1 = 2131558810;
        public static final int J = 2131558527;
        public static final int J0 = 2131558612;
        public static final int J1 = 2131558811;
        public static final int K = 2131558528;
        public static final int K0 = 2131558613;
        public static final int K1 = 2131558812;
        public static final int L = 2131558529;
        public static final int L0 = 2131558614;
        public static final int L1 = 2131558813;
        public static final int M = 2131558530;
        public static final int M0 = 2131558615;
        public static final int M1 = 2131558814;
        public static final int N = 2131558531;
        public static final int N0 = 2131558616;
        public static final int O = 2131558532;
        public static final int O0 = 2131558617;
        public static final int P = 2131558533;
        public static final int P0 = 2131558618;
        public static final int Q = 2131558535;
        public static final int Q0 = 2131558619;
        public static final int R = 2131558537;
        public static final int R0 = 2131558620;
        public static final int S = 2131558538;
        public static final int S0 = 2131558621;
        public static final int T = 2131558539;
        public static final int T0 = 2131558622;
        public static final int U = 2131558540;
        public static final int U0 = 2131558623;
        public static final int V = 2131558550;
        public static final int V0 = 2131558624;
        public static final int W = 2131558562;
        public static final int W0 = 2131558625;
        public static final int X = 2131558563;
        public static final int X0 = 2131558626;
        public static final int Y = 2131558564;
        public static final int Y0 = 2131558627;
        public static final int Z = 2131558566;
        public static final int Z0 = 2131558628;
        /**
         * The lowest value in the holder. a through f are consecutive, then g skips one number.
         */
        public static final int a = 2131558429;
        public static final int a0 = 2131558567;
        public static final int a1 = 2131558629;
        public static final int b = 2131558430;
        public static final int b0 = 2131558568;
        public static final int b1 = 2131558630;
        public static final int c = 2131558431;
        public static final int c0 = 2131558569;
        public static final int c1 = 2131558631;
        public static final int d = 2131558432;
        public static final int d0 = 2131558570;
        public static final int d1 = 2131558633;
        public static final int e = 2131558433;
        public static final int e0 = 2131558574;
        public static final int e1 = 2131558634;
        public static final int f = 2131558434;
        public static final int f0 = 2131558575;
        public static final int f1 = 2131558635;
        public static final int g = 2131558436;
        public static final int g0 = 2131558576;
        public static final int g1 = 2131558638;
        public static final int h = 2131558437;
        public static final int h0 = 2131558577;
        public static final int h1 = 2131558639;
        public static final int i = 2131558438;
        public static final int i0 = 2131558578;
        public static final int i1 = 2131558641;
        public static final int j = 2131558440;
        public static final int j0 = 2131558579;
        public static final int j1 = 2131558642;
        public static final int k = 2131558441;
        public static final int k0 = 2131558580;
        public static final int k1 = 2131558643;
        public static final int l = 2131558442;
        public static final int l0 = 2131558581;
        public static final int l1 = 2131558645;
        public static final int m = 2131558443;
        public static final int m0 = 2131558582;
        public static final int m1 = 2131558646;
        public static final int n = 2131558444;
        public static final int n0 = 2131558585;
        /**
         * n1 (2131558664) is 18 above m1. Together with the later jump to p1, this makes the
         * lowercase-1 run the widest-spread run in the holder.
         */
        public static final int n1 = 2131558664;
        public static final int o = 2131558445;
        public static final int o0 = 2131558586;
        public static final int o1 = 2131558665;
        public static final int p = 2131558446;
        public static final int p0 = 2131558587;
        public static final int p1 = 2131558748;
        public static final int q = 2131558448;
        public static final int q0 = 2131558589;
        public static final int q1 = 2131558749;
        public static final int r = 2131558449;
        public static final int r0 = 2131558591;
        public static final int r1 = 2131558750;
        public static final int s = 2131558450;
        public static final int s0 = 2131558592;
        public static final int s1 = 2131558751;
        public static final int t = 2131558451;
        public static final int t0 = 2131558593;
        public static final int t1 = 2131558767;
        public static final int u = 2131558452;
        public static final int u0 = 2131558594;
        public static final int u1 = 2131558768;
        public static final int v = 2131558453;
        public static final int v0 = 2131558595;
        public static final int v1 = 2131558769;
        public static final int w = 2131558454;
        public static final int w0 = 2131558596;
        public static final int w1 = 2131558770;
        public static final int x = 2131558470;
        public static final int x0 = 2131558599;
        public static final int x1 = 2131558771;
        public static final int y = 2131558481;
        public static final int y0 = 2131558600;
        public static final int y1 = 2131558772;
        public static final int z = 2131558482;
        public static final int z0 = 2131558601;
        public static final int z1 = 2131558773;

        private Bool() {
        }
    }

    /**
     * Holds seven values from 2131689475 to 2131689483, rising a to g. 2131689476 is skipped
     * between a and b, and 2131689480 is skipped between d and e.
     */
    public static final class Menu2 {

        public static final int a = 2131689475;
        public static final int b = 2131689477;
        public static final int c = 2131689478;
        public static final int d = 2131689479;
        public static final int e = 2131689481;
        public static final int f = 2131689482;
        public static final int g = 2131689483;

        private Menu2() {
        }
    }

    /**
     * Holds three consecutive values, 2131755008 to 2131755010, for a, b and c.
     */
    public static final class Navigation {

        public static final int a = 2131755008;
        public static final int b = 2131755009;
        public static final int c = 2131755010;

        private Navigation() {
        }
    }

    /**
     * Holds 49 values in the order a–z then A–W, rising from a (2131886080) to W (2131886138).
     * Single numbers are skipped after b and after e. A jumps only one past z (2131886107).
     */
    public static final class Plurals {

        public static final int A = 2131886108;
        public static final int B = 2131886109;
        public static final int C = 2131886110;
        public static final int D = 2131886111;
        public static final int E = 2131886112;
        public static final int F = 2131886113;
        /**
         * G lies five above F (2131886113), the widest step in the holder. Later skips are four
         * after J and two after N.
         */
        public static final int G = 2131886118;
        public static final int H = 2131886119;
        public static final int I = 2131886120;
        public static final int J = 2131886121;
        public static final int K = 2131886125;
        public static final int L = 2131886126;
        public static final int M = 2131886127;
        public static final int N = 2131886128;
        public static final int O = 2131886130;
        public static final int P = 2131886131;
        public static final int Q = 2131886132;
        public static final int R = 2131886133;
        public static final int S = 2131886134;
        public static final int T = 2131886135;
        public static final int U = 2131886136;
        public static final int V = 2131886137;
        public static final int W = 2131886138;
        public static final int a = 2131886080;
        public static final int b = 2131886081;
        public static final int c = 2131886083;
        public static final int d = 2131886084;
        public static final int e = 2131886085;
        public static final int f = 2131886087;
        public static final int g = 2131886088;
        public static final int h = 2131886089;
        public static final int i = 2131886090;
        public static final int j = 2131886091;
        public static final int k = 2131886092;
        public static final int l = 2131886093;
        public static final int m = 2131886094;
        public static final int n = 2131886095;
        public static final int o = 2131886096;
        public static final int p = 2131886097;
        public static final int q = 2131886098;
        public static final int r = 2131886099;
        public static final int s = 2131886100;
        public static final int t = 2131886101;
        public static final int u = 2131886102;
        public static final int v = 2131886103;
        public static final int w = 2131886104;
        public static final int x = 2131886105;
        public static final int y = 2131886106;
        public static final int z = 2131886107;

        private Plurals() {
        }
    }

    /**
     * Holds 336 values in runs a–z, A–Z, a0–z0, A0–Z0 up to a4–z4 and A4–Z4, then a5–x5. They rise
     * from a (2131951616) to x5 (2131952596). Each run starts above the previous run's end; for
     * example, Z4 is 2131952402 and a5 is 2131952403. The lowercase-5 run stops at x5, so there
     * are no y5 or z5 constants.
     */
    public static final class String {

        public static final int A = 2131951772;
        public static final int A0 = 2131951884;
        public static final int A1 = 2131952012;
        public static final int A2 = 2131952225;
        public static final int A3 = 2131952295;
        public static final int A4 = 2131952370;
        public static final int B = 2131951773;
        public static final int B0 = 2131951890;
        public static final int B1 = 2131952013;
        public static final int B2 = 2131952226;
        public static final int B3 = 2131952297;
        public static final int B4 = 2131952371;
        public static final int C = 2131951774;
        public static final int C0 = 2131951891;
        public static final int C1 = 2131952014;
        public static final int C2 = 2131952227;
        public static final int C3 = 2131952298;
        public static final int C4 = 2131952372;
        public static final int D = 2131951775;
        public static final int D0 = 2131951896;
        public static final int D1 = 2131952015;
        public static final int D2 = 2131952228;
        public static final int D3 = 2131952299;
        public static final int D4 = 2131952373;
        public static final int E = 2131951776;
        public static final int E0 = 2131951897;
        public static final int E1 = 2131952016;
        public static final int E2 = 2131952229;
        public static final int E3 = 2131952302;
        public static final int E4 = 2131952374;
        public static final int F = 2131951777;
        public static final int F0 = 2131951898;
        public static final int F1 = 2131952017;
        public static final int F2 = 2131952230;
        public static final int F3 = 2131952303;
        public static final int F4 = 2131952375;
        public static final int G = 2131951797;
        public static final int G0 = 2131951899;
        public static final int G1 = 2131952019;
        public static final int G2 = 2131952231;
        public static final int G3 = 2131952307;
        public static final int G4 = 2131952376;
        public static final int H = 2131951799;
        public static final int H0 = 2131951901;
        public static final int H1 = 2131952021;
        public static final int H2 = 2131952232;
        public static final int H3 = 2131952308;
        public static final int H4 = 2131952379;
        public static final int I = 2131951800;
        public static final int I0 = 2131951902;
        public static final int I1 = 2131952028;
        public static final int I2 = 2131952233;
        public static final int I3 = 2131952309;
        public static final int I4 = 2131952381;
        public static final int J = 2131951801;
        public static final int J0 = 2131951903;
        public static final int J1 = 2131952030;
        public static final int J2 = 2131952234;
        public static final int J3 = 2131952310;
        public static final int J4 = 2131952382;
        public static final int K = 2131951803;
        public static final int K0 = 2131951905;
        public static final int K1 = 2131952033;
        public static final int K2 = 2131952235;
        public static final int K3 = 2131952311;
        public static final int K4 = 2131952384;
        public static final int L = 2131951804;
        public static final int L0 = 2131951964;
        public static final int L1 = 2131952040;
        public static final int L2 = 2131952236;
        public static final int L3 = 2131952312;
        public static final int L4 = 2131952385;
        public static final int M = 2131951806;
        public static final int M0 = 2131951965;
        public static final int M1 = 2131952042;
        public static final int M2 = 2131952237;
        public static final int M3 = 2131952313;
        public static final int M4 = 2131952386;
        public static final int N = 2131951807;
        public static final int N0 = 2131951966;
        public static final int N1 = 2131952043;
        public static final int N2 = 2131952238;
        public static final int N3 = 2131952314;
        public static final int N4 = 2131952388;
        public static final int O = 2131951814;
        public static final int O0 = 2131951967;
        public static final int O1 = 2131952044;
        public static final int O2 = 2131952242;
        public static final int O3 = 2131952315;
        public static final int O4 = 2131952389;
        public static final int P = 2131951815;
        public static final int P0 = 2131951971;
        public static final int P1 = 2131952045;
        public static final int P2 = 2131952243;
        public static final int P3 = 2131952316;
        public static final int P4 = 2131952390;
        public static final int Q = 2131951816;
        public static final int Q0 = 2131951972;
        public static final int Q1 = 2131952047;
        public static final int Q2 = 2131952244;
        public static final int Q3 = 2131952317;
        public static final int Q4 = 2131952391;
        public static final int R = 2131951818;
        public static final int R0 = 2131951973;
        public static final int R1 = 2131952050;
        public static final int R2 = 2131952245;
        public static final int R3 = 2131952318;
        public static final int R4 = 2131952392;
        public static final int S = 2131951819;
        public static final int S0 = 2131951974;
        public static final int S1 = 2131952051;
        public static final int S2 = 2131952247;
        public static final int S3 = 2131952319;
        public static final int S4 = 2131952393;
        public static final int T = 2131951823;
        public static final int T0 = 2131951976;
        public static final int T1 = 2131952053;
        public static final int T2 = 2131952248;
        public static final int T3 = 2131952320;
        public static final int T4 = 2131952396;
        public static final int U = 2131951824;
        public static final int U0 = 2131951977;
        public static final int U1 = 2131952054;
        public static final int U2 = 2131952249;
        public static final int U3 = 2131952321;
        public static final int U4 = 2131952397;
        public static final int V = 2131951825;
        public static final int V0 = 2131951978;
        public static final int V1 = 2131952055;
        public static final int V2 = 2131952250;
        public static final int V3 = 2131952322;
        public static final int V4 = 2131952398;
        public static final int W = 2131951827;
        public static final int W0 = 2131951979;
        public static final int W1 = 2131952056;
        public static final int W2 = 2131952251;
        public static final int W3 = 2131952327;
        public static final int W4 = 2131952399;
        public static final int X = 2131951828;
        public static final int X0 = 2131951980;
        public static final int X1 = 2131952057;
        public static final int X2 = 2131952252;
        public static final int X3 = 2131952328;
        public static final int X4 = 2131952400;
        public static final int Y = 2131951829;
        public static final int Y0 = 2131951981;
        public static final int Y1 = 2131952058;
        public static final int Y2 = 2131952258;
        public static final int Y3 = 2131952329;
        public static final int Y4 = 2131952401;
        public static final int Z = 2131951830;
        public static final int Z0 = 2131951982;
        public static final int Z1 = 2131952059;
        public static final int Z2 = 2131952259;
        public static final int Z3 = 2131952330;
        public static final int Z4 = 2131952402;
        /**
         * The lowest value in the holder. b, c and d follow at 2131951618 to 2131951620, skipping
         * 2131951617. Then e jumps 28 to 2131951648.
         */
        public static final int a = 2131951616;
        public static final int a0 = 2131951831;
        public static final int a1 = 2131951983;
        public static final int a2 = 2131952060;
        public static final int a3 = 2131952264;
        public static final int a4 = 2131952331;
        public static final int a5 = 2131952403;
        public static final int b = 2131951618;
        public static final int b0 = 2131951832;
        public static final int b1 = 2131951984;
        public static final int b2 = 2131952061;
        public static final int b3 = 2131952265;
        public static final int b4 = 2131952332;
        /**
         * b5 (2131952569) sits 166 above a5 (2131952403), the widest step in the holder. From b5
         * to x5 the values are nearly consecutive.
         */
        public static final int b5 = 2131952569;
        public static final int c = 2131951619;
        public static final int c0 = 2131951833;
        public static final int c1 = 2131951985;
        public static final int c2 = 2131952062;
        public static final int c3 = 2131952266;
        public static final int c4 = 2131952335;
        public static final int c5 = 2131952572;
        public static final int d = 2131951620;
        public static final int d0 = 2131951835;
        public static final int d1 = 2131951986;
        public static final int d2 = 2131952063;
        public static final int d3 = 2131952267;
        public static final int d4 = 2131952336;
        public static final int d5 = 2131952573;
        public static final int e = 2131951648;
        public static final int e0 = 2131951836;
        public static final int e1 = 2131951987;
        public static final int e2 = 2131952064;
        public static final int e3 = 2131952268;
        public static final int e4 = 2131952337;
        public static final int e5 = 2131952574;
        public static final int f = 2131951649;
        public static final int f0 = 2131951837;
        public static final int f1 = 2131951988;
        public static final int f2 = 2131952065;
        public static final int f3 = 2131952269;
        public static final int f4 = 2131952338;
        public static final int f5 = 2131952575;
        public static final int g = 2131951650;
        public static final int g0 = 2131951839;
        public static final int g1 = 2131951989;
        public static final int g2 = 2131952066;
        public static final int g3 = 2131952272;
        public static final int g4 = 2131952339;
        public static final int g5 = 2131952576;
        public static final int h = 2131951658;
        public static final int h0 = 2131951840;
        public static final int h1 = 2131951990;
        public static final int h2 = 2131952067;
        public static final int h3 = 2131952273;
        public static final int h4 = 2131952340;
        public static final int h5 = 2131952577;
        public static final int i = 2131951665;
        public static final int i0 = 2131951841;
        public static final int i1 = 2131951991;
        public static final int i2 = 2131952068;
        public static final int i3 = 2131952274;
        public static final int i4 = 2131952345;
        public static final int i5 = 2131952578;
        public static final int j = 2131951666;
        public static final int j0 = 2131951847;
        public static final int j1 = 2131951992;
        public static final int j2 = 2131952069;
        public static final int j3 = 2131952275;
        public static final int j4 = 2131952348;
        public static final int j5 = 2131952579;
        public static final int k = 2131951667;
        public static final int k0 = 2131951850;
        public static final int k1 = 2131951996;
        public static final int k2 = 2131952072;
        public static final int k3 = 2131952276;
        public static final int k4 = 2131952351;
        public static final int k5 = 2131952580;
        public static final int l = 2131951682;
        public static final int l0 = 2131951852;
        public static final int l1 = 2131951997;
        /**
         * l2 jumps 52 above k2 (2131952072) to 2131952124. The lowercase-2 run later jumps again
         * at r2 and s2.
         */
        public static final int l2 = 2131952124;
        public static final int l3 = 2131952277;
        public static final int l4 = 2131952352;
        public static final int l5 = 2131952583;
        public static final int m = 2131951684;
        public static final int m0 = 2131951853;
        public static final int m1 = 2131951998;
        public static final int m2 = 2131952125;
        public static final int m3 = 2131952278;
        public static final int m4 = 2131952353;
        public static final int m5 = 2131952584;
        public static final int n = 2131951688;
        public static final int n0 = 2131951854;
        public static final int n1 = 2131951999;
        public static final int n2 = 2131952126;
        public static final int n3 = 2131952280;
        public static final int n4 = 2131952354;
        public static final int n5 = 2131952585;
        public static final int o = 2131951747;
        public static final int o0 = 2131951855;
        public static final int o1 = 2131952000;
        public static final int o2 = 2131952127;
        public static final int o3 = 2131952281;
        public static final int o4 = 2131952355;
        public static final int o5 = 2131952586;
        public static final int p = 2131951748;
        public static final int p0 = 2131951856;
        public static final int p1 = 2131952001;
        public static final int p2 = 2131952128;
        public static final int p3 = 2131952282;
        public static final int p4 = 2131952356;
        public static final int p5 = 2131952587;
        public static final int q = 2131951749;
        public static final int q0 = 2131951857;
        public static final int q1 = 2131952002;
        public static final int q2 = 2131952129;
        public static final int q3 = 2131952285;
        public static final int q4 = 2131952357;
        public static final int q5 = 2131952588;
        public static final int r = 2131951750;
        public static final int r0 = 2131951858;
        public static final int r1 = 2131952003;
        public static final int r2 = 2131952136;
        public static final int r3 = 2131952286;
        public static final int r4 = 2131952358;
        public static final int r5 = 2131952589;
        public static final int s = 2131951759;
        public static final int s0 = 2131951859;
        public static final int s1 = 2131952004;
        public static final int s2 = 2131952209;
        public static final int s3 = 2131952287;
        public static final int s4 = 2131952359;
        public static final int s5 = 2131952590;
        public static final int t = 2131951760;
        public static final int t0 = 2131951860;
        public static final int t1 = 2131952005;
        public static final int t2 = 2131952210;
        public static final int t3 = 2131952288;
        public static final int t4 = 2131952360;
        public static final int t5 = 2131952591;
        public static final int u = 2131951761;
        public static final int u0 = 2131951861;
        public static final int u1 = 2131952006;
        public static final int u2 = 2131952211;
        public static final int u3 = 2131952289;
        public static final int u4 = 2131952361;
        public static final int u5 = 2131952593;
        public static final int v = 2131951762;
        public static final int v0 = 2131951862;
        public static final int v1 = 2131952007;
        public static final int v2 = 2131952212;
        public static final int v3 = 2131952290;
        public static final int v4 = 2131952362;
        public static final int v5 = 2131952594;
        public static final int w = 2131951763;
        public static final int w0 = 2131951863;
        public static final int w1 = 2131952008;
        public static final int w2 = 2131952214;
        public static final int w3 = 2131952291;
        public static final int w4 = 2131952363;
        public static final int w5 = 2131952595;
        public static final int x = 2131951767;
        public static final int x0 = 2131951864;
        public static final int x1 = 2131952009;
        public static final int x2 = 2131952216;
        public static final int x3 = 2131952292;
        public static final int x4 = 2131952364;
        public static final int x5 = 2131952596;
        public static final int y = 2131951768;
        public static final int y0 = 2131951880;
        public static final int y1 = 2131952010;
        public static final int y2 = 2131952222;
        public static final int y3 = 2131952293;
        public static final int y4 = 2131952366;
        public static final int z = 2131951770;
        public static final int z0 = 2131951881;
        public static final int z1 = 2131952011;
        public static final int z2 = 2131952223;
        public static final int z3 = 2131952294;
        public static final int z4 = 2131952369;

        private String() {
        }
    }

    /**
     * Holds twenty-nine values in the order a–z then A, B, C, rising from a (2132017152) to C
     * (2132018840). A (2132018298) is one above z (2132018297). B and C lie hundreds higher, at
     * 2132018811 and 2132018840.
     */
    public static final class Style {

        public static final int A = 2132018298;
        public static final int B = 2132018811;
        public static final int C = 2132018840;
        public static final int a = 2132017152;
        public static final int b = 2132017164;
        public static final int c = 2132017165;
        public static final int d = 2132017166;
        public static final int e = 2132017167;
        public static final int f = 2132017168;
        /**
         * g jumps 303 above f (2132017168), the first wide step. b through f form a consecutive
         * run from 2132017164.
         */
        public static final int g = 2132017471;
        public static final int h = 2132017487;
        public static final int i = 2132017488;
        public static final int j = 2132017489;
        public static final int k = 2132017522;
        public static final int l = 2132017526;
        public static final int m = 2132017528;
        public static final int n = 2132017574;
        public static final int o = 2132017575;
        public static final int p = 2132017576;
        public static final int q = 2132017577;
        public static final int r = 2132017593;
        public static final int s = 2132017625;
        public static final int t = 2132017626;
        public static final int u = 2132017627;
        public static final int v = 2132017628;
        public static final int w = 2132017629;
        public static final int x = 2132017786;
        public static final int y = 2132017964;
        public static final int z = 2132018297;

        private Style() {
        }
    }

    /**
     * Holds two kinds of member. The int fields are small positions counting from 0, not values in
     * a band, so they break the rising order the other holders keep. Each int[] field's entries
     * are in rising order, and all but one array repeat Attr values as literals. The ints
     * following each array name, up to the next array, number exactly as many as that array has
     * entries.
     */
    public static final class Styleable {

        /**
         * Counting 0 to 5, these six values line up with the six slots of a. Those slots hold, in
         * order, Attr.c, Attr.d, Attr.f, Attr.g, Attr.h and Attr.i. b, i, l, n, s and w all equal
         * 0, so the value alone does not show which array a position belongs with.
         */
        public static final int b = 0x00000000;
        public static final int c = 0x00000001;
        public static final int d = 0x00000002;
        public static final int e = 0x00000003;
        public static final int f = 0x00000004;
        public static final int g = 0x00000005;
        /**
         * 0 and 1 line up with the two slots of h: 16843033 first, then 16843087.
         */
        public static final int i = 0x00000000;
        public static final int j = 0x00000001;
        /**
         * 0, the only slot of the one-element array k.
         */
        public static final int l = 0x00000000;
        /**
         * Counting 0 to 3, these four line up with m's slots, which hold Attr.j, Attr.l, Attr.m
         * and Attr.n in that order.
         */
        public static final int n = 0x00000000;
        public static final int o = 0x00000001;
        public static final int p = 0x00000002;
        public static final int q = 0x00000003;
        /**
         * Counting 0 to 2, these three line up with r's slots, which hold Attr.a, Attr.b and
         * Attr.o in that order.
         */
        public static final int s = 0x00000000;
        public static final int t = 0x00000001;
        public static final int u = 0x00000002;
        /**
         * 0, the only slot of the one-element array v.
         */
        public static final int w = 0x00000000;

        /**
         * The array is not a compile-time constant, so, unlike the int fields, it is read at run
         * time, and every reader shares this one array object. Its six entries equal Attr.c,
         * Attr.d, Attr.f, Attr.g, Attr.h and Attr.i, written as literals. Editing one of those
         * Attr values means editing the matching entry here as well.
         */
        public static final int[] a = {2130969524, 2130969528, 2130969811, 2130969817, 2130969855, 2130969859};

        /**
         * Both entries, 16843033 and 16843087, are far below every other number in Resources2 and
         * match no Attr constant. This is the only array with no counterpart in this class to keep
         * in step with.
         */
        public static final int[] h = {16843033, 16843087};

        /**
         * Its single entry equals Attr.e (2130969683), read through position l.
         */
        public static final int[] k = {2130969683};

        /**
         * The entries equal Attr.j, Attr.l, Attr.m and Attr.n. Attr.k falls between j and l in
         * value but belongs to v, so it is left out here.
         */
        public static final int[] m = {2130970060, 2130970129, 2130970131, 2130970265};

        /**
         * The entries equal Attr.a, Attr.b and Attr.o. The twelve Attr values c through n lie
         * between b and o and belong to other arrays.
         */
        public static final int[] r = {2130969101, 2130969205, 2130970378};

        /**
         * Its single entry equals Attr.k (2130970125), read through position w.
         */
        public static final int[] v = {2130970125};

        private Styleable() {
        }
    }

    /**
     * Holds four values, the highest band in Resources2: a at 2132148227, b at 2132148230, and c
     * and d consecutive at 2132148236 and 2132148237.
     */
    public static final class Xml {

        public static final int a = 2132148227;
        public static final int b = 2132148230;
        public static final int c = 2132148236;
        public static final int d = 2132148237;

        private Xml() {
        }
    }
}
