/*
 * Gives subclass activities a fixed start-up sequence: read intent extras, inflate the layout,
 * build an optional loading and status overlay over a chosen view, run view setup, then register
 * in ActivityStackManager. Finishing or destroying the activity unregisters it. The loading and
 * status methods all go through one MessageHelper, so they work only when the subclass supplies a
 * target view. Navigation shortcuts are included, and touches that reach the activity hide the
 * soft keyboard.
 */
package com.belnerel.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belnerel.sdk.R;
import com.belnerel.sdk.util.Logger;
import com.belnerel.sdk.weight.loading.MessageHelper;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

	public static final String TAG = "BaseAppCompatActivity";

	/**
	 * Set in onCreate before setContentView, which hands it to MessageHelper; null until then.
	 */
	protected Context activityContext = null;

	/**
	 * Stays null when getLoadingTargetView returns null, and setLoading and the setStatus methods
	 * then throw.
	 */
	private MessageHelper loadingHelper = null;

	protected abstract void handleExtras(Bundle extras);

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract View getLoadingTargetView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 处理intent带过来的数据
		Bundle extras = getIntent().getExtras();
		// handleExtras runs before the layout is set, so subclasses must not touch views there. It
		// is skipped entirely when the intent carries no extras.
		if (extras != null) {
			handleExtras(extras);
		}
		// Must come before setContentView, because the overridden setContentView passes this
		// context to MessageHelper.
		this.activityContext = this;
		if (getLayoutId() == 0) {
			throw new IllegalArgumentException(
					"You must return a right contentView layout resource Id");
		}
		// 布局文件ID
		setContentView(getLayoutId());
		// 初始化控件
		initViews();
		// Registration comes last, so an exception from initViews leaves the activity out of the
		// stack.
		ActivityStackManager.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after the layout is set, so getLoadingTargetView can look up views from it. Every
		// setContentView call builds a new helper the same way.
		if (getLoadingTargetView() != null) {
			loadingHelper = new MessageHelper(getLoadingTargetView(),
					activityContext);
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int resId) {
		return (T) super.findViewById(resId);
	}

	protected void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	protected void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开没有参数的Activity
	 * 
	 * @param clazz
	 */
	protected void openActivity(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	/**
	 * 打开有参数的Activity
	 * 
	 * @param clazz
	 * @param args
	 */
	protected void openActivityWithBundle(Class<?> clazz, Bundle args) {
		Intent intent = new Intent(this, clazz);
		if (args != null) {
			intent.putExtras(args);
		}
		startActivity(intent);
	}

	/**
	 * 打开没有参数的Activity并结束当前的Activity
	 * 
	 * @param clazz
	 */
	protected void openActivityAndFinish(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
		finish();
	}

	/**
	 * 打开有参数的Activity并结束当前的Activity
	 * 
	 * @param clazz
	 * @param args
	 */
	protected void openActivityWithBundleAndFinish(Class<?> clazz, Bundle args) {
		Intent intent = new Intent(this, clazz);
		if (args != null) {
			intent.putExtras(args);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 打开一个新的Activity堆栈
	 * 
	 * @param clazz
	 */
	protected void openActivityNewTask(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		// Together these flags replace the whole current task with the new activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * 通过startActivityForResult，然后跳转回调
	 * 
	 * @param clazz
	 * @param requestCode
	 */
	protected void openActivityForResult(Class<?> clazz, int requestCode) {
		Intent intent = new Intent(this, clazz);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 携带数据，通过startActivityForResult，然后跳转回调
	 * 
	 * @param clazz
	 * @param requestCode
	 * @param args
	 */
	protected void openActivityForResultWithBundle(Class<?> clazz,
			int requestCode, Bundle args) {
		Intent intent = new Intent(this, clazz);
		if (args != null) {
			intent.putExtras(args);
		}
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume: " + this.getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(TAG, "onPause: " + this.getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides any spinner still showing before the activity goes away.
		if (loadingHelper != null) {
			loadingHelper.setLoadingVisible(false);
		}
		ActivityStackManager.getInstance().removeActivity(this);
		Logger.debug(TAG, "onDestroy: " + this.getClass().getSimpleName());
	}

	@Override
	public void finish() {
		// Unregisters at finish instead of waiting for onDestroy, whose later removal is then a
		// no-op. The exit animation replaces the default closing transition, with no enter
		// animation.
		super.finish();
		ActivityStackManager.getInstance().removeActivity(this);
		overridePendingTransition(0, R.anim.pager_exit_animation);
	}

	/**
	 * 触摸屏幕的时候取消所有的输入法
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a view holds focus, the touch is used only to hide the keyboard and that call's
		// result is returned, so super.onTouchEvent is skipped in that case.
		if (getCurrentFocus() != null) {
			return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							0);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 系统默认菊花的加载
	 */
	protected void setLoading(boolean loading) {
		if (loadingHelper == null) {
			throw new IllegalArgumentException(
					"You must return a right target view for loading");
		}
		loadingHelper.setLoadingVisible(loading);
	}

	/**
	 * 处理异常或信息控件，设置图片，文字，点击事件。
	 */
	protected void setStatusWithButton(boolean show, String info,
			int buttonResId, View.OnClickListener listener) {
		if (loadingHelper == null) {
			throw new IllegalArgumentException(
					"You must return a right target view for loading");
		}
		// When show is false, the status is cleared via refresh and the other arguments are
		// ignored.
		if (show) {
			loadingHelper.showInfo(info, buttonResId, listener);
		} else {
			loadingHelper.refresh();
		}
	}

	/**
	 * 处理异常或信息控件，设置图片，文字，点击事件。
	 */
	protected void setStatusWithAction(boolean show, String info, int icon,
			View.OnClickListener listener) {
		if (loadingHelper == null) {
			throw new IllegalArgumentException(
					"You must return a right target view for loading");
		}
		if (show) {
			loadingHelper.showMessage(info, icon, listener);
		} else {
			loadingHelper.refresh();
		}
	}

	/**
	 * 处理异常或信息控件，设置图片，文字，点击事件。
	 */
	protected void setStatusWithIcon(boolean show, int icon,
			View.OnClickListener listener) {
		if (loadingHelper == null) {
			throw new IllegalArgumentException(
					"You must return a right target view for loading");
		}
		if (show) {
			loadingHelper.showIcon(icon, listener);
		} else {
			loadingHelper.refresh();
		}
	}
}
