package belrevik.mrplibrary.android.menu;

/**
 * 설명: 메뉴를 여는 방법과 로그오프 기능, 설정 메뉴 보여주기 기능에 대한 행위를 정의합니다.
 */
public interface IMenuBehaviour {

    /** 메뉴를 엽니다. */
    void openMenu();

    /** 메뉴를 닫습니다. */
    void closeMenu();

    /** 로그오프를 수행합니다. */
    void logOff();

    /** 선택한 메뉴 항목의 내용을 엽니다. */
    void openContentMenu(BasicMenuItem menuItem);

}
