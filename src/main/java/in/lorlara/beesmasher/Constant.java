package in.lorlara.beesmasher;

/**
 * The fields are static but not final, so any code can reassign them.
 */
public class Constant
{
    // Constants Variables used in whole Application
    public static String playerName = "android";
    public static String highestscore = "HighScore";
    public static String bsound = "ON_OFF_Sound";
    public static String bvibration = "ON_OFF_Vibration";
}
