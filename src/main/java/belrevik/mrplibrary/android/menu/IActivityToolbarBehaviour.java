package belrevik.mrplibrary.android.menu;

/**
 * 설명: 액티비티 툴바에 대한 인터페이스입니다.
 */
public interface IActivityToolbarBehaviour {

    /** 메뉴를 열거나 닫습니다. */
    void toggleMenu();

    /** 타이틀을 갱신합니다. */
    void setToolbarTitle(final String toolbarTitle);

    /** 타이틀을 갱신합니다. */
    void setToolbarTitle(final int resid);

}
