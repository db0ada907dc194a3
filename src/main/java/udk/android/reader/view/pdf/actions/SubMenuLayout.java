/*
 * Horizontal strip of square menu items inside a horizontal scroll view, styled from
 * LibConfiguration. It shows either the root item list or one pushed submenu whose items start
 * with a Back item, and pushSubMenu and popSubMenu switch between the two by rebuilding the strip
 * through populateItems.
 */
package udk.android.reader.view.pdf.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.resource.icon.IconProvider;
import udk.android.util.SystemUtil;
import udk.android.util.ViewHelper;
import udk.android.util.vo.menu.MenuItem;
import udk.android.util.vo.menu.SubMenu;

public class SubMenuLayout extends RelativeLayout {
	HorizontalScrollView scrollView;
	/**
	 * Root items, kept so that popSubMenu can show them again.
	 */
	private List<MenuItem> items;
	private int itemSize;
	/**
	 * The submenu now on screen, or null while the root items are shown.
	 */
	private SubMenu subMenu;
	
	public SubMenuLayout(Context context, List<MenuItem> items, SubMenu	subMenu) {
		super(context);
		
		this.items = items;
		// Item views are square, and their side in pixels is LibConfiguration.subMenuItemSize
		// converted from dip.
		itemSize = SystemUtil.dipToPixel(context, LibConfiguration.subMenuItemSize);
		
		if (LibConfiguration.plainSubMenuBackground)
			setBackgroundColor(LibConfiguration.subMenuBackgroundColor);
		
		// Alpha is applied only for values strictly between 0 and 1; 0, 1 and values outside that
		// range are not applied.
		if (LibConfiguration.subMenuAlpha < 1 && LibConfiguration.subMenuAlpha > 0)
			ViewHelper.applyAlpha(this, LibConfiguration.subMenuAlpha);
		
		Context context2 = getContext();

		int padding = SystemUtil.dipToPixel(context2, 2);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		scrollView = new HorizontalScrollView(context2);
		if (!LibConfiguration.plainSubMenuBackground)
			scrollView.setPadding(padding, padding, padding, padding);
		scrollView.setHorizontalScrollBarEnabled(false);
	
		// Without a plain background, the scroll view gets a drawn background filled with the
		// configured submenu color and outlined with a fixed stroke color.
		if (!LibConfiguration.plainSubMenuBackground) {
			Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setColor(LibConfiguration.subMenuBackgroundColor);
			Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(0xFF230C00);
			
			scrollView.setBackgroundDrawable(new SubMenuBackground(
				this, fillPaint, strokePaint));
		}
		// This outer padding applies in both modes. The scroll view gets its own padding only when
		// plainSubMenuBackground is off.
		setPadding(padding, padding, padding, padding); 
		
		addView(scrollView, params);
	
		// A submenu given at construction is pushed without calling its onOpen.
		if (subMenu != null)
			pushSubMenu(subMenu, false);
		else
			populateItems(this.items);
	}
	
	private void populateItems(List<MenuItem> items) {
		Context context = getContext();
		String layoutTag = SubMenuLayout.class.getName() + "items";
		
		// Emptying the old row first detaches the item views, because Android refuses to add a
		// view to a new parent while it still has one.
		LinearLayout mainLayout = (LinearLayout)scrollView.findViewWithTag(layoutTag);
		if (mainLayout != null)
			mainLayout.removeAllViews();
		
		scrollView.removeAllViews();
		mainLayout = new LinearLayout(context);
		mainLayout.setTag(layoutTag);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// One params object sizes every item to itemSize by itemSize with no extra weight.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			itemSize, itemSize);
		params.weight = 0;
		
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = items.get(i);
			
			mainLayout.addView(item.getView(), params);
			item.getView().setOnClickListener(new ItemClickListener(this, item));
		}
		
		scrollView.addView(mainLayout, params);
	}
	
	final void pushSubMenu(SubMenu subMenu, boolean startOnCreate) {
		List<MenuItem> items = subMenu.getItems();
		Bitmap backIconBitmap = IconProvider.getInstance().getBitmap("back");
		
		Context context = getContext();
		
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(backIconBitmap);
		
		MenuItem backItem  = new MenuItem(
			imageView, "Back", 
			new BackTask(this));
		// The Back item goes in at index 0 of the list that subMenu.getItems returned, so it shows
		// leftmost.
		items.add(0, backItem);
		
		populateItems(items);
		this.subMenu = subMenu;
		// onOpen runs only after the strip shows the submenu items and the field is set.
		if (startOnCreate)
			subMenu.onOpen();
	}
	
	public final String getSubMenuName() {
		return subMenu == null ? null : subMenu.getName();
	}
	
	public final boolean hasSubMenu() {
		return subMenu != null;
	}
	
	public final void popSubMenu() {
		// Popping with no submenu does nothing; otherwise onClose runs before the field is cleared
		// and the root items are rebuilt.
		if (!hasSubMenu())
			return;
		
		subMenu.onClose();
		subMenu = null;
		populateItems(items);
	}
}
