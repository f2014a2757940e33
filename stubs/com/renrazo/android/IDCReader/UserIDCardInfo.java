/*
 * Stand-in for the renrazo ID card reader SDK's UserIDCardInfo (com.renrazo.android.IDCReader, not
 * served): the fields read from an ID card.
 */
package com.renrazo.android.IDCReader;

import android.graphics.Bitmap;

public class UserIDCardInfo {
    public String uName;
    public String uSex;
    public String uNation;
    public String uBirthday;
    public String uAddress;
    public String uID;
    public String uAuthor;
    public String uExpDateStart;
    public String uExpDateEnd;
    public String uRemark;
    public Bitmap uImage;

    public void setuName(String uName) { this.uName = uName; }
    public void setuSex(String uSex) { this.uSex = uSex; }
    public void setuNation(String uNation) { this.uNation = uNation; }
    public void setuBirthday(String uBirthday) { this.uBirthday = uBirthday; }
    public void setuAddress(String uAddress) { this.uAddress = uAddress; }
    public void setuID(String uID) { this.uID = uID; }
    public void setuAuthor(String uAuthor) { this.uAuthor = uAuthor; }
    public void setuExpDateStart(String uExpDateStart) { this.uExpDateStart = uExpDateStart; }
    public void setuExpDateEnd(String uExpDateEnd) { this.uExpDateEnd = uExpDateEnd; }
    public void setuRemark(String uRemark) { this.uRemark = uRemark; }
    public void setuImage(Bitmap uImage) { this.uImage = uImage; }
}
