// Stand-in for the S Pen device SDK: changes of the brush, pen or eraser settings.
package com.samsung.sdk.listener;

public interface HoverSettingListener {
    void onSettingChanged();
}
