/*
 * Mutable holder for download speed bookkeeping: the time and position of the last sample, the
 * current position, and the computed speed. Every field starts at zero through the public
 * constructor. equals, hashCode and toString cover all four fields, so two instances compare by
 * value. Since every field has a setter, changing one after the object is placed in a hash-based
 * collection changes its hash and can make it unreachable there.
 */
package com.ellano.gt.download2;

public final class DownloadSpeed {
  private long lastProgressTime;
  private long lastProgressPosition;
  private long downloadSpeed;
  private long currentProgressPosition;

  private DownloadSpeed(long lastProgressTime, long lastProgressPosition, long downloadSpeed, long currentProgressPosition) {
    this.lastProgressTime = lastProgressTime;
    this.lastProgressPosition = lastProgressPosition;
    this.downloadSpeed = downloadSpeed;
    this.currentProgressPosition = currentProgressPosition;
  }
  public DownloadSpeed() {
    this(0, 0, 0, 0);
  }

  public final long getLastProgressTime() {
    return this.lastProgressTime;
  }

  public final void setLastProgressTime(long lastProgressTime) {
    this.lastProgressTime = lastProgressTime;
  }

  public final long getLastProgressPosition() {
    return this.lastProgressPosition;
  }

  public final void setLastProgressPosition(long lastProgressPosition) {
    this.lastProgressPosition = lastProgressPosition;
  }

  public final long getDownloadSpeed() {
    return this.downloadSpeed;
  }

  public final void setDownloadSpeed(long downloadSpeed) {
    this.downloadSpeed = downloadSpeed;
  }

  public final long getCurrentProgressPosition() {
    return this.currentProgressPosition;
  }

  public final void setCurrentProgressPosition(long currentProgressPosition) {
    this.currentProgressPosition = currentProgressPosition;
  }

  /**
   * Two instances are equal only when all four fields match.
   */
  public final boolean equals(Object o) {
    if (this != o) {
      if (o instanceof DownloadSpeed) {
        DownloadSpeed other = (DownloadSpeed)o;
        if (lastProgressTime == other.lastProgressTime && lastProgressPosition == other.lastProgressPosition && downloadSpeed == other.downloadSpeed && currentProgressPosition == other.currentProgressPosition) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  /**
   * Combines the four field hashes with the usual multiplier 31, in the same order as equals.
   */
  public final int hashCode() {
    return (((Long.hashCode(lastProgressTime) * 31 + Long.hashCode(lastProgressPosition)) * 31 + Long.hashCode(downloadSpeed)) * 31) + Long.hashCode(currentProgressPosition);
  }

  public final String toString() {
    return "DownloadSpeed(lastProgressTime=" + lastProgressTime + ", lastProgressPosition=" + lastProgressPosition + ", downloadSpeed=" + downloadSpeed + ", currentProgressPosition=" + currentProgressPosition + ")";
  }
}
