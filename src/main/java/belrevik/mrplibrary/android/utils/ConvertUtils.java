package belrevik.mrplibrary.android.utils;

/**
 * 설명: 많은 데이터들의 값들을 변환합니다.
 */
public class ConvertUtils {

    //---------------------------------------------------------------------------------------------
    // Public Method
    //---------------------------------------------------------------------------------------------

    /**
     * 초 -> 분
     * @param seconds 초
     * @return 분
     */
    public static String convertSecondsToMin(final int seconds) {
        // Gives decimal minutes, not minutes and seconds: 90 seconds becomes "1.50". The default
        // locale may print a comma instead.
        float minutes = (float) seconds / 60;

        return String.format("%.2f", minutes);
    }

}
