/*
 * Wraps a MaterialDialog that asks for one value, typed as String, Double, Long or Integer
 * according to the constructor and listener type used. Each constructor fills in the value, hint,
 * input type and listener, then init builds the dialog with a cancel button. The title and
 * inputType setters can adjust the builder before show displays it. When the user submits, the
 * library calls onInput, which parses the text to the listener's type and notifies the listener,
 * skipping a submission equal to the previous one.
 */
package belrevik.mrplibrary.android.components;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import belrevik.mrplibrary.android.R;

public class InputDialog implements MaterialDialog.InputCallback
{
    /**
     * Built once in init. Title and inputType change it, so they take effect only if called before
     * show.
     */
    private MaterialDialog.Builder mBuilder;

    /**
     * -1 means no input type is set; every constructor replaces it.
     */
    private int    mInputType = -1;
    private String mHint;
    private String mTitle;

    private Context mContext;
    private String  value;
    private String  oldValue;
    /**
     * Holds one of the four listener interfaces, and onInput picks the parse by its runtime type.
     */
    private Object mListener;


    public InputDialog(Context context, String hint, Double pValue, OnChangeDoubleListener listener)
    {
        // A null starting number gives an empty field.
        value = (pValue != null) ? pValue.toString() : "";
        mListener = listener;
        mContext = context;
        mHint = (hint == null) ? "" : hint;
        // Allows digits with a decimal point.
        mInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;

        init();
    }

    public InputDialog(Context context, String hint, Integer pValue, OnChangeIntegerListener listener)
    {
        value = (pValue != null) ? pValue.toString() : "";
        mListener = listener;
        mContext = context;
        mHint = (hint == null) ? "" : hint;
        mInputType = InputType.TYPE_CLASS_NUMBER;

        init();
    }

    public InputDialog(Context context, String hint, Long pValue, OnChangeLongListener listener)
    {
        value = (pValue != null) ? pValue.toString() : "";
        mListener = listener;
        mContext = context;
        mHint = (hint == null) ? "" : hint;
        mInputType = InputType.TYPE_CLASS_NUMBER;

        init();
    }

    public InputDialog(Context context, String hint, String pValue, boolean multilines, OnChangeStringListener listener)
    {
        value = (pValue == null) ? "" : pValue;
        mListener = listener;
        mContext = context;
        mHint = (hint == null) ? "" : hint;
        if (multilines)
        {
            // Multi-line text that starts each sentence with a capital letter.
            mInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }
        else
        {
            mInputType = InputType.TYPE_CLASS_TEXT;
        }

        init();
    }


    public InputDialog(EditTextMS editText, String pValue, OnChangeStringListener listener)
    {
        // Takes the context and the hint of the given EditTextMS input layout, or an empty string
        // when it has no hint.
        this(editText.getContext(),
             (editText.getInputLatout().getHint() != null) ? editText.getInputLatout().getHint().toString() : "",
             pValue,
             listener);
    }

    public InputDialog(EditTextMS editText, Double pValue, OnChangeDoubleListener listener)
    {
        this(editText.getContext(),
             (editText.getInputLatout().getHint() != null) ? editText.getInputLatout().getHint().toString() : "",
             pValue,
             listener);
    }

    public InputDialog(EditTextMS editText, Long pValue, OnChangeLongListener listener)
    {
        this(editText.getContext(),
             (editText.getInputLatout().getHint() != null) ? editText.getInputLatout().getHint().toString() : "",
             pValue,
             listener);
    }

    public InputDialog(EditTextMS editText, Integer pValue, OnChangeIntegerListener listener)
    {
        this(editText.getContext(),
             (editText.getInputLatout().getHint() != null) ? editText.getInputLatout().getHint().toString() : "",
             pValue,
             listener);
    }

    public InputDialog(Context context, String hint, String pValue, OnChangeStringListener listener)
    {
        this(context, hint, pValue, false, listener);
    }

