/*
 * Turns elapsed time between two dates into a single largest-unit count, and converts date strings
 * between year-first and day-first forms or between strings and Date objects using
 * SimpleDateFormat. getTimeElapsed works on millisecond differences with whole-unit truncation.
 * The string helpers each build a fresh formatter per call and return null when parsing or
 * formatting fails.
 */
package belrevik.mrplibrary.android.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;

import belrevik.mrplibrary.android.utils.StringUtils;

public class DateUtils
{
    /**
     * Singular and plural constants are separate so callers can choose wording from the enum
     * alone; NONE marks a difference under one second.
     */
    public enum EnumTime
    {
        YEAR,
        YEARS,
        MONTH,
        MONTHS,
        DAY,
        DAYS,
        HOUR,
        HOURS,
        MINUTE,
        MINUTES,
        SECOND,
        SECONDS,
        NONE
    }

    public static class TimeElapsed
    {
        public EnumTime enumTime;
        public long value;

        public TimeElapsed(EnumTime enumTime, long value)
        {
            this.enumTime = enumTime;
            this.value = value;
        }
    }

    /**
     * Checks units from years down to seconds and returns the first one with a count above zero;
     * an exactly-1 count picks the singular constant.
     */
    public static TimeElapsed getTimeElapsed(final Date past, final Date now )
    {
        // Integer division truncates at every step, e.g. 90,000,000 ms gives 90,000 s, 1,500 min,
        // 25 h, 1 day, so the result is DAY with value 1. If now is before past, every count is
        // zero or negative and NONE is returned.
        long seconds =  (now.getTime() - past.getTime()) / 1000;
        long minutes =  seconds / 60;
        long hours =  minutes / 60;
        long days =  hours/24;
        // Months use a flat 30 days and years 365, so 360 to 364 days yields MONTHS with value 12
        // rather than a year.
        long months =  days/30;
        long years =  days/365;

        if(years > 0)
        {
            if(years == 1)
            {
                return new TimeElapsed(EnumTime.YEAR, years);
            }else
            {
                return new TimeElapsed(EnumTime.YEARS, years);
            }
        }
        if(months > 0)
        {
            if(months == 1)
            {
                return new TimeElapsed(EnumTime.MONTH, months);
            }else
            {
                return new TimeElapsed(EnumTime.MONTHS, months);
            }
        }
        if(days > 0)
        {
            if(days == 1)
            {
                return new TimeElapsed(EnumTime.DAY, days);
            }else
            {
                return new TimeElapsed(EnumTime.DAYS, days);
            }
        }
        if(hours > 0)
        {
            if(hours == 1)
            {
                return new TimeElapsed(EnumTime.HOUR, hours);
            }else
            {
                return new TimeElapsed(EnumTime.HOURS, hours);
            }
        }
        if(minutes > 0)
        {
            if(minutes == 1)
            {
                return new TimeElapsed(EnumTime.MINUTE, minutes);
            }else
            {
                return new TimeElapsed(EnumTime.MINUTES, minutes);
            }
        }
        if(seconds > 0)
        {
            if(seconds == 1)
            {
                return new TimeElapsed(EnumTime.SECOND, seconds);
            }else
            {
                return new TimeElapsed(EnumTime.SECONDS, seconds);
            }
        }
        // Reached when the difference is under one second or negative.
        return new TimeElapsed(EnumTime.NONE, 0);
    }



    /**
     * Transforma uma data no formato YYYY-MM-DD para DD/MM/YYYY
     */
    public static String formataDataBrasil(String data)
    {
        // The input must begin with year-month-day; a ParseException or a null argument is caught
        // and turned into a null return.
        SimpleDateFormat dt_input = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dt_output = new SimpleDateFormat("dd/MM/yyyy");

        Date dtd = new Date();

        try
        {
            dtd = dt_input.parse(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        return dt_output.format(dtd);
    }


    /**
     * Transforma uma data no formato DD/MM/YYYY para YYYY-MM-DD
     */
    public static String formataDataBanco(String data)
    {
        // Same as formataDataBrasil with the input and output patterns swapped.
        SimpleDateFormat dt_input = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat dt_output = new SimpleDateFormat("yyyy-MM-dd");

        Date dtd = new Date();

        try
        {
            dtd = dt_input.parse(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        return dt_output.format(dtd);
    }


    /**
     * Tenta converter um valor string para Date, fazendo varias tentativas de padrão.
     * Retorna null se não conseguir converter para date nenhuma vez.
     */
    public static Date tryParser(String strDate, String... patterns)
    {
        // Patterns are tried in the given order and the first one that parses wins. An invalid
        // pattern or a failed parse is swallowed and the next pattern is tried.
        if(StringUtils.hasValue(strDate) && patterns.length != 0)
        {
            for(int i = 0; i < patterns.length; i++)
            {
                try
                {
                    SimpleDateFormat formatter = new SimpleDateFormat(patterns[i]);
                    Date date = formatter.parse(strDate);

                    if(date != null)
                    {
                        return date;
                    }

                }catch (Exception e){}

            }
        }
        return null;
    }


    /**
     * Gera uma data string a partir de uma data
     */
    public static String convertDateToString(Date date, String pattern)
    {
        // The formatter is built outside the try, so an invalid pattern throws to the caller,
        // while a failure while formatting returns null.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        try
        {
            return dateFormat.format(date);
        }catch (Exception e){}

        return null;
    }

}
