/*
 * Holds one grouping's id and name, exposed only through getters. Nothing in the class assigns
 * either field.
 */
package melveno.reports;

//بيانات المجموعة
public class groupingsync {

    private long grouping_id;
//رقم المجموعة
    private String grouping_name;
//اسم المجموعة

    public long getGrouping_id() {
        return grouping_id;
    }

    public String getGrouping_name() {
        return grouping_name;
    }
}
