/* One phone contact offered by ContactsPickerActivity: the phone row's id, the name and the number; parcelable so the picked ones can be returned in an Intent. */
package melveno.reports;

import android.os.Parcel;
import android.os.Parcelable;

public final class Contact implements Parcelable {
    public final int id;
    public final String name, phone;

    public Contact(int id, String name, String phone) {
        this.id = id;
        this.name = name == null ? "" : name;
        this.phone = phone == null ? "" : phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(phone);
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
