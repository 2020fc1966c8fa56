/*
 * Adds the handwriting question fields to Question. Each is read with a default when its key is
 * absent: 0 for the position, the furigana length and the stroke count.
 */
package jp.co.renmeto.quiz_kit.model.question;

import org.json.JSONObject;

import jp.co.renmeto.quiz_kit.model.QuizCategory;

/** 漢字書き取りの設問：説明文の anaIchi 番目の文字を書く */
public class KanjiKakiQuestion extends Question {
    private final int anaIchi;
    private final String furigana;
    private final int furiganaLocation;
    private final int furiganaLength;
    private final int kakusu;

    public KanjiKakiQuestion(QuizCategory quizCategory, JSONObject json) {
        super(quizCategory, json);
        anaIchi = json.optInt("anaIchi");
        furigana = json.optString("furigana");
        // -1: フリガナの位置指定なし
        furiganaLocation = json.optInt("furiganaLocation", -1);
        furiganaLength = json.optInt("furiganaLength");
        // A stroke count of 0, the default, turns off the stroke check in TegakiRecognitionHelper;
        // QuizCategory picks this class only when the key is present.
        kakusu = json.optInt("kakusu");
    }

    public int getAnaIchi() {
        return anaIchi;
    }

    public String getFurigana() {
        return furigana;
    }

    public int getFuriganaLocation() {
        return furiganaLocation;
    }

    public int getFuriganaLength() {
        return furiganaLength;
    }

    public int getKakusu() {
        return kakusu;
    }
}
