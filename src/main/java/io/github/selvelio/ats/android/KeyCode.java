/*
 * Defines a fixed catalogue of keys, each constant holding three strings: a human-readable label
 * (mostly Chinese), a code text equal to the constant's own identifier, and an id. For constants
 * from KEYCODE_HOME through KEYCODE_ZOOM_OUT, the id is decimal digits. For every later constant,
 * the id is the literal text "null". Callers read the three strings through getters or the public
 * fields. Each constant exists once per class loader, so a change made through a setter is seen by
 * every holder of that constant.
 */
package io.github.selvelio.ats.android;

/**
 * 按键
 */

public enum KeyCode {
    /**
     * For the constants from here through KEYCODE_ZOOM_OUT, the id is a string of decimal digits.
     * The ids rise in declaration order and leave gaps: HOME is "3", BACK is "4", then 16 jumps to
     * 19 for DPAD_UP. No two of these ids repeat, so within this block an id picks out exactly one
     * constant.
     */
    KEYCODE_HOME("按键Home", "KEYCODE_HOME", "3"),
    KEYCODE_BACK("返回键", "KEYCODE_BACK", "4"),
    KEYCODE_CALL("拨号键", "KEYCODE_CALL", "5"),
    KEYCODE_ENDCALL("挂机键", "KEYCODE_ENDCALL", "6"),
    KEYCODE_0("按键'0'", "KEYCODE_0", "7"),
    KEYCODE_1("按键'1'", "KEYCODE_1", "8"),
    KEYCODE_2("按键'2'", "KEYCODE_2", "9"),
    KEYCODE_3("按键'3'", "KEYCODE_3", "10"),
    KEYCODE_4("按键'4'", "KEYCODE_4", "11"),
    KEYCODE_5("按键'5'", "KEYCODE_5", "12"),
    KEYCODE_6("按键'6'", "KEYCODE_6", "13"),
    KEYCODE_7("按键'7'", "KEYCODE_7", "14"),
    KEYCODE_8("按键'8'", "KEYCODE_8", "15"),
    KEYCODE_9("按键'9'", "KEYCODE_9", "16"),
    KEYCODE_DPAD_UP("导航键 向上", "KEYCODE_DPAD_UP", "19"),
    KEYCODE_DPAD_DOWN("导航键 向下", "KEYCODE_DPAD_DOWN", "20"),
    KEYCODE_DPAD_LEFT("导航键 向左", "KEYCODE_DPAD_LEFT", "21"),
    KEYCODE_DPAD_RIGHT("导航键 向右", "KEYCODE_DPAD_RIGHT", "22"),
    KEYCODE_DPAD_CENTER("导航键 确定键", "KEYCODE_DPAD_CENTER", "23"),
    KEYCODE_VOLUME_UP("音量增加键", "KEYCODE_VOLUME_UP", "24"),
    KEYCODE_VOLUME_DOWN("音量减小键", "KEYCODE_VOLUME_DOWN", "25"),
    KEYCODE_POWER("电源键", "KEYCODE_POWER", "26"),
    KEYCODE_CAMERA("拍照键", "KEYCODE_CAMERA", "27"),
    KEYCODE_A("按键'A'", "KEYCODE_A", "29"),
    KEYCODE_B("按键'B'", "KEYCODE_B", "30"),
    KEYCODE_C("按键'C'", "KEYCODE_C", "31"),
    KEYCODE_D("按键'D'", "KEYCODE_D", "32"),
    KEYCODE_E("按键'E'", "KEYCODE_E", "33"),
    KEYCODE_F("按键'F'", "KEYCODE_F", "34"),
    KEYCODE_G("按键'G'", "KEYCODE_G", "35"),
    KEYCODE_H("按键'H'", "KEYCODE_H", "36"),
    KEYCODE_I("按键'I'", "KEYCODE_I", "37"),
    KEYCODE_J("按键'J'", "KEYCODE_J", "38"),
    KEYCODE_K("按键'K'", "KEYCODE_K", "39"),
    KEYCODE_L("按键'L'", "KEYCODE_L", "40"),
    KEYCODE_M("按键'M'", "KEYCODE_M", "41"),
    KEYCODE_N("按键'N'", "KEYCODE_N", "42"),
    KEYCODE_O("按键'O'", "KEYCODE_O", "43"),
    KEYCODE_P("按键'P'", "KEYCODE_P", "44"),
    KEYCODE_Q("按键'Q'", "KEYCODE_Q", "45"),
    KEYCODE_R("按键'R'", "KEYCODE_R", "46"),
    KEYCODE_S("按键'S'", "KEYCODE_S", "47"),
    KEYCODE_T("按键'T'", "KEYCODE_T", "48"),
    KEYCODE_U("按键'U'", "KEYCODE_U", "49"),
    KEYCODE_V("按键'V'", "KEYCODE_V", "50"),
    KEYCODE_W("按键'W'", "KEYCODE_W", "51"),
    KEYCODE_X("按键'X'", "KEYCODE_X", "52"),
    KEYCODE_Y("按键'Y'", "KEYCODE_Y", "53"),
    KEYCODE_Z("按键'Z'", "KEYCODE_Z", "54"),
    KEYCODE_TAB("Tab键", "KEYCODE_TAB", "61"),
    KEYCODE_ENTER("回车键", "KEYCODE_ENTER", "66"),
    KEYCODE_DEL("退格键", "KEYCODE_DEL", "67"),
    KEYCODE_FOCUS("拍照对焦键", "KEYCODE_FOCUS", "80"),
    KEYCODE_MENU("菜单键", "KEYCODE_MENU", "82"),
    KEYCODE_NOTIFICATION("通知键", "KEYCODE_NOTIFICATION", "83"),
    KEYCODE_SEARCH("搜索键", "KEYCODE_SEARCH", "84"),
    KEYCODE_MUTE("话筒静音键", "KEYCODE_MUTE", "91"),
    KEYCODE_PAGE_UP("向上翻页键", "KEYCODE_PAGE_UP", "92"),
    KEYCODE_PAGE_DOWN("向下翻页键", "KEYCODE_PAGE_DOWN", "93"),
    KEYCODE_ESCAPE("ESC键", "KEYCODE_ESCAPE", "111"),
    KEYCODE_FORWARD_DEL("删除键", "KEYCODE_FORWARD_DEL", "112"),
    KEYCODE_CAPS_LOCK("大写锁定键", "KEYCODE_CAPS_LOCK", "115"),
    KEYCODE_SCROLL_LOCK("滚动锁定键", "KEYCODE_SCROLL_LOCK", "116"),
    KEYCODE_BREAK("Break/Pause键", "KEYCODE_BREAK", "121"),
    KEYCODE_MOVE_HOME("光标移动到开始键", "KEYCODE_MOVE_HOME", "122"),
    KEYCODE_MOVE_END("光标移动到末尾键", "KEYCODE_MOVE_END", "123"),
    KEYCODE_INSERT("插入键", "KEYCODE_INSERT", "124"),
    KEYCODE_NUM_LOCK("小键盘锁", "KEYCODE_NUM_LOCK", "143"),
    KEYCODE_VOLUME_MUTE("扬声器静音键", "KEYCODE_VOLUME_MUTE", "164"),
    KEYCODE_ZOOM_IN("放大键", "KEYCODE_ZOOM_IN", "168"),
    KEYCODE_ZOOM_OUT("缩小键", "KEYCODE_ZOOM_OUT", "169"),
    /**
     * From this constant to the end, the id argument is the four-character string "null", not a
     * Java null. So getId() returns a non-null string here, but Integer.parseInt on it throws
     * NumberFormatException. Any caller turning ids into numbers must check for this text first.
     * Many constants share it, so an id lookup cannot tell these constants apart.
     */
    KEYCODE_ALT_LEFT("Alt+Left", "KEYCODE_ALT_LEFT", "null"),
    KEYCODE_ALT_RIGHT("Alt+Right", "KEYCODE_ALT_RIGHT", "null"),
    KEYCODE_CTRL_LEFT("Control+Left", "KEYCODE_CTRL_LEFT", "null"),
    KEYCODE_CTRL_RIGHT("Control+Right", "KEYCODE_CTRL_RIGHT", "null"),
    KEYCODE_SHIFT_LEFT("Shift+Left", "KEYCODE_SHIFT_LEFT", "null"),
    KEYCODE_SHIFT_RIGHT("Shift+Right", "KEYCODE_SHIFT_RIGHT", "null"),
    KEYCODE_PLUS("按键'+'", "KEYCODE_PLUS", "null"),
    KEYCODE_MINUS("按键'-'", "KEYCODE_MINUS", "null"),
    KEYCODE_STAR("按键'*'", "KEYCODE_STAR", "null"),
    KEYCODE_SLASH("按键'/'", "KEYCODE_SLASH", "null"),
    KEYCODE_EQUALS("按键'='", "KEYCODE_EQUALS", "null"),
    KEYCODE_AT("按键'@'", "KEYCODE_AT", "null"),
    KEYCODE_POUND("按键'#'", "KEYCODE_POUND", "null"),
    KEYCODE_APOSTROPHE("按键''' (单引号)", "KEYCODE_APOSTROPHE", "null"),
    KEYCODE_BACKSLASH("按键''", "KEYCODE_BACKSLASH", "null"),
    KEYCODE_COMMA("按键','", "KEYCODE_COMMA", "null"),
    KEYCODE_PERIOD("按键'.'", "KEYCODE_PERIOD", "null"),
    KEYCODE_LEFT_BRACKET("按键'['", "KEYCODE_LEFT_BRACKET", "null"),
    KEYCODE_RIGHT_BRACKET("按键']'", "KEYCODE_RIGHT_BRACKET", "null"),
    KEYCODE_SEMICOLON("按键';'", "KEYCODE_SEMICOLON", "null"),
    KEYCODE_GRAVE("按键'`'", "KEYCODE_GRAVE", "null"),
    KEYCODE_SPACE("空格键", "KEYCODE_SPACE", "null"),
    KEYCODE_NUMPAD_0("小键盘按键'0'", "KEYCODE_NUMPAD_0", "null"),
    KEYCODE_NUMPAD_1("小键盘按键'1'", "KEYCODE_NUMPAD_1", "null"),
    KEYCODE_NUMPAD_2("小键盘按键'2'", "KEYCODE_NUMPAD_2", "null"),
    KEYCODE_NUMPAD_3("小键盘按键'3'", "KEYCODE_NUMPAD_3", "null"),
    KEYCODE_NUMPAD_4("小键盘按键'4'", "KEYCODE_NUMPAD_4", "null"),
    KEYCODE_NUMPAD_5("小键盘按键'5'", "KEYCODE_NUMPAD_5", "null"),
    KEYCODE_NUMPAD_6("小键盘按键'6'", "KEYCODE_NUMPAD_6", "null"),
    KEYCODE_NUMPAD_7("小键盘按键'7'", "KEYCODE_NUMPAD_7", "null"),
    KEYCODE_NUMPAD_8("小键盘按键'8'", "KEYCODE_NUMPAD_8", "null"),
    KEYCODE_NUMPAD_9("小键盘按键'9'", "KEYCODE_NUMPAD_9", "null"),
    KEYCODE_NUMPAD_ADD("小键盘按键'+'", "KEYCODE_NUMPAD_ADD", "null"),
    KEYCODE_NUMPAD_SUBTRACT("小键盘按键'-'", "KEYCODE_NUMPAD_SUBTRACT", "null"),
    KEYCODE_NUMPAD_MULTIPLY("小键盘按键'*'", "KEYCODE_NUMPAD_MULTIPLY", "null"),
    KEYCODE_NUMPAD_DIVIDE("小键盘按键'/'", "KEYCODE_NUMPAD_DIVIDE", "null"),
    KEYCODE_NUMPAD_EQUALS("小键盘按键'='", "KEYCODE_NUMPAD_EQUALS", "null"),
    KEYCODE_NUMPAD_COMMA("小键盘按键','", "KEYCODE_NUMPAD_COMMA", "null"),
    KEYCODE_NUMPAD_DOT("小键盘按键'.'", "KEYCODE_NUMPAD_DOT", "null"),
    KEYCODE_NUMPAD_LEFT_PAREN("小键盘按键'('", "KEYCODE_NUMPAD_LEFT_PAREN", "null"),
    KEYCODE_NUMPAD_RIGHT_PAREN("小键盘按键')'", "KEYCODE_NUMPAD_RIGHT_PAREN", "null"),
    KEYCODE_NUMPAD_ENTER("小键盘按键回车", "KEYCODE_NUMPAD_ENTER", "null"),
    KEYCODE_F1("按键F1", "KEYCODE_F1", "null"),
    KEYCODE_F2("按键F2", "KEYCODE_F2", "null"),
    KEYCODE_F3("按键F3", "KEYCODE_F3", "null"),
    KEYCODE_F4("按键F4", "KEYCODE_F4", "null"),
    KEYCODE_F5("按键F5", "KEYCODE_F5", "null"),
    KEYCODE_F6("按键F6", "KEYCODE_F6", "null"),
    KEYCODE_F7("按键F7", "KEYCODE_F7", "null"),
    KEYCODE_F8("按键F8", "KEYCODE_F8", "null"),
    KEYCODE_F9("按键F9", "KEYCODE_F9", "null"),
    KEYCODE_F10("按键F10", "KEYCODE_F10", "null"),
    KEYCODE_F11("按键F11", "KEYCODE_F11", "null"),
    KEYCODE_F12("按键F12", "KEYCODE_F12", "null"),
    KEYCODE_MEDIA_PLAY("多媒体键 播放", "KEYCODE_MEDIA_PLAY", "null"),
    KEYCODE_MEDIA_STOP("多媒体键 停止", "KEYCODE_MEDIA_STOP", "null"),
    KEYCODE_MEDIA_PAUSE("多媒体键 暂停", "KEYCODE_MEDIA_PAUSE", "null"),
    KEYCODE_MEDIA_PLAY_PAUSE("多媒体键 播放/暂停", "KEYCODE_MEDIA_PLAY_PAUSE", "null"),
    KEYCODE_MEDIA_FAST_FORWARD("多媒体键 快进", "KEYCODE_MEDIA_FAST_FORWARD", "null"),
    KEYCODE_MEDIA_REWIND("多媒体键 快退", "KEYCODE_MEDIA_REWIND", "null"),
    KEYCODE_MEDIA_NEXT("多媒体键 下一首", "KEYCODE_MEDIA_NEXT", "null"),
    KEYCODE_MEDIA_PREVIOUS("多媒体键 上一首", "KEYCODE_MEDIA_PREVIOUS", "null"),
    KEYCODE_MEDIA_CLOSE("多媒体键 关闭", "KEYCODE_MEDIA_CLOSE", "null"),
    KEYCODE_MEDIA_EJECT("多媒体键 弹出", "KEYCODE_MEDIA_EJECT", "null"),
    KEYCODE_MEDIA_RECORD("多媒体键 录音", "KEYCODE_MEDIA_RECORD", "null"),
    KEYCODE_BUTTON_1("通用游戏手柄按钮#1", "KEYCODE_BUTTON_1", "null"),
    KEYCODE_BUTTON_2("通用游戏手柄按钮 #2", "KEYCODE_BUTTON_2", "null"),
    KEYCODE_BUTTON_3("通用游戏手柄按钮 #3", "KEYCODE_BUTTON_3", "null"),
    KEYCODE_BUTTON_4("通用游戏手柄按钮 #4", "KEYCODE_BUTTON_4", "null"),
    KEYCODE_BUTTON_5("通用游戏手柄按钮 #5", "KEYCODE_BUTTON_5", "null"),
    KEYCODE_BUTTON_6("通用游戏手柄按钮 #6", "KEYCODE_BUTTON_6", "null"),
    KEYCODE_BUTTON_7("通用游戏手柄按钮 #7", "KEYCODE_BUTTON_7", "null"),
    KEYCODE_BUTTON_8("通用游戏手柄按钮 #8", "KEYCODE_BUTTON_8", "null"),
    KEYCODE_BUTTON_9("通用游戏手柄按钮 #9", "KEYCODE_BUTTON_9", "null"),
    KEYCODE_BUTTON_10("通用游戏手柄按钮 #10", "KEYCODE_BUTTON_10", "null"),
    KEYCODE_BUTTON_11("通用游戏手柄按钮 #11", "KEYCODE_BUTTON_11", "null"),
    KEYCODE_BUTTON_12("通用游戏手柄按钮 #12", "KEYCODE_BUTTON_12", "null"),
    KEYCODE_BUTTON_13("通用游戏手柄按钮 #13", "KEYCODE_BUTTON_13", "null"),
    KEYCODE_BUTTON_14("通用游戏手柄按钮 #14", "KEYCODE_BUTTON_14", "null"),
    KEYCODE_BUTTON_15("通用游戏手柄按钮 #15", "KEYCODE_BUTTON_15", "null"),
    KEYCODE_BUTTON_16("通用游戏手柄按钮 #16", "KEYCODE_BUTTON_16", "null"),
    KEYCODE_BUTTON_A("游戏手柄按钮 A", "KEYCODE_BUTTON_A", "null"),
    KEYCODE_BUTTON_B("游戏手柄按钮 B", "KEYCODE_BUTTON_B", "null"),
    KEYCODE_BUTTON_C("游戏手柄按钮 C", "KEYCODE_BUTTON_C", "null"),
    KEYCODE_BUTTON_X("游戏手柄按钮 X", "KEYCODE_BUTTON_X", "null"),
    KEYCODE_BUTTON_Y("游戏手柄按钮 Y", "KEYCODE_BUTTON_Y", "null"),
    KEYCODE_BUTTON_Z("游戏手柄按钮 Z", "KEYCODE_BUTTON_Z", "null"),
    KEYCODE_BUTTON_L1("游戏手柄按钮 L1", "KEYCODE_BUTTON_L1", "null"),
    KEYCODE_BUTTON_L2("游戏手柄按钮 L2", "KEYCODE_BUTTON_L2", "null"),
    KEYCODE_BUTTON_R1("游戏手柄按钮 R1", "KEYCODE_BUTTON_R1", "null"),
    KEYCODE_BUTTON_R2("游戏手柄按钮 R2", "KEYCODE_BUTTON_R2", "null"),
    KEYCODE_BUTTON_MODE("游戏手柄按钮 Mode", "KEYCODE_BUTTON_MODE", "null"),
    KEYCODE_BUTTON_SELECT("游戏手柄按钮 Select", "KEYCODE_BUTTON_SELECT", "null"),
    KEYCODE_BUTTON_START("游戏手柄按钮 Start", "KEYCODE_BUTTON_START", "null"),
    KEYCODE_BUTTON_THUMBL("Left Thumb Button", "KEYCODE_BUTTON_THUMBL", "null"),
    KEYCODE_BUTTON_THUMBR("Right Thumb Button", "KEYCODE_BUTTON_THUMBR", "null"),
    KEYCODE_NUM("按键Number modifier", "KEYCODE_NUM", "null"),
    KEYCODE_INFO("按键Info", "KEYCODE_INFO", "null"),
    KEYCODE_APP_SWITCH("按键App switch", "KEYCODE_APP_SWITCH", "null"),
    KEYCODE_BOOKMARK("按键Bookmark", "KEYCODE_BOOKMARK", "null"),
    KEYCODE_AVR_INPUT("按键A/V Receiver input", "KEYCODE_AVR_INPUT", "null"),
    KEYCODE_AVR_POWER("按键A/V Receiver power", "KEYCODE_AVR_POWER", "null"),
    KEYCODE_CAPTIONS("按键Toggle captions", "KEYCODE_CAPTIONS", "null"),
    KEYCODE_CHANNEL_DOWN("按键Channel down", "KEYCODE_CHANNEL_DOWN", "null"),
    KEYCODE_CHANNEL_UP("按键Channel up", "KEYCODE_CHANNEL_UP", "null"),
    KEYCODE_CLEAR("按键Clear", "KEYCODE_CLEAR", "null"),
    KEYCODE_DVR("按键DVR", "KEYCODE_DVR", "null"),
    KEYCODE_ENVELOPE("按键Envelope special function", "KEYCODE_ENVELOPE", "null"),
    KEYCODE_EXPLORER("按键Explorer special function", "KEYCODE_EXPLORER", "null"),
    KEYCODE_FORWARD("按键Forward", "KEYCODE_FORWARD", "null"),
    KEYCODE_FUNCTION("按键Function modifier", "KEYCODE_FUNCTION", "null"),
    KEYCODE_GUIDE("按键Guide", "KEYCODE_GUIDE", "null"),
    KEYCODE_HEADSETHOOK("按键Headset Hook", "KEYCODE_HEADSETHOOK", "null"),
    KEYCODE_META_LEFT("按键Left Meta modifier", "KEYCODE_META_LEFT", "null"),
    KEYCODE_META_RIGHT("按键Right Meta modifier", "KEYCODE_META_RIGHT", "null"),
    KEYCODE_PICTSYMBOLS("按键Picture Symbols modifier", "KEYCODE_PICTSYMBOLS", "null"),
    KEYCODE_PROG_BLUE("按键Blue “programmable”", "KEYCODE_PROG_BLUE", "null"),
    KEYCODE_PROG_GREEN("按键Green “programmable”", "KEYCODE_PROG_GREEN", "null"),
    KEYCODE_PROG_RED("按键Red “programmable”", "KEYCODE_PROG_RED", "null"),
    KEYCODE_PROG_YELLOW("按键Yellow “programmable”", "KEYCODE_PROG_YELLOW", "null"),
    KEYCODE_SETTINGS("按键Settings", "KEYCODE_SETTINGS", "null"),
    KEYCODE_SOFT_LEFT("按键Soft Left", "KEYCODE_SOFT_LEFT", "null"),
    KEYCODE_SOFT_RIGHT("按键Soft Right", "KEYCODE_SOFT_RIGHT", "null"),
    KEYCODE_STB_INPUT("按键Set-top-box input", "KEYCODE_STB_INPUT", "null"),
    KEYCODE_STB_POWER("按键Set-top-box power", "KEYCODE_STB_POWER", "null"),
    KEYCODE_SWITCH_CHARSET("按键Switch Charset modifier", "KEYCODE_SWITCH_CHARSET", "null"),
    KEYCODE_SYM("按键Symbol modifier", "KEYCODE_SYM", "null"),
    KEYCODE_SYSRQ("按键System Request / Print Screen", "KEYCODE_SYSRQ", "null"),
    KEYCODE_TV("按键TV", "KEYCODE_TV", "null"),
    KEYCODE_TV_INPUT("按键TV input", "KEYCODE_TV_INPUT", "null"),
    KEYCODE_TV_POWER("按键TV power", "KEYCODE_TV_POWER", "null"),
    KEYCODE_WINDOW("按键Window", "KEYCODE_WINDOW", "null"),
    /**
     * KEYCODE_UNKNOWN is declared last, so its ordinal is values().length - 1, currently 203.
     * Inserting a constant anywhere above it shifts the ordinals of everything after the insertion
     * point. Anything stored or compared by ordinal would then refer to a different key.
     */
    KEYCODE_UNKNOWN("未知按键", "KEYCODE_UNKNOWN", "null");

