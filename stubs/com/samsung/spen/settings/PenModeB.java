// Stand-in for the S Pen device SDK: the pen settings, opaque to the project.
package com.samsung.spen.settings;

public class PenModeB {
}
