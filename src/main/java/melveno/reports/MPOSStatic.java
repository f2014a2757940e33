/*
 * Holds the app's shared mutable state as static fields: feature and permission flags, print and
 * barcode-label layout numbers, shop and currency details, default invoice captions, and hex-text
 * endpoint strings. It also has small static helpers for number formatting, Base64 decoding, digit
 * checks and dip-to-pixel conversion. Every field lives for the whole process and other classes
 * read and write it directly with no locking, so a value set on one screen is seen on all the
 * others. The three rounding formatters read curnumber for their decimal count, so it must hold a
 * non-negative integer as text before they are called.
 */
package melveno.reports;

import android.content.Context;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Base64;
import java.util.Locale;

public class MPOSStatic {


    static String gpa ="GPA";

    /**
     * Computed once, when the class is first initialized, by joining classa.classa1() with the
     * trimmed result of dclassb.classb1(). If either call throws, class initialization fails and
     * every later use of MPOSStatic throws NoClassDefFoundError.
     */
    static String kcer=classa.classa1()+dclassb.classb1().trim();
    static boolean logged =false;
    /**
     * issynctopc and ispos are public, unlike most fields here, so code outside the
     * melveno.reports package can read and set them.
     */
    public static boolean issynctopc =false;
    public  static boolean ispos =false;
    static String tokens ="";
    static boolean isuser =false;
    static boolean safeshowc =false;
    static boolean safeshowd =false;
    static boolean adsafeshow =false;
    /**
     * A query fragment with a leading space and a trailing "and", so the text appended after it
     * must be another condition for the result to be valid SQL.
     */
    static String saferep =" paidtype='0' and";

    static boolean showcost =true;
    static boolean allowcost =false;
    public static String username ="admin";
    public static boolean mainload =true;
    static boolean oldbak =false;
    static boolean mtax =true;
    static boolean width_58mm = true;
    public static boolean sysdataupdate =false;

    static boolean wifis =false;
    static boolean curcount =false;
    static boolean showava =false;
    static boolean allowfs =false;
    static  boolean tottocount =false;
    static  boolean isback =false;
    static String syspass ="";
    static String syspassu ="";

    static boolean showcusold =false;
    static boolean showcusbold =false;
    static boolean showcuscash =false;
    static boolean showcusall =false;
    static boolean showsupcash =false;
    static boolean showsupold =false;
    static boolean showsupbold =false;

    static String sysptype ="P";
    static String syspip ="0";
    static String syspnum ="1";
    static String syspmt ="1";
    static String sysbarpmt ="1";
    static  int syscusprint =0;
    static boolean sysoldcusdeb =false;

    static boolean sysisprivt =false;
    static boolean sysp58inv =false;
    public static int sysinvsize =20;
    static float sysinvrightm =0;
    static int sysinvbottom =0;
    static boolean syspshowdate =false;
    static boolean syspshowimg =false;
    static boolean syspshowpno =false;
    static boolean syspshownotes =false;
    static boolean syspa4 =false;
    static boolean syspas =false;
    static String sysopencash ="0";
    static String sysopcut ="0";
    static int syspa4npos =10;
    static int stmph=128;
    static int stmpw=128;
    static int stmpx=50;
    static int stmpy=100;

    static int margr =10;
    static int margl =10;
    static int margt =30;
    static int margd =30;
    public static String sysccode ="";
    static String syspbnoye ="";
    static String syspbnoyea4 ="";
    static String mnu="000002000000";
    static String mnu2="020000000000";
    static String mya="";
    static String myax="";
    static String currncyx = "ar_YE";
    /**
     * Decimal places used by NumberFormatx, NumberFormatx2 and NumberFormatx3. It is kept as text
     * and parsed on every call, so "2" gives two places and a non-numeric value makes those
     * helpers throw NumberFormatException.
     */
    public static String curnumber = "2";

    static  String screenname ="" ;
    static String val="";
    static String valx="";

    static String appv ="330";

    static boolean sys0 =false;
    static boolean backupscreen =true;
    static boolean sysact =false;
    static String vtodate="";
    static String dash="-";
    static String sysmc="";
    static String sysatype="forlife";
    public static boolean taxactive =false;
    static boolean chknackup =false;
    static boolean showtaxqr =false;
    static byte[] logo=null;
    static byte[] logostmp=null;
    static String logopos="0";
    static boolean sulink =false;


    static boolean okchk =true;

