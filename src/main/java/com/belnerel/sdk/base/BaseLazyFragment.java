/*
 * Defers loadData until the fragment is both created and shown, and reports later visibility
 * changes through onFragmentVisible and onFragmentInvisible. Flags track first events: the first
 * onResume is ignored, the first visible hint and onActivityCreated both feed tryLazyLoad, and the
 * first hidden hint goes to an empty hook. The view is inflated from getLayoutId, and an optional
 * MessageHelper is built over getLoadingTargetView before initViews runs.
 */
package com.belnerel.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnerel.sdk.weight.loading.MessageHelper;

import java.lang.reflect.Field;

public abstract class BaseLazyFragment extends Fragment {

	/**
	 * Set on attach and used as the MessageHelper context in onViewCreated.
	 */
	protected Context hostContext = null;

	/**
	 * Makes the initial onResume return early, so it does not fire onFragmentVisible.
	 */
	private boolean skipFirstResume = true;

	private boolean firstVisible = true;

	private boolean firstHidden = true;

	/**
	 * False until tryLazyLoad has been reached once; from then on every call loads data.
	 */
	private boolean lazyLoaded = false;

	private MessageHelper loadingHelper = null;

	protected abstract void initViews();

	protected abstract int getLayoutId();

	protected abstract void loadData();

	protected abstract void onFragmentVisible();

	protected abstract void onFragmentInvisible();

	protected abstract View getLoadingTargetView();

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int resId) {
		// Uses getView, so it works only while the fragment's view exists. A missing id gives
		// null, and a wrong type fails at the caller's assignment.
		return (T) getView().findViewById(resId);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.hostContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root is inflated with no parent, so its layout_ attributes are not resolved against
		// container. With id 0 the default Fragment implementation is used, which returns null.
		if (getLayoutId() != 0) {
			return inflater.inflate(getLayoutId(), null);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Built before initViews, so initViews may already call setLoading or the setStatus
		// methods.
		if (getLoadingTargetView() != null) {
			loadingHelper = new MessageHelper(getLoadingTargetView(),
					hostContext);
		}
		// 初始化控件
		initViews();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears Fragment's private child-manager field by reflection on every detach. If the
			// field is absent or inaccessible, onDetach throws an unchecked exception.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tryLazyLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (skipFirstResume) {
			skipFirstResume = false;
			return;
		}
		// On resume, only a fragment currently marked visible reports itself visible.
		if (getUserVisibleHint()) {
			onFragmentVisible();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unlike onResume, this reports even on the first pause.
		if (getUserVisibleHint()) {
			onFragmentInvisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The first visible hint goes to tryLazyLoad instead of onFragmentVisible; later hints
			// report visibility directly.
			if (firstVisible) {
				firstVisible = false;
				tryLazyLoad();
			} else {
				onFragmentVisible();
			}
		} else {
			if (firstHidden) {
				firstHidden = false;
				onFirstHidden();
			} else {
				onFragmentInvisible();
			}
		}
	}

	/**
	 * loadData runs on the second call, whichever event comes last. If the visible hint comes
	 * first, onActivityCreated loads; if creation comes first, the first visible hint loads. Any
	 * later onActivityCreated loads again.
	 */
	private synchronized void tryLazyLoad() {
		if (lazyLoaded) {
			loadData();
		} else {
			lazyLoaded = true;
		}
	}

	private void onFirstHidden() {

	}

	protected FragmentManager getActivityFragmentManager() {
		// Requires the fragment to be attached, since getActivity is null otherwise.
		return getActivity().getSupportFragmentManager();
	}

	/**
	 * 打开没有参数的Activity
	 * 
	 * @param clazz
	 */
	protected void openActivity(Class<?> clazz) {
		Intent intent = new Intent(this.getActivity(), clazz);
		startActivity(intent);
	}

	/**
	 * 打开有参数的Activity
	 * 
	 * @param clazz
	 * @param args
	 */
	protected void openActivityWithBundle(Class<?> clazz, Bundle args) {
		Intent intent = new Intent(this.getActivity(), clazz);
		if (args != null) {
			intent.putExtras(args);
		}
		startActivity(intent);
	}

	/**
	 * 通过startActivityForResult，然后跳转回调
	 * 
	 * @param clazz
	 * @param requestCode
	 */
	protected void openActivityForResult(Class<?> clazz, int requestCode) {
		Intent intent = new Intent(this.getActivity(), clazz);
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
		Intent intent = new Intent(this.getActivity(), clazz);
		if (args != null) {
			intent.putExtras(args);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开一个新的Activity堆栈
	 * 
	 * @param clazz
	 */
	protected void openActivityNewTask(Class<?> clazz) {
		Intent intent = new Intent(this.getActivity(), clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * 系统默认菊花的加载
	 */
	protected void setLoading(boolean loading) {
		// Throws if onViewCreated found no target view or has not run yet.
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
