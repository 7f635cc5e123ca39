/*
 * Describes one installed package as JSON, which Gson writes as pkg, ver, vername and cpu.
 * Equality, hashing and toString cover package name, version code and version name only, so two
 * entries that differ just in cpu compare equal.
 */
package com.ellano.gt.http.update;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class AppInfo {
  public AppInfo(String packageName, int versionCode, String versionName) {
    this.packageName = packageName;
    this.versionCode = versionCode;
    this.versionName = versionName;
  }

  public final String getPackageName() {
    return this.packageName;
  }

  @SerializedName("pkg")
  private final String packageName;

  public final int getVersionCode() {
    return this.versionCode;
  }

  @SerializedName("ver")
  private final int versionCode;

  @SerializedName("vername")
  private final String versionName;

  /**
   * The only mutable field; the constructor leaves it at 0 until this is called.
   */
  public final void setCpu(int cpu) {
    this.cpu = cpu;
  }

  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof AppInfo) {
        AppInfo info = (AppInfo)other;
        if (Intrinsics.areEqual(this.packageName, info.packageName) && this.versionCode == info.versionCode && Intrinsics.areEqual(this.versionName, info.versionName)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    String text = this.packageName;
    // Combines the fields with the usual 31 multiplier; a null string contributes 0.
    int result = (text != null ? text.hashCode() : 0) * 31 + Integer.hashCode(this.versionCode);
    text = this.versionName;
    return result * 31 + (text != null ? text.hashCode() : 0);
  }

  public String toString() {
    return "AppInfo(packageName=" + this.packageName + ", versionCode=" + this.versionCode + ", versionName=" + this.versionName + ")";
  }

  @SerializedName("cpu")
  private int cpu;
}
