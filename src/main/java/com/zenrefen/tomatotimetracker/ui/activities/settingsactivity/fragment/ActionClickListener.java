/*
 * Runs one of two fixed actions chosen by the integer given at construction, and shows a warning
 * toast for any other value.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.view.View;

import app.helpers.AppPrefs;
import app.util.ToastUtils;

public final class ActionClickListener implements View.OnClickListener {
	public final int actionType;

	public ActionClickListener(int i) {
		this.actionType = i;
	}

	@Override
	public final void onClick(View view) {
		switch (this.actionType) {
			case 0:
				final long currentTimeMillis = System.currentTimeMillis();
				// Type 0 writes the current wall-clock time under the reset key, then confirms
				// with a toast.
				AppPrefs.prefs.edit().putLong("reset_app_use_time_start_time", currentTimeMillis).apply();
				ToastUtils.showToast("已重置");
				return;
			case 1:
				ToastUtils.showToast("此权限已授予，请点击背景灰色权限");
				return;
		}
		ToastUtils.showWarningToast("暂时不能设置手机号");
	}
}
