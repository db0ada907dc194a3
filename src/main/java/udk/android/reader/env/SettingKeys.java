/*
 * String keys for the reader's saved settings, grouped by what they name: menu visibility,
 * colours, line and stroke widths, text style and size, and names such as device, document and
 * language. There are only constants here and no behaviour.
 */
package udk.android.reader.env;

/**
 * Keys of the settings that LibConfiguration saves and loads.
 */
public final class SettingKeys {

	private SettingKeys() {
	}

	/**
	 * Each value equals its constant's name, so saved data holds the same text the code uses;
	 * changing a value would stop settings stored under the old text from being found.
	 */
	public static final String ABOUT_MENU = "ABOUT_MENU";
	public static final String BACKGROUND_COLOR = "BACKGROUND_COLOR";
	public static final String BOLD_TEXT = "BOLD_TEXT";
	public static final String BOOKMARK_COLOR = "BOOKMARK_COLOR";
	public static final String CLOSE_MENU = "CLOSE_MENU";
	public static final String DEVICE_NAME = "DEVICE_NAME";
	public static final String DOCUMENT_NAME = "DOCUMENT_NAME";
	public static final String DOC_INFO_MENU = "DOC_INFO_MENU";
	public static final String EXIT_MENU = "EXIT_MENU";
	public static final String FEEDBACK_MENU = "FEEDBACK_MENU";
	public static final String FONT_MENU = "FONT_MENU";
	public static final String FONT_SIZE_LARGE = "FONT_SIZE_LARGE";
	public static final String FREE_TEXT_LINE_WIDTH = "FREE_TEXT_LINE_WIDTH";
	public static final String FULLSCREEN_MENU = "FULLSCREEN_MENU";
	public static final String HELP_MENU = "HELP_MENU";
	public static final String HIGHLIGHT_COLOR = "HIGHLIGHT_COLOR";
	public static final String ITALIC_TEXT = "ITALIC_TEXT";
	public static final String LANGUAGE_CODE = "LANGUAGE_CODE";
	public static final String LANGUAGE_MENU = "LANGUAGE_MENU";
	public static final String LINE_COLOR = "LINE_COLOR";
	public static final String LINE_WIDTH = "LINE_WIDTH";
	public static final String MENU_COLOR = "MENU_COLOR";
	public static final String NEW_MENU = "NEW_MENU";
	public static final String NOTE_LABEL = "NOTE_LABEL";
	public static final String OPEN_MENU = "OPEN_MENU";
	public static final String OUTLINE_MENU = "OUTLINE_MENU";
	public static final String REFRESH_MENU = "REFRESH_MENU";
	public static final String ROTATE_MENU = "ROTATE_MENU";
	public static final String SAVE_MENU = "SAVE_MENU";
	public static final String SEARCH_MENU = "SEARCH_MENU";
	public static final String SELECTION_COLOR = "SELECTION_COLOR";
	public static final String SETTINGS_MENU = "SETTINGS_MENU";
	public static final String SHARE_MENU = "SHARE_MENU";
	public static final String STRIKE_COLOR = "STRIKE_COLOR";
	public static final String STROKE_WIDTH = "STROKE_WIDTH";
	public static final String TEXT_COLOR = "TEXT_COLOR";
	public static final String TEXT_SIZE = "TEXT_SIZE";
	public static final String THEME_MENU = "THEME_MENU";
	public static final String UNDERLINE_COLOR = "UNDERLINE_COLOR";
	public static final String ZOOM_MENU = "ZOOM_MENU";
}