    static boolean usaledate =false;
    static boolean showpaid=false;
    static boolean canpaid=false;
    static boolean showimage=false;
    static boolean showinvno=false;
    static boolean showlistprice =false;
    static boolean uintprice=false;
    static boolean uintprices=false;
    static boolean chgcurr=false;
    static  boolean lockfinger=false;
    static boolean  addtobln=false;
    static boolean	notrec=false;
    static boolean	opt2=true;
    static boolean	opt3=false;
    public static  String backupfile ="";
    public static String appname ="MPOS"; // subject and chooser title when a backup is shared
    public static String syssDOpt1 ="0", syssDOpt2 ="0"; public static boolean syssDOpt11 =false; // automatic-backup state that backuplist turns off
    static boolean	opt5=true;
    static boolean	opt6=true;
    static int	imagesize=32;
    static boolean	outofstock=true;
    static boolean	reprodect=false;
    static boolean	showc=false;

    static int	barmw=35;
    static int	syslang=1;
    static float	barfs=10;

    static int	barmh=25;
    static float	barmh2=37;

    static int	barmr=6;
    static int	toppage=10;
    static int	barmc=1;
    static int invscrol=0;
    static int cusscrol=0;
    static int supscrol=0;
    static int bartop=1;
    static  int barBottom=1;
    static int	barRight=1;
    static int	barLeft=1;
    static boolean  barshowp=false;
    static boolean  barnline=false;
    static boolean  barshowbr=false;
    static  boolean  ShowGap=true;
    static boolean  barshowshopname=false;
    static  boolean ckboxpbalence =false;
    static  String	barfm ="";

    static		String shopname0="";
    static		String shopname1="";
    static		String shopname2="";
    static		String shopname="";
    static		String taxno="";
    static		String comrnumbr="";

    static		String invcurname="";
    static		String invcurprice="";

    static		String pcserverip="";
    static		boolean invcurpricev1=false;

    static    String scur = "";
    static    String scurpart ="";
    public static int shiftid=0;
    static int rqimg=0;

    static    String rk ="x";
    static    String fk ="";
    static    String fks ="";
    static    String fkv ="";
    static	  String plistckh ="";

    static boolean	opt1 = true;
    static boolean	notreq = false;
    static boolean	trns123 = false;
    static		boolean optx = false;

    static  boolean schk1=false;    static  boolean appchk=false;    static  boolean expdchk=false;    static  boolean syncchk=false;
    static  boolean isexpday=false;
    static  String  expdates="";
    static  String  alertpdate="0";
    static  String  alertpcount="0";
    static  String  alertpcountp="0";
    static  String  alertamount="0";
    static  boolean schk2=false;
    static  boolean appupdate=false;
    static  boolean uodatemode=false;

    /**
     * Fixed room for 300 entries; slots stay null until assigned, and writing index 300 or higher
     * throws ArrayIndexOutOfBoundsException.
     */
    static String[] bdatalist =new String[300];
    static int bdlistc =0;
    static String bdata ="";
    static boolean[] privs = new boolean[20];
    static String  userrightsx ="";

    static String sysprocol="3";
    static String saleprice="product_price";




    /**
     * Stored as hexadecimal digit text rather than as ready strings; prss5 and prss5s2 hold the
     * same value, as do prss17 and prss6.
     */
    static String prss1="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f736c6973636c6966656164642e706870";
    static String prss17="68747470733a2f2f617961617070732e636f6d2f706f732f6d696372706f736167656e74732e706870";
    static String prss2="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f736c6973636765742e706870";
    static String prss3="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f736c69736363686b2e706870";
    static String prss30="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f736170707570646174652e706870";
    static String prss31="68747470733a2f2f617961617070732e636f6d2f706f732f6d696372706f736167656e747363636f73742e706870";
    public static String prss4="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f736c6973637570646174652e706870";
    static String prss5="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f736c69736363662e706870";
    static String prss5s2="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f736c69736363662e706870";

    static String prss50="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f73636b656d61696c65782e706870";
    static String prss51="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f736c6973636d676574636f756e7472792e706870";
    static String prss52="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f736c6973637063676574646576636e6f2e706870";
    static String prss53="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f737a617463616164642e706870";
    static String prss54="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f736c69736765746461746573756a642e706870";
    static String prss55="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f736c697373796e6370632e706870";
    static String prss6="68747470733a2f2f617961617070732e636f6d2f706f732f6d696372706f736167656e74732e706870";
  static String prss7="68747470733a2f2f617961617070732e636f6d2f706f732f6d706f73636b656d61696c2e706870";

