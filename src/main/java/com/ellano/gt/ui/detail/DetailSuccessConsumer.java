/*
 * RxJava success consumer for the detail request. It requires response code 1 and a non-empty list
 * payload, merges the first AppInfo through the repository and posts the merged value to the view
 * model's appInfo stream. Any other code throws IllegalStateException, and a null or empty list
 * throws ResponseException, both out of accept.
 */
package com.ellano.gt.ui.detail;

import io.reactivex.functions.Consumer;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.ResponseException;
import com.ellano.gt.model.ResponseData;

import java.util.Collection;
import java.util.List;

final class DetailSuccessConsumer<T> implements Consumer {
    private AppDetailViewModel viewModel;

    DetailSuccessConsumer(AppDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) throws Exception {
        ResponseData resp = (ResponseData)value;
        AppDetailViewModel.getRequestTag(viewModel);
        StringBuilder message = (new StringBuilder()).append("fetchAppDetail/success:");
        String text = "";
        message.append(resp).toString();
        if (resp.getCode() == 1) {
            Collection items;
            // The labeled block leaves items as the payload list when it is non-null and non-empty
            // and sets it to null otherwise, so the test below checks one condition.
            checkData: {
                List list = (List)resp.getData();
                if (list != null) {
                    items = (Collection)list;
                    if (!items.isEmpty()) {
                        break checkData;
                    }
                }

                list = (List)null;
                items = (Collection)list;
            }

            if (items != null && !items.isEmpty()) {
                MutableLiveData appInfoData = AppDetailViewModel.getAppInfoData(viewModel);
                AppInfoManager repository = AppDetailViewModel.getRepository(viewModel);
                Object data = resp.getData();
                // The payload was found non-empty above; this check guards the second getData
                // call.
                if (data == null) {
                    Intrinsics.throwNpe();
                }

                List list = (List)data;
                Object first = list.get(0);
                // Only element 0 is used; a payload of three AppInfo entries posts the merge of
                // the first and ignores the other two.
                appInfoData.postValue(repository.mergeAppInfo((AppInfo)first));
                return;
            }

            text = "Empty data!";
            throw new ResponseException(text);
        } else {
            // For example, code 0 throws IllegalStateException with the message "server code error
            // of :0".
            String prefix = "server code error of :";
            message = (new StringBuilder()).append(prefix);
            int code = resp.getCode();
            text = message.append(code).toString();
            throw new IllegalStateException(text);
        }
    }
}
