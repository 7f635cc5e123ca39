/*
 * Gives Gson the Manifest type used to parse the manifest JSON in generate.
 */
package com.ellano.gt.download2;

import com.google.gson.reflect.TypeToken;
import com.ellano.gt.model.DownloadResponse;

public final class ManifestTypeToken extends TypeToken<DownloadResponse.Manifest> {
    ManifestTypeToken() {
    }
}
