/*
 * Converts dates between the text stored in the database and the text shown to the user. The
 * database side uses fixed US-locale patterns ("yyyy-MM-dd" and "yyyy-MM-dd HH:mm") and the
 * display side uses the device's default locale. Each method builds its own SimpleDateFormat on
 * every call. The parsing methods print a ParseException's stack trace instead of throwing it.
 */
package com.brilezo.minhalotomania.lite.bd;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DBUtils {
    /**
     * Writes the "yyyy-MM-dd HH:mm" form that formataDataComHora parses back, so the two patterns
     * must stay in step. A null date gives null. Locale.US keeps the output the same whatever the
     * device language.
     */
    public static String formataDataParaBD(Date data){
        String resultado = null;
        if(data != null){
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            resultado = fmt.format(data);
        }
        return  resultado;
    }

    /**
     * Reads the "dd MMM yyyy" text that formataData writes. The month abbreviation is parsed in
     * the default locale, so it must match the locale that wrote it. On a ParseException the
     * result stays null.
     */
    public static Date StringViewFormatToDate(String data){
        Date dataConvertida = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
        try {
            dataConvertida = dateFormat.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dataConvertida;
    }

    public static String formataData(String data){
        String resultado = null;
        if(data != null) {
            // Starts as an empty string, so input that fails to parse returns "" while null input
            // returns null; the two methods below follow the same rule.
            resultado = new String();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
            DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
            try {
                Date dataConvertida = dateFormat.parse(data);
                resultado = targetFormat.format(dataConvertida);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return resultado;
    }

    public static String formataDataComBarras(String data){
        String resultado = null;
        if(data != null) {
            resultado = new String();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
            // Same conversion as formataData, but the output has a numeric month and slashes
            // between day, month and year.
            DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
            try {
                Date dataConvertida = dateFormat.parse(data);
                resultado = targetFormat.format(dataConvertida);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return resultado;

    }

    public static String formataDataComHora(String data){
        String resultado = null;
        if(data != null) {
            resultado = new String();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.US);
            DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy HH:mm",Locale.getDefault());
            try {
                Date dataConvertida = dateFormat.parse(data);
                resultado = targetFormat.format(dataConvertida);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return resultado;
    }
}
