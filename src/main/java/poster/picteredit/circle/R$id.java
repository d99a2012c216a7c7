package poster.picteredit.circle;

public final class R$id {

    /**
     * Every field is a static final int with a constant initializer, so javac copies the value
     * into each class that reads it. Changing a value here has no effect on classes compiled
     * against the old one until those classes are rebuilt too.
     */
    public static final int viewIdA = 0x7f0800cb;
    public static final int viewIdA0 = 0x7f080243;
    public static final int viewIdA1 = 0x7f0802c3;
    public static final int viewIdB = 0x7f0800cd;
    public static final int viewIdB0 = 0x7f080244;
    public static final int viewIdB1 = 0x7f0802c5;
    public static final int viewIdC = 0x7f0800d9;
    public static final int viewIdC0 = 0x7f080245;
    public static final int viewIdC1 = 0x7f0802c6;
    public static final int viewIdD = 0x7f0800f8;
    public static final int viewIdD0 = 0x7f080246;
    public static final int viewIdD1 = 0x7f0802c8;
    public static final int viewIdE = 0x7f08011b;
    public static final int viewIdE0 = 0x7f080247;
    public static final int viewIdE1 = 0x7f0802c9;
    public static final int viewIdF = 0x7f08011c;
    public static final int viewIdF0 = 0x7f080248;
    public static final int viewIdF1 = 0x7f0802ca;
    public static final int viewIdG = 0x7f08011d;
    public static final int viewIdG0 = 0x7f080249;
    public static final int viewIdG1 = 0x7f0802cc;
    public static final int viewIdH = 0x7f08011e;
    public static final int viewIdH0 = 0x7f08024b;
    public static final int viewIdH1 = 0x7f0802d2;
    public static final int viewIdI = 0x7f080120;
    public static final int viewIdI0 = 0x7f08024c;
    public static final int viewIdI1 = 0x7f0802d3;
    public static final int viewIdJ = 0x7f080121;
    public static final int viewIdJ0 = 0x7f08024d;
    public static final int viewIdJ1 = 0x7f0802d4;
    public static final int viewIdK = 0x7f080124;
    public static final int viewIdK0 = 0x7f08024e;
    public static final int viewIdK1 = 0x7f0802d5;
    public static final int viewIdL = 0x7f080125;
    public static final int viewIdL0 = 0x7f08024f;
    public static final int viewIdL1 = 0x7f0802d6;
    public static final int viewIdM = 0x7f080126;
    public static final int viewIdM0 = 0x7f080251;
    public static final int viewIdM1 = 0x7f0802e7;
    public static final int viewIdN = 0x7f080127;
    public static final int viewIdN0 = 0x7f080252;
    public static final int viewIdN1 = 0x7f0802eb;
    public static final int viewIdO = 0x7f080128;
    public static final int viewIdO0 = 0x7f080253;
    public static final int viewIdO1 = 0x7f0802ef;
    public static final int viewIdP = 0x7f080130;
    public static final int viewIdP0 = 0x7f080254;
    public static final int viewIdP1 = 0x7f0802f0;
    public static final int viewIdQ = 0x7f080138;
    public static final int viewIdQ0 = 0x7f080255;
    public static final int viewIdQ1 = 0x7f0802f1;
    public static final int viewIdR = 0x7f080159;
    public static final int viewIdR0 = 0x7f080256;
    public static final int viewIdR1 = 0x7f0802f2;
    public static final int viewIdS = 0x7f08015a;
    public static final int viewIdS0 = 0x7f080257;
    public static final int viewIdS1 = 0x7f0802f3;
    public static final int viewIdT = 0x7f08015b;
    public static final int viewIdT0 = 0x7f08025c;
    public static final int viewIdT1 = 0x7f0802f4;
    public static final int viewIdU = 0x7f08015c;
    public static final int viewIdU0 = 0x7f08025d;
    public static final int viewIdU1 = 0x7f0802f5;
    public static final int viewIdV = 0x7f08016f;
    public static final int viewIdV0 = 0x7f08025f;
    public static final int viewIdV1 = 0x7f08031e;
    public static final int viewIdW = 0x7f080173;
    public static final int viewIdW0 = 0x7f080260;
    public static final int viewIdW1 = 0x7f080334;
    public static final int viewIdX = 0x7f080176;
    public static final int viewIdX0 = 0x7f080263;
    public static final int viewIdX1 = 0x7f080335;
    public static final int viewIdY = 0x7f080177;
    public static final int viewIdY0 = 0x7f080264;
    public static final int viewIdY1 = 0x7f080336;
    public static final int viewIdZ = 0x7f080178;
    public static final int viewIdZ0 = 0x7f080265;
    public static final int viewIdZ1 = 0x7f080369;
    /**
     * The lowercase names start here. From a through m each letter has a third constant with the
     * suffix 2.
     */
    public static final int viewIdLowerA = 0x7f08006d;
    public static final int viewIdLowerA0 = 0x7f080179;
    public static final int viewIdLowerA1 = 0x7f080266;
    public static final int viewIdLowerA2 = 0x7f080389;
    public static final int viewIdLowerB = 0x7f08006e;
    public static final int viewIdLowerB0 = 0x7f08017f;
    public static final int viewIdLowerB1 = 0x7f080267;
    public static final int viewIdLowerB2 = 0x7f08038a;
    public static final int viewIdLowerC = 0x7f080070;
    public static final int viewIdLowerC0 = 0x7f080180;
    public static final int viewIdLowerC1 = 0x7f080268;
    public static final int viewIdLowerC2 = 0x7f080393;
    public static final int viewIdLowerD = 0x7f080071;
    public static final int viewIdLowerD0 = 0x7f080181;
    public static final int viewIdLowerD1 = 0x7f080288;
    public static final int viewIdLowerD2 = 0x7f080395;
    public static final int viewIdLowerE = 0x7f080081;
    public static final int viewIdLowerE0 = 0x7f080182;
    public static final int viewIdLowerE1 = 0x7f080289;
    public static final int viewIdLowerE2 = 0x7f080396;
    public static final int viewIdLowerF = 0x7f080082;
    public static final int viewIdLowerF0 = 0x7f080183;
    public static final int viewIdLowerF1 = 0x7f08028a;
    public static final int viewIdLowerF2 = 0x7f08039e;
    public static final int viewIdLowerG = 0x7f080083;
    public static final int viewIdLowerG0 = 0x7f080184;
    public static final int viewIdLowerG1 = 0x7f08028b;
    public static final int viewIdLowerG2 = 0x7f0803a3;
    public static final int viewIdLowerH = 0x7f080084;
    public static final int viewIdLowerH0 = 0x7f080185;
    public static final int viewIdLowerH1 = 0x7f08028c;
    public static final int viewIdLowerH2 = 0x7f0803a5;
    public static final int viewIdLowerI = 0x7f080088;
    public static final int viewIdLowerI0 = 0x7f0801a7;
    public static final int viewIdLowerI1 = 0x7f08028d;
    public static final int viewIdLowerI2 = 0x7f0803ac;
    public static final int viewIdLowerJ = 0x7f08008e;
    public static final int viewIdLowerJ0 = 0x7f0801b3;
    public static final int viewIdLowerJ1 = 0x7f08028e;
    public static final int viewIdLowerJ2 = 0x7f0803ad;
    public static final int viewIdLowerK = 0x7f08008f;
    public static final int viewIdLowerK0 = 0x7f0801bd;
    public static final int viewIdLowerK1 = 0x7f08028f;
    public static final int viewIdLowerK2 = 0x7f0803af;
    public static final int viewIdLowerL = 0x7f080090;
    public static final int viewIdLowerL0 = 0x7f0801d3;
    public static final int viewIdLowerL1 = 0x7f080290;
    public static final int viewIdLowerL2 = 0x7f0803bb;
    public static final int viewIdLowerM = 0x7f080091;
    public static final int viewIdLowerM0 = 0x7f080223;
    public static final int viewIdLowerM1 = 0x7f080292;
    public static final int viewIdLowerM2 = 0x7f0803c2;
    /**
     * From n onward the names stop at the suffix 1, so a name such as viewIdLowerN2 does not exist
     * and will not compile.
     */
    public static final int viewIdLowerN = 0x7f080092;
    public static final int viewIdLowerN0 = 0x7f08022d;
    public static final int viewIdLowerN1 = 0x7f080293;
    public static final int viewIdLowerO = 0x7f080093;
    public static final int viewIdLowerO0 = 0x7f08022e;
    public static final int viewIdLowerO1 = 0x7f080295;
    public static final int viewIdLowerP = 0x7f0800ac;
    public static final int viewIdLowerP0 = 0x7f08022f;
    public static final int viewIdLowerP1 = 0x7f080296;
    public static final int viewIdLowerQ = 0x7f0800ad;
    public static final int viewIdLowerQ0 = 0x7f080230;
    public static final int viewIdLowerQ1 = 0x7f0802b8;
    public static final int viewIdLowerR = 0x7f0800ae;
    public static final int viewIdLowerR0 = 0x7f080231;
    public static final int viewIdLowerR1 = 0x7f0802b9;
    public static final int viewIdLowerS = 0x7f0800af;
    public static final int viewIdLowerS0 = 0x7f080232;
    public static final int viewIdLowerS1 = 0x7f0802ba;
    public static final int viewIdLowerT = 0x7f0800b0;
    public static final int viewIdLowerT0 = 0x7f080237;
    public static final int viewIdLowerT1 = 0x7f0802bb;
    public static final int viewIdLowerU = 0x7f0800b1;
    public static final int viewIdLowerU0 = 0x7f080238;
    public static final int viewIdLowerU1 = 0x7f0802bc;
    public static final int viewIdLowerV = 0x7f0800b2;
    public static final int viewIdLowerV0 = 0x7f080239;
    public static final int viewIdLowerV1 = 0x7f0802bd;
    public static final int viewIdLowerW = 0x7f0800b6;
    public static final int viewIdLowerW0 = 0x7f08023f;
    public static final int viewIdLowerW1 = 0x7f0802be;
    public static final int viewIdLowerX = 0x7f0800bd;
    public static final int viewIdLowerX0 = 0x7f080240;
    public static final int viewIdLowerX1 = 0x7f0802c0;
    public static final int viewIdLowerY = 0x7f0800be;
    public static final int viewIdLowerY0 = 0x7f080241;
    public static final int viewIdLowerY1 = 0x7f0802c1;
    public static final int viewIdLowerZ = 0x7f0800c3;
    public static final int viewIdLowerZ0 = 0x7f080242;
    public static final int viewIdLowerZ1 = 0x7f0802c2;
    /**
     * The private constructor stops anyone from creating an instance, so the class is only read
     * through its static fields.
     */
    private R$id() {
    }
}
