// Stand-in for the S Pen device SDK: the eraser settings, opaque to the project.
package com.samsung.spen.settings;

public class PenModeC {
}
