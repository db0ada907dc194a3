// Stand-in for the S Pen device SDK: hover state events; the project only hands this listener on.
package com.samsung.sdk.listener;

public interface HoverStateListener {
}
