/*
 * Compound view that inflates a labelled text field, optional left and right icons and a switch
 * into itself, then configures them from the EditTextMS XML attributes in init. Each constructor
 * stores the attribute set and style before calling init. Init reads the attributes, caches the
 * child views in fields and applies the checkable, editable and touchable modes. The public
 * methods then work on those cached children: setText and setHint write to the field, setEditable
 * swaps its key listener out and back, and setOnClickListener turns it into a tap target. If
 * inflation fails, the child fields stay null.
 */
package belrevik.mrplibrary.android.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Parcelable;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import belrevik.mrplibrary.android.R;

/**
 * Edição de texto simples.
 */
public class EditTextMS extends RelativeLayout
{
    private TextInputEditText mEditText;
    private TextInputLayout   mInputLayout;
    private ImageView         mLeftImage;
    private ImageView         mRightImage;
    private String            mText;
    /**
     * Key listener saved by setEditable(false) so that setEditable(true) can put the same one
     * back. It stays null until the field is first disabled while it has a listener.
     */
    private KeyListener       mEditTextKeyListener;
    private RelativeLayout    mLayoutRight;
    private SwitchCompat      mSwitcher;
    private RelativeLayout    mRootLayout;

    /**
     * Kept as fields because init reads them after the superclass constructor has run. The
     * one-argument constructor leaves them null and 0, so only the attribute defaults apply.
     */
    private AttributeSet attributeSet;
    private int          defStyleAttr;
    private boolean checkable;
    private boolean editable;
    private boolean touchable;

    public EditTextMS(Context context)
    {
        super(context);

        // Failures in init are only logged, so a broken layout leaves a partly built view instead
        // of crashing the parent's inflation.
        try
        {
            init();
        } catch (Exception e)
        {
            Log.w(getClass().getSimpleName(), e);
        }
    }

    public EditTextMS(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        try
        {
            this.defStyleAttr = defStyleAttr;
            this.attributeSet = attrs;
            init();
        } catch (Exception e)
        {
            Log.w(getClass().getSimpleName(), e);
        }
    }

