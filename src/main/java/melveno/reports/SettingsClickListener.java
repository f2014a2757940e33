/*
 * Runs one settings-screen action on click, chosen by the action code given at construction.
 * Actions open other screens, clear the stored logo or invoice stamp along with their cached
 * images, pick an image, or start activation requests when the network is up. Screens are started
 * with flags FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK. The
 * actions that clear data update the preview and MPOSStatic only when execSQL reports success.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class SettingsClickListener implements View.OnClickListener {

    // مؤشر العملية التي ستنفذ عند النقر
    public final int action; // 0=stamp, 1=removelogo, 2=removestamp, 3=deletedata, 4=pickImage, 5=users, 6=getactv, 7=getactvsu, default=chgcurrency

    public final syssetting settings;

    public SettingsClickListener(syssetting settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {

            case 0: {
                // If the launch fails, the method returns early and the stamp preview below is not
                // refreshed.
                try {
                    // فتح Activity الطابع
                    Intent intent = new Intent(this.settings.getApplicationContext(), stampActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.settings.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // startActivity does not wait for the new screen, so this shows the stamp cached
                // at the moment of the click; errors here are ignored.
                try {
                    // تحميل صورة الطابع المحفوظة
                    syssetting s = this.settings;
                    s.stampImage.setImageBitmap(Utils.getImage(MPOSStatic.logostmp));
                } catch (Exception ignored) {
                }
                break;
            }

            case 1: {
                // إزالة الشعار من قاعدة البيانات
                mpostools utils = this.settings.dbTools;
                // The logo column is cleared on every row of sys_setting_mst; the preview and
                // MPOSStatic.logo follow only when this returns true.
                boolean finished = utils.execSQL(this.settings.getApplicationContext(),
                        "UPDATE sys_setting_mst  SET  logoimage =null");
                if (finished) {
                    this.settings.logoImage.setImageBitmap(null);
                    MPOSStatic.logo = null;
                }
                break;
            }

            case 2: {
                // إزالة طابع الفاتورة من قاعدة البيانات
                boolean finished = this.settings.dbTools.execSQL(this.settings.getApplicationContext(),
                        "DELETE FROM sys_invstamp_mst ");
                if (finished) {
                    this.settings.stampImage.setImageBitmap(null);
                    MPOSStatic.logostmp = null;
                }
                break;
            }

            case 3: {
                // حذف البيانات، أو فتح شاشة propur إذا اختلفت valx عن val
                int i = syssetting.DEFAULT_VALUE;
                // When valx and val differ, the propur screen opens and this settings screen
                // finishes; only matching values reach the delete-data screen.
                if (!MPOSStatic.valx.equals(MPOSStatic.val)) {
                    try {
                        Intent intent = new Intent(this.settings.getApplicationContext(), propur.class);
                        intent.addFlags(67108864);
                        intent.addFlags(268435456);
                        this.settings.startActivity(intent);
                        this.settings.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(this.settings, deletedataActivity.class);
                    intent.addFlags(67108864);
                    intent.addFlags(268435456);
                    this.settings.startActivity(intent);
                }
                break;
            }

            case 4: {
                // اختيار صورة من التخزين
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                // Request code 100 marks the chosen image when the result comes back to the
                // settings activity.
                this.settings.startActivityForResult(intent, 100);
                break;
            }

            case 5: {
                // فتح شاشة إدارة المستخدمين
                Intent intent = new Intent(this.settings, usersActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.settings.startActivity(intent);
                break;
            }

            case 6: {
                // استدعاء getactv عند توفر الشبكة
                if (syssetting.isNetworkAvailable(this.settings.getApplicationContext())) {
                    this.settings.getactv();
                } else {
                    Toast.makeText(this.settings.getApplicationContext(), r478.r5(), 1).show();
                }
                break;
            }

            case 7: {
                // استدعاء getactvsu عند توفر الشبكة
                if (syssetting.isNetworkAvailable(this.settings.getApplicationContext())) {
                    this.settings.getactvsu();
                } else {
                    Toast.makeText(this.settings.getApplicationContext(), r478.r5(), 1).show();
                }
                break;
            }

            default: {
                // تغيير العملة
                Intent intent = new Intent(this.settings, chgcurrency.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.settings.startActivity(intent);
                break;
            }
        }
    }
}
