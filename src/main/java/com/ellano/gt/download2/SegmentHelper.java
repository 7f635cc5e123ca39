/*
 * Splits a bean's size into threadNum contiguous, inclusive byte ranges, writing each start and
 * end into the bean's arrays and zeroing each segment's downloaded length.
 */
package com.ellano.gt.download2;

public final class SegmentHelper {
    private SegmentHelper() {
    }

    public SegmentHelper(byte marker) {
        this();
    }

    public static void splitSegments(DownloadBean downloadBean) {
        final long numPerThread = downloadBean.getSize() / downloadBean.getThreadNum();
        final int count = downloadBean.getThreadNum();

        for (int i = 0; i < count; i++) {
            final long startIndex = i * numPerThread;//下载的开始位置
            long endIndex = (startIndex + numPerThread) - 1;//结束位置
            // The last thread takes the remainder: size 10 with 3 threads gives 3 bytes each, so
            // ranges 0-2, 3-5 and 6-9.
            if ((endIndex > downloadBean.getSize()) || (i == downloadBean.getThreadNum() - 1)) {
                endIndex = downloadBean.getSize() - 1;//如果整个文件的大小小于结束位置或者线程是最后一个
            }

            downloadBean.getStartPos()[i] = startIndex;
            downloadBean.getEndPos()[i] = endIndex;
            downloadBean.getLengths()[i] = 0L;
        }
    }
}
