// Stand-in for the S Pen device SDK: the receiver of pen detachment; the project only names the type.
package com.samsung.spen.lib.input.core;

public class SPenDetachmentReceiver {
}
