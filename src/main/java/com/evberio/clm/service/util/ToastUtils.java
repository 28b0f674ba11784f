/*
 * Shows short, centred toasts in two styles, each built once and then kept in static fields for
 * reuse. showCustomToast restyles the system text toast with a dark background and white text. The
 * success, fail and warning methods use a toast inflated from layout_toast and set its icon and
 * text. initLayoutToast must run before showToast, because showToast reads the icon view, text
 * view and toast that it creates. Later calls reuse whatever was built from the Context of the
 * first call.
 */
package com.evberio.clm.service.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberio.clm.clmbusiness.R;

public class ToastUtils {

	private static TextView tvMessage;

	private static Toast toast;

	private static LinearLayout ll_photo;

	private static ImageView ivPhoto;

	private static TextView tvLayoutMessage;

	private static View toastRoot;

	private static Toast toastStart;

	/**
	 * 显示自定义的Toast信息,默认为Toast.LENGTH_SHORT显示时长
	 * 
	 * @param context
	 * @param message
	 */
	public static void showCustomToast(Context context, String message) {
		if (context != null) {
			// The message passed here is used only when the toast is first created, so the text is
			// set again below on every call.
			initToast(context, message);

			tvMessage.setText(message);
			toast.show();
		}
	}

	/**
	 * 显示对勾Toast信息
	 */
	public static void showSuccessToast(Context context, String message) {
		// Unlike showCustomToast there is no null check on context, and a null context reaches
		// LayoutInflater.from on first use.
		initLayoutToast(context);
		showToast(message, R.drawable.icon_success);
	}

	/**
	 * 显示叉叉Toast信息
	 */
	public static void showFailToast(Context context, String message) {
		initLayoutToast(context);
		showToast(message, R.drawable.icon_fail);
	}
	
	/**
	 * 显示叹号Toast信息
	 */
	public static void showWarningToast(Context context, String message) {
		initLayoutToast(context);
		showToast(message, R.drawable.icon_warning);
	}

	/**
	 * resouceIcon is the drawable id chosen by the public method: icon_success, icon_fail or
	 * icon_warning.
	 */
	private static void showToast(String message, int resouceIcon) {
		ivPhoto.setImageResource(resouceIcon);
		tvLayoutMessage.setText(message);
		toastStart.show();
	}

	/**
	 * 初始化自定义Toast
	 * 
	 * @param context
	 */
	private static void initToast(Context context, String message) {

		// Built once; later calls, even with another Context, reuse this toast and its restyled
		// view.
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			View view = toast.getView();
			Drawable drawable = context.getResources().getDrawable(R.drawable.toast_black_background);
			// View.setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				view.setBackground(drawable);
			} else {
				view.setBackgroundDrawable(drawable);
			}
			// android.R.id.message is the TextView inside the default view of a makeText toast,
			// which is restyled here.
			tvMessage = (TextView) view.findViewById(android.R.id.message);
			tvMessage.getPaint().setTextSize(tvMessage.getResources().getDimensionPixelSize(R.dimen.text_size_14));
			tvMessage.setTextColor(0xffffffff);
			tvMessage.setBackgroundDrawable(null);
		}

	}

	/**
	 * 初始化带Layout的自定义Toast
	 * 
	 * @param context
	 */
	private static void initLayoutToast(Context context) {
		// The whole layout and its toast are rebuilt if either the root view or the icon view is
		// missing, so the icon view, text view and toast always come from the same inflation.
		if (toastRoot == null || ivPhoto == null) {
			toastRoot = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
			ll_photo = (LinearLayout) toastRoot.findViewById(R.id.ll_photo);
			ivPhoto = (ImageView) toastRoot.findViewById(R.id.iv_photo);
			tvLayoutMessage = (TextView) toastRoot.findViewById(R.id.tv_message);
			toastStart = new Toast(context);
			/** 设置Toast在屏幕中心显示 */
			toastStart.setGravity(Gravity.CENTER, 0, 0);
			/** 设置Toast短时显示 */
			toastStart.setDuration(Toast.LENGTH_SHORT);
			toastStart.setView(toastRoot);
		}
	}

}
