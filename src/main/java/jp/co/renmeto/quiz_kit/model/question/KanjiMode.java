/*
 * Pairs each kanji mode with the raw resource name of its handwriting dictionary and a recognition
 * mode value; KANJI is the only constant and is the default used by QuizCategory.
 */
package jp.co.renmeto.quiz_kit.model.question;

/** 手書き認識の辞書（raw リソース名）と認識モード */
public enum KanjiMode {
    KANJI("qk_tegaki_dictionary", (short) 0);

    private final String dictionaryName;
    private final short hwrMode;

    KanjiMode(String dictionaryName, short hwrMode) {
        this.dictionaryName = dictionaryName;
        this.hwrMode = hwrMode;
    }

    public String getDictionaryName() {
        return dictionaryName;
    }

    public short getHwrMode() {
        return hwrMode;
    }
}
