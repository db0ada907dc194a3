// Stand-in for the S Pen device SDK: changes of the pen mode.
package com.samsung.sdk.listener;

public interface HoverModeListener {
    void onModeChange(int mode);

    void onModeEnter(int mode);

    void onModeExit(int mode);

    void onModeFlag(boolean isLeft);

    void onModeReset(int mode);

    void onModeUpdate(int mode);
}
