package app.fmradio;

/**
 * Mutable static strings and a counter shared app-wide; any class can reassign them, and
 * dialogCount starts at zero on every process start.
 */
public final class SettingKeys {
    public static String NO_VALUE = "no";
    public static String PLACEHOLDER_VALUE = "xxx";
    public static String ONE_VALUE = "1";

    public static String KEY_DIALOG_TITLE = "setting_dialogtitle";
    public static String KEY_DIALOG_DESC = "setting_dialogdesc";
    public static String KEY_DIALOG_LINK = "setting_dialoglink";
    public static String KEY_DIALOG_REVIEW_TITLE = "setting_dialogreviewtitle";
    public static String KEY_DIALOG_REVIEW_TYPE = "setting_dialogreviewtype";
    public static String RATE_PROMPT_NEVER = "no/25";
    public static String RATE_PROMPT_YES = "yes/5";

    public static int dialogCount = 0;
}
