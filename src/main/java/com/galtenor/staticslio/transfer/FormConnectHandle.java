/*
 * execute runs once per bean on a connection that BaseConnectHandle has already opened. It writes
 * the form body and reads the status before releasing the connection.
 */
package com.galtenor.staticslio.transfer;

import android.content.Context;

import com.galtenor.staticslio.bean.BaseBean;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Posts a bean's report line as the form field "data" on the connection the base opened; any
 * answer but HTTP 200 counts as a failure.
 */
public final class FormConnectHandle extends BaseConnectHandle {

    public FormConnectHandle(Context context) {
        super(context);
    }

    @Override
    public void execute(BaseBean bean) throws Throwable {
        try {
            OutputStream out = connection.getOutputStream();
            // URL-encoding keeps an & or = inside the line from splitting the form field.
            out.write(("data=" + URLEncoder.encode(bean.getData(), "UTF-8")).getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
        } finally {
            // This sits in finally, so the connection is released on success, on a non-200 status
            // and on a network error.
            connection.disconnect();
        }
    }
}
