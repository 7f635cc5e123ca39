/*
 * Contract for view-building hosts that supply an AndroidViewModel of type VM.
 */
package org.pelvivel.sdk.mvvm.host;

import androidx.lifecycle.AndroidViewModel;

import org.pelvivel.sdk.callback.ViewCreator;

public interface ViewModelOwner<VM extends AndroidViewModel> extends ViewCreator {

    /** 获取ViewModel */
    VM getViewModel();
}