    /**
     * Twenty-eight default captions in a fixed order. Indexes 0 to 2 are the document titles
     * (sales invoice, sales return, price quote). They are followed by labels for type, number,
     * date, time and the customer fields, the line columns, the totals, tax, discount, paid and
     * balance rows, the payment kinds cash, credit, card and cheque, and finally the two
     * balance-direction markers.
     */
    static String[] invptxtdef={
            "فاتورة مبيعات",
            "فاتورة مرتجع مبيعات",
            "عرض سعر",

            "النوع : ",
            "الرقم : ",
            "التاريخ : ",
            "الوقت : ",
            "اسم العميل: ",
            "رقم الهاتف : ",
            "عنوان العميل",
            "المنتج",
            "الكميه",
            "السعر",
            "الإجمالي",
            "إجمالي ف.",
            "الضريبة",
            "الخصم",
            "صافي الفاتورة",
            "المدفوع",
            "الباقي",
            "الرصيد السابق",
            "الرصيد الحالي",
            "نقدا",
            "اجل",
            "بطاقة",
            "شيك",
            "(لكم)",
            "(عليكم)"
    };

    /**
     * Sized to match the 28 entries of invptxtdef; every slot is null until filled.
     */
    static    String[] invptxt =new String[28];


    static   String iscus2="2001";
    static   String iscus1="2000";
    static   String iscus0="m";
    /**
     * Built during class initialization from the three fields above, giving "m2000m2001". This
     * works because those fields are declared earlier: static initializers run in source order,
     * and a field declared later would still be null here and add the text "null".
     */
    static String sysiscus =iscus0+iscus1+iscus0+iscus2;

    static boolean safev1 =true;
    static boolean Switchtax =false;
    static boolean Switchtaxin =false;
    static boolean safev2 =true;
    static boolean safev3 =true;
    static boolean safev4 =true;






    /**
     * Decodes standard Base64 text and reads the bytes as UTF-8; malformed input throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static String getPassword(String st) {
        byte[] barr = Base64.getDecoder().decode(st);
        return new String(barr, StandardCharsets.UTF_8);
    }

    /**
     * Builds the pattern from curnumber, so "2" gives "%,.2f" and "1234.5" becomes "1,234.50".
     * Locale.US keeps comma grouping and a dot decimal point whatever the device locale, and text
     * that is not a number throws NumberFormatException.
     */
    public static String NumberFormatx(String amount) {
        String thenumber = amount;
        double lessvalue = Double.parseDouble(thenumber);
        String converted = String.format(Locale.US, "%,." + curnumber + "f", lessvalue);
        return converted;
    }
    /**
     * BigDecimal.valueOf goes through Double.toString, so 2.675 keeps its short decimal form and
     * rounds half-up to "2.68" rather than 2.67. There is no grouping, so "1234.5" gives
     * "1234.50".
     */
    public static String NumberFormatx2(String amount) {
        BigDecimal bd = BigDecimal.valueOf(Double.parseDouble(amount));
        return ""+ bd.setScale(Integer.parseInt(curnumber), BigDecimal.ROUND_HALF_UP);
    }
    /**
     * Uses the same half-up rounding as NumberFormatx2 but returns a Double, so trailing zeros are
     * lost: 1.005 at two places becomes 1.01, and 3.10 comes back as 3.1. A null argument throws
     * NullPointerException when it is unboxed.
     */
    public static Double NumberFormatx3(Double amount) {
        BigDecimal bd = BigDecimal.valueOf(amount);
        return bd.setScale(Integer.parseInt(curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * Unlike the helpers above, this uses a DecimalFormat built from the device's default locale,
     * so separators and digits follow that locale. In a US locale it groups thousands, keeps at
     * most three fraction digits and drops the point for whole numbers: 1234.5 gives "1,234.5" and
     * 7.0 gives "7".
     */
    public static String NumberFormatx4(String amount) {
        DecimalFormat mdoble = new DecimalFormat();
        mdoble.setDecimalSeparatorAlwaysShown(false);
        String ax =mdoble.format(Double.parseDouble(amount));
        return ax;
    }
    /**
     * Rounds to three decimals by scaling: 2.34567 becomes 2345.67, rounds to 2346, then divides
     * back to 2.346. Math.round returns a long, so a scaled value beyond the long range is
     * clamped.
     */
    public static double adddic(double von){
        double x1000 = von * 1000;
        double rdown = Math.round(x1000);
        return rdown / 1000;
    }

    /**
     * True only when the trimmed text is all ASCII digits, so an empty or blank string also counts
     * as numeric while signs, points and separators do not; null throws NullPointerException.
     */
    public static boolean isnum(String mytext) {
        if (mytext.trim().matches("^[0-9]*$")) return true;
        return false;
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dips at
     * density 2.75 gives 27.5, which becomes 28.
     */
    public static   int convertDipToPixels(Context context,float dips) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
