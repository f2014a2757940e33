package melveno.reports;

/**
 * Holder for one wallet record: name, number, notes, id, and active and system flags. It has only
 * getters and no constructor arguments. Unless something fills the fields by reflection, they stay
 * null, 0 and false.
 */
public class walletsync
{

    private String walletName;
    private String walletNumber;
    private String notes;
    private long walletID;
    private boolean isActive;
    private boolean isSystem;


    // Getter Methods

    public String getNotes() {
        return notes;
    }

    public long getWalletID() {
        return walletID;
    }

    public String getWalletName() {
        return walletName;
    }

    public String getWalletNumber() {
        return walletNumber;
    }

    public boolean isIsActive() {
        return isActive;
    }

    public boolean isIsSystem() {
        return isSystem;
    }
}