    /**
     * Holds the display label passed first to the constructor, e.g. "返回键" for KEYCODE_BACK. It is
     * separate from Enum.name(), which still returns the identifier "KEYCODE_BACK". Java keeps
     * fields and methods in different namespaces, so this field does not hide name(). The field is
     * public and not final, so it can be reassigned without going through setName.
     */
    public String name;
    /**
     * As declared, every constant passes its own identifier here, so getCode() and name() return
     * equal strings. For example, KEYCODE_TAB gives "KEYCODE_TAB" from both. They diverge only
     * after setCode or a direct write to this public field.
     */
    public String code;
    /**
     * Kept as a String rather than an int so that one field can hold both the digit ids and the
     * "null" text of the later constants. A numeric comparison such as "9" against "10" must parse
     * first, because string order puts "10" before "9".
     */
    public String id;

    /**
     * Enum constructors are implicitly private and run once per constant during class
     * initialization, in declaration order. Parameters arrive as (label, code, id) but are
     * assigned code-first. The order has no effect, since no field is computed from another.
     */
    KeyCode(String name, String code, String id) {
        this.code = code;
        this.name = name;
        this.id = id;
    }

    /**
     * Returns the label field, not Enum.name(). KEYCODE_ENTER.getName() yields "回车键", while
     * KEYCODE_ENTER.name() yields "KEYCODE_ENTER".
     */
    public String getName() {
        return name;
    }

    /**
     * Replaces the label on the single shared instance. Every later getName() call on this
     * constant, from any caller in the same class loader, returns the new value. Values in the
     * declarations are not restored until the class is loaded again.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the code field. It matches name() unless setCode or a direct field write has changed
     * it, so code relying on that match should use name() instead.
     */
    public String getCode() {
        return code;
    }

    /**
     * Overwrites the code text for every user of this constant. valueOf() keeps resolving by the
     * declared identifier, not by this field. After a change, valueOf(getCode()) can throw
     * IllegalArgumentException or return a different constant.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns either digit text such as "26" for KEYCODE_POWER, or the four-character "null" for
     * constants declared after KEYCODE_ZOOM_OUT. It never returns a Java null unless setId or a
     * field write stored one.
     */
    public String getId() {
        return id;
    }

    /**
     * Stores the given text as this constant's id with no format check. An empty string, a Java
     * null or a non-numeric value is kept as-is. The change is visible to every holder of the
     * constant, like the other setters.
     */
    public void setId(String id) {
        this.id = id;
    }
}
