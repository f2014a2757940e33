/* One active wallet from tbl_wallets (id, number, name) that a customer voucher can be paid through. */
package melveno.reports;

public final class VoucherWallet {
    private final int walletid;
    private final String walletNumber, walletName;

    public VoucherWallet(int walletid, String walletNumber, String walletName) {
        this.walletid = walletid;
        this.walletNumber = walletNumber;
        this.walletName = walletName;
    }

    public int getWalletid() {
        return walletid;
    }

    /** The wallet's name followed by its number, or whichever of the two is set. */
    public String displayName() {
        if (walletName.isEmpty()) return walletNumber;
        if (walletNumber.isEmpty()) return walletName;
        return walletName + " - " + walletNumber;
    }
}
