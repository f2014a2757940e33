/*
 * Builds SQL statement text for the react, settings and check tables. Nothing here runs SQL;
 * callers execute the returned strings.
 */
package melveno.reports;

public class aupdate {

    public aupdate() { }

    /**
     * Inserts one row, taking mes1, mes2, mes3 and mich into react, react2, yqstat and reactm in
     * that order.
     */
    public String upreact(String mes1, String mes2, String mes3, String mich){

        String ver="INSERT INTO tbl_react_mst ( " +
                "react,react2,yqstat,reactm" +
                " ) VALUES (  " +
                "'"+ mes1 +"'," +
                "'" +mes2 + "'," +
                "'" +mes3 + "'," +
                "'" + mich+"')" ;
        return ver ;  }
    /**
     * Deletes every row in tbl_react_mst.
     */
    public String upreactdel(){

        String ver="delete  from  tbl_react_mst" ;
        return ver ;  }

    /**
     * Returns only the start of an UPDATE, ending inside an open quote, so text must be appended
     * before it can run.
     */
    public String upvale(){String ver = "UPDATE sys_setting_mst  SET value1 = '"; return ver ;  }
    /**
     * Puts rnd into sqshk and ly into sqstat.
     */
    public String upvale2(String rnd,String ly){String ver= "INSERT INTO tbl_sqchk_mst ( sqshk,sqstat ) VALUES (  " + "'"+ rnd+ "'," + "'" +ly + "')"; return ver ;  }
    public String upvalesq(){String ver = "DELETE FROM tbl_sqchk_mst"; return ver ;  }
    /**
     * Puts ym1, yc1, yd1 and yv2 into bdateaf, bdateat, bdateycf and bdateyct in that order.
     */
    public String upvaley(String ym1,String yc1,String yd1,String yv2){
        String ver= "INSERT INTO tbl_yqchk_mst ( bdateaf,bdateat,bdateycf,bdateyct ) VALUES (  " + "'"+ ym1+ "'," + "'" +yc1 + "'," + "'" +yd1+ "'," + "'" +yv2 + "')";
        return ver ;

    }



}
