/*
 * Wraps a list of AppInfo entries, which Gson writes under pkgInfos. Equality and hashing delegate
 * to the list, so order matters and elements compare by AppInfo.equals, which ignores cpu.
 */
package com.ellano.gt.http.update;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class UpdateAppRequest {

  public UpdateAppRequest(List<AppInfo> appInfo) {
    this.appInfos = appInfo;
  }

  public final List<AppInfo> getAppInfos() {
    return this.appInfos;
  }

  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof UpdateAppRequest) {
        UpdateAppRequest request = (UpdateAppRequest)other;
        if (Intrinsics.areEqual(this.appInfos, request.appInfos)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    List<AppInfo> infos = this.appInfos;
    // A null list hashes to 0, consistent with equals, where two null lists are equal.
    return infos != null ? infos.hashCode() : 0;
  }

  public String toString() {
    return "UpdateAppRequest(appInfo=" + this.appInfos + ")";
  }

  @SerializedName("pkgInfos")
  private final List<AppInfo> appInfos;
}
