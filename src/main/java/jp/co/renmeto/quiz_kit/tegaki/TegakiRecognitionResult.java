/*
 * Holds the outcome of one handwriting check: the verdict, whether a wrong verdict came from a
 * stroke-count mismatch, the character and stroke count the user produced, and both the raw and
 * the adjusted candidate lists. The verdict and stroke flag stay mutable so changeToAnswerMaru can
 * overturn a wrong answer later, while the input data are fixed at construction.
 */
package jp.co.renmeto.quiz_kit.tegaki;

import android.content.Context;

import jp.co.renmeto.app_kit.ArrayUtil;
import jp.co.renmeto.quiz_kit.model.question.AnswerKind;

/**
 * 手書き認識の結果
 */
public class TegakiRecognitionResult {
    /**
     * 判定結果
     */
    public AnswerKind answer = AnswerKind.BATSU;
    /**
     * 不正解の場合、画数違いかどうか
     */
    public boolean isAnswerBatsuReasonStorkeCount = false;

    /**
     * ユーザーが書いた（認識エンジンの結果としての）文字
     */
    public final String userInputCharacter;
    /**
     * ユーザーが書いた画数
     */
    public final int userStrokeCount;

    /**
     * 認識した文字候補
     */
    public final String[] recognizedCharacters;
    /**
     * 補正済みの認識候補
     */
    public final String[] modifiedRecognizedCharacters;

    /**
     * Placeholder result with no candidates: the verdict stays BATSU, the character is a
     * full-width question mark, and both candidate fields share one empty array, so isEmpty
     * returns true.
     */
    public TegakiRecognitionResult() {
        userInputCharacter = "？";
        userStrokeCount = 0;
        recognizedCharacters = ArrayUtil.EMPTY_STRING_ARRAY;
        modifiedRecognizedCharacters = recognizedCharacters;
    }

    /**
     * The arrays are stored by reference as passed, and the adjusted list is kept apart from the
     * raw engine candidates.
     */
    public TegakiRecognitionResult(String[] recognitionResult, AnswerKind answer, boolean isAnswerBatsuReasonStorkeCount,
                                   String userInputCharacter, int userStrokeCount, String[] modifiedRecognizedCharacters) {
        this.recognizedCharacters = recognitionResult;
        this.answer = answer;
        this.isAnswerBatsuReasonStorkeCount = isAnswerBatsuReasonStorkeCount;
        this.userInputCharacter = userInputCharacter;
        this.userStrokeCount = userStrokeCount;
        this.modifiedRecognizedCharacters = modifiedRecognizedCharacters;
    }

    /**
     * Clearing the stroke flag with the verdict keeps userInputInfoCharacter from showing a
     * stroke-count message for a result now marked correct.
     */
    public void changeToAnswerMaru() {
        answer = AnswerKind.MARU;
        isAnswerBatsuReasonStorkeCount = false;
    }

    /**
     * Only the raw candidate array is checked; the adjusted list does not affect emptiness.
     */
    public boolean isEmpty() {
        return !ArrayUtil.isNotEmpty(recognizedCharacters);
    }

    /**
     * ユーザーが書いた文字を返す
     * ただし、画数が違った場合は画数の文字列を返す
     */
    public String userInputInfoCharacter(Context context) {
        // Only the stroke flag decides this, not the verdict.
        if (isAnswerBatsuReasonStorkeCount) {
            return context.getString(R.string.qk_kakusu);
        } else {
            return userInputCharacter;
        }
    }

}
