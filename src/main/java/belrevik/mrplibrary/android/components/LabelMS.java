package belrevik.mrplibrary.android.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import belrevik.mrplibrary.android.R;

/**
 * Read-only text of the library's forms, sized by the textSizeMS attribute (default
 * labelMS_text_size). Its text is read and written as a String.
 */
public class LabelMS extends AppCompatTextView {

    public LabelMS(Context context) {
        this(context, null);
    }

    public LabelMS(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelMS);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.LabelMS_textSizeMS,
                getResources().getDimension(R.dimen.labelMS_text_size)));
        a.recycle();
    }

    @Override
    public String getText() {
        CharSequence text = super.getText();
        return text == null ? null : text.toString();
    }

    public void setText(String text) {
        super.setText(text);
    }
}
