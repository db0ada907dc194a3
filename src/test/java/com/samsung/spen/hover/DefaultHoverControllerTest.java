/*
 * Robolectric checks of DefaultHoverController.attach. With hover support off, attaching and
 * configuring a controller must leave the view's own listeners, children and pointer icon
 * unchanged. With support on, hover events must switch the pointer icon by pen state, and stylus
 * button changes must become press and release calls. A fake Pen plays every role the controller
 * needs and records what reaches it. The static support switch is reset after each test.
 */
package com.samsung.spen.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.sdk.listener.HoverButtonListener;
import com.samsung.sdk.listener.HoverIconProvider;
import com.samsung.sdk.listener.PenHoverListener;
import com.samsung.spen.internal.pen.PenStateSource;
import com.samsung.spen.lib.input.HoverSupport;
import com.samsung.spen.lib.input.core.PointerIconCore;

import udk.android.reader.view.pdf.PDFView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultHoverControllerTest {
    /**
     * Shared icon state, read before and after events to see what the controller set.
     */
    private final PointerIconCore icons = PointerIconCore.getInstance();

    /** The pen's state and mode, its icons, and a record of what reached its listeners. */
    static final class Pen implements PenStateSource, PenHoverListener, HoverButtonListener, HoverIconProvider {
        /**
         * Call names in the order they arrived. Assertions compare this list exactly, so extra or
         * reordered calls fail. onButtonDown is the only callback that both records "touch" and
         * returns true.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Two distinct drawables, so assertSame can tell which icon was chosen. Only getModeCIcon
         * returns eraser.
         */
        final Drawable eraser = new ColorDrawable(1), other = new ColorDrawable(2);
        boolean removed;
        /**
         * Set by the test to steer which icon the controller should show.
         */
        int mode;

        public int getPenMode() { return mode; }
        public boolean isPenInProximity() { return false; }
        public boolean isPenRemoved() { return removed; }
        public void onPenButtonDown() { calls.add("press"); }
        public void onPenButtonUp() { calls.add("release"); }
        public boolean onButtonDown() { calls.add("touch"); return true; }
        public boolean onButtonMove() { return false; }
        public boolean onButtonUp() { return false; }
        public Drawable getDefaultIcon() { return other; }
        public Drawable getHoverIcon() { return other; }
        public Drawable getModeAIcon() { return other; }
        public Drawable getModeBIcon() { return other; }
        public Drawable getModeCIcon() { return eraser; }
    }

    /**
     * Builds a single-pointer stylus event at (50,50) with the given button mask; the tests use 2
     * for a held button and 0 for released. The obtain arguments are: down and event time 0, one
     * pointer, no meta state, the mask, precision 1 and 1, device 0, no edge flags, stylus source,
     * no flags.
     */
    private static MotionEvent event(int action, int buttons) {
        MotionEvent.PointerProperties tool = new MotionEvent.PointerProperties();
        tool.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = 50;
        at.y = 50;
        return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[] {tool}, new MotionEvent.PointerCoords[] {at},
                0, buttons, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
    }

    private static void hover(View view, int action, int buttons) {
        // Hover events are generic motion events, so they go through dispatchGenericMotionEvent
        // rather than dispatchTouchEvent.
        view.dispatchGenericMotionEvent(event(action, buttons));
    }

    /**
     * Gives the view an exact 100x100 size at the origin, so an event at (50,50) falls inside it.
     */
    private static FrameLayout laidOut(FrameLayout view) {
        int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 100, 100);
        return view;
    }

    @After
    public void takePenAway() {
        // Turns the static switch back off, so a test that enabled support cannot leak it into the
        // next one.
        HoverSupport.setSupported(false);
    }

    @Test
    public void withoutPenAttachingLeavesTheViewAsItWas() {
        FrameLayout view = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> seen = new ArrayList<>();
        view.setOnTouchListener((v, e) -> seen.add("touch"));
        view.setOnHoverListener((v, e) -> seen.add("hover"));
        // Icon id before any controller exists, compared again at the end.
        int icon = icons.getHoveringIcon();
        Pen pen = new Pen();

        // This test never turns support on.
        DefaultHoverController controller = DefaultHoverController.attach(view);
        controller.setHoverParams(pen, 2, -1, null, pen);
        controller.setTouchListener(pen);
        controller.refreshIcon();
        // A stylus down with a button held. With support off, it must reach only the view's own
        // touch listener.
        laidOut(view).dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 2));
        hover(view, MotionEvent.ACTION_HOVER_ENTER, 2);

        // The controller added no child views to the plain layout.
        assertEquals(0, view.getChildCount());
        // PDFView's own page, overlay, thumbnail and loading views; the hover controller adds none.
        assertEquals(4, new PDFView(RuntimeEnvironment.getApplication()).getChildCount());
        // Both of the view's own listeners still ran, in order, so attaching replaced neither one.
        assertEquals(Arrays.asList("touch", "hover"), seen);
        // No pen callback fired, even though the pen was registered as touch listener and hover
        // target.
        assertEquals(Arrays.asList(), pen.calls);
        // The pointer icon is still the one read before attaching.
        assertEquals(icon, icons.getHoveringIcon());
    }

    @Test
    public void withPenHoverShowsTheIconOfPenStateAndButtonPressesReachTheListeners() {
        // Support is on only for this test; takePenAway turns it off afterwards.
        HoverSupport.setSupported(true);
        FrameLayout view = new FrameLayout(RuntimeEnvironment.getApplication());
        DefaultHoverController controller = DefaultHoverController.attach(view);
        Pen pen = new Pen();
        // Before setTouchListener is called, only setEventHandler and setHoverParams link the pen,
        // so the press and release below arrive through them.
        controller.setEventHandler(pen);
        controller.setHoverParams(pen, 2, -1, null, pen);
        laidOut(view);

        // With mode 12 the shown icon must be eraser, and only getModeCIcon returns it, so this
        // mode selects that icon.
        pen.mode = 12;
        controller.refreshIcon();
        hover(view, MotionEvent.ACTION_HOVER_ENTER, 0);
        // The custom drawable registered for the current hovering icon id must be the eraser
        // object itself.
        assertSame(pen.eraser, icons.getCustomHoveringIcon(icons.getHoveringIcon()));
        // A hover move with the button mask set and then cleared must give exactly one press
        // followed by one release.
        hover(view, MotionEvent.ACTION_HOVER_MOVE, 2);
        hover(view, MotionEvent.ACTION_HOVER_MOVE, 0);
        assertEquals(Arrays.asList("press", "release"), pen.calls);
        hover(view, MotionEvent.ACTION_HOVER_EXIT, 0);
        // After exit, the hovering icon id must be 1. The second exit below expects the same
        // value.
        assertEquals(1, icons.getHoveringIcon());

        // With removed set and mode still 12, hover enter must give icon id 5 instead.
        pen.removed = true;
        controller.refreshIcon();
        hover(view, MotionEvent.ACTION_HOVER_ENTER, 0);
        assertEquals(5, icons.getHoveringIcon());
        hover(view, MotionEvent.ACTION_HOVER_EXIT, 0);
        assertEquals(1, icons.getHoveringIcon());

        // The touch listener is set only now. The down with mask 2 must record touch then press,
        // and the up with 0 must record release, so button changes are reported during touches as
        // well as hovers.
        controller.setTouchListener(pen);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 2));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 0));
        assertEquals(Arrays.asList("press", "release", "touch", "press", "release"), pen.calls);
    }
}
