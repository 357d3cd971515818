package com.ky.com.usdk.update;

import android.support.v4.content.FileProvider;

//<application>标签中需要添加对应的<provider>标签
public class KyUpdateProvider extends FileProvider {
}
