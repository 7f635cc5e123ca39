/*
 * Gson TypeToken that captures the DownloadResponse type for deserialization.
 */
package com.ellano.gt;

import com.google.gson.reflect.TypeToken;
import com.ellano.gt.model.DownloadResponse;

public final class DownloadResponseType extends TypeToken<DownloadResponse> {
    DownloadResponseType() {
    }
}
