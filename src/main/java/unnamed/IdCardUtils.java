package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验 (18位及15位旧号码)
 */
public class IdCardUtils {

    /** 前17位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 余数 0-10 对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** 省级行政区代码 */
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    /**
     * 校验身份证号
     *
     * @param idCard 身份证号
     * @return 校验通过时返回原身份证号，否则返回错误提示
     */
    public static String validate(String idCard) {
        if (idCard == null || !(idCard.matches("\\d{17}[0-9Xx]") || idCard.matches("\\d{15}"))) {
            return "身份证号码长度应为15位或18位，且只能包含数字（18位末位可为X）";
        }
        if (!PROVINCES.contains("," + idCard.substring(0, 2) + ",")) {
            return "身份证号码地区编码错误";
        }
        String birthday = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        if (!isValidDate(birthday)) {
            return "身份证号码出生日期无效";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES[sum % 11]) {
                return "身份证号码校验位错误，请检查输入";
            }
        }
        return idCard;
    }

    /**
     * yyyyMMdd 是否为1900年以后、不晚于今天的真实日期
     */
    private static boolean isValidDate(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            return Integer.parseInt(birthday.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
