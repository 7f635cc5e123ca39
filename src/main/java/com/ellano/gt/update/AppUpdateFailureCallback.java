package com.ellano.gt.update;

import io.reactivex.functions.Consumer;

/**
 * App更新检查请求失败的回调
 */
final class AppUpdateFailureCallback<T> implements Consumer {

	private AppUpdateCheckTask owner;

	AppUpdateFailureCallback(AppUpdateCheckTask owner) {
		this.owner = owner;
	}

	/**
	 * A failed request changes no state, so appsWithUpdate and appListLiveData keep their previous
	 * values.
	 */
	@Override
	public final void accept(Object o) {
		Throwable throwable = (Throwable)o;
		new StringBuilder("checkAppUpdate/failure:").append(throwable);
	}
}
