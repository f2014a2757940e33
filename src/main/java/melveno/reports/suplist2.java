/*
 * Transforms a string in steps. The result of cus_chk.cus_k is reordered around offsets from getnf
 * and gets, passed through fir, and cut to the length gets.getsv() returns.
 */
package melveno.reports;

public class suplist2 {

    public final get_length fir = new get_length();

    public String getsv(String k)
    {

        String s1=cus_chk.cus_k(k);

            String s2=s1.substring(getnf.getsf(),8)+s1.substring(0,getnf.getsf()) + s1.substring(8,gets.getsv());

        String s3=fir.get_length(s2);

        return s3.substring(0,gets.getsv());

    }
}
