/*
 * Static helpers that format Dates into fixed text patterns and parse text back into Dates. The
 * formatters map null to a placeholder string dated in 1900 rather than returning null. The parser
 * picks a pattern from its arguments and the shape of the value. When parsing fails, it returns a
 * fallback date in 1900 instead of throwing. The month names are loaded from app resources when
 * the class initializes.
 */
package br.com.belrevik.censi.common.util;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DefaultDateFormatters {

	public static final String DEFAULT_STRING_DATE_FORMAT = "yyyy-MM-dd";
	public static final String DEFAULT_STRING_DATE_FULLTIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String DEFAULT_STRING_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DEFAULT_STRING_DATE_FORMAT_BR = "dd/MM/yyyy";
	
	
	private static final SimpleDateFormat sfDateTimeFormat = new SimpleDateFormat( DefaultDateFormatters.DEFAULT_STRING_DATE_TIME_FORMAT );
	private static final SimpleDateFormat sfDateTimeBRFormat = new SimpleDateFormat( DefaultDateFormatters.DEFAULT_STRING_DATE_FORMAT_BR );
	
	/**
	 * This runs at class initialization, so the application context must already be available
	 * before any member of this class is first touched.
	 */
	private static String[] months =  CensiApplication.getAppContext().getResources().getStringArray(R.array.months);
	
	public  static String toString_DATE_FORMAT_BR(Date date)
	{
		String result = "01/01/1900";
		
		if ( date == null)
			return result;
		
		// Each call builds its own SimpleDateFormat. That class is not thread-safe, so a new
		// instance per call avoids sharing state between callers.
		SimpleDateFormat formatter = new SimpleDateFormat( DefaultDateFormatters.DEFAULT_STRING_DATE_FORMAT_BR );
		result = formatter.format( date );
		return result;
	}
	
	public  static String toString(Date date)
	{
		String result = "1900-01-01 00:00:00";
		
		if ( date == null)
			return result;
		
		// Only the date is written, as yyyy-MM-dd, although the null placeholder above also
		// carries a time part.
		SimpleDateFormat formatter = new SimpleDateFormat( DefaultDateFormatters.DEFAULT_STRING_DATE_FORMAT );
		result = formatter.format( date );
		return result;
	}
	
	public  static String toString_DATE_TIME_FORMAT(Date date)
	{
		String result = "1900-01-01 00:00:00";
		
		if ( date == null)
			return result;
		
		SimpleDateFormat sfDateTimeFormat = new SimpleDateFormat( DefaultDateFormatters.DEFAULT_STRING_DATE_TIME_FORMAT );
		result = sfDateTimeFormat.format( date );
		return result;
	}
	
	public static Date fromString(String pattern, String cvalueStr)throws Exception{
		Date retorno;
		// A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss.
		if(pattern == null || pattern.length() <=0){
			pattern = DefaultDateFormatters.DEFAULT_STRING_DATE_TIME_FORMAT;
		}
		if(cvalueStr ==null || cvalueStr.length() <=0 ){
			// Only the date-time and BR patterns get a placeholder for a missing value. With any
			// other pattern the value is left as given.
			if(pattern.equals( DefaultDateFormatters.DEFAULT_STRING_DATE_TIME_FORMAT ) )
				cvalueStr = "1900-01-01 00:00:00";
			if(pattern.equals( DefaultDateFormatters.DEFAULT_STRING_DATE_FORMAT_BR ) )
				cvalueStr = "01/01/1900";
		}
		
		// Any value of 10 characters or fewer written with '/' is parsed as dd/MM/yyyy, overriding
		// the pattern; "05/03/2020" has exactly 10.
		if(cvalueStr.length() <=10 && cvalueStr.contains("/")){
			pattern=DefaultDateFormatters.DEFAULT_STRING_DATE_FORMAT_BR;
		}
		
		try{
			
			retorno = new SimpleDateFormat(pattern).parse(cvalueStr);
		
		
		}catch (Exception e) {
			// Parse errors are printed and swallowed. The Calendar built below starts from the
			// current instant, so only the year, month and day are overwritten and the time of day
			// is kept.
			System.out.println("ERRO Não foi possível inicializar o patern:" + pattern + " para trasnformar a data");
			e.printStackTrace();
			
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, 1900);
			c.set(Calendar.MONTH, 1);
			c.set(Calendar.DATE,  1);
			retorno =  c.getTime();
		}
		
		
		return retorno;
	}
	
	/**
	 * Converte a String em Date no padrao DEFAULT_STRING_DATE_TIME_FORMAT
	 * (ou DEFAULT_STRING_DATE_FORMAT_BR quando tiver ate 10 caracteres).
	 * 
	 * @param cvalueStr
	 * @return
	 * @throws Exception
	 */
	public static Date fromString(String cvalueStr)throws Exception{
		return fromString(null, cvalueStr);
	}
	
	
	
	public static String getMonth(int month){
		 // This is a plain array index, so month must lie in 0 to months.length - 1, or an
		 // ArrayIndexOutOfBoundsException is thrown.
		 return months[month];
	 }
}
