package app.fmradio;

/**
 * The settings of the server's answer, one field for each (HITS is setting_hits, AGENT setting_ag,
 * DIALOG_SHOW setting_dialogshow, POPUP setting_pop, and so on). Any class can reassign them, and
 * each holds its start value until the answer arrives, FAVOURITE_UPDATE zero.
 */
public final class ServerSettings {
    public static String HITS = "no";
    /**
     * "xxx" is the value MyPlayerService tests for to pick the app's own user agent.
     */
    public static String AGENT = "xxx";
    public static String RETRY = "1";

    public static String DIALOG_TITLE = "setting_dialogtitle";
    public static String DIALOG_DESC = "setting_dialogdesc";
    public static String DIALOG_LINK = "setting_dialoglink";
    public static String DIALOG_REVIEW_TITLE = "setting_dialogreviewtitle";
    public static String DIALOG_REVIEW_TYPE = "setting_dialogreviewtype";
    /**
     * Values such as "no/25" join two parts with a slash.
     */
    public static String DIALOG_SHOW = "no/25";
    public static String POPUP = "yes/5";

    /**
     * An int, unlike the others, so its start value is 0 rather than text.
     */
    public static int FAVOURITE_UPDATE = 0;
}