    private void init()
    {
        mBuilder = new MaterialDialog.Builder(mContext);

        String inputDefaultText = null;
        // Only string listeners get the current value pre-filled; for numeric ones it is passed
        // only as the hint.
        if (mListener != null && mListener instanceof OnChangeStringListener)
        {
            inputDefaultText = value;
        }

        if (mInputType != -1)
        {
            mBuilder.inputType(mInputType);
        }

        // The hint comes first and the prefill second. True allows submitting an empty field,
        // which the numeric parses turn into 0.
        mBuilder.input(value, inputDefaultText, true, this);

        // When init runs from a constructor no title has been set yet, so the hint becomes the
        // title.
        if (mTitle == null || mTitle.trim().isEmpty())
        {
            if (mHint != null)
            {
                mTitle = mHint;
            }
        }

        if (mTitle != null)
        {
            mBuilder.title(mTitle);
        }

        mBuilder.negativeText(mContext.getString(R.string.label_cancel));
        mBuilder.onNegative(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which)
            {
                dialog.dismiss();
            }
        });
    }

    public void show()
    {
        // Keeps the shown dialog so the key listener and getDialog can reach it. All existing text
        // is selected so that typing replaces it.
        dialog = mBuilder.show();

        if (dialog.getInputEditText() != null)
        {
            dialog.getInputEditText().selectAll();
        }

        // Enter presses the positive button, which submits the text to onInput, and consumes the
        // key; other keys are left to the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    InputDialog.this.dialog.getActionButton(DialogAction.POSITIVE).performClick();
                    return true;
                }
                return false;
            }
        });
    }

    public InputDialog title(String title)
    {
        mTitle = title;
        mBuilder.title(title);
        return this;
    }

    public InputDialog inputType(int inputType)
    {
        mInputType = inputType;
        mBuilder.inputType(inputType);
        return this;
    }

    /**
     * Callback invoked when the user submits input to a dialog.
     *
     * @param dialog The MaterialDialog the input was submitted in.
     * @param input  The input submitted.
     */
    @Override
    public void onInput(MaterialDialog dialog, CharSequence input)
    {
        value = (input == null) ? null : input.toString();

        // The same text as the previous submission returns without notifying: submitting 5 twice
        // calls the listener once. The first non-null submission always passes, because oldValue
        // starts null.
        if (value == null || (oldValue != null && value.equals(oldValue)))
        {
            return;
        }

        oldValue = value;

        if (mListener instanceof OnChangeDoubleListener)
        {
            Double parsedValue;
            // An empty field or a lone '.' counts as 0.0. Any other text that Double.valueOf can't
            // parse throws NumberFormatException.
            if (value == null || value.trim().isEmpty() || value.trim().equals("."))
            {
                parsedValue = 0.0;
            }
            else
            {
                parsedValue = Double.valueOf(value);
            }
            ((OnChangeDoubleListener)mListener).onChangeDoubleValue(this, parsedValue);
        }
        else if (mListener instanceof OnChangeStringListener)
        {
            ((OnChangeStringListener)mListener).onChangeStringValue(this, oldValue);
        }
        else if (mListener instanceof OnChangeLongListener)
        {
            Long parsedValue;
            if (value == null || value.trim().isEmpty())
            {
                parsedValue = 0L;
            }
            else
            {
                parsedValue = Long.valueOf(value);
            }

            ((OnChangeLongListener)mListener).onChangeLongValue(this, parsedValue);
        }
        else if (mListener instanceof OnChangeIntegerListener)
        {
            Integer parsedValue;
            if (value == null || value.trim().isEmpty())
            {
                parsedValue = 0;
            }
            else
            {
                // Integer.valueOf throws NumberFormatException for text outside the int range,
                // such as 3000000000.
                parsedValue = Integer.valueOf(value);
            }

            ((OnChangeIntegerListener)mListener).onChangeIntegerValue(this, parsedValue);
        }
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Parses the last value the same way onInput does, with the same 0 defaults.
     */
    public Double getValueAsDouble()
    {
        if (this.value == null || this.value.trim().isEmpty() || this.value.trim().equals("."))
        {
            return 0.0;
        }
        return Double.valueOf(this.value);
    }

    public Long getValueAsLong()
    {
        if (this.value == null || this.value.trim().isEmpty())
        {
            return 0L;
        }
        return Long.valueOf(this.value);
    }

    public Integer getValueAsInteger()
    {
        if (this.value == null || this.value.trim().isEmpty())
        {
            return 0;
        }
        return Integer.valueOf(this.value);
    }

    /**
     * Null until show is called.
     */
    private MaterialDialog dialog;

    public MaterialDialog getDialog()
    {
        return dialog;
    }

    public interface OnChangeStringListener
    {
        void onChangeStringValue(InputDialog inputDialog, String valueString);
    }

    public interface OnChangeDoubleListener
    {
        void onChangeDoubleValue(InputDialog inputDialog, Double valueDouble);
    }

    public interface OnChangeLongListener
    {
        void onChangeLongValue(InputDialog inputDialog, Long valueLong);
    }

    public interface OnChangeIntegerListener
    {
        void onChangeIntegerValue(InputDialog inputDialog, Integer valueInteger);
    }
}
