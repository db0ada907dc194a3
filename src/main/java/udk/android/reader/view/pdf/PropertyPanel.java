/*
 * Vertical form that the constructor builds from one annotation. A colour swatch, an opacity bar
 * and two text fields are always added. The icon, width, fill, font size and lock rows are added
 * only when the annotation has that property. The rows that open pickers all use this panel as
 * their click listener. The package-private getters read the edited values back, and apply hands
 * the panel to an EditDialogOkListener.
 */
package udk.android.reader.view.pdf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.FreeTextAnnotation;
import udk.android.reader.pdf.annotation.IconAnnotation;
import udk.android.reader.pdf.annotation.LineAnnotation;
import udk.android.reader.pdf.annotation.ShapeBitmapCache;
import udk.android.reader.res.RequestCodes;
import udk.android.util.SingleResultListener;
import udk.android.util.SystemUtil;

/**
 * 주석 속성 편집기: 색(누르면 색 고르기), 불투명도, 작성자, 내용, 아이콘, 선 굵기, 채우기, 글자 크기, 잠금 가운데 주석이 가진
 * 것만 보인다. 값은 주석에 바로 쓰지 않고, apply(또는 EditDialogOkListener)가 달라진 것만 관리자로 쓴다.
 */
public class PropertyPanel extends LinearLayout implements View.OnClickListener {
	/**
	 * The constructor and getters only read from this annotation.
	 */
	final Annotation annotation;
	final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint iconColorPaint = new Paint();
	View colorView;
	TextView iconNameView;
	ImageView iconImageView;
	/**
	 * The range is 0 to 255, so the progress can be shifted straight into the alpha byte.
	 */
	final SeekBar opacityBar;
	private final EditText titleEdit;
	private final EditText contentsEdit;
	/**
	 * Like the icon views, these fields stay null when the annotation lacks the matching property.
	 */
	TextView borderWidthView;
	TextView fontSizeView;
	private CheckBox fillCheck;
	private CheckBox lockCheck;

	public PropertyPanel(Context context, Annotation annotation) {
		super(context);
		this.annotation = annotation;
		setOrientation(VERTICAL);
		int pad = SystemUtil.dipToPixel(context, 8);
		setPadding(pad, pad, pad, pad);
		// OR with 0xFF000000 forces the paint opaque; for example, 0x80FF0000 becomes 0xFFFF0000.
		// Opacity is kept separately, in the bar.
		borderPaint.setColor(annotation.getColor() | 0xFF000000);
		shadowPaint.setColor(0x40000000);
		iconColorPaint.setColor(borderPaint.getColor());

		int size = SystemUtil.dipToPixel(context, 32);
		colorView = new RoundedBorderView(this, context, size, size, context);
		colorView.setOnClickListener(new ColorPickClickListener(this, context, RequestCodes.SELECT_COLOR));
		addView(colorView, new LayoutParams(size, size));
		opacityBar = new SeekBar(context);
		opacityBar.setMax(255);
		// If supportsOpacity is false, the bar is disabled, but getSelectedColor still reads its
		// progress.
		opacityBar.setProgress(annotation.getOpacity());
		opacityBar.setEnabled(annotation.supportsOpacity());
		addView(opacityBar);
		titleEdit = edit(context, RequestCodes.HINT_AUTHOR, annotation.getTitle());
		contentsEdit = edit(context, RequestCodes.HINT_CONTENTS, annotation.getContents());

		if (annotation instanceof IconAnnotation) {
			String iconName = ((IconAnnotation) annotation).getIconName();
			iconImageView = new ImageView(context);
			// The preview is the named icon, tinted with the opaque annotation colour.
			iconImageView.setImageBitmap(ShapeBitmapCache.getInstance().getTintedBitmap(iconName, iconColorPaint.getColor()));
			iconImageView.setOnClickListener(this);
			addView(iconImageView, new LayoutParams(size, size));
			iconNameView = text(context, RequestCodes.ICON, iconName);
		}
		// One width row covers annotations that have either a border width or a border style.
		if (annotation.hasBorderWidth() || annotation.hasBorderStyle())
			borderWidthView = text(context, RequestCodes.LINE_WIDTH, String.valueOf(annotation.getBorderWidth()));
		if (annotation.hasFill()) {
			fillCheck = check(context, RequestCodes.FILL, annotation.isFillEnabled());
		}
		if (annotation instanceof FreeTextAnnotation)
			fontSizeView = text(context, RequestCodes.FONT_SIZE, String.valueOf(((FreeTextAnnotation) annotation).getFontSize()));
		// A single lock box stands for both the annotation lock and the contents lock.
		if (annotation.canLock() || annotation.canLockContents())
			lockCheck = check(context, RequestCodes.LOCK, annotation.isLocked());
	}

