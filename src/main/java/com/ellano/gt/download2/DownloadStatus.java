/*
 * Download states; DownloadManager2 sets WAIT, DOING, PAUSED, FAILURE, CANCEL, DONE, CHECKING and
 * CHECKING_FAILED.
 */
package com.ellano.gt.download2;

public enum DownloadStatus {
  IDLE,
  WAIT,
  DOING,
  PAUSED,
  FAILURE,
  CANCEL,
  DONE,
  CHECKING,
  CHECKING_FAILED,
  INSTALLING,
  INSTALLED,
  RETRY;
}