    public EditTextMS(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        try
        {
            this.attributeSet = attrs;
            init();
        } catch (Exception e)
        {
            Log.w(getClass().getSimpleName(), e);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        return super.onSaveInstanceState();
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container)
    {
        // Saves only this view's own state, not the inner children's. The inner views have the
        // same ids in every instance, so this keeps them from writing into or reading from each
        // other's slots in the container.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container)
    {
        super.dispatchThawSelfOnly(container);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        super.onRestoreInstanceState(state);
    }

    /**
     * Null becomes the empty string, so the field is cleared rather than receiving null.
     */
    public void setText(String text)
    {
        if (text == null)
        {
            text = "";
        }

        mText = text;
        mEditText.setText(text);
    }

    public String getText()
    {
        // Returns null only when init failed before the field was found; otherwise it returns the
        // current text, possibly empty.
        return (mEditText != null && mEditText.getText() != null) ? mEditText.getText().toString() : null;
    }

    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        // A checkable instance forwards clicks to the switch. Otherwise the field is enabled but
        // loses its key listener, so taps reach the listener and typing no longer changes the
        // text.
        if (checkable)
        {
            mSwitcher.setOnClickListener(listener);
        }
        else
        {
            mEditText.setOnClickListener(listener);
            mInputLayout.setEnabled(true);
            mEditText.setEnabled(true);
            mEditText.setKeyListener(null);
        }
    }

    public void setHint(String hint)
    {
        mInputLayout.setHint(hint);
    }

    public void setEditable(boolean enabled)
    {
        synchronized (this)
        {
            if (!enabled)
            {
                // Only a non-null listener is saved, so calling setEditable(false) twice keeps the
                // original listener instead of replacing it with null.
                if (mEditText.getKeyListener() != null)
                {
                    mEditTextKeyListener = mEditText.getKeyListener();
                }
                mEditText.setKeyListener(null);
            }
            else
            {
                // Enabling before any disable finds nothing saved and leaves the field as it is.
                if (mEditTextKeyListener != null)
                {
                    mEditText.setKeyListener(mEditTextKeyListener);
                }
            }
        }
    }

    private void init()
    {
        ViewGroup layout;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        try
        {
            // With attachToRoot true, inflate returns the root, so layout is this component itself
            // and the layout's children become its children.
            layout = (ViewGroup)inflater.inflate(R.layout.edit_text_ms, this, true);
        }
        catch (Exception e)
        {
            Log.e(this.getClass().getSimpleName(),"Erro ao inflar o layout. Provavelmente o contexto enviado não é o do componente pai. Utilize parente.getContext().", e);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            layout.setBackground(null);
        }

        int themeId;
        boolean removeMargin;

        // Each attribute has a default: no text or hint, text input, no images (-1), not
        // checkable, editable and unchecked. Colors default to the library's primary and secondary
        // text colors, and the size to the labelMS text size. The TypedArray is recycled as soon
        // as the values are read.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.EditTextMS, defStyleAttr, 0);
        String text = a.getString(R.styleable.EditTextMS_text);
        int inputType = a.getInt(R.styleable.EditTextMS_inputType, 0);
        String hint = a.getString(R.styleable.EditTextMS_hint);
        int leftImageResource = a.getResourceId(R.styleable.EditTextMS_leftImage, -1);
        checkable = a.getBoolean(R.styleable.EditTextMS_checkable, false);
        editable = a.getBoolean(R.styleable.EditTextMS_editable, true);
        touchable = a.getBoolean(R.styleable.EditTextMS_touchable, editable);
        boolean checked = a.getBoolean(R.styleable.EditTextMS_checked, false);
        int rightImageResource = a.getResourceId(R.styleable.EditTextMS_rightImage, -1);
        removeMargin = a.getBoolean(R.styleable.EditTextMS_removeMargin, false);
        themeId = a.getResourceId(R.styleable.EditTextMS_textColorMS, R.color.primaryText);
        int themeHintId = a.getResourceId(R.styleable.EditTextMS_textColorHintMS, R.color.secondaryText);
        float textSize = a.getDimension(R.styleable.EditTextMS_textSizeMS, getResources().getDimension(R.dimen.labelMS_text_size));
        a.recycle();

        mEditText      = (TextInputEditText)layout.findViewById(R.id.editText);
        mLeftImage     = (ImageView)layout.findViewById(R.id.leftImage);
        mRightImage    = (ImageView)layout.findViewById(R.id.rightImage);
        mInputLayout   = (TextInputLayout)layout.findViewById(R.id.inputLayout);
        mSwitcher      = (SwitchCompat)layout.findViewById(R.id.switcher);
        mLayoutRight   = (RelativeLayout)layout.findViewById(R.id.layoutRight);
        mRootLayout    = (RelativeLayout)layout.findViewById(R.id.editTextMs_rootLayout);

        // The field's tag carries this component's view id.
        mEditText.setTag(layout.getId());

        mInputLayout.setHintEnabled(true);
        mInputLayout.setHint(hint);
        mEditText.setText(text);
        mEditText.setTextColor(ContextCompat.getColor(getContext(), themeId));
        mEditText.setHintTextColor(ContextCompat.getColor(getContext(), themeHintId));
        // getDimension already resolved the size to pixels, so it is applied in px to avoid
        // scaling it a second time.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mEditText.invalidate();

        // Only the value 1 selects numeric input; any other value, including the default 0, gives
        // plain text.
        if (inputType == 1)
        {
            mEditText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        }
        else
        {
            mEditText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        }

        if (leftImageResource != -1)
        {
            mLeftImage.setImageResource(leftImageResource);
        }

        // Hides the left icon and zeroes the right margins of both the field and the right-hand
        // block, so neither leaves space on its right.
        if (removeMargin)
        {
            mLeftImage.setVisibility(GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mInputLayout.getLayoutParams();
            layoutParams.rightMargin = 0;
            mInputLayout.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams)mLayoutRight.getLayoutParams();
            layoutParams.rightMargin = 0;
            mLayoutRight.setLayoutParams(layoutParams);
        }

        if (rightImageResource != -1)
        {
            mRightImage.setImageResource(rightImageResource);
        }

        // A checkable instance works as a switch row. The switch shows the checked attribute, and
        // the field is emptied, stops taking key input and can't take focus, so any text attribute
        // is discarded.
        if (checkable)
        {
            mSwitcher.setVisibility(VISIBLE);
            mSwitcher.setChecked(checked);
            mEditText.setText("");
            mEditText.setKeyListener(null);
            mEditText.setFocusable(false);
        }

        // A non-editable field can't take focus. If it is also not touchable, it loses cursor
        // movement and key input, and every child is disabled.
        if (!editable)
        {
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
            if (!touchable)
            {
                mEditText.setMovementMethod(null);
                mEditText.setKeyListener(null);
                enableComponents(false, layout);
            }
        }

        // Not touchable disables all children whether or not the field is editable.
        if (!touchable)
        {
            enableComponents(false, layout);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    public boolean isChecked()
    {
        // Returns false when the switch was not found, as after a failed inflation.
        return getSwitcher() != null && getSwitcher().isChecked();
    }

    public ImageView getLeftImage()
    {
        return mLeftImage;
    }

    public SwitchCompat getSwitcher()
    {
        return mSwitcher;
    }

    public ImageView getRightImage()
    {
        return mRightImage;
    }

    public EditText getEditText()
    {
        return mEditText;
    }

    public TextInputLayout getInputLatout()
    {
        return mInputLayout;
    }

    /**
     * Walks the tree depth-first and sets the flag on every descendant, setting a child group's
     * own children before the group itself. For example, a RelativeLayout holding an ImageView has
     * the ImageView set first. The group passed in is not changed.
     */
    public static void enableComponents(boolean flag, ViewGroup viewGroup)
    {
        Object component;

        for (int h = 0; h < viewGroup.getChildCount(); h++)
        {
            component = viewGroup.getChildAt(h);

            if (component instanceof ViewGroup)
            {
                enableComponents(flag, (ViewGroup)component);
            }

            ((View)component).setEnabled(flag);
        }
    }

    public RelativeLayout getmRootLayout()
    {
        return mRootLayout;
    }
}
