package melveno.reports;

import android.view.View;

import com.journeyapps.barcodescanner.camera.CameraInstance;

/**
 * Applies a stored boolean to one of two targets when run, chosen by mode. Mode 0 enables or
 * disables a SyncProductsActivity cancel button and dims it to half alpha when disabled; any other
 * mode switches a CameraInstance torch.
 */
public final class DeferredViewStateRunnable implements Runnable {
  public final int mode;
  public final Object target;
  public final boolean enabled;

  public DeferredViewStateRunnable(boolean enabled,int mode,Object target) {
    this.mode = mode;
    this.target = target;
    this.enabled = enabled;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        SyncProductsActivity activity = (SyncProductsActivity) this.target;
        View button = activity.cancelButton;
        // If the cancel button is null, nothing is changed.
        if (button != null) {
          boolean enabled = this.enabled;
          button.setEnabled(enabled);
          activity.cancelButton.setAlpha(enabled ? 1.0f : 0.5f);
        }
        break;
      default:
        ((CameraInstance) this.target).setTorch(this.enabled);
    }
  }
}
