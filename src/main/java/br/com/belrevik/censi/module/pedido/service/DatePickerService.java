/*
 * Date picker shown as a dialog fragment that hands the chosen day back as a dd/MM/yyyy string. A
 * caller sets the listener, and may set an initial date, before showing it. onCreateDialog opens
 * the platform DatePickerDialog on that date, or on today, and relabels its positive button. When
 * the user confirms, the platform calls onDateSet, which formats the date and passes it to the
 * listener.
 */
package br.com.belrevik.censi.module.pedido.service;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentManager;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.AbstractDialogFragment;

public class DatePickerService extends AbstractDialogFragment implements DatePickerDialog.OnDateSetListener {

    private DatePickerServiceListener listener;
    private DatePickerDialog dialog;
    private Date date;

    public void setListener(DatePickerServiceListener listener) {
        this.listener = listener;
    }

    @Override
    protected void afterViews(View rootView) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();

        // Without setDate the calendar keeps the current day.
        if (date != null) {
            c.setTime(date);
        }

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // The dialog is shown before relabelling because an AlertDialog's getButton returns null
        // until the dialog has been created. Without this step the catch below would only log the
        // failure.
        dialog.show();

        try {
            Button positive = dialog.getButton(DatePickerDialog.BUTTON_POSITIVE);
            positive.setText(R.string.ok);
        } catch (Exception ex) {
            Log.e(CensiApplication.TAG, "Erro ao alterar label do datePicker", ex);
        }

        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String fragment) {
        super.show(fragmentManager, fragment);
        // On later calls the dialog kept from the last creation is relabelled again. On the first
        // call the field is still null, and onCreateDialog does the relabelling.
        if (dialog != null) {
            try {
                Button positive = dialog.getButton(DatePickerDialog.BUTTON_POSITIVE);
                positive.setText(R.string.ok);
            } catch (Exception ex) {
                Log.e(CensiApplication.TAG, "Erro ao alterar label do datePicker", ex);
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        try {
            Calendar c = Calendar.getInstance();
            // DatePicker months are zero-based like Calendar's, so they pass through unchanged;
            // month 0 is printed as "01". Only the date part reaches the string.
            c.set(year, month, day);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String data = sdf.format(c.getTime());
            listener.onSelectDate(data);
        } catch (Exception e) {
            if (getContext() != null) {
                DialogBuilder.e(getContext(), e);
            }
        }
    }

    /**
     * Takes effect only if called before the dialog is created, since onCreateDialog is the only
     * reader.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Receives the chosen date as dd/MM/yyyy. It may throw, and onDateSet reports the exception.
     */
    public interface DatePickerServiceListener {
        void onSelectDate(String data) throws Exception;
    }

}
