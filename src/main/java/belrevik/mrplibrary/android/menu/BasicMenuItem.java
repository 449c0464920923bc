/*
 * Holds one menu entry: its name, its icon resource, the AbstractFragment class it opens, and an
 * optional value for that fragment. Its fields can be set only through the constructors, and there
 * are only getters afterward. Each valued constructor chains to the shorter ones and then sets
 * exactly one of bundle, valueStr or valueLong.
 */
package belrevik.mrplibrary.android.menu;

import android.os.Bundle;

import belrevik.mrplibrary.android.fragment.AbstractFragment;

/**
 * A menu entry: its name, icon, the fragment it opens and the value handed to that fragment
 * (a bundle, a text or a number; see AbstractActivity.switchContent(BasicMenuItem)).
 */
public class BasicMenuItem {

    /**
     * Among bundle, valueStr and valueLong, the constructors set at most one. The other two stay
     * null, and imageId is 0 when not given.
     */
    private String name;
    private int imageId;
    private Class<? extends AbstractFragment> fragmentClass;
    private Bundle bundle;
    private String valueStr;
    private Long valueLong;

    /**
     * Leaves every field null or 0, and no setter can change them later.
     */
    public BasicMenuItem() {
    }

    /**
     * No fragment class is set, so getFragmentClass returns null for this entry.
     */
    public BasicMenuItem(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public BasicMenuItem(String name, int imageId, Class<? extends AbstractFragment> fragmentClass) {
        this(name, imageId);
        this.fragmentClass = fragmentClass;
    }

    public BasicMenuItem(String name, int imageId, Class<? extends AbstractFragment> fragmentClass, Long valueLong) {
        this(name, imageId, fragmentClass);
        this.valueLong = valueLong;
    }

    public BasicMenuItem(String name, int imageId, Class<? extends AbstractFragment> fragmentClass, Bundle bundle) {
        this(name, imageId, fragmentClass);
        this.bundle = bundle;
    }

    public BasicMenuItem(String name, int imageId, Class<? extends AbstractFragment> fragmentClass, String valueStr) {
        this(name, imageId, fragmentClass);
        this.valueStr = valueStr;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public Class<? extends AbstractFragment> getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getValueStr() {
        return valueStr;
    }

    public Long getValueLong() {
        return valueLong;
    }
}
