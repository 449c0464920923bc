/*
 * Opens a Material input dialog whose field is formatted by one of five fixed masks. A TextWatcher
 * rewrites the text through applyMask after every edit, and the OK callback applies the mask once
 * more. It then hands the listener the digits first and the masked text second. applyMask is the
 * one formatting routine shared by the prefill, the watcher and the callback.
 */
package belrevik.mrplibrary.android.components;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import belrevik.mrplibrary.android.R;

/**
 * Input dialog for a number typed through a mask (phone with 10 or 11 digits, CNPJ, CPF, CEP): the
 * field formats the digits as they are typed. On confirm the listener gets the digits alone and
 * the masked text.
 */
public class MaskedInputDialog
{
    public interface MaskedInputListener
    {
        /**
         * Gets only the digits, for example "12345678" for a CEP.
         */
        void onInputValue(String value);

        /**
         * Gets the text with the mask's punctuation, for example "12345-678", and is called right
         * after onInputValue.
         */
        void onInputMaskedValue(String value);
    }

    private static final String MASCARA_TELEFONE_10 = "(##)####-####";
    private static final String MASCARA_TELEFONE_11 = "(##)#####-####";
    private static final String MASCARA_CNPJ = "##.###.###/####-##";
    private static final String MASCARA_CPF = "###.###.###-##";
    private static final String MASCARA_CEP = "#####-###";

    private final Context mContext;
    private final String mTitle;
    private final String mHint;
    private final String mValue;

    public MaskedInputDialog(Context context, String title, String hint, String value)
    {
        mContext = context;
        mTitle = title;
        // A null hint becomes "" so the dialog always gets a text. The title and value are kept as
        // given, and a null value prefills an empty field.
        mHint = (hint == null) ? "" : hint;
        mValue = value;
    }

    public void showPhone10InputDialog(MaskedInputListener listener)
    {
        show(MASCARA_TELEFONE_10, listener);
    }

    public void showPhone11InputDialog(MaskedInputListener listener)
    {
        show(MASCARA_TELEFONE_11, listener);
    }

    public void showCnpjInputDialog(MaskedInputListener listener)
    {
        show(MASCARA_CNPJ, listener);
    }

    public void showCpfInputDialog(MaskedInputListener listener)
    {
        show(MASCARA_CPF, listener);
    }

    public void showCepInputDialog(MaskedInputListener listener)
    {
        show(MASCARA_CEP, listener);
    }

    private void show(final String mask, final MaskedInputListener listener)
    {
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .title(mTitle)
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input(mHint, applyMask(mValue, mask), true, new MaterialDialog.InputCallback()
                {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input)
                    {
                        // Masking the input again caps it at the mask's digit count. With the CEP
                        // mask, "123456789" gives "12345-678" here and "12345678" for
                        // onInputValue.
                        String masked = applyMask(input, mask);
                        listener.onInputValue(digitsOf(masked));
                        listener.onInputMaskedValue(masked);
                    }
                })
                .positiveText(R.string.label_ok)
                .negativeText(R.string.label_cancel)
                .build();

        final EditText editText = dialog.getInputEditText();
        editText.addTextChangedListener(new TextWatcher()
        {
            // Set while this watcher edits the text itself. The s.replace call fires
            // afterTextChanged again, and this flag makes that nested call return at once.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (formatting)
                {
                    return;
                }
                String masked = applyMask(s, mask);
                // The text is replaced only when masking changes it, so text that is already
                // formatted causes no further edit.
                if (!masked.equals(s.toString()))
                {
                    formatting = true;
                    s.replace(0, s.length(), masked);
                    formatting = false;
                }
            }
        });
        dialog.show();
        // The cursor is moved to the end of the prefilled text, where the next typed digit goes.
        editText.setSelection(editText.length());
    }

    private static String digitsOf(CharSequence text)
    {
        // \D removes every non-digit character, including any letters the phone keyboard lets
        // through.
        return (text == null) ? "" : text.toString().replaceAll("\\D", "");
    }

    /**
     * Lays the digits of text over the mask ('#' takes one digit); a fixed character is written only
     * when a digit follows it, and digits beyond the mask are dropped.
     */
    static String applyMask(CharSequence text, String mask)
    {
        String digits = digitsOf(text);
        StringBuilder masked = new StringBuilder();
        StringBuilder pending = new StringBuilder();
        int next = 0;
        // The loop stops as soon as the digits run out, so fixed characters still in pending are
        // never written. For example, "1198765" with the 11-digit phone mask gives "(11)98765"
        // with no trailing "-".
        for (int i = 0; i < mask.length() && next < digits.length(); i++)
        {
            char c = mask.charAt(i);
            if (c == '#')
            {
                // Fixed characters gathered since the last digit are written only now, in front of
                // the digit that follows them.
                masked.append(pending).append(digits.charAt(next++));
                pending.setLength(0);
            }
            else
            {
                pending.append(c);
            }
        }
        return masked.toString();
    }
}
