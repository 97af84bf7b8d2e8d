/*
 * Date helpers built on SimpleDateFormat. getcurrentRadio finds the list entry whose time window
 * contains the current time of day. StringPattern rewrites a date string from one pattern to
 * another.
 */
package com.belrero.yccxy.utils;

import com.belrero.yccxy.model.RadioListMDL;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DateUtil {

    /**
     * Formatting now as "HH:mm" and parsing it back puts the current time on the same base day as
     * the parsed start and end times, so only hours and minutes are compared. Both bounds are
     * exclusive: at exactly 08:00, an 08:00–09:00 entry is not matched. A window such as
     * 23:00–01:00 has its end before its start and never matches. The first match in list order
     * wins; the result is null if none matches or on any parse error.
     */
    public static RadioListMDL getcurrentRadio(List<RadioListMDL> listmdls) {
        RadioListMDL item = null;
        try {
            SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
            String currentdate = dateformat.format(new Date());
            for (RadioListMDL radioListMDL : listmdls) {
                Date currDate = dateformat.parse(currentdate);
                Date start = dateformat.parse(radioListMDL.getStarttime());
                Date end = dateformat.parse(radioListMDL.getEndtime());
                if (currDate.after(start) && currDate.before(end)) {
                    item = radioListMDL;
                    break;
                }
            }
        } catch (Exception e) {
            item = null;
        }
        return item;
    }

    /**
     * Reformats a date string; any null argument, or a date that does not match oldPattern, gives "". E.g. "08:30:15" from "HH:mm:ss" to
     * "HH:mm" gives "08:30".
     */
    public static String StringPattern(String date, String oldPattern, String newPattern) {
        if (date == null || oldPattern == null || newPattern == null)
            return "";
        SimpleDateFormat sdf1 = new SimpleDateFormat(oldPattern);        // 实例化模板对象
        SimpleDateFormat sdf2 = new SimpleDateFormat(newPattern);        // 实例化模板对象
        Date d = null;
        try {
            d = sdf1.parse(date);   // 将给定的字符串中的日期提取出来
        } catch (Exception e) {            // 如果提供的字符串格式有错误，则进行异常处理
            e.printStackTrace();       // 打印异常信息
        }
        return d == null ? "" : sdf2.format(d);
    }
}
