package com.evberio.clm;
/** Host shadow: gives text toasts the view a device makes below targetSdk 30, which ToastUtils reads. */
import android.content.Context;
import android.os.Build;
import android.widget.Toast;
import android.widget.ToastPresenter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    Toast toast = ShadowToast.makeText(context, text, duration);
    if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
      toast.setView(ToastPresenter.getTextToastView(context, text));
    }
    return toast;
  }
}