	private EditText edit(Context context, String hint, String value) {
		EditText edit = new EditText(context);
		edit.setHint(hint);
		// A null value becomes empty text, so the getter returns "" for it.
		edit.setText(value == null ? "" : value);
		addView(edit);
		return edit;
	}

	/** 이름과 값(누르면 고른다)의 한 줄 */
	private TextView text(Context context, String caption, String value) {
		LinearLayout row = new LinearLayout(context);
		TextView name = new TextView(context);
		name.setText(caption + " : ");
		row.addView(name);
		TextView view = new TextView(context);
		view.setText(value);
		view.setPadding(0, 12, 0, 12);
		view.setOnClickListener(this);
		row.addView(view);
		addView(row);
		return view;
	}

	private CheckBox check(Context context, String label, boolean checked) {
		CheckBox box = new CheckBox(context);
		box.setText(label);
		box.setChecked(checked);
		addView(box);
		return box;
	}

	/** 아이콘을 누르면 아이콘 목록을, 굵기와 글자 크기를 누르면 크기 목록을 연다. */
	@Override
	public void onClick(View v) {
		// Views are matched by reference, so only rows that this panel built can react.
		if (v == iconImageView || v == iconNameView)
			new IconPickerRunnable(this, getContext()).run();
		else if (v == borderWidthView || v == fontSizeView)
			showSizePicker(getContext(), v == fontSizeView, new SizeTextListener((TextView) v));
	}

	/** 크기 목록을 보이고 고른 크기를 글자("2.5")로 알린다: 글자 크기 또는 선 굵기. */
	public static void showSizePicker(Context context, boolean fontSizes, SingleResultListener<String> listener) {
		// Every entry is a plain decimal string, so Float.parseFloat can read back any size that
		// is picked.
		String[] sizes = fontSizes ? new String[] { "8", "10", "12", "14", "18", "24", "36" }
				: new String[] { "0.5", "1", "2", "3", "5", "8", "12" };
		new AlertDialog.Builder(context).setTitle(RequestCodes.SIZE).setItems(sizes, new SizePickListener(sizes, listener)).show();
	}

	/** 편집한 값을 주석에 쓴다(달라진 것만). */
	public void apply() {
		// Runs the OK handler directly, without a dialog: onClick gets null and 0, and the manager
		// comes from the annotation's PDF.
		new EditDialogOkListener(new AnnotationEditDialogRunnable(null, annotation, annotation.getPDF().getAnnotationManager()), this,
				getContext()).onClick(null, 0);
	}

	int getSelectedColor() {
		// Alpha comes from the bar and RGB from the border paint; for example, progress 128 with
		// 0xFFFF0000 gives 0x80FF0000.
		return (opacityBar.getProgress() << 24) | (borderPaint.getColor() & 0xFFFFFF);
	}

	int getSelectedAlphaColor() {
		return getSelectedColor();
	}

	String getTitleText() {
		return titleEdit.getText().toString();
	}

	String getContentsText() {
		return contentsEdit.getText().toString();
	}

	String getIconName() {
		return iconNameView.getText().toString();
	}

	float getBorderWidth() {
		// When there is no width row, the annotation's own width passes through; otherwise "2.5"
		// parses to 2.5f.
		return borderWidthView == null ? annotation.getBorderWidth() : Float.parseFloat(borderWidthView.getText().toString());
	}

	boolean isFillChecked() {
		return fillCheck != null && fillCheck.isChecked();
	}

	int getFillColor() {
		// The fill colour can't be edited here, so the annotation's value passes through
		// unchanged.
		return annotation.getFillColor();
	}

	float getFontSize() {
		// Requires a FreeTextAnnotation, since only that type gets a font size row.
		return Float.parseFloat(fontSizeView.getText().toString());
	}

	String getStartStyle() {
		// Line heads pass through unchanged; the cast requires a LineAnnotation.
		return ((LineAnnotation) annotation).getStartHead();
	}

	String getEndStyle() {
		return ((LineAnnotation) annotation).getEndHead();
	}

	boolean isLockedChecked() {
		return lockCheck != null && lockCheck.isChecked();
	}
}
