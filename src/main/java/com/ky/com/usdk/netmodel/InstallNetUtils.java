/*
 * The install report sends the inherited parameters plain to the base URL plus
 * Constant.URL_INSTALL, and the answer is only a code and message.
 */
package com.ky.com.usdk.netmodel;

import com.ky.com.usdk.Constant;

public class InstallNetUtils extends CodeNetModel<Object> {

    @Override
    protected String getUrl() {
        return getBaseUrl() + Constant.URL_INSTALL;
    }

    @Override
    protected String name() {
        return "install";
    }

    @Override
    protected boolean plainBody() {
        return true;
    }
}
