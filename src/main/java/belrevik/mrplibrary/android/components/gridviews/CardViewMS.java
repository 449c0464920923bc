package belrevik.mrplibrary.android.components.gridviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Card that groups a block of fields in the library's forms.
 */
public class CardViewMS extends CardView {

    public CardViewMS(Context context) {
        super(context);
    }

    public CardViewMS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
