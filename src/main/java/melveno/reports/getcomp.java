/*
 * Returns fixed Arabic texts for the activation prompt: two button labels and two titles, one
 * warning that fewer than seven days remain.
 */
package melveno.reports;

public class getcomp {

    public static String getcomptxt2(){

        String s1 = "تفعيل";

        return  s1;

    }

    public static String getcomptxt(){
        return "أكمل";
    }

    public static String getcomptit2(){

        String s1 = "يجب اعاده تفعيل البرنامج باقي اقل من 7 ايام";

        return  s1;

    }

    public static String getcomptit(){
        return  "تبقّت خطوة واحدة لإكمال التفعيل";
    }

}
